/*
 * Builds a coloured bar at least 48dp tall with three areas on top of each other: a left image
 * button, a title frame centred with 56dp side margins, and a right-hand row of two frames. init
 * creates all of these views once. The public setters only replace their contents, so each setter
 * can be called again to swap a button or the title. The left button stays invisible until
 * setLeftImageVewRes gives it an image and a listener.
 */
package qtt.cellcom.com.cn.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The title bar shown at the top of most screens: a left button (usually "back"), a centred
 * title and an optional right button or view.
 */
public class Header extends FrameLayout {

	private ImageView leftImageView;
	private FrameLayout titleLayout;
	private TextView titleTextView;
	private FrameLayout rightLayout;
	private FrameLayout right2Layout;

	public Header(Context context) {
		this(context, null);
	}

	public Header(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setBackgroundColor(Color.parseColor("#01B8FC"));
		setMinimumHeight(dp(48));

		leftImageView = new ImageView(context);
		leftImageView.setScaleType(ImageView.ScaleType.CENTER);
		// INVISIBLE rather than GONE, so the button keeps its 48dp area while hidden.
		leftImageView.setVisibility(View.INVISIBLE);
		addView(leftImageView, new LayoutParams(dp(48), dp(48), Gravity.START | Gravity.CENTER_VERTICAL));

		titleLayout = new FrameLayout(context);
		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		// The 56dp margins leave room for the 48dp left button, so a long title does not run under
		// it.
		titleParams.leftMargin = dp(56);
		titleParams.rightMargin = dp(56);
		addView(titleLayout, titleParams);

		titleTextView = new TextView(context);
		titleTextView.setTextColor(Color.WHITE);
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleTextView.setSingleLine(true);
		titleTextView.setGravity(Gravity.CENTER);
		titleLayout.addView(titleTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		LinearLayout rightArea = new LinearLayout(context);
		rightArea.setOrientation(LinearLayout.HORIZONTAL);
		right2Layout = new FrameLayout(context);
		// right2Layout is added first, so it sits to the left of rightLayout.
		rightArea.addView(right2Layout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		rightLayout = new FrameLayout(context);
		rightArea.addView(rightLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48), Gravity.END | Gravity.CENTER_VERTICAL);
		// The margin is applied to the whole right-hand row, so both right frames move in
		// together.
		rightParams.rightMargin = dp(8);
		addView(rightArea, rightParams);
	}

	private int dp(int value) {
		// Rounds to the nearest pixel; for example, 48 at density 1.5 gives 72.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setTitle(String title) {
		// setTitleView removes the text view, so it is added back before the text is set.
		if (titleTextView.getParent() == null) {
			titleLayout.removeAllViews();
			titleLayout.addView(titleTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
		titleTextView.setText(title);
	}

	/** Replaces the title text with the caller's own view. */
	public void setTitleView(View view) {
		titleLayout.removeAllViews();
		titleLayout.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void setLeftImageVewRes(int resId, OnClickListener listener) {
		leftImageView.setImageResource(resId);
		leftImageView.setVisibility(View.VISIBLE);
		leftImageView.setOnClickListener(listener);
	}

	public void setRightImageViewRes(int resId, OnClickListener listener) {
		ImageView imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.CENTER);
		imageView.setImageResource(resId);
		setRightView(imageView, listener);
		// The width can only be set after setRightView has attached the view, since layout params
		// do not exist before that. This replaces the wrap-content width with 40dp.
		imageView.getLayoutParams().width = dp(40);
	}

	/** A second image button, to the left of the right one. */
	public void setRightView2(int resId, OnClickListener listener) {
		ImageView imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.CENTER);
		imageView.setImageResource(resId);
		imageView.setOnClickListener(listener);
		// Clears any earlier second button so only the new one shows.
		right2Layout.removeAllViews();
		right2Layout.addView(imageView, new LayoutParams(dp(40), LayoutParams.MATCH_PARENT, Gravity.CENTER));
	}

	public void setRightView(View view, OnClickListener listener) {
		// Clears any earlier right view so only one is shown at a time.
		rightLayout.removeAllViews();
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
		// Centres a text view's text within the full bar height the frame gives it.
		if (view instanceof TextView) {
			((TextView) view).setGravity(Gravity.CENTER);
		}
		rightLayout.addView(view, params);
		view.setOnClickListener(listener);
	}
}
