/*
 * Draws five stars in a row from one reused path. Each star is drawn grey, then drawn again in the
 * fill colour, clipped to the part the rating covers. setStarRating keeps the rating between 0 and
 * 5. When isIndicator is false, the x position of a tap picks a whole star number, which becomes
 * the rating and is passed to the listener.
 */
package qtt.cellcom.com.cn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars. As an indicator it only shows a rating (half stars drawn half filled); otherwise a
 * tap on a star sets the rating to that star's number and tells the listener.
 */
public class MyRatingBar extends View {

	public interface OnClickRatingBarListener {
		void clickRatingBar(float star);
	}

	private static final int STAR_COUNT = 5;

	private float starRating;
	/**
	 * Starts as display only, so taps do nothing until setIsIndicator(false) is called.
	 */
	private boolean isIndicator = true;
	private OnClickRatingBarListener onClickRatingBarListener;
	private final float starSize;
	private final float starSpacing;
	private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path starPath = new Path();

	public MyRatingBar(Context context) {
		this(context, null);
	}

	public MyRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		starSize = 20 * density;
		starSpacing = 6 * density;
		emptyPaint.setColor(Color.parseColor("#DDDDDD"));
		fillPaint.setColor(Color.parseColor("#FFB300"));
	}

	public void setOnClickRatingBarListener(OnClickRatingBarListener listener) {
		this.onClickRatingBarListener = listener;
	}

	/** true: display only; false: the user can tap a rating. */
	public void setIsIndicator(boolean isIndicator) {
		this.isIndicator = isIndicator;
	}

	public void setStarRating(float starRating) {
		this.starRating = Math.max(0, Math.min(starRating, STAR_COUNT));
		invalidate();
	}

	public float getStarRating() {
		return starRating;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Five stars and four gaps; at density 1 this is 5*20 + 4*6 = 124 pixels plus padding.
		int width = (int) (STAR_COUNT * starSize + (STAR_COUNT - 1) * starSpacing) + getPaddingLeft() + getPaddingRight();
		int height = (int) starSize + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	private void buildStar(float left, float top) {
		starPath.reset();
		float cx = left + starSize / 2;
		float cy = top + starSize / 2;
		float outer = starSize / 2;
		// Ten points 36 degrees apart, starting at the top and alternating outer and inner radius,
		// make a five-pointed star.
		float inner = outer * 0.4f;
		for (int i = 0; i < 10; i++) {
			double angle = Math.PI / 5 * i - Math.PI / 2;
			float r = i % 2 == 0 ? outer : inner;
			float x = (float) (cx + r * Math.cos(angle));
			float y = (float) (cy + r * Math.sin(angle));
			if (i == 0) {
				starPath.moveTo(x, y);
			} else {
				starPath.lineTo(x, y);
			}
		}
		starPath.close();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float top = getPaddingTop();
		for (int i = 0; i < STAR_COUNT; i++) {
			float left = getPaddingLeft() + i * (starSize + starSpacing);
			buildStar(left, top);
			canvas.drawPath(starPath, emptyPaint);
			// Example: a rating of 3.5 gives star index 3 a fill of 0.5, so the clip covers its
			// left half. Stars past it get 0 and are skipped.
			float fill = Math.max(0, Math.min(1, starRating - i));
			if (fill > 0) {
				canvas.save();
				canvas.clipRect(left, top, left + starSize * fill, top + starSize);
				canvas.drawPath(starPath, fillPaint);
				canvas.restore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isIndicator) {
			return super.onTouchEvent(event);
		}
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			float x = event.getX() - getPaddingLeft();
			// Each star and the gap after it form one step. At density 1 a step is 26, so x = 60
			// gives 2 + 1 = star 3; the result is then clamped to 1..5.
			int star = (int) (x / (starSize + starSpacing)) + 1;
			star = Math.max(1, Math.min(star, STAR_COUNT));
			setStarRating(star);
			if (onClickRatingBarListener != null) {
				onClickRatingBarListener.clickRatingBar(star);
			}
		}
		// Consuming every event, down included, is what lets the up event reach this view.
		return true;
	}
}
