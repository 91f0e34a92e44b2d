/*
 * Advances a ViewPager one page per interval on the main thread. startAutoScroll posts a task that
 * calls scrollOnce and reposts itself while isAutoScroll stays true, and stopAutoScroll clears
 * that flag and the pending post. A finger on the pager pauses the cycle and lifting it resumes
 * it, and detaching from the window drops any pending step.
 */
package qtt.cellcom.com.cn.widget.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/** A ViewPager that moves to the next page every interval while auto scroll is on. */
public class AutoScrollViewPager extends ViewPager {

	private long interval = 1500;
	private boolean isAutoScroll;
	private boolean stopByTouch;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			scrollOnce();
			if (isAutoScroll) {
				handler.postDelayed(this, interval);
			}
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoScroll() {
		isAutoScroll = true;
		// Removing first keeps repeated starts from queuing two tasks, which would double the
		// pace.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, interval);
	}

	public void stopAutoScroll() {
		isAutoScroll = false;
		handler.removeCallbacks(scrollTask);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		// With zero or one page there is nothing to move to, but the task still reposts itself
		// while auto scroll is on.
		if (count <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		// From the last page it jumps back to page 0 without animation; e.g. count 3 and current 2
		// give next 3, so item 0 is set with smoothScroll false.
		setCurrentItem(next >= count ? 0 : next, next < count);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// stopByTouch records that this touch paused scrolling, so only then does UP or CANCEL
		// restart it; a pager stopped through stopAutoScroll stays stopped.
		if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
			stopByTouch = true;
			stopAutoScroll();
		} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && stopByTouch) {
			stopByTouch = false;
			startAutoScroll();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Without this the main-looper Handler would keep posting to a detached view.
		handler.removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}
}
