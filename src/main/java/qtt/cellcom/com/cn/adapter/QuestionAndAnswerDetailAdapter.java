/*
 * Binds a list of AnswerBean answers to ListView rows, reusing each inflated row through a
 * ListItemView holder kept as the view tag. Each row shows date, content, praise count and reply
 * count. Answers whose uptype is "1" get a fixed label, colour and icon; all others show the user
 * name (phone numbers masked) and an avatar loaded through FinalBitmap. Tapping the reply area
 * opens AnswerDetailActivity with the answer attached, while praise and "more" taps are forwarded
 * by position to the CalInterface set through setOnCalInterface.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedex.sport.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.activity.stadium.AnswerDetailActivity;
import qtt.cellcom.com.cn.bean.AnswerBean;
import qtt.cellcom.com.cn.util.RegExpValidator;
import qtt.cellcom.com.cn.widget.CircleImageView;

public class QuestionAndAnswerDetailAdapter extends BaseAdapter {
		private List<AnswerBean> list;
		private LayoutInflater inflater;
		private Context mContext;
		private FinalBitmap mFinalBitmap;
		/**
		 * Default avatar decoded once in the constructor and shared by every row, both as the
		 * empty-image fallback and as FinalBitmap's loading and failure image.
		 */
		private Bitmap loadBitmap;
		/**
		 * Stays null until setOnCalInterface is called; the click handlers check for null, so
		 * praise and "more" taps do nothing until then.
		 */
		public CalInterface mCalInterface;

		public QuestionAndAnswerDetailAdapter(Context mContext, List<AnswerBean> list) {
			super();
			this.list = list;
			this.mContext = mContext;
			this.inflater = LayoutInflater.from(mContext);
			loadBitmap = BitmapFactory.decodeResource(this.mContext.getResources(),R.drawable.circle_heard);
			mFinalBitmap = FinalBitmap.create(mContext);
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
		public View getView(final int mPosition, View covertView, ViewGroup parent) {
			// Holder pattern: a new row is inflated and its views looked up once, and a recycled
			// row gives back the holder from its tag.
			ListItemView iv = null;
			if (covertView == null) {
				iv = new ListItemView();
				covertView = inflater.inflate(
						R.layout.question_and_answer_detail_listitem, null);
				iv.name_tv = (TextView) covertView.findViewById(R.id.name_tv);
				iv.state_tv = (TextView) covertView.findViewById(R.id.state_tv);
				iv.time_tv = (TextView) covertView.findViewById(R.id.time_tv);
				iv.content_tv = (TextView) covertView.findViewById(R.id.content_tv);
				iv.praise_ll = (LinearLayout) covertView.findViewById(R.id.praise_ll);
				iv.reply_ll = (LinearLayout) covertView.findViewById(R.id.reply_ll);
				iv.praise_tv = (TextView) covertView.findViewById(R.id.praise_tv);
				iv.reply_tv = (TextView) covertView.findViewById(R.id.reply_tv);
				iv.photo_iv = (CircleImageView) covertView.findViewById(R.id.photo_iv);
				iv.question_more_iv = (ImageView) covertView.findViewById(R.id.question_more_iv);
				covertView.setTag(iv);
			} else {
				iv = (ListItemView) covertView.getTag();
			}
			AnswerBean answer = list.get(mPosition);
			iv.time_tv.setText(answer.getCreateDate());
			iv.content_tv.setText(answer.getContent());
			iv.praise_tv.setText(answer.getPointPraise());
			iv.reply_tv.setText(answer.getReNum());
			// Comparing from the constant side keeps a null uptype on the user branch instead of
			// throwing.
			if("1".equals(answer.getUptype())){
			  iv.name_tv.setText("商家回答");
			  iv.name_tv.setTextColor(Color.parseColor("#FF6000"));
			  iv.photo_iv.setImageResource(R.drawable.photo);
			  // INVISIBLE keeps the state view's space so the layout does not shift. Rows are
			  // recycled, so the other branch must restore visibility and text colour explicitly.
			  iv.state_tv.setVisibility(View.INVISIBLE);
			}else{
				String name = answer.getUserName();
				if(TextUtils.isEmpty(name)){
					iv.name_tv.setText("匿名");
				}else{
					if(RegExpValidator.IsHandset(name)){
						// The first substring length works out to 3, so the result is the first
						// three characters, "****", then everything from index 7. For example,
						// "12345678901" becomes "123****8901".
						name = name.substring(0, name.length() - name.substring(3).length()) + "****" + name.substring(7);
					}
					iv.name_tv.setText(name);
				}
				iv.name_tv.setTextColor(Color.parseColor("#333333"));
				iv.state_tv.setVisibility(View.VISIBLE);
				// An empty image path still sets the default bitmap so a recycled row does not
				// keep the previous answer's avatar.
				if(TextUtils.isEmpty(answer.getImage())){
					iv.photo_iv.setImageBitmap(loadBitmap);
				}else{
					mFinalBitmap.display(iv.photo_iv, answer.getImage(), loadBitmap, loadBitmap, false);
				}
			}
			// Listeners are rebuilt on every bind so they capture this row's mPosition. The reply
			// handler reads the list again at click time, taking whatever sits at that index then.
			iv.reply_ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(mContext, "replyMessage");
						Intent intent = new Intent(mContext, AnswerDetailActivity.class);
						// The cast throws ClassCastException at click time unless AnswerBean
						// implements Serializable.
						intent.putExtra("AnswerBean", (Serializable)list.get(mPosition));
						mContext.startActivity(intent);
				}
			});
			  
			iv.question_more_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mCalInterface != null){
						mCalInterface.moreDction(mPosition);
				    }
				}
			});
			iv.praise_ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mCalInterface!= null){
						if(mCalInterface != null){
							mCalInterface.praise(mPosition);
						}
					}
				}
			});
			return covertView;
		}
		
		public final class ListItemView {
			TextView name_tv;
			TextView state_tv;
			TextView time_tv;
			TextView content_tv;
			LinearLayout praise_ll;
			LinearLayout reply_ll;
			TextView praise_tv;
			TextView reply_tv;
			CircleImageView photo_iv;
			ImageView question_more_iv;
		}
		
		public void setOnCalInterface(CalInterface mCalInterface){
			this.mCalInterface = mCalInterface;
		}
		
		/**
		 * Callback for actions the adapter does not handle itself; position is the adapter index
		 * of the tapped row.
		 */
		public interface CalInterface{
			void praise(int position);
			void moreDction(int position);
		}
	}
