/*
 * A wheel that draws each string as a row, centred on the row at curIndex and moved by offsetY.
 * Each move event adds the finger's travel to offsetY. When the drag passes half a row, curIndex
 * steps by one and a row's height comes off offsetY, so the text follows the finger. On release
 * offsetY goes back to zero, which snaps the wheel to the current row; onDraw only reads these two
 * fields.
 */
package qtt.cellcom.com.cn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A vertical wheel of strings. The listener hears the index in the middle while dragging
 * (onScrollChanged) and once the wheel has settled (onScrollFinished).
 */
public class EasyPickerView extends View {

	public interface OnScrollChangedListener {
		void onScrollChanged(int curIndex);

		void onScrollFinished(int curIndex);
	}

	private ArrayList<String> dataList = new ArrayList<String>();
	private int curIndex;
	/**
	 * Drag distance in pixels not yet turned into index steps. It stays within about half a row
	 * either way, except at the ends of the list.
	 */
	private float offsetY;
	private float lastY;
	private final float itemHeight;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnScrollChangedListener onScrollChangedListener;

	public EasyPickerView(Context context) {
		this(context, null);
	}

	public EasyPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		itemHeight = 36 * density;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(16 * density);
	}

	/** Shows the list (the caller's list is kept, so later changes show after the next call). */
	public void setDataList(ArrayList<String> dataList) {
		this.dataList = dataList == null ? new ArrayList<String>() : dataList;
		curIndex = 0;
		offsetY = 0;
		requestLayout();
		invalidate();
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		this.onScrollChangedListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(heightMeasureSpec) : (int) (itemHeight * 5);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		// Subtracting half of ascent plus descent from y puts the middle of the glyphs, not the
		// baseline, on y.
		float textOffset = (paint.descent() + paint.ascent()) / 2;
		for (int i = 0; i < dataList.size(); i++) {
			float y = centerY + (i - curIndex) * itemHeight + offsetY;
			// Rows more than one row height outside the view are skipped.
			if (y < -itemHeight || y > getHeight() + itemHeight) {
				continue;
			}
			paint.setColor(i == curIndex ? Color.parseColor("#01B8FC") : Color.parseColor("#999999"));
			canvas.drawText(dataList.get(i), getWidth() / 2f, y - textOffset, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Stops a scrolling parent from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			offsetY += event.getY() - lastY;
			lastY = event.getY();
			int before = curIndex;
			// Example with itemHeight 36: offsetY 20 passes 18, so curIndex drops by one and
			// offsetY becomes -16. At index 0 the loop stops, and offsetY keeps growing with the
			// drag.
			while (offsetY > itemHeight / 2 && curIndex > 0) {
				curIndex--;
				offsetY -= itemHeight;
			}
			while (offsetY < -itemHeight / 2 && curIndex < dataList.size() - 1) {
				curIndex++;
				offsetY += itemHeight;
			}
			if (before != curIndex && onScrollChangedListener != null) {
				onScrollChangedListener.onScrollChanged(curIndex);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			offsetY = 0;
			invalidate();
			if (onScrollChangedListener != null) {
				// Sent on every release or cancel, even when the index never changed.
				onScrollChangedListener.onScrollFinished(curIndex);
			}
			break;
		default:
			break;
		}
		return true;
	}
}
