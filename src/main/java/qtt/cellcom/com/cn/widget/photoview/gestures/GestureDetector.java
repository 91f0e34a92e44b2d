/*
 * Contract for a touch detector that reports its scaling state and forwards gestures to a
 * listener.
 */
package qtt.cellcom.com.cn.widget.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {
	
	boolean onTouchEvent(MotionEvent ev);
	
	boolean isScaling();
	
	void setOnGestureListener(OnGestureListener listener);
}
