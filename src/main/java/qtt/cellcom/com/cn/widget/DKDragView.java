package qtt.cellcom.com.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The floating prize button of the home screen (an image loaded by the caller). The user can drag it; on release it sticks to the
 * nearer side edge. A tap (no drag) tells the listener. While the page scrolls it tucks half of
 * itself behind the edge (changeLayout) and comes back out shortly after.
 */
public class DKDragView extends ImageView {

	public interface onDragViewClickListener {
		void onClick();
	}

	private static final long SHOW_AGAIN_DELAY = 1000;

	private onDragViewClickListener listener;
	private final int touchSlop;
	private final int size;
	private float downRawX;
	private float downRawY;
	private float startX;
	private float startY;
	private boolean dragging;
	private boolean tucked;

	private final Runnable showAgain = new Runnable() {
		@Override
		public void run() {
			tucked = false;
			stickToEdge();
		}
	};

	public DKDragView(Context context) {
		this(context, null);
	}

	public DKDragView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		size = (int) (64 * density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setScaleType(ScaleType.FIT_CENTER);
	}

	public void setOnDragViewClickListener(onDragViewClickListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(size, size);
	}

	private int parentWidth() {
		return getParent() instanceof ViewGroup ? ((ViewGroup) getParent()).getWidth() : getWidth();
	}

	private int parentHeight() {
		return getParent() instanceof ViewGroup ? ((ViewGroup) getParent()).getHeight() : getHeight();
	}

	/** Puts the button at the right edge, half way down its parent. */
	public void setCentre() {
		setX(parentWidth() - getWidth());
		setY((parentHeight() - getHeight()) / 2f);
	}

	/** Tucks half the button behind its edge while the page scrolls. */
	public void changeLayout() {
		removeCallbacks(showAgain);
		if (!tucked) {
			tucked = true;
			boolean left = getX() + getWidth() / 2f < parentWidth() / 2f;
			animate().x(left ? -getWidth() / 2f : parentWidth() - getWidth() / 2f).setDuration(200).start();
		}
		postDelayed(showAgain, SHOW_AGAIN_DELAY);
	}

	private void stickToEdge() {
		boolean left = getX() + getWidth() / 2f < parentWidth() / 2f;
		animate().x(left ? 0 : parentWidth() - getWidth()).setDuration(200).start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downRawX = event.getRawX();
			downRawY = event.getRawY();
			startX = getX();
			startY = getY();
			dragging = false;
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getRawX() - downRawX;
			float dy = event.getRawY() - downRawY;
			if (!dragging && Math.hypot(dx, dy) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				setX(Math.max(0, Math.min(startX + dx, parentWidth() - getWidth())));
				setY(Math.max(0, Math.min(startY + dy, parentHeight() - getHeight())));
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				stickToEdge();
			} else if (listener != null) {
				listener.onClick();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				stickToEdge();
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(showAgain);
		super.onDetachedFromWindow();
	}
}
