/*
 * Turns each press into one outcome. A release before the long-press timeout is a short click. A
 * longer hold runs startRecord, which reports the start and posts tick. tick fills a ring over 2
 * seconds from elapsed time and calls finish(1) when the ring is full. An up or cancel while the
 * hold runs calls finish(0). The flags pressed and recording are shared by the runnables and
 * onTouchEvent, so each press reaches only one outcome, and finish clears both flags.
 */
package qtt.cellcom.com.cn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The "hold to finish" button of the running screen. A tap is a short click. Holding it starts the
 * hold (OnRecordStartClick) and fills a ring; a full ring ends it (OnFinish(1)), letting go
 * earlier ends it as too short (OnFinish(0)).
 */
public class VideoControlView extends View {

	public interface OnRecordListener {
		void onShortClick();

		void OnRecordStartClick();

		void OnFinish(int type);
	}

	private static final long HOLD_DURATION = 2000;
	/**
	 * About one frame at 60 frames per second between ring updates.
	 */
	private static final long FRAME = 16;

	private OnRecordListener onRecordListener;
	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private final long longPressTimeout = ViewConfiguration.getLongPressTimeout();
	private long holdStart;
	private boolean recording;
	private boolean pressed;
	private float progress;

	private final Runnable startRecord = new Runnable() {
		@Override
		public void run() {
			recording = true;
			// Hold time is counted from here, after the long-press delay, not from the down.
			holdStart = SystemClock.uptimeMillis();
			if (onRecordListener != null) {
				onRecordListener.OnRecordStartClick();
			}
			post(tick);
		}
	};

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// Stops a tick that was still queued when finish cleared the flag.
			if (!recording) {
				return;
			}
			// Progress is elapsed time over 2000ms, capped at 1; after 500ms a quarter of the ring
			// is filled.
			progress = Math.min(1f, (SystemClock.uptimeMillis() - holdStart) / (float) HOLD_DURATION);
			invalidate();
			if (progress >= 1f) {
				finish(1);
			} else {
				postDelayed(this, FRAME);
			}
		}
	};

	public VideoControlView(Context context) {
		this(context, null);
	}

	public VideoControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		circlePaint.setColor(Color.parseColor("#E53935"));
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(4 * density);
		ringPaint.setColor(Color.parseColor("#FFB300"));
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(16 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnRecordListener(OnRecordListener onRecordListener) {
		this.onRecordListener = onRecordListener;
	}

	private void finish(int type) {
		recording = false;
		// Clearing pressed turns the finger's later up or cancel into a no-op after an automatic
		// finish(1).
		pressed = false;
		removeCallbacks(tick);
		progress = 0;
		invalidate();
		if (onRecordListener != null) {
			onRecordListener.OnFinish(type);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			pressed = true;
			// startRecord runs only if no up or cancel removes it within the system long-press
			// timeout.
			postDelayed(startRecord, longPressTimeout);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Ignores an up or cancel once finish has already ended the press.
			if (!pressed) {
				return true;
			}
			pressed = false;
			removeCallbacks(startRecord);
			if (recording) {
				finish(0);
			} else if (event.getActionMasked() == MotionEvent.ACTION_UP && onRecordListener != null) {
				onRecordListener.onShortClick();
			}
			return true;
		default:
			return true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = ringPaint.getStrokeWidth();
		// The ring radius keeps one stroke width inside the view. The filled circle is one stroke
		// smaller again, so a gap shows between the two.
		float r = Math.min(getWidth(), getHeight()) / 2f - stroke;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		canvas.drawCircle(cx, cy, r - stroke, circlePaint);
		if (progress > 0) {
			oval.set(cx - r, cy - r, cx + r, cy + r);
			// The ring starts at -90 degrees, the top, and fills clockwise.
			canvas.drawArc(oval, -90, 360 * progress, false, ringPaint);
		}
		canvas.drawText("结束", cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removes queued runnables so they cannot run and call the listener after the view is
		// detached.
		removeCallbacks(startRecord);
		removeCallbacks(tick);
		super.onDetachedFromWindow();
	}
}
