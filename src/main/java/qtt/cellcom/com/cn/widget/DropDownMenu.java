/*
 * Stacks three parts from top to bottom: a 44dp tab row, a 1px divider, and a container that fills
 * the rest. Inside the container, a grey mask and a frame of popup menus lie over the caller's
 * content. setDropDownMenu fills the tab row and the popup frame in the same order, so tab i and
 * popup i share an index. Taps do nothing until that call has run. currentTabPosition holds the
 * open tab, or -1 when none is open; switchMenu, closeMenu and setTabText all read it.
 */
package qtt.cellcom.com.cn.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of tabs over a content view. Tapping a tab drops its menu view down over the content
 * (a dimmed mask behind it); tapping it again, or the mask, closes it.
 */
public class DropDownMenu extends LinearLayout {

	public interface OnTagClickListener {
		void tagClick();
	}

	private static final int SELECTED_COLOR = Color.parseColor("#01B8FC");
	private static final int UNSELECTED_COLOR = Color.parseColor("#666666");

	private final LinearLayout tabMenuView;
	private final FrameLayout containerView;
	private FrameLayout popupMenuViews;
	private View maskView;
	/**
	 * -1 means no menu is open; closeMenu and setTabText do nothing in that state.
	 */
	private int currentTabPosition = -1;
	private OnTagClickListener mOnTagClickListener;

	public DropDownMenu(Context context) {
		this(context, null);
	}

	public DropDownMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		tabMenuView = new LinearLayout(context);
		tabMenuView.setOrientation(HORIZONTAL);
		tabMenuView.setBackgroundColor(Color.WHITE);
		addView(tabMenuView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
		View line = new View(context);
		line.setBackgroundColor(Color.parseColor("#EEEEEE"));
		addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		containerView = new FrameLayout(context);
		// Height 0 with weight 1 makes the container take all the height left below the tab row
		// and the divider.
		addView(containerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
	}

	private int dp(int value) {
		// applyDimension returns a float, which is truncated here; for example, 44 at density 1.5
		// gives 66.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	public void setmOnTagClickListener(OnTagClickListener onTagClickListener) {
		this.mOnTagClickListener = onTagClickListener;
	}

	/** Builds one tab per title; popupViews.get(i) is tab i's menu; contentView fills the rest. */
	public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
		// switchMenu indexes both child lists with the same i, so unequal sizes are rejected
		// before anything changes.
		if (tabTexts.size() != popupViews.size()) {
			throw new IllegalArgumentException("tabTexts.size() should be equal popupViews.size()");
		}
		tabMenuView.removeAllViews();
		// The old tabs are removed just above, so a remembered open index would point at a tab
		// that no longer exists.
		currentTabPosition = -1;
		for (int i = 0; i < tabTexts.size(); i++) {
			addTab(tabTexts.get(i), i);
		}
		containerView.removeAllViews();
		// Indexes 0, 1 and 2 set the stacking order: content at the bottom, the mask above it, and
		// the popups on top.
		containerView.addView(contentView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		maskView = new View(getContext());
		maskView.setBackgroundColor(0x88888888);
		maskView.setVisibility(GONE);
		maskView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeMenu();
			}
		});
		containerView.addView(maskView, 1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		if (popupMenuViews != null) {
			// Detaches the previous popups from the old frame, so the same views can be passed in
			// again. Android will not add a view that still has a parent.
			popupMenuViews.removeAllViews();
		}
		popupMenuViews = new FrameLayout(getContext());
		popupMenuViews.setVisibility(GONE);
		containerView.addView(popupMenuViews, 2, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		for (int i = 0; i < popupViews.size(); i++) {
			View popup = popupViews.get(i);
			popup.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			popup.setVisibility(GONE);
			popupMenuViews.addView(popup, i);
		}
	}

	private void addTab(String text, final int index) {
		TextView tab = new TextView(getContext());
		tab.setSingleLine();
		tab.setGravity(Gravity.CENTER);
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tab.setTextColor(UNSELECTED_COLOR);
		tab.setText(text);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs after the switch on every tap, including a tap that closes the
				// open menu.
				switchMenu(index);
				if (mOnTagClickListener != null) {
					mOnTagClickListener.tagClick();
				}
			}
		});
		tabMenuView.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
	}

	private void switchMenu(int index) {
		if (popupMenuViews == null) {
			return;
		}
		// A second tap on the open tab closes it instead of reopening it.
		if (currentTabPosition == index) {
			closeMenu();
			return;
		}
		// Loops over every tab so the previous selection is recoloured and its popup hidden in the
		// same pass.
		for (int i = 0; i < tabMenuView.getChildCount(); i++) {
			((TextView) tabMenuView.getChildAt(i)).setTextColor(i == index ? SELECTED_COLOR : UNSELECTED_COLOR);
			popupMenuViews.getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
		}
		popupMenuViews.setVisibility(VISIBLE);
		maskView.setVisibility(VISIBLE);
		currentTabPosition = index;
	}

	/** Sets the text of the tab whose menu is open. */
	public void setTabText(String text) {
		// With no open tab there is nothing to rename, so the call is ignored.
		if (currentTabPosition != -1) {
			((TextView) tabMenuView.getChildAt(currentTabPosition)).setText(text);
		}
	}

	/** Sets the text of tab index. */
	public void setTabText2(int index, String text) {
		if (index >= 0 && index < tabMenuView.getChildCount()) {
			((TextView) tabMenuView.getChildAt(index)).setText(text);
		}
	}

	public void closeMenu() {
		// The null check covers calls made before setDropDownMenu has built the popups and the
		// mask.
		if (currentTabPosition != -1 && popupMenuViews != null) {
			((TextView) tabMenuView.getChildAt(currentTabPosition)).setTextColor(UNSELECTED_COLOR);
			popupMenuViews.setVisibility(GONE);
			maskView.setVisibility(GONE);
			currentTabPosition = -1;
		}
	}
}
