/*
 * Lists sports news in a pull-to-refresh list above a banner carousel of the first rows, fetching
 * pages of 15 from a URL kept in preferences. onCreate binds the views, builds the list adapter
 * and requests page 1; pulling down resets the page to 1 and pulling up moves to the next page,
 * both after a two-second delay. Each successful response fills the shared list that both the list
 * adapter and the banner read, then rebuilds the banner, whose Timer posts to the handler so pages
 * turn in a loop. Tapping a row or a banner image opens the detail screen with that row passed as
 * a Serializable extra.
 */
package qtt.cellcom.com.cn.activity.ggzx;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalBitmap;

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
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

public class GgzxTyxwMoreActivity extends FragmentActivityBase implements XListView.IXListViewListener {
	private FinalBitmap finalBitmap;
	private Header mHeader;
	private TextView id_tv_loading, id_tv_sports;
	private XListView mXListView;
	private LinearLayout id_lay_dot;
	private ViewPager id_viewpager;
	private GgzxTyxwAadapter adapter;
	/**
	 * One-based page index sent as pageIndex: set to 1 on refresh, raised by one on load-more, and
	 * lowered again when a later page fails.
	 */
	private int page = 1;
	/**
	 * Index of the banner page whose dot is blue; the handler adds one to it, modulo the page
	 * count, to turn the banner.
	 */
	private int pager_position = 0;
	/**
	 * Request URL read once from preferences under "querySportNewsAll" and reused by every refresh
	 * and load-more.
	 */
	private String querySportNewsAll;
	/**
	 * Null until the first banner build that has rows; each rebuild cancels it and makes a new
	 * one.
	 */
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ggzx_news_more_activity);
		// initView must run first, because initData and InitListener use the header and list views
		// it binds.
		initView();
		initData();
		InitListener();
	}

	private void InitListener() {
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(GgzxTyxwMoreActivity.this, GgzxTyxwXqActivity.class);
				Bundle bundle = new Bundle();
				// The detail screen reads the row back under this same "GgzxTyxwData" key.
				bundle.putSerializable("GgzxTyxwData", (GgzxTyxwData) parent.getItemAtPosition(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});
	}

	private void initData() {
		finalBitmap = FinalBitmap.create(this);
		mGgzxTyxw = new GgzxTyxw();
		mHeader.setTitle(getResources().getString(R.string.ggzx_news));
		mHeader.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});

		sportimgIdList = new ArrayList<Integer>();

		list = new ArrayList<GgzxTyxwData>();
		adapter = new GgzxTyxwAadapter(this, list);
		mXListView.setAdapter(adapter);
		querySportNewsAll = PreferencesUtils.getString(this, "querySportNewsAll");
		// The first request goes out with page still 1, so it clears the list and shows the
		// progress dialog.
		getDataFromIntnet(querySportNewsAll);
	}

	/*
	 * 网络请求
	 */
	private void getDataFromIntnet(String url) {
		CellComAjaxParams params = new CellComAjaxParams();
		// Each request asks for 15 rows of the current page; for example, page 3 covers rows 31 to
		// 45.
		params.put("pageSize", "15");
		params.put("pageIndex", page + "");

		HttpHelper.getInstances(this).send(url, params, CellComAjaxHttp.HttpWayMode.POST,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
					@Override
					public void onSuccess(CellComAjaxResult t) {
						// On page 1 the old rows are dropped first, so a refresh replaces the list
						// while later pages append to it; this also closes the dialog that onStart
						// opened.
						if (page == 1) {
							list.clear();
							adapter.notifyDataSetChanged();
							DismissProgressDialog();
						}
						if (!TextUtils.isEmpty(t.getResult())) {
							try {
								// The result is a JSON array of page objects, each holding the
								// paging counts and a "data" field that is read as a string and
								// then parsed again as the row array.
								JSONArray jsonArray = new JSONArray(t.getResult());
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									String data = jsonObject.getString("data");
									// Kept as a string, because onLoadMore compares it as text
									// with the row count.
									totalRecord = jsonObject.getInt("totalRecord") + "";
									mGgzxTyxw.setPageIndex(jsonObject.getInt("pageIndex") + "");
									mGgzxTyxw.setPageSize(jsonObject.getInt("pageSize") + "");
									mGgzxTyxw.setTotalRecord(jsonObject.getInt("totalRecord") + "");
									JSONArray array = new JSONArray(data);
									for (int j = 0; j < array.length(); j++) {
										GgzxTyxwData mGgzTyxwData = new GgzxTyxwData();
										mGgzTyxwData.setContent(array.getJSONObject(j).getString("content"));
										mGgzTyxwData.setImagesPath(array.getJSONObject(j).getString("imagesPath"));
										mGgzTyxwData.setPhoneTitle(array.getJSONObject(j).getString("phoneTitle"));
										mGgzTyxwData.setPhoneUrl(array.getJSONObject(j).getString("phoneUrl"));
										mGgzTyxwData.setPublishDate(array.getJSONObject(j).getString("publishDate"));
										mGgzTyxwData.setPublishUser(array.getJSONObject(j).getString("publishUser"));
										mGgzTyxwData.setResourceId(array.getJSONObject(j).getString("resourceId"));
										mGgzTyxwData.setType(array.getJSONObject(j).getString("type"));
										// Rows go into the shared list, which the list adapter
										// shows and the banner reads.
										list.add(mGgzTyxwData);
									}
									mGgzxTyxw.setData(list);
								}
								adapter.notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();
								adapter.notifyDataSetChanged();
								ToastUtils.show(GgzxTyxwMoreActivity.this, "获取公告信息失败");
							}
							// Runs after every non-empty response, load-more pages included, so
							// the banner is always rebuilt from the first rows of the whole list.
							initViewPage();
						} else {
							ToastUtils.show(GgzxTyxwMoreActivity.this, "获取公告信息失败");
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						// Only the first page blocks the screen with a dialog, so load-more
						// fetches run quietly under the list footer.
						if (page == 1) {
							ShowProgressDialog(R.string.hsc_progress);
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						if (page == 1) {
							DismissProgressDialog();
						} else {
							// Undoes the increment from onLoadMore, so the next pull asks for the
							// same page again; for example, if page 2 fails, page drops back to 1
							// and the next load-more requests 2.
							page = page - 1;
						}
					}

				});
	}

	private void initView() {
		mHeader = (Header) findViewById(R.id.header);
		mXListView = (XListView) findViewById(R.id.listview);
		mXListView.setPullLoadEnable(true);
		mXListView.setPullRefreshEnable(true);
		// Pull gestures call back into onRefresh and onLoadMore on this activity.
		mXListView.setXListViewListener(this);

		id_lay_dot = (LinearLayout) findViewById(R.id.id_lay_dot);
		id_viewpager = (ViewPager) findViewById(R.id.id_viewpager);
		id_tv_loading = (TextView) findViewById(R.id.id_tv_loading);
		id_tv_sports = (TextView) findViewById(R.id.id_tv_sports);
	}

	private void initViewPage() {
		SyncImageLoader2 syncImageLoader2 = new SyncImageLoader2();
		final List<ImageView> list_dot = new ArrayList<ImageView>();
		List<ImageView> list_icon = new ArrayList<ImageView>();
		// Raw ints here are pixels: each dot is 15 by 15 with 5 pixels on both sides.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
		layoutParams.setMargins(5, 0, 5, 0);
		// drop the dots of an earlier load before adding the new ones
		id_lay_dot.removeAllViews();
		// the banner shows at most the first three news items
		for (int i = 0; i < list.size() && i <= 2; i++) {

			// A final copy of i for the click listener, so each image opens its own row.
			final int position = i;

			ImageView imageView = new ImageView(GgzxTyxwMoreActivity.this);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			String url = list.get(i).getImagesPath();

			// Relative image paths get FlowConsts.IMG_URL in front, while full URLs are used as
			// they are; for example, "a.jpg" becomes IMG_URL + "a.jpg".
			if (!url.contains("http://") && !url.contains("https://")) {
				url = FlowConsts.IMG_URL + url;
			}

			syncImageLoader2.loadImage(imageView, url, new SyncImageLoader2.OnImageLoadListener() {
				@Override
				public void onImageLoad(ImageView imageView, Drawable drawable) {
					imageView.setBackgroundDrawable(drawable);
				}

				@Override
				public void onError(ImageView imageView) {
					imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.loading_failed));
				}
			});

			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(GgzxTyxwMoreActivity.this, GgzxTyxwXqActivity.class);
					Bundle bundle = new Bundle();
					// Banner page i is list row i, so the row is looked up in the shared list when
					// the image is tapped.
					bundle.putSerializable("GgzxTyxwData", list.get(position));
					intent.putExtras(bundle);
					startActivity(intent);
				}

			});
			list_icon.add(imageView);
			ImageView dot = new ImageView(GgzxTyxwMoreActivity.this);
			dot.setLayoutParams(layoutParams);
			dot.setBackgroundResource(R.drawable.dot_wihte);
			list_dot.add(dot);
			id_lay_dot.addView(dot);
		}
		// This local adapter hides the list adapter field, which keeps serving the XListView.
		SportNewsPagerAdapter adapter = new SportNewsPagerAdapter(list_icon);
		id_viewpager.setAdapter(adapter);
		// stop the turns of an earlier load; with no news rows the banner stays empty
		if (timer != null) {
			timer.cancel();
			// Drops advance messages the old timer already posted, so they cannot turn the new
			// banner.
			handler.removeMessages(0);
		}
		if (list_icon.isEmpty()) {
			return;
		}
		id_viewpager.setCurrentItem(0);
		// Page 0 starts selected with a blue dot, and pager_position is reset to match, so the
		// first onPageSelected whitens the right dot.
		list_dot.get(0).setBackgroundResource(R.drawable.dot_blue);
		pager_position = 0;
		id_tv_sports.setText(list.get(0).getPhoneTitle());
		id_tv_loading.setVisibility(View.GONE);
		id_viewpager.setVisibility(View.VISIBLE);
		id_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Whitens the old dot, colours the new one and shows the new row's title; this
				// works because dot, page and row share one index.
				list_dot.get(pager_position).setBackgroundResource(R.drawable.dot_wihte);
				list_dot.get(position).setBackgroundResource(R.drawable.dot_blue);
				id_tv_sports.setText(list.get(position).getPhoneTitle());
				pager_position = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// advance the banner every three seconds
		timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		};
		// First tick after 3000 ms, then every 3000 ms; the TimerTask runs on the timer's thread
		// and only posts a message, so the page change happens on the main thread.
		timer.schedule(timerTask, 3000, 3000);

	}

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

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// the banner stops turning with the screen
		if (timer != null) {
			timer.cancel();
		}
		// Clears every pending advance message, so none reaches the pager after the screen is
		// gone.
		handler.removeCallbacksAndMessages(null);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Wraps around at the end: with three pages and pager_position 2, (2 + 1) % 3 = 0 goes
			// back to the first page, and setCurrentItem then fires onPageSelected, which updates
			// pager_position.
			id_viewpager.setCurrentItem((pager_position + 1) % id_viewpager.getAdapter().getCount());
		}
	};
	private List<GgzxTyxwData> list;
	private GgzxTyxw mGgzxTyxw;
	/**
	 * Null until the first page parses, so load-more always fetches before any count is known.
	 */
	private String totalRecord;
	private List<Integer> sportimgIdList;

	@Override
	public void onRefresh() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// Back to page 1, so the response clears and refills the list.
				page = 1;
				getDataFromIntnet(querySportNewsAll);
				// onLoad runs right after the request is sent, so the pull header closes without
				// waiting for the response.
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// When every record is loaded, for example totalRecord "45" with 45 rows, no
				// request is made; otherwise the next page is requested.
				if (totalRecord != null && totalRecord.equals(list.size() + "")) {
					ToastUtils.show(GgzxTyxwMoreActivity.this, "数据已加载完");
					onLoad();
				} else {
					page++;
					getDataFromIntnet(querySportNewsAll);
					onLoad();
				}
			}
		}, 2000);
	}

	/**
	 * Closes the header and the footer, whichever is active, and sets the refresh-time label to a
	 * fixed text.
	 */
	private void onLoad() {
		mXListView.stopRefresh();
		mXListView.stopLoadMore();
		mXListView.setRefreshTime("刚刚");
	}

}
