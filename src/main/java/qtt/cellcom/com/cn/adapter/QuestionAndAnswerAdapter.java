/*
 * Lists QuestionBean items with up to their answers shown inline. A question with answers shows
 * its count, date and a non-interactive nested MyListView driven by AnswerAdapter, while a
 * question without answers shows a separate answer prompt instead. Each row's item area opens
 * QuestionAndAnswerDetailActivity with that question passed as a Serializable extra.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedex.sport.R;

import java.io.Serializable;
import java.util.List;

import qtt.cellcom.com.cn.activity.stadium.QuestionAndAnswerDetailActivity;
import qtt.cellcom.com.cn.bean.AnswerBean;
import qtt.cellcom.com.cn.bean.QuestionBean;
import qtt.cellcom.com.cn.widget.MyListView;

public class QuestionAndAnswerAdapter extends BaseAdapter{

	private List<QuestionBean> list;

	private LayoutInflater inflater;
	private Context mContext;
	public QuestionAndAnswerAdapter(Context mContext,List<QuestionBean> list){
		this.list = list;
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null ;
		if(convertView==null){
			// Views are looked up once for a new row and restored from the tag on reuse.
			listItemView = new ListItemView();
			convertView = inflater.inflate(R.layout.question_and_answer_listitem, null);
			listItemView.mContent = (TextView) convertView.findViewById(R.id.question_content_tv);
			listItemView.mNumber = (TextView) convertView.findViewById(R.id.question_number_tv);
			listItemView.mAnswertv = (TextView) convertView.findViewById(R.id.answer_tv);
			listItemView.mTime = (TextView) convertView.findViewById(R.id.question_time_tv);
			listItemView.mItemrl = (RelativeLayout) convertView.findViewById(R.id.item_rl);
			listItemView.line1 = convertView.findViewById(R.id.line1);
			listItemView.line2 = convertView.findViewById(R.id.line2);
			listItemView.mAnswerListview = (MyListView) convertView.findViewById(R.id.answer_listview);
			convertView.setTag(listItemView); //将该控件集合设置给该条目
		}else{
			listItemView =  (ListItemView) convertView.getTag();
		}
		QuestionBean questionBean =  list.get(position);
		listItemView.mContent.setText(questionBean.getContent());
		// The cast assumes the content view sits inside a LinearLayout; wrapped text goes to the
		// top, a single line is centred.
		if (listItemView.mContent.getLineCount()>1){
			((LinearLayout.LayoutParams)listItemView.mContent.getLayoutParams()).gravity = Gravity.TOP;
		}else{
			((LinearLayout.LayoutParams)listItemView.mContent.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
		}
		List<AnswerBean> anslist = questionBean.getAnslist();
		// Both branches set every toggled view explicitly, so a recycled row switching between a
		// question with answers and one without shows no leftovers.
		if (anslist!=null&&anslist.size()>0){
			listItemView.mAnswerListview.setVisibility(View.VISIBLE);
			listItemView.mNumber.setVisibility(View.VISIBLE);
			listItemView.mTime.setVisibility(View.VISIBLE);
			listItemView.mAnswertv.setVisibility(View.GONE);
			listItemView.line1.setVisibility(View.VISIBLE);
			listItemView.line2.setVisibility(View.GONE);
			listItemView.mNumber.setText(questionBean.getTotal()+"个回答");
			listItemView.mTime.setText(questionBean.getCreateDate());
			// The nested list is made non-interactive so that presses fall through to the row and
			// its click listener.
			listItemView.mAnswerListview.setPressed(false); // 设置不响应按下
			listItemView.mAnswerListview.setEnabled(false); // 设置不响应点击
			listItemView.mAnswerListview.setFocusable(false); // 设置不获取焦点
			listItemView.mAnswerListview.setClickable(false); // 设置不被点击
			// A new AnswerAdapter is built on every bind, so the nested list always reflects this
			// question's answers.
			AnswerAdapter answerAdapter = new AnswerAdapter(mContext,anslist);
			listItemView.mAnswerListview.setAdapter(answerAdapter);
		}else{
			listItemView.mAnswerListview.setVisibility(View.GONE);
			listItemView.mNumber.setVisibility(View.GONE);
			listItemView.mTime.setVisibility(View.GONE);
			listItemView.mAnswertv.setVisibility(View.VISIBLE);
			listItemView.line1.setVisibility(View.GONE);
			listItemView.line2.setVisibility(View.VISIBLE);
		}
		// The listener is replaced on every bind; position is final so the click opens the
		// question bound at that time.
		listItemView.mItemrl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, QuestionAndAnswerDetailActivity.class);
				// The extra key is "QuestionBean", and the cast to Serializable throws
				// ClassCastException if the bean does not implement it.
				intent.putExtra("QuestionBean", (Serializable) list.get(position));
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
	public final class ListItemView{ //自定义控件集合
		private TextView mContent ;
		private TextView mNumber ;
		private TextView mTime ;
		private TextView mAnswertv ;
		private RelativeLayout mItemrl ;
		private MyListView mAnswerListview ;
		private View line1;
		private View line2;
	}


}
