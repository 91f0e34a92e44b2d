/*
 * Drives the home screen: a banner carousel filled from a launch-image address, sport shortcut
 * buttons and a keyword search that open other screens, and a venue list with three tabs. Request
 * addresses and the saved location come from preferences. List replies are parsed into Stadium
 * beans, filed into one of three StadiumAll holders and shown through a single StadiumAdapter
 * chosen by the flg field. The tab bar exists twice, in the scroll content and as a floating copy
 * that onScroll pins; handlers on both set flg, and removeSuspend restyles the in-content copy to
 * match. onCreateView calls initView, initData and initListener in that order.
 */
package qtt.cellcom.com.cn.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.activity.CgSearchActivity;
import qtt.cellcom.com.cn.activity.LoginActivity;
import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.activity.grzx.GrzxActivity2;
import qtt.cellcom.com.cn.activity.stadium.StadiumActivity;
import qtt.cellcom.com.cn.activity.stadium.StadiumDetailActivity;
import qtt.cellcom.com.cn.adapter.ImagePagerAdapter;
import qtt.cellcom.com.cn.adapter.ImagePagerAdapter1;
import qtt.cellcom.com.cn.adapter.StadiumAdapter;
import qtt.cellcom.com.cn.bean.SportLaunch;
import qtt.cellcom.com.cn.bean.Stadium;
import qtt.cellcom.com.cn.bean.StadiumAll;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.ListUtils;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.Sortdistance1;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.MyScrollView;
import qtt.cellcom.com.cn.widget.autoscrollviewpager.AutoScrollViewPager;

//首页内容Fragment
public class MainContentFragment extends FragmentBase implements MyScrollView.OnScrollListener {

	/**
	 * Root of the inflated layout, kept so showSuspend can look up the floating tab bar again if
	 * mTopBuyLayout is null.
	 */
	private View view;
	/**
	 * Set in onAttach and used as the Context for every intent, toast, preference read and
	 * request, so nothing here may run before the fragment is attached.
	 */
	private MainActivity mainActivity;
	// 图标
	private List<Integer> sportimgIdList;
	/**
	 * One image loader shared by the banner adapter built in findImg and the list adapter built in
	 * initData.
	 */
	private FinalBitmap finalBitmap;
	/**
	 * Banner carousel; auto-scroll is stopped in onPause and restarted in onResume and after the
	 * banner adapter is set.
	 */
	private AutoScrollViewPager sportvp;
	private TextView setiv;
	/**
	 * Tip shown when the favorites tab has nothing to list, either because no user is logged in or
	 * because the favorites count is 0.
	 */
	private LinearLayout tipview;
	private TextView mapiv;
	private TextView lqbtn;
	private TextView ppqbtn;
	private TextView zqbtn;
	private TextView yybtn;
	private TextView wqtn;
	private TextView ymqbtn;
	private TextView qbbtn;
	private TextView billiardsbtn;
	/**
	 * These three are the tabs inside the scroll content; the fields ending in 1 below hold the
	 * same-id tabs found inside the floating bar.
	 */
	private TextView id_textview_host;
	private TextView id_textview_resort;
	private TextView id_textview_privilege;
	/**
	 * Looked up inside mTopBuyLayout by showSuspend, so they refer to the floating copies and not
	 * to the in-content tabs above.
	 */
	private TextView id_textview_host1;
	private TextView id_textview_resort1;
	private TextView id_textview_privilege1;
	/**
	 * Only one banner adapter is built per reply: selAdapter1 when the server returned image URLs,
	 * otherwise selAdapter over the bundled drawable.
	 */
	private ImagePagerAdapter selAdapter = null;
	private ImagePagerAdapter1 selAdapter1 = null;
	private ImageView searchiv;
	private EditText addresset;
	/**
	 * Written by the detail query's parse loop and passed to the detail screen; it keeps its
	 * previous value when a reply has no entries.
	 */
	private Stadium stadiumvo = null;
	/**
	 * Per-tab caches of the last reply: stadiumAll for favorites (and any sort other than 1 or 3),
	 * stadiumAll2 for the host tab, stadiumAll3 for the privilege tab. A non-empty totalRecord in
	 * the last two makes their tabs reuse the cache instead of asking again.
	 */
	private StadiumAll stadiumAll = new StadiumAll();
	private StadiumAll stadiumAll2 = new StadiumAll();
	private StadiumAll stadiumAll3 = new StadiumAll();
	/**
	 * Venue list; its rows open the detail screen through itemClickListener.
	 */
	private ListView mJazzy;
	/**
	 * The one adapter for all three tabs; switching tabs swaps its list with setList rather than
	 * building a new adapter.
	 */
	private StadiumAdapter adapter;
	/**
	 * Overwritten by every list and favorites reply with the last page object's totalRecord.
	 */
	private int totalRecord;
	/**
	 * Selected list tab: "1" is favorites (stadiumAll), "2" is host (stadiumAll2), "3" is
	 * privilege (stadiumAll3). A reply is shown only while its own tab is selected. The default
	 * "3" matches the first request made in initData.
	 */
	private String flg = "3";

	/**
	 * Scroll container whose scroll offset is reported to onScroll through the listener set in
	 * initView.
	 */
	private MyScrollView myScrollView;
	/**
	 * mBuyLayout is the tab bar's place in the scroll content; mTopBuyLayout is the floating bar
	 * that onScroll moves to follow it or stick to the top.
	 */
	private LinearLayout mTopBuyLayout, mBuyLayout;
	/**
	 * Window service used to read the display width and to detach suspendView in removeSuspend.
	 */
	private WindowManager mWindowManager;
	private int buyLayoutTop;
	private int screenWidth;
	private int myScrollViewTop;
	private int buyLayoutHeight;
	/**
	 * Logged-in user id read from the "resourceId" preference in onResume and on the profile
	 * button; empty means not logged in and gates the favorites tab.
	 */
	private String uid = "";
	/**
	 * Favorites total from the latest favorites reply; 0 until one arrives, and read by the
	 * favorites tab handlers to decide whether to show the tip.
	 */
	private int cgcount;

