/*
 * Shows the signed-in user's favourite stadiums in a paged XListView, 15 per page, and lets the
 * user open one or remove it. The user id is read from preferences once in onCreate and sent with
 * every request. queryStadiumAll fills stadiumAll, which collects each loaded page and backs the
 * adapter, while page and totalRecord track how far loading has got. Load-more raises page and
 * requests the next page, and a confirmed long-press removal resets page to 1 and reloads from the
 * start.
 */
package qtt.cellcom.com.cn.activity.grzx;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.stadium.StadiumDetailActivity2;
import qtt.cellcom.com.cn.adapter.StadiumAdapter;
import qtt.cellcom.com.cn.bean.Stadium;
import qtt.cellcom.com.cn.bean.StadiumAll;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

/**
 * 描述：我的收藏页面
 */

public class CollectionStadiumActivity extends FragmentActivityBase implements XListView.IXListViewListener{


	private Header header;
	private XListView listview;
	private StadiumAdapter adapter;
	/**
	 * Holds every stadium loaded so far across pages, plus the paging values of the last response;
	 * its data list is handed to the adapter after each successful load.
	 */
	private StadiumAll stadiumAll = new StadiumAll();
	/**
	 * One-based index of the last page requested; onLoadMore raises it, a failed load-more lowers
	 * it back, and a successful removal resets it to 1.
	 */
	private int page = 1;//分页
	private String uid = "";

