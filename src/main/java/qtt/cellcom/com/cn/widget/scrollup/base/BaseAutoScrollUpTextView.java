/*
 * Extends TextSwitcher and acts as its own factory for the two TextViews it switches between, with
 * slide-up animations in and out. setData copies the items and shows the first one without
 * animation. start() posts the runnable next, which moves current on by one with wrap-around,
 * shows that item's text from the subclass's getTextTitle, and posts itself again after timer
 * milliseconds while running. stop() and detaching from the window remove the pending post. A tap
 * reports current, which is the index of the text on screen.
 */
package qtt.cellcom.com.cn.widget.scrollup.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of text at a time from a list; every timer period the next one rolls up from below
 * (start / stop). A tap reports the position of the line shown. Subclasses give each item's text.
 */
public abstract class BaseAutoScrollUpTextView<T> extends TextSwitcher implements ViewSwitcher.ViewFactory {

	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	private final List<T> dataList = new ArrayList<T>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private long timer = 3000;
	private float textSize = 14;
	/**
	 * Index into dataList of the text on screen; setData sets it back to 0 and next advances it.
	 */
	private int current;
	private boolean running;
	private OnItemClickListener onItemClickListener;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			// A run after stop(), or with no items, ends the chain without posting again.
			if (!running || dataList.isEmpty()) {
				return;
			}
			// Wraps around: with 3 items, index 2 goes back to 0.
			current = (current + 1) % dataList.size();
			setText(getTextTitle(dataList.get(current)));
			handler.postDelayed(this, timer);
		}
	};

	public BaseAutoScrollUpTextView(Context context) {
		this(context, null);
	}

	public BaseAutoScrollUpTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Field initializers have already run here, so makeView, which the switcher calls for each
		// of its two children, uses the textSize of 14.
		setFactory(this);
		// The new line comes in from one own height below to its place, and the old one goes from
		// its place to one height above. Both take 400 ms, which is part of the timer period.
		Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		in.setDuration(400);
		Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
		out.setDuration(400);
		setInAnimation(in);
		setOutAnimation(out);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null && !dataList.isEmpty()) {
					onItemClickListener.onItemClick(current);
				}
			}
		});
	}

	/** The text shown for one item. */
	protected abstract String getTextTitle(T data);

	@Override
	public View makeView() {
		TextView textView = new TextView(getContext());
		textView.setSingleLine();
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setTextColor(Color.parseColor("#333333"));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return textView;
	}

	/** Replaces the lines (copied) and shows the first one. */
	public void setData(List<T> data) {
		dataList.clear();
		if (data != null) {
			dataList.addAll(data);
		}
		current = 0;
		// setCurrentText changes the text without the animation; an empty list shows an empty
		// line.
		setCurrentText(dataList.isEmpty() ? "" : getTextTitle(dataList.get(0)));
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
		// Applies the size to the two TextViews already made, and the field covers any made later.
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}
	}

	/** The time each line stays, in milliseconds. */
	public void setTimer(long timer) {
		this.timer = timer;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void start() {
		// Removing first keeps repeated start() calls from running two chains, since each run
		// posts itself again. With one item or none, nothing is posted, so start() must be called
		// again after setData brings more items.
		handler.removeCallbacks(next);
		running = true;
		if (dataList.size() > 1) {
			handler.postDelayed(next, timer);
		}
	}

	public void stop() {
		running = false;
		handler.removeCallbacks(next);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(next);
		super.onDetachedFromWindow();
	}
}
