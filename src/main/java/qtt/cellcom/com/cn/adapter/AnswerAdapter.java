/*
 * Lists answers as plain text rows in a ListView, showing at most the first two AnswerBean items
 * whatever the list's size. Each row shows only the answer content, with its TextView cached in a
 * ListItemView holder on the view tag.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbedex.sport.R;

import java.util.List;

import qtt.cellcom.com.cn.bean.AnswerBean;

/**
 *
 * 厂商问答adapter
 *
 */
public class AnswerAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<AnswerBean> list;


	public AnswerAdapter(Context context,List<AnswerBean> list){
		this.list=list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Caps the row count at two: with five answers only positions 0 and 1 ever reach getView,
		// and an empty list shows no rows.
		if(list.size()>2){
			return 2;
		}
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
		ListItemView listItemView;
		if(convertView==null){
			listItemView = new ListItemView();
			convertView = inflater.inflate(R.layout.answer_listitem,null);
			listItemView.mContent = (TextView) convertView.findViewById(R.id.answer_tv);
			convertView.setTag(listItemView);
		}else{
			listItemView= (ListItemView) convertView.getTag();
		}
		AnswerBean answer=list.get(position);
		listItemView.mContent.setText(answer.getContent());
		return convertView;
	}
	public final class ListItemView{
		private TextView mContent;
	}

}
