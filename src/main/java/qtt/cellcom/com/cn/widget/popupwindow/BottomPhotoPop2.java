/*
 * Puts a view built by the caller into the same full-screen popup as BottomPhotoPop, which closes
 * when a touch is released above pop_layout. The view must therefore contain a child with id
 * pop_layout.
 */
package qtt.cellcom.com.cn.widget.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.torbedex.sport.R;

public class BottomPhotoPop2 extends PopupWindow {
    private View view;


    public BottomPhotoPop2(Context mContext, View view) {
        super();
        this.view = view;
        setOutsideTouchable(true);
        // This replaces any touch listener the caller had set on the view. If pop_layout is
        // missing, findViewById returns null and the first touch throws.
        this.view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        // A release below pop_layout's top is swallowed without closing, so the
                        // panel's own area never dismisses the popup through this path.
                        dismiss();
                    }
                }
                return true;
            }
        });

        this.setContentView(this.view);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);

        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        this.setAnimationStyle(R.style.PopupwindowAnimation);   //设置动画


    }

}
