/*
 * Builds the home screen: it inflates the layout, looks up the views, then sends separate HTTP
 * requests for banners, nearby stadiums, events, notices and sport icon groups. Each success
 * callback refills a list that an adapter reads. onCreateView runs initView, then initData, then
 * initSportIcon, and the later two use views and fields that initView set, so that order must
 * hold. A Timer thread advances pager_position every four seconds and posts to mainHandler, which
 * moves the banner pager on the main thread. updateStadiumFragment reruns both data loads when the
 * stored city differs from the one shown, with mCityCode as the city filter.
 */
package qtt.cellcom.com.cn.activity.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cellcom.com.cn.bean.BaseRes;
import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import qtt.cellcom.com.cn.activity.WebViewActivity;
import qtt.cellcom.com.cn.activity.announcement.AdvisoryActivity2;
import qtt.cellcom.com.cn.activity.announcement.AdvisoryDetailActivity;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.activity.main.adapter.MainFragmentBannerAdapter;
import qtt.cellcom.com.cn.activity.main.adapter.MainFragmentEventAdapter;
import qtt.cellcom.com.cn.activity.main.adapter.MainFragmentForAgedIconsAdapter;
import qtt.cellcom.com.cn.activity.main.adapter.MainFragmentSportIconMoreFragment;
import qtt.cellcom.com.cn.activity.main.adapter.MainFragmentSportItem;
import qtt.cellcom.com.cn.activity.main.adapter.MainFragmentSportItemAdapter;
import qtt.cellcom.com.cn.activity.main.adapter.MainFragmentSportList;
import qtt.cellcom.com.cn.activity.main.adapter.ScrollSpeedLinearLayoutManger;
import qtt.cellcom.com.cn.activity.main.model.SportIco;
import qtt.cellcom.com.cn.activity.map.LocationCityActivity2;
import qtt.cellcom.com.cn.activity.searchrecord.SearchRecordActivity;
import qtt.cellcom.com.cn.activity.stadium.StadiumDetailActivity2;
import qtt.cellcom.com.cn.activity.stadium.search.StadiumActivityTwo;
import qtt.cellcom.com.cn.adapter.StadiumAdapter;
import qtt.cellcom.com.cn.bean.AdvisoryBean;
import qtt.cellcom.com.cn.bean.AdvisoryList;
import qtt.cellcom.com.cn.bean.SportLaunch;
import qtt.cellcom.com.cn.bean.SshdInfo2;
import qtt.cellcom.com.cn.bean.SshdInfoList;
import qtt.cellcom.com.cn.bean.Stadium;
import qtt.cellcom.com.cn.net.FlowConsts;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONException;
import qtt.cellcom.com.cn.util.PixelUtils;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ScreenUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.MyListView;
import qtt.cellcom.com.cn.widget.UpRollView;

/**
 * Keeps views, adapters and their backing lists as fields so that network callbacks, which finish
 * after onCreateView returns, can refill them in place.
 */
public class MainFragment extends Fragment {

    /**
     * Set in onAttach. Every intent, adapter, preference read and request here uses it, so these
     * methods assume the fragment is attached.
     */
    private Context context;
    private RecyclerView eventListView;
    private RecyclerView recyclerViewZone;
    /**
     * Featured-zone groups left after initSportIcon removes group 0. Stays null until that
     * response arrives, and is passed as it stands to the "more" screen.
     */
    ArrayList<MainFragmentSportList> mainFragmentSportLists;
    private MyListView myVenueList;
    private TextView venueTv, eventTv, cityTv, mainBar, baTv, wabTv;
    private ImageView eventCursor, venueCursor;
    private ImageView sydwIv;
    private LinearLayout mainTabBar, baLl;
    RecyclerView sportTypeRecyclerView;
    /**
     * Event rows. initData makes a new list on each call and hands it to a new sshdAdapter.
     */
    private ArrayList<SshdInfoList> listItems;
    private StadiumAdapter mHostAdapter;
    private MainFragmentEventAdapter sshdAdapter;
    /**
     * mCityCode is resolved from the city name in onAttach and again in updateStadiumFragment.
     * isEmptyLocationCity refreshes mLocationCity.
     */
    private String mCityCode, mLocationCity;
    LinearLayout sportDotLl;
    /**
     * Banner index to show next. The timer thread writes it, mainHandler reads it on the main
     * thread, and initData resets it to 0.
     */
    private int pager_position;
    private MainFragmentSportIconMoreFragment sportMoreFragment;
    private UpRollView upIv;
    private TextView tvFeaturedZoneMore;
    private IWXAPI wxapi;
    private Timer mTimer;
    ViewPager2 bannerViewPager2;
    LinearLayout bannerDotLl;
    private RelativeLayout bannerViewLL;