	private static WindowManager.LayoutParams suspendLayoutParams;
	/**
	 * Static, so one reference is shared by every instance of this fragment; removeSuspend
	 * detaches it from the window and clears it.
	 */
	private static View suspendView;
	private boolean isMeasured = false;
	/**
	 * Tapping any banner page opens the venue list with the fixed tag used for all venues; the
	 * page position is not used.
	 */
	private ImagePagerAdapter.SelListener selNumListener = new ImagePagerAdapter.SelListener() {
		@Override
		public void stadium(View view, int postion) {
			Intent _Intent = new Intent();
			_Intent.setClass(mainActivity, StadiumActivity.class);
			_Intent.putExtra("tag", "全部");
			startActivity(_Intent);
		}
	};

	/**
	 * The cast requires the host to be MainActivity; any other host throws ClassCastException
	 * here.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mainActivity = (MainActivity) activity;
	}

	/**
	 * Order matters: initView binds the views that initData and initListener attach listeners to,
	 * and initData creates the adapter the tab handlers later feed.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.main_content, null);
		initView(view);
		initData();
		initListener();
		return view;
	}

	/**
	 * Stops the banner timer while hidden and detaches the floating view so it does not stay in
	 * the window after the fragment leaves.
	 */
	@Override
	public void onPause() {
		super.onPause();
		sportvp.stopAutoScroll();
		removeSuspend();
	}

	/**
	 * Rereads the user id so a login or logout made on another screen decides how the favorites
	 * tab behaves on return.
	 */
	@Override
	public void onResume() {
		super.onResume();
		uid = PreferencesUtils.getString(mainActivity, "resourceId");
		sportvp.startAutoScroll();

	}

