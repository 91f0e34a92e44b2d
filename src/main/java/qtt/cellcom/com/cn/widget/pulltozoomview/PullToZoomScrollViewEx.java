/*
 * Builds a vertical container inside the ScrollView: a header FrameLayout, with the zoom view's
 * container underneath and the header view on top, and then the content container.
 * setHeaderLayoutParams records the rest height that the touch code needs; until that height is
 * positive, touches go straight to the ScrollView. While the page is at scroll 0, downward finger
 * moves grow the header by half the move and scale the zoom container by the ratio to the rest
 * height. On release, an animation takes the height back to rest. smoothScrollToUp and
 * smoothScrollToDown post a smooth scroll to the top or the bottom.
 */
package qtt.cellcom.com.cn.widget.pulltozoomview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A scroll page with a picture header: the zoom view (the picture) lies behind the header view,
 * the content follows. Pulling down at the top stretches the header and enlarges the picture;
 * letting go springs it back.
 */
public class PullToZoomScrollViewEx extends ScrollView {

	/**
	 * Divisor for finger movement: a 40 px drag down grows the header by 20 px.
	 */
	private static final float FRICTION = 2.0f;

	private final LinearLayout rootContainer;
	private final FrameLayout headerContainer;
	private final FrameLayout zoomContainer;
	private final FrameLayout contentContainer;
	private View headerView;
	/**
	 * Rest height in pixels from setHeaderLayoutParams; while it is zero or negative, onTouchEvent
	 * leaves every touch to the ScrollView.
	 */
	private int headerHeight;
	/**
	 * -1 means no position has been recorded yet for the current gesture.
	 */
	private float lastY = -1;
	/**
	 * True from the first move that resizes the header until the release that starts the
	 * spring-back.
	 */
	private boolean zooming;

	public PullToZoomScrollViewEx(Context context) {
		this(context, null);
	}

	public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		// No overscroll glow at the edges; at the top, the stretching header gives the feedback
		// instead.
		setOverScrollMode(OVER_SCROLL_NEVER);
		rootContainer = new LinearLayout(context);
		rootContainer.setOrientation(LinearLayout.VERTICAL);
		headerContainer = new FrameLayout(context);
		zoomContainer = new FrameLayout(context);
		headerContainer.addView(zoomContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		rootContainer.addView(headerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		contentContainer = new FrameLayout(context);
		rootContainer.addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(rootContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** The view over the picture (title, price...). */
	public void setHeaderView(View headerView) {
		if (this.headerView != null) {
			headerContainer.removeView(this.headerView);
		}
		this.headerView = headerView;
		headerContainer.addView(headerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** The picture that grows when the page is pulled down. */
	public void setZoomView(View zoomView) {
		zoomContainer.removeAllViews();
		zoomContainer.addView(zoomView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setScrollContentView(View contentView) {
		contentContainer.removeAllViews();
		contentContainer.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** The size of the header at rest. */
	public void setHeaderLayoutParams(LinearLayout.LayoutParams layoutParams) {
		// The height is kept as given. MATCH_PARENT (-1) or WRAP_CONTENT (-2) leave headerHeight
		// negative and so turn the zoom off; a pixel height is needed for it.
		headerHeight = layoutParams.height;
		headerContainer.setLayoutParams(layoutParams);
	}

	public void smoothScrollToUp() {
		post(new Runnable() {
			@Override
			public void run() {
				smoothScrollTo(0, 0);
			}
		});
	}

	public void smoothScrollToDown() {
		post(new Runnable() {
			@Override
			public void run() {
				// The farthest scroll is the container's height minus this view's height: 2000 px
				// of content in an 800 px view scrolls to 1200. Posting runs it later on the main
				// thread, with both heights read at that moment.
				smoothScrollTo(0, rootContainer.getHeight() - getHeight());
			}
		});
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
		params.height = height;
		headerContainer.setLayoutParams(params);
		if (headerHeight > 0) {
			// The scale is the current height over the rest height: 360 / 300 gives 1.2. Pivot Y 0
			// keeps the picture's top edge in place, so it grows downward, and sideways about its
			// centre.
			float scale = (float) height / headerHeight;
			zoomContainer.setPivotY(0);
			zoomContainer.setScaleX(scale);
			zoomContainer.setScaleY(scale);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (headerHeight <= 0) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// If no DOWN reached this view, the first MOVE only sets the base, so dy is 0 instead
			// of a jump measured from -1.
			if (lastY < 0) {
				lastY = ev.getY();
			}
			float dy = (ev.getY() - lastY) / FRICTION;
			lastY = ev.getY();
			int current = headerContainer.getLayoutParams().height;
			// Zooms only at scroll 0, either on a downward move or on any move while the header is
			// still stretched. Pushing up therefore shrinks the header before the page scrolls,
			// and Math.max never lets it go below rest height. Returning true keeps the ScrollView
			// from scrolling meanwhile.
			if (getScrollY() == 0 && (dy > 0 || current > headerHeight)) {
				zooming = true;
				setHeaderHeight(Math.max(headerHeight, (int) (current + dy)));
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (zooming) {
				zooming = false;
				// Springs from the current height back to rest over 200 ms, rescaling the picture
				// on each frame through setHeaderHeight. Returning true keeps the ScrollView's own
				// release handling, such as a fling, from running.
				ValueAnimator animator = ValueAnimator.ofInt(headerContainer.getLayoutParams().height, headerHeight);
				animator.setDuration(200);
				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						setHeaderHeight((Integer) animation.getAnimatedValue());
					}
				});
				animator.start();
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
