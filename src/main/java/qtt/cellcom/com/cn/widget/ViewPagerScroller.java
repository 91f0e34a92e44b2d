/*
 * Scroller that eases with a quintic curve by default and, once noDuration is set, makes
 * startScroll run with zero duration so the scroll ends without animation.
 */
package qtt.cellcom.com.cn.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ViewPagerScroller extends Scroller{

	//为 true 时滚动不使用动画时长
	public boolean noDuration;

	public void setNoDuration(boolean noDuration) {
		this.noDuration = noDuration;
	}

	/**
	 * Computes (t-1)^5+1: 0 maps to 0, 1 to 1, and 0.5 to 0.96875, so motion is fast at first and
	 * slows near the end.
	 */
	private static final Interpolator sInterpolator = new Interpolator() {

		public float getInterpolation(float t) {
			t -= 1.0f;
			return t * t * t * t * t + 1.0f;
		}
	};

	public ViewPagerScroller(Context context) {
		this(context, sInterpolator);
	}

	public ViewPagerScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	/**
	 * @see Scroller startScroll(int startX, int startY, int dx, int dy, int
	 *      duration)
	 */
	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The duration the caller asks for is ignored here in favour of zero.
		if(noDuration) {
			super.startScroll(startX, startY, dx, dy,0);
		} else {
			super.startScroll(startX, startY, dx, dy, duration);
		}
	}
}
