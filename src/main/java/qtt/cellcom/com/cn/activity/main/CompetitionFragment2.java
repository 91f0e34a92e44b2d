/*
 * Lists events for the city saved in preferences, asking the server for eight per page by POST and
 * showing them with SshdAdapter2. After the views are bound, a loading GIF plays for one loop
 * before page 1 is requested. Refresh, load-more, the retry button and updataCompetitionFragment
 * all go through getListItems, which sends the shared page counter and adds the rows it gets back
 * to listItems. The callbacks choose among the loading, no-network, empty and data panels; tapping
 * a row starts the event detail screen.
 */
package qtt.cellcom.com.cn.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.activity.grzx.events.list.ActivityListDetailsActivity;
import qtt.cellcom.com.cn.adapter.SshdAdapter2;
import qtt.cellcom.com.cn.bean.SshdInfo2;
import qtt.cellcom.com.cn.bean.SshdInfoList;
import qtt.cellcom.com.cn.net.FlowConsts;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.NetUtils;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

/**
 * 赛事报名
 */
public class CompetitionFragment2 extends FragmentBase
	 implements XListView.IXListViewListener,SshdAdapter2.CalInterface{
	
	private XListView listView;
	private List<SshdInfoList> listItems;
	/**
	 * One-based page sent as pageNum: set to 1 on refresh, raised by load-more, and lowered after
	 * a failed request past page 1 so that page is retried.
	 */
	private int page=1;
	private SshdAdapter2 sshdAdapter;
	/**
	 * Server-reported record count, checked against listItems.size() to tell whether pages remain.
	 */
	private int totalRecord;
	private GifDrawable gifDrawable;
	private Header header;
	private LinearLayout loadingll,networkll,nodatall,datall;
	private Button networkbtn;
	private GifImageView ivGif;
	private MainActivity mQttMainActivity;
	/**
	 * Name passed to the analytics start and end calls in onResume and onPause.
	 */
	private  String mPageName = "CompetitionFragment";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host has to be a MainActivity for this cast; it then serves as context for requests,
		// preferences and toasts.
		mQttMainActivity=(MainActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sshd_layout2, container, false);
		initView(view);
		initData();
		initListener();
		return view;
	}	
	
	private	void initView(View view){
		nodatall=(LinearLayout) view.findViewById(R.id.nodatell);
		datall=(LinearLayout) view.findViewById(R.id.datall);
		loadingll=(LinearLayout) view.findViewById(R.id.loadingll);
		ivGif=(GifImageView) view.findViewById(R.id.ivGif);
		networkll=(LinearLayout) view.findViewById(R.id.networkll);
		networkbtn=(Button) view.findViewById(R.id.networkbtn);
		header=(Header) view.findViewById(R.id.header);
		listView = (XListView) view.findViewById(R.id.listview);
	}
	
	private void initData(){
		header.setTitle(getResources().getString(R.string.sshd_title));
		listItems=new ArrayList<SshdInfoList>();
		// The adapter shares this list instance, so clears and adds appear after
		// notifyDataSetChanged.
		sshdAdapter = new SshdAdapter2(mQttMainActivity, listItems);
		sshdAdapter.setmCalInterface(this);
		listView.setAdapter(sshdAdapter);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		gifDrawable = (GifDrawable) ivGif.getDrawable();		
		if (NetUtils.isConnected(mQttMainActivity)) {
			loadingll.setVisibility(View.VISIBLE);
			ivGif.post(new Runnable() {
				@Override
				public void run() {
					gifDrawable.start();
				}
			});
			// The first fetch is delayed by one GIF loop; a 900 ms animation means the request
			// goes out 900 ms later.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					getListItems();
				}
			}, gifDrawable.getDuration());
		} else {
			// Offline at creation, no request is made until the retry button is pressed.
			loadingll.setVisibility(View.GONE);
			networkll.setVisibility(View.VISIBLE);
		}
	}
	
	public void initListener(){
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// List positions run one ahead of the item index, so position 1 opens
				// listItems.get(0).
				competitionEnroll(position-1);
			}
		});
		networkbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry replays the start-up steps: animate, wait one GIF loop, fetch the current
				// page.
				gifDrawable.start();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						getListItems();
					}
				}, gifDrawable.getDuration());
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stopping and recycling the GIF releases its frames when the fragment is destroyed.
		if(gifDrawable!=null){
			gifDrawable.stop();
			gifDrawable.recycle();
		}
	}
	
	/**
	 * 获取数据
	 */
	private void getListItems() {
		String locationCity = PreferencesUtils.getString(mQttMainActivity, "locationcity");
		CellComAjaxParams ajaxParams = new CellComAjaxParams();
		// Eight rows per page; a total of 17 arrives as 8, 8 and 1.
		ajaxParams.put("pageSize", "8");
		ajaxParams.put("pageNum", page + "");
		ajaxParams.put("cityId", "");
		ajaxParams.put("cityName", locationCity);
		String galleryListUrl = FlowConsts.EVENTMESSAGELIST;
		HttpHelper.getInstances(mQttMainActivity).send(galleryListUrl, ajaxParams,
				CellComAjaxHttp.HttpWayMode.POST,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
					@Override
					public void onSuccess(CellComAjaxResult cellComAjaxResult) {
						try {
							networkll.setVisibility(View.GONE);
							// On page 1 the list is emptied before the new rows are added, and the
							// loading state ends.
							if(page==1){
							    listItems.clear();
							    sshdAdapter.notifyDataSetChanged();
				                gifDrawable.stop();
								loadingll.setVisibility(View.GONE);
							}
							SshdInfo2 info = cellComAjaxResult.read(SshdInfo2.class, CellComAjaxResult.ParseType.GSON);
							if("0".equals(info.getCode())){
								totalRecord = info.getData().getPageInfo().getTotal();
								// An empty page prints as "[]"; then nothing is added and
								// load-more keeps its current state.
								if(!"[]".equals(info.getData().getPageInfo().getList().toString())){
									listItems.addAll(info.getData().getPageInfo().getList());
									sshdAdapter.notifyDataSetChanged();
									// With 17 in all, holding 8 or 16 rows leaves load-more on and
									// holding 17 turns it off.
									if (listItems.size() < totalRecord) {
										listView.setPullLoadEnable(true);
									} else {
										listView.setPullLoadEnable(false);
									}
								}
								// Any held row keeps the data panel shown, even after an empty
								// later page.
								if(listItems.size()>0){
									datall.setVisibility(View.VISIBLE);
									nodatall.setVisibility(View.GONE);
								}else{
									datall.setVisibility(View.GONE);
									nodatall.setVisibility(View.VISIBLE);
								}
							}else{
								// A non-zero code rolls the page back before the server message is
								// shown.
								if (page > 1) {
									page = page - 1;
								}
								ToastUtils.centerShow(mQttMainActivity, info.getMsg());
							}
						} catch (Exception e) {
							// A parse failure stops the animation and shows the empty panel when
							// nothing is loaded; a failed later page is asked for again.
							if (gifDrawable != null)
							gifDrawable.stop();
							loadingll.setVisibility(View.GONE);
							if (listItems.size() <= 0) {
								datall.setVisibility(View.GONE);
								nodatall.setVisibility(View.VISIBLE);
							}
							if (page > 1) {
								page = page - 1;
							}
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						// Rolling back means a failed page 2 leaves page at 1, so the next
						// load-more requests 2 again.
						if (page > 1) {
							page = page - 1;
						}
						gifDrawable.stop();
						loadingll.setVisibility(View.GONE);
						// The no-network panel takes over only when offline with an empty list;
						// otherwise loaded rows stay visible.
						if (!NetUtils.isConnected(mQttMainActivity)&&listItems.size() <= 0) {
							networkll.setVisibility(View.VISIBLE);
							datall.setVisibility(View.GONE);
						}else{
							datall.setVisibility(View.VISIBLE);
						}
						ToastUtils.centerShow(mQttMainActivity, strMsg);
					}
					
					@Override
					public void onStart() {
						super.onStart();
					}
		         });
	}
	
	@Override
	public void onRefresh() {
		// Each pull handler acts after 1000 ms; refresh goes back to page 1 so the list is
		// rebuilt.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				page=1;
				getListItems();
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Once every record is held, no request goes out; a toast reports it and the
				// indicators stop.
				if (totalRecord==listItems.size()) {
					ToastUtils.show(mQttMainActivity, "数据已加载完");
					onLoad();
				} else {
					// Otherwise the page after the current one is requested; a failure lowers the
					// counter again.
					page=page+1;
					getListItems();
					onLoad();
				}
			}
		}, 1000);
	}

	private void onLoad() {
		// Stops both pull indicators and sets the shown refresh time to now.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(TimeUtils.getDate());
	}
	
	/**
	 * 更新数据
	 */
	public void updataCompetitionFragment(){
		// Resetting to page 1 makes the next response replace the list.
		page=1;
		getListItems();
	}

	@Override
	public void competitionEnroll(int position) {
		SshdInfoList mSshdNewInfoList = listItems.get(position);
		// A null entry ends the tap with no screen opened.
		if(mSshdNewInfoList==null){
			return;
		}
		Intent intent = new Intent();					
		intent.setClass(mQttMainActivity, ActivityListDetailsActivity.class);
		intent.putExtra("title", mSshdNewInfoList.getEventName());
		intent.putExtra("pictrueUrl", mSshdNewInfoList.getPic());
		// Passes the event name, picture, id and an empty URL to the detail screen.
		intent.putExtra("URL", "");
		intent.putExtra("id", mSshdNewInfoList.getId());
		startActivity(intent);
	}
	
}
