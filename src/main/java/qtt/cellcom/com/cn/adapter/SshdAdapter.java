/*
 * Supplies ListView cards for a list of event records, inflated from sshd_listitem and reused
 * through a Holder kept in each row's tag. Each card shows the title, the address, the date part
 * of the start time, and a picture. The picture is loaded with FinalBitmap, resolving relative
 * paths against FlowConsts.IMG_URL, and a placeholder is shown when the record has no image.
 * getItem returns the record at a position, and getItemId returns the position itself.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedex.sport.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.bean.SshdInfo;
import qtt.cellcom.com.cn.net.FlowConsts;
import qtt.cellcom.com.cn.util.SyncImageLoader2;

public class SshdAdapter extends BaseAdapter{
	private List<SshdInfo> list;
	private Context ctx;
	private LayoutInflater mInflater;
	private DisplayMetrics dm;
	private SyncImageLoader2 syncImageLoader2;
	private FinalBitmap finalBitmap;
	
	public SshdAdapter(Context ctx, List<SshdInfo> list) {
		super();
		this.ctx = ctx;
		this.list = list;
		mInflater = LayoutInflater.from(ctx);
		dm = ctx.getResources().getDisplayMetrics();
		syncImageLoader2 = new SyncImageLoader2();
		finalBitmap = FinalBitmap.create(ctx);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is just the position, so it changes whenever items before it are added or
		// removed.
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// The child views are found only when a row is first inflated. A recycled row reuses the
		// references cached in its Holder.
		if(convertView == null){
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.sshd_listitem, null);
			holder.id_tv_title = (TextView)convertView.findViewById(R.id.id_tv_title);
			holder.id_img_bg = (ImageView)convertView.findViewById(R.id.id_img_bg);
			holder.id_tv_address = (TextView)convertView.findViewById(R.id.id_tv_address);
			holder.id_tv_sport = (TextView)convertView.findViewById(R.id.id_tv_sport);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		SshdInfo match = list.get(position);
		holder.id_tv_title.setText(match.getTitle());
		holder.id_tv_address.setText(match.getEventsAddress());
		String time=match.getEventsStart();
		// A null start time is shown as "比赛时间:待定".
		if(time!=null){
		// Keeps only the text before the first space, so "yyyy-MM-dd HH:mm" shows "yyyy-MM-dd". A
		// non-null time with no space is shown whole.
		holder.id_tv_sport.setText("比赛时间:"+(time.indexOf(" ")<0?time:time.substring(0, time.indexOf(" "))));
		}else{
			holder.id_tv_sport.setText("比赛时间:待定");
		}
	
		// A relative path such as "a/b.jpg" becomes FlowConsts.IMG_URL + "a/b.jpg". A path
		// containing an http or https scheme is used as is.
		if(!TextUtils.isEmpty(match.getHotImages())){
			String url = match.getHotImages();
			// Relative image paths are resolved against the image server
			if(!url.contains("http://") && !url.contains("https://")){
				url = FlowConsts.IMG_URL + url;
			}
			finalBitmap.display(holder.id_img_bg, url);
		}else{
			// Clearing the drawable matters for recycled rows, which would otherwise still show
			// the previous record's picture over the loading_failed background.
			holder.id_img_bg.setImageDrawable(null);
			Drawable drawable =  ctx.getResources().getDrawable(R.drawable.loading_failed);
			holder.id_img_bg.setBackgroundDrawable(drawable);
		}
		
		
		return convertView;
	}
	
	/**
	 * Caches the four child views of one card so that getView can refill a recycled row directly.
	 */
	private class Holder
	{
		ImageView id_img_bg;
		TextView id_tv_title,id_tv_address,id_tv_sport;
	}

}
