/*
 * Lists QuestionBean items, each row showing the question text and its answer count. Rows are
 * recycled through a holder in the view tag, and the text's vertical gravity is chosen from its
 * current line count.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedex.sport.R;

import java.util.List;

import qtt.cellcom.com.cn.bean.QuestionBean;

public class QuestionAdapter extends BaseAdapter{

	private List<QuestionBean> list;

	private LayoutInflater inflater;
	public QuestionAdapter(Context mContext,List<QuestionBean> list){
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null ;
		if(convertView==null){
			// Views are looked up once for a new row and restored from the tag on reuse.
			listItemView = new ListItemView();
			convertView = inflater.inflate(R.layout.question_listitem, null);
			listItemView.mContent = (TextView) convertView.findViewById(R.id.question_content_tv);
			listItemView.mNumber = (TextView) convertView.findViewById(R.id.question_date_tv);
			listItemView.mLine = convertView.findViewById(R.id.line);
			convertView.setTag(listItemView); //将该控件集合设置给该条目
		}else{
			listItemView =  (ListItemView) convertView.getTag();
		}
		QuestionBean questionBean =  list.get(position);
		listItemView.mContent.setText(questionBean.getContent());
		// The cast assumes the text view sits inside a LinearLayout; text that wraps to several
		// lines is pinned to the top, a single line is centred vertically.
		if (listItemView.mContent.getLineCount()>1){
			((LinearLayout.LayoutParams)listItemView.mContent.getLayoutParams()).gravity = Gravity.TOP;
		}else{
			((LinearLayout.LayoutParams)listItemView.mContent.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
		}
		// Shows the total followed by "个回答", the answer count.
		listItemView.mNumber.setText(questionBean.getTotal()+"个回答");
		return convertView;
	}
	public final class ListItemView{ //自定义控件集合
		private TextView mContent ;
		private TextView mNumber ;
		private View mLine;
	}

}
