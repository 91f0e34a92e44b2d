/*
 * Builds the whole view tree in code: a root FrameLayout holds a white vertical panel with a
 * ListView above a cancel row that starts hidden. The caller fills the list through AddAdapter,
 * which runs at once with the ListView. Row taps go through the listener set in the constructor to
 * the current ItemClick. show() sets the size and places the popup at a gravity in the parent's
 * window, with the panel at the bottom of the root. showAsDropDown moves the panel to the top and
 * hangs the popup under an anchor. A tap on the cancel row dismisses the popup, and so does any
 * tap that reaches the root.
 */
package qtt.cellcom.com.cn.widget.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A popup holding one list. The caller fills the list (AddAdapter) and handles taps (ItemClick);
 * it is shown under a view (a drop-down) or docked to a side of the window with a cancel row.
 */
public class ListViewPopupWindow extends PopupWindow {

	public interface AddAdapter {
		void addAdapter(ListView listView);
	}

	public interface ItemClick {
		void setOnItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	private final FrameLayout rootView;
	private final LinearLayout panel;
	private final ListView listView;
	private final TextView cancelView;
	/**
	 * Read when a row is tapped, so it may be set before or after showing; while it is null, row
	 * taps do nothing.
	 */
	private ItemClick itemClick;

	public ListViewPopupWindow(Context context) {
		super(context);
		rootView = new FrameLayout(context);
		panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(Color.WHITE);
		// Gravity.BOTTOM keeps the panel at the foot of the root. With a full-window size from
		// show(), the list therefore sits at the bottom, under the dim area from
		// setPopupWindowBackground; showAsDropDown switches it to TOP.
		rootView.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		listView = new ListView(context);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (itemClick != null) {
					itemClick.setOnItemClick(parent, view, position, id);
				}
			}
		});
		panel.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		cancelView = new TextView(context);
		cancelView.setText("取消");
		cancelView.setGravity(Gravity.CENTER);
		cancelView.setTextSize(16);
		cancelView.setTextColor(Color.parseColor("#333333"));
		// 14 dp in pixels: at density 2.0 this gives 28 px on each side of the cancel text.
		int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
		cancelView.setPadding(pad, pad, pad, pad);
		cancelView.setVisibility(View.GONE);
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		panel.addView(cancelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// The root fills the popup, so a tap that reaches the root dismisses it, as the cancel row
		// does.
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(rootView);
		// Focusable lets the back key close the popup, and outside-touchable lets taps beyond it
		// close it; the transparent drawable gives it a background with no colour of its own.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * The callback runs at once with the ListView and nothing is kept, so each call sets up the
	 * list again; do it before showing, or whenever the rows change.
	 */
	public void setAddAdapter(AddAdapter addAdapter) {
		addAdapter.addAdapter(listView);
	}

	public void setItemClick(ItemClick itemClick) {
		this.itemClick = itemClick;
	}

	/** Shows or hides the cancel row under the list (a View visibility constant). */
	public void setShowCancel(int visibility) {
		cancelView.setVisibility(visibility);
	}

	/** Dims the window behind the list when shown full size. */
	public void setPopupWindowBackground() {
		rootView.setBackgroundColor(0x80000000);
	}

	public void show(View parent, int gravity, int x, int y, int width, int height) {
		setWidth(width);
		setHeight(height);
		showAtLocation(parent, gravity, x, y);
	}

	public void showAsDropDown(View anchor, int xoff, int yoff, int width, int height) {
		((FrameLayout.LayoutParams) panel.getLayoutParams()).gravity = Gravity.TOP;
		setWidth(width);
		setHeight(height);
		showAsDropDown(anchor, xoff, yoff);
	}

	/**
	 * Dismisses only while showing, so it may be called in any state.
	 */
	public void dimissPopupwindow() {
		if (isShowing()) {
			dismiss();
		}
	}
}
