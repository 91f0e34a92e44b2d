/*
 * Draws a line chart on the same axes as ChartView, with the same tick lines and label slots. Each
 * slot gets a dot, and one path joins the dots instead of drawing bars. It uses the inherited
 * value fields, paints and maxY, and draws its dots with the bar paint.
 */
package qtt.cellcom.com.cn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import java.util.List;
import java.util.Map;

/** The step-record chart: a line through the daily step counts (value by x label), y ticks from yValue. */
public class ChartView2 extends ChartView {

	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ChartView2(Context context) {
		this(context, null);
	}

	public ChartView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setColor(Color.parseColor("#01B8FC"));
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(2 * density);
	}

	@Override
	public void setValue(Map<String, Integer> value, List<String> xValue, List<Integer> yValue) {
		super.setValue(value, xValue, yValue);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// super.onDraw is not called, so no bars appear; the tick drawing is repeated here
		// instead.
		float left = 36 * density;
		float bottom = getHeight() - 20 * density;
		float top = 10 * density;
		float right = getWidth() - 10 * density;
		int max = maxY();
		for (Integer y : yValue) {
			float py = max == 0 ? bottom : bottom - (bottom - top) * y / max;
			canvas.drawLine(left, py, right, py, axisPaint);
			canvas.drawText(String.valueOf(y), 2 * density, py, textPaint);
		}
		int n = xValue.size();
		if (n == 0) {
			return;
		}
		float step = (right - left) / n;
		Path path = new Path();
		for (int i = 0; i < n; i++) {
			String label = xValue.get(i);
			Integer v = value.get(label);
			float cx = left + step * i + step / 2;
			// A label missing from the map, or a zero max, puts the point on the baseline, so the
			// line dips to zero rather than breaking.
			float py = (v == null || max == 0) ? bottom : bottom - (bottom - top) * v / max;
			// The first point starts the path and each later one extends it, so a single stroke
			// joins the points in x order.
			if (i == 0) {
				path.moveTo(cx, py);
			} else {
				path.lineTo(cx, py);
			}
			canvas.drawCircle(cx, py, 2 * density, barPaint);
			// Unlike ChartView, labels are always thinned: for n = 7 the step is 2, so indexes 0,
			// 2, 4 and 6 are labelled.
			if (i % (n / 6 + 1) == 0) {
				float tw = textPaint.measureText(label);
				canvas.drawText(label, cx - tw / 2, getHeight() - 4 * density, textPaint);
			}
		}
		// The line is drawn after the dots, so it lies on top of them.
		canvas.drawPath(path, linePaint);
	}
}
