/*
 * Puts a view built by the caller into a full-screen popup that ignores taps outside it. Every
 * touch on the view is consumed, and no code in this class calls dismiss, so closing it is left to
 * the caller.
 */
package qtt.cellcom.com.cn.widget.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.torbedex.sport.R;

public class BottomPhotoPop3 extends PopupWindow {
    private View view;


    public BottomPhotoPop3(Context mContext, View view) {
        super();
        this.view = view;
        // Unlike BottomPhotoPop2, outside touches are turned off here.
        setOutsideTouchable(false);
        this.view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are consumed without dismissing the popup
                view.findViewById(R.id.pop_layout).getTop();
                event.getY();
                event.getAction();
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
