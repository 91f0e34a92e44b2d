/*
 * Draws a 270-degree ring. A grey track is drawn first, then a blue arc over it sized by how much
 * of the 10000 goal has been reached, then the whole-number value in the centre. setValue only
 * stores the value and invalidates; onDraw works out every size from the current view bounds.
 */
package qtt.cellcom.com.cn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A dial showing today's steps against the 10000-step goal, with the step count in the middle. */
public class DialProgressBar extends View {

	private static final int GOAL = 10000;
	private static final float START_ANGLE = 135;
	private static final float SWEEP_ANGLE = 270;

	private float value;
	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public DialProgressBar(Context context) {
		this(context, null);
	}

	public DialProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeWidth(10 * density);
		trackPaint.setStrokeCap(Paint.Cap.ROUND);
		trackPaint.setColor(Color.parseColor("#EEEEEE"));
		// Copies the stroke style, width and cap from the track, so only the colour needs to
		// differ. The colour must be set after this copy, or the copy overwrites it.
		progressPaint.set(trackPaint);
		progressPaint.setColor(Color.parseColor("#01B8FC"));
		textPaint.setColor(Color.parseColor("#333333"));
		textPaint.setTextSize(28 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	/** Sets the step count shown. */
	public void setValue(float value) {
		this.value = value;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = trackPaint.getStrokeWidth();
		// Taking off one stroke width keeps half of the stroke on each side inside the view.
		float size = Math.min(getWidth(), getHeight()) - stroke;
		float left = (getWidth() - size) / 2;
		float top = (getHeight() - size) / 2;
		oval.set(left, top, left + size, top + size);
		canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
		// The value is capped at the goal, so 5000 gives a 135-degree arc and 15000 gives the full
		// 270.
		float sweep = SWEEP_ANGLE * Math.min(value, GOAL) / GOAL;
		canvas.drawArc(oval, START_ANGLE, sweep, false, progressPaint);
		// Adding a third of the text size lowers the baseline so the digits sit near the middle.
		// The value is truncated, not rounded, and is not capped here.
		canvas.drawText(String.valueOf((int) value), getWidth() / 2f, getHeight() / 2f + textPaint.getTextSize() / 3, textPaint);
	}
}
