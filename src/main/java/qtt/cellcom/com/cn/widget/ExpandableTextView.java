package qtt.cellcom.com.cn.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text shown collapsed to three lines; a tap expands it to full length and another tap
 * collapses it again. In a list, the collapsed state of each row is kept in a shared
 * SparseBooleanArray by position.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

	public interface OnExpandStateChangeListener {
		void onExpandStateChanged(TextView textView, boolean isExpanded);
	}

	private static final int MAX_COLLAPSED_LINES = 3;

	private final TextView mTv;
	private boolean mCollapsed = true;
	private SparseBooleanArray mCollapsedStatus;
	private int mPosition;
	private OnExpandStateChangeListener mListener;

	public ExpandableTextView(Context context) {
		this(context, null);
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTv = new TextView(context);
		mTv.setTextColor(Color.parseColor("#666666"));
		mTv.setMaxLines(MAX_COLLAPSED_LINES);
		addView(mTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setOnClickListener(this);
		mTv.setOnClickListener(this);
	}

	public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
		mListener = listener;
	}

	public void setText(CharSequence text) {
		mTv.setText(text);
		applyState();
	}

	/** For list rows: the row's collapsed state is read from and saved to collapsedStatus. */
	public void setText(CharSequence text, SparseBooleanArray collapsedStatus, int position) {
		mCollapsedStatus = collapsedStatus;
		mPosition = position;
		mCollapsed = collapsedStatus.get(position, true);
		setText(text);
	}

	/** The number of lines of the whole text. */
	public int getLineCount() {
		return mTv.getLineCount();
	}

	private void applyState() {
		mTv.setMaxLines(mCollapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
	}

	@Override
	public void onClick(View v) {
		mCollapsed = !mCollapsed;
		if (mCollapsedStatus != null) {
			mCollapsedStatus.put(mPosition, mCollapsed);
		}
		applyState();
		if (mListener != null) {
			mListener.onExpandStateChanged(mTv, !mCollapsed);
		}
	}
}
