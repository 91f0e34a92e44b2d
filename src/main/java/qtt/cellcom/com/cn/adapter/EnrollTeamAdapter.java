/*
 * Shows the members of an enrolled team in a RecyclerView, grouped by member type, with a section
 * header where each type begins. The constructor sorts the given list in place by groupPersonType,
 * and the header logic relies on that order. onBindViewHolder fills in the name, the first
 * available ID number and the gender, and sends row taps to an optional OnItemClickListener.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedex.sport.R;

import java.util.Collections;
import java.util.List;

import qtt.cellcom.com.cn.bean.EnrollTeamList;

public class EnrollTeamAdapter extends RecyclerView.Adapter<EnrollTeamAdapter.ListItemViewHolder> {
	private OnItemClickListener itemClickListener;
	private List<EnrollTeamList> list;
	EnrollTeamList preTeamList = new EnrollTeamList();

	public void setItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * Receives the tapped member and its adapter position; it is set through setItemClickListener,
	 * and taps are ignored while it is null.
	 */
	public interface OnItemClickListener {
		void onItemClick(EnrollTeamList team, int position);
	}
	public EnrollTeamAdapter(Context context, List<EnrollTeamList> list) {
		// Sorting changes the caller's own list into ascending type order, so all members of one
		// type sit together; for example, types 4, 3, 3 become 3, 3, 4.
		Collections.sort(list, (a,b)->{
			return  a.getGroupPersonType()-b.getGroupPersonType();
		});
		this.list = list;
	}

	@Override
	public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_enroll_team_listitem, parent,
				false);
		return new ListItemViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ListItemViewHolder holder, final int position) {
		EnrollTeamList enrollTeamList = list.get(position);
		// Types 3, 4 and 5 label the header as players, coaches and staff; other types leave the
		// header text as the holder already had it.
		switch (enrollTeamList.getGroupPersonType()) {
		case 3:
			holder.team_header_name_tv.setText("队员信息");
			break;
		case 4:
			holder.team_header_name_tv.setText("教练信息");
			break;
		case 5:
			holder.team_header_name_tv.setText("工作人员信息");
			break;
		}
		// The header shows on the first row and where the type differs from the row above.
		if(position == 0){
			holder.team_header_ll.setVisibility(View.VISIBLE);
		}else if(enrollTeamList.getGroupPersonType() != list.get(position - 1).getGroupPersonType() ){
			holder.team_header_ll.setVisibility(View.VISIBLE);
		}else{
			// Rows whose type matches the row above hide the header; with types 3, 3, 4, headers
			// show at positions 0 and 2 only.
			holder.team_header_ll.setVisibility(View.GONE);
		}
		preTeamList  = enrollTeamList;
		holder.mName_tv.setText(enrollTeamList.getName());
		// The ID column shows the first non-empty value among identity card, passport, Hong
		// Kong/Macau pass, Taiwan pass and home-return permit, or stays blank. A member with
		// several documents shows only the earliest one in this order.
		if (!TextUtils.isEmpty(enrollTeamList.getIdentity())) {//身份证
			holder.mId_card_tv.setText(enrollTeamList.getIdentity());
		} else if (!TextUtils.isEmpty(enrollTeamList.getPassport())) {//护照
			holder.mId_card_tv.setText(enrollTeamList.getPassport());
		} else if (!TextUtils.isEmpty(enrollTeamList.getHongkongIdent())) {//港澳通行证
			holder.mId_card_tv.setText(enrollTeamList.getHongkongIdent());
		} else if (!TextUtils.isEmpty(enrollTeamList.getTaiwanPass())) {//台湾通行证
			holder.mId_card_tv.setText(enrollTeamList.getTaiwanPass());
		} else if (!TextUtils.isEmpty(enrollTeamList.getCome())) {//回乡证
			holder.mId_card_tv.setText(enrollTeamList.getCome());
		} else {//未知
			holder.mId_card_tv.setText("");
		}
		
		// Only the string 0 reads as male; any other gender value, null included, reads as female.
		if ("0".equals(enrollTeamList.getGender())) {
			holder.mSex_tv.setText("男");
		} else {
			holder.mSex_tv.setText("女");
		}
		// The listener reads list.get(position) at tap time, using the position captured when the
		// row was bound.
		holder.item_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) itemClickListener.onItemClick(list.get(position), position);
			}
		});

	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ListItemViewHolder extends RecyclerView.ViewHolder {// 自定义控件集合

		private TextView mName_tv;
		private TextView mId_card_tv;
		private TextView mSex_tv;
		private  TextView team_header_number_tv;
		private  TextView team_header_name_tv;
		private  LinearLayout item_ll;
		private  LinearLayout team_header_ll;
		public ListItemViewHolder(View itemView) {
			super(itemView);
			this.mName_tv = (TextView) itemView.findViewById(R.id.name_tv);// 队员姓名
			this.mId_card_tv = (TextView) itemView.findViewById(R.id.id_card_tv);// 证件号
			this.mSex_tv = (TextView) itemView.findViewById(R.id.sex_tv);// 性别
			this.team_header_name_tv = (TextView) itemView.findViewById(R.id.team_header_name_tv);// 队员性质
			this.team_header_number_tv = (TextView) itemView.findViewById(R.id.team_header_number_tv);// 队员数量
			this.item_ll = (LinearLayout) itemView.findViewById(R.id.item_ll);
			this.team_header_ll = (LinearLayout) itemView.findViewById(R.id.team_header_ll);
		}
	}
}
