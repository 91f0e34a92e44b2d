/*
 * Renders a list of form fields, choosing one of four row layouts per item, and writes what the
 * user types straight back into the EventFieldList objects, so the caller's list ends up holding
 * the entered values. An item with field code "id" gets an empty placeholder view. Field type "3"
 * gets a tappable text row that forwards taps to the registered CalInterface. All other items get
 * editable rows. Each EditText keeps its current TextWatcher in its tag, so a recycled row can
 * drop the watcher of the item it showed before.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedex.sport.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.bean.EventFieldList;

public class EventFieldAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<EventFieldList> list;
	private FinalBitmap finalBitmap;
	/**
	 * Receives taps on text-style rows. While it is null those taps do nothing. It is public and
	 * can also be set through setOnCalInterface.
	 */
	public CalInterface mCalInterface;

	private Context context;

	public EventFieldAdapter(Context context, List<EventFieldList> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		finalBitmap = FinalBitmap.create(context);
		this.context = context;
	}

	/**
	 * Four types, matching the values 0 to 3 that getItemViewType returns, so the list only
	 * recycles a row into a row of the same layout and holder class.
	 */
	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * The field code is checked first, so an "id" item becomes type 3 whatever its field type.
	 * Otherwise field type "3" maps to 2, "2" maps to 1, and anything else, including null, maps
	 * to 0. Types 1 and 0 are both editable but use different holder classes, so they must stay
	 * separate types or the tag casts below would fail.
	 */
	@Override
	public int getItemViewType(int position) {
		EventFieldList info = list.get(position);
		if ("id".equals(info.getFieldCode())) {
			return 3;
		}
		if ("3".equals(info.getFieldType())) {
			return 2;
		} else if ("2".equals(info.getFieldType())) {
			return 1;
		}
		return 0;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Every case below casts convertView's tag to its own holder class, which holds only
		// because recycled views arrive with the same type.
		int type = getItemViewType(position);
		ListItemView0 eview = null;
		ListItemView1 tview = null;
		ListItemView2 sview = null;
		View localView;
		EventFieldList info;

		switch (type) {
		case 0:
			if (convertView == null) {
				eview = new ListItemView0();
				localView = inflater.inflate(
						R.layout.enroll_field_listitem, null);
				eview.icon_iv = (ImageView) localView
						.findViewById(R.id.icon_iv);
				eview.content_et = (EditText) localView
						.findViewById(R.id.content_et);
				localView.setTag(eview);
			} else {
				eview = (ListItemView0) convertView.getTag();
				localView = convertView;
			}

			info = list.get(position);
			finalBitmap.display(eview.icon_iv, info.getFieldImage());
			// 设置EditText的显示
			final EventFieldList info1 = info;
			// A recycled EditText still carries the watcher bound to its previous item. It is
			// removed before setText so the new item's text is not written into that earlier item.
			if (eview.content_et.getTag() instanceof TextWatcher) {
				eview.content_et
						.removeTextChangedListener((TextWatcher) eview.content_et
								.getTag());
			}
			// The text is cleared explicitly because a recycled row may still show another item's
			// input. The field name then shows as the hint.
			if (TextUtils.isEmpty(info.getFieldValue())) {
				eview.content_et.setText("");
				eview.content_et.setHint(info.getFieldName());
			} else {
				eview.content_et.setText(info.getFieldValue());
			}

			// Bound to info1, the item at this position, so each edit updates that item's value.
			// An emptied box stores an empty string, not null.
			TextWatcher watcher = new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// 内容改变后写回字段值
					if (TextUtils.isEmpty(s)) {
						info1.setFieldValue("");
					} else {
						info1.setFieldValue(s.toString());
					}
				}
			};
			// 保存监听器，复用时先移除，防止数据错乱
			eview.content_et.addTextChangedListener(watcher);
			eview.content_et.setTag(watcher);
			break;

		case 2:

			if (convertView == null) {
				tview = new ListItemView1();
				localView = inflater.inflate(
						R.layout.enroll_field_listitem1, null);
				tview.icon_iv = (ImageView) localView
						.findViewById(R.id.icon_iv);
				tview.content_tv = (TextView) localView
						.findViewById(R.id.content_tv);
				localView.setTag(tview);
			} else {
				tview = (ListItemView1) convertView.getTag();
				localView = convertView;
			}

			info = list.get(position);
			finalBitmap.display(tview.icon_iv, info.getFieldImage());

			// Same display rule as the editable rows, but nothing is written back, because this
			// row is never edited in place.
			if (TextUtils.isEmpty(info.getFieldValue())) {
				tview.content_tv.setText("");
				tview.content_tv.setHint(info.getFieldName());
			} else {
				tview.content_tv.setText(info.getFieldValue());
			}

			// A new listener replaces the row's old one on each bind. When tapped, it fetches the
			// item by the captured position and hands it, along with the tapped view, to the
			// interface.
			tview.content_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mCalInterface != null) {
						mCalInterface.showPopupWindow(v, list.get(position));
					}
				}
			});
			break;
		// 占位用的，没有数据
		case 3:
			// Type 3 ignores convertView and returns a fresh empty View each time, so none of the
			// item's data is shown.
			View dw = new View(context);
			return dw;
		// Type 1 lands here. It follows the same flow as type 0, but uses the second editable
		// layout and the ListItemView2 holder.
		default:
			if (convertView == null) {
				sview = new ListItemView2();
				localView = inflater.inflate(
						R.layout.enroll_field_listitem2, null);
				sview.icon_iv = (ImageView) localView
						.findViewById(R.id.icon_iv);
				sview.content_et = (EditText) localView
						.findViewById(R.id.content_et);
				localView.setTag(sview);
			} else {
				sview = (ListItemView2) convertView.getTag();
				localView = convertView;
			}

			info = list.get(position);
			finalBitmap.display(sview.icon_iv, info.getFieldImage());

			// 设置EditText的显示
			final EventFieldList sinfo = info;
			if (sview.content_et.getTag() instanceof TextWatcher) {
				sview.content_et
						.removeTextChangedListener((TextWatcher) sview.content_et
								.getTag());
			}
			if (TextUtils.isEmpty(info.getFieldValue())) {
				sview.content_et.setText("");
				sview.content_et.setHint(info.getFieldName());
			} else {
				sview.content_et.setText(info.getFieldValue());
			}

			TextWatcher swatcher = new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
										  int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
											  int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// 内容改变后写回字段值
					if (TextUtils.isEmpty(s)) {
						sinfo.setFieldValue("");
					} else {
						sinfo.setFieldValue(s.toString());
					}
				}
			};
			// 保存监听器，复用时先移除，防止数据错乱
			sview.content_et.addTextChangedListener(swatcher);
			sview.content_et.setTag(swatcher);
		}

		// Types 0, 1 and 2 return their inflated or recycled row here, since type 3 has already
		// returned.
		return localView;
	}

	/**
	 * Each layout has its own holder class, stored in the row's tag, so recycled rows skip
	 * findViewById.
	 */
	public class ListItemView0 {
		private ImageView icon_iv;
		private EditText content_et;
	}

	public class ListItemView1 {
		private ImageView icon_iv;
		private TextView content_tv;
	}
	public class ListItemView2 {
		private ImageView icon_iv;
		private EditText content_et;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Called with the tapped text view and its item when a type 2 row is clicked.
	 */
	public interface CalInterface {
		public void showPopupWindow(View v, EventFieldList eventFieldList);
	}

	public void setOnCalInterface(CalInterface calInterface) {
		this.mCalInterface = calInterface;
	}

}
