/*
 * Builds a full-screen popup from a fixed layout holding two text options and a cancel view, all
 * wired to one click listener supplied by the caller. The constructor does all the setup, so
 * callers only need to show and dismiss it. Touches on the root view are measured against the top
 * of pop_layout, and releasing a touch above that line closes the popup.
 */
package qtt.cellcom.com.cn.widget.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torbedex.sport.R;

public class BottomPhotoPop extends PopupWindow {

    private Context mContext;
    private View view;
    private TextView tv_daidu_map;
    private TextView tv_gaode_map;
    private TextView canle_tv;

    public BottomPhotoPop(Context mContext, View.OnClickListener itemsOnClick, String DD, String GD) {
        super();
        this.mContext = mContext;
        view = LayoutInflater.from(mContext).inflate(R.layout.bottom_photo_pop, null);

        tv_daidu_map = (TextView) view.findViewById(R.id.tv_daidu_map);
        tv_gaode_map = (TextView) view.findViewById(R.id.tv_gaode_map);
        canle_tv = (TextView) view.findViewById(R.id.canle_tv);

        tv_daidu_map.setText(DD);
        tv_gaode_map.setText(GD);

        // One listener serves all three views, so it has to tell them apart by the clicked view or
        // its id.
        tv_daidu_map.setOnClickListener(itemsOnClick);
        tv_gaode_map.setOnClickListener(itemsOnClick);
        canle_tv.setOnClickListener(itemsOnClick);

        setOutsideTouchable(true);
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Example: if pop_layout's top is 800 and the finger lifts at y 500, the popup
                // dismisses; at y 900 it stays open. Returning true consumes every touch on the
                // root view, including presses and moves.
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });


        this.setContentView(view);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);

        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        this.setAnimationStyle(R.style.PopupwindowAnimation);   //设置动画


    }

}
