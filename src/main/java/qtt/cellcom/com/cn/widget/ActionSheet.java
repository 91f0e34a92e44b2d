/*
 * Builds a dialog entirely in code that sits at the bottom of the screen across its full width.
 * The dialog holds a vertical list of two choice rows, then a cancel row set apart by a larger
 * gap. Choosing a row reports its 1-based number to the callback and dismisses the dialog. The
 * cancel row, a touch outside and the back key cancel it instead, which reaches the cancel
 * listener.
 */
package qtt.cellcom.com.cn.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A sheet of buttons sliding up from the bottom of the screen ("take photo / choose from album / cancel"). */
public class ActionSheet {

	public interface OnActionSheetSelected {
		void onClick(int whichButton);
	}

	private ActionSheet() {
	}

	/**
	 * Shows the sheet. Type "1" is the picture sheet: button 1 takes a photo, button 2 picks one
	 * from the album; the last row cancels. Returns the dialog shown.
	 */
	public static Dialog showSheet(Context context, final OnActionSheetSelected actionSheetSelected,
			DialogInterface.OnCancelListener cancelListener, String type) {
		final Dialog dialog = new Dialog(context);
		// With no title bar, the window holds only the rows built below.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Density converts dp sizes to pixels; at density 2.0 the row padding is 28 px and the
		// cancel gap is 16 px.
		float density = context.getResources().getDisplayMetrics().density;

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// The grey background shows through the one-dp gaps between the white rows and acts as
		// their dividers.
		layout.setBackgroundColor(Color.parseColor("#F5F5F5"));

		String[] items = new String[] { "拍照", "从相册选取" };
		for (int i = 0; i < items.length; i++) {
			// Copied into a final local so each listener keeps its own number: index 0 reports 1
			// and index 1 reports 2.
			final int which = i + 1;
			TextView item = createItem(context, items[i], density);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					actionSheetSelected.onClick(which);
					// dismiss does not fire the cancel listener, so a choice never reaches
					// cancelListener.
					dialog.dismiss();
				}
			});
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.bottomMargin = (int) density;
			layout.addView(item, params);
		}
		TextView cancel = createItem(context, "取消", density);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// cancel, not dismiss, so the listener registered below is told.
				dialog.cancel();
			}
		});
		LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		cancelParams.topMargin = (int) (8 * density);
		layout.addView(cancel, cancelParams);

		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnCancelListener(cancelListener);
		Window window = dialog.getWindow();
		if (window != null) {
			// The transparent window background lets only the layout's own colours show.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			WindowManager.LayoutParams lp = window.getAttributes();
			// Bottom gravity plus a MATCH_PARENT width anchor the sheet to the bottom edge across
			// the full screen width.
			lp.gravity = Gravity.BOTTOM;
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			window.setAttributes(lp);
		}
		dialog.show();
		return dialog;
	}

	/**
	 * Builds one white, centred row with 16 sp text and 14 dp padding on every side.
	 */
	private static TextView createItem(Context context, String text, float density) {
		TextView item = new TextView(context);
		item.setText(text);
		item.setTextSize(16);
		item.setTextColor(Color.parseColor("#333333"));
		item.setGravity(Gravity.CENTER);
		item.setBackgroundColor(Color.WHITE);
		int pad = (int) (14 * density);
		item.setPadding(pad, pad, pad, pad);
		return item;
	}
}
