/*
 * Shows the sports activities that the current user has launched in one social team. It fetches
 * them five at a time from a server endpoint and lists them in a pull-to-refresh XListView;
 * tapping a row opens its detail screen. newInstance puts the team id into the arguments, and
 * onCreateView reads it, binds the views, builds the adapter over the shared mListItems and
 * requests page 1. Refresh resets page to 1, and load-more increments it, each after a two-second
 * delay. The network callback replaces the list for page 1, appends it for later pages, and then
 * notifies the adapter.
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

/**
 * 已发起运动
 */
public class LaunchedMovement extends FragmentBase implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

	/**
	 * mDatall and mNodatall are switched in onSuccess so that either the list container or the
	 * empty-state container is visible.
	 */
	private LinearLayout mDatall;
	private XListView mListview;
	private LinearLayout mNodatall;

	/**
	 * The adapter holds this same list. onSuccess mutates it in place and then calls
	 * notifyDataSetChanged, so it must not be reassigned after initDate.
	 */
	private List<CircleSocietyMovemen> mListItems;
	private CircleSocietyMovemenAdapter mCircleSocietyMovemenAdapter;
    private CircleSocietyProjectActivity mCircleSocietyProjectActivity;
    private String mResourceid;
    private TextView mTip_tv;
	
	/**
	 * A 1-based index sent as pageIndex; the value 1 also tells onSuccess to replace the list
	 * instead of appending to it.
	 */
	private int page = 1;
	/**
	 * The server's total count kept as text; it stays null until a response with a "totalRecord"
	 * is parsed.
	 */
	private String totalRecord;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws if the host is not a CircleSocietyProjectActivity. The stored activity
		// is the context for the adapter, preferences, toasts and network calls.
		mCircleSocietyProjectActivity=(CircleSocietyProjectActivity)activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	 /**
	  * Puts the team id into the argument Bundle, which is then read back in onCreateView.
	  */
	 static LaunchedMovement newInstance(String resourceid){
		 LaunchedMovement f = new LaunchedMovement();
	        Bundle args = new Bundle();
	        args.putString("Resourceid", resourceid);
	        f.setArguments(args);
	        
	        return f;
	    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Requires creation through newInstance; otherwise getArguments() returns null.
		mResourceid =getArguments().getString("Resourceid");
		View view = inflater.inflate(R.layout.circle_society_movement_fragment, null);
		
		initView(view);
		// Must follow initView because it uses mListview.
		initDate();
		return view;
	}
	
	private void initView(View view) {
		this.mDatall = (LinearLayout) view.findViewById(R.id.datall);
		this.mListview = (XListView) view.findViewById(R.id.listview);
		this.mNodatall = (LinearLayout) view.findViewById(R.id.nodatall);
		this.mTip_tv =(TextView)view.findViewById(R.id.tip_tv);
	}
	
	private void initDate() {
		mListItems=new ArrayList<CircleSocietyMovemen>();
		mCircleSocietyMovemenAdapter=new CircleSocietyMovemenAdapter(mCircleSocietyProjectActivity, mListItems);
		
		this.mListview.setPullRefreshEnable(true);
		this.mListview.setXListViewListener(this);
		this.mListview.setAdapter(mCircleSocietyMovemenAdapter);
		this.mListview.setOnItemClickListener(this);
		getListItems();
	}


	@Override
	public void onRefresh() {
		// onLoad runs right after the request is issued, so the refresh indicator stops before the
		// response arrives.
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
				// Compares counts as text, e.g. totalRecord "12" with 12 items gives a toast and
				// no request. While totalRecord is null, the next page is always requested.
				if (null!=totalRecord&&totalRecord.equals(mListItems.size() + "")) {
					ToastUtils.show(mCircleSocietyProjectActivity, "数据已加载完");
					onLoad();
				} else {
					// The page is incremented before the request; onFailure decrements it again.
					page++;
					getListItems();
					onLoad();
				}
			}
		}, 2000);
	}

	private void onLoad() {
		mListview.stopRefresh();
		mListview.stopLoadMore();
		mListview.setRefreshTime(TimeUtils.getDate());
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// The row is resolved through the parent's adapter, and a null result opens nothing.
		CircleSocietyMovemen data = (CircleSocietyMovemen) parent.getItemAtPosition(position);
		if (data != null) {
			Intent intent = new Intent();
			intent.setClass(mCircleSocietyProjectActivity, CircleSocietyProjectDetailActivity.class);
			Bundle bundle = new Bundle();
			// The whole item is passed to the detail screen as a Serializable extra.
			bundle.putSerializable("CircleSocietyMovemen", data);
			intent.putExtras(bundle);
			startActivity(intent);
		}
		
	}

	private void getListItems() {
		CellComAjaxParams params = new CellComAjaxParams();
		String url =PreferencesUtils.getString(mCircleSocietyProjectActivity, "queryAboutPractice");
		// If no queryAboutPractice address is stored, the endpoint is built by swapping the
		// path inside the stored queryStadiumAll address.
		if (TextUtils.isEmpty(url)) {
			// 未配置时由 queryStadiumAll 地址推导
			url = PreferencesUtils.getString(mCircleSocietyProjectActivity, "queryStadiumAll")
					.replace("androidstadium/queryStadiumAll", "androidsocialteam/queryAboutPractice");
		}
		
		// Five items per page; the total count from the server decides when paging stops.
		params.put("pageSize", "5");
		params.put("socialTeamId", mResourceid);
		// The logged-in user's resourceId from preferences identifies whose activities are
		// queried.
		params.put("userId", PreferencesUtils.getString(mCircleSocietyProjectActivity, "resourceId"));
		params.put("type", "1");// 1我发起的
		params.put("pageIndex", String.valueOf(page));
		HttpHelper.getInstances(mCircleSocietyProjectActivity).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

			@Override
			public void onStart() {
				super.onStart();
				// The progress dialog is shown only for the first page, and only while the
				// fragment is attached.
				if (1 == page && isAdded()) {
					ShowProgressDialog(R.string.hsc_progress);
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				if (1 == page && isAdded()) {
					DismissProgressDialog();
					Toast.makeText(mCircleSocietyProjectActivity,"系统繁忙",Toast.LENGTH_LONG).show();
				}
				// Rolls back the increment from onLoadMore so the next pull retries the same page,
				// e.g. a failed page 3 leaves page at 2.
				if (page > 1) {
					page--;
				}
			}

			@Override
			public void onSuccess(CellComAjaxResult result) {
				// An empty body shows the empty-state layout instead of the list.
				if (TextUtils.isEmpty(result.getResult())) {
					mNodatall.setVisibility(View.VISIBLE);
					mDatall.setVisibility(View.GONE);
					DismissProgressDialog();
				} else {
					try {
						// Expects an array of objects, each holding a "data" string (itself a JSON
						// array of items) and an integer "totalRecord".
						JSONArray array = new JSONArray(result.getResult());
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.getJSONObject(i);
							String data = object.getString("data");
							List<CircleSocietyMovemen> listItems = new ArrayList<CircleSocietyMovemen>();
							if (!TextUtils.isEmpty(data)) {
								JSONArray array2 = new JSONArray(data);
								for (int j = 0; j < array2.length(); j++) {
									CircleSocietyMovemen mCircleSocietyMovemen=new CircleSocietyMovemen();
									// optString returns an empty string for missing keys. Only
									// getString("data") and getInt("totalRecord") can throw into
									// the catch.
									mCircleSocietyMovemen.setAddress(array2.getJSONObject(j).optString("address"));
									mCircleSocietyMovemen.setAlNums(array2.getJSONObject(j).optString("alNums"));
									mCircleSocietyMovemen.setCgName(array2.getJSONObject(j).optString("cgName"));
									mCircleSocietyMovemen.setCreateDate(array2.getJSONObject(j).optString("createDate"));
									mCircleSocietyMovemen.setCreateUserid(array2.getJSONObject(j).optString("createUserid"));
									mCircleSocietyMovemen.setCreateUsername(array2.getJSONObject(j).optString("createUsername"));
									mCircleSocietyMovemen.setDeclaration(array2.getJSONObject(j).optString("declaration"));
									mCircleSocietyMovemen.setFlgDeleted(array2.getJSONObject(j).optString("flgDeleted"));
									mCircleSocietyMovemen.setImgPath(array2.getJSONObject(j).optString("imgPath"));
									mCircleSocietyMovemen.setNums(array2.getJSONObject(j).optString("nums"));
									mCircleSocietyMovemen.setOpenDate(array2.getJSONObject(j).optString("openDate"));
									mCircleSocietyMovemen.setOrderCode(array2.getJSONObject(j).optString("orderCode"));
									mCircleSocietyMovemen.setPrice(array2.getJSONObject(j).optString("price"));
									mCircleSocietyMovemen.setResourceid(array2.getJSONObject(j).optString("resourceid"));
									mCircleSocietyMovemen.setSocialTeamId(array2.getJSONObject(j).optString("socialTeamId"));
									mCircleSocietyMovemen.setSportName(array2.getJSONObject(j).optString("sportName"));
									mCircleSocietyMovemen.setTimeSection(array2.getJSONObject(j).optString("timeSection"));
									mCircleSocietyMovemen.setUpdateDate(array2.getJSONObject(j).optString("updateDate"));
									mCircleSocietyMovemen.setUserid(array2.getJSONObject(j).optString("userid"));
									mCircleSocietyMovemen.setUpdateUserid(array2.getJSONObject(j).optString("updateUserid"));
									mCircleSocietyMovemen.setUpdateUsername(array2.getJSONObject(j).optString("updateUsername"));

									mCircleSocietyMovemen.setApplyname(array2.getJSONObject(j).optString("applyname"));
									mCircleSocietyMovemen.setUserPhoto(array2.getJSONObject(j).optString("userPhoto"));
									mCircleSocietyMovemen.setMobilephone(array2.getJSONObject(j).optString("mobilephone"));
									mCircleSocietyMovemen.setUserIdNums(array2.getJSONObject(j).optString("userIdNums"));

									listItems.add(mCircleSocietyMovemen);
								}

								// Page 1 replaces the accumulated items; later pages append.
								if (1 == page) {
									mListItems.clear();
									mListItems.addAll(listItems);
								} else {
									mListItems.addAll(listItems);
								}
								mDatall.setVisibility(View.VISIBLE);
								mNodatall.setVisibility(View.GONE);
								mListview.setPullLoadEnable(true);
							} else {
								mNodatall.setVisibility(View.VISIBLE);
								mTip_tv.setText("你还没有发起过运动哦，赶紧去发起运动吧");
								mDatall.setVisibility(View.GONE);
							}

							// For example, a total of 12 with 10 items keeps load-more enabled,
							// and 12 of 12 disables it.
							totalRecord = String.valueOf(object.getInt("totalRecord"));
							if (mListItems.size() != object.getInt("totalRecord")) {
								mListview.setPullLoadEnable(true);
							} else {
								mListview.setPullLoadEnable(false);
							}
						}

						// The adapter is notified once, after every object in the array has been
						// processed.
						mCircleSocietyMovemenAdapter.notifyDataSetChanged();
						DismissProgressDialog();
					} catch (Exception e) {
						// On any parse error the adapter still shows what was added before the
						// failure, the dialog closes, and a toast appears only while the fragment
						// is attached.
						mCircleSocietyMovemenAdapter.notifyDataSetChanged();
						DismissProgressDialog();
						if (isAdded()) {
							Toast.makeText(mCircleSocietyProjectActivity,"系统繁忙",Toast.LENGTH_LONG).show();
						}
					}
				}
				
			}
		});
	}


}
