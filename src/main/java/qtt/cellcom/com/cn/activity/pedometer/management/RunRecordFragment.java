/*
 * Lists the user's runs in a pinned-header expandable list, grouped by month. At creation it adds
 * one empty group holding a placeholder child. When online, it then fetches the month groups from
 * the server and replaces the list with them. Tapping a group fetches that month's runs into that
 * group's children, and tapping a real run opens ShareRunActivity with it. The visibility of three
 * panels (data, no data, network error) follows the outcome of the month-group request. groupData
 * and childrenData are the same instances the adapter reads, so every change to them is followed
 * by notifyDataSetChanged.
 */
package qtt.cellcom.com.cn.activity.pedometer.management;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.activity.pedometer.running.ShareRunActivity;
import qtt.cellcom.com.cn.activity.pedometer.running.StartRunActivity;
import qtt.cellcom.com.cn.adapter.PinnedHeaderExpandableAdapter;
import qtt.cellcom.com.cn.bean.RunChild;
import qtt.cellcom.com.cn.bean.RunGroup;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.NetUtils;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.PinnedHeaderExpandableListView;

public class RunRecordFragment extends FragmentBase{

	private PinnedHeaderExpandableListView mPinnedHeaderExpandableListView;
	private PinnedHeaderExpandableAdapter mPinnedHeaderExpandableAdapter;
	/**
	 * Keyed by the group index as a decimal string ("0", "1", …), which must line up with
	 * positions in groupData.
	 */
	private Map<String, List<RunChild.RunChildData>> childrenData = new HashMap<String, List<RunChild.RunChildData>>();
	private List<RunGroup> groupData = new ArrayList<RunGroup>();
	private SportRecordActivity mSportRecordActivity;
	private LinearLayout nodatall;
	private LinearLayout datall;
	private Button runbtn;
	private Button networkbtn;
	private LinearLayout networkll;
	/**
	 * Index of the most recently tapped group, read by queryRuningMonth when it sends a request.
	 */
	private int group;
	/**
	 * One shared sentinel child put into every group until real runs arrive, so each group has a
	 * row; the click handler tests for it by identity.
	 */
	private final RunChild.RunChildData placeholder = new RunChild().new RunChildData();


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast fails for any other host; every context, inflater and preference call uses this
		// activity.
		mSportRecordActivity =(SportRecordActivity) activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.pedometer_run_record_fragment, null);
		initView(mView);
		initData();
		return mView;
	}
	private void initView(View mView) {
		mPinnedHeaderExpandableListView = (PinnedHeaderExpandableListView) mView.findViewById(R.id.explistview);
		nodatall = (LinearLayout) mView.findViewById(R.id.nodatall);
		datall = (LinearLayout) mView.findViewById(R.id.datall);
		runbtn = (Button) mView.findViewById(R.id.runbtn);
		networkbtn = (Button) mView.findViewById(R.id.networkbtn);
		networkll = (LinearLayout) mView.findViewById(R.id.networkll);
	}
	private void initData() {
		// While offline, only the network panel shows, but the seed list below is still built so
		// the adapter exists.
		if(!NetUtils.isConnected(mSportRecordActivity)){
			nodatall.setVisibility(View.GONE);
			datall.setVisibility(View.GONE);
			networkll.setVisibility(View.VISIBLE);
		}
		// A default group with no days value, so tapping it triggers no month query.
		RunGroup groupDataItem = new RunGroup();
		groupData.add(groupDataItem);
		
		for (int i = 0; i < groupData.size(); i++) {
			List<RunChild.RunChildData> children = new ArrayList<RunChild.RunChildData>();
			children.add(placeholder);
			childrenData.put(i + "", children);
		}
 
		// Inflated with the list as parent but not attached, so the header gets layout params from
		// the list.
		mPinnedHeaderExpandableListView.setHeaderView(mSportRecordActivity.getLayoutInflater()
				.inflate(R.layout.group_head, mPinnedHeaderExpandableListView, false));
 
		mPinnedHeaderExpandableAdapter = new PinnedHeaderExpandableAdapter(childrenData, groupData,
				mSportRecordActivity, mPinnedHeaderExpandableListView);
		mPinnedHeaderExpandableListView.setAdapter(mPinnedHeaderExpandableAdapter);
 
		mPinnedHeaderExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
 
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Returning false leaves the click unconsumed; the placeholder and null entries
				// open nothing.
				RunChild.RunChildData data = childrenData.get(groupPosition+"").get(childPosition);
				if(data != null && data != placeholder){
					Intent intent = new Intent(mSportRecordActivity, ShareRunActivity.class);
					intent.putExtra("RunChildData", data);
					startActivity(intent);
				}
				return false;
			}
		});
		mPinnedHeaderExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Days is split on "-" and the first two parts are kept (for example "a-b-c" gives
				// "a-b"); a value with no "-" throws ArrayIndexOutOfBoundsException.
				String days = groupData.get(groupPosition).getDays();
				if(!TextUtils.isEmpty(days)){
					// keep only year-month
					String[] split = days.split("-");
					days = split[0]+"-"+split[1];
					group = groupPosition;
					queryRuningMonth(days);
				}
				// Returning false lets the list expand or collapse the group as usual while the
				// month query runs.
				return false;
			}
		});
		// With no connection, the network panel stays until the retry button is pressed.
		if(NetUtils.isConnected(mSportRecordActivity)){
			queryRuningGroupByMonth();
		}
		runbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenActivity(StartRunActivity.class);
			}
		});
		networkbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The retry button sends the request without checking connectivity; a failure
				// shows the network panel again.
				queryRuningGroupByMonth();
			}
		});
	}
	/**
	 * 根据用户ID查询月统计记录  androidrunstep/queryRuningGroupByMonth
	 */
	private void queryRuningGroupByMonth() {
		// The URL comes from preferences. If it is empty, it is built by replacing the
		// stadium-list path in the stored "queryStadiumAll" URL. The request is a POST carrying
		// the user id and mobile number.
		try {
			CellComAjaxParams params = new CellComAjaxParams();
			String url = PreferencesUtils.getString(mSportRecordActivity, "queryRuningGroupByMonth");
			if(TextUtils.isEmpty(url)){
				String configurl = PreferencesUtils.getString(mSportRecordActivity, "queryStadiumAll");
				url = configurl.replace("androidstadium/queryStadiumAll", "androidrunstep/queryRuningGroupByMonth");
			}
			String uid = PreferencesUtils.getString(mSportRecordActivity, "resourceId");
			String mobilePhone = PreferencesUtils.getString(mSportRecordActivity, "mobilePhone");
			params.put("userid", uid);
			params.put("mobilephone", mobilePhone);
			
			HttpHelper.getInstances(mSportRecordActivity).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
				@Override
				public void onSuccess(CellComAjaxResult result) {
					RunGroup[] groupDatas = result.read(RunGroup[].class, CellComAjaxResult.ParseType.GSON);
					// A non-empty result replaces every group and resets each group's children to
					// the placeholder. A null or empty result shows the no-data panel and keeps
					// the current groups.
					if(groupDatas!= null && groupDatas.length>0){
						datall.setVisibility(View.VISIBLE);
						nodatall.setVisibility(View.GONE);
						networkll.setVisibility(View.GONE);
						groupData.clear();
						groupData.addAll(Arrays.asList(groupDatas));
						for (int i = 0; i < groupData.size(); i++) {
							List<RunChild.RunChildData> children = new ArrayList<RunChild.RunChildData>();
							children.add(placeholder);
							childrenData.put(i + "", children);
						}
						mPinnedHeaderExpandableAdapter.notifyDataSetChanged();
					} else {
						nodatall.setVisibility(View.VISIBLE);
						datall.setVisibility(View.GONE);
						networkll.setVisibility(View.GONE);
					}
				}
				
				@Override
				public void onFailure(Throwable t, String strMsg) {
					super.onFailure(t, strMsg);
					// The server message is shown, and the network panel lets the user retry.
					ToastUtils.show(mSportRecordActivity, strMsg);
					nodatall.setVisibility(View.GONE);
					datall.setVisibility(View.GONE);
					networkll.setVisibility(View.VISIBLE);
				}
			});
		} catch (Exception e) {
			// Exceptions thrown while the request is being built or sent are only printed, and the
			// panels stay as they were.
			e.printStackTrace();
		}
	}
	/**
	 * Asks for the first page of 15 runs for the given month. The response is applied to the group
	 * that was tapped when the request was sent.
	 */
	private void queryRuningMonth(String days) {
		try {
			CellComAjaxParams params = new CellComAjaxParams();
			String url = PreferencesUtils.getString(mSportRecordActivity, "queryRuningMonth");
			if(TextUtils.isEmpty(url)){
				String configurl = PreferencesUtils.getString(mSportRecordActivity, "queryStadiumAll");
				url = configurl.replace("androidstadium/queryStadiumAll", "androidrunstep/queryRuningMonth");
			}
			String uid = PreferencesUtils.getString(mSportRecordActivity, "resourceId");
			String mobilePhone = PreferencesUtils.getString(mSportRecordActivity, "mobilePhone");
			params.put("userid", uid);
			params.put("mobilephone", mobilePhone);
			params.put("pageIndex", "1");
			params.put("pageSize", "15");
			params.put("month", days);
			// Copied now because group can change through another tap before this response
			// arrives.
			final int requestGroup = group;
			HttpHelper.getInstances(mSportRecordActivity).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
				@Override
				public void onSuccess(CellComAjaxResult result) {
					RunChild[] groupDatas = result.read(RunChild[].class, CellComAjaxResult.ParseType.GSON);
					if(groupDatas!= null && groupDatas.length>0){
						// If the groups were replaced after the tap and now have fewer entries
						// than requestGroup, nothing is stored.
						for (int i = 0; i < groupData.size(); i++) {
							if(i == requestGroup){
								// Only the first element of the response is used; its list
								// replaces that group's children, placeholder included.
								childrenData.put(i + "", groupDatas[0].getList());
							}
						}
						mPinnedHeaderExpandableAdapter.notifyDataSetChanged();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