    private MainFragmentSportItemAdapter.OnItemClickListener mainIconClickListener;
    /**
     * One indicator per banner, in the same order as bannerList. Rebuilt on every banner response.
     */
    private ArrayList<ImageView> mDotList = new ArrayList<>();
    RelativeLayout searchrl;
    /**
     * bannerAdapter reads this same list object, so callbacks clear and refill it in place and
     * never replace it.
     */
    private List<SportLaunch> bannerList = new ArrayList<>();
    /**
     * Shared with mHostAdapter in the same way as bannerList, so it is refilled in place.
     */
    private List<Stadium> stadiumList = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        mLocationCity = PreferencesUtils.getLocationCity(context);
        mCityCode = CommonBusiness.getCityCodeByName(context, mLocationCity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the carousel thread. Without this the task would keep posting to mainHandler after
        // the fragment is destroyed.
        if (null != mTimer) mTimer.cancel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_main, container, false);
        initView(root);
        initData();
        initSportIcon();
        return root;
    }

    /**
     * UNSPECIFIED specs let the view report its natural height whatever its parent allows. The
     * result is in pixels.
     */
    private int calcHeight(View view) {

        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    private void initView(View root) {
        searchrl = root.findViewById(R.id.searchrl);
        bannerViewPager2 = root.findViewById(R.id.banner_view_pager);
        bannerViewLL = root.findViewById(R.id.banner_view_rl);
        recyclerViewZone = root.findViewById(R.id.recycler_view_zone);
        PixelUtils.dp2px(11);


        // On each scroll frame every dot is reset to white, then the dot at position is marked
        // blue. position is the leftmost visible page while a swipe is in progress.
        bannerViewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                for (int i = 0; i < mDotList.size(); i++) {
                    mDotList.get(i).setBackgroundResource(R.drawable.dot_wihte);
                }
                if (mDotList.size() > 0) {
                    mDotList.get(position).setBackgroundResource(R.drawable.dot_blue);
                }
            }
        });
        bannerDotLl = root.findViewById(R.id.id_lay_dot);


        RelativeLayout bannerViewRl = root.findViewById(R.id.banner_view_rl);
        bannerAdapter = new MainFragmentBannerAdapter(bannerList);
        bannerViewPager2.setAdapter(bannerAdapter);
        // Banner width is screen width minus 16dp, and height is 0.425 of that. For example, a
        // 1080px screen at density 3 gives 1032px wide and 438px high (438.6 truncated).
        int imgWidth = ScreenUtils.getScreenWidth(context) - PixelUtils.dp2px(16);
        int imgHeight = (int) (imgWidth * 0.425);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(imgWidth, imgHeight);
        bannerViewRl.setLayoutParams(layoutParams);
        myVenueList = root.findViewById(R.id.host_listview);
        eventListView = root.findViewById(R.id.event_listview);
        venueTv = root.findViewById(R.id.venue_tv);
        eventTv = root.findViewById(R.id.event_tv);
        cityTv = root.findViewById(R.id.city_tv);
        venueCursor = root.findViewById(R.id.venue_cursoriv);
        eventCursor = root.findViewById(R.id.event_cursoriv);
        mainBar = root.findViewById(R.id.main_bar);
        mainTabBar = root.findViewById(R.id.main_tab_bar);
        sportTypeRecyclerView = mainTabBar.findViewById(R.id.sport_type_view_pager);
        // Horizontal, non-reversed layout for the sport icon row in the tab bar.
        ScrollSpeedLinearLayoutManger linearLayoutManager = new ScrollSpeedLinearLayoutManger(context,
                RecyclerView.HORIZONTAL, false);
        sportTypeRecyclerView.setLayoutManager(linearLayoutManager);
        upIv = root.findViewById(R.id.up_iv);
        tvMoreNotice = root.findViewById(R.id.tv_more_notice);
        llNotice = root.findViewById(R.id.ll_notice);
        tvFeaturedZoneMore = root.findViewById(R.id.tv_featured_zone_more);
        searchrl.setOnClickListener(v -> {
            Intent searchIntent = new Intent();
            searchIntent.setClass(context, SearchRecordActivity.class);
            startActivity(searchIntent);
        });

        //设置轮播
        if (null != mTimer) mTimer.cancel();
        // Any earlier timer is cancelled just above, so a second initView call never leaves two
        // carousels ticking. The new one waits 4000 ms, then fires every 4000 ms on its own
        // thread.
        mTimer = new Timer();
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // With no banners, pager_position does not move and no message is sent.
                if (bannerList.size() > 0) {
                    // Once pager_position has reached the last banner, it is set to -1 so the
                    // increment below brings it back to 0 and the carousel starts over.
                    if (pager_position >= bannerList.size() - 1) {
                        pager_position = -1;
                    }
                    pager_position += 1;
                    // The pager is moved through mainHandler because ViewPager2 must only be
                    // changed on the main thread, and TimerTask runs on another thread.
                    if (null != mainHandler) mainHandler.sendEmptyMessage(0);
                }
            }
        }, 4000, 4000);


        baLl = root.findViewById(R.id.ll_ba);
        sydwIv = root.findViewById(R.id.iv_sydw);
        baTv = root.findViewById(R.id.tv_ba);
        wabTv = root.findViewById(R.id.tv_wab);
    }

    /**
     * Bound to the main looper. Message 0, sent by the carousel timer, is the only one it acts on.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (bannerList.size() > 0) {
                    bannerViewPager2.setCurrentItem(pager_position);
                }
            }
        }
    };


    private MainFragmentBannerAdapter bannerAdapter;

    /**
     * Called from onCreateView and again from updateStadiumFragment. Each call recreates the
     * stadium and event adapters, re-sets every click listener and sends all of its requests
     * again.
     */
    public void initData() {
        // Updates mLocationCity and the city label before any request or listener uses them.
        isEmptyLocationCity();
        preIndex = 0;
        pager_position = 0;
        // This params object carries type 1 for the banner request and is reused below for the
        // stadium and event requests.
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("type", "1");


        HttpHelper.getInstances(context).send("https://api.sports-app.example/sportinterNew/androiddict/launchImgNew.do", params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult cellComAjaxResult) {
                String string = cellComAjaxResult.getResult();
                // An empty body or the literal text "null" counts as no banners.
                if (TextUtils.isEmpty(string) || "null".equals(string)) {
                    string = "";
                }
                TypeToken<List<SportLaunch>> token = new TypeToken<List<SportLaunch>>() {
                };
                // Clearing and notifying before the empty check means an empty response leaves no
                // stale banner pages behind the hidden container.
                bannerList.clear();
                System.currentTimeMillis();
                bannerAdapter.notifyDataSetChanged();
                if (TextUtils.isEmpty(string)) {
                    bannerViewLL.setVisibility(View.GONE);
                    return;
                }
                bannerViewLL.setVisibility(View.VISIBLE);
                bannerList.addAll((Collection<SportLaunch>) cellComAjaxResult.readJson(token.getType()));
                bannerAdapter.notifyDataSetChanged();
                // Dots are rebuilt to match the new banners: each is 8dp square with a 3dp left
                // margin and 2dp top and bottom margins. For example, 3 banners give 3 dots, and
                // the first is blue.
                mDotList.clear();
                if (bannerDotLl.getChildCount() > 0) {
                    bannerDotLl.removeAllViews();
                }
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                        PixelUtils.dp2px(8), PixelUtils.dp2px(8));
                params2.setMargins(PixelUtils.dp2px(3), PixelUtils.dp2px(2), PixelUtils.dp2px(0),
                        PixelUtils.dp2px(2));
                for (int i = 0; i < bannerList.size(); i++) {
                    ImageView imgDot = new ImageView(context);
                    imgDot.setLayoutParams(params2);
                    imgDot.setBackgroundResource(R.drawable.dot_wihte);
                    mDotList.add(imgDot);
                    bannerDotLl.addView(imgDot);
                }
                if (bannerList.size() > 0) {
                    mDotList.get(0).setBackgroundResource(R.drawable.dot_blue);
                }
            }
        });


        /*
         * 户外场馆
         */
        mHostAdapter = new StadiumAdapter(context, stadiumList);

        // The list view and adapter share stadiumList, so the stadium callback only has to refill
        // it and notify.
        myVenueList.setAdapter(mHostAdapter);
        myVenueList.setOnItemClickListener(itemClickListener);

        /*
         * 拼参数
         */
        params.put("pageIndex", "1");// 当前页
        // After these puts the shared params hold pageIndex 1, pageSize 10, type 5 (replacing 1),
        // lon and lat, plus userid when a resourceId is stored. The event request below sends the
        // same set.
        params.put("pageSize", "10");// 每页条数
        params.put("type", "5");
        String lon = PreferencesUtils.getString(context, "lon");
        String lat = PreferencesUtils.getString(context, "lat");
        params.put("lon", lon);
        params.put("lat", lat);
        String userId = PreferencesUtils.getString(context, "resourceId");
        if (!TextUtils.isEmpty(userId)) {
            params.put("userid", userId);
        }
        HttpHelper.getInstances(context).send("https://api.sports-app.example/sportinterNew/androidstadium/queryStadium.do", params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

            @Override
            public void onSuccess(CellComAjaxResult result) {
                try {
                    // The body is an array whose first object holds the stadium array as its
                    // "data" string. The result text is replaced with that string so read() parses
                    // it with Gson.
                    String data = new JSONArray(result.getResult()).getJSONObject(0).getString("data");
                    // The list is cleared even when data is empty, so an empty reply empties the
                    // stadium list.
                    stadiumList.clear();
                    if (!TextUtils.isEmpty(data)) {
                        result.setResult(data);
                        Stadium[] info = result.read(Stadium[].class, CellComAjaxResult.ParseType.GSON);
                        stadiumList.addAll(Arrays.asList(info));
                    }
                    mHostAdapter.notifyDataSetChanged();
                    // The footer row becomes visible only after a parsed stadium reply. A
                    // JSONException leaves it as it was.
                    baLl.setVisibility(View.VISIBLE);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        /*
         * 赛事活动
         */
        listItems = new ArrayList<>();
        sshdAdapter = new MainFragmentEventAdapter(listItems, context);

        // Vertical scrolling is turned off so the event list lays out its rows inside the outer
        // scrolling page.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        eventListView.setLayoutManager(layoutManager);
        eventListView.setAdapter(sshdAdapter);

        HttpHelper.getInstances(context).send(FlowConsts.EVENTMESSAGELIST, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

            @Override
            public void onSuccess(CellComAjaxResult result) {
                try {
                    SshdInfo2 info = result.read(SshdInfo2.class, CellComAjaxResult.ParseType.GSON);
                    // Code "0" means success. Rows are replaced only when the page list is not
                    // "[]", so an empty page leaves the previous rows showing.
                    if ("0".equals(info.getCode())) {
                        if (!"[]".equals(info.getData().getPageInfo().getList().toString())) {
                            listItems.clear();
                            listItems.addAll(info.getData().getPageInfo().getList());
                            sshdAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Any other code shows the server message as a toast.
                        ToastUtils.centerShow(context, info.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                ToastUtils.centerShow(context, msg);
            }
        });

        // The venue tab shows the stadium list and the sport icon row. The event tab below shows
        // the events and hides that row.
        venueTv.setOnClickListener(v -> {
            venueTv.setTextColor(getResources().getColor(R.color.blue));
            eventTv.setTextColor(Color.BLACK);
            eventListView.setVisibility(View.GONE);
            myVenueList.setVisibility(View.VISIBLE);
            venueCursor.setVisibility(View.VISIBLE);
            eventCursor.setVisibility(View.INVISIBLE);
            sportTypeRecyclerView.setVisibility(View.VISIBLE);
        });

        eventTv.setOnClickListener(v -> {
            eventTv.setTextColor(getResources().getColor(R.color.blue));
            venueTv.setTextColor(Color.BLACK);
            myVenueList.setVisibility(View.GONE);
            eventListView.setVisibility(View.VISIBLE);
            venueCursor.setVisibility(View.INVISIBLE);
            eventCursor.setVisibility(View.VISIBLE);
            sportTypeRecyclerView.setVisibility(View.GONE);
        });

        // Opens the city picker. The new city takes effect when updateStadiumFragment is called.
        cityTv.setOnClickListener(v -> {
            Intent intent = new Intent(context, LocationCityActivity2.class);
            context.startActivity(intent);
        });

        mainBar.setOnClickListener(v -> {
            Intent intent = new Intent();
            // The city code is looked up from mLocationCity at click time, not taken from
            // mCityCode.
            String cityCode = CommonBusiness.getCityCodeByName(context, mLocationCity);
            intent.setClass(context, StadiumActivityTwo.class);
            intent.putExtra("tag", "全部");
            intent.putExtra("citycode", cityCode);
            context.startActivity(intent);
        });
        initNotice();
        tvFeaturedZoneMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FeaturedZoneMoreActivity.class);
                // Sends whatever mainFragmentSportLists holds at click time, which is null before
                // the icon group response arrives.
                intent.putExtra("data", mainFragmentSportLists);
                context.startActivity(intent);
            }
        });
        // Each of these three footer taps opens a fixed page in WebViewActivity through gotoWeb,
        // all with the same title.
        sydwIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "http://bszs.conac.cn/sitename?method=show&id=3F4B43C8698B0801E053022819AC7839";
                gotoWeb("查看", url);
            }
        });
        baTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://beian.miit.gov.cn";
                gotoWeb("查看", url);
            }
        });
        wabTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "http://www.beian.gov.cn/portal/registerSystemInfo?recordcode=44010602002462";
                gotoWeb("查看", url);
            }
        });
    }

    private TextView tvMoreNotice;
    LinearLayout llNotice;

    /**
     * Asks for up to 3 notices for mCityCode by GET. It builds one single-line, end-ellipsized
     * TextView per notice in the first group and hands them to upIv to roll through.
     */
    void initNotice() {
        tvMoreNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AdvisoryActivity2.class);
                startActivity(intent);
            }
        });
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("pageSize", "3");
        params.put("pageIndex", "1");
        params.put("citys", mCityCode);
        HttpHelper.getInstances(context).send("https://api.sports-app.example/sportinterNew/platforminfo/queryNoticeAll.do", params, CellComAjaxHttp.HttpWayMode.GET, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

            @Override
            public void onSuccess(CellComAjaxResult paramRespone) {
                TypeToken<List<AdvisoryBean>> token = new TypeToken<List<AdvisoryBean>>() {
                };
                List<AdvisoryBean> results = (List<AdvisoryBean>) paramRespone.readJson(token.getType());
                // The notice row is hidden when the reply is null, empty, or its first group has
                // no entries. Only group 0 is ever shown.
                if (results == null || results.size() == 0 || results.get(0).getList().size() == 0) {
                    llNotice.setVisibility(View.GONE);
                    return;
                }
                llNotice.setVisibility(View.VISIBLE);
                List<View> views = new ArrayList<>();
                for (int i = 0; i < results.get(0).getList().size(); i++) {
                    AdvisoryBean advisoryBean = results.get(0);
                    AdvisoryList info = advisoryBean.getList().get(i);
                    TextView textView = new TextView(context);
                    textView.setTextColor(context.getResources().getColor(R.color.deep_red));
                    textView.setText(info.getTitle());

                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setSingleLine();
                    // The tag holds the notice id. The click handler below casts it back to String
                    // and passes it as noticeId.
                    textView.setTag(info.getResourceId());
                    views.add(textView);
                }
                upIv.setViews(views);
                upIv.setOnItemClickListener(new UpRollView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, View view) {
                        String id = (String) view.getTag();


                        Intent intent = new Intent(context, AdvisoryDetailActivity.class);
                        intent.putExtra("noticeId", id);
                        startActivity(intent);
                    }
                });

            }
        });


    }

    /**
     * Resets to the venue tab, the same as a venueTv click, except that the sport icon row's
     * visibility is left alone.
     */
    private void restTabBar() {
        venueTv.setTextColor(getResources().getColor(R.color.blue));
        eventTv.setTextColor(Color.BLACK);
        eventListView.setVisibility(View.GONE);
        myVenueList.setVisibility(View.VISIBLE);
        venueCursor.setVisibility(View.VISIBLE);
        eventCursor.setVisibility(View.INVISIBLE);
    }

    /**
     * Reads the city from cityTv, so the label must already be set, as isEmptyLocationCity does
     * from initData. Sends the sport icon request and the icon group request, and sets the bar
     * layout from the city name.
     */
    public void initSportIcon() {
        String city = cityTv.getText().toString();
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("citys", mCityCode);
        HttpHelper.getInstances(getContext()).postJson("https://api.sports-app.example/sportgateway/api/run/querySportIco.do", params, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult paramRespone) {
                TypeToken<BaseRes<List<SportIco>>> token = new TypeToken<BaseRes<List<SportIco>>>() {
                };
                BaseRes res = (BaseRes) paramRespone.readJson(token.getType());
                // Code 0 means success. Each reply gets a new adapter, and an icon tap opens the
                // stadium search filtered by that sport name and mCityCode.
                if (null != res && res.getCode() == 0) {
                    MainFragmentSportItemAdapter adapter = new MainFragmentSportItemAdapter(context, (List<SportIco>) res.getData());
                    adapter.setOnItemClickListener((view, position, data) -> {
                        Intent intent = new Intent();
                        intent.setClass(context, StadiumActivityTwo.class);
                        intent.putExtra("tag", data.getSportName());
                        intent.putExtra("citycode", mCityCode);
                        context.startActivity(intent);
                    });
                    sportTypeRecyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        getResources().getStringArray(R.array.main_fragment_sports_type_gz);
        getResources().obtainTypedArray(R.array.main_fragment_sports_type_icon_gz).recycle();

        // By default the tab bar shows and the single bar hides. For the city names checked below,
        // the page resets to the venue tab, hides the tab bar and shows the single bar instead.
        mainTabBar.setVisibility(View.VISIBLE);
        mainBar.setVisibility(View.GONE);
        if (city.contains("佛山")) {
            restTabBar();
            mainTabBar.setVisibility(View.GONE);
            mainBar.setVisibility(View.VISIBLE);
        }

        if (city.contains("肇庆") || city.contains("中山")) {
            restTabBar();
            mainTabBar.setVisibility(View.GONE);
            mainBar.setVisibility(View.VISIBLE);
        }
        // The reused params now also carry source and versions for the icon group request.
        params.put("source", "1");
        params.put("versions", "1.1");
        HttpHelper.getInstances(context).postJson("https://api.sports-app.example/sportgateway/api/run/queryIco.do", params, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult paramRespone) {
                TypeToken<BaseRes<ArrayList<MainFragmentSportList>>> token = new TypeToken<BaseRes<ArrayList<MainFragmentSportList>>>() {
                };
                BaseRes res = (BaseRes) paramRespone.readJson(token.getType());
                // Group 0 is the recommended row and is removed from the data. The remaining
                // groups become the featured zones. For example, 4 groups give 1 recommended row
                // and 3 zones. With no groups, nothing is set. The "全部" icon gets every group,
                // as in elder mode, since its screen leaves out the first one itself.
                if (null != res && res.getCode() == 0 && null != res.getData()
                        && ((ArrayList<MainFragmentSportList>) res.getData()).size() > 0) {
                    // allGroups is copied before the removal, so it still holds group 0, while
                    // mainFragmentSportLists refers to the trimmed list itself.
                    List<MainFragmentSportItem> recommendList = ((ArrayList<MainFragmentSportList>) res.getData()).get(0).getList();
                    List<MainFragmentSportList> allGroups = new ArrayList<>((ArrayList<MainFragmentSportList>) res.getData());
                    ((ArrayList<MainFragmentSportList>) res.getData()).remove(0);
                    mainFragmentSportLists = (ArrayList<MainFragmentSportList>) res.getData();
                    MainFragmentForAgedIconsAdapter adapter = new MainFragmentForAgedIconsAdapter(recommendList, context, allGroups);
                    recyclerViewZone.setAdapter(adapter);

                }
            }
        });


    }

    //默认首页
    private int preIndex = 0;

    //户外场馆响应
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            Stadium stadium = (Stadium) parent.getItemAtPosition(position);
            if (null == stadium) return;
            intent.setClass(context, StadiumDetailActivity2.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("stadium", stadium);
            bundle.putSerializable("resourceid", stadium.getResourceid());
            String project = stadium.getProject();
            String sportCodeTag = null;
            String sportNameTag = null;
            // Only the part before the first "_" is used, split on commas. Field 1 is the name and
            // field 2 is the code. For example, "x,Swim,S01_y" gives name Swim and code S01. With
            // fewer than three fields no tags are added.
            String[] split = project.split("_");
            if (null != split) {
                String[] split1 = split[0].split(",");
                if (null != split1 && split1.length >= 3) {
                    sportCodeTag = split1[2];
                    sportNameTag = split1[1];
                    bundle.putString("sportCodeTag", sportCodeTag);
                    bundle.putString("sportNameTag", sportNameTag);
                }
            }
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };


    /**
     * Does nothing when the stored city is empty or matches the label. Otherwise it updates the
     * label and mCityCode before reloading, since both loads read them.
     */
    public void updateStadiumFragment() {
        String city = PreferencesUtils.getLocationCity(context);
        if (TextUtils.isEmpty(city)) return;

        if (!city.equals(cityTv.getText().toString())) {
            cityTv.setText(city);
            mCityCode = CommonBusiness.getCityCodeByName(context, city);
            initData();
            initSportIcon();
        }
    }


    /**
     * Refreshes mLocationCity from preferences and changes the label only when the stored city is
     * non-empty.
     */
    private void isEmptyLocationCity() {
        mLocationCity = PreferencesUtils.getLocationCity(context);
        if (!TextUtils.isEmpty(mLocationCity)) cityTv.setText(mLocationCity);
    }

    /**
     * WebViewActivity receives the page as the "URL" extra and the heading as "title".
     */
    private void gotoWeb(String title, String url) {
        Intent intent = new Intent();
        intent.setClass(context, WebViewActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}
