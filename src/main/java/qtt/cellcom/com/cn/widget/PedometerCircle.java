/*
 * Draws a dial gauge with three parts: a faint 270-degree track, a solid arc over the same sweep
 * scaled by the stored value, and a text label. changeAngle stores the value and label and
 * invalidates, and onDraw reads them on the next frame. Both arcs share their stroke settings
 * because arcPaint copies trackPaint.
 */
package qtt.cellcom.com.cn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** The credit-value arc: a 270 degree dial filled to value / 10, with a label under the centre. */
public class PedometerCircle extends View {

	private static final float MAX_VALUE = 10f;

	private float value;
	private String label = "";
	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public PedometerCircle(Context context) {
		this(context, null);
	}

	public PedometerCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeWidth(8 * density);
		trackPaint.setStrokeCap(Paint.Cap.ROUND);
		trackPaint.setColor(Color.parseColor("#80FFFFFF"));
		// Copying after the track's stroke is set up gives both arcs the same width and round
		// caps; only the colour is then changed.
		arcPaint.set(trackPaint);
		arcPaint.setColor(Color.WHITE);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(14 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	/** Fills the arc to value (out of 10) and shows label. */
	public void changeAngle(float value, String label) {
		this.value = value;
		this.label = label == null ? "" : label;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = trackPaint.getStrokeWidth();
		// The stroke width is subtracted so the half-stroke drawn outside the oval stays in the
		// view. For example, a 200x160 view with an 8px stroke gives a 152px square at left 24,
		// top 4.
		float size = Math.min(getWidth(), getHeight()) - stroke;
		float left = (getWidth() - size) / 2;
		float top = (getHeight() - size) / 2;
		oval.set(left, top, left + size, top + size);
		// Starting at 135 degrees and sweeping 270 leaves the gap at the bottom, where the label
		// is drawn.
		canvas.drawArc(oval, 135, 270, false, trackPaint);
		// NaN draws no arc, and values are clamped to 0..10. So 7.5 sweeps 202.5 degrees and 12
		// sweeps the full 270.
		float ratio = Float.isNaN(value) ? 0 : Math.max(0, Math.min(value, MAX_VALUE)) / MAX_VALUE;
		canvas.drawArc(oval, 135, 270 * ratio, false, arcPaint);
		canvas.drawText(label, getWidth() / 2f, top + size * 0.8f, textPaint);
	}
}
