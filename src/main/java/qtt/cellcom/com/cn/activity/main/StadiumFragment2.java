/*
 * Runs a fragment of the main activity that shows a banner carousel, a scrolling notice strip,
 * sport category icons and tabbed stadium and team lists, each filled by a POST request. Each
 * endpoint URL is read from preferences; when it is missing, the stored queryStadiumAll URL is
 * rewritten to another path. onCreateView calls initView, initData and initListener in that order,
 * and initData resolves the city through isEmptyLocationCity. showLocationCity then resets every
 * list and reloads the notices, the icons and the default tab. The field flg names the active tab
 * and is shared by the tab switchers, loatDate and the list click listener, while a Timer thread
 * posts ticks to mainHandler, which moves the banner on the UI thread.
 */
package qtt.cellcom.com.cn.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import cellcom.com.cn.net.CellComAjaxHttp.HttpWayMode;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.CellComAjaxResult.ParseType;
import cellcom.com.cn.net.base.CellComHttpInterface.NetCallBack;

import com.torbedex.sport.R;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.activity.LoginActivity2;
import qtt.cellcom.com.cn.activity.WebViewActivity;
import qtt.cellcom.com.cn.activity.announcement.AdvisoryActivity;
import qtt.cellcom.com.cn.activity.announcement.AdvisoryActivity2;
import qtt.cellcom.com.cn.activity.announcement.AdvisoryDetailActivity;
import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.activity.circlesociety.CircleSocietyProjectActivity;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.activity.grzx.message.NotificationCenterActivity;
import qtt.cellcom.com.cn.activity.map.LocationCityActivity2;
import qtt.cellcom.com.cn.activity.searchrecord.SearchRecordActivity;
import qtt.cellcom.com.cn.activity.sshd.SshdActivity;
import qtt.cellcom.com.cn.activity.stadium.StadiumDetailActivity2;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.activity.stadium.search.StadiumActivityTwo;
import qtt.cellcom.com.cn.adapter.CircleSocietyAdapter;
import qtt.cellcom.com.cn.adapter.SportNewsPagerAdapter;
import qtt.cellcom.com.cn.adapter.StadiumAdapter;
import qtt.cellcom.com.cn.bean.AdvertisementObject;
import qtt.cellcom.com.cn.bean.CircleSocietyProject;
import qtt.cellcom.com.cn.bean.CircleSocietyProjectData;
import qtt.cellcom.com.cn.bean.City;
import qtt.cellcom.com.cn.bean.ProjectIconBean;
import qtt.cellcom.com.cn.bean.SportLaunch;
import qtt.cellcom.com.cn.bean.Stadium;
import qtt.cellcom.com.cn.bean.StadiumAll;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONException;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.NetUtils;
import qtt.cellcom.com.cn.util.PixelUtils;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.MyListView;
import qtt.cellcom.com.cn.widget.MyScrollView;
import qtt.cellcom.com.cn.widget.RoundImageView;
import qtt.cellcom.com.cn.widget.scrollup.MainScrollUpAdvertisementView;
import qtt.cellcom.com.cn.widget.scrollup.base.BaseAutoScrollUpTextView;

/**
 * Acts as its own scroll listener, so MyScrollView reports every offset to onScroll, and as the
 * click listener for the sport icons, search box, city label, bell, more labels and the two
 * picture tiles that initListener registers; the tab labels and banner pages get their own
 * anonymous listeners.
 */
public class StadiumFragment2 extends FragmentBase implements MyScrollView.OnScrollListener, OnClickListener {
    private View view;
    private ViewPager sportvp;
    private LinearLayout firstll, secondll, mLayDot, zxll, tipview, mTopBuyLayout, recommendll, stadiumlay;
    private RelativeLayout sportrl, searchrl;
    private TextView citytv, moretv, mapiv, ymqbtn, lqbtn, ppqbtn, zqbtn, yybtn, wqtn, qbbtn, billiardsbtn, tzjcTv, hdssTv, fs_qbbtn, fs_zqbtn, fs_ymqbtn, fs_lqbtn, id_textview_host1, id_textview_resort1, id_textview_privilege1, id_circles_society1, id_textview_recommend1, mAdvertisementMore;
    private MyListView mHostView, mResortListView, mPrivilegeView, mSocietyListview;
    private MainActivity mainActivity;
    /**
     * Banner page views and indicator dots are parallel lists built together in launchImg, so
     * index i of mListicon and of mDotList refer to the same banner entry, and onPageSelected
     * relies on that to colour the dot for a page.
     */
    private ArrayList<ImageView> mListicon = new ArrayList<ImageView>();
    private ArrayList<ImageView> mDotList;
    private SportNewsPagerAdapter mSportNewsPagerAdapter;
    private StadiumAdapter mHostAdapter, mResortAdapter, mPrivilegeAdapter;
    private CircleSocietyAdapter mCircleSocietyAdapter;
    /**
     * Code for the displayed city, looked up by name in showLocationCity or isEmptyLocationCity;
     * it is sent as "city" by the collected-stadium request and passed as "citycode" to every
     * sport icon's search screen.
     */
    private String mCityCode, mLocationCity;
    /**
     * This is the banner page the auto-advance timer moves to next. It is read and written on the
     * UI thread only.
     */
    private int pager_position = 0;//图片的第几行
    private MyScrollView myScrollView;
    private RoundImageView sportiv;
    private ProgressBar mProgressBar;
    private FinalBitmap finalBitmap;
    private ImageView ymqbtniv, wqtniv, qbbtniv, fs_lqbtniv, tzjciv, hdssiv, lqbtniv, fs_qbbtniv, billiardsbtniv, ppqbtniv, fs_ymqbtniv, zqbtniv, fs_zqbtniv, yybtniv, notificationPoint, host_cursoriv1, resort_cursoriv1, privilege_cursoriv1, circles_society_cursoriv1, recommend_cursoriv1;
    private Timer mTimer;
    /**
     * Empty list handed to all three StadiumAdapter instances at construction; each adapter is
     * later given its own list through setList, so this list itself is never filled here.
     */
    private List<Stadium> stadiumList = new ArrayList<Stadium>();
    /**
     * Holds paging info and rows for the resort tab, which is filled by the collected-stadium
     * request (flg "1") and shown through mResortAdapter.
     */
    private StadiumAll stadiumAll = new StadiumAll();
    /**
     * Holds paging info and rows for both the host tab (flg "2") and the recommend tab (flg "5");
     * both tabs write here and read through mHostAdapter, so switching between them reuses
     * whatever is already loaded.
     */
    private StadiumAll stadiumAll2 = new StadiumAll();
    /**
     * Holds paging info and rows for the privilege tab (flg "3"), shown through mPrivilegeAdapter.
     */
    private StadiumAll stadiumAll3 = new StadiumAll();
    /**
     * Paging info for the society tab; its totalRecord string decides whether that tab loads again
     * and whether the more label appears, while the rows live in mCircleSocietyProjectDataList.
     */
    private CircleSocietyProject mCircleSocietyProject = new CircleSocietyProject();
    private List<CircleSocietyProjectData> mCircleSocietyProjectDataList = new ArrayList<CircleSocietyProjectData>();
    /**
     * Total from the last stadium response, lowered by one for each row dropped by the name filter
     * before it is copied into stadiumAll2 or stadiumAll3.
     */
    private int totalRecord;
    private Bitmap loadingBitmap;
    /**
     * Set by onScroll when the scroll offset has reached the buy row, that is, when the floating
     * tab bar is pinned; the tab switchers skip their scroll request while it is true.
     */
    private boolean isScrollTop = false;
    private MainScrollUpAdvertisementView mMainScrollUpAdvertisementView;
    private LinearLayout mBuyLayout;
    private TextView noadvertisementtv;
    /**
     * One page counter per list, each starting at 1 and reset to 1 by showLocationCity; loatDate
     * increments them before asking for the next page. lastDistance is the offset seen by the
     * previous onScroll call.
     */
    private int mHostPageIndex = 1, mResortPageIndex = 1, mPrivilegePageIndex = 1, mSocialTeamPageIndex = 1, lastDistance;
    /**
     * Active tab: "1" resort (collected stadiums), "2" host, "3" privilege, "4" society, "5"
     * recommend. The value decides which list loatDate pages and how itemClickListener casts the
     * tapped row.
     */
    private String flg = "3";
    private String uid = "";
    /**
     * Page number of the most recently started stadium request, shared by both queryStadiumAll
     * overloads; callbacks read it when they run, so it reflects the latest request, not
     * necessarily the one answering.
     */
    private int pageIndex2 = 1;
    private String mPageName = "StadiumFragment";
    /**
     * Lets updataStadiumFragment do one full reload even when the stored city already matches the
     * label text set during initData.
     */
    private boolean isfirst = true;
    /**
     * Notices shown by the scroll-up strip; the strip's click listener indexes into this same
     * list, so the list is replaced in place rather than reassigned.
     */
    private ArrayList<AdvertisementObject> mDataList = new ArrayList<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host is cast to MainActivity here, so this fragment can only attach to that
        // activity; every later request, preference read and broadcast uses this reference.
        mainActivity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView has to run first because initData and initListener use the views it looks up,
        // and initData starts network requests whose callbacks touch those views.
        view = inflater.inflate(R.layout.main_content2, container, false);
        initView(view);
        initData();
        initListener();

