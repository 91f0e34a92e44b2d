/*
 * Shows a paged sports-news list in a pull-to-refresh XListView and opens a detail screen for a
 * tapped item. onCreateView finds the views, then initData builds the list and adapter, resolves
 * the request URL and fetches page 1. Refresh, load-more, the retry button and updataNewFragment
 * all call getDataFromIntnet, which reads the shared page counter. Its callback clears the list on
 * page 1, appends the parsed items, and turns load-more on or off by comparing the list size with
 * totalRecord. A failed request rolls page back and shows the retry panel when mGgzxTyxw holds no
 * data.
 */
package qtt.cellcom.com.cn.activity.announcement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.adapter.GgzxTyxwAadapter;
import qtt.cellcom.com.cn.bean.GgzxTyxw;
import qtt.cellcom.com.cn.bean.GgzxTyxwData;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

public class NewFragment extends FragmentBase implements XListView.IXListViewListener {

	private Activity mQttMainActivity; // 全局Activity
	private Header mHeader; // 头
	private List<GgzxTyxwData> list; // 体育新闻list
	private XListView mXListView; // 列表
	private GgzxTyxwAadapter adapter; // 适配器
	/**
	 * 1-based page index sent as pageIndex; load-more raises it, a refresh resets it to 1, and a
	 * failed request lowers it again.
	 */
	private int page = 1; // 第几页
	/**
	 * Total reported by the server, overwritten by every parsed page object; compared with
	 * list.size() to decide whether more pages remain.
	 */
	private int totalRecord; // 数据总条数
	/**
	 * Keeps the paging numbers of the last response and, once a page parses, the list itself;
	 * onFailure reads its data to decide whether to show the retry panel.
	 */
	private GgzxTyxw mGgzxTyxw;
	private LinearLayout nodatall; // 无数据
	private ImageView mSpaceshipImage; // 加载动画
	private Timer timer; // 定时器
	private int pager_position = 0;
	/**
	 * Resolved once in initData and reused by every later reload, so all pages come from the same
	 * URL.
	 */
	private String querySportNewsAll; // 获取体育新闻信息接口
	private LinearLayout networkll;
	private Button networkbtn;
	private String mPageName="NewFragment";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mQttMainActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.ggzx_news_more_activity_two, container, false);
		// initView must run first, because initData and InitListener use the views it finds.
		initView(view);
		initData();
		InitListener();
		return view;
	}

	/***
	 * Item点击事件
	 */
	private void InitListener() {
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object itemAtPosition = parent.getItemAtPosition(position);
				// The cast below assumes every non-null item is a GgzxTyxwData, which holds while
				// the adapter is built on this list.
				if (itemAtPosition != null) {
					// 跳转至详情
					Intent intent = new Intent(mQttMainActivity, AdvisoryDetailActivity.class);
					Bundle bundle = new Bundle();
					GgzxTyxwData mGgzxTyxwData = (GgzxTyxwData) parent.getItemAtPosition(position);
					// The whole item goes to the detail screen as a Serializable extra under the
					// key GgzxTyxwData.
					bundle.putSerializable("GgzxTyxwData", mGgzxTyxwData);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		networkbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The retry uses the current page value, which onFailure has already rolled back,
				// so the page that failed is requested again.
				getDataFromIntnet(querySportNewsAll);
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		Animation rotateAnimation = AnimationUtils.loadAnimation(mQttMainActivity, R.anim.dialog_load_animation);
		// The spinner keeps turning until a page-1 success or any failure clears it.
		mSpaceshipImage.startAnimation(rotateAnimation);
		mGgzxTyxw = new GgzxTyxw();
		list = new ArrayList<GgzxTyxwData>();
		mXListView.setXListViewListener(this);
		adapter = new GgzxTyxwAadapter(mQttMainActivity, list);
		mXListView.setAdapter(adapter);
		querySportNewsAll = PreferencesUtils.getString(mQttMainActivity, "querySportNewsAll");
		// When no news URL is stored, it is derived from the stored stadium URL by swapping the
		// path, e.g. .../androidstadium/queryStadiumAll becomes .../androidnews/querySportNewsAll.
		if (TextUtils.isEmpty(querySportNewsAll)) {
			String queryStadiumAll = PreferencesUtils.getString(mQttMainActivity, "queryStadiumAll");
			querySportNewsAll = queryStadiumAll.replace("androidstadium/queryStadiumAll", "androidnews/querySportNewsAll");
		}
		getDataFromIntnet(querySportNewsAll);
	}

	/***
	 * 获取体育新闻数据
	 * 
	 * @param QUERY_SPORT_NEWS_ALL
	 */
	private void getDataFromIntnet(String QUERY_SPORT_NEWS_ALL) {
		CellComAjaxParams params = new CellComAjaxParams();
		// Page size is fixed at 10, so page 3 asks the server for the third block of ten items.
		params.put("pageSize", "10");
		params.put("pageIndex", page + "");
		HttpHelper.getInstances(mQttMainActivity).send(QUERY_SPORT_NEWS_ALL, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
			public void onSuccess(CellComAjaxResult t) {
				// A page-1 response replaces the list, so clearing it here keeps a refresh from
				// duplicating rows; it also hides the empty placeholder and stops the spinner.
				if (page == 1) {
					list.clear();
					adapter.notifyDataSetChanged();
					nodatall.setVisibility(View.GONE);
					mSpaceshipImage.clearAnimation();
				}
				try {
					if (!TextUtils.isEmpty(t.getResult())) {
						// The body is a JSON array of page objects, and each one carries its items
						// as a JSON string under data, next to the paging numbers.
						JSONArray jsonArray = new JSONArray(t.getResult());
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject object = jsonArray.getJSONObject(i);
							String data = object.getString("data");
							totalRecord = object.getInt("totalRecord");
							mGgzxTyxw.setPageIndex(object.getInt("pageIndex") + "");
							mGgzxTyxw.setPageSize(object.getInt("pageSize") + "");
							mGgzxTyxw.setTotalRecord(object.getInt("totalRecord") + "");
							if (!TextUtils.isEmpty(data)) {
								// The result text is replaced by the inner data string so that
								// t.read can parse it with Gson into an item array.
								t.setResult(data);
								GgzxTyxwData[] nativeDatas = t.read(GgzxTyxwData[].class, CellComAjaxResult.ParseType.GSON);
								list.addAll(Arrays.asList(nativeDatas));
							}
							mGgzxTyxw.setData(list);
						}
						adapter.notifyDataSetChanged();
						// Example: totalRecord 25 and 20 rows after page 2 keeps load-more on;
						// after page 3 the list holds 25 and it turns off.
						if (list.size() < totalRecord) {
							mXListView.setPullLoadEnable(true);
						} else {
							mXListView.setPullLoadEnable(false);
						}
						mXListView.setVisibility(View.VISIBLE);
					} else {
						ToastUtils.show(mQttMainActivity, "获取新闻信息失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A bad field stops the loop, but the rows added before it are still shown,
					// and load-more is set from whatever was loaded.
					adapter.notifyDataSetChanged();
					mXListView.setPullLoadEnable(list.size() < totalRecord);
					ToastUtils.show(mQttMainActivity, "获取新闻信息失败");
				}
			};

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				// Page 1 is never lowered, so the counter stays at 1 or above.
				if (page > 1) {
					page -= 1;
				}
				mSpaceshipImage.clearAnimation();
				nodatall.setVisibility(View.GONE);
				// The retry panel appears only when there is nothing to show; with rows already on
				// screen, a failed load-more fails quietly.
				if (mGgzxTyxw.getData() != null && mGgzxTyxw.getData().size() > 0) {
					networkll.setVisibility(View.GONE);
				} else {
					networkll.setVisibility(View.VISIBLE);
				}
			};

			public void onStart() {
				super.onStart();
				// Hides any retry panel left over from an earlier failure as soon as a new request
				// starts.
				networkll.setVisibility(View.GONE);
			};

		});
	}

	/**
	 * 加载布局
	 * 
	 * @param view
	 */
	private void initView(View view) {
		// 无数据
		nodatall = (LinearLayout) view.findViewById(R.id.nodatall);
		mSpaceshipImage = (ImageView) view.findViewById(R.id.loading_image);
		nodatall.setVisibility(View.VISIBLE);

		// XListView初始化
		mXListView = (XListView) view.findViewById(R.id.listview);
		mHeader = (Header) view.findViewById(R.id.header);
		mHeader.setVisibility(View.GONE);
		networkll = (LinearLayout) view.findViewById(R.id.networkll);
		networkbtn = (Button) view.findViewById(R.id.networkbtn);
		mXListView.setPullRefreshEnable(true);
		mXListView.setXListViewListener(this);

	}

	@Override
	public void onRefresh() {
		// The work runs after two seconds, and onLoad stops the pull spinners right after the
		// request is sent, not when the response arrives.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				getDataFromIntnet(querySportNewsAll);
				onLoad();
			}
		}, 2000);

	}

	@Override
	public void onLoadMore() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// When every record is already loaded, only the spinner is stopped and no request
				// is made.
				if (totalRecord == list.size()) {
					ToastUtils.show(mQttMainActivity, "数据已加载完");
					onLoad();
				} else {
					page += 1;
					getDataFromIntnet(querySportNewsAll);
					onLoad();
				}

			}

		}, 2000);

	}

	private void onLoad() {
		mXListView.stopRefresh();
		mXListView.stopLoadMore();
		mXListView.setRefreshTime(TimeUtils.getDate());
	}

	/**
	 * 从第一页重新加载数据
	 */
	public void updataNewFragment() {
		page = 1;
		getDataFromIntnet(querySportNewsAll);
	}

	@Override
	public void onPause() {
		super.onPause();
		// onPageEnd here pairs with onPageStart in onResume, so analytics times each visible
		// period of this page.
		MobclickAgent.onPageEnd(mPageName);
	};

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
	}
	/*
	 * 销毁fragment 页面调用
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the timer, if one was set, so it does not outlive the fragment.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

}
