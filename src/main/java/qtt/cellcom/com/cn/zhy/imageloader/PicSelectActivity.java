/*
 * Shows the pictures from MediaStore's external images in a three-column grid, newest modified
 * first, and keeps the paths that were tapped in the order they were tapped. loadImages fills
 * imagePaths once in onCreate. PicAdapter builds each cell from imagePaths and marks the chosen
 * ones with their number in the selection. The done button in the top bar shows the count and
 * maximum, and sets the result to the chosen paths; the back button and the back key finish with
 * no result set.
 */
package qtt.cellcom.com.cn.zhy.imageloader;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks up to "maxvalue" pictures (default 1) from the phone's images, newest first. "完成"
 * returns the chosen file paths as an ArrayList&lt;String&gt; under "value"; back returns nothing.
 */
public class PicSelectActivity extends Activity {

	private final List<String> imagePaths = new ArrayList<String>();
	/**
	 * Chosen paths in tap order; a path's index plus one is the number on its cell.
	 */
	private final ArrayList<String> selected = new ArrayList<String>();
	private int maxValue;
	private TextView doneTv;
	private PicAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing, zero or negative extra becomes 1.
		maxValue = Math.max(1, getIntent().getIntExtra("maxvalue", 1));
		float density = getResources().getDisplayMetrics().density;

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.BLACK);

		LinearLayout bar = new LinearLayout(this);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(Color.parseColor("#01B8FC"));
		int pad = (int) (12 * density);
		TextView backTv = barText("返回", pad);
		backTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bar.addView(backTv);
		TextView titleTv = barText("选择图片", pad);
		titleTv.setGravity(Gravity.CENTER);
		bar.addView(titleTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		doneTv = barText("", pad);
		doneTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nothing chosen, the screen stays open and nothing is returned. The result
				// gets a copy of the list.
				if (selected.isEmpty()) {
					Toast.makeText(PicSelectActivity.this, "请选择图片", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent data = new Intent();
				data.putExtra("value", new ArrayList<String>(selected));
				setResult(RESULT_OK, data);
				finish();
			}
		});
		bar.addView(doneTv);
		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

		GridView gridView = new GridView(this);
		gridView.setNumColumns(3);
		int spacing = (int) (2 * density);
		gridView.setHorizontalSpacing(spacing);
		gridView.setVerticalSpacing(spacing);
		adapter = new PicAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = imagePaths.get(position);
				// Tapping a chosen picture removes it and renumbers the rest: with A, B and C
				// chosen, removing A makes B number 1 and C number 2. A new picture is added only
				// while fewer than maxValue are chosen; otherwise a toast names the limit.
				if (selected.contains(path)) {
					selected.remove(path);
				} else if (selected.size() < maxValue) {
					selected.add(path);
				} else {
					Toast.makeText(PicSelectActivity.this, "最多选择" + maxValue + "张图片", Toast.LENGTH_SHORT).show();
				}
				updateDone();
				adapter.notifyDataSetChanged();
			}
		});
		// Height 0 with weight 1 lets the grid take whatever the 48 dp bar leaves.
		root.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		// Runs after the adapter exists, because loadImages notifies it.
		loadImages();
		updateDone();
	}

	private TextView barText(String text, int pad) {
		TextView textView = new TextView(this);
		textView.setText(text);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textView.setPadding(pad, pad, pad, pad);
		return textView;
	}

	private void updateDone() {
		doneTv.setText("完成(" + selected.size() + "/" + maxValue + ")");
	}

	private void loadImages() {
		imagePaths.clear();
		// Only the file path column is read, newest modified first.
		String[] projection = { MediaStore.Images.Media.DATA };
		// try-with-resources closes the cursor; a null cursor is skipped both by the statement and
		// by the check below.
		try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
			if (cursor != null) {
				int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				while (cursor.moveToNext()) {
					String path = cursor.getString(column);
					// Rows with no path, or whose file is gone, are skipped, so the grid lists
					// only files present at query time.
					if (path != null && new File(path).exists()) {
						imagePaths.add(path);
					}
				}
			}
		} catch (SecurityException e) {
			Toast.makeText(this, "无法读取相册", Toast.LENGTH_SHORT).show();
		}
		adapter.notifyDataSetChanged();
	}

	private class PicAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imagePaths.size();
		}

		@Override
		public Object getItem(int position) {
			return imagePaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Cells are reused, and a new one is built only when there is none to reuse. The code
			// below relies on child 0 being the picture and child 1 the number mark.
			FrameLayout cell = (FrameLayout) convertView;
			if (cell == null) {
				float density = getResources().getDisplayMetrics().density;
				cell = new FrameLayout(PicSelectActivity.this);
				cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						(int) (110 * density)));
				ImageView imageView = new ImageView(PicSelectActivity.this);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				cell.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				TextView mark = new TextView(PicSelectActivity.this);
				mark.setTextColor(Color.WHITE);
				mark.setBackgroundColor(Color.parseColor("#01B8FC"));
				mark.setGravity(Gravity.CENTER);
				int size = (int) (22 * density);
				cell.addView(mark, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
			}
			ImageView imageView = (ImageView) cell.getChildAt(0);
			TextView mark = (TextView) cell.getChildAt(1);
			String path = imagePaths.get(position);
			// fit() waits until the image view has its size and then loads the file scaled to it,
			// cropped to fill.
			Picasso.with(PicSelectActivity.this).load(new File(path)).fit().centerCrop().into(imageView);
			// index is -1 when the picture is not chosen: the mark hides, and colour 0 is
			// transparent, which leaves the picture as it is. A chosen cell shows its number and
			// is darkened by a 0x66 black overlay.
			int index = selected.indexOf(path);
			mark.setVisibility(index >= 0 ? View.VISIBLE : View.GONE);
			mark.setText(String.valueOf(index + 1));
			imageView.setColorFilter(index >= 0 ? 0x66000000 : 0);
			return cell;
		}
	}
}
