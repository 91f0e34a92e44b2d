/*
 * Shows a drop-down PopupWindow holding one category list, built from the popupwindowdialog layout
 * when the object is constructed. Callers fill the list with setListCategorys, register an
 * ItemCallback, then open the window with show or showAsDropDown. Tapping a row passes its
 * position and Categorys to the callback, then closes the window. Taps on the blank area or
 * outside the window also close it. setListViewHeightBasedOnChildren separately sizes any ListView
 * to fit its rows.
 */
package qtt.cellcom.com.cn.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.adapter.CategoryMenuAdapter;
import qtt.cellcom.com.cn.bean.Categorys;

/**
 * 弹出类似于Dialog的窗口
 */

public class PoPupWindowDialog {
	private Context mContext = null;
	/**
	 * Optional; while null, a row tap only closes the window.
	 */
	private ItemCallback itemCallback = null;
	private List<Categorys> listLeftCategory = null, listRightCategory = null;
	private CategoryMenuAdapter leftAdapter = null, rightAdapter = null;
	private String type;

	private PopupWindow popupWindow = null;
	private LinearLayout layRight = null, layBlank = null;
	private ListView lvLeftMenu = null, lvRightMenu = null;

	public interface ItemCallback {
		void itemClickListener(int position, Categorys cate);
	}

	public void setItemCallback(ItemCallback callback) {
		itemCallback = callback;
	}

	public PoPupWindowDialog(Context context, String type) {
		mContext = context;
		listLeftCategory = new ArrayList<Categorys>();
		listRightCategory = new ArrayList<Categorys>();
		// Stored before initView so that its "Area" check can turn off the count display on the
		// left adapter.
		this.type = type;
		initView();
		// Must run after initView, because id_lay_relative is only assigned there.
		initListener();
	}

	private void initListener() {
		id_lay_relative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dimissDialog();
			}
		});
	}

	public PoPupWindowDialog(Context context, List<Categorys> listCategory) {
		mContext = context;
		listLeftCategory = new ArrayList<Categorys>();
		listRightCategory = new ArrayList<Categorys>();
		// type stays null here, so the Area check does not apply, and initListener is not called,
		// so taps on id_lay_relative get no listener.
		initView();
		if (listCategory != null)
			setListCategorys(listCategory);
	}

	public void setListCategorys(List<Categorys> list) {
		if (list != null && list.size() >= 0) {
			// The left adapter was built with this same list object in initView, so the list is
			// refilled in place and the adapter is then notified.
			listLeftCategory.clear();
			for (int i = 0, len = list.size(); i < len; i++) {
				listLeftCategory.add(list.get(i));
			}
		}
		// Relies on initView having created leftAdapter, which both constructors do before this
		// can be called.
		leftAdapter.notifyDataSetChanged();
	}

	private RelativeLayout id_lay_relative;

	private void initView() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.popupwindowdialog, null);
		id_lay_relative = (RelativeLayout) v.findViewById(R.id.id_lay_relative);
		layBlank = (LinearLayout) v.findViewById(R.id.id_lay_blank);
		layBlank.setOnClickListener(onclickListener);
		lvLeftMenu = (ListView) v.findViewById(R.id.id_lv_leftmenu);
		lvLeftMenu.setDivider(null);
		leftAdapter = new CategoryMenuAdapter(mContext, listLeftCategory);
		rightAdapter = new CategoryMenuAdapter(mContext, listRightCategory);
		if ("Area".equals(type)) {
			leftAdapter.setShowNumFlag(false);
		}
		lvLeftMenu.setAdapter(leftAdapter);
		lvLeftMenu.setOnItemClickListener(itemClickListener);
		popupWindow = new PopupWindow(mContext);
		// A background drawable lets the focusable and outside-touchable settings below close the
		// window on the back key or a tap outside it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setContentView(v);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
	}

	/**
	 * 显示类似于Dialog悬浮框
	 */
	public void show(View parent, int x, int xoff, int yoff, boolean isShowNum) {
		// Replaces whatever the Area check set in initView.
		leftAdapter.setShowNumFlag(isShowNum);
		popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.showAsDropDown(parent, xoff, yoff);
	}

	/**
	 * 显示类似于Dialog悬浮框
	 */
	public void showAsDropDown(View anchor, int xoff, int yoff, int w, int h) {
		popupWindow.setHeight(h);
		popupWindow.setWidth(w);
		popupWindow.showAsDropDown(anchor, xoff, yoff);
	}

	/**
	 * 隐藏Dialog
	 */
	private void dimissDialog() {
		if (popupWindow != null && popupWindow.isShowing())
			popupWindow.dismiss();
	}

	private android.view.View.OnClickListener onclickListener = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dimissDialog();
		}
	};

	// 点击列表
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (itemCallback != null) {
				// The position indexes listLeftCategory directly because that list backs the
				// adapter; the callback runs before the window closes.
				itemCallback.itemClickListener(position, listLeftCategory.get(position));
			}
			dimissDialog();
		}
	};

	public int setListViewHeightBasedOnChildren(ListView listView) {// 传入该listView
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// Without an adapter, the layout is left unchanged and a fixed 100 is returned.
			return 100;
		} // 判断当前该listView是否有子项
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// A spec of 0 is MeasureSpec.UNSPECIFIED with size 0, so each row reports its natural
			// height, not one limited by the list's size.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight(); // 累加listItem的高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows, hence count minus one; three 40 px rows with a 2 px
		// divider give 120 + 4 = 124.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1)); // 设置listView高度
		listView.setLayoutParams(params);
		// Returns the new height plus 20, which is 144 in the example above.
		return params.height + 20;
	}
}
