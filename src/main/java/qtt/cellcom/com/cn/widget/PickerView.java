/*
 * Draws a vertical list of strings centred on one current index and shifted by a drag offset;
 * items further from the middle fade. Touch moves add up in mMoveLen. Each time it passes half an
 * item height, the index steps and the offset is rebased, so the index follows the item nearest
 * the centre. On release the offset snaps back to zero and performSelect reports the current item
 * to the listener.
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
import java.util.List;

/** A wheel of text items: drag up or down, the item that stops in the middle is selected. */
public class PickerView extends View {

	public interface onSelectListener {
		void onSelect(String text);
	}

	private List<String> mDataList = new ArrayList<String>();
	private int mCurrentSelected;
	private float mMoveLen;
	private float mLastDownY;
	private float mItemHeight;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private onSelectListener mSelectListener;

	public PickerView(Context context) {
		this(context, null);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mItemHeight = 40 * density;
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(18 * density);
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	/** Shows the items; the middle one is selected first. */
	public void setData(List<String> datas) {
		// The given list is kept by reference, so changes to it show on the next redraw.
		mDataList = datas == null ? new ArrayList<String>() : datas;
		// For 5 items, index 2 starts in the middle. An empty list gives 0, which the bounds check
		// in performSelect then ignores.
		mCurrentSelected = mDataList.size() / 2;
		mMoveLen = 0;
		invalidate();
	}

	/** Tells the listener the item now selected. */
	public void performSelect() {
		if (mSelectListener != null && mCurrentSelected >= 0 && mCurrentSelected < mDataList.size()) {
			mSelectListener.onSelect(mDataList.get(mCurrentSelected));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() / 2f;
		// Half of ascent plus descent moves the baseline so the text is centred vertically on y.
		float textOffset = (mPaint.descent() + mPaint.ascent()) / 2;
		for (int i = 0; i < mDataList.size(); i++) {
			float y = centerY + (i - mCurrentSelected) * mItemHeight + mMoveLen;
			// Items more than one item height beyond either edge are not drawn.
			if (y < -mItemHeight || y > getHeight() + mItemHeight) {
				continue;
			}
			// Scale falls linearly from 1 at the centre to 0 one item height past the edge. Alpha
			// is floored at 20 percent, so drawn items stay visible.
			float scale = Math.max(0f, 1f - Math.abs(y - centerY) / (getHeight() / 2f + mItemHeight));
			mPaint.setColor(i == mCurrentSelected ? Color.parseColor("#333333") : Color.parseColor("#999999"));
			mPaint.setAlpha((int) (255 * Math.max(0.2f, scale)));
			canvas.drawText(mDataList.get(i), getWidth() / 2f, y - textOffset, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastDownY = event.getY();
			// Keeps a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			mMoveLen += event.getY() - mLastDownY;
			mLastDownY = event.getY();
			// With 40px items, a 50px downward drag exceeds 20, so the index moves up by one and
			// mMoveLen becomes 10. At the first or last item the loops stop and the offset keeps
			// growing until release.
			while (mMoveLen > mItemHeight / 2 && mCurrentSelected > 0) {
				mCurrentSelected--;
				mMoveLen -= mItemHeight;
			}
			while (mMoveLen < -mItemHeight / 2 && mCurrentSelected < mDataList.size() - 1) {
				mCurrentSelected++;
				mMoveLen += mItemHeight;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mMoveLen = 0;
			invalidate();
			performSelect();
			break;
		default:
			break;
		}
		return true;
	}
}
