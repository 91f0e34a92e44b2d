/*
 * Filters SeekBar touches by where a gesture starts. A press more than 20 pixels to the right of
 * index (150), that is at x above 170, is consumed, along with the moves and release that follow
 * it, and the bar never sees that gesture. Presses at or left of 170 reach the normal SeekBar
 * handling.
 */
package qtt.cellcom.com.cn.activity.stadium.newflow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerifySeekBar extends SeekBar{

    /**
     * True lets events through to the SeekBar; false consumes the rest of the current gesture.
     */
    private boolean touchBlocked = true;
    private int index = 150;
    private Context context;

    public VerifySeekBar( Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }


    public VerifySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    public VerifySeekBar(Context context) {
        super(context);
        this.context=context;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int newX = (int)event.getX();
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            touchBlocked = true;

            // A press at x 171 is consumed, while one at x 170 passes through.
            if(newX-index>20){
                touchBlocked =false;
                return true;
            }

        }
        if(event.getAction() == MotionEvent.ACTION_MOVE){
            if(touchBlocked){
                return super.dispatchTouchEvent(event);
            }else {
                return true;
            }
        }
        if(event.getAction() == MotionEvent.ACTION_UP){
            if(touchBlocked){
                return super.dispatchTouchEvent(event);
            }else {
                return true;
            }
        }
        // Cancel and other actions always reach the SeekBar, whatever the flag holds.
        return super.dispatchTouchEvent(event);
    }
}