        return view;
    }

    private void initView(View view) {
        sportvp = view.findViewById(R.id.sportvp);
        sportrl = view.findViewById(R.id.sportrl);
        firstll = view.findViewById(R.id.first_ll);
        secondll = view.findViewById(R.id.second_ll);
        mLayDot = view.findViewById(R.id.id_lay_dot);
        zxll = view.findViewById(R.id.zxll);
        mapiv = view.findViewById(R.id.mapiv);
        tipview = view.findViewById(R.id.tipview);
        ymqbtn = view.findViewById(R.id.ymqbtn);
        lqbtn = view.findViewById(R.id.lqbtn);
        ppqbtn = view.findViewById(R.id.ppqbtn);
        zqbtn = view.findViewById(R.id.zqbtn);
        yybtn = view.findViewById(R.id.yybtn);
        wqtn = view.findViewById(R.id.wqbtn);
        qbbtn = view.findViewById(R.id.qbbtn);
        billiardsbtn = view.findViewById(R.id.billiardsbtn);

        fs_qbbtn = view.findViewById(R.id.fs_qbbtn);
        fs_zqbtn = view.findViewById(R.id.fs_zqbtn);
        fs_ymqbtn = view.findViewById(R.id.fs_ymqbtn);
        fs_lqbtn = view.findViewById(R.id.fs_lqbtn);

        ymqbtniv = view.findViewById(R.id.ymqbtn_iv);
        lqbtniv = view.findViewById(R.id.lqbtn_iv);
        ppqbtniv = view.findViewById(R.id.ppqbtn_iv);
        zqbtniv = view.findViewById(R.id.zqbtn_iv);
        yybtniv = view.findViewById(R.id.yybtn_iv);
        wqtniv = view.findViewById(R.id.wqbtn_iv);
        qbbtniv = view.findViewById(R.id.qbbtn_iv);
        billiardsbtniv = view.findViewById(R.id.billiardsbtn_iv);
        fs_qbbtniv = view.findViewById(R.id.fs_qbbtn_iv);
        fs_zqbtniv = view.findViewById(R.id.fs_zqbtn_iv);
        fs_ymqbtniv = view.findViewById(R.id.fs_ymqbtn_iv);
        fs_lqbtniv = view.findViewById(R.id.fs_lqbtn_iv);

        mHostView = view.findViewById(R.id.host_listview);
        mResortListView = view.findViewById(R.id.resort_listview);
        mPrivilegeView = view.findViewById(R.id.privilege_listview);
        mSocietyListview = view.findViewById(R.id.circles_society_listview);
        mBuyLayout = view.findViewById(R.id.buy);
        sportiv = view.findViewById(R.id.sportiv);
        myScrollView = view.findViewById(R.id.scrollView);
        searchrl = view.findViewById(R.id.searchrl);
        moretv = view.findViewById(R.id.moretv);
        mProgressBar = view.findViewById(R.id.progressbar);
        citytv = view.findViewById(R.id.city_tv);
        mTopBuyLayout = view.findViewById(R.id.top_buy_layout);
        noadvertisementtv = view.findViewById(R.id.no_advertisement_tv);
        tzjciv = view.findViewById(R.id.tzjc_iv);
        hdssiv = view.findViewById(R.id.hdss_iv);
        tzjcTv = view.findViewById(R.id.tzjc_tv);
        hdssTv = view.findViewById(R.id.hdss_tv);
        notificationPoint = view.findViewById(R.id.notification_point_iv);
        mMainScrollUpAdvertisementView = view.findViewById(R.id.main_advertisement_view);
        mAdvertisementMore = view.findViewById(R.id.more_tv);
    }

    private void initData() {
        // Wires the four lists to their adapters, all sharing itemClickListener, which tells the
        // lists apart by flg rather than by the AdapterView passed in.
        finalBitmap = FinalBitmap.create(mainActivity);
        mHostAdapter = new StadiumAdapter(mainActivity, stadiumList);
        mHostView.setAdapter(mHostAdapter);
        mHostView.setOnItemClickListener(itemClickListener);

        mResortAdapter = new StadiumAdapter(mainActivity, stadiumList);
        mResortListView.setAdapter(mResortAdapter);
        mResortListView.setOnItemClickListener(itemClickListener);

        mPrivilegeAdapter = new StadiumAdapter(mainActivity, stadiumList);
        mPrivilegeView.setAdapter(mPrivilegeAdapter);
        mPrivilegeView.setOnItemClickListener(itemClickListener);

        mCircleSocietyAdapter = new CircleSocietyAdapter(mainActivity, mCircleSocietyProjectDataList);
        mSocietyListview.setAdapter(mCircleSocietyAdapter);
        mSocietyListview.setOnItemClickListener(itemClickListener);

        loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.main_top_adv2);

        mDotList = new ArrayList<>();
        mSportNewsPagerAdapter = new SportNewsPagerAdapter(mListicon);
        sportvp.setAdapter(mSportNewsPagerAdapter);

        // The width of sportrl is only known after layout, so the height change is posted; the
        // banner area is kept at a 2.4:1 ratio, for example a width of 1080 px gives a height of
        // 450 px.
        sportrl.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = sportrl.getLayoutParams();
                params.height = (int) (sportrl.getWidth() / 2.4f);
                sportrl.setLayoutParams(params);
            }
        });

        // showSuspend must come before isEmptyLocationCity, because showLocationCity, reached from
        // there, uses recommendll, stadiumlay and the tab labels that showSuspend looks up, and
        // may call updateHost or updataPrivilege.
        showSuspend();
        isEmptyLocationCity();
        launchImg("1");

        //监听布局高度的变化
        view.findViewById(R.id.parent_layout).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A layout pass places the floating bar where its layout params put it again,
                // undoing the manual position from onScroll, so the current offset is applied once
                // more after every global layout.
                onScroll(myScrollView.getScrollY());

            }
        });
        // Shows the unread point at start-up only when a user id is stored and the notification
        // flag is "Y", the same test showStadiumFragmentPoint applies later.
        if (!TextUtils.isEmpty(PreferencesUtils.getString(mainActivity, "resourceId"))
                && "Y".equalsIgnoreCase(PreferencesUtils.getString(mainActivity, "is_notification"))) {
            notificationPoint.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {
        ymqbtniv.setOnClickListener(this);
        lqbtniv.setOnClickListener(this);
        ppqbtniv.setOnClickListener(this);
        zqbtniv.setOnClickListener(this);
        yybtniv.setOnClickListener(this);
        wqtniv.setOnClickListener(this);
        qbbtniv.setOnClickListener(this);
        billiardsbtniv.setOnClickListener(this);
        searchrl.setOnClickListener(this);
        moretv.setOnClickListener(this);
        mapiv.setOnClickListener(this);
        citytv.setOnClickListener(this);
        myScrollView.setOnScrollListener(this);
        fs_qbbtniv.setOnClickListener(this);
        fs_zqbtniv.setOnClickListener(this);
        fs_ymqbtniv.setOnClickListener(this);
        fs_lqbtniv.setOnClickListener(this);
        tzjciv.setOnClickListener(this);
        hdssiv.setOnClickListener(this);
        notificationPoint.setOnClickListener(this);
        mAdvertisementMore.setOnClickListener(this);

        // Keeps pager_position in step with manual swipes, so the next timer tick moves on from
        // the page the user chose rather than from the last automatic one.
        sportvp.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < mDotList.size(); i++) {
                    mDotList.get(i).setBackgroundResource(R.drawable.dot_wihte);
                }
                // Assumes mDotList has an entry for each page, which holds because launchImg adds
                // one dot for every page it adds.
                mDotList.get(position).setBackgroundResource(R.drawable.dot_blue);
                pager_position = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    // 加载顶部轮播图
    private void launchImg(final String flg) {
        CellComAjaxParams params = new CellComAjaxParams();
        // The banner URL comes from the "launchImgNew" preference, or else from the stored
        // queryStadiumAll URL with its path swapped; every request method here uses this same
        // fallback pattern except the stadium list request, which always rewrites.
        String url = PreferencesUtils.getString(mainActivity, "launchImgNew");
        if (TextUtils.isEmpty(url)) {
            url = PreferencesUtils.getString(mainActivity, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androiddict/launchImgNew");
        }
        params.put("type", flg);
        HttpHelper.getInstances(mainActivity).send(url, params, HttpWayMode.POST, new NetCallBack<CellComAjaxResult>() {
            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
            }

            @Override
            public void onSuccess(CellComAjaxResult response) {
                // A new banner set starts from the first page, so the next timer tick shows page
                // 1.
                pager_position = 0;
                final SportLaunch[] sportLaunchs = response.read(SportLaunch[].class, ParseType.GSON);
                if (sportLaunchs != null && sportLaunchs.length > 0) {
                    sportiv.setVisibility(View.GONE);
                    mLayDot.setVisibility(View.VISIBLE);
                    sportvp.setVisibility(View.VISIBLE);

                    // Old pages, dots and dot views are dropped first, so calling launchImg again,
                    // as updataStadiumFragment does on a city change, rebuilds the carousel
                    // without keeping the previous city's entries.
                    mListicon.clear();
                    mDotList.clear();
                    mLayDot.removeAllViews();
                    // Each dot is 8 dp square with a 3 dp left margin and 2 dp above and below;
                    // one LayoutParams object is reused for every dot.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PixelUtils.dp2px(8),
                            PixelUtils.dp2px(8));
                    params.setMargins(PixelUtils.dp2px(3), PixelUtils.dp2px(2), PixelUtils.dp2px(0),
                            PixelUtils.dp2px(2));
                    ImageView iv = null;
                    for (int i = 0; i < sportLaunchs.length; i++) {
                        View view = LayoutInflater.from(mainActivity).inflate(R.layout.launch_layout, null);
                        iv = view.findViewById(R.id.course_pictrue_rv);
                        // The banner entry is stored on its view so the shared click code can read
                        // back the link, title and picture of the page that was tapped.
                        iv.setTag(sportLaunchs[i]);

                        if (!TextUtils.isEmpty(sportLaunchs[i].getUrl())) {
                            Picasso.with(mainActivity).load(sportLaunchs[i].getUrl()).placeholder(R.drawable.main_top_adv2)
                                    .error(R.drawable.main_top_adv2).fit()
                                    .transform(new RoundedCornersTransformation(PixelUtils.dp2px(5), 0)).into(iv);
                        }
                        iv.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Opens the entry's link in the in-app web view, passing its title
                                // and picture URL along with it.
                                SportLaunch sportLaunch = (SportLaunch) v.getTag();
                                Intent intent = new Intent(mainActivity, WebViewActivity.class);
                                intent.putExtra("URL", sportLaunch.getUrls());
                                intent.putExtra("title", sportLaunch.getTitle());
                                intent.putExtra("pictureUrl", sportLaunch.getUrl());
                                startActivity(intent);
                            }
                        });

                        mListicon.add(iv);

                        ImageView imageView = new ImageView(mainActivity);
                        imageView.setLayoutParams(params);
                        imageView.setBackgroundResource(R.drawable.dot_wihte);
                        mDotList.add(imageView);
                        mLayDot.addView(imageView);
                    }
                    // The first dot is coloured and the pager refreshed before the timer starts;
                    // the timer waits 4000 ms and then ticks every 4000 ms.
                    if (mListicon.size() > 0) {
                        mDotList.get(0).setBackgroundResource(R.drawable.dot_blue);
                        mSportNewsPagerAdapter.notifyDataSetChanged();
                        // Any earlier timer is cancelled so only one timer drives the banner after
                        // a reload.
                        if (mTimer != null) {
                            mTimer.cancel();
                        }
                        mTimer = new Timer();
                        mTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // The timer thread only posts a tick through mainHandler; the
                                // position is moved on the UI thread, where a ViewPager may be
                                // touched and where the pages are rebuilt.
                                // mainHandler is set to null in onDestroy, so a tick that fires
                                // after destruction sends nothing.
                                if (mainHandler != null)
                                    mainHandler.sendEmptyMessage(0);
                            }
                        }, 4000, 4000);
                    }
                } else {
                    // With no banner entries, the static picture replaces the pager and dots; no
                    // new timer is started in this branch.
                    sportiv.setVisibility(View.VISIBLE);
                    mLayDot.setVisibility(View.GONE);
                    sportvp.setVisibility(View.GONE);
                }
            }

        });

    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds the fragment, which is where the ViewPager can be moved.
     */
    Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Once the position reaches the last page it is set to -1 and then incremented,
                // so the next value is 0. With 3 pages the sequence from 0 is 1, 2, 0, 1.
                if (pager_position >= mListicon.size() - 1) {
                    pager_position = -1;
                }
                pager_position++;
                sportvp.setCurrentItem(pager_position); // 轮播到下一张
            }
        }
    };

    /**
     * Asks for the first page of 3 notices. The response is a JSON array whose elements each carry
     * a "data" string, and that string is parsed again as an AdvertisementObject array.
     */
    public void queryNoticeAll() {
        CellComAjaxParams mCellComAjaxParams = new CellComAjaxParams();
        mCellComAjaxParams.put("pageSize", "3");
        mCellComAjaxParams.put("pageIndex", "1");
        String hl_queryNoticeAll = PreferencesUtils.getString(mainActivity, "queryNoticeAll");
        if (TextUtils.isEmpty(hl_queryNoticeAll)) {
            hl_queryNoticeAll = PreferencesUtils.getString(mainActivity, "queryStadiumAll")
                    .replace("androidstadium/queryStadiumAll", "androidnews/queryNoticeAll");
        }
        HttpHelper.getInstances(mainActivity).send(hl_queryNoticeAll, mCellComAjaxParams, HttpWayMode.POST,
                new NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onSuccess(CellComAjaxResult ajaxResult) {
                        String result = ajaxResult.getResult();
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                // For each element with non-empty data, the list is cleared before
                                // filling, so the strip shows the notices of the last such
                                // element; an element with empty data only shows the no-notice
                                // text.
                                JSONArray array = new JSONArray(result);
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    String data = object.getString("data");
                                    if (!TextUtils.isEmpty(data)) {
                                        noadvertisementtv.setVisibility(View.GONE);
                                        mDataList.clear();

                                        // The result text is replaced by the inner data string so
                                        // the same result object can run its Gson read on just the
                                        // notice array.
                                        ajaxResult.setResult(data);
                                        AdvertisementObject[] advertisementObjects = ajaxResult.read(AdvertisementObject[].class, ParseType.GSON);

                                        mDataList.addAll(Arrays.asList(advertisementObjects));
                                        mMainScrollUpAdvertisementView.setData(mDataList);
                                        mMainScrollUpAdvertisementView.setTextSize(14.0f);
                                        mMainScrollUpAdvertisementView.setOnItemClickListener(new BaseAutoScrollUpTextView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(int position) {
                                                MobclickAgent.onEvent(mainActivity, "news");
                                                // A stale position from the strip is ignored once
                                                // the list has been cleared or shortened, for
                                                // example by showLocationCity before the new notices
                                                // arrive.
                                                if (mDataList.size() > 0 && mDataList.size() > position) {
                                                    Intent intent = new Intent(mainActivity, AdvisoryDetailActivity.class);
                                                    intent.putExtra("noticeId", mDataList.get(position).getResourceId());
                                                    startActivity(intent);
                                                }
                                            }
                                        });
                                        mMainScrollUpAdvertisementView.setTimer(3000L);
                                        mMainScrollUpAdvertisementView.start();
                                    } else {
                                        noadvertisementtv.setVisibility(View.VISIBLE);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        boolean connected = NetUtils.isConnected(mainActivity);
                        // On failure the request is issued again while the network is reported
                        // connected and no notice has been loaded yet; once notices exist or the
                        // device is offline, nothing more is sent.
                        if (connected && mDataList.size() == 0) {
                            queryNoticeAll();
                        }
                    }

                });
    }

    /**
     * Sends the code of the stored location city and hands a non-empty icon array to
     * initProjectIcon; any exception while reading the result is only printed.
     */
    public void queryProjectIcon() {
        CellComAjaxParams params = new CellComAjaxParams();
        String cityName = PreferencesUtils.getString(mainActivity, "locationcity");
        params.put("city", CommonBusiness.getCityCodeByName(mainActivity, cityName));

        String hl_queryProjectIcon = PreferencesUtils.getString(mainActivity, "queryCityIcon");
        if (TextUtils.isEmpty(hl_queryProjectIcon)) {
            hl_queryProjectIcon = PreferencesUtils.getString(mainActivity, "queryStadiumAll")
                    .replace("androidstadium/queryStadiumAll", "androidallocat/queryCityIcon");
        }
        HttpHelper.getInstances(mainActivity).send(hl_queryProjectIcon, params, HttpWayMode.POST,
                new NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onSuccess(CellComAjaxResult ajaxResult) {
                        try {
                            String result = ajaxResult.getResult();
                            if (!TextUtils.isEmpty(result)) {
                                ProjectIconBean[] projectIconBeans = ajaxResult.read(ProjectIconBean[].class, ParseType.GSON);
                                if (projectIconBeans != null && projectIconBeans.length > 0) {
                                    initProjectIcon(projectIconBeans);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Each icon entry is routed by its sport code to one icon view and loaded from its image path,
     * with a local drawable used both while loading and on failure. Codes with no matching branch
     * are skipped, and a later entry with the same code replaces the earlier image.
     */
    public void initProjectIcon(ProjectIconBean[] projectIconBeans) {
        Bitmap bitLoad = null;
        String cityName = PreferencesUtils.getString(mainActivity, "locationcity");
        for (int i = 0; i < projectIconBeans.length; i++) {
            // A Guangzhou city fills the first icon row, which has eight views; any other city
            // fills the four fs_ views of the second row, matching which row showLocationCity
            // makes visible.
            if (cityName.contains("广州")) {
                if (projectIconBeans[i].getSportCode().equals("001")) {
                    bitLoad = BitmapFactory.decodeResource(getResources(), R.drawable.main_yyselector);
                    finalBitmap.display(yybtniv, projectIconBeans[i].getImagePath(), bitLoad, bitLoad, false);
                } else if (projectIconBeans[i].getSportCode().equals("002")) {
                    bitLoad = BitmapFactory.decodeResource(getResources(), R.drawable.main_ymqselector);
                    finalBitmap.display(ymqbtniv, projectIconBeans[i].getImagePath(), bitLoad, bitLoad, false);
                } else if (projectIconBeans[i].getSportCode().equals("003")) {
                    bitLoad = BitmapFactory.decodeResource(getResources(), R.drawable.main_wqselector);
                    finalBitmap.display(wqtniv, projectIconBeans[i].getImagePath(), bitLoad, bitLoad, false);
                } else if (projectIconBeans[i].getSportCode().equals("004")) {
                    bitLoad = BitmapFactory.decodeResource(getResources(), R.drawable.main_ppqselector);
                    finalBitmap.display(ppqbtniv, projectIconBeans[i].getImagePath(), bitLoad, bitLoad, false);
                } else if (projectIconBeans[i].getSportCode().equals("005")) {
                    bitLoad = BitmapFactory.decodeResource(getResources(), R.drawable.main_lqselector);
                    finalBitmap.display(lqbtniv, projectIconBeans[i].getImagePath(), bitLoad, bitLoad, false);
                } else if (projectIconBeans[i].getSportCode().equals("006")) {
                    bitLoad = BitmapFactory.decodeResource(getResources(), R.drawable.main_zqselector);
                    finalBitmap.display(zqbtniv, projectIconBeans[i].getImagePath(), bitLoad, bitLoad, false);
                } else if (projectIconBeans[i].getSportCode().equals("016")) {
                    bitLoad = BitmapFactory.decodeResource(getResources(), R.drawable.main_billiards);
                    finalBitmap.display(billiardsbtniv, projectIconBeans[i].getImagePath(), bitLoad, bitLoad, false);
                } else if (projectIconBeans[i].getSportCode().equals("0")) {
                    bitLoad = BitmapFactory.decodeResource(getResources(), R.drawable.main_qbselector);
                    finalBitmap.display(qbbtniv, projectIconBeans[i].getImagePath(), bitLoad, bitLoad, false);
                }
            } else {
                if (projectIconBeans[i].getSportCode().equals("002")) {
                    bitLoad = BitmapFactory.decodeResource(getResources(), R.drawable.main_ymqselector);
                    finalBitmap.display(fs_ymqbtniv, projectIconBeans[i].getImagePath(), bitLoad, bitLoad, false);
                } else if (projectIconBeans[i].getSportCode().equals("005")) {
                    bitLoad = BitmapFactory.decodeResource(getResources(), R.drawable.main_lqselector);
                    finalBitmap.display(fs_lqbtniv, projectIconBeans[i].getImagePath(), bitLoad, bitLoad, false);
                } else if (projectIconBeans[i].getSportCode().equals("006")) {
                    bitLoad = BitmapFactory.decodeResource(getResources(), R.drawable.main_zqselector);
                    finalBitmap.display(fs_zqbtniv, projectIconBeans[i].getImagePath(), bitLoad, bitLoad, false);
                } else if (projectIconBeans[i].getSportCode().equals("0")) {
                    bitLoad = BitmapFactory.decodeResource(getResources(), R.drawable.main_qbselector);
                    finalBitmap.display(fs_qbbtniv, projectIconBeans[i].getImagePath(), bitLoad, bitLoad, false);
                }
            }
        }
    }

    /**
     * Loads one page of host, recommend or privilege stadiums near the stored coordinates. Inside
     * this method flg is the parameter, not the field, so the tab that receives the result is
     * fixed when the request starts.
     */
    private void queryStadiumAll(String user_id, String flg) {
        CellComAjaxParams params = new CellComAjaxParams();
        String hl_queryStadium = PreferencesUtils.getString(mainActivity, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidstadium/queryStadium");
        String lon = PreferencesUtils.getString(mainActivity, "lon");
        String lat = PreferencesUtils.getString(mainActivity, "lat");
        // "3" pages with mPrivilegePageIndex and sends type "1", while "2" and "5" share
        // mResortPageIndex and send type "2"; any other value sends no page or type.
        if ("3".equals(flg)) {
            params.put("pageIndex", "" + mPrivilegePageIndex);
            params.put("type", "1");
            pageIndex2 = mPrivilegePageIndex;
        } else if ("2".equals(flg) || "5".equals(flg)) {
            params.put("pageIndex", "" + mResortPageIndex);
            params.put("type", "2");
            pageIndex2 = mResortPageIndex;
        }

        params.put("lon", lon);
        params.put("lat", lat);
        HttpHelper.getInstances(mainActivity).send(hl_queryStadium, params, HttpWayMode.POST,
                new NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Only a first page opens the progress dialog; later pages rely on the
                        // small progress bar that the more label shows.
                        if (1 == pageIndex2) {
                            ShowProgressDialog(R.string.hsc_progress);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        // A failed first page closes the dialog; a failed later page hides the
                        // small progress bar and shows the more label again so the user can retry.
                        if (1 == pageIndex2) {
                            DismissProgressDialog();
                        } else {
                            mProgressBar.setVisibility(View.GONE);
                            moretv.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onSuccess(CellComAjaxResult ajaxResult) {
                        try {
                            // 关闭加载框
                            mProgressBar.setVisibility(View.GONE);
                            if (TextUtils.isEmpty(ajaxResult.getResult())) {
                                DismissProgressDialog();
                                ToastUtils.show(mainActivity, "场馆获取失败");
                            } else {
                                JSONArray array = new JSONArray(ajaxResult.getResult());
                                // Only the first element of the response array is read; it carries
                                // the rows in "data" and the paging numbers alongside them.
                                JSONObject o = array.getJSONObject(0);
                                String data = o.getString("data");
                                List<Stadium> list = new ArrayList<Stadium>();

                                if (!TextUtils.isEmpty(data)) {
                                    ajaxResult.setResult(data);
                                    Stadium[] stadium = ajaxResult.read(Stadium[].class, ParseType.GSON);
                                    list.addAll(Arrays.asList(stadium));
                                }
                                totalRecord = o.getInt("totalRecord");

                                // Rows whose name contains the test marker are dropped and the
                                // total is lowered to match. For example, a total of 20 with a
                                // page of 10 rows holding 2 such rows keeps 8 rows and a total of
                                // 18.
                                if (list.size() > 0) {
                                    List<Stadium> tmpList = new ArrayList<>();
                                    for (int i = 0; i < list.size(); i++) {
                                        if (!TextUtils.isEmpty(list.get(i).getName())
                                                && list.get(i).getName().contains("测试")) {
                                            --totalRecord;
                                        } else {
                                            tmpList.add(list.get(i));
                                        }
                                    }
                                    list.clear();
                                    list.addAll(tmpList);
                                }

                                // A first page replaces the holder's rows and later pages are
                                // appended, so the holder grows by page until showLocationCity
                                // clears it.
                                if (flg.equals("2") || "5".equals(flg)) {
                                    stadiumAll2.setPageIndex("" + o.getInt("pageIndex"));
                                    stadiumAll2.setPageSize("" + o.getInt("pageSize"));
                                    stadiumAll2.setTotalRecord("" + totalRecord);
                                    if (pageIndex2 == 1) {
                                        stadiumAll2.getData().clear();
                                    }
                                    stadiumAll2.getData().addAll(list);
                                } else if (flg.equals("3")) {
                                    stadiumAll3.setPageIndex("" + o.getInt("pageIndex"));
                                    stadiumAll3.setPageSize("" + o.getInt("pageSize"));
                                    stadiumAll3.setTotalRecord("" + totalRecord);
                                    if (pageIndex2 == 1) {
                                        stadiumAll3.getData().clear();
                                    }
                                    stadiumAll3.getData().addAll(list);
                                }
                                // The more label is shown while the adjusted total exceeds the
                                // rows held; with a total of 18 and 8 rows held it stays visible,
                                // and with 18 and 18 it is hidden.
                                if (flg.equals("2") || "5".equals(flg)) {
                                    mHostAdapter.setList(stadiumAll2.getData());
                                    if (!TextUtils.isEmpty(stadiumAll2.getTotalRecord())
                                            && (Integer.parseInt(stadiumAll2.getTotalRecord()) > stadiumAll2
                                            .getData().size())) {
                                        moretv.setVisibility(View.VISIBLE);
                                    } else {
                                        moretv.setVisibility(View.GONE);
                                    }
                                } else if (flg.equals("3")) {
                                    mPrivilegeAdapter.setList(stadiumAll3.getData());
                                    if (!TextUtils.isEmpty(stadiumAll3.getTotalRecord())
                                            && (Integer.parseInt(stadiumAll3.getTotalRecord()) > stadiumAll3.getData()
                                            .size())) {
                                        moretv.setVisibility(View.VISIBLE);
                                    } else {
                                        moretv.setVisibility(View.GONE);
                                    }
                                }
                                // When the bar is not pinned, the scroll view is asked to stay at
                                // its current offset while the list below it changes size.
                                if (!isScrollTop) {
                                    myScrollView.smoothScrollTo(0, myScrollView.getScrollY());
                                }
                                // The dialog is closed 800 ms after the lists are updated; an
                                // exception while parsing closes it at once instead.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        DismissProgressDialog();
                                    }
                                }, 800);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            DismissProgressDialog();
                        }
                    }
                });
    }

    @Override
    public void onScroll(int scrollY) {
        // The bar's top is the larger of the offset and the buy row's top. With the row at 600 px,
        // an offset of 200 keeps the bar at 600 over the row, and an offset of 800 moves it to
        // 800, where it stays at the top.
        int top = Math.max(scrollY, mBuyLayout.getTop());
        // 滚动超过购买栏后让悬浮栏停在顶部
        if (scrollY >= mBuyLayout.getTop()) {
            isScrollTop = true;
        } else {
            isScrollTop = false;
        }

        // The bar is moved with layout() directly, keeping its measured width and height; the
        // global layout listener in initData applies this again after each layout pass.
        mTopBuyLayout.layout(0, top, mTopBuyLayout.getWidth(), top + mTopBuyLayout.getHeight());

        // The main activity's drag view is told to change only when the offset moved more than 10
        // px since the previous call; from 100 to 115 it is told, from 100 to 105 it is not.
        if ((Math.abs((scrollY - lastDistance)) > 10)) {
            mainActivity.changeDKDragView();
        }
        lastDistance = scrollY;
    }

    /**
     * Looks up the tab labels and cursors inside the floating bar and wires the five tab labels.
     * It runs before any list loads, so the cursors get their size before a tab is first selected.
     */
    private void showSuspend() {
        if (mTopBuyLayout == null) {
            mTopBuyLayout = this.view.findViewById(R.id.top_buy_layout);
        }
        id_textview_host1 = mTopBuyLayout.findViewById(R.id.id_textview_host);
        id_textview_resort1 = mTopBuyLayout.findViewById(R.id.id_textview_resort);
        id_textview_privilege1 = mTopBuyLayout.findViewById(R.id.id_textview_privilege);
        id_circles_society1 = mTopBuyLayout.findViewById(R.id.id_circles_society);
        id_textview_recommend1 = mTopBuyLayout.findViewById(R.id.id_textview_recommend);
        recommendll = mTopBuyLayout.findViewById(R.id.recommendll);
        stadiumlay = mTopBuyLayout.findViewById(R.id.stadiumlay);
        recommend_cursoriv1 = mTopBuyLayout.findViewById(R.id.recommend_cursoriv);
        host_cursoriv1 = mTopBuyLayout.findViewById(R.id.host_cursoriv);
        resort_cursoriv1 = mTopBuyLayout.findViewById(R.id.resort_cursoriv);
        privilege_cursoriv1 = mTopBuyLayout.findViewById(R.id.privilege_cursoriv);
        circles_society_cursoriv1 = mTopBuyLayout.findViewById(R.id.circles_society_cursoriv);
        // The host, privilege and recommend cursors are sized to the measured width of the resort
        // label's text, truncated to whole pixels, for example 56.4 px gives 56 px, with a height
        // of 2 dp centred; the resort and society cursors keep their layout sizes.
        float resortWidth = id_textview_resort1.getPaint()
                .measureText(id_textview_resort1.getText().toString());
        int width = (int) resortWidth;
        LayoutParams params = new LayoutParams(width, PixelUtils.dp2px(2));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        host_cursoriv1.setLayoutParams(params);
        privilege_cursoriv1.setLayoutParams(params);
        recommend_cursoriv1.setLayoutParams(params);

        // The recommend label loads the shared host list with an empty type, which sets flg "5",
        // and the host label passes "8", which sets flg "2"; both count as the same analytics
        // event.
        id_textview_recommend1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(mainActivity, "public_stadium");
                updateHost("");
            }
        });

        id_textview_host1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(mainActivity, "public_stadium");
                updateHost("8");
            }
        });

        id_textview_resort1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                updateResort();
            }
        });

        // 我的特权
        id_textview_privilege1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                MobclickAgent.onEvent(mainActivity, "private_stadium");
                updataPrivilege();
            }
        });
        // The society tab reloads only when no total is known or the total is "0"; otherwise it
        // keeps the rows it has and just shows the more label.
        id_circles_society1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                cleartStyle1();
                circles_society_cursoriv1.setVisibility(View.VISIBLE);
                id_circles_society1.setTextColor(Color.parseColor("#01B8FC"));
                flg = "4";
                if (!TextUtils.isEmpty(mCircleSocietyProject.getTotalRecord()) && !"0".equals(mCircleSocietyProject.getTotalRecord())) {
                    moretv.setVisibility(View.VISIBLE);
                } else {
                    querySocialTeamList();
                }


                mSocietyListview.setVisibility(View.VISIBLE);
                tipview.setVisibility(View.GONE);
                if (!isScrollTop) {
                    myScrollView.smoothScrollTo(0, myScrollView.getScrollY());
                }
            }
        });

    }

    /**
     * Loads the signed-in user's collected stadiums for the current city, 5 per page. The page
     * number is sent only when flg is "1", which updateResort sets before calling and loatDate
     * checks.
     */
    private void queryStadiumAll(final String user_id, final int pageIndex) {
        CellComAjaxParams params = new CellComAjaxParams();
        String hl_collection = PreferencesUtils.getString(mainActivity, "queryCollectionStadium");
        if (TextUtils.isEmpty(hl_collection)) {
            hl_collection = PreferencesUtils.getString(mainActivity, "queryStadiumAll")
                    .replace("androidstadium/queryStadiumAll", "androidcomment/queryCollectionStadium");
        }
        params.put("userId", user_id);
        params.put("pageSize", "5");
        params.put("area1", "");
        params.put("provinces", "");
        params.put("city", mCityCode);

        // mHostPageIndex is set from the argument here, so loatDate's increment and this
        // assignment agree on the page requested.
        if ("1".equals(flg)) {
            mHostPageIndex = pageIndex;
            params.put("pageIndex", "" + mHostPageIndex);
            pageIndex2 = mHostPageIndex;
        }
        HttpHelper.getInstances(mainActivity).send(hl_collection, params, HttpWayMode.POST,
                new NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                    }

                    @Override
                    public void onSuccess(CellComAjaxResult ajaxResult) {
                        if (TextUtils.isEmpty(ajaxResult.getResult())) {
                            ToastUtils.show(mainActivity, "网络不稳定请稍后再试");
                        } else {
                            try {
                                JSONArray array = new JSONArray(ajaxResult.getResult());
                                // Every element of the response array is read, and each one
                                // overwrites the paging numbers; an element with empty data shows
                                // the empty-list tip.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject o = array.getJSONObject(i);
                                    String data = o.getString("data");

                                    stadiumAll.setPageIndex("" + o.getInt("pageIndex"));
                                    stadiumAll.setPageSize("" + o.getInt("pageSize"));
                                    stadiumAll.setTotalRecord("" + o.getInt("totalRecord"));
                                    List<Stadium> list = new ArrayList<Stadium>();

                                    if (!TextUtils.isEmpty(data)) {
                                        ajaxResult.setResult(data);
                                        Stadium[] stadium = ajaxResult.read(Stadium[].class, ParseType.GSON);
                                        list.addAll(Arrays.asList(stadium));
                                        tipview.setVisibility(View.GONE);
                                    } else {
                                        tipview.setVisibility(View.VISIBLE);
                                    }
                                    // Page 1 replaces the held rows and later pages append to
                                    // them.
                                    if (pageIndex == 1) {
                                        stadiumAll.getData().clear();
                                        stadiumAll.getData().addAll(list);
                                    } else {
                                        stadiumAll.getData().addAll(list);
                                    }
                                }
                                // The held rows are filtered by the test marker before display,
                                // but unlike the other stadium lists the total is not lowered; any
                                // exception while parsing is ignored and the display update still
                                // runs.
                                if (stadiumAll.getData() != null) {
                                    List<Stadium> tmpList = new ArrayList<>();
                                    for (int i = 0; i < stadiumAll.getData().size(); i++) {
                                        if (!TextUtils.isEmpty(stadiumAll.getData().get(i).getName())
                                                && stadiumAll.getData().get(i).getName().contains("测试")) {

                                        } else {
                                            tmpList.add(stadiumAll.getData().get(i));
                                        }
                                    }
                                    mResortAdapter.setList(tmpList);
                                }

                            } catch (Exception e) {
                            }
                        }
                        // 关闭加载框
                        mProgressBar.setVisibility(View.GONE);
                        // Here the more label shows whenever a non-zero total is known, without
                        // comparing it with the rows held; loatDate makes that comparison when the
                        // label is tapped.
                        if (!TextUtils.isEmpty(stadiumAll.getTotalRecord())
                                && !"0".equals(stadiumAll.getTotalRecord())) {
                            moretv.setVisibility(View.VISIBLE);
                        } else {
                            moretv.setVisibility(View.GONE);
                        }
                    }

                });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        myScrollView.smoothScrollTo(0, 0);
    }

    /**
     * Reloads the page for the stored location city. It does nothing before onAttach, and does
     * nothing when no city is stored.
     */
    public void updataStadiumFragment() {

        if (mainActivity == null) {
            return;
        }

        uid = PreferencesUtils.getString(mainActivity, "resourceId");
        String city = PreferencesUtils.getString(mainActivity, "locationcity");
        if (!TextUtils.isEmpty(city)) {
            // A city that differs from the label triggers a full reset, a new banner timer and a
            // new banner request; the timer is cancelled here so no tick fires between the reset
            // and the new banner.
            if (!city.equals(citytv.getText().toString())) {
                showLocationCity(city);
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                launchImg("1");
            } else if (isfirst) {
                isfirst = false;
                showLocationCity(city);
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                launchImg("1");
            }
        }
    }

    /**
     * Selects the privilege tab; its list loads only when no total is known or the total is "0",
     * which showLocationCity sets on every city change.
     */
    private void updataPrivilege() {
        // 我的特权
        cleartStyle1();
        privilege_cursoriv1.setVisibility(View.VISIBLE);
        id_textview_privilege1.setTextColor(Color
                .parseColor("#01B8FC"));
        flg = "3";
        // 如果我的特权没有数据就去加载数据
        if (TextUtils.isEmpty(stadiumAll3.getTotalRecord()) || "0".equals(stadiumAll3.getTotalRecord())) {
            // The page number comes from mPrivilegePageIndex, which is 1 after a city change.
            queryStadiumAll("3", "3");
        } else {
            moretv.setVisibility(View.VISIBLE);
            mPrivilegeAdapter.notifyDataSetChanged();
        }

        mPrivilegeView
                .setVisibility(View.VISIBLE);
        tipview.setVisibility(View.GONE);
        if (!isScrollTop) {
            myScrollView.smoothScrollTo(0,
                    myScrollView.getScrollY());
        }
    }

    /**
     * Selects the resort tab, which needs a signed-in user; without a stored user id it hides the
     * more label and shows the tip view instead of loading.
     */
    private void updateResort() {
        cleartStyle1();
        resort_cursoriv1.setVisibility(View.VISIBLE);
        id_textview_resort1.setTextColor(Color.parseColor("#01B8FC"));
        flg = "1";

        uid = PreferencesUtils.getString(mainActivity, "resourceId");

        // With a user id, page 1 is requested on every selection, so this tab replaces its rows
        // each time it is chosen.
        if (TextUtils.isEmpty(uid)) {
            moretv.setVisibility(View.GONE);
            tipview.setVisibility(View.VISIBLE);
        } else {
            queryStadiumAll(uid, 1);
            mResortListView.setVisibility(View.VISIBLE);
            if (!isScrollTop) {
                myScrollView.smoothScrollTo(0, myScrollView.getScrollY());
            }
        }
    }

    /**
     * A non-empty type selects the host tab and sets flg "2"; an empty type sets flg "5" and
     * leaves the tab styles as they are, which is how the recommend label and showLocationCity
     * open the shared list.
     */
    private void updateHost(String type) {
        if (!TextUtils.isEmpty(type)) {
            cleartStyle1();
            host_cursoriv1.setVisibility(View.VISIBLE);
            id_textview_host1.setTextColor(Color.parseColor("#01B8FC"));
            flg = "2";
        } else {
            flg = "5";
        }
        // 如果主页没有数据就去加载数据
        if (TextUtils.isEmpty(stadiumAll2.getTotalRecord()) || "0".equals(stadiumAll2.getTotalRecord())) {
            // The type is passed as the unused first argument; the page comes from
            // mResortPageIndex inside queryStadiumAll.
            queryStadiumAll(type, flg);
        } else {
            moretv.setVisibility(View.VISIBLE);
            mHostAdapter.notifyDataSetChanged();
        }
        mHostView.setVisibility(View.VISIBLE);
        tipview.setVisibility(View.GONE);
        if (!isScrollTop) {
            myScrollView.smoothScrollTo(0, myScrollView.getScrollY());
        }
    }

    /**
     * Resets all four tab labels to black, hides their cursors and lists, and hides the progress
     * bar and more label; each tab switcher calls this first and then shows its own parts.
     */
    public void cleartStyle1() {
        id_textview_privilege1.setTextColor(Color.BLACK);
        id_textview_host1.setTextColor(Color.BLACK);
        id_textview_resort1.setTextColor(Color.BLACK);
        id_circles_society1.setTextColor(Color.BLACK);
        host_cursoriv1.setVisibility(View.INVISIBLE);
        resort_cursoriv1.setVisibility(View.INVISIBLE);
        privilege_cursoriv1.setVisibility(View.INVISIBLE);
        circles_society_cursoriv1.setVisibility(View.INVISIBLE);
        mHostView.setVisibility(View.GONE);
        mResortListView.setVisibility(View.GONE);
        mPrivilegeView.setVisibility(View.GONE);
        mSocietyListview.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        moretv.setVisibility(View.GONE);
    }

    /**
     * One listener for all four lists. It uses flg, not the AdapterView, to decide the row type,
     * so a tap is read as a society row only while the society tab is active.
     */
    public OnItemClickListener itemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            // Society rows open their project screen for a signed-in user; without a user id the
            // login screen opens instead.
            if ("4".equals(flg)) {
                uid = PreferencesUtils.getString(mainActivity, "resourceId");
                if (!TextUtils.isEmpty(uid)) {
                    CircleSocietyProjectData circleSocietyProjectData = (CircleSocietyProjectData) parent.getItemAtPosition(position);
                    intent.setClass(mainActivity, CircleSocietyProjectActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("CircleSocietyProjectData", circleSocietyProjectData);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    intent.setClass(mainActivity, LoginActivity2.class);
                    startActivity(intent);
                }
            } else {
                Stadium stadium = (Stadium) parent.getItemAtPosition(position);
                if (stadium == null) {
                    return;
                }
                intent.setClass(mainActivity, StadiumDetailActivity2.class);

                Bundle bundle = new Bundle();
                bundle.putSerializable("stadium", stadium);
                bundle.putSerializable("resourceid", stadium.getResourceid());
                String sportCodes = stadium.getProject();
                // 取出第一个分组的类型
                String[] sprotCode = sportCodes.split("_");
                String[] code = sprotCode[0].split(",");
                if (code != null && code.length >= 3) {
                    bundle.putString("sportCodeTag", code[2]);
                    bundle.putString("sportNameTag", code[1]);
                }
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    };

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();

        // The stored location city is read once per click; the sport icons send it as analytics
        // data, and the more, hdss and tzjc views choose their target by whether it contains
        // Guangzhou.
        String city = PreferencesUtils.getString(mainActivity, "locationcity");
        switch (v.getId()) {
            case R.id.mapiv:
                uid = PreferencesUtils.getString(mainActivity, "resourceId");
                // The bell opens the notification centre for a signed-in user; otherwise it shows
                // a prompt and opens the login screen.
                if (TextUtils.isEmpty(uid)) {
                    ToastUtils.show(mainActivity, "您未登录，请先登录！");
                    OpenActivity(LoginActivity2.class);
                } else {
                    MobclickAgent.onEvent(mainActivity, "message_ring");
                    OpenActivity(NotificationCenterActivity.class);
                }
                break;
            case R.id.moretv:
                // The more label hides itself and shows the progress bar before loatDate runs;
                // loatDate or the request callbacks decide whether it comes back.
                moretv.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                loatDate();
                break;
            // Each sport icon opens the stadium search screen with a sport tag and the current
            // city code; the fs_ icons of the second row open the same screens as their first-row
            // twins.
            case R.id.qbbtn_iv:
                intent.setClass(mainActivity, StadiumActivityTwo.class);
                intent.putExtra("tag", "qb");
                intent.putExtra("citycode", mCityCode);
                startActivity(intent);
                break;
            case R.id.fs_qbbtn_iv:
                intent.setClass(mainActivity, StadiumActivityTwo.class);
                intent.putExtra("tag", "qb");
                intent.putExtra("citycode", mCityCode);
                startActivity(intent);
                break;
            case R.id.ymqbtn_iv:
                HashMap<String, String> map7 = new HashMap<>();
                map7.put("Badminton", city);
                MobclickAgent.onEvent(mainActivity, "StadiumIcon", map7);
                intent.setClass(mainActivity, StadiumActivityTwo.class);
                intent.putExtra("tag", "羽毛球");
                intent.putExtra("citycode", mCityCode);
                startActivity(intent);
                break;
            case R.id.fs_ymqbtn_iv:
                HashMap<String, String> fs_map7 = new HashMap<>();
                fs_map7.put("Badminton", city);
                MobclickAgent.onEvent(mainActivity, "StadiumIcon", fs_map7);
                intent.setClass(mainActivity, StadiumActivityTwo.class);
                intent.putExtra("tag", "羽毛球");
                intent.putExtra("citycode", mCityCode);
                startActivity(intent);
                break;
            case R.id.lqbtn_iv:
                HashMap<String, String> map = new HashMap<>();
                map.put("Basketball", city);
                MobclickAgent.onEvent(mainActivity, "StadiumIcon", map);
                intent.setClass(mainActivity, StadiumActivityTwo.class);
                intent.putExtra("tag", "篮球");
                intent.putExtra("citycode", mCityCode);
                startActivity(intent);
                break;
            case R.id.fs_lqbtn_iv:
                HashMap<String, String> fs_map = new HashMap<>();
                fs_map.put("Basketball", city);
                MobclickAgent.onEvent(mainActivity, "StadiumIcon", fs_map);
                intent.setClass(mainActivity, StadiumActivityTwo.class);
                intent.putExtra("tag", "篮球");
                intent.putExtra("citycode", mCityCode);
                startActivity(intent);
                break;
            case R.id.ppqbtn_iv:
                HashMap<String, String> map2 = new HashMap<>();
                map2.put("Pingpang", city);
                MobclickAgent.onEvent(mainActivity, "StadiumIcon", map2);
                intent.setClass(mainActivity, StadiumActivityTwo.class);
                intent.putExtra("tag", "乒乓球");
                intent.putExtra("citycode", mCityCode);
                startActivity(intent);
                break;
            case R.id.zqbtn_iv:
                HashMap<String, String> map4 = new HashMap<>();
                map4.put("Football", city);
                MobclickAgent.onEvent(mainActivity, "StadiumIcon", map4);
                intent.setClass(mainActivity, StadiumActivityTwo.class);
                intent.putExtra("tag", "足球");
                intent.putExtra("citycode", mCityCode);
                startActivity(intent);
                break;
            case R.id.fs_zqbtn_iv:
                HashMap<String, String> fs_map4 = new HashMap<>();
                fs_map4.put("Football", city);
                MobclickAgent.onEvent(mainActivity, "StadiumIcon", fs_map4);
                intent.setClass(mainActivity, StadiumActivityTwo.class);
                intent.putExtra("tag", "足球");
                intent.putExtra("citycode", mCityCode);
                startActivity(intent);
                break;
            case R.id.yybtn_iv:
                HashMap<String, String> map5 = new HashMap<>();
                map5.put("Swim", city);
                MobclickAgent.onEvent(mainActivity, "StadiumIcon", map5);
                MobclickAgent.onEvent(mainActivity, "swim");
                intent.setClass(mainActivity, StadiumActivityTwo.class);
                intent.putExtra("tag", "游泳");
                intent.putExtra("citycode", mCityCode);
                startActivity(intent);
                break;
            case R.id.wqbtn_iv:
                HashMap<String, String> map6 = new HashMap<>();
                map6.put("Tennis", city);
                MobclickAgent.onEvent(mainActivity, "StadiumIcon", map6);
                intent.setClass(mainActivity, StadiumActivityTwo.class);
                intent.putExtra("tag", "网球");
                intent.putExtra("citycode", mCityCode);
                startActivity(intent);
                break;
            case R.id.billiardsbtn_iv:
                HashMap<String, String> map3 = new HashMap<>();
                map3.put("Fit", city);
                MobclickAgent.onEvent(mainActivity, "StadiumIcon", map3);
                intent.setClass(mainActivity, StadiumActivityTwo.class);
                intent.putExtra("tag", "健身");
                intent.putExtra("citycode", mCityCode);
                startActivity(intent);
                break;
            case R.id.searchrl:
                HashMap<String, String> map8 = new HashMap<>();
                map8.put("Page", "首页");
                MobclickAgent.onEvent(mainActivity, "Search", map8);
                intent.setClass(mainActivity, SearchRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.city_tv:
                OpenActivity(LocationCityActivity2.class);
                break;
            // The notice more label opens one of two notice list screens depending on whether the
            // city is Guangzhou.
            case R.id.more_tv:
                MobclickAgent.onEvent(mainActivity, "news_more");
                if (city.contains("广州")) {
                    intent.setClass(mainActivity, AdvisoryActivity.class);
                } else {
                    intent.setClass(mainActivity, AdvisoryActivity2.class);
                }
                startActivity(intent);
                break;
            // In Guangzhou this tile opens the event screen; elsewhere it opens a fixed page in
            // the in-app web view.
            case R.id.hdss_iv:
                MobclickAgent.onEvent(mainActivity, "activity");
                if (city.contains("广州")) {
                    intent.setClass(mainActivity, SshdActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(mainActivity, WebViewActivity.class);
                    intent.putExtra("URL", "http://www.foshan.gov.cn/gzjg/fswenhua/");
                    startActivity(intent);
                }

                break;
            // This tile always opens the in-app web view, with a fixed address that depends on
            // whether the city is Guangzhou.
            case R.id.tzjc_iv:
                MobclickAgent.onEvent(mainActivity, "sport_social");
                if (city.contains("广州")) {
                    intent = new Intent(mainActivity, WebViewActivity.class);
                    intent.putExtra("URL", "http://app.example/weixin/weChat/views/body/enroll.html");
                    startActivity(intent);
                } else {
                    intent = new Intent(mainActivity, WebViewActivity.class);
                    intent.putExtra("URL", "http://wh.fs.cn/wechat/index.do");
                    startActivity(intent);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 加载更多数据
     */
    private void loatDate() {
        // Each tab compares its total, as text, with the number of rows held; a total of "10" with
        // 10 rows held ends paging with a toast, and otherwise the tab's page counter is raised
        // and the next page requested.
        if ("3".equals(flg)) {
            if (!TextUtils.isEmpty(stadiumAll3.getTotalRecord())
                    && stadiumAll3.getTotalRecord().equals("" + stadiumAll3.getData().size())) {
                ToastUtils.show(mainActivity, "数据已加载完");
                moretv.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
            } else {
                mPrivilegePageIndex++;
                queryStadiumAll("3", "3");
            }

        } else if ("2".equals(flg)) {
            if (!TextUtils.isEmpty(stadiumAll2.getTotalRecord())
                    && stadiumAll2.getTotalRecord().equals("" + stadiumAll2.getData().size())) {
                ToastUtils.show(mainActivity, "数据已加载完");
                moretv.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
            } else {
                mResortPageIndex++;
                // The host tab ("2") and the recommend tab ("5") both advance mResortPageIndex,
                // since queryStadiumAll pages both with that counter.
                queryStadiumAll("8", "2");
            }

        } else if ("1".equals(flg)) {
            uid = PreferencesUtils.getString(mainActivity, "resourceId");
            if (!TextUtils.isEmpty(uid)) {
                // The resort tab is paged only for a signed-in user, and its total is compared
                // without an emptiness check.
                if (stadiumAll.getTotalRecord().equals("" + stadiumAll.getData().size())) {
                    ToastUtils.show(mainActivity, "数据已加载完");
                    moretv.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mHostPageIndex++;
                    queryStadiumAll(uid, mHostPageIndex);
                }
            }
        } else if ("4".equals(flg)) {
            if (!TextUtils.isEmpty(mCircleSocietyProject.getTotalRecord())
                    && mCircleSocietyProject.getTotalRecord().equals("" + mCircleSocietyProjectDataList.size())) {
                ToastUtils.show(mainActivity, "数据已加载完");
                moretv.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
            } else {
                // The society page counter is raised before the request, so querySocialTeamList
                // sends the next page number.
                mSocialTeamPageIndex++;
                querySocialTeamList();
            }
        } else if ("5".equals(flg)) {
            if (!TextUtils.isEmpty(stadiumAll2.getTotalRecord())
                    && stadiumAll2.getTotalRecord().equals("" + stadiumAll2.getData().size())) {
                ToastUtils.show(mainActivity, "数据已加载完");
                moretv.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
            } else {
                mResortPageIndex++;
                queryStadiumAll("", "5");
            }
        }
    }

    /**
     * Loads 8 social teams per page using mSocialTeamPageIndex and shows them in the society list;
     * the more label shows whenever a non-zero total is known.
     */
    public void querySocialTeamList() {
        CellComAjaxParams params = new CellComAjaxParams();
        String hl_querySocialTeamList = PreferencesUtils.getString(mainActivity, "querySocialTeamList");
        if (TextUtils.isEmpty(hl_querySocialTeamList)) {
            hl_querySocialTeamList = PreferencesUtils.getString(mainActivity, "queryStadiumAll")
                    .replace("androidstadium/queryStadiumAll", "androidsocialteam/querySocialTeamList");
        }
        params.put("pageSize", "8");
        params.put("pageIndex", "" + mSocialTeamPageIndex);
        HttpHelper.getInstances(mainActivity).send(hl_querySocialTeamList, params, HttpWayMode.POST,
                new NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                    }

                    @Override
                    public void onSuccess(CellComAjaxResult ajaxResult) {
                        if (TextUtils.isEmpty(ajaxResult.getResult())) {
                            ToastUtils.show(mainActivity, "网络不稳定请稍后再试");
                        } else {
                            try {
                                JSONArray array = new JSONArray(ajaxResult.getResult());
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject o = array.getJSONObject(i);
                                    String data = o.getString("data");

                                    List<CircleSocietyProjectData> list = new ArrayList<CircleSocietyProjectData>();
                                    if (!TextUtils.isEmpty(data)) {
                                        ajaxResult.setResult(data);
                                        CircleSocietyProjectData[] circleSocietyProjectDatas = ajaxResult.read(CircleSocietyProjectData[].class, ParseType.GSON);

                                        if (mSocialTeamPageIndex == 1) {
                                            list.clear();
                                        }
                                        list.addAll(Arrays.asList(circleSocietyProjectDatas));
                                    }
                                    mCircleSocietyProject.setPageIndex("" + o.getInt("pageIndex"));
                                    mCircleSocietyProject.setPageSize("" + o.getInt("pageSize"));
                                    mCircleSocietyProject.setTotalRecord("" + o.getInt("totalRecord"));
                                    // A first page replaces the shared society rows and later
                                    // pages append to them; every element of the response array
                                    // updates the paging numbers.
                                    if (mSocialTeamPageIndex == 1) {
                                        mCircleSocietyProjectDataList.clear();
                                    }
                                    mCircleSocietyProjectDataList.addAll(list);
                                }
                                // The adapter is given the shared list itself, so
                                // itemClickListener reads society rows from the same list the data
                                // was added to; parse errors are ignored and the display update
                                // still runs.
                                mCircleSocietyAdapter.setList(mCircleSocietyProjectDataList);
                            } catch (Exception e) {
                            }
                        }
                        // 关闭加载框
                        mProgressBar.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(mCircleSocietyProject.getTotalRecord())
                                && !"0".equals(mCircleSocietyProject.getTotalRecord())) {
                            moretv.setVisibility(View.VISIBLE);
                        } else {
                            moretv.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 设置当前的城市
     *
     * @param city
     */
    private void showLocationCity(String city) {

        // Switches the whole page to a city: it sets the label and code, resets every page counter
        // and list, picks which rows and tabs fit the city, and reloads the default tab, the
        // notices and the icons.
        citytv.setText(city);
        mCityCode = CommonBusiness.getCityCodeByName(mainActivity, city);

        mHostPageIndex = 1;
        mResortPageIndex = 1;
        mPrivilegePageIndex = 1;
        mSocialTeamPageIndex = 1;

        moretv.setVisibility(View.GONE);
        // Each stadium holder's total is set to "0" and its rows cleared, which makes the next tab
        // switch load afresh, because the switchers load only when the total is empty or "0".
        if (stadiumAll != null) {
            stadiumAll.setTotalRecord("0");
            stadiumAll.getData().clear();
            mResortAdapter.notifyDataSetChanged();
        }
        if (stadiumAll2 != null) {
            stadiumAll2.setTotalRecord("0");
            stadiumAll2.getData().clear();
            mHostAdapter.notifyDataSetChanged();
        }
        if (stadiumAll3 != null) {
            stadiumAll3.setTotalRecord("0");
            stadiumAll3.getData().clear();
            mPrivilegeAdapter.notifyDataSetChanged();
        }
        // Cities other than Guangzhou get the second icon row, the recommend tab and other
        // pictures on the two tiles; the information row stays visible only for Foshan.
        if (!city.contains("广州")) {
            tzjcTv.setVisibility(View.GONE);
            hdssTv.setVisibility(View.GONE);
            recommendll.setVisibility(View.VISIBLE);
            stadiumlay.setVisibility(View.GONE);
            secondll.setVisibility(View.VISIBLE);
            if (!city.contains("佛山")) {
                zxll.setVisibility(View.GONE);
            } else {
                zxll.setVisibility(View.VISIBLE);
            }

            tzjciv.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.fs_cultural_cloud));
            hdssiv.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.fs_tourism_website));
            firstll.setVisibility(View.GONE);

            // The city's open flag decides the start tab: "0" shows a not-yet-open dialog and
            // loads nothing, and any other value loads the recommend list. A city with no record
            // loads nothing.
            City data = CommonBusiness.getCityByName(mainActivity, city);
            if (data != null) {
                String isOpen = data.getIsOpen();
                if ("1".equalsIgnoreCase(isOpen)) {
                    updateHost("");
                } else if ("0".equalsIgnoreCase(isOpen)) {
                    SelStadiumTools.showTipDislog(mainActivity, "", "暂未上线，敬请期待", "知道了", new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (SelStadiumTools.dialog != null) {
                                SelStadiumTools.dialog.dismiss();
                                SelStadiumTools.dialog = null;
                            }
                        }
                    });
                } else {
                    updateHost("");
                }

            }
        } else {
            // Guangzhou gets the first icon row, the stadium tabs and its own tile pictures, and
            // starts on the privilege tab.
            secondll.setVisibility(View.GONE);
            firstll.setVisibility(View.VISIBLE);
            zxll.setVisibility(View.VISIBLE);

            tzjciv.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.tzjc_background));
            hdssiv.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.ssbm_playground));
            tzjcTv.setVisibility(View.VISIBLE);
            hdssTv.setVisibility(View.VISIBLE);
            recommendll.setVisibility(View.GONE);
            stadiumlay.setVisibility(View.VISIBLE);
            updataPrivilege();
        }

        // The notice strip is emptied and stopped before a new notice request, so notices of the
        // previous city are not shown while the new ones load.
        if (mDataList != null && mMainScrollUpAdvertisementView != null) {
            mDataList.clear();
            mMainScrollUpAdvertisementView.setData(mDataList);
            mMainScrollUpAdvertisementView.stop();
            queryNoticeAll();
        }

        queryProjectIcon();
    }

    /**
     * Decides the start city from the chosen city ("locationcity") and the detected city ("city").
     * With no detected city it uses the chosen one, or falls back to Guangzhou, stores it and
     * reloads through updataStadiumFragment.
     */
    private void isEmptyLocationCity() {
        mLocationCity = PreferencesUtils.getString(mainActivity, "locationcity");
        if (!TextUtils.isEmpty(mLocationCity)) {
            citytv.setText(mLocationCity);
        }

        String city = PreferencesUtils.getString(mainActivity, "city");
        if (!TextUtils.isEmpty(city)) {
            // When detected and chosen cities agree, the city is loaded directly and the
            // version-check broadcast is sent.
            if (city.equals(mLocationCity)) {
                showLocationCity(city);
                upDataVersions();
            } else {
                mCityCode = CommonBusiness.getCityCodeByName(mainActivity, city);
                String sameDay = PreferencesUtils.getString(mainActivity, "sameDay");
                // A detected city with no code is not supported; if a prompt was already shown
                // today Guangzhou is used silently, otherwise a dialog explains it and Guangzhou
                // is used once it is dismissed.
                if (TextUtils.isEmpty(mCityCode)) {
                    if (!TextUtils.isEmpty(sameDay) && TimeUtils.IsToday(sameDay)) {
                        mLocationCity = "广州市";
                        PreferencesUtils.putString(mainActivity, "locationcity", "广州市");
                        mainActivity.setIsVisibility();
                        updataStadiumFragment();
                    } else {
                        String msg = "系统定位您现在在" + city + "，暂不支持此城市，进入" + "广州" + "。";
                        SelStadiumTools.showTipDislog(mainActivity, "温馨提示", msg, "确定", new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (SelStadiumTools.dialog != null) {
                                    SelStadiumTools.dialog.dismiss();
                                    SelStadiumTools.dialog = null;
                                }
                                mLocationCity = "广州市";
                                PreferencesUtils.putString(mainActivity, "locationcity", "广州市");
                                mainActivity.setIsVisibility();
                                updataStadiumFragment();
                            }
                        });
                    }
                } else {
                    // A supported detected city that differs from the chosen one is offered only
                    // once per day; if the prompt already ran today the chosen city, or Guangzhou
                    // when none is stored, is kept.
                    if (!TextUtils.isEmpty(sameDay) && TimeUtils.IsToday(sameDay)) {
                        if (!TextUtils.isEmpty(mLocationCity)) {
                            showLocationCity(mLocationCity);
                        } else {
                            mLocationCity = "广州市";
                            PreferencesUtils.putString(mainActivity, "locationcity", "广州市");
                            mainActivity.setIsVisibility();
                            updataStadiumFragment();
                        }
                        upDataVersions();
                    } else {
                        // The dialog takes two listeners; the first keeps the chosen city (or
                        // Guangzhou), and the second stores the detected city as the chosen one
                        // and reloads with it.
                        String msg = "系统定位您现在在" + city + "，是否切换到" + city + "？";
                        SelStadiumTools.showAlertDialogTip(mainActivity, "温馨提示", msg, "取消", "确定", new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (SelStadiumTools.dialog != null) {
                                    SelStadiumTools.dialog.dismiss();
                                    SelStadiumTools.dialog = null;
                                }
                                if (!TextUtils.isEmpty(mLocationCity)) {
                                    showLocationCity(mLocationCity);
                                } else {
                                    mLocationCity = "广州市";
                                    PreferencesUtils.putString(mainActivity, "locationcity",
                                            "广州市");
                                    mainActivity.setIsVisibility();
                                    updataStadiumFragment();
                                }
                                upDataVersions();
                            }
                        }, new OnClickListener() {
                            // Writing the detected city into "locationcity" makes
                            // updataStadiumFragment see a city different from the label, so it
                            // runs the full reset and a new banner request.
                            @Override
                            public void onClick(View view) {
                                if (SelStadiumTools.dialog != null) {
                                    SelStadiumTools.dialog.dismiss();
                                    SelStadiumTools.dialog = null;
                                }
                                PreferencesUtils.putString(mainActivity, "locationcity", city);
                                mLocationCity = city;
                                mainActivity.setIsVisibility();
                                updataStadiumFragment();
                                upDataVersions();
                            }
                        });
                    }
                }
                // Today's date is stored whenever the cities differ, whichever branch ran, so the
                // tests above offer the switch prompt at most once per day.
                PreferencesUtils.putString(mainActivity, "sameDay", TimeUtils
                        .getCurrentTimeInString(TimeUtils.DATE_FORMAT_DATE));
            }
        } else if (!TextUtils.isEmpty(mLocationCity)) {
            // Without a detected city, a stored chosen city is loaded directly.
            showLocationCity(mLocationCity);
            upDataVersions();
        } else {
            // With neither city known, Guangzhou is stored and loaded through
            // updataStadiumFragment.
            mLocationCity = "广州市";
            PreferencesUtils.putString(mainActivity, "locationcity", "广州市");
            mainActivity.setIsVisibility();
            updataStadiumFragment();
            upDataVersions();
        }
    }

    /**
     * Broadcasts the version-check request to the main activity's receiver, using the action
     * string and a "data" extra of "is_updata_versions".
     */
    public void upDataVersions() {
        Intent intent = new Intent();
        intent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
        intent.putExtra("data", "is_updata_versions");
        mainActivity.sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }

        // Pending ticks are removed and the handler is set to null, which the timer task checks
        // before sending.
        if (null != mainHandler) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent intent = new Intent();
        intent.putExtra("data", "is_show_notification");
        intent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
        mainActivity.sendBroadcast(intent);
        MobclickAgent.onPageStart(mPageName);
    }

    /**
     * Shows the unread point only for a signed-in user whose notification flag is "Y"; in every
     * other case it is hidden.
     */
    public void showStadiumFragmentPoint() {
        String userId = PreferencesUtils.getString(mainActivity, "resourceId");
        if (TextUtils.isEmpty(userId)) {
            notificationPoint.setVisibility(View.GONE);
        } else if ("Y".equalsIgnoreCase(PreferencesUtils.getString(mainActivity, "is_notification"))) {
            notificationPoint.setVisibility(View.VISIBLE);
        } else {
            notificationPoint.setVisibility(View.GONE);
        }
    }
}
