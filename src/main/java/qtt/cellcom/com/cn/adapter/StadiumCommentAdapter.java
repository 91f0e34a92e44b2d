/*
 * Renders a list of Commencement reviews as rows in an AdapterView. getView inflates
 * main_cg_comment_item once per recycled view, caches its children in a ViewHolder, then fills in
 * the name, text, avatar, photo grid, date, like count and a five-star score from the item at that
 * position. Each of these is reset on every bind, because a recycled row keeps whatever the
 * previous item set. The backing list is the caller's own, and setList swaps it and refreshes the
 * view.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedex.sport.R;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.bean.Commencement;
import qtt.cellcom.com.cn.bean.CommencementList;
import qtt.cellcom.com.cn.bean.Image;
import qtt.cellcom.com.cn.util.RegExpValidator;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.widget.CircleImageView;
import qtt.cellcom.com.cn.widget.gridview.FeedGridView;
import qtt.cellcom.com.cn.widget.gridview.FeedPhotoModel;

/**
 * Holds no copy of the list: getCount, getItem and getView read the caller's list directly, so
 * changes to it must be followed by notifyDataSetChanged or setList.
 */
public class StadiumCommentAdapter extends BaseAdapter {
	private Context mContext;
	private List<Commencement> infos;
	private LayoutInflater inflater;
	private FinalBitmap mFinalBitmap;
	/**
	 * Decoded once from R.drawable.photo and reused as the avatar whenever an item has no image
	 * URL.
	 */
	private Bitmap loadBitmap;
	public StadiumCommentAdapter(Context context, List<Commencement> infos) {
			this.mContext=context;
			inflater = LayoutInflater.from(mContext);
			this.infos = infos;
			mFinalBitmap = FinalBitmap.create(mContext);
			loadBitmap = BitmapFactory.decodeResource(
					mContext.getResources(), R.drawable.photo);
	}

