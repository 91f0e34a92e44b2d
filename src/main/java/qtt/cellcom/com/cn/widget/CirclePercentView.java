/*
 * Draws a full background ring and, over it, a coloured arc whose sweep is set by percentage, read
 * as a value from 0 to 100. The arc starts at the top and runs clockwise. Both setters call
 * invalidate so every change redraws. The getPercentage and setPercentage pair matches the
 * "percentage" property the caller animates.
 */
package qtt.cellcom.com.cn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring filled to a percentage (animated by the caller through the "percentage" property). */
public class CirclePercentView extends View {

	private float percentage;
	private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public CirclePercentView(Context context) {
		this(context, null);
	}

	public CirclePercentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		backgroundPaint.setStyle(Paint.Style.STROKE);
		backgroundPaint.setStrokeWidth(6 * density);
		backgroundPaint.setColor(Color.parseColor("#EEEEEE"));
		// The progress paint copies the background's stroke style and width first, so both rings
		// are equally thick; only the cap and colour differ.
		progressPaint.set(backgroundPaint);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		progressPaint.setColor(Color.parseColor("#01B8FC"));
	}

	public void setProgressColor(int color) {
		progressPaint.setColor(color);
		invalidate();
	}

	public float getPercentage() {
		return percentage;
	}

	public void setPercentage(float percentage) {
		this.percentage = percentage;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = backgroundPaint.getStrokeWidth();
		// The oval is inset by the stroke width so the stroke stays inside the view; a 100x100
		// view with a 12 px stroke gets an 88 px oval starting at 6.
		float size = Math.min(getWidth(), getHeight()) - stroke;
		float left = (getWidth() - size) / 2;
		float top = (getHeight() - size) / 2;
		oval.set(left, top, left + size, top + size);
		canvas.drawArc(oval, 0, 360, false, backgroundPaint);
		// -90 degrees starts the arc at twelve o'clock. The clamp keeps the sweep between 0 and
		// 360: 25 gives 90 degrees, 150 gives a full ring and -10 gives nothing.
		canvas.drawArc(oval, -90, 360 * Math.max(0, Math.min(percentage, 100)) / 100, false, progressPaint);
	}
}
