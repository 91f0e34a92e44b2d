/*
 * Shows one of two rankings in a ListView, chosen by type: "1" lists personal step rankings from
 * personalList, and any other value lists running-group rankings from list. getCount, getItem and
 * getView all branch on the same test, so only the selected list is read. Group rows carry a join
 * button that calls joinRunGroup, which posts the stored user id, phone and group id to the
 * JOIN_RUN_GROUP endpoint. On success it writes the user id into the group's bean, refreshes the
 * list and sends two update broadcasts, then shows the server's message as a toast.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import qtt.cellcom.com.cn.activity.main.MainActivity;
import qtt.cellcom.com.cn.activity.running.RankingListActivity;
import qtt.cellcom.com.cn.bean.JoinRunGroupBaseBean;
import qtt.cellcom.com.cn.bean.JoinRunGroupDataBean;
import qtt.cellcom.com.cn.bean.PersonalRankingListDataBean;
import qtt.cellcom.com.cn.bean.RankingListBean;
import qtt.cellcom.com.cn.net.FlowConsts;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.RoundImageView;

public class RankingListAdapter extends BaseAdapter {

	/**
	 * Replaced by the constructor argument. A null type falls to the group branch because
	 * "1".equals(null) is false.
	 */
	private String type = "1";
	private List<RankingListBean> list;
	private LayoutInflater inflater;
	private Context context;
	private List<PersonalRankingListDataBean> personalList;

	public RankingListAdapter(Context context, List<RankingListBean> list,List<PersonalRankingListDataBean> personalList, String type) {
		super();
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.type = type;
		this.context = context;
		this.personalList = personalList;
	}

	@Override
	public int getCount() {
		if("1".equals(type)){
			return personalList.size();
		}else{
			return list.size();
		}
	}

	@Override
	public Object getItem(int position) {
		if("1".equals(type)){
			return personalList.get(position);
		}else{
			return list.get(position);
		}
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(final int position, View covertView, ViewGroup parent) {
		View view = null;
		ListViewItem iv = null;
		// Both layouts share the ListViewItem holder and each branch fills only its own fields.
		// type is set only in the constructor, so every row of one adapter uses the same layout
		// and a recycled view always carries the matching holder.
		if ("1".equals(type)) {
			if (covertView == null) {
				iv = new ListViewItem();
				covertView = inflater.inflate(R.layout.personal_ranking_list_item, null);
				iv.serialNumberTv = (TextView) covertView.findViewById(R.id.serial_number_tv);
				iv.headiv = (RoundImageView) covertView.findViewById(R.id.headiv);
				iv.nameTv = (TextView) covertView.findViewById(R.id.name_tv);
				iv.stepNumberTv = (TextView) covertView.findViewById(R.id.step_number_tv);
				covertView.setTag(iv);
				view = covertView;
			} else {
				iv = (ListViewItem) covertView.getTag();
				view = covertView;
			}
			PersonalRankingListDataBean personal = personalList.get(position);
			// Rank shown is one-based, so position 0 displays "1".
			iv.serialNumberTv.setText(position+1+"");
			
			// An empty path is passed as null because Picasso rejects an empty path string, while
			// a null path just shows the placeholder.
			Picasso.with(context)
			.load(TextUtils.isEmpty(personal.getIMAGES_PATH()) ? null : personal.getIMAGES_PATH())
			.placeholder(R.drawable.photo)
			.error(R.drawable.photo)
			.into(iv.headiv);
			// The name is set to "" explicitly so a recycled row does not keep the previous
			// person's name.
			if(TextUtils.isEmpty(personal.getAPPLYNAME())){
				iv.nameTv.setText("");
			}else{
				iv.nameTv.setText(personal.getAPPLYNAME());
			}
			
			iv.stepNumberTv.setText(personal.getALLSTEPS());
		} else {

			if (covertView == null) {
				iv = new ListViewItem();
				covertView = inflater.inflate(R.layout.team_ranking_list_item,
						null);
				iv.rankingListPictureIv = (RoundImageView) covertView
						.findViewById(R.id.ranking_list_picture_iv);
				iv.runningGrupNameTv = (TextView) covertView
						.findViewById(R.id.running_grup_name_tv);
				iv.runningGroupManifestoTv = (TextView) covertView
						.findViewById(R.id.running_group_manifesto_tv);
				iv.stepNumberTv = (TextView) covertView
						.findViewById(R.id.step_number_tv);
				iv.joinBtn = (TextView)covertView.findViewById(R.id.join_btn);
				iv.joinBtn2 = (TextView)covertView.findViewById(R.id.join_btn_w);
				covertView.setTag(iv);
				view = covertView;
			} else {
				iv = (ListViewItem) covertView.getTag();
				view = covertView;
			}
			// A non-empty USERID marks the group as already joined, since joinRunGroup writes it
			// after a successful join. In that case the alternate button replaces the join button.
			if(context instanceof MainActivity){
				iv.joinBtn.setVisibility(View.INVISIBLE);
			}else{
				if(!TextUtils.isEmpty(list.get(position).getUSERID())){
					iv.joinBtn2.setVisibility(View.VISIBLE);
					iv.joinBtn.setVisibility(View.GONE);
				}else{
					iv.joinBtn2.setVisibility(View.GONE);
					iv.joinBtn.setVisibility(View.VISIBLE);
				}
			}
			Picasso.with(context).load(list.get(position).getIMAGE_PATH())
					.placeholder(R.drawable.running_bg)
					.error(R.drawable.running_bg).into(iv.rankingListPictureIv);
			iv.runningGrupNameTv.setText(list.get(position).getNAME());
			iv.runningGroupManifestoTv.setText(list.get(position).getINFO());
			iv.stepNumberTv.setText(list.get(position).getALLSTEPS() + "步");
			// The listener captures position and reads RESOURCEID only when clicked.
			iv.joinBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//加入跑团
					joinRunGroup(list.get(position).getRESOURCEID(),position);
				}
			});
		}
		return view;
	}
	
	//加入跑团
	public void joinRunGroup(final String groupId,final int posiation){
		// Relies on "resourceId" and "mobilePhone" having been saved in preferences earlier;
		// "flag" is always sent as "Y".
		String userId = PreferencesUtils.getString(context, "resourceId");
		String mobilePhone = PreferencesUtils.getString(context, "mobilePhone");
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("userId",userId);
		params.put("mobilephone", mobilePhone);
		params.put("groupId", groupId);
		params.put("flag", "Y");
		// The request is an asynchronous JSON POST, and its result arrives in the callback below.
		HttpHelper.getInstances(context).send(FlowConsts.JOIN_RUN_GROUP, params, "application/json", CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
			@Override
			public void onSuccess(CellComAjaxResult result) {
				try{
				   // An empty response body is ignored with no toast.
				   if(!TextUtils.isEmpty(result.getResult())){
					   JoinRunGroupBaseBean joinRunGroupBaseBean = result.read(JoinRunGroupBaseBean.class, CellComAjaxResult.ParseType.GSON);
						   if(joinRunGroupBaseBean != null){
							   // A code of 0 means the request was accepted; any other code shows
							   // the server's msg. Inside, the data's returnCode decides whether
							   // the join took effect. Its message is toasted either way.
							   if(joinRunGroupBaseBean.getCode() == 0){
								   JoinRunGroupDataBean joinGroupDataBean = joinRunGroupBaseBean.getData();
								   if("SUCCESS".equalsIgnoreCase(joinGroupDataBean.getReturnCode())){
									   // The list may have changed before the response arrived; the
									   // group is looked up again by its id.
									   int index = indexOfGroup(groupId);
									   // If the group is no longer in the list, neither the local
									   // update nor the broadcasts happen, but the message toast
									   // still appears.
									   if (index >= 0) {
										   String userId = PreferencesUtils.getString(context, "resourceId");
										   list.get(index).setUSERID(userId);
										   RankingListAdapter.this.notifyDataSetChanged();
										   Intent intent = new Intent();
											intent.putExtra("data", "updata");
											// The action string is the RankingListActivity class
											// name, so only receivers registered for that exact
											// action get the "updata" notice.
											intent.setAction(RankingListActivity.class.getName());
											context.sendBroadcast(intent);
											
											Intent intent1 = new Intent();
											intent1.putExtra("data", "is_updata_PersonFragment");
											intent1.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
											context.sendBroadcast(intent1);
									   }
								   }
								   String message = joinGroupDataBean.getMessage();
								   ToastUtils.centerShow(context, message);
							   }else{
								   ToastUtils.centerShow(context, joinRunGroupBaseBean.getMsg());
							   }
						   }
				   }
			  }catch(Exception e){
				  // Any failure while parsing or reading the response, such as a missing data
				  // object, is only logged; no toast is shown.
				  e.printStackTrace();
			 }
			}
		});
	}

	/**
	 * Linear search returning the first index whose RESOURCEID equals groupId, or -1.
	 * TextUtils.equals is null-safe, so a null id matches a null RESOURCEID.
	 */
	private int indexOfGroup(String groupId) {
		for (int i = 0; i < list.size(); i++) {
			if (TextUtils.equals(groupId, list.get(i).getRESOURCEID())) {
				return i;
			}
		}
		return -1;
	}

	public final class ListViewItem {
		// 排行榜用到的
		private TextView serialNumberTv;
		private RoundImageView headiv;
		private TextView nameTv;
		private TextView stepNumberTv;
		
		// 团队排行榜用到的
		private RoundImageView rankingListPictureIv;
		private TextView runningGrupNameTv;
		private TextView runningGroupManifestoTv;
		private TextView joinBtn;
		private TextView joinBtn2;
	}
}