	/**
	 * Replaces the backing list and asks the attached view to redraw; the lock is the adapter
	 * itself, so it only orders callers that also synchronize on it.
	 */
	public void setList(List<Commencement> list ){
		synchronized (this) {
			this.infos=list;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids do not follow items when the list changes.
		return position;
	}

	/**
	 * Cache of one row's child views, stored as the row's tag so findViewById runs only when a row
	 * is first inflated.
	 */
	static class ViewHolder {
		private TextView id_tv_name,id_tv_content,join_time_tv,id_tv_count;
		private CircleImageView id_img_photo;
		private TextView id_cg_comment_date;
		private ImageView id_img_star1,id_img_star2,id_img_star3,id_img_star4,id_img_star5;
		private ImageView zaniv,pliv;
		private LinearLayout appraisell;
		private FeedGridView mFeedGridView;
		/**
		 * Background zaniv had when inflated, kept so a recycled row can drop the liked drawable
		 * again.
		 */
		private Drawable zanDefault;

	}

	@SuppressWarnings("static-access")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means there is no row to recycle, so inflate and look up every child
		// once; otherwise the holder comes back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.main_cg_comment_item, null);
			viewHolder = new ViewHolder();
			viewHolder.id_tv_name = (TextView) convertView
					.findViewById(R.id.id_tv_name);
			viewHolder.id_img_photo = (CircleImageView) convertView
					.findViewById(R.id.id_img_photo);
			viewHolder.id_cg_comment_date = (TextView) convertView
					.findViewById(R.id.id_cg_comment_date);
			viewHolder.join_time_tv = (TextView) convertView
					.findViewById(R.id.join_time_tv);
			viewHolder.id_tv_content = (TextView) convertView
					.findViewById(R.id.id_tv_content);
			viewHolder.zaniv = (ImageView) convertView.findViewById(R.id.zaniv);
			viewHolder.id_tv_count = (TextView) convertView
					.findViewById(R.id.id_tv_count);
			
			viewHolder.pliv = (ImageView) convertView.findViewById(R.id.pliv);
			viewHolder.zaniv = (ImageView) convertView.findViewById(R.id.zaniv);
			viewHolder.pliv = (ImageView) convertView.findViewById(R.id.pliv);
			viewHolder.appraisell= (LinearLayout) convertView.findViewById(R.id.appraise_ll);
			viewHolder.zanDefault = viewHolder.zaniv.getBackground();
			viewHolder.mFeedGridView=(FeedGridView) convertView.findViewById(R.id.photo_gv);
			viewHolder.id_img_star1 = (ImageView) convertView.findViewById(R.id.id_img_star1);
			viewHolder.id_img_star2 = (ImageView) convertView.findViewById(R.id.id_img_star2);
			viewHolder.id_img_star3 = (ImageView) convertView.findViewById(R.id.id_img_star3);
			viewHolder.id_img_star4 = (ImageView) convertView.findViewById(R.id.id_img_star4);
			viewHolder.id_img_star5 = (ImageView) convertView.findViewById(R.id.id_img_star5);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A null or empty name shows a fixed anonymous label instead.
		String  commentUsername =infos.get(position).getCommentUsername();
		if (!TextUtils.isEmpty(commentUsername)) {
			if(RegExpValidator.IsHandset(commentUsername)){
				// str1 is the first three characters, and str2 is everything from index 7 on. For
				// example, "12345678901" becomes "123" + "****" + "8901" = "123****8901". This
				// only runs when RegExpValidator.IsHandset accepts the name.
				String str1= commentUsername.substring(0, commentUsername.length() - commentUsername.substring(3).length());
				String str2= commentUsername.substring(7);
				commentUsername=str1+"****"+str2;
			}
			viewHolder.id_tv_name.setText(commentUsername);
		}else{
			viewHolder.id_tv_name.setText("匿名游客");
		}
		String content=infos.get(position).getContent();
		if(!TextUtils.isEmpty(content)){
			// Spaces and newlines are stripped so the content shows as one run of text; an empty
			// content clears the recycled text.
			viewHolder.id_tv_content.setText(content.replaceAll(" ", "").replace("\n", ""));
		}else{
			viewHolder.id_tv_content.setText("");
		}
		String userImage=infos.get(position).getUserImage();
		if (TextUtils.isEmpty(userImage)) {
			// Cancel any Picasso load still pending for this recycled ImageView, otherwise it
			// could finish later and replace the default photo with another item's avatar.
			Picasso.with(mContext).cancelRequest(viewHolder.id_img_photo);
			viewHolder.id_img_photo.setImageBitmap(loadBitmap);
		}else{
			// The photo drawable shows while loading and stays if the load fails.
			Picasso.with(mContext).load(userImage)
            .placeholder(R.drawable.photo)
            .error(R.drawable.photo).into(viewHolder.id_img_photo);
		}

		// Fill or hide the attached photo grid for this item before the text fields below.
		initData(viewHolder.mFeedGridView,position);
		String commentDate=infos.get(position).getCommentDate();
		if(!TextUtils.isEmpty(commentDate)){
			// Today's date, formatted with DATE_FORMAT_DATE, is compared through getTimePoor2 with
			// the value getYyr derives from the comment date. A result of 0 prefixes the fixed
			// today label to getDate(commentDate).
			String  date=TimeUtils.getCurrentTimeInString(TimeUtils.DATE_FORMAT_DATE);
			String yyr=TimeUtils.getYyr(infos.get(position).getCommentDate());
			if (TimeUtils.getTimePoor2(date, yyr).doubleValue() == 0.0){
				viewHolder.id_cg_comment_date.setText("今天"+"  "+TimeUtils.getDate(commentDate));
			} else if(TimeUtils.getTimePoor2(date, yyr).doubleValue() == -1.0){
				String yyr2=TimeUtils.getYyr(infos.get(position).getCommentDate());
				viewHolder.id_cg_comment_date.setText("昨天"+"  "+TimeUtils.getDate(yyr2));
			}else{
				viewHolder.id_cg_comment_date.setText(commentDate);
			}
			viewHolder.id_cg_comment_date.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the date's space in the row layout.
			viewHolder.id_cg_comment_date.setVisibility(View.INVISIBLE);
		}
		String praise_count = infos.get(position).getPraise_count();
		// Integer.parseInt throws on non-numeric text, so the count must be an integer string. A
		// count above zero shows the liked drawable and the count in parentheses, e.g. "12" gives
		// "(12)".
		if (praise_count != null&& !TextUtils.isEmpty(praise_count)&&Integer.parseInt(praise_count) > 0){
			viewHolder.zaniv.setBackgroundResource(R.drawable.stadium_zan2);
			viewHolder.id_tv_count.setText("("+infos.get(position).getPraise_count()+")");
			viewHolder.id_tv_count.setVisibility(View.VISIBLE);
		}else{
			// Restore the background captured at inflation so a recycled row does not keep another
			// item's liked icon.
			viewHolder.zaniv.setBackgroundDrawable(viewHolder.zanDefault);
			viewHolder.id_tv_count.setText("");
		}
		// The score comes from the first entry of the item's list and defaults to "0" when that
		// list is null or empty.
		String score = "0";
		if (infos.get(position).getList()!=null && infos.get(position).getList().size()>0)
			score = infos.get(position).getList().get(0).getScore();
		if(TextUtils.isEmpty(score)){
			viewHolder.id_img_star1.setBackgroundResource(R.drawable.star_gray_big);
			viewHolder.id_img_star2.setBackgroundResource(R.drawable.star_gray_big);
			viewHolder.id_img_star3.setBackgroundResource(R.drawable.star_gray_big);
			viewHolder.id_img_star4.setBackgroundResource(R.drawable.star_gray_big);
			viewHolder.id_img_star5.setBackgroundResource(R.drawable.star_gray_big);
		}else if((int) Float.parseFloat(score)==0){
			viewHolder.id_img_star1.setBackgroundResource(R.drawable.star_gray_big);
			viewHolder.id_img_star2.setBackgroundResource(R.drawable.star_gray_big);
			viewHolder.id_img_star3.setBackgroundResource(R.drawable.star_gray_big);
			viewHolder.id_img_star4.setBackgroundResource(R.drawable.star_gray_big);
			viewHolder.id_img_star5.setBackgroundResource(R.drawable.star_gray_big);
		}else if((int) Float.parseFloat(score)==1){
			viewHolder.id_img_star1.setBackgroundResource(R.drawable.star_red_big);
			viewHolder.id_img_star2.setBackgroundResource(R.drawable.star_gray_big);
			viewHolder.id_img_star3.setBackgroundResource(R.drawable.star_gray_big);
			viewHolder.id_img_star4.setBackgroundResource(R.drawable.star_gray_big);
			viewHolder.id_img_star5.setBackgroundResource(R.drawable.star_gray_big);
		}else if((int) Float.parseFloat(score)==2){
			viewHolder.id_img_star1.setBackgroundResource(R.drawable.star_red_big);
			viewHolder.id_img_star2.setBackgroundResource(R.drawable.star_red_big);
			viewHolder.id_img_star3.setBackgroundResource(R.drawable.star_gray_big);
			viewHolder.id_img_star4.setBackgroundResource(R.drawable.star_gray_big);
			viewHolder.id_img_star5.setBackgroundResource(R.drawable.star_gray_big);
		}else if((int) Float.parseFloat(score)==3){
			viewHolder.id_img_star1.setBackgroundResource(R.drawable.star_red_big);
			viewHolder.id_img_star2.setBackgroundResource(R.drawable.star_red_big);
			viewHolder.id_img_star3.setBackgroundResource(R.drawable.star_red_big);
			viewHolder.id_img_star4.setBackgroundResource(R.drawable.star_gray_big);
			viewHolder.id_img_star5.setBackgroundResource(R.drawable.star_gray_big);
		}else if((int) Float.parseFloat(score)==4){
			viewHolder.id_img_star1.setBackgroundResource(R.drawable.star_red_big);
			viewHolder.id_img_star2.setBackgroundResource(R.drawable.star_red_big);
			viewHolder.id_img_star3.setBackgroundResource(R.drawable.star_red_big);
			viewHolder.id_img_star4.setBackgroundResource(R.drawable.star_red_big);
			viewHolder.id_img_star5.setBackgroundResource(R.drawable.star_gray_big);
		}else if((int) Float.parseFloat(score)==5){
			viewHolder.id_img_star1.setBackgroundResource(R.drawable.star_red_big);
			viewHolder.id_img_star2.setBackgroundResource(R.drawable.star_red_big);
			viewHolder.id_img_star3.setBackgroundResource(R.drawable.star_red_big);
			viewHolder.id_img_star4.setBackgroundResource(R.drawable.star_red_big);
			viewHolder.id_img_star5.setBackgroundResource(R.drawable.star_red_big);
		}else{
			viewHolder.id_img_star1.setBackgroundResource(R.drawable.star_red_big);
			viewHolder.id_img_star2.setBackgroundResource(R.drawable.star_red_big);
			viewHolder.id_img_star3.setBackgroundResource(R.drawable.star_red_big);
			viewHolder.id_img_star4.setBackgroundResource(R.drawable.star_red_big);
			viewHolder.id_img_star5.setBackgroundResource(R.drawable.star_red_big);
		}
		
		return convertView;
	}
	/** 
	* 此方法用于计算两个日期相隔多少天 
	* @param DateOne 
	* @param DateTwo 
	* @return 
	*/  
	 public int DateCompare(String DateOne, String DateTwo){  
	        int days = 0;  
	        // Both strings must match the pattern "yyyy-MM-dd HH:mm" to parse; a parse failure is
	        // only printed.
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");  
			Date dateOne = null;
			Date dateTwo = null;
			try {
				dateOne = sdf.parse(DateOne);
				dateTwo = sdf.parse(DateTwo);
			} catch (ParseException e) {
				e.printStackTrace();
			}
	        // The millisecond difference is divided by 86,400,000 and cast to int, so partial days
	        // are dropped, then made non-negative: two times 36 hours apart give 1 in either
	        // order.
	        days = Math.abs((int) ((dateOne.getTime() - dateTwo.getTime())  
	                / (24 * 3600 * 1000L)));  
	        return days;  
	    }
	 /**
	  * Maps each Image path into a FeedPhotoModel's original URL and hands the new list to the
	  * grid; a null or empty image list hides the grid with GONE so it takes no space.
	  */
	 private void initData(FeedGridView mFeedGridView,int position) {
			List<Image> imagelist=infos.get(position).getImagelist();
			if (imagelist != null && imagelist.size() > 0) {
				mFeedGridView.setVisibility(android.view.View.VISIBLE);
				List<FeedPhotoModel> models =new ArrayList<FeedPhotoModel>();
				for(int i=0;i<imagelist.size();i++){
					FeedPhotoModel feedPhotoModel=new FeedPhotoModel();
					feedPhotoModel.setOriginalurl(imagelist.get(i).getImagePath());
					models.add(feedPhotoModel);
				}
				mFeedGridView.setPhotoAdapter(models);
			}else{
				mFeedGridView.setVisibility(android.view.View.GONE);
			}

		}
	
}
