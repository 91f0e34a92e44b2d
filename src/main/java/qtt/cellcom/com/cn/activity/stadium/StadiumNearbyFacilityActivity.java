/*
 * Lists bus, subway, parking, catering and gas station places near a point given by the lat and
 * lon intent extras. onCreate runs initView, initData and initListener in that order. Each
 * category has its own list, adapter, PoiSearch, listener and section layout. Its listener either
 * hides the section when nothing is found, or removes same-name duplicates with deWeight and
 * appends the places to the list its adapter shows. onDestroy releases all five searches.
 */
package qtt.cellcom.com.cn.activity.stadium;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.adapter.PoiSearchAdapter;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.widget.MyListView;

/**
 * 周边设施页面
 */

public class StadiumNearbyFacilityActivity extends FragmentActivityBase implements View.OnClickListener{
    private ImageView mBackiv;
	private TextView mNametv;
	
	/**
	 * Each of the five categories uses one field from each group below. A change to one category
	 * must be made across its list view, adapter, search, result list, section layout and listener
	 * together.
	 */
	private MyListView bus_listview;  //公交
	private MyListView subways_listview;  //地铁
	private MyListView parking_listview;  //停车场
	private MyListView catering_listview;  //餐饮
	private MyListView gasstation_listview;  //加油站
	
	private PoiSearchAdapter mBusPoiSearchAdapter;  //公交
	private PoiSearchAdapter mSubwaysPoiSearchAdapter;  //地铁
	private PoiSearchAdapter mParkingPoiSearchAdapter;  //停车场
	private PoiSearchAdapter mCateringPoiSearchAdapter;  //餐饮
	private PoiSearchAdapter mGasstationPoiSearchAdapter;  //加油站
	
	private PoiSearch mBusPoiSearch;  //公交
	private PoiSearch mSubwaysPoiSearch;  //地铁
	private PoiSearch mParkingPoiSearch;  //停车场
	private PoiSearch mCateringPoiSearch;  //餐饮
	private PoiSearch mGasstationPoiSearch;  //加油站
	
	/**
	 * These are the backing lists handed to the adapters. The listeners append to them, so each
	 * adapter must be built on the same object its listener fills.
	 */
	private List<PoiInfo> mBusPoiInfoList;  //公交
	private List<PoiInfo> mSubwaysPoiInfoList;  //地铁
	private List<PoiInfo> mParkingPoiInfoList;  //停车场
	private List<PoiInfo> mCateringPoiInfoList;  //餐饮
	private List<PoiInfo> mGasstationPoiInfoList;  //加油站
	
