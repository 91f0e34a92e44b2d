/*
 * Draws bars from three inputs that setValue replaces together: ordered x labels, a map from label
 * to value, and y tick values. Tick lines and bars both scale against maxY, the largest number
 * among the ticks and the data, so the largest one reaches the top margin. ChartView2 reuses these
 * fields, paints and maxY.
 */
package qtt.cellcom.com.cn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A bar chart of steps: one bar per x label (value looked up by label), y axis ticks from yValue. */
public class ChartView extends View {

	/**
	 * The fields start empty, so drawing before setValue draws nothing. setValue stores the
	 * caller's collections without copying, so later changes show on the next redraw.
	 */
	protected Map<String, Integer> value = new HashMap<String, Integer>();
	protected List<String> xValue = new ArrayList<String>();
	protected List<Integer> yValue = new ArrayList<Integer>();
	protected final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected float density;

	public ChartView(Context context) {
		this(context, null);
	}

	public ChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		axisPaint.setColor(Color.parseColor("#DDDDDD"));
		axisPaint.setStrokeWidth(density);
		barPaint.setColor(Color.parseColor("#01B8FC"));
		textPaint.setColor(Color.parseColor("#999999"));
		textPaint.setTextSize(10 * density);
	}

	public void setValue(Map<String, Integer> value, List<String> xValue, List<Integer> yValue) {
		this.value = value;
		this.xValue = xValue;
		this.yValue = yValue;
		invalidate();
	}

	/**
	 * Returns 0 when both inputs are empty or hold nothing above zero; onDraw checks for 0 before
	 * dividing by it.
	 */
	protected int maxY() {
		int max = 0;
		for (Integer y : yValue) {
			max = Math.max(max, y);
		}
		for (Integer v : value.values()) {
			max = Math.max(max, v);
		}
		return max;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Margins in dp: 36 on the left leave room for the tick labels, and 20 at the bottom for
		// the x labels.
		float left = 36 * density;
		float bottom = getHeight() - 20 * density;
		float top = 10 * density;
		float right = getWidth() - 10 * density;
		int max = maxY();
		for (Integer y : yValue) {
			// Maps a value to a y position measured up from the bottom margin; with bottom 180,
			// top 10, max 10000 and y 5000, py is 180 - 170 * 0.5 = 95.
			float py = max == 0 ? bottom : bottom - (bottom - top) * y / max;
			canvas.drawLine(left, py, right, py, axisPaint);
			canvas.drawText(String.valueOf(y), 2 * density, py, textPaint);
		}
		int n = xValue.size();
		if (n == 0) {
			return;
		}
		// Each label gets an equal slot; its bar is half the slot wide and centred in it, so a 300
		// px plot with 10 labels has 30 px slots and 15 px bars.
		float step = (right - left) / n;
		float barWidth = step * 0.5f;
		for (int i = 0; i < n; i++) {
			String label = xValue.get(i);
			Integer v = value.get(label);
			float cx = left + step * i + step / 2;
			// Bars are drawn only for positive values, so a label missing from the map leaves its
			// slot empty.
			if (v != null && v > 0 && max > 0) {
				float py = bottom - (bottom - top) * v / max;
				canvas.drawRect(cx - barWidth / 2, py, cx + barWidth / 2, bottom, barPaint);
			}
			// Up to 12 labels are all shown; beyond that only every (n/6+1)th label is drawn, so
			// for n = 30 only indexes 0, 6, 12, 18 and 24 get text.
			if (n <= 12 || i % (n / 6 + 1) == 0) {
				float tw = textPaint.measureText(label);
				canvas.drawText(label, cx - tw / 2, getHeight() - 4 * density, textPaint);
			}
		}
	}
}
