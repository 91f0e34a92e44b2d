/*
 * Binds one venue activity per row: a logo loaded through Picasso, the venue name, a per-person
 * price, the declaration text, and the entry time. Each row inflates its layout once and caches
 * its child views in a tag holder for reuse. The same stadium drawable serves as the fallback
 * bitmap for rows with no path and as Picasso's placeholder and error image, so a row looks the
 * same in every one of those states.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedex.sport.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.bean.CircleSocietyMovemen;

public class CircleSocietyMovemenAdapter extends BaseAdapter {

	private List<CircleSocietyMovemen> listItems; // 数据集合
	private LayoutInflater listContainer; // 视图容器
	private FinalBitmap mFinalBitmap;
	/**
	 * Decoded from the drawable that Picasso uses as placeholder and error image, so an empty path
	 * and a failed load look alike.
	 */
	private Bitmap loadBitmap;
	/**
	 * Kept so that every bind can reach the Picasso instance through Picasso.with(context).
	 */
	private Context context;

	public CircleSocietyMovemenAdapter(Context context,
			List<CircleSocietyMovemen> listItems) {
		this.listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
		mFinalBitmap = FinalBitmap.create(context);
		this.context = context;
		loadBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.stadium_bg);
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
					R.layout.circle_society_movement_fragment_listitem, null);

			listItemView.mCg_logo_iv = (ImageView) convertView
					.findViewById(R.id.cg_logo_iv);

			listItemView.mCg_name_tv = (TextView) convertView
					.findViewById(R.id.cg_name_tv);

			listItemView.mOrder_price_tv = (TextView) convertView
					.findViewById(R.id.order_price_tv);

			listItemView.mOrder_time_tv = (TextView) convertView
					.findViewById(R.id.order_time_tv);

			listItemView.mCircle_content_tv = (TextView) convertView
					.findViewById(R.id.circle_content_tv);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		CircleSocietyMovemen bean = listItems.get(selectID);

		String CgName = bean.getImgPath();
		// Rows without an image path cancel a load still pending on the reused row and get the
		// fallback bitmap directly.
		if (TextUtils.isEmpty(CgName)) {
			Picasso.with(context).cancelRequest(listItemView.mCg_logo_iv);
			listItemView.mCg_logo_iv.setImageBitmap(loadBitmap);
		} else {
			// Picasso ties the request to the target view, so a later request on the same recycled
			// view replaces this one.
			Picasso.with(context).load(CgName)
					.placeholder(R.drawable.stadium_bg)
					.error(R.drawable.stadium_bg)
					.into(listItemView.mCg_logo_iv);
		}

		String logo = bean.getCgName();
		listItemView.mCg_name_tv.setText(logo);

		// The price is shown with a per-person suffix. A null value is concatenated as the text
		// null.
		String time = bean.getPrice();
		listItemView.mOrder_price_tv.setText(time + "元/人");

		String content = bean.getDeclaration();
		// All spaces and newlines are removed, so the declaration reads as one run of text. When
		// it is empty or null, the text view is cleared.
		if (!TextUtils.isEmpty(content)) {
			// replaceAll takes a regular expression, but a single space has no special meaning in
			// one, so this removes every space. Tabs and carriage returns remain.
			content = content.replaceAll(" ", "");
			content = content.replace("\n", "");
			listItemView.mCircle_content_tv.setText(content);
		} else {
			listItemView.mCircle_content_tv.setText("");
		}

		String price = bean.getOpenDate();
		// The open date is concatenated unchanged, so a null date shows as the text null.
		listItemView.mOrder_time_tv.setText("进场时间：" + price);

		return convertView;
	}

	public final class ListItemView { // 自定义控件集合
		private ImageView mCg_logo_iv;

		private TextView mCg_name_tv;

		private TextView mOrder_price_tv;

		private TextView mOrder_time_tv;

		private TextView mCircle_content_tv;

	}
}