	/**
	 * The matching listener hides its section container when the search returns null or
	 * RESULT_NOT_FOUND.
	 */
	private LinearLayout mBus_ll;  //公交
	private LinearLayout mSubways_ll;  //地铁
	private LinearLayout mParking_ll;  //停车场
	private LinearLayout mCatering_ll;  //餐饮
	private LinearLayout mGasstation_ll;  //加油站
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stadium_nearby_facility_activity);
		
		// initView must run first because initData calls setAdapter and setText on the views it
		// finds.
		initView();
		initData();
		initListener();
	}
	
	private void initView() {
		mBackiv = (ImageView) findViewById(R.id.backiv);
		mNametv = (TextView) findViewById(R.id.nametv);
		bus_listview = (MyListView) findViewById(R.id.bus_listview);
		subways_listview = (MyListView) findViewById(R.id.subways_listview);
		parking_listview = (MyListView) findViewById(R.id.parking_listview);
		catering_listview = (MyListView) findViewById(R.id.catering_listview);
		gasstation_listview = (MyListView) findViewById(R.id.gasstation_listview);
		mBus_ll = (LinearLayout) findViewById(R.id.bus_ll);
		mSubways_ll = (LinearLayout) findViewById(R.id.subways_ll);
		mParking_ll = (LinearLayout) findViewById(R.id.parking_ll);
		mCatering_ll = (LinearLayout) findViewById(R.id.catering_ll);
		mGasstation_ll = (LinearLayout) findViewById(R.id.gasstation_ll);
	}

	/**
	 * Starts five nearby searches around the stadium, sorted nearest first. Bus, parking, catering
	 * and gas station use a 1000 m radius and subway uses 2000 m. Only the first page (number 0)
	 * is requested for each.
	 */
	private void initData() {
		// Both extras are required numeric strings. They are parsed with Double.parseDouble
		// further down, which throws on null or non-numeric text before any search is started.
		String lon = getIntent().getStringExtra("lon");  //经度
		String lat = getIntent().getStringExtra("lat");  //纬度

		// 沉浸式状态栏
		MyUtil.statusBarTheme(this, true, "#01b8fc");
		mNametv.setText("周边设施");

		//公交
		mBusPoiInfoList = new ArrayList<PoiInfo>();
		// The adapter is given lat and lon as well as its list. The list stays empty until the bus
		// listener adds results.
		mBusPoiSearchAdapter = new PoiSearchAdapter(this, mBusPoiInfoList);
		bus_listview.setAdapter(mBusPoiSearchAdapter);
		mBusPoiSearchAdapter.setLat(lat);
		mBusPoiSearchAdapter.setLon(lon);

		//地铁
		mSubwaysPoiInfoList = new ArrayList<PoiInfo>();
		// The subway list, adapter and coordinates are set up the same way as the bus ones.
		mSubwaysPoiSearchAdapter = new PoiSearchAdapter(this, mSubwaysPoiInfoList);
		subways_listview.setAdapter(mSubwaysPoiSearchAdapter);
		mSubwaysPoiSearchAdapter.setLat(lat);
		mSubwaysPoiSearchAdapter.setLon(lon);

		//停车场
		mParkingPoiInfoList = new ArrayList<PoiInfo>();
		mParkingPoiSearchAdapter = new PoiSearchAdapter(this, mParkingPoiInfoList);
		parking_listview.setAdapter(mParkingPoiSearchAdapter);
		mParkingPoiSearchAdapter.setLat(lat);
		mParkingPoiSearchAdapter.setLon(lon);


		//餐饮
		mCateringPoiInfoList = new ArrayList<PoiInfo>();
		mCateringPoiSearchAdapter = new PoiSearchAdapter(this, mCateringPoiInfoList);
		catering_listview.setAdapter(mCateringPoiSearchAdapter);
		mCateringPoiSearchAdapter.setLat(lat);
		mCateringPoiSearchAdapter.setLon(lon);

		//加油站
		mGasstationPoiInfoList = new ArrayList<PoiInfo>();
		mGasstationPoiSearchAdapter = new PoiSearchAdapter(this, mGasstationPoiInfoList);
		gasstation_listview.setAdapter(mGasstationPoiSearchAdapter);
		mGasstationPoiSearchAdapter.setLat(lat);
		mGasstationPoiSearchAdapter.setLon(lon);

		//纬度，经度
		LatLng lng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
		//查询公交
		mBusPoiSearch = PoiSearch.newInstance();
		//查询地铁
		mSubwaysPoiSearch = PoiSearch.newInstance();
		//查询停车场
		mParkingPoiSearch = PoiSearch.newInstance();
		//查询餐饮
		mCateringPoiSearch = PoiSearch.newInstance();
		//查询加油站
		mGasstationPoiSearch = PoiSearch.newInstance();

		//公交
		mBusPoiSearch.setOnGetPoiSearchResultListener(mBusPoiListener);
		// 地铁
		mSubwaysPoiSearch.setOnGetPoiSearchResultListener(mSubwaysPoiListener);
		//停车场
		mParkingPoiSearch.setOnGetPoiSearchResultListener(mParkingPoiListener);
		//餐饮
		mCateringPoiSearch.setOnGetPoiSearchResultListener(mCateringPoiListener);
		//加油站
		mGasstationPoiSearch.setOnGetPoiSearchResultListener(mGasstationPoiListener);

		//公交
		mBusPoiSearch.searchNearby(new PoiNearbySearchOption().keyword("公交").
				sortType(PoiSortType.distance_from_near_to_far)
				.location(lng).
						radius(1000).
						pageNum(0));
		//地铁
		mSubwaysPoiSearch.searchNearby(new PoiNearbySearchOption().keyword("地铁").
				sortType(PoiSortType.distance_from_near_to_far)
				.location(lng).
						radius(2000).
						pageNum(0));
		//停车场
		mParkingPoiSearch.searchNearby(new PoiNearbySearchOption().keyword("停车场").
				sortType(PoiSortType.distance_from_near_to_far)
				.location(lng).
						radius(1000).
						pageNum(0));
		// 餐饮
		mCateringPoiSearch.searchNearby(new PoiNearbySearchOption().keyword("餐饮").
				sortType(PoiSortType.distance_from_near_to_far)
				.location(lng).
						radius(1000).
						pageNum(0));
		// 加油站
		mGasstationPoiSearch.searchNearby(new PoiNearbySearchOption().keyword("加油站").
				sortType(PoiSortType.distance_from_near_to_far)
				.location(lng).
						radius(1000).
						pageNum(0));
	}

	private void initListener() {
		mBackiv.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Destroys each of the five PoiSearch instances that initData creates and registers
		// listeners on.
		super.onDestroy();
		//销毁
		mBusPoiSearch.destroy();  //公交
		mSubwaysPoiSearch.destroy();  //地铁
		mParkingPoiSearch.destroy();  //停车场
		mCateringPoiSearch.destroy();  //餐饮
		mGasstationPoiSearch.destroy();  //加油站
	}

	@Override
	public void onClick(View v) {
		// Only the back icon is registered with this listener, so every other id falls to default.
		switch (v.getId()) {
		case R.id.backiv:
			StadiumNearbyFacilityActivity.this.finish();
			break;
		default:
			break;
		}
	}
	
   // 公交
	OnGetPoiSearchResultListener mBusPoiListener = new OnGetPoiSearchResultListener() {
		@Override
		public void onGetPoiResult(PoiResult poiResult) {
			// A null result or RESULT_NOT_FOUND hides the bus section. Any other error code
			// reaches the next block; if it carries no places, nothing is added and the section
			// stays visible but empty.
			if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
				mBus_ll.setVisibility(View.GONE);
			}
			if (poiResult!= null && poiResult.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {
				List<PoiInfo> allPoi = poiResult.getAllPoi();
				if (allPoi != null) {
					if (allPoi.size() > 0) {
						// Duplicates are removed before adding, so the adapter never gets two bus
						// places with the same name from one page. Only page 0 is requested, so
						// this runs once.
						deWeight(allPoi);
						mBusPoiInfoList.addAll(allPoi);
						mBusPoiSearchAdapter.notifyDataSetChanged();
					}
				}
			}
		}
		
		// Only nearby searches are started here, so the detail and indoor callbacks are left
		// empty.
		@Override
		public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {}
		@Override
		public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailResult) {}
		@Override
		public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {}
	};
	
	
   // 地铁
	OnGetPoiSearchResultListener mSubwaysPoiListener = new OnGetPoiSearchResultListener() {
		@Override
		public void onGetPoiResult(PoiResult poiResult) {
			// Applies the bus listener's rules to the subway section and list; this search used a
			// 2000 m radius instead of 1000 m.
			if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
				mSubways_ll.setVisibility(View.GONE);
			}
			if (poiResult!= null && poiResult.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {
				List<PoiInfo> allPoi = poiResult.getAllPoi();
				if (allPoi != null) {
					if (allPoi.size() > 0) {
						deWeight(allPoi);
						mSubwaysPoiInfoList.addAll(allPoi);
						mSubwaysPoiSearchAdapter.notifyDataSetChanged();
					}
				}
			}
		}
		
		@Override
		public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {}
		@Override
		public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailResult) {}
		@Override
		public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {}
	};
	
	
   // 停车场
	OnGetPoiSearchResultListener mParkingPoiListener = new OnGetPoiSearchResultListener() {
		@Override
		public void onGetPoiResult(PoiResult poiResult) {
			// Applies the bus listener's rules to the parking section and list.
			if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
				mParking_ll.setVisibility(View.GONE);
			}
			if (poiResult!= null && poiResult.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {
				List<PoiInfo> allPoi = poiResult.getAllPoi();
				if (allPoi != null) {
					if (allPoi.size() > 0) {
						deWeight(allPoi);
						mParkingPoiInfoList.addAll(allPoi);
						mParkingPoiSearchAdapter.notifyDataSetChanged();
					}
				}
			}
		}
		
		@Override
		public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {}

		@Override
		public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

		}

		@Override
		public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

		}
	};
	
   // 餐饮
	OnGetPoiSearchResultListener mCateringPoiListener = new OnGetPoiSearchResultListener() {
		@Override
		public void onGetPoiResult(PoiResult poiResult) {
			// Applies the bus listener's rules to the catering section and list.
			if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
				mCatering_ll.setVisibility(View.GONE);
			}
			if (poiResult!= null && poiResult.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {
				List<PoiInfo> allPoi = poiResult.getAllPoi();
				if (allPoi != null) {
					if (allPoi.size() > 0) {
						deWeight(allPoi);
						mCateringPoiInfoList.addAll(allPoi);
						mCateringPoiSearchAdapter.notifyDataSetChanged();
					}
				}
			}
		}
		
		@Override
		public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {}
		@Override
		public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailResult) {}
		@Override
		public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {}
	};
	
   // 加油站
	OnGetPoiSearchResultListener mGasstationPoiListener = new OnGetPoiSearchResultListener() {
		@Override
		public void onGetPoiResult(PoiResult poiResult) {
			// Applies the bus listener's rules to the gas station section and list.
			if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
				mGasstation_ll.setVisibility(View.GONE);
			}
			if (poiResult!= null && poiResult.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {
				List<PoiInfo> allPoi = poiResult.getAllPoi();
				if (allPoi != null) {
					if (allPoi.size() > 0) {
						deWeight(allPoi);
						mGasstationPoiInfoList.addAll(allPoi);
						mGasstationPoiSearchAdapter.notifyDataSetChanged();
					}
				}
			}
		}
		
		@Override
		public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {}
		@Override
		public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailResult) {}
		@Override
		public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {}
	};
	
	// 移除同一条数据， 防止显示重复数据
	public void deWeight (List<PoiInfo> list){
		// Compares every pair in place and keeps the first item with each name. Removing at j
		// shifts later items left, so j-- rechecks the same index. With names A, B, A, A: i=0
		// keeps B, removes the A at index 2, rechecks index 2 and removes the next A, giving A, B.
		// Then i=1 is not below size-1, so the loop ends.
		for (int i = 0; i < list.size() - 1; i++) {  
	        for (int j = i+1; j <list.size(); j++) {  
	            // Only the name is compared, so different places that share a name collapse to the
	            // one earliest in the result, which the search sorted nearest first.
	            if (list.get(i).name.equals(list.get(j).name)) {  
	            	list.remove(j);
	                j--;
	            }  
	        }  
	    }
	}
}
