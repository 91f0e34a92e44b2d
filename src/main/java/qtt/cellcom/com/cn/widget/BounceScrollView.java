/*
 * Keeps overscroll always enabled, hides the vertical scrollbar, and calls the callback once for
 * every ACTION_MOVE event it receives, so a single drag calls it many times.
 */
package qtt.cellcom.com.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/** A ScrollView that overscrolls with a bounce and tells its callback when the user drags it. */
public class BounceScrollView extends ScrollView {

	public interface Callback {
		void callback();
	}

	private Callback callback;

	public BounceScrollView(Context context) {
		super(context);
		init();
	}

	public BounceScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOverScrollMode(OVER_SCROLL_ALWAYS);
		setVerticalScrollBarEnabled(false);
	}

	public void setCallBack(Callback callback) {
		this.callback = callback;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE && callback != null) {
			callback.callback();
		}
		// The callback cannot consume the event; the ScrollView still scrolls as usual.
		return super.onTouchEvent(ev);
	}
}