	/**
	 * Wires the sport shortcut buttons and the three in-content tabs; the floating copies get
	 * matching handlers in showSuspend.
	 */
	private void initListener() {
		// Every shortcut button opens the same venue list screen and differs only in the fixed tag
		// string it passes as the "tag" extra.
		ymqbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent _Intent = new Intent();
				_Intent.setClass(mainActivity, StadiumActivity.class);
				_Intent.putExtra("tag", "羽毛球");
				startActivity(_Intent);
			}
		});
		lqbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent _Intent = new Intent();
				_Intent.setClass(mainActivity, StadiumActivity.class);
				_Intent.putExtra("tag", "篮球");
				startActivity(_Intent);
			}
		});
		ppqbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent _Intent = new Intent();
				_Intent.setClass(mainActivity, StadiumActivity.class);
				_Intent.putExtra("tag", "乒乓球");
				startActivity(_Intent);
			}
		});
		zqbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent _Intent = new Intent();
				_Intent.setClass(mainActivity, StadiumActivity.class);
				_Intent.putExtra("tag", "足球");
				startActivity(_Intent);
			}
		});
		yybtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent _Intent = new Intent();
				_Intent.setClass(mainActivity, StadiumActivity.class);
				_Intent.putExtra("tag", "游泳");
				startActivity(_Intent);
			}
		});
		wqtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent _Intent = new Intent();
				_Intent.setClass(mainActivity, StadiumActivity.class);
				_Intent.putExtra("tag", "网球");
				startActivity(_Intent);
			}
		});
		billiardsbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent _Intent = new Intent();
				_Intent.setClass(mainActivity, StadiumActivity.class);
				_Intent.putExtra("tag", "健身");
				startActivity(_Intent);
			}
		});
		// This button passes the literal "qb" as its tag rather than a sport name like the others.
		qbbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent _Intent = new Intent();
				_Intent.setClass(mainActivity, StadiumActivity.class);
				_Intent.putExtra("tag", "qb");
				startActivity(_Intent);
			}
		});
		// Host tab: highlights itself, dims the other two, shows the cached host list if one has
		// loaded, otherwise requests it, then selects tab "2" and hides the tip.
		id_textview_host.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				id_textview_host.setBackgroundResource(R.drawable.main_stadiumbg);
				id_textview_host.setTextColor(Color.WHITE);
				id_textview_resort.setBackgroundColor(Color
						.parseColor("#00000000"));
				id_textview_resort.setTextColor(Color.parseColor("#00b281"));
				id_textview_privilege.setBackgroundColor(Color
						.parseColor("#00000000"));
				id_textview_privilege.setTextColor(Color.parseColor("#00b281"));
				if (stadiumAll2.getTotalRecord() != null
						&& stadiumAll2.getTotalRecord() != "") {
					adapter.setList(stadiumAll2.getData());
				} else {
					// The host tab asks the server with sort "1", and flg becomes "2" only after
					// this call. The reply for sort "1" is filed in stadiumAll2.
					queryStadiumAll("1");
				}
				flg = "2";
				tipview.setVisibility(View.GONE);
			}
		});
		// Favorites tab: selects "1" before any request so the favorites reply is allowed to
		// update the list; without a user id it shows the tip over an emptied list and sends
		// nothing.
		id_textview_resort.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				id_textview_resort.setBackgroundResource(R.drawable.main_stadiumbg);
				id_textview_resort.setTextColor(Color.WHITE);
				id_textview_host.setBackgroundColor(Color
						.parseColor("#00000000"));
				id_textview_host.setTextColor(Color.parseColor("#00b281"));
				id_textview_privilege.setBackgroundColor(Color
						.parseColor("#00000000"));
				id_textview_privilege.setTextColor(Color.parseColor("#00b281"));
				flg = "1";

				if (!TextUtils.isEmpty(uid)) {
					queryStadiumAll(uid, 1);
					// cgcount still holds totalRecord from the previous favorites reply, because
					// the request just sent has not answered yet. It is 0 until the first reply,
					// so the first tap shows the tip and empties the list. The reply then refills
					// the list and sets the tip from the new count.
					if (cgcount == 0) {
						tipview.setVisibility(View.VISIBLE);
						// Clearing the shared list in place and handing it to the adapter empties
						// the visible list until a reply refills it.
						stadiumAll.getData().clear();
						adapter.setList(stadiumAll.getData());
					} else {
						tipview.setVisibility(View.GONE);
					}
				} else {
					tipview.setVisibility(View.VISIBLE);
					stadiumAll.getData().clear();
					adapter.setList(stadiumAll.getData());
				}
			}
		});
		// Privilege tab: same pattern as the host tab, using the stadiumAll3 cache and sort "3",
		// then selects tab "3".
		id_textview_privilege.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				id_textview_privilege.setBackgroundResource(R.drawable.main_stadiumbg);
				id_textview_privilege.setTextColor(Color.WHITE);
				id_textview_host.setBackgroundColor(Color
						.parseColor("#00000000"));
				id_textview_host.setTextColor(Color.parseColor("#00b281"));
				id_textview_resort.setBackgroundColor(Color
						.parseColor("#00000000"));
				id_textview_resort.setTextColor(Color.parseColor("#00b281"));
				// The cache counts as loaded once a privilege reply has set totalRecord; after
				// that the tab reuses the stored list and does not refresh it.
				if (stadiumAll3.getTotalRecord() != null
						&& stadiumAll3.getTotalRecord() != "") {
					adapter.setList(stadiumAll3.getData());
				} else {
					queryStadiumAll("3");
				}
				flg = "3";
				tipview.setVisibility(View.GONE);

			}
		});
	}

	/**
	 * Creates the image loader, wires the header buttons and search field, starts the banner and
	 * first list requests, and attaches the empty list adapter.
	 */
	private void initData() {
		finalBitmap = FinalBitmap.create(mainActivity);
		// Delegates to mainActivity.toggle and then syncs the in-content tab styles through
		// removeSuspend.
		setiv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainActivity.toggle();
				removeSuspend();
			}
		});
		// Rechecks login from preferences at tap time: without a user id it shows a toast and
		// opens the login screen, otherwise it opens the profile screen.
		mapiv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				uid = PreferencesUtils.getString(mainActivity, "resourceId");
				if (TextUtils.isEmpty(uid)) {
					ToastUtils.show(mainActivity, "您未登录，请先登录！");
					OpenActivity(LoginActivity.class);
				} else {
					OpenActivity(GrzxActivity2.class);
					removeSuspend();
				}
			}
		});
		// Passes the raw field text as the "tag" extra; TextUtils.isEmpty only rejects empty text,
		// so a string of spaces is still sent.
		searchiv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = addresset.getText().toString();
				if (!TextUtils.isEmpty(name)) {
					Intent _Intent = new Intent();
					_Intent.setClass(mainActivity, CgSearchActivity.class);
					_Intent.putExtra("tag", name);
					startActivity(_Intent);
				} else {
					ToastUtils.show(mainActivity, "请输入关键字！");
				}
			}
		});
		// Keyboard Go runs the same search as the search icon after hiding the soft keyboard.
		addresset.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Returning true consumes only the Go action; other actions fall through to
				// default handling.
				if (actionId == EditorInfo.IME_ACTION_GO) {
					// 隐藏软键盘
					InputMethodManager imm = (InputMethodManager) addresset
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
							.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					String name = addresset.getText().toString();
					if (!TextUtils.isEmpty(name)) {
						Intent _Intent = new Intent();
						_Intent.setClass(mainActivity, CgSearchActivity.class);
						_Intent.putExtra("tag", name);
						startActivity(_Intent);
					} else {
						ToastUtils.show(mainActivity, "请输入关键字！");
					}
					return true;
				}
				return false;
			}
		});
		// Built fresh on each view creation before findImg appends to it, so banner URLs from an
		// earlier view are not carried over.
		sportimgIdList1 = new ArrayList<SportLaunch>();
		findImg();
		// Loads the privilege tab, which flg starts on. The success handler calls adapter.setList,
		// and adapter is only assigned below, so the reply must arrive after this method returns.
		queryStadiumAll("3");
		List<Stadium> stadiumList = new ArrayList<Stadium>();
		// Starts with an empty list; replies and tab taps replace its contents through setList.
		adapter = new StadiumAdapter(mainActivity, finalBitmap, stadiumList);
		mJazzy.setAdapter(adapter);
		mJazzy.setOnItemClickListener(itemClickListener);

	}

	/**
	 * Listener for the URL-based banner; like selNumListener it ignores the position and opens the
	 * all-venues list.
	 */
	private ImagePagerAdapter1.SelListener selNumListener1 = new ImagePagerAdapter1.SelListener() {
		@Override
		public void stadium(View view, int postion) {
			Intent _Intent = new Intent();
			_Intent.setClass(mainActivity, StadiumActivity.class);
			_Intent.putExtra("tag", "全部");
			startActivity(_Intent);
		}
	};

	/**
	 * Banner entries built from the launch-image reply, each holding only the URL copied from the
	 * server object.
	 */
	private List<SportLaunch> sportimgIdList1;

	/**
	 * Posts with no parameters to the address saved under "launchImg". On success it chooses a
	 * banner adapter and starts the carousel; a failure leaves the pager without an adapter.
	 */
	private void findImg() {
		CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();
		String launchImg = PreferencesUtils.getString(mainActivity,
				"launchImg");
		HttpHelper.getInstances(mainActivity).send(launchImg,
				cellComAjaxParams, CellComAjaxHttp.HttpWayMode.POST,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);

					}

					@Override
					public void onSuccess(CellComAjaxResult cellComAjaxResult) {
						// The reply body is parsed with Gson as an array of SportLaunch.
						SportLaunch[] sysComm = cellComAjaxResult.read(
								SportLaunch[].class, CellComAjaxResult.ParseType.GSON);
						SportLaunch sl = null;
						// Each returned entry's URL is appended to sportimgIdList1; an empty reply
						// appends nothing.
						for (int i = 0; i < sysComm.length; i++) {
							sl = new SportLaunch();
							sl.setUrl(sysComm[i].getUrl());
							sportimgIdList1.add(sl);
						}
						// Holds exactly one bundled drawable, used as the banner when the server
						// sends no URLs.
						sportimgIdList = new ArrayList<Integer>();
						sportimgIdList.add(R.drawable.main_top_adv2);
						// Example: a reply with two entries gives a two-item URL banner with
						// selListener1; an empty array falls back to the single drawable with
						// selListener.
						if (sportimgIdList1.size() > 0) {
							selAdapter1 = new ImagePagerAdapter1(mainActivity,
									finalBitmap, sportimgIdList1);
							sportvp.setAdapter(selAdapter1
									.setInfiniteLoop(false));
							selAdapter1.setSelListener(selNumListener1);
						} else {
							selAdapter = new ImagePagerAdapter(mainActivity,
									sportimgIdList);
							sportvp.setAdapter(selAdapter
									.setInfiniteLoop(false));
							selAdapter.setSelListener(selNumListener);
						}
						// Pages advance every 3000 ms once auto-scroll starts.
						sportvp.setInterval(3000);
						sportvp.startAutoScroll();
						// The modulus uses sportimgIdList, which holds one item here, so the
						// target is Integer.MAX_VALUE / 2 - 0 = 1073741823 whichever adapter was
						// set.
						sportvp.setCurrentItem(Integer.MAX_VALUE
								/ 2
								- (Integer.MAX_VALUE / 2)
								% ListUtils.getSize(sportimgIdList));
					}
				});
	}

	/**
	 * Binds every view and the scroll and layout listeners; it reads mainActivity, so it must run
	 * after onAttach.
	 */
	private void initView(View view) {
		sportvp = (AutoScrollViewPager) view.findViewById(R.id.sportvp);
		setiv = (TextView) view.findViewById(R.id.setiv);
		mapiv = (TextView) view.findViewById(R.id.mapiv);
		addresset = (EditText) view.findViewById(R.id.addresset);
		searchiv = (ImageView) view.findViewById(R.id.searchiv);
		tipview = (LinearLayout) view.findViewById(R.id.tipview);
		ymqbtn = (TextView) view.findViewById(R.id.ymqbtn);
		lqbtn = (TextView) view.findViewById(R.id.lqbtn);
		ppqbtn = (TextView) view.findViewById(R.id.ppqbtn);
		zqbtn = (TextView) view.findViewById(R.id.zqbtn);
		yybtn = (TextView) view.findViewById(R.id.yybtn);
		wqtn = (TextView) view.findViewById(R.id.wqbtn);
		qbbtn = (TextView) view.findViewById(R.id.qbbtn);
		billiardsbtn = (TextView) view.findViewById(R.id.billiardsbtn);
		mJazzy = (ListView) view.findViewById(R.id.listview);
		id_textview_host = (TextView) view.findViewById(R.id.id_textview_host);
		id_textview_resort = (TextView) view
				.findViewById(R.id.id_textview_resort);
		id_textview_privilege = (TextView) view
				.findViewById(R.id.id_textview_privilege);
		myScrollView = (MyScrollView) view.findViewById(R.id.scrollView);
		mBuyLayout = (LinearLayout) view.findViewById(R.id.buy);
		mWindowManager = (WindowManager) mainActivity
				.getSystemService(Context.WINDOW_SERVICE);
		// Display width in pixels from the default display.
		screenWidth = mWindowManager.getDefaultDisplay().getWidth();
		mTopBuyLayout = (LinearLayout) view.findViewById(R.id.top_buy_layout);
		// Routes scroll offsets to onScroll so the floating tab bar can follow the content.
		myScrollView.setOnScrollListener(this);
		ViewTreeObserver observer = view.findViewById(R.id.parent_layout)
				.getViewTreeObserver();
		// The listener is never removed, so every global layout pass rebinds the floating tabs in
		// showSuspend and repositions the bar with the current scroll offset.
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				showSuspend();
				onScroll(myScrollView.getScrollY()); // 开始假数据滚动一下
			}
		});

	}

	// 全部场馆列表
	private void queryStadiumAll(String sort) {
		// Requests the first 15 venues for one sort with no sport, area or name filter. The reply
		// is filed into the holder for its own tab and shown only if that tab is still selected.
		CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();
		String queryStadiumAll = PreferencesUtils.getString(mainActivity,
				"queryStadiumAll");
		// The tab this request belongs to: sort "1" is the host tab ("2").
		final String target = "1".equals(sort) ? "2" : sort;
		// Location saved in preferences is sent as the lon and lat parameters.
		String lon = PreferencesUtils.getString(mainActivity, "lon");
		String lat = PreferencesUtils.getString(mainActivity, "lat");
		cellComAjaxParams.put("sportCode", "");
		cellComAjaxParams.put("area", "");
		cellComAjaxParams.put("sort", sort);
		cellComAjaxParams.put("pageSize", "15");
		cellComAjaxParams.put("pageIndex", "1");
		cellComAjaxParams.put("name", "");
		cellComAjaxParams.put("lon", lon);
		cellComAjaxParams.put("lat", lat);
		HttpHelper.getInstances(mainActivity).send(queryStadiumAll,
				cellComAjaxParams, CellComAjaxHttp.HttpWayMode.POST,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

					// A progress dialog covers the request; both onFailure and onSuccess dismiss
					// it.
					@Override
					public void onStart() {
						super.onStart();
						ShowProgressDialog(R.string.hsc_progress);
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						DismissProgressDialog();

					}

					@Override
					public void onSuccess(CellComAjaxResult result) {
						DismissProgressDialog();
						// An empty body is reported as a failure and leaves every holder and the
						// list unchanged.
						if (TextUtils.isEmpty(result.getResult())) {
							ToastUtils.show(mainActivity, "场馆获取失败");
						} else {
							// Any parse failure, including a missing key, ends the handler
							// with a toast before adapter.setList. Lists already replaced in this loop
							// stay replaced, but the adapter keeps showing what it had.
							try {
								// 封装JSONObject对象
								JSONArray jsonArray = new JSONArray(
										result.getResult());
								// The reply is an array of page objects, each with a data string
								// of venues plus totalRecord, pageIndex and pageSize.
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray
											.getJSONObject(i);
									// data is itself JSON array text, so it is parsed a second
									// time below; an empty string yields an empty venue list.
									String data = jsonObject.getString("data");
									totalRecord = jsonObject
											.getInt("totalRecord");
									List<Stadium> stadiums = new ArrayList<Stadium>();
									if (!TextUtils.isEmpty(data)) {
										JSONArray array = new JSONArray(data);
										for (int j = 0; j < array.length(); j++) {
											// Every venue field is read by key, so one venue
											// missing any key fails the whole reply through the
											// catch below.
											Stadium stadium = new Stadium();
											stadium.setAddress(array
													.getJSONObject(j).getString(
															"address"));
											stadium.setArea(array
													.getJSONObject(j).getString(
															"area"));
											stadium.setBookingPersonNumber(array
													.getJSONObject(j)
													.getString(
															"bookingPersonNumber"));
											stadium.setBrowse(array
													.getJSONObject(j).getString(
															"browse"));
											stadium.setBusinessHours(array
													.getJSONObject(j).getString(
															"businessHours"));
											stadium.setCgLogo(array
													.getJSONObject(j).getString(
															"cgLogo"));
											stadium.setCode(array
													.getJSONObject(j).getString(
															"code"));
											stadium.setCommentNumber(array
													.getJSONObject(j).getString(
															"commentNumber"));
											stadium.setCreateDate(array
													.getJSONObject(j).getString(
															"createDate"));
											stadium.setDetail(array
													.getJSONObject(j).getString(
															"detail"));
											stadium.setIsHot(array
													.getJSONObject(j).getString(
															"isHot"));
											stadium.setIsRecommend(array
													.getJSONObject(j).getString(
															"isRecommend"));
											stadium.setLocateImages(array
													.getJSONObject(j).getString(
															"locateImages"));
											stadium.setName(array
													.getJSONObject(j).getString(
															"name"));
											stadium.setPhone(array
													.getJSONObject(j).getString(
															"phone"));
											stadium.setProject(array
													.getJSONObject(j).getString(
															"project"));
											stadium.setResourceid(array
													.getJSONObject(j).getString(
															"resourceid"));
											stadium.setScore(array
													.getJSONObject(j).getString(
															"score"));
											stadium.setSummary(array
													.getJSONObject(j).getString(
															"summary"));
											stadium.setTrafficRoute(array
													.getJSONObject(j).getString(
															"trafficRoute"));
											stadium.setUpdateDate(array
													.getJSONObject(j).getString(
															"updateDate"));
											stadium.setNum(array
													.getJSONObject(j)
													.getString("num"));
											stadium.setPrice(array
													.getJSONObject(j).getString(
															"price"));
											stadium.setPrice1(array
													.getJSONObject(j).getString(
															"price1"));
											// The server's distance value is stored through
											// setDistiance.
											stadium.setDistiance(array
													.getJSONObject(j).getString(
															"distance"));
											stadium.setLon(array.getJSONObject(
													j).getString("lon"));
											stadium.setLat(array.getJSONObject(
													j).getString("lat"));
											stadium.setCgtype(array
													.getJSONObject(j).getString(
															"cgtype"));
											stadium.setHmcount(array
													.getJSONObject(j).getString(
															"hmcount"));
											// Venues keep server order here; only the privilege
											// branch below re-sorts them.
											stadiums.add(stadium);
										}
									}

									// The reply is filed by the tab that sent it (target), not by
									// the value of flg when it arrives. "2" fills stadiumAll2,
									// "3" fills stadiumAll3, and anything else fills stadiumAll.
									if (target.equals("2")) {
										// Numbers are stored as strings by prefixing "". A
										// non-empty totalRecord here is what the host tab checks
										// before reusing this cache.
										stadiumAll2.setPageIndex(""
												+ jsonObject.getInt("pageIndex"));
										stadiumAll2.setPageSize(""
												+ jsonObject.getInt("pageSize"));
										stadiumAll2.setTotalRecord(""
												+ jsonObject
														.getInt("totalRecord"));
										// Each page object clears and refills the same holder, so
										// with several objects only the last one's venues remain.
										stadiumAll2.getData().clear();
										stadiumAll2.getData().addAll(stadiums);
									} else if (target.equals("3")) { // 离我最近
										// 实现List的排序
										Collections.sort(stadiums,
												new Sortdistance1());
										// Sorting happens before storing, so stadiumAll3 and the
										// list shown for tab "3" keep the Sortdistance1 order.
										stadiumAll3.setPageIndex(""
												+ jsonObject.getInt("pageIndex"));
										stadiumAll3.setPageSize(""
												+ jsonObject.getInt("pageSize"));
										stadiumAll3.setTotalRecord(""
												+ jsonObject
														.getInt("totalRecord"));
										stadiumAll3.getData().clear();
										stadiumAll3.getData().addAll(stadiums);

									} else {

										stadiumAll.setPageIndex(""
												+ jsonObject.getInt("pageIndex"));
										stadiumAll.setPageSize(""
												+ jsonObject.getInt("pageSize"));
										stadiumAll.setTotalRecord(""
												+ jsonObject
														.getInt("totalRecord"));
										stadiumAll.getData().clear();
										stadiumAll.getData().addAll(stadiums);
									}

								}
								// Example: tapping host sends sort "1" (target "2") and sets flg
								// to "2"; if the user moves to privilege before the reply, flg is
								// "3", the reply still fills stadiumAll2, and the list is left
								// alone.
								if (flg.equals("2") && target.equals("2")) {
									adapter.setList(stadiumAll2.getData());
								} else if (flg.equals("3") && target.equals("3")) {
									adapter.setList(stadiumAll3.getData());
								} else if (flg.equals(target)) {
									adapter.setList(stadiumAll.getData());
								}
							} catch (Exception e) {
								ToastUtils.show(mainActivity, "场馆获取失败");
							}
						}
					}
				});
	}

	/**
	 * Opens the detail screen for the tapped row with the row's Stadium bean in the extras.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Intent intent = new Intent();
			intent.setClass(mainActivity, StadiumDetailActivity.class);
			// The adapter's items are Stadium beans, so the cast relies on StadiumAdapter
			// returning them from getItemAtPosition.
			Stadium stadium = (Stadium) arg0.getItemAtPosition(arg2);
			Bundle bundle = new Bundle();
			// putSerializable takes a Serializable, so Stadium must implement it for this to
			// compile.
			bundle.putSerializable("stadium", stadium);

			// The sport extras are added only when project is non-empty and its first "_" segment
			// has at least three comma-separated fields. For "a,b,c_d" the extras are
			// sportNameTag "b" and sportCodeTag "c".
			String projectStr = stadium.getProject();
			String[] projects = TextUtils.isEmpty(projectStr) ? null : projectStr.split("_");
			if (projects != null) {
				String[] pro = projects[0].split(",");
				if (pro.length > 2) {
					bundle.putString("sportCodeTag", pro[2]);
					bundle.putString("sportNameTag", pro[1]);
				}
			}

			// The bean is always sent; the sport tags are added only when the project string
			// parsed above has them.
			intent.putExtras(bundle);
			startActivity(intent);

		}
	};

	// Stadium获取详细数据
	private void queryDeatilStadium(String resourceid) {
		// Fetches one venue by id from the address saved under "stadiumDetail", fills stadiumvo
		// from a subset of fields, then opens the detail screen with it.
		CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();
		String stadiumDetail = PreferencesUtils.getString(mainActivity,
				"stadiumDetail");
		cellComAjaxParams.put("cgId", resourceid);
		HttpHelper.getInstances(mainActivity).send(stadiumDetail,
				cellComAjaxParams, CellComAjaxHttp.HttpWayMode.POST,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

					@Override
					public void onSuccess(CellComAjaxResult result) {
						if (TextUtils.isEmpty(result.getResult())) {
							ToastUtils.show(mainActivity, "场馆信息获取失败");
						} else {
							try {
								// 封装JSONObject对象

								JSONArray array = new JSONArray(
										result.getResult());
								// Each entry replaces stadiumvo, so with several entries the last
								// one is what the detail screen receives.
								if (array != null && array.length() > 0) {
									for (int j = 0; j < array.length(); j++) {
										stadiumvo = new Stadium();
										stadiumvo.setResourceid(array
												.getJSONObject(j).getString(
														"resourceid"));
										stadiumvo.setName(array
												.getJSONObject(j).getString(
														"name"));
										stadiumvo.setCode(array
												.getJSONObject(j).getString(
														"code"));
										stadiumvo.setPhone(array
												.getJSONObject(j).getString(
														"phone"));
										stadiumvo.setCgLogo(array
												.getJSONObject(j).getString(
														"cgLogo"));
										stadiumvo.setAddress(array
												.getJSONObject(j).getString(
														"address"));
										stadiumvo.setTrafficRoute(array
												.getJSONObject(j).getString(
														"trafficRoute"));
										stadiumvo.setSummary(array
												.getJSONObject(j).getString(
														"summary"));
										stadiumvo.setScore(array
												.getJSONObject(j).getString(
														"score"));
										stadiumvo.setBrowse(array
												.getJSONObject(j).getString(
														"browse"));
										stadiumvo.setBusinessHours(array
												.getJSONObject(j).getString(
														"businessHours"));
										stadiumvo.setProject(array
												.getJSONObject(j).getString(
														"project"));
									}
								} else {
									ToastUtils.show(mainActivity, "场馆信息获取失败");
								}

							} catch (Exception e) {

							}
						}
						// 跳转到场馆详情页面
						Intent intent = new Intent();
						// Runs after the parse on every successful reply, whatever it held, and
						// passes the stadiumvo field as it stands at that point.
						intent.setClass(mainActivity,
								StadiumDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("stadium", stadiumvo);
						intent.putExtras(bundle);
						startActivity(intent);

					}
				});
	}

	/**
	 * Pins the floating tab bar: it sits at the in-content bar's top until the scroll offset
	 * passes it, then follows the offset so it stays at the top.
	 */
	@Override
	public void onScroll(int scrollY) {
		// Example: with mBuyLayout at 600, scrollY 200 places the bar at 600 over its in-content
		// twin; scrollY 900 places it at 900, the top of the visible area. Width and height are
		// kept.
		int mBuyLayout2ParentTop = Math.max(scrollY, mBuyLayout.getTop());
		mTopBuyLayout.layout(0, mBuyLayout2ParentTop,
				mTopBuyLayout.getWidth(),
				mBuyLayout2ParentTop + mTopBuyLayout.getHeight());

	}

	/**
	 * 显示置顶悬浮按钮
	 */
	private void showSuspend() {
		// Styles the floating tabs from flg and attaches handlers that mirror the in-content ones;
		// it runs on every layout pass, so handlers are replaced each time.
		if (mTopBuyLayout == null) {
			mTopBuyLayout = (LinearLayout) view
					.findViewById(R.id.top_buy_layout);
		}
		// The ids match the in-content tabs, but searching inside mTopBuyLayout returns its own
		// copies.
		id_textview_host1 = (TextView) mTopBuyLayout
				.findViewById(R.id.id_textview_host);
		id_textview_resort1 = (TextView) mTopBuyLayout
				.findViewById(R.id.id_textview_resort);
		id_textview_privilege1 = (TextView) mTopBuyLayout
				.findViewById(R.id.id_textview_privilege);
		// The branch follows flg: "1" highlights favorites, "2" highlights host, and any other
		// value highlights privilege.
		if (flg.equals("1")) {
			id_textview_resort1
					.setBackgroundResource(R.drawable.main_stadiumbg);
			id_textview_resort1.setTextColor(Color.WHITE);
			id_textview_host1.setBackgroundColor(Color.parseColor("#00000000"));
			id_textview_host1.setTextColor(Color.parseColor("#00b281"));
			id_textview_privilege1.setBackgroundColor(Color
					.parseColor("#00000000"));
			id_textview_privilege1.setTextColor(Color.parseColor("#00b281"));
		} else if (flg.equals("2")) {
			id_textview_host1.setBackgroundResource(R.drawable.main_stadiumbg);
			id_textview_host1.setTextColor(Color.WHITE);
			id_textview_resort1
					.setBackgroundColor(Color.parseColor("#00000000"));
			id_textview_resort1.setTextColor(Color.parseColor("#00b281"));
			id_textview_privilege1.setBackgroundColor(Color
					.parseColor("#00000000"));
			id_textview_privilege1.setTextColor(Color.parseColor("#00b281"));
		} else {
			id_textview_host1.setBackgroundResource(Color.parseColor("#00000000"));
			id_textview_host1.setTextColor(Color.parseColor("#00b281"));
			id_textview_privilege1.setBackgroundResource(R.drawable.main_stadiumbg);
			id_textview_privilege1.setTextColor(Color.WHITE);
			id_textview_resort1
					.setBackgroundColor(Color.parseColor("#00000000"));
			id_textview_resort1.setTextColor(Color.parseColor("#00b281"));
		}
		// These handlers restyle only the floating tabs; the in-content tabs catch up when
		// removeSuspend runs.
		id_textview_host1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				id_textview_host1.setBackgroundResource(R.drawable.main_stadiumbg);
				id_textview_host1.setTextColor(Color.WHITE);
				id_textview_resort1.setBackgroundColor(Color
						.parseColor("#00000000"));
				id_textview_resort1.setTextColor(Color.parseColor("#00b281"));
				id_textview_privilege1.setBackgroundColor(Color
						.parseColor("#00000000"));
				id_textview_privilege1
						.setTextColor(Color.parseColor("#00b281"));
				if (stadiumAll2.getTotalRecord() != null
						&& stadiumAll2.getTotalRecord() != "") {
					adapter.setList(stadiumAll2.getData());
				} else {
					queryStadiumAll("1");
				}
				flg = "2";
				tipview.setVisibility(View.GONE);
			}
		});
		id_textview_resort1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				id_textview_resort1.setBackgroundResource(R.drawable.main_stadiumbg);
				id_textview_resort1.setTextColor(Color.WHITE);
				id_textview_host1.setBackgroundColor(Color
						.parseColor("#00000000"));
				id_textview_host1.setTextColor(Color.parseColor("#00b281"));
				id_textview_privilege1.setBackgroundColor(Color
						.parseColor("#00000000"));
				id_textview_privilege1
						.setTextColor(Color.parseColor("#00b281"));
				flg = "1";
				// Favorites are requested only with a user id; the tip and empty list depend on
				// cgcount from the previous favorites reply, as in the in-content handler.
				if (!TextUtils.isEmpty(uid)) {
					queryStadiumAll(uid, 1);
					if (cgcount == 0) {
						tipview.setVisibility(View.VISIBLE);
						stadiumAll.getData().clear();
						adapter.setList(stadiumAll.getData());
					}
				} else {
					tipview.setVisibility(View.VISIBLE);
					stadiumAll.getData().clear();
					adapter.setList(stadiumAll.getData());
				}
			}
		});
		id_textview_privilege1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				id_textview_host1.setBackgroundResource(Color.parseColor("#00000000"));
				id_textview_host1.setTextColor(Color.parseColor("#00b281"));
				id_textview_privilege1
						.setBackgroundResource(R.drawable.main_stadiumbg);
				id_textview_privilege1.setTextColor(Color.WHITE);
				id_textview_resort1.setBackgroundColor(Color
						.parseColor("#00000000"));
				id_textview_resort1.setTextColor(Color.parseColor("#00b281"));
				if (stadiumAll3.getTotalRecord() != null
						&& stadiumAll3.getTotalRecord() != "") {
					adapter.setList(stadiumAll3.getData());
				} else {
					queryStadiumAll("3");
				}
				flg = "3";
				tipview.setVisibility(View.VISIBLE);
				tipview.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 移除
	 */
	private void removeSuspend() {
		// Detaches the floating window view if one is held, then restyles the in-content tabs from
		// flg so they match a choice made on the floating copy.
		if (suspendView != null) {
			mWindowManager.removeView(suspendView);
			suspendView = null;
		}
		// Same three-way choice as showSuspend: "1" favorites, "2" host, anything else privilege.
		if (flg.equals("1")) {
			id_textview_resort.setBackgroundResource(R.drawable.main_stadiumbg);
			id_textview_resort.setTextColor(Color.WHITE);
			id_textview_host
					.setBackgroundColor(Color.parseColor("#00000000"));
			id_textview_host.setTextColor(Color.parseColor("#00b281"));
			id_textview_privilege.setBackgroundColor(Color
					.parseColor("#00000000"));
			id_textview_privilege.setTextColor(Color.parseColor("#00b281"));
		} else if (flg.equals("2")) {
			id_textview_host.setBackgroundResource(R.drawable.main_stadiumbg);
			id_textview_host.setTextColor(Color.WHITE);
			id_textview_resort.setBackgroundColor(Color
					.parseColor("#00000000"));
			id_textview_resort.setTextColor(Color.parseColor("#00b281"));
			id_textview_privilege.setBackgroundColor(Color
					.parseColor("#00000000"));
			id_textview_privilege.setTextColor(Color.parseColor("#00b281"));
		} else {
			id_textview_privilege
					.setBackgroundResource(R.drawable.main_stadiumbg);
			id_textview_privilege.setTextColor(Color.WHITE);
			id_textview_host.setBackgroundColor(Color
					.parseColor("#00000000"));
			id_textview_host.setTextColor(Color.parseColor("#00b281"));
			id_textview_resort.setBackgroundColor(Color
					.parseColor("#00000000"));
			id_textview_resort.setTextColor(Color.parseColor("#00b281"));
		}
	}

	// 收藏的场馆列表
	private void queryStadiumAll(String uid, final int pageIndex) {
		// Loads one page of the user's favorite venues into stadiumAll. Page 1 replaces the stored
		// list, later pages append, and the list and tip update only while the favorites tab is
		// selected.
		CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();
		String queryCollectionStadium = PreferencesUtils.getString(
				mainActivity, "queryCollectionStadium");
		cellComAjaxParams.put("userId", uid);
		cellComAjaxParams.put("pageSize", "15");
		cellComAjaxParams.put("pageIndex", pageIndex + "");
		HttpHelper.getInstances(mainActivity).send(queryCollectionStadium,
				cellComAjaxParams, CellComAjaxHttp.HttpWayMode.POST,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
					@Override
					public void onStart() {
						super.onStart();
						// Only the first page shows and dismisses a progress dialog, so later
						// pages load without blocking the screen.
						if (pageIndex == 1)
							ShowProgressDialog(R.string.hsc_progress);
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						if (pageIndex == 1)
							DismissProgressDialog();
					}

					@SuppressWarnings("static-access")
					@Override
					public void onSuccess(CellComAjaxResult result) {
						if (pageIndex == 1)
							DismissProgressDialog();
						if (TextUtils.isEmpty(result.getResult())) {
							ToastUtils.show(mainActivity, "网络不稳定请稍后再试");
						} else {
							try {
								// 封装JSONObject对象
								JSONArray jsonArray = new JSONArray(
										result.getResult());
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray
											.getJSONObject(i);
									String data = jsonObject.getString("data");
									// Paging values and totalRecord are written before the venues
									// are parsed, so a parse failure below can leave the new count
									// with the old venues.
									stadiumAll.setPageIndex(""
											+ jsonObject.getInt("pageIndex"));
									stadiumAll.setPageSize(""
											+ jsonObject.getInt("pageSize"));
									stadiumAll.setTotalRecord(""
											+ jsonObject.getInt("totalRecord"));
									totalRecord = jsonObject
											.getInt("totalRecord");
									// The count the favorites tab handlers read on the next tap
									// and that decides the tip's visibility below.
									cgcount = jsonObject.getInt("totalRecord");
									List<Stadium> stadiums = new ArrayList<Stadium>();
									if (!TextUtils.isEmpty(data)) {
										JSONArray array = new JSONArray(data);
										for (int j = 0; j < array.length(); j++) {
											Stadium stadium = new Stadium();
											stadium.setAddress(array
													.getJSONObject(j).getString(
															"address"));
											stadium.setArea(array
													.getJSONObject(j).getString(
															"area"));
											stadium.setBookingPersonNumber(array
													.getJSONObject(j)
													.getString(
															"bookingPersonNumber"));
											stadium.setBrowse(array
													.getJSONObject(j).getString(
															"browse"));
											stadium.setBusinessHours(array
													.getJSONObject(j).getString(
															"businessHours"));
											stadium.setCgLogo(array
													.getJSONObject(j).getString(
															"cgLogo"));
											stadium.setCode(array
													.getJSONObject(j).getString(
															"code"));
											stadium.setCommentNumber(array
													.getJSONObject(j).getString(
															"commentNumber"));
											stadium.setCreateDate(array
													.getJSONObject(j).getString(
															"createDate"));
											stadium.setDetail(array
													.getJSONObject(j).getString(
															"detail"));
											stadium.setIsHot(array
													.getJSONObject(j).getString(
															"isHot"));
											stadium.setIsRecommend(array
													.getJSONObject(j).getString(
															"isRecommend"));
											stadium.setLocateImages(array
													.getJSONObject(j).getString(
															"locateImages"));
											stadium.setName(array
													.getJSONObject(j).getString(
															"name"));
											stadium.setPhone(array
													.getJSONObject(j).getString(
															"phone"));
											stadium.setProject(array
													.getJSONObject(j).getString(
															"project"));
											stadium.setResourceid(array
													.getJSONObject(j).getString(
															"resourceid"));
											stadium.setScore(array
													.getJSONObject(j).getString(
															"score"));
											stadium.setSummary(array
													.getJSONObject(j).getString(
															"summary"));
											stadium.setTrafficRoute(array
													.getJSONObject(j).getString(
															"trafficRoute"));
											stadium.setUpdateDate(array
													.getJSONObject(j).getString(
															"updateDate"));
											stadium.setNum(array
													.getJSONObject(j)
													.getString("num"));
											stadium.setPrice(array
													.getJSONObject(j).getString(
															"price"));
											stadium.setPrice1(array
													.getJSONObject(j).getString(
															"price1"));
											stadium.setDistiance(array
													.getJSONObject(j).getString(
															"distance"));
											stadium.setLon(array.getJSONObject(
													j).getString("lon"));
											stadium.setLat(array.getJSONObject(
													j).getString("lat"));
											stadium.setCgtype(array
													.getJSONObject(j).getString(
															"cgtype"));
											stadium.setHmcount(array
													.getJSONObject(j).getString(
															"hmcount"));
											stadiums.add(stadium);
										}
									}
									// Example: page 1 with 15 venues replaces the list; a page 2
									// with 5 more appends to give 20.
									if (pageIndex == 1) {
										stadiumAll.getData().clear();
										stadiumAll.getData().addAll(stadiums);
									} else {
										stadiumAll.getData().addAll(stadiums);
									}
								}
								// Shows the favorites list and its empty tip only while the
								// favorites tab is still selected.
								if (flg.equals("1")) {
									adapter.setList(stadiumAll.getData());
									tipview.setVisibility(cgcount == 0 ? View.VISIBLE
											: View.GONE);
								}
							} catch (Exception e) {
								ToastUtils.show(mainActivity, "网络不稳定请稍后再试");
							}
						}
					}
				});
	}
}
