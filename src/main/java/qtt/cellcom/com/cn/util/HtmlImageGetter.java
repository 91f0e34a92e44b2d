/*
 * Supplies images to Html.ImageGetter and loads remote ones in the background. getDrawable returns
 * a placeholder URLDrawable immediately and starts an AsyncThread to fetch the image. When the
 * download finishes on the UI thread, the placeholder's inner drawable is swapped for the bitmap,
 * sized to the screen width. The TextView's text is then set again so it redraws with the real
 * image. The context must be an Activity, because sizing reads its window metrics.
 */
package qtt.cellcom.com.cn.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class HtmlImageGetter implements Html.ImageGetter {
	private String _imgPath;
	private Context _ctx;
	private TextView _htmlText;
	private Drawable _defaultDrawable;
	@SuppressWarnings("unused")
	private int _type;

	public HtmlImageGetter(Context ctx, TextView htmlText, String imgPath, Drawable drawable, int type) {
		_ctx = ctx;
		_htmlText = htmlText;
		_imgPath = imgPath;
		_defaultDrawable = drawable;
		_type = type;
	}

	@Override
	public Drawable getDrawable(String src) {
		// Only sources starting with http are fetched. Any other src yields null.
		if (src.startsWith("http")) {
			String imgKey = src.substring(src.indexOf("/"), src.length());
			URLDrawable urlDrawable = new URLDrawable(_defaultDrawable);
			AsyncThread thread = new AsyncThread(urlDrawable);
			thread.execute(new String[] { imgKey, src });
			return urlDrawable;
		}
		return null;
	}

	@SuppressLint("NewApi")
	private class AsyncThread extends AsyncTask<String, Integer, Drawable> {
		private URLDrawable _drawable;
		@SuppressWarnings("unused")
		private String imgKey;

		public AsyncThread(URLDrawable drawable) {
			_drawable = drawable;
		}

		@Override
		protected Drawable doInBackground(String... params) {
			imgKey = params[0];
			// Runs off the UI thread. A null stream ends the task with null, which leaves the
			// placeholder showing.
			InputStream inputStream = NetWork.getInputStream(params[1]);
			if (inputStream == null) {
				return null;
			} else {
				Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
				try {
					inputStream.close();
				} catch (IOException e) {
				}
				BitmapDrawable bd = new BitmapDrawable(bitmap);

				return bd;
			}
		}

		@Override
		protected void onPostExecute(Drawable result) {
			if (result == null) {
				return;
			}
			_drawable.setDrawable(result);
			// Setting the same text again makes the TextView lay out and draw anew, now with the
			// loaded drawable.
			_htmlText.setText(_htmlText.getText());
		}
	}

	@SuppressWarnings("deprecation")
	public class URLDrawable extends BitmapDrawable {
		public URLDrawable(Drawable defaultDrawable) {
			// Starts with the placeholder and its bounds, so the text reserves space before the
			// download finishes.
			drawable = defaultDrawable;
			if (defaultDrawable != null) {
				setBounds(defaultDrawable.getBounds());
			}
		}

		// the drawable that you need to set, you could set the initial drawing
		// with the loading image if you need to
		private Drawable drawable;

		@SuppressWarnings("deprecation")
		@Override
		public void draw(Canvas canvas) {
			// override the draw to facilitate refresh function later
			if (drawable != null) {
				// Draws whichever drawable is current, which lets setDrawable swap the content
				// without replacing this object inside the text.
				drawable.draw(canvas);
			}
		}

		private void setDrawable(Drawable drawable) {
			this.drawable = drawable;
			// The cast relies on receiving a BitmapDrawable, which doInBackground produces.
			BitmapDrawable bd = (BitmapDrawable) this.drawable;
			// 得到这个控件的显示逻辑宽度，就是控件与边界没有距离的宽度;这里是getWindowManager
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) _ctx).getWindowManager().getDefaultDisplay().getMetrics(dm);
			// The target width is 95% of the screen width: 1080 px gives 1080 - 54 = 1026.
			int logicWidth = dm.widthPixels - (int) (dm.widthPixels * 0.05);
			Log.e("bd.getIntrinsicWidth()", "" + bd.getIntrinsicWidth() + "getIntrinsicWidth()");
			Log.e("widthPixels", logicWidth + "widthPixels");
			Log.e("bd.getIntrinsicHeight()", "" + bd.getIntrinsicHeight() + "getIntrinsicHeight()");
			try {
				// Images wider than the target, or taller than a third of the screen, are scaled
				// to the full target width with their aspect ratio kept; 2000x1000 on a 1026
				// target gets height 513. Smaller non-empty images span x = 10 to logicWidth - 10.
				// A zero-size image keeps the placeholder bounds.
				if (bd.getIntrinsicWidth() > logicWidth || this.drawable.getIntrinsicHeight() > dm.heightPixels / 3) {
					this.drawable.setBounds(0, 0, logicWidth, logicWidth * bd.getIntrinsicHeight() / bd.getIntrinsicWidth());
					setBounds(0, 0, logicWidth, logicWidth * bd.getIntrinsicHeight() / bd.getIntrinsicWidth());
				} else if (bd.getIntrinsicWidth() != 0 && bd.getIntrinsicHeight() != 0) {
					this.drawable.setBounds(10, 0, logicWidth - 10, (logicWidth - 10) * bd.getIntrinsicHeight() / bd.getIntrinsicWidth());
					setBounds(10, 0, logicWidth - 10, (logicWidth - 10) * bd.getIntrinsicHeight() / bd.getIntrinsicWidth());
				}
			} catch (NullPointerException e) {

			}
			this.setGravity(Gravity.CENTER);
		}
	}
}