	private LinearLayout nodatall,datall;
	/**
	 * Total favourites reported by the server, compared with the loaded count to decide whether
	 * more pages exist.
	 */
	private int totalRecord;//总条数
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.setContentView(R.layout.stadium_activity2);
		uid = PreferencesUtils.getString(CollectionStadiumActivity.this, "resourceId");
		initView();
		initData();
	}

	private void initData() {
		MyUtil.statusBarTheme(this,true,"#01b8fc");
		
		header.setTitle("我的收藏");
		header.setLeftImageVewRes(R.drawable.main_left_back, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		queryStadiumAll(uid,page);//默认
		adapter = new StadiumAdapter(CollectionStadiumActivity.this,new ArrayList<Stadium>());
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(itemClickListener);
		listview.setOnItemLongClickListener(itemLongClickListener);
	}


	@Override
	protected void onRestart() {
		super.onRestart();
	}

	private void initView() {
		header = (Header) findViewById(R.id.header);
		nodatall = (LinearLayout)findViewById(R.id.nodatall);
		datall = (LinearLayout)findViewById(R.id.datall);
		listview = (XListView) findViewById(R.id.listview);
		// Only loading more at the bottom is used; onRefresh does nothing, so pull-to-refresh
		// stays off.
		listview.setPullRefreshEnable(false);
		listview.setXListViewListener(this);
	}
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			Stadium stadium = (Stadium) adapterView.getItemAtPosition(i);
			if (stadium != null) {//跳转到场馆详情
				Intent  intent =new Intent();
				intent.setClass(CollectionStadiumActivity.this, StadiumDetailActivity2.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("stadium", stadium);
				bundle.putSerializable("resourceid", stadium.getResourceid());
				// project is read as comma-separated fields before the first underscore; with
				// exactly three fields, e.g. "x,Tennis,07_...", sportNameTag becomes "Tennis" and
				// sportCodeTag "07", otherwise neither tag is sent.
				String temp[] = stadium.getProject().split("_");
				if(temp != null){
					String temp1[] = temp[0].split(",");
					if(3 == temp1.length){//表示切割正确
						bundle.putString("sportCodeTag", temp1[2]);//运动的Code值
						bundle.putString("sportNameTag", temp1[1]);//运动的名称
					}
				}
				intent.putExtras(bundle);
				CollectionStadiumActivity.this.startActivity(intent);
			}
		}
	};
	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
			Stadium stadium = (Stadium) adapterView.getItemAtPosition(i);
			if (stadium != null) {
				// Removal only happens after the user confirms in the dialog.
				DeleteDialog(stadium.getResourceid());
			}
			// Returning true consumes the long click so the item click does not also fire.
			return true;
		}
	};

	/**
	 * 取消收藏场馆
	 * @param uid
	 * @param resourceId
	 */
	private void cancelStadium(final String uid,String resourceId){
		CellComAjaxParams netParams = new CellComAjaxParams();
		// The removal URL comes from preferences, or is derived from the stored stadium query URL
		// by swapping its path segment.
		String cancelCgCollection = PreferencesUtils.getString(this, "cancelCgCollection");
		if (TextUtils.isEmpty(cancelCgCollection)){
			cancelCgCollection = PreferencesUtils.getString(this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidcomment/cancelCgCollection");
		}
		netParams.put("userid", uid);
		netParams.put( "resourceid", resourceId);

		HttpHelper.getInstances(this).send(cancelCgCollection, netParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				DismissProgressDialog();
			}

			@Override
			public void onSuccess(CellComAjaxResult result) {
				//返回"0"表示取消成功
				if(TextUtils.isEmpty(result.getResult())){
					ToastUtils.show(CollectionStadiumActivity.this, "取消失败");
				} else if(result.getResult().equals("0")){
					ToastUtils.show(CollectionStadiumActivity.this, "取消成功");
					// Reloads from page 1 so the removed stadium disappears; page 1 replaces
					// the list.
					page = 1;
					queryStadiumAll(uid,page);//重新请求更新一下
					// Stops any load-more indicator still showing on the list.
					onLoad();
				}else{
					ToastUtils.show(CollectionStadiumActivity.this, "取消失败");
				}
			}
		});

	}

	/**
	 * 查询收藏的场馆，返回的每项包含 data、pageIndex（当前页）、
	 * pageSize（页面条数）、totalRecord（总记录数）
	 */
	private void queryStadiumAll(String uid, final int pageIndex) {
		final CellComAjaxParams netParams = new CellComAjaxParams();
		// Same URL fallback as in cancelStadium, here for the favourites query.
		String queryCollectionStadium = PreferencesUtils.getString(this, "queryCollectionStadium");
		if (TextUtils.isEmpty(queryCollectionStadium)){
			queryCollectionStadium = PreferencesUtils.getString(this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidcomment/queryCollectionStadium");
		}
		String lon = PreferencesUtils.getString(this, "lon");
		String lat = PreferencesUtils.getString(this, "lat");
		netParams.put("userId", uid);
		netParams.put("pageSize",  "15");
		netParams.put("pageIndex", pageIndex+"");
		netParams.put("lon", lon);
		netParams.put("lat", lat);

		HttpHelper.getInstances(this).send(queryCollectionStadium, netParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				// Only a failed load-more that is still the latest request rolls page back, so the
				// next load-more asks for that page again; e.g. page 3 fails, page returns to 2,
				// and the next onLoadMore requests 3 again. Page 1 is never lowered.
				if (pageIndex > 1 && pageIndex == page) {
					page--;
				}
			}

			@Override
			public void onSuccess(CellComAjaxResult result) {
				try {
					// An empty body shows the no-data layout and leaves the held list as it was.
					if(TextUtils.isEmpty(result.getResult())){
						nodatall.setVisibility(View.VISIBLE);
						datall.setVisibility(View.GONE);
					}else{
						JSONArray array = new JSONArray(result.getResult());
						// Each array element carries one page: its data string plus pageIndex,
						// pageSize and totalRecord; the visibility set for the last element is the
						// one that stays.
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							String staStr = obj.getString("data");
							stadiumAll.setPageIndex(obj.getInt("pageIndex")+"");
							stadiumAll.setPageSize(obj.getInt("pageSize")+"");
							stadiumAll.setTotalRecord(obj.getInt("totalRecord")+"");
							totalRecord = obj.getInt("totalRecord");
							List<Stadium> stadiums = new ArrayList<Stadium>();
							if(!TextUtils.isEmpty(staStr)){
								nodatall.setVisibility(View.GONE);
								datall.setVisibility(View.VISIBLE);
								result.setResult(staStr);
								// data is parsed with GSON as an array of Stadium by reusing the
								// result object.
								stadiums.addAll(Arrays.asList(result.read(Stadium[].class, CellComAjaxResult.ParseType.GSON)));
							}else{
								nodatall.setVisibility(View.VISIBLE);
								datall.setVisibility(View.GONE);
							}
							// Page 1 replaces the collected list, which is how a reload after
							// removal drops the removed stadium; later pages are appended.
							if (pageIndex == 1) {
								stadiumAll.getData().clear();
								stadiumAll.getData().addAll(stadiums);
							} else {
								stadiumAll.getData().addAll(stadiums);
							}
						}
						adapter.setList(stadiumAll.getData());
						// Load-more stays enabled only while fewer items are held than the server
						// total; e.g. with totalRecord 32, pages 1 and 2 give 30 and keep it on,
						// and page 3 brings 32 and turns it off.
						if(stadiumAll.getData().size() < totalRecord){
							listview.setPullLoadEnable(true);
						}else{
							listview.setPullLoadEnable(false);
						}
					}
				} catch (Exception e) {
				}

			}
		});
	}

	//取消收藏dialog
	protected void DeleteDialog(final String resourceid) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定取消收藏该场馆？");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Uses the activity's uid field, read in onCreate.
				cancelStadium(uid,resourceid);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Waits 2000 ms before acting; if the held count already equals totalRecord it only
		// reports that everything is loaded.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (stadiumAll.getData() != null&&stadiumAll.getData().size()==totalRecord) {
					ToastUtils.show(CollectionStadiumActivity.this, "数据已加载完");
					onLoad();
				} else {
					page++;
					queryStadiumAll(uid,page);//默认
					// Stops the footer indicator right after sending, without waiting for the
					// response.
					onLoad();
				}
			}
		}, 2000);
	}
	/**
	 * 停止刷新加载
	 */
	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime(TimeUtils.getDate());
	}
}
