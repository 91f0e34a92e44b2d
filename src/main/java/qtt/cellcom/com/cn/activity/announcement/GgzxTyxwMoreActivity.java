/*
 * Lists sports news in a paged, pull-to-refresh XListView whose header holds an auto-turning image
 * carousel. getDataFromIntnet posts pageIndex and a page size of 15 to a URL read from
 * preferences. Its callback appends the parsed rows to the shared list; on page 1 it first clears
 * the list and then rebuilds the carousel from at most the first five rows. The page field is
 * shared: onRefresh resets it to 1, onLoadMore increments it, and a failed later page steps it
 * back. A Timer signals the handler every 3 seconds to advance the carousel, and onDestroy cancels
 * both. Tapping a row or a carousel image opens GgzxTyxwXqActivity with that row.
 */
package qtt.cellcom.com.cn.activity.announcement;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.adapter.GgzxTyxwAadapter;
import qtt.cellcom.com.cn.adapter.SportNewsPagerAdapter;
import qtt.cellcom.com.cn.bean.GgzxTyxw;
import qtt.cellcom.com.cn.bean.GgzxTyxwData;
import qtt.cellcom.com.cn.net.FlowConsts;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.SyncImageLoader2;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

/**
 * 类描述：更多体育头条
 */
public class GgzxTyxwMoreActivity extends FragmentActivityBase implements
		XListView.IXListViewListener {

	private GgzxTyxwAadapter adapter;
	/**
	 * The single row store that the adapter displays. Every page's rows are appended here, and the
	 * carousel reads its first five entries.
	 */
	private List<GgzxTyxwData> list;
	private Header mHeader;
	private XListView mXListView;
	/**
	 * The 1-based page requested last. It is sent as pageIndex and checked in the callbacks to
	 * tell a fresh load from an appended one.
	 */
	private int page = 1;
	/**
	 * Resolved once in initData and reused by both refresh and load-more.
	 */
	private String querySportNewsAll; // url
	private GgzxTyxw mGgzxTyxw;// 数据
	
	/**
	 * Inflated into the list as a header row. It holds the carousel pager, its dots, a loading
	 * label and the title of the current image.
	 */
	private View mXListViewHeader;// XListView HeaderView
	private LinearLayout id_lay_dot;
	private ViewPager id_viewpager;
	private TextView id_tv_loading;
	private TextView id_tv_sports;
	/**
	 * Drives the carousel's auto-turn. It is replaced each time the carousel is rebuilt and
	 * cancelled in onDestroy.
	 */
	private Timer timer;
	/**
	 * The server-reported row total, kept as text and compared with list.size() in onLoadMore. It
	 * is null until the first successful parse.
	 */
	private String totalRecord; // 总数据数
	/**
	 * Index of the carousel page shown now, from 0 to 4. The handler and onPageSelected both
	 * write it, on the main thread.
	 */
	private int pager_position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ggzx_news_more_activity_two);
		initView();
		initData();
		InitListener();
	}

	private void InitListener() {
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(GgzxTyxwMoreActivity.this,
						GgzxTyxwXqActivity.class);
				Bundle b = new Bundle();
				GgzxTyxwData o = (GgzxTyxwData) parent
						.getItemAtPosition(position); // 获取数据对象
				// The row object is passed whole as a Serializable extra, which the detail page
				// reads back under the same key.
				b.putSerializable("GgzxTyxwData", o);
				intent.putExtras(b);
				startActivity(intent);
			}
		});

	}

	/**
	 * 
	 * @方法名称: initData
	 * @功能描述: 初始化数据
	 */
	private void initData() {

		mGgzxTyxw = new GgzxTyxw();
		mHeader.setTitle(getResources().getString(R.string.ggzx_news));
		mHeader.setLeftImageVewRes(R.drawable.head_left_return,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		list = new ArrayList<GgzxTyxwData>();
		adapter = new GgzxTyxwAadapter(GgzxTyxwMoreActivity.this, list);
		mXListView.setAdapter(adapter);
		querySportNewsAll = PreferencesUtils.getString(this,"querySportNewsAll");
		// Fallback example: a stored .../androidstadium/queryStadiumAll URL becomes
		// .../androidnews/querySportNewsAll.
		if (TextUtils.isEmpty(querySportNewsAll)) {
			querySportNewsAll =PreferencesUtils.getString(this, "queryStadiumAll");
			querySportNewsAll = querySportNewsAll.replace("androidstadium/queryStadiumAll", "androidnews/querySportNewsAll");
		}
		// 获取体育头条,第一页
		getDataFromIntnet(querySportNewsAll);

	}

	/**
	 * 
	 * 获取最新体育头条数据
	 * @param url
	 */
	private void getDataFromIntnet(String url) {

		CellComAjaxParams mParams = new CellComAjaxParams();
		mParams.put("pageSize", "15");
		// pageIndex is the current page as text, for example "3" after two successful load-more
		// calls.
		mParams.put("pageIndex", page + "");
		HttpHelper.getInstances(this).send(url, mParams, CellComAjaxHttp.HttpWayMode.POST,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

					@Override
					public void onSuccess(CellComAjaxResult t) {
						// Page 1 means a fresh load. Old rows are dropped before parsing, so a
						// refresh replaces the rows instead of duplicating them.
						if (page == 1) {
							list.clear();
							adapter.notifyDataSetChanged();
							DismissProgressDialog();
						}
						String result = null;
						if (!TextUtils.isEmpty(t.getResult())) {
							result = t.getResult();
							try {
								// The response is an array of page objects. Each carries paging
								// counts and a "data" string that is itself a JSON array of rows.
								JSONArray arrayList = new JSONArray(result);
								for (int i = 0; i < arrayList.length(); i++) {
									JSONObject arry = arrayList
											.getJSONObject(i);
									String data = arry.getString("data");
									String totalRecord_temp = arry
											.getInt("totalRecord") + "";
									// If the array holds several page objects, the last one's
									// total is kept.
									totalRecord = totalRecord_temp;
									mGgzxTyxw.setPageIndex(arry
											.getInt("pageIndex") + "");
									mGgzxTyxw.setPageSize(arry
											.getInt("pageSize") + "");
									mGgzxTyxw
											.setTotalRecord(arry
													.getInt("totalRecord")
													+ "");

									JSONArray arry1 = new JSONArray(data);
									for (int j = 0; j < arry1.length(); j++) {
										GgzxTyxwData mGgzxTyxwData = new GgzxTyxwData();
										mGgzxTyxwData.setContent(arry1
												.getJSONObject(j).getString(
														"content"));
										mGgzxTyxwData.setImagesPath(arry1
												.getJSONObject(j).getString(
														"imagesPath"));
										mGgzxTyxwData.setPhoneTitle(arry1
												.getJSONObject(j).getString(
														"phoneTitle"));
										mGgzxTyxwData.setPhoneUrl(arry1
												.getJSONObject(j).getString(
														"phoneUrl"));
										mGgzxTyxwData.setPublishDate(arry1
												.getJSONObject(j).getString(
														"publishDate"));
										mGgzxTyxwData.setPublishUser(arry1
												.getJSONObject(j).getString(
														"publishUser"));
										mGgzxTyxwData.setResourceId(arry1
												.getJSONObject(j).getString(
														"resourceId"));
										mGgzxTyxwData.setType(arry1
												.getJSONObject(j).getString(
														"type"));
										// Rows are appended in server order. A missing field
										// throws and stops the parse, but rows already added stay
										// in the list.
										list.add(mGgzxTyxwData);
									}
									// Stores a reference to the same list, not a copy.
									mGgzxTyxw.setData(list);
								}
								adapter.notifyDataSetChanged();

							} catch (JSONException e) {
								e.printStackTrace();
								adapter.notifyDataSetChanged();
								ToastUtils.show(GgzxTyxwMoreActivity.this, "获取公告信息失败");
							}
							// On page 1 the carousel is rebuilt even after a parse error, from
							// whatever rows were parsed. The old dots are removed first because
							// initViewPage adds a new set.
							if (page == 1) {
								// 初始化第一页的lunbo数据
								id_lay_dot.removeAllViews();
								initViewPage();
							}
						} else {
							// An empty result shows this toast, as a JSON error does above.
							ToastUtils.show(GgzxTyxwMoreActivity.this, "获取公告信息失败");
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						// The blocking progress dialog appears only for a fresh load; load-more
						// relies on the list's own footer.
						if (page == 1)// 新数据
						{
							ShowProgressDialog(R.string.hsc_progress);
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						if (page == 1)// 新数据
						{
							DismissProgressDialog();
						} else {
							// A failed later page steps the counter back, so the next load-more
							// asks for the same page again. Example: page 2 fails, page returns to
							// 1, and the next load-more requests 2.
							page = page - 1;
						}
					}

				});
	}

	private void initView() {
		mHeader = (Header) findViewById(R.id.header);
		mXListView = (XListView) findViewById(R.id.listview);
		mXListViewHeader = LayoutInflater.from(this).inflate(
				R.layout.ggzx_news_more_header_activity, null);
		id_lay_dot = (LinearLayout) mXListViewHeader
				.findViewById(R.id.id_lay_dot);
		id_viewpager = (ViewPager) mXListViewHeader
				.findViewById(R.id.id_viewpager);
		id_tv_loading = (TextView) mXListViewHeader
				.findViewById(R.id.id_tv_loading);
		id_tv_sports = (TextView) mXListViewHeader
				.findViewById(R.id.id_tv_sports);

		// The header is added here, before initData sets the adapter. Older Android versions
		// reject addHeaderView once an adapter is set.
		mXListView.addHeaderView(mXListViewHeader);

		mXListView.setPullLoadEnable(true);
		mXListView.setPullRefreshEnable(true);
		mXListView.setXListViewListener(this);
	}

	/**
	 * 
	 * 体育头条第一页加载5条数据
	 */
	private void initViewPage() {
		// 没有数据时不显示轮播
		if (list.isEmpty()) {
			// drop the pages of an earlier load: their clicks and turns read rows that are gone
			id_viewpager.setAdapter(new SportNewsPagerAdapter(new ArrayList<ImageView>()));
			return;
		}

		// 图片异步加载
		SyncImageLoader2 mImageLoader = new SyncImageLoader2();

		// Final so the page-change listener below can reach these dots when it updates the
		// highlight.
		final List<ImageView> dotList = new ArrayList<ImageView>();
		List<ImageView> viewList = new ArrayList<ImageView>();
		// Each dot is 15 by 15 pixels, with 5-pixel margins on the left and right.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
		params.setMargins(5, 0, 5, 0);
		for (int i = 0; i < list.size(); i++) {
			// Only rows 0 to 4 get a page and a dot, which matches the handler's wrap after index
			// 4.
			if (i <= 4) {
				ImageView view = new ImageView(GgzxTyxwMoreActivity.this);
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);

				view.setLayoutParams(p);
				String url = list.get(i).getImagesPath();
				if (!url.contains("http://") && !url.contains("https://"))
					url = FlowConsts.IMG_URL + url;
				mImageLoader.loadImage(view,
						url,
						new SyncImageLoader2.OnImageLoadListener() {

							@Override
							public void onImageLoad(ImageView imageView,
									Drawable bitmap) {

								imageView.setBackgroundDrawable(bitmap);
							}

							@Override
							public void onError(ImageView imageView) {

								// When an image fails to load, the page shows the bundled loading
								// drawable instead.
								imageView.setBackgroundDrawable(GgzxTyxwMoreActivity.this
										.getResources().getDrawable(
												R.drawable.loading));
							}
						});

				// Copied into a final local so each click listener keeps its own row index.
				final int position = i;
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(GgzxTyxwMoreActivity.this,
								GgzxTyxwXqActivity.class);
						Bundle b = new Bundle();
						b.putSerializable("GgzxTyxwData", list.get(position));
						intent.putExtras(b);
						startActivity(intent);
					}
				});

				viewList.add(view);

				ImageView viewDot = new ImageView(GgzxTyxwMoreActivity.this);
				viewDot.setLayoutParams(params);
				viewDot.setBackgroundResource(R.drawable.dot_wihte);// 圆点白色，选中时突出
				dotList.add(viewDot);
				id_lay_dot.addView(viewDot);
			}
		}

		// 设置适配器， 进行图像显示
		SportNewsPagerAdapter adapter = new SportNewsPagerAdapter(viewList);
		id_viewpager.setAdapter(adapter);
		id_viewpager.setCurrentItem(0);
		// Highlights the first dot and resets pager_position, so the timer restarts the cycle from
		// page 0.
		dotList.get(0).setBackgroundResource(R.drawable.dot_blue);
		pager_position = 0;
		id_tv_sports.setText((list.get(0).getPhoneTitle()));
		id_tv_loading.setVisibility(View.GONE);
		id_viewpager.setVisibility(View.VISIBLE);
		id_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < dotList.size(); i++) {
					dotList.get(i)
							.setBackgroundResource(R.drawable.dot_wihte);
				}
				dotList.get(position)
						.setBackgroundResource(R.drawable.dot_blue);
				// The page index equals the row index, because the pages were built from rows 0 to
				// 4 in order.
				id_tv_sports.setText(list.get(position).getPhoneTitle());
				pager_position = position;
			}

		});
		// 自动翻页
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		// The task first runs at once, then every 3000 ms. It runs off the main thread, so it only
		// signals the handler, which bumps the index and moves the ViewPager.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (handler != null) {
					handler.sendEmptyMessage(0);
				}
			}
		}, 0, 3000);
	}

	@Override
	public void onRefresh() {
		// Refresh waits 2000 ms on the main thread and then reloads page 1. onLoad stops the list
		// indicators right away, before the response arrives.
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

			@Override
			public void run() {
				// Load-more stops when the row count equals the server total. Example: with
				// totalRecord "30", 30 loaded rows show the done toast, while 15 loaded rows
				// request page 2.
				if (totalRecord != null && totalRecord.equals(list.size()+"")) {
					ToastUtils.show(GgzxTyxwMoreActivity.this, "数据已加载完");
					onLoad();
				} else {
					page = page + 1;
					getDataFromIntnet(querySportNewsAll);
					onLoad();
				}
			}
		}, 2000);
	}

	/**
	 * Ends both the refresh and load-more animations and stamps the list with the current refresh
	 * time.
	 */
	private void onLoad() {
		mXListView.stopRefresh();
		mXListView.stopLoadMore();
		mXListView.setRefreshTime(TimeUtils.getDate());
	}
	
	/**
	 * Advances the carousel by one page. Index 4 is set to -1 and then incremented to 0, so the
	 * sequence runs 0, 1, 2, 3, 4, 0. Example: at 2 the pager moves to 3.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(pager_position == 4){
				pager_position = -1;
			}
			pager_position++;
			id_viewpager.setCurrentItem(pager_position % 5);
		};
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the timer, clears pending messages and nulls the handler, so a timer run already
		// in progress skips sending by its null check.
		DismissProgressDialog();
		if(timer!=null){
			timer.cancel();
			timer = null;
		}
		if(handler!=null){
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	
	 /**
	  * Implements all three ViewPager callbacks with empty bodies, so a pager given this listener
	  * reacts to no page event.
	  */
	 public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		 
		    @Override
		    public void onPageSelected(int position) {
			
		    }
		 
		    @Override
		    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		    }
		 
		    @Override
		    public void onPageScrollStateChanged(int state) {
		    }
		}
	 

}
