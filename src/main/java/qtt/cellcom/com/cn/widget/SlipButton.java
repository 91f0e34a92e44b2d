/*
 * Draws a two-state pill switch from one boolean; the track colour and knob side follow nowChoose.
 * Each finger lift anywhere on the view flips the state, redraws, and tells the listener. There is
 * no dragging or animation.
 */
package qtt.cellcom.com.cn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** An on/off switch; each tap flips it and tells the listener the new state. */
public class SlipButton extends View {

	public interface OnChangedListener {
		void OnChanged(boolean CheckState);
	}

	private boolean nowChoose;
	private OnChangedListener changedListener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private final float density;

	public SlipButton(Context context) {
		this(context, null);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		changedListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for 50x28dp unless the parent forces a different size.
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		float w = getWidth();
		rect.set(0, 0, w, h);
		paint.setColor(nowChoose ? Color.parseColor("#4CAF50") : Color.parseColor("#DDDDDD"));
		// A corner radius of half the height makes both ends of the track round.
		canvas.drawRoundRect(rect, h / 2, h / 2, paint);
		paint.setColor(Color.WHITE);
		float r = h / 2 - 2 * density;
		// The knob's centre sits half a height from the left or right end, and its radius is 2dp
		// less than that, so a 2dp margin surrounds it.
		canvas.drawCircle(nowChoose ? w - h / 2 : h / 2, h / 2, r, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			nowChoose = !nowChoose;
			invalidate();
			if (changedListener != null) {
				changedListener.OnChanged(nowChoose);
			}
		}
		// Returns true for every event, so the view keeps the gesture and receives the up.
		return true;
	}
}
