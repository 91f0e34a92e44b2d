/*
 * Shows the list of sports circles (social teams) fetched from a server eight at a time in a
 * pull-to-refresh XListView. Pulling down reloads from page 1, and pulling up requests the next
 * page until the server's totalRecord is reached. Every request plays a loading animation in
 * nodatall and stops it when the request ends. Tapping a circle opens CircleSocietyProjectActivity
 * with that item if a resourceId is stored in preferences; otherwise it opens the login screen.
 */
package qtt.cellcom.com.cn.activity.circlesociety;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import qtt.cellcom.com.cn.activity.LoginActivity2;
import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.adapter.CircleSocietyAdapter;
import qtt.cellcom.com.cn.bean.CircleSocietyProjectData;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

public class ProjectActivity extends FragmentActivityBase implements XListView.IXListViewListener,AdapterView.OnItemClickListener {

	/**
	 * 圈子社会化 item显示对象
	 */
	private List<CircleSocietyProjectData> mCircleSocietyProjectDataList = new ArrayList<CircleSocietyProjectData>();

	/**
	 * 圈子社会化 item组件
	 */
	private XListView mSocietyListview;

	/**
	 * 圈子社会化 item适配器
	 */
	private CircleSocietyAdapter mCircleSocietyAdapter;

	/**
	 * head标题栏
	 */
	private Header header;

	/**
	 * 默认页数(底部分页使用)
	 * 
	 */
	private int page = 1;

	/**
	 * 默认集合总数(底部分页使用)
	 * 
	 */
	private int totalRecord;
	/**
	 * nodatall holds the animated loading image; it is shown when a request starts and hidden on
	 * failure or after success.
	 */
	private LinearLayout nodatall;
	private ImageView mSpaceshipImage;
	/**
	 * Visible only while the accumulated list is non-empty.
	 */
	private LinearLayout datall;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sshd_layout);
		initView();
		// initData must follow initView, which assigns the header and list it uses.
		initData();
	}

	private void initData() {
		MyUtil.statusBarTheme(this, true, "#01b8fc");
		header.setTitle("运动圈");
		header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The adapter is built on the same list that onSuccess later mutates and passes back
		// through setList.
		mCircleSocietyAdapter = new CircleSocietyAdapter(this, mCircleSocietyProjectDataList);
		// 底部分页使用
		mSocietyListview.setPullRefreshEnable(true);
		mSocietyListview.setXListViewListener(this);
		mSocietyListview.setAdapter(mCircleSocietyAdapter);
		mSocietyListview.setOnItemClickListener(this);
		getListItems();
	}
	private void getListItems() {
		CellComAjaxParams params = new CellComAjaxParams();
		String url =PreferencesUtils.getString(ProjectActivity.this, "querySocialTeamList");
		// If no querySocialTeamList address is stored, it is derived by rewriting the path of the
		// stored queryStadiumAll address.
		if (TextUtils.isEmpty(url)) {
			// 未配置时由 queryStadiumAll 地址推导
			url = PreferencesUtils.getString(this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidsocialteam/querySocialTeamList");
		}
		params.put("pageSize", "8");
		// Sends the current 1-based page; onLoadMore raises it before calling here.
		params.put("pageIndex", ""+page);
		
		HttpHelper.getInstances(this).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

			@Override
			public void onStart() {
				super.onStart();
				// The loading overlay appears on every request, including refreshes and load-more.
				nodatall.setVisibility(View.VISIBLE);
				Animation shipAnimation = AnimationUtils.loadAnimation(ProjectActivity.this, R.anim.dialog_load_animation);
				mSpaceshipImage.startAnimation(shipAnimation);// 开始动画
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				// Undoes the load-more increment so the failed page is requested again next time.
				if (page > 1) {
					page--;
				}
				mSpaceshipImage.clearAnimation();
				nodatall.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(CellComAjaxResult result) {
				if (TextUtils.isEmpty(result.getResult())) {
					ToastUtils.show(ProjectActivity.this, "网络不稳定请稍后再试");
				} else {
					try {
						JSONArray array = new JSONArray(result.getResult());
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.getJSONObject(i);
							String data = object.getString("data");
							List<CircleSocietyProjectData> listItems = new ArrayList<CircleSocietyProjectData>();
							if (!TextUtils.isEmpty(data)) {
								// The payload is replaced by the inner "data" text so that
								// result.read parses it with GSON into an item array.
								result.setResult(data);
								CircleSocietyProjectData[] listItemData = result.read(CircleSocietyProjectData[].class, CellComAjaxResult.ParseType.GSON);
								if (page == 1) {
									listItems.clear();
								}
								listItems.addAll(Arrays.asList(listItemData));
								// Enabled here provisionally; the count check below settles it.
								mSocietyListview.setPullLoadEnable(true);
							}
							totalRecord = object.getInt("totalRecord");
							
							// On page 1 the accumulated list is cleared before appending; later
							// pages append.
							if (page==1) {
								mCircleSocietyProjectDataList.clear();
							}
							mCircleSocietyProjectDataList.addAll(listItems);
						}
						// Hands the accumulated list to the adapter.
						mCircleSocietyAdapter.setList(mCircleSocietyProjectDataList);
						if (mCircleSocietyProjectDataList.size()>0) {
							datall.setVisibility(View.VISIBLE);
						}else {
							datall.setVisibility(View.GONE);
						}
						// For example, a total of 20 with 16 items keeps load-more on, and 20 of
						// 20 turns it off.
						if (mCircleSocietyProjectDataList.size()>=totalRecord) {
							mSocietyListview.setPullLoadEnable(false);
						}else {
							mSocietyListview.setPullLoadEnable(true);
						}
					} catch (Exception e) {
						ToastUtils.show(ProjectActivity.this, "网络不稳定请稍后再试");
					}
				}
				// The animation stops and the overlay hides after any success path, including an
				// empty body or a parse error.
				mSpaceshipImage.clearAnimation();
				nodatall.setVisibility(View.GONE);
			}
		});

	}

	private void initView() {
		header = (Header) findViewById(R.id.header);
		mSocietyListview = (XListView) findViewById(R.id.listview);
		nodatall = (LinearLayout) findViewById(R.id.nodatall);
		this.datall = (LinearLayout) findViewById(R.id.datall);
		this.mSpaceshipImage = (ImageView) findViewById(R.id.loading_image);
	}

	
	@Override
	public void onRefresh() {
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
				// totalRecord starts at 0, so before any response sets it, 0 >= 0 holds and no
				// request is made.
				if (mCircleSocietyProjectDataList.size() >= totalRecord) {
					ToastUtils.show(ProjectActivity.this, "数据已加载完");
					onLoad();
				} else {
					page++;
					getListItems();
					onLoad();
				}
			}
		}, 1000);
	}

	/**
	 * 分页加载后更新状态
	 */
	private void onLoad() {
		mSocietyListview.stopRefresh();
		mSocietyListview.stopLoadMore();
		mSocietyListview.setRefreshTime(TimeUtils.getDate());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A stored resourceId is treated as being logged in; without one, the tap goes to the
		// login screen.
		String token = PreferencesUtils.getString(this, "resourceId");
		// 跳转逻辑
		Intent intent = new Intent();
		if (!TextUtils.isEmpty(token)) {
			CircleSocietyProjectData data = (CircleSocietyProjectData) parent.getItemAtPosition(position);
			// A null item from getItemAtPosition opens nothing.
			if (data != null) {
				intent.setClass(this, CircleSocietyProjectActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("CircleSocietyProjectData", data);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		} else {
			intent.setClass(this, LoginActivity2.class);
			startActivity(intent);
		}
	}
}
