/*
 * Shows cities as a grid the user can pick from, then stores the choice and broadcasts refresh
 * requests for two screens. City names are filled in by appending to mHeaderGridViewList and
 * calling notifyDataSetChanged on the grid's adapter. This happens either right away from the
 * "city_data" preference cache or after a POST to the sport-area endpoint succeeds. A pick sends
 * both broadcasts, saves the name under "locationcity" and finishes.
 */
package qtt.cellcom.com.cn.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.bean.City;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONException;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.gridview.HeaderGridViewAdapter;
import qtt.cellcom.com.cn.widget.gridview.NoScrollGridView;
import qtt.cellcom.com.cn.widget.letterlistView.LetterListView;

public class LocationCityActivity2 extends FragmentActivityBase {
	/**
	 * Holds this activity, assigned in onCreate.
	 */
	LocationCityActivity2 context;
	public LetterListView.OnHeaderClickListener mOnHeaderClickListener;
	private Header mHeader;
	private List<City> mCityList;
	private IWXAPI wxapi;
	private NoScrollGridView mNoScrollGridView;
	// 城市网格数据
	public HeaderGridViewAdapter mHeaderGridViewAdapter;
	public List<String> mHeaderGridViewList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locationcity_activity2);
		context = this;
		initView();
		initData();
		initListener();
	}

	private void initView() {
		mNoScrollGridView = (NoScrollGridView) findViewById(R.id.hostcity_gv);
		mHeader = (Header) findViewById(R.id.header);
	}

	private void initData() {
		// 初始化Header
		TextView mTitle = new TextView(this);
		mTitle.setTextSize(18);
		mTitle.setTextColor(this.getResources().getColor(R.color.light_gray5));
		mTitle.setText("选择城市");
		mHeader.setTitleView(mTitle);
		mHeader.setLeftImageVewRes(R.drawable.head_left_return2,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LocationCityActivity2.this.finish();
					}
				});

		// grid
		mHeaderGridViewList = new ArrayList<String>();
		// Names are later appended to the list passed here, followed by notifyDataSetChanged. The
		// list is created before the adapter and never reassigned.
		mHeaderGridViewAdapter = new HeaderGridViewAdapter(this,
				mHeaderGridViewList);
		mNoScrollGridView.setAdapter(mHeaderGridViewAdapter);
		mCityList = CommonBusiness.traverseCity(PreferencesUtils.getString(
				LocationCityActivity2.this, "city_data"));
		// A non-null cached list fills the grid at once. Null means there is no usable cache, so
		// the cities are fetched.
		if (mCityList != null) {
			for (int i = 0; i < mCityList.size(); i++) {
				mHeaderGridViewList.add(mCityList.get(i).getName());
			}
			mHeaderGridViewAdapter.notifyDataSetChanged();
		}else{
			queryCity();
		}
	}

	private void initListener() {
		mNoScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String item = (String) parent.getItemAtPosition(position);
				// Empty names are ignored. A real pick notifies both screens before saving the
				// name and closing.
				if (!TextUtils.isEmpty(item)) {
					updataStadiumFragment();
					updatePersonFragment();
					PreferencesUtils.putString(LocationCityActivity2.this,
							"locationcity", item);
					finish();
				}
			}
		});
	}

	// 发送广播通知体育场馆哪里刷新数据
	public void updataStadiumFragment() {
		Intent intent = new Intent();
		// The extra value differs from the one LocationCityActivity sends for the stadium screen.
		intent.putExtra("data", "is_updata");
		intent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
		sendBroadcast(intent);
	}

	// 发送广播通知我的哪里刷新数据
	public void updatePersonFragment() {
		Intent intent = new Intent();
		intent.putExtra("data", "is_updata_PersonFragment");
		intent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
		sendBroadcast(intent);
	}

	public void queryCity() {
		// Endpoint lookup matches LocationCityActivity: a stored URL wins, otherwise the stadium
		// URL's path is rewritten to getSportAreaVOLists.
		String url = PreferencesUtils.getString(this, "getSportAreaVOLists");
		if (TextUtils.isEmpty(url)) {
			url = PreferencesUtils.getString(this, "queryStadiumAll").replace(
					"androidstadium/queryStadiumAll",
					"androidstadium/getSportAreaVOLists");
		}
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("flags", "-1");
		HttpHelper.getInstances(this).send(url, params,
				CellComAjaxHttp.HttpWayMode.POST,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

					@Override
					public void onSuccess(CellComAjaxResult t) {
						try {
							if (!TextUtils.isEmpty(t.getResult())) {
								JSONArray json = new JSONArray(t.getResult());
								// Cities are the element at index 1 of the response array. That
								// inner array is cached under "city_data", so later launches take
								// the cached path in initData.
								JSONArray array = json.getJSONArray(1);
								if (array != null) {
									PreferencesUtils.putString(
											LocationCityActivity2.this,
											"city_data", array.toString());
									mCityList = CommonBusiness
											.traverseCity(array.toString());
									if (mCityList != null) {
										// Appends to what the grid already holds. This request
										// only runs when the cache gave no list, so the grid
										// starts empty here.
										for (int i = 0; i < mCityList.size(); i++) {
											mHeaderGridViewList.add(mCityList
													.get(i).getName());
										}
										mHeaderGridViewAdapter
												.notifyDataSetChanged();
									}
								}
							}
						} catch (JSONException e) {
							// Parse errors are only logged, and the grid stays as it was.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						// A network failure leaves the grid empty and shows a toast.
						ToastUtils.show(LocationCityActivity2.this, "城市查询失败");
					}
				});
	}

}
