/*
 * Binds one circle project per row: its name, its member count text, and a round image loaded from
 * its path through FinalBitmap, with a bundled loading bitmap as both placeholder and failure
 * image. The whole list can be swapped through setList, which also notifies the list view. Child
 * views are found once per inflated row and cached in a tag holder.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbedex.sport.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.bean.CircleSocietyProjectData;
import qtt.cellcom.com.cn.widget.RoundImageView;

public class CircleSocietyAdapter extends BaseAdapter {

	private List<CircleSocietyProjectData> listItems; // 数据集合
	private LayoutInflater listContainer; // 视图容器
	private FinalBitmap mFinalBitmap;
	/**
	 * Decoded once in the constructor and shared by every row, so no row decodes its own copy.
	 */
	private Bitmap mLoadingBitmap; // 默认图

	public CircleSocietyAdapter(Context context,
			List<CircleSocietyProjectData> listItems) {
		this.listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
		mFinalBitmap = FinalBitmap.create(context);
		mLoadingBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.loading);
	}

	public void setList(List<CircleSocietyProjectData> listItems) {
		// The reference swap and the notify happen in one locked block. The list view then
		// rebuilds its rows from the new list, and getCount reads its size.
		synchronized (this) {
			this.listItems = listItems;
			notifyDataSetChanged();
		}

	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * ListView Item设置
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int selectID = position;
		ListItemView listItemView = null;
		if (convertView == null) {
			// 获取list_item布局文件的视图
			listItemView = new ListItemView();
			convertView = listContainer.inflate(
					R.layout.main_society_listitem, null);

			listItemView.mCircle_number_tv = (TextView) convertView
					.findViewById(R.id.circle_number_tv);

			listItemView.mCircle_project_tv = (TextView) convertView
					.findViewById(R.id.circle_project_tv);

			listItemView.mCircle_project_iv = (RoundImageView) convertView
					.findViewById(R.id.circle_project_iv);

			listItemView.mView1 = convertView.findViewById(R.id.view1);

			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// Read fresh from the current list on every bind, so a list replaced through setList shows
		// up here.
		CircleSocietyProjectData bean = listItems.get(selectID);

		String CgName = bean.getName();
		listItemView.mCircle_project_tv.setText(CgName);

		String number = bean.getNums();
		listItemView.mCircle_number_tv.setText(number);

		String imagPath = bean.getImgPath();
		// A null or empty path shows the loading bitmap directly. This also replaces any image a
		// recycled row was still showing.
		if (!TextUtils.isEmpty(imagPath)) {
			mFinalBitmap.display(listItemView.mCircle_project_iv, imagPath,
					mLoadingBitmap, mLoadingBitmap, false);
		} else {
			listItemView.mCircle_project_iv.setImageBitmap(mLoadingBitmap);
		}
		// Only the first row shows view1; the else resets it on rows that were first before.
		if (position == 0) {
			listItemView.mView1.setVisibility(View.VISIBLE);
		} else {
			listItemView.mView1.setVisibility(View.GONE);
		}

		return convertView;
	}

	public class ListItemView { // 自定义控件集合
		private TextView mCircle_project_tv;

		private TextView mCircle_number_tv;

		private RoundImageView mCircle_project_iv;

		private View mView1;
		
		private View mView;

	}
}
