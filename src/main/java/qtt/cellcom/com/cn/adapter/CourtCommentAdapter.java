/*
 * Lists court comments with the user name, text, date and a five-star rating. getView recycles or
 * inflates item_comment and looks up its views on each call. It then resets all five stars to
 * their original background before painting the first maxScore of them red, so a reused row never
 * keeps stars from an earlier comment.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedex.sport.R;

import java.util.List;

import qtt.cellcom.com.cn.bean.CourtComment;

public class CourtCommentAdapter extends BaseAdapter {
	private Context mContext;
	private List<CourtComment> listComment;

	public CourtCommentAdapter(Context context, List<CourtComment> listComment) {
		this.mContext = context;
		this.listComment = listComment;
	}
	
	@Override
	public int getCount() {
		return listComment.size();
	}

	@Override
	public Object getItem(int position) {
		return listComment.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comment, null);
		} 
		TextView tvUsername = (TextView) convertView.findViewById(R.id.id_tv_username);
		TextView tvContent = (TextView) convertView.findViewById(R.id.id_tv_content);
		TextView tvTime = (TextView) convertView.findViewById(R.id.id_tv_time);
		ImageView starImg1 = (ImageView) convertView.findViewById(R.id.id_img_star1);
		ImageView starImg2 = (ImageView) convertView.findViewById(R.id.id_img_star2);
		ImageView starImg3 = (ImageView) convertView.findViewById(R.id.id_img_star3);
		ImageView starImg4 = (ImageView) convertView.findViewById(R.id.id_img_star4);
		ImageView starImg5 = (ImageView) convertView.findViewById(R.id.id_img_star5);
		tvContent.setText(listComment.get(position).getContent());
		tvUsername.setText(listComment.get(position).getCommentUsername());
		tvTime.setText(listComment.get(position).getCommentDate());
		// Stars 1 to maxScore turn red. A score of 3 paints stars 1 to 3 and leaves 4 and 5 as
		// reset; 0 or less paints none, and anything above 5 paints all five.
		int maxScore = listComment.get(position).getMaxScore();
		resetStar(starImg1);
		resetStar(starImg2);
		resetStar(starImg3);
		resetStar(starImg4);
		resetStar(starImg5);
		if(1 <= maxScore){
			starImg1.setBackgroundResource(R.drawable.star_red_big);
		}
		if(2 <= maxScore){
			starImg2.setBackgroundResource(R.drawable.star_red_big);
		}
		if(3 <= maxScore){
			starImg3.setBackgroundResource(R.drawable.star_red_big);
		}
		if(4 <= maxScore){
			starImg4.setBackgroundResource(R.drawable.star_red_big);
		}
		if(5 <= maxScore){
			starImg5.setBackgroundResource(R.drawable.star_red_big);
		}
		return convertView;
	}

	/**
	 * Restores a star's background to the one it had the first time this method saw it. That first
	 * background is kept in the view's tag under the id_img_star1 key. It is wrapped in a
	 * one-element array so that a null background still leaves a non-null tag and the red state is
	 * never captured later.
	 */
	private void resetStar(ImageView star) {
		Object saved = star.getTag(R.id.id_img_star1);
		if (saved == null) {
			saved = new Drawable[] { star.getBackground() };
			star.setTag(R.id.id_img_star1, saved);
		}
		star.setBackgroundDrawable(((Drawable[]) saved)[0]);
	}
}
