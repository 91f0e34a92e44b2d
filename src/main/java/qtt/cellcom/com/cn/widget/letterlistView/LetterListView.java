/*
 * Builds a city picker as a FrameLayout holding a ListView, with a column of the letters A to Z
 * laid over its end edge. The list's header shows the located city and a three-column grid with
 * the chosen city, both read from preferences once, when the view is built. Touching or dragging
 * on the letter column maps the touch height to a letter, asks the LetterBaseListAdapter given to
 * setAdapter for that letter's first row, and scrolls the list there. Click listeners are passed
 * through to the header text, the header grid and the list.
 */
package qtt.cellcom.com.cn.widget.letterlistView;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.util.PreferencesUtils;

/**
 * The city list: on top a header with the located city (location_tv, preference "city") and the
 * city now chosen (preference "locationcity"); below, the letter-grouped list; on the right an
 * A-Z bar that jumps the list to a letter.
 */
public class LetterListView extends FrameLayout {

	public interface OnHeaderClickListener {
		void OnClick(View v);
	}

	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	private final ListView listView;
	private final TextView locationTv;
	private final GridView headerGrid;
	/**
	 * Backs the header grid's ArrayAdapter; it holds the chosen city, or nothing when none is
	 * stored.
	 */
	private final List<String> headerItems = new ArrayList<String>();
	private final LinearLayout letterBar;
	private LetterBaseListAdapter<?> adapter;
	private OnHeaderClickListener onHeaderClickListener;

	public LetterListView(Context context) {
		this(context, null);
	}

	public LetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		int pad = (int) (12 * density);

		LinearLayout header = new LinearLayout(context);
		header.setOrientation(LinearLayout.VERTICAL);
		header.setPadding(pad, pad, pad, pad);
		header.addView(label(context, "当前定位城市"));
		locationTv = new TextView(context);
		locationTv.setId(R.id.location_tv);
		locationTv.setTextColor(Color.parseColor("#333333"));
		locationTv.setPadding(0, pad / 2, 0, pad / 2);
		// Read only here, so a city saved later does not appear until a new view is built.
		String city = PreferencesUtils.getString(context, "city");
		locationTv.setText(TextUtils.isEmpty(city) ? "" : city);
		locationTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps do nothing while no listener is set or no located city was stored.
				if (onHeaderClickListener != null && !TextUtils.isEmpty(locationTv.getText())) {
					onHeaderClickListener.OnClick(v);
				}
			}
		});
		header.addView(locationTv);
		header.addView(label(context, "当前选择城市"));
		headerGrid = new GridView(context);
		headerGrid.setNumColumns(3);
		String chosen = PreferencesUtils.getString(context, "locationcity");
		if (!TextUtils.isEmpty(chosen)) {
			headerItems.add(chosen);
		}
		headerGrid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, headerItems));
		// The grid gets a fixed 48dp height.
		header.addView(headerGrid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (48 * density)));

		listView = new ListView(context);
		// Passing false makes the header unselectable; it takes list position 0, which jumpTo
		// accounts for.
		listView.addHeaderView(header, null, false);
		addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		letterBar = new LinearLayout(context);
		letterBar.setOrientation(LinearLayout.VERTICAL);
		letterBar.setGravity(Gravity.CENTER);
		for (int i = 0; i < LETTERS.length(); i++) {
			TextView letter = new TextView(context);
			letter.setText(String.valueOf(LETTERS.charAt(i)));
			letter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			letter.setTextColor(Color.parseColor("#01B8FC"));
			letter.setGravity(Gravity.CENTER);
			// Zero height with weight 1 splits the bar evenly among the 26 letters, which the
			// touch mapping relies on.
			letterBar.addView(letter, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1));
		}
		letterBar.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Each letter owns an equal slice of the bar's height; e.g. on a 520px bar y=130
				// gives 6.5, truncated to 6, the letter G. Indices outside 0..25, from drags past
				// the bar's ends, are ignored.
				int index = (int) (event.getY() / v.getHeight() * LETTERS.length());
				if (index >= 0 && index < LETTERS.length()) {
					jumpTo(LETTERS.charAt(index));
				}
				// Returning true keeps the bar receiving the rest of the gesture, so dragging
				// keeps jumping.
				return true;
			}
		});
		// 24dp wide, pinned to the end edge over the list.
		LayoutParams barParams = new LayoutParams((int) (24 * density), ViewGroup.LayoutParams.MATCH_PARENT,
				Gravity.END);
		addView(letterBar, barParams);
	}

	private static TextView label(Context context, String text) {
		TextView label = new TextView(context);
		label.setText(text);
		label.setTextColor(Color.parseColor("#999999"));
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		return label;
	}

	/**
	 * Does nothing until setAdapter has been called, since the letter index comes from the
	 * adapter.
	 */
	private void jumpTo(char letter) {
		if (adapter == null) {
			return;
		}
		int index = adapter.getIndex(letter);
		if (index >= 0) {
			// Adapter positions exclude the header, so the header count is added; without it the
			// jump would land on the row before the group.
			listView.setSelection(index + listView.getHeaderViewsCount());
		}
	}

	public void setAdapter(LetterBaseListAdapter<?> adapter) {
		this.adapter = adapter;
		listView.setAdapter(adapter);
	}

	public void setOnHeaderClickListener(OnHeaderClickListener listener) {
		this.onHeaderClickListener = listener;
	}

	/** Taps on the cities of the header grid; the item is the city name. */
	public void setOnHeaderItemClickListener(AdapterView.OnItemClickListener listener) {
		headerGrid.setOnItemClickListener(listener);
	}

	/** Taps on list rows; parent.getItemAtPosition(position) gives the row's item. */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}
}
