/*
 * Binds event entries into cards showing time, title, address, price, a status badge and a
 * picture. Each card's picture is sized when the row is inflated: it takes the full screen width,
 * and its height is 0.579 of that width. Picasso loads the picture with the loading drawable as
 * placeholder and error image. A card with no picture cancels any pending load and shows the
 * decoded loading bitmap. setmCalInterface stores a CalInterface callback.
 */
package qtt.cellcom.com.cn.adapter;

import android.annotation.SuppressLint;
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
import com.squareup.picasso.Picasso;

import java.util.List;

import qtt.cellcom.com.cn.bean.SshdInfoList;
import qtt.cellcom.com.cn.util.ScreenUtils;
import qtt.cellcom.com.cn.widget.RoundImageView;

public class SshdAdapter2 extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
    private List<SshdInfoList> list;

	/**
	 * Decoded once and reused for every card without a picture.
	 */
	private Bitmap loadBitmap;

	public CalInterface mCalInterface;

	public SshdAdapter2(Context context, List<SshdInfoList> list) {
		mContext = context;
        this.list = list;
		mInflater = LayoutInflater.from(context);
		loadBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.loading);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
        return list.get(position);
    }

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {

			holder = new Holder();
			convertView = mInflater.inflate(R.layout.sshd_listitem2, null);

			holder.timetv = (TextView) convertView.findViewById(R.id.time_tv);
			holder.titletv = (TextView) convertView.findViewById(R.id.title_tv);
			holder.addresstv = (TextView) convertView.findViewById(R.id.address_tv);
			holder.statustv = (TextView) convertView.findViewById(R.id.status_tv);
			holder.competitionPictruerv = (RoundImageView) convertView
					.findViewById(R.id.competition_pictrue_rv);

			//按屏幕宽度设定图片宽高
			int width =ScreenUtils.getScreenWidth(parent.getContext());
			// The existing params object is changed in place while the row is being inflated, e.g.
			// width 1080 gives height (int)(1080 × 0.579) = 625.
			ViewGroup.LayoutParams params = holder.competitionPictruerv.getLayoutParams();
			params.width = width;
			params.height = (int)(width * 0.579);
			holder.price_tv = (TextView) convertView.findViewById(R.id.price_tv);

			convertView.setTag(holder);
		} else {

			holder = (Holder) convertView.getTag();
		}

		SshdInfoList sshdInfoList = list.get(position);
		// Week and time section are joined with two spaces.
		holder.timetv.setText(sshdInfoList.getWeek() + "  " + sshdInfoList.getTimeSection());

		holder.titletv.setText(sshdInfoList.getEventName());

		// An empty price hides the view. A price that parses to zero, such as "0" or "0.00", shows
		// 免费 (free); any other price shows the raw string after "¥ ".
		if(TextUtils.isEmpty(sshdInfoList.getPrice())) {
			holder.price_tv.setVisibility(View.GONE);
		} else {
			if(0f == Float.parseFloat(sshdInfoList.getPrice()) ){
				holder.price_tv.setText("免费");
			} else {
				holder.price_tv.setText("¥ "+sshdInfoList.getPrice());
			}

			holder.price_tv.setVisibility(View.VISIBLE);
		}

		holder.addresstv.setText(sshdInfoList.getAddress());
		String status = sshdInfoList.getStatus();
		// Status "1" gets lable_tag6 and "3" gets lable_green; every other value, null included,
		// falls through to lable_gray.
		if ("1".equals(status)) {
			holder.statustv.setBackground(mContext.getResources().getDrawable(R.drawable.lable_tag6));
		} else if ("2".equals(status)) {
			holder.statustv.setBackground(mContext.getResources().getDrawable(R.drawable.lable_gray));
		} else if ("3".equals(status)) {
			holder.statustv.setBackground(mContext.getResources().getDrawable(R.drawable.lable_green));
		} else if ("4".equals(status)) {
			holder.statustv.setBackground(mContext.getResources().getDrawable(R.drawable.lable_gray));
		} else if ("5".equals(status)) {
			holder.statustv.setBackground(mContext.getResources().getDrawable(R.drawable.lable_gray));
		}else {
			holder.statustv.setBackground(mContext.getResources().getDrawable(R.drawable.lable_gray));
		}

		String statusstr = sshdInfoList.getStatusStr();
		// An empty status text hides the badge. Newlines are stripped, so "A\nB" shows as "AB".
		if(TextUtils.isEmpty(statusstr)){
			holder.statustv.setVisibility(View.GONE);
		}else{
			if(statusstr.contains("\n")){
				holder.statustv.setText(statusstr.replace("\n", ""));
			}else{
				holder.statustv.setText(statusstr);
			}
			holder.statustv.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(sshdInfoList.getPic())) {
			Picasso.with(mContext).load(sshdInfoList.getPic()).placeholder(R.drawable.loading).error(R.drawable.loading).into(holder.competitionPictruerv);
		} else {
			// Cancelling stops a load still pending for a previous item on this recycled view from
			// overwriting the loading bitmap.
			Picasso.with(mContext).cancelRequest(holder.competitionPictruerv);
			holder.competitionPictruerv.setImageBitmap(loadBitmap);
		}
		return convertView;
	}

	private class Holder {
		public TextView timetv;
		public TextView titletv;
		public TextView addresstv;
		public TextView statustv;
		public RoundImageView competitionPictruerv;
		public TextView price_tv;
	}


	public void setmCalInterface(CalInterface calInterface) {
		this.mCalInterface = calInterface;
	}

	/**
	 * The callback takes the list position of the event it concerns.
	 */
	public interface CalInterface {
		void competitionEnroll(int position);
	}
}
