/*
 * Builds ListView rows for a reply thread from AnswerBean items. Each row shows the content,
 * creation date, an avatar and a line naming who replies to whom. Uptype "1" marks the merchant
 * side: merchant rows use a fixed photo and an orange 商家 label, while other rows show the user's
 * image through FinalBitmap with a circle placeholder. Names that RegExpValidator.IsHandset
 * accepts are masked before display. Taps on the comment area and the more icon pass the row
 * position to an optional CalInterface set with setmCalInterface.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedex.sport.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.bean.AnswerBean;
import qtt.cellcom.com.cn.util.RegExpValidator;
import qtt.cellcom.com.cn.widget.CircleImageView;

/**
 * 回答情况
 */
public class AnswerDetailAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<AnswerBean> list;
	private FinalBitmap finalBitmap;
	private Bitmap loadBitmap;
	private Context mContext;
	private String answerId;
	public CalInterface mCalInterface;

	public void setmCalInterface(CalInterface oncalface) {
		mCalInterface = oncalface;
	}

	public interface CalInterface{
		void moreDction(int pos);
        void comment(int pos);
	}

	public AnswerDetailAdapter(Context context,List<AnswerBean> list){
		this.list=list;
		this.mContext=context;
		inflater = LayoutInflater.from(context);
		// Decoded once; used as the loading and fallback avatar and also shown directly when the
		// user has no image.
		loadBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.circle_heard);
		finalBitmap = FinalBitmap.create(context);
	}

	public void setAnswerId(String id) {
		answerId = id;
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

	@Override
	public View getView(final int mPosition, View convertView, ViewGroup parent) {
		ListItemView listItemView;
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = inflater.inflate(R.layout.answer_detail_listitem,null);
			listItemView.name_tv=(TextView) convertView.findViewById(R.id.name_tv);
			listItemView.time_tv=(TextView) convertView.findViewById(R.id.time_tv);
			listItemView.content_tv=(TextView) convertView.findViewById(R.id.content_tv);
			listItemView.photo_iv=(CircleImageView) convertView.findViewById(R.id.photo_iv);
			listItemView.question_more_iv = (ImageView) convertView.findViewById(R.id.question_more_iv);
			listItemView.question_comment = (LinearLayout) convertView.findViewById(R.id.question_comment_ll);
			convertView.setTag(listItemView);
		}else{
			listItemView=(ListItemView) convertView.getTag();
		}
		AnswerBean answer=list.get(mPosition);
		listItemView.content_tv.setText(answer.getContent());
		listItemView.time_tv.setText(answer.getCreateDate());
		// Four cases: merchant to merchant, merchant to user, user to merchant and user to user;
		// the merchant side is coloured through Html.fromHtml.
		if("1".equals(answer.getUptype())){
			if("1".equals(answer.getToUptype())){
				listItemView.name_tv.setText(Html.fromHtml("<font color=\"#FF6000\">商家</font>  回复  商家"));
			}else{
				String username = "";
				if (TextUtils.isEmpty(answer.getToUserName())) {
					username = "匿名";
				} else {
					if (RegExpValidator.IsHandset(answer.getToUserName())) {
						// Length minus the length after index 3 is 3, so this keeps the first
						// three characters, adds four stars and keeps everything from index 7;
						// e.g. 13812345678 becomes 138****5678.
						username = answer.getToUserName().substring(0, answer
								.getToUserName().length() -
								answer.getToUserName().substring(3).length())
								+ "****" + answer.getToUserName().substring
										(7);
					} else {
						username = answer.getToUserName();
					}

				}
				listItemView.name_tv.setText(Html.fromHtml("<font color=\"#FF6000\">商家</font>  回复  " + username));
			}
			// Merchant rows always use the built-in photo, never the bean's image.
			listItemView.photo_iv.setImageResource(R.drawable.photo);
		}else{
			String username = answer.getUserName();
			if (TextUtils.isEmpty(username)) {
				username = "匿名";
			} else {
				// Same masking as for the reply target: first three characters, four stars, then
				// the rest from index 7.
				if (RegExpValidator.IsHandset(username)) {
					username = username.substring(0, username.length() -
							username.substring(3).length())
							+ "****" + username.substring(7);
				}
			}
			if("1".equals(answer.getToUptype())){
				listItemView.name_tv.setText(Html.fromHtml(username + "  回复  <font color=\"#FF6000\">商家</font>"));
			}else{
				String toUsername = "";
				if (TextUtils.isEmpty(answer.getToUserName())) {
					toUsername = "匿名";
				} else {
					if (RegExpValidator.IsHandset(answer.getToUserName())) {
						toUsername = answer.getToUserName().substring(0, answer
								.getToUserName().length() -
								answer.getToUserName().substring(3).length
										())
								+ "****" + answer.getToUserName().substring
										(7);
					} else {
						toUsername = answer.getToUserName();
					}
				}
				// Neither side is coloured here, so the text is set directly without
				// Html.fromHtml.
				listItemView.name_tv.setText(username + "  回复  " + toUsername);
			}
			// Avatar loading only happens for non-merchant rows; an empty image path shows the
			// placeholder without a load.
			if (TextUtils.isEmpty(answer.getImage())) {
				listItemView.photo_iv.setImageBitmap(loadBitmap);
			} else {
				finalBitmap.display(listItemView.photo_iv, answer.getImage(), loadBitmap, loadBitmap,
						false);
			}
		}
        // Listeners are set on every bind so a recycled row reports the position it now shows, not
        // the one it was created for.
        listItemView.question_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCalInterface != null) {
                    mCalInterface.comment(mPosition);
                }
            }
        });
        listItemView.question_more_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCalInterface != null) {
                    mCalInterface.moreDction(mPosition);
                }
            }
        });

		return convertView;
	}
	/**
	 * Holder for one reply row, stored as the row's tag so recycled rows skip the view lookups.
	 */
	public final class ListItemView{
		TextView name_tv;
		TextView time_tv;
		TextView content_tv;
		CircleImageView photo_iv;
		ImageView question_more_iv;
		LinearLayout question_comment;
	}

}
