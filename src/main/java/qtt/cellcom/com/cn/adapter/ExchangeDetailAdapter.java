/*
 * Shows a list of exchange records, each row holding a picture, a formatted creation date, a name
 * and the cost shown as a deduction. Rows are recycled through a ListItemView holder kept in the
 * view tag. Pictures load through FinalBitmap, using the two placeholder bitmaps decoded once in
 * the constructor.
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

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.bean.ExchangeDetailData;
import qtt.cellcom.com.cn.util.ContextUtil;
import qtt.cellcom.com.cn.util.TimeUtils;

public class ExchangeDetailAdapter extends BaseAdapter {
	private LayoutInflater listContainer;
	private List<ExchangeDetailData> listItems;
	private FinalBitmap mFinalBitmap;
	private Context context;
	private Bitmap loadingBitmap;
	private Bitmap laodfailBitmap;

	public ExchangeDetailAdapter(Context context, List<ExchangeDetailData> listItem) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.listItems = listItem;
		mFinalBitmap = FinalBitmap.create(context);
		// Decoded once here and shared by every row, instead of being decoded on each bind.
		loadingBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.loading);
		laodfailBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.loading);
	}

	@Override
	public int getCount() {
		// Equal to the list size, so an empty list gives zero rows.
		return listItems.size() > 0 ? listItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for an empty list. With items present, an out-of-range position still
		// throws.
		return listItems.size() > 0 ? listItems.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.grzx_hyjf_exchange_item, null);
			listItemView.datetv = (TextView) convertView.findViewById(R.id.datetv);
			listItemView.nametv = (TextView) convertView.findViewById(R.id.nametv);
			listItemView.scroetv = (TextView) convertView.findViewById(R.id.scroetv);
			listItemView.pictureiv = (ImageView) convertView.findViewById(R.id.pictureiv);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		ExchangeDetailData info = listItems.get(position);
		// With no URL, the failure bitmap is set directly without calling FinalBitmap, which also
		// replaces any picture left on a recycled row.
		if (TextUtils.isEmpty(info.getPicUrl())) {
			listItemView.pictureiv.setImageBitmap(laodfailBitmap);
		} else {
			// Target size handed to FinalBitmap: 90 and 85 passed through ContextUtil.dip2px for
			// this device.
			int width = ContextUtil.dip2px(context, 90);
			int height = ContextUtil.dip2px(context, 85);
			mFinalBitmap.display(listItemView.pictureiv, info.getPicUrl(), width, height, loadingBitmap,
					laodfailBitmap, true);
		}

		listItemView.datetv.setText(TimeUtils.getYyr(info.getCreateDate()));
		listItemView.nametv.setText(info.getCashName());
		// The cost is shown with a leading minus sign, so a cost of 50 reads "-50".
		listItemView.scroetv.setText("-" + info.getCashCost());
		return convertView;
	}

	public final class ListItemView {
		private TextView datetv;
		private TextView nametv;
		private TextView scroetv;
		private ImageView pictureiv;
	}

}
