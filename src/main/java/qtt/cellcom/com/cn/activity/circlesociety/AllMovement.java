/*
 * Shows a paged list of one social team's sport activities inside a tab of
 * CircleSocietyProjectActivity, fetched by POST from a URL held in preferences. onCreateView reads
 * the team id from the arguments, binds the views, attaches the adapter to mListItems and requests
 * page 1. Pull-to-refresh resets page to 1 and load-more raises it, each after a 2-second delay.
 * The response callback turns each entry's "data" array into beans, replaces the list on page 1 or
 * appends to it otherwise, switches between the data and no-data layouts, and compares the list
 * size with totalRecord to turn load-more on or off. Tapping a row opens the detail activity with
 * that bean.
 */
package qtt.cellcom.com.cn.activity.circlesociety;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.adapter.CircleSocietyMovemenAdapter;
import qtt.cellcom.com.cn.bean.CircleSocietyMovemen;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

public class AllMovement extends FragmentBase implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
	/**
	 * 1-based pageIndex sent to the server. onFailure moves it back for pages above 1, so the next
	 * load-more asks for the same page again.
	 */
	private int page = 1;
	private CircleSocietyProjectActivity mCircleSocietyProjectActivity;
	/**
	 * Total row count from the last parsed response, kept as a string. It stays null until the
	 * first successful parse, and while it is null load-more always requests the next page.
	 */
	private String totalRecord;
	private LinearLayout mDatall;
	private XListView mListview;
	private CircleSocietyMovemenAdapter mCircleSocietyMovemenAdapter;
	private LinearLayout mNodatall;
	private TextView mTip_tv;
	private List<CircleSocietyMovemen> mListItems;
	private String mResourceid;
	
	/**
	 * The team id travels in the arguments bundle under "Resourceid", which is the same key
	 * onCreateView reads back.
	 */
	static AllMovement newInstance(String mResourceid) {
		AllMovement mAllMovement = new AllMovement();
		Bundle mBundle = new Bundle();
		mBundle.putString("Resourceid", mResourceid);
		mAllMovement.setArguments(mBundle);
		return mAllMovement;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws if the fragment is attached to any other activity. The reference serves
		// as the Context for the adapter, preferences, HTTP calls and toasts.
		this.mCircleSocietyProjectActivity = (CircleSocietyProjectActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mResourceid = getArguments().getString("Resourceid");
		View mView = inflater.inflate(R.layout.circle_society_movement_fragment, null);
		initView(mView);
		initDate();
		return mView;
	}

	private void initView(View mView) {
		mDatall = (LinearLayout) mView.findViewById(R.id.datall);
		mListview = (XListView) mView.findViewById(R.id.listview);
		mNodatall = (LinearLayout) mView.findViewById(R.id.nodatall);
		mTip_tv = (TextView) mView.findViewById(R.id.tip_tv);
	}

	/**
	 * Must run after initView because it uses mListview. The adapter holds mListItems itself, so
	 * later clear/addAll followed by notifyDataSetChanged updates the rows in place.
	 */
	private void initDate() {
		mListItems = new ArrayList<CircleSocietyMovemen>();
		mCircleSocietyMovemenAdapter = new CircleSocietyMovemenAdapter(mCircleSocietyProjectActivity, mListItems);
		mListview.setPullRefreshEnable(true);
		mListview.setXListViewListener(this);
		mListview.setAdapter(mCircleSocietyMovemenAdapter);
		mListview.setOnItemClickListener(this);
		getListItems();

	}

	@Override
	public void onRefresh() {
		// After 2 seconds this resets to page 1 and sends the request. onLoad closes the header
		// right after sending, not when the response arrives.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				getListItems();
				onLoad();
			}
		}, 2000);

	}

	@Override
	public void onLoadMore() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// String comparison with the list size. For example, totalRecord "10" with 10
				// items only shows the "all loaded" toast and leaves page alone, while 5 of 10
				// moves page from 1 to 2 and fetches it.
				if (totalRecord != null && totalRecord.equals("" + mListItems.size())) {
					ToastUtils.show(mCircleSocietyProjectActivity, "数据已加载完");
					onLoad();
				} else {
					page++;
					getListItems();
					onLoad();
				}
			}
		}, 2000);
	}

	/**
	 * Hides both the refresh header and the load-more footer and stamps the current time as the
	 * last refresh.
	 */
	private void onLoad() {
		mListview.stopRefresh();
		mListview.stopLoadMore();
		mListview.setRefreshTime(TimeUtils.getDate());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CircleSocietyMovemen mCircleSocietyMovemen = (CircleSocietyMovemen) parent.getItemAtPosition(position);
		// Positions that map to no bean are ignored.
		if (null != mCircleSocietyMovemen) {
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("CircleSocietyMovemen", mCircleSocietyMovemen);
			Intent mIntent = new Intent();
			mIntent.setClass(mCircleSocietyProjectActivity, CircleSocietyProjectDetailActivity.class);
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
		}
	}

	/**
	 * Builds the POST body: page size 5, team id, user id from the "resourceId" preference, type
	 * "3" and the current page.
	 */
	private void getListItems() {
		CellComAjaxParams mCellComAjaxParams = new CellComAjaxParams();
		String queryAboutPractice = PreferencesUtils.getString(mCircleSocietyProjectActivity,
				"queryAboutPractice");
		String RequestUrl = "";
		// With no stored queryAboutPractice URL, the endpoint comes from the stored stadium URL by
		// swapping its path segment.
		if (TextUtils.isEmpty(queryAboutPractice)) {
			RequestUrl = PreferencesUtils.getString(mCircleSocietyProjectActivity, "queryStadiumAll"). replace(
					"androidstadium/queryStadiumAll", "androidsocialteam/queryAboutPractice");

		} else {
			RequestUrl = queryAboutPractice;
		}
		// With 5 per page, page n covers rows 5(n-1)+1 to 5n. For example, page 3 covers rows
		// 11–15.
		mCellComAjaxParams.put("pageSize", "5");
		mCellComAjaxParams.put("socialTeamId", mResourceid);
		mCellComAjaxParams.put("userId", PreferencesUtils.getString(mCircleSocietyProjectActivity, "resourceId"));
		mCellComAjaxParams.put("type", "3");
		mCellComAjaxParams.put("pageIndex", String.valueOf(page));

		HttpHelper.getInstances(mCircleSocietyProjectActivity).send(RequestUrl, mCellComAjaxParams,
				CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

					@Override
					public void onStart() {
						super.onStart();
						// The progress dialog appears only for page 1 and only while the fragment
						// is attached. Later pages rely on the list footer instead.
						if (page == 1 && isAdded()) {
							ShowProgressDialog(R.string.hsc_progress);
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						if (page == 1 && isAdded()) {
							DismissProgressDialog();
							Toast.makeText(mCircleSocietyProjectActivity, "系统繁忙", Toast.LENGTH_LONG).show();
						} else if (page > 1) {
							page--;
						}
					}

					@Override
					public void onSuccess(CellComAjaxResult mResult) {
						// An empty body shows the no-data layout without changing its tip text.
						if (TextUtils.isEmpty(mResult.getResult())) {
							mNodatall.setVisibility(View.VISIBLE);
							mDatall.setVisibility(View.GONE);
							DismissProgressDialog();
						} else {
							try {
								JSONArray mJsonArray = new JSONArray(mResult.getResult());

								// Each top-level element carries a "data" string holding the row
								// array and an integer "totalRecord". getString and getInt throw
								// if either is missing, which lands in the catch block.
								for (int i = 0; i < mJsonArray.length(); i++) {
									JSONObject jsonObject = mJsonArray.getJSONObject(i);
									String data = jsonObject.getString("data");
									List<CircleSocietyMovemen> mCircleSocietyMovemens = new ArrayList<CircleSocietyMovemen>();
									if(!TextUtils.isEmpty(data)){
									JSONArray array = new JSONArray(data);
									for (int j = 0; j < array.length(); j++) {
										// optString yields an empty string for absent keys, so a
										// missing field never aborts the row.
										CircleSocietyMovemen mCircleSocietyMovemen = new CircleSocietyMovemen();
										mCircleSocietyMovemen.setAddress(array.getJSONObject(j).optString("address"));
										mCircleSocietyMovemen.setAlNums(array.getJSONObject(j).optString("alNums"));
										mCircleSocietyMovemen.setCgName(array.getJSONObject(j).optString("cgName"));
										mCircleSocietyMovemen.setCreateDate(array.getJSONObject(j).optString("createDate"));
										mCircleSocietyMovemen.setCreateUserid(array.getJSONObject(j).optString("createUserid"));
										mCircleSocietyMovemen.setCreateUsername(array.getJSONObject(j).optString("createUsername"));
										mCircleSocietyMovemen.setDeclaration(array.getJSONObject(j).optString("declaration"));
										mCircleSocietyMovemen.setFlgDeleted(array.getJSONObject(j).optString("flgDeleted"));
										mCircleSocietyMovemen.setImgPath(array.getJSONObject(j).optString("imgPath"));
										mCircleSocietyMovemen.setNums(array.getJSONObject(j).optString("nums"));
										mCircleSocietyMovemen.setOpenDate(array.getJSONObject(j).optString("openDate"));
										mCircleSocietyMovemen.setOrderCode(array.getJSONObject(j).optString("orderCode"));
										mCircleSocietyMovemen.setPrice(array.getJSONObject(j).optString("price"));
										mCircleSocietyMovemen.setResourceid(array.getJSONObject(j).optString("resourceid"));
										mCircleSocietyMovemen.setSocialTeamId(array.getJSONObject(j).optString("socialTeamId"));
										mCircleSocietyMovemen.setSportName(array.getJSONObject(j).optString("sportName"));
										mCircleSocietyMovemen.setTimeSection(array.getJSONObject(j).optString("timeSection"));
										mCircleSocietyMovemen.setUpdateDate(array.getJSONObject(j).optString("updateDate"));
										mCircleSocietyMovemen.setUserid(array.getJSONObject(j).optString("userid"));
										mCircleSocietyMovemen.setUpdateUserid(array.getJSONObject(j).optString("updateUserid"));
										mCircleSocietyMovemen.setUpdateUsername(array.getJSONObject(j).optString("updateUsername"));
										mCircleSocietyMovemen.setApplyname(array.getJSONObject(j).optString("applyname"));
										mCircleSocietyMovemen.setUserPhoto(array.getJSONObject(j).optString("userPhoto"));
										mCircleSocietyMovemen.setMobilephone(array.getJSONObject(j).optString("mobilephone"));
										mCircleSocietyMovemen.setUserIdNums(array.getJSONObject(j).optString("userIdNums"));
										mCircleSocietyMovemens.add(mCircleSocietyMovemen);
									}
									// Page 1 replaces the whole list, and any later page is
									// appended after the rows already shown.
									if (1 == page) {
										mListItems.clear();
										mListItems.addAll(mCircleSocietyMovemens);
									} else {
										mListItems.addAll(mCircleSocietyMovemens);
									}
									mDatall.setVisibility(View.VISIBLE);
									mNodatall.setVisibility(View.GONE);
									mListview.setPullLoadEnable(true);
									
									
								}else{
										
										// An empty "data" string shows the no-data layout with a
										// prompt to start an activity. mListItems is left as it
										// was.
										mNodatall.setVisibility(View.VISIBLE);
										mTip_tv.setText("还没有人发起过运动哦，赶紧去发起运动吧");
										mDatall.setVisibility(View.GONE);
										
									}
								// Load-more stays on while the list size differs from the total.
								// For example, 10 items of 12 keeps it on, and 12 of 12 turns it
								// off.
								totalRecord = String.valueOf(jsonObject.getInt("totalRecord"));
								if (mListItems.size() != jsonObject.getInt("totalRecord")) {
									mListview.setPullLoadEnable(true);
								} else {
									mListview.setPullLoadEnable(false);
								}
								
								}
								
								// The adapter is refreshed once, after every entry has been
								// processed.
								mCircleSocietyMovemenAdapter.notifyDataSetChanged();
								DismissProgressDialog();
							} catch (Exception e) {
								// 解析失败时关闭进度框并提示
								mCircleSocietyMovemenAdapter.notifyDataSetChanged();
								DismissProgressDialog();
								// The toast is shown only while the fragment is still attached.
								if (isAdded()) {
									Toast.makeText(mCircleSocietyProjectActivity, "系统繁忙", Toast.LENGTH_LONG).show();
								}
							}
						}
					}
				});
	}

	/**
	 * This reloads from page 1, so the result replaces the list.
	 */
	public void updataAllMovement() {
		// Called by the hosting activity when it receives an update broadcast.
		page = 1;
		getListItems();
	}
}
