/*
 * Shows one sports venue's detail screen. The "resourceid" extra starts a notice request and a
 * detail request. The detail reply becomes the Court in mStadium, which setStadiumInfo and
 * setLauncher then draw as header images, badges, contacts, facilities, coupons and the booking
 * area. Booking has a venue tab (booking "Y") and a ticket tab (booking "N"), each with its own
 * project list parsed from the app project code; mProject_list mirrors the active tab so the
 * project strip and the StadiumFragment in stadium_fragment agree. Most handlers read mStadium, so
 * they depend on the detail reply having arrived first. A receiver registered under this class's
 * name closes the screen, and onPause reports a visit until the server answers with a non-empty
 * code.
 */
package qtt.cellcom.com.cn.activity.stadium;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;
import cellcom.com.cn.util.Tracking;

import com.baidu.mapapi.map.BaiduMap;
import com.torbedex.sport.R;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

import qtt.cellcom.com.cn.activity.LoginActivity2;
import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.main.MainActivity;
import qtt.cellcom.com.cn.activity.refund.QRcodeActivity;
import qtt.cellcom.com.cn.activity.searchrecord.SearchRecordActivity;
import qtt.cellcom.com.cn.activity.stadium.detail.adpater.CouponData;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.activity.stadium.previewpicture.ImagePagerActivity;
import qtt.cellcom.com.cn.adapter.FacilitiesAdapter;
import qtt.cellcom.com.cn.adapter.HorizontalListViewAdapter4;
import qtt.cellcom.com.cn.adapter.ProjectAdapter;
import qtt.cellcom.com.cn.adapter.SportNewsPagerAdapter;
import qtt.cellcom.com.cn.adapter.TrainlAdapter;
import qtt.cellcom.com.cn.bean.CourseProjectListBean;
import qtt.cellcom.com.cn.bean.Court;
import qtt.cellcom.com.cn.bean.Image;
import qtt.cellcom.com.cn.bean.InterestBean;
import qtt.cellcom.com.cn.bean.Project;
import qtt.cellcom.com.cn.bean.Stadium;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.GPSUtil;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PixelUtils;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.AutoGridView;
import qtt.cellcom.com.cn.widget.Horizontal.HorizontalListView;
import qtt.cellcom.com.cn.widget.MyListView;
import qtt.cellcom.com.cn.widget.MyRatingBar;
import qtt.cellcom.com.cn.widget.popupwindow.BottomPhotoPop;
import qtt.cellcom.com.cn.widget.popupwindow.ListViewPopupWindow;

/**
 * Activity that is itself the click listener for the fixed header and booking controls; map-app
 * choices and share results go to the separate listener fields below.
 */
public class StadiumDetailActivity2 extends FragmentActivityBase implements View.OnClickListener {
    /**
     * Venue detail built from the first element of the detail reply; null until queryDeatilStadium
     * succeeds, which is why several click cases check it before use.
     */
    private Court mStadium;
    /**
     * cgId comes from the "resourceid" extra and keys every request; booking is "Y" for the venue
     * tab and "N" for the ticket tab and is copied into each StadiumFragment's arguments.
     */
    private String cgId, booking;
    /**
     * Screen width in pixels, used to give header images a 2:1 box, e.g. 1080 wide gives 1080 by
     * 540.
     */
    private int width;
    /**
     * Becomes non-empty once submitVisitInfo gets a non-empty reply; onPause stops reporting
     * visits after that.
     */
    private String mReturnCode;
    /**
     * Numbers split out of the venue's phone string in setStadiumInfo; the first is displayed, one
     * entry dials directly and several open a chooser.
     */
    private String[] phones;
    /**
     * Backing list handed to TrainlAdapter in initData and bound to the course list view.
     */
    private List<CourseProjectListBean> mTrainlList;
    private TrainlAdapter mTrainlDapter;
    /**
     * Support fragment manager used to swap a new StadiumFragment into the stadium_fragment
     * container.
     */
    private FragmentManager mFragmentManager;

    /**
     * Adapter for the horizontal project strip; it stays null until setStadiumInfo creates it, and
     * both booking tabs ignore taps while it is null.
     */
    private HorizontalListViewAdapter4 hListViewAdapter2;
    /**
     * Cancelled and cleared in onDestroy when it has been set.
     */
    private Timer mTimer;
    /**
     * Facility entries built from the venue's facility string; the grid click handler indexes into
     * this list by position.
     */
    private List<InterestBean> mFacilitiesList;
    private FacilitiesAdapter mFacilitiesAdapter;
    /**
     * Logged-in user's id read from preferences under "resourceId"; refreshed by setStadiumInfo
     * and the advice button, and sent with each visit report.
     */
    private String userId;
    /**
     * Destination name and coordinates that baiduAPI and gaodeAPI put into the route intents.
     */
    private String name, lat, lon;
    private boolean isbaidu, isgaode;
    /**
     * Origin values for the route intents; gaodeAPI parses the two coordinates as doubles, so they
     * must be numeric text.
     */
    private String my_latitude, my_longitude, my_address;//我的定位信息
    /**
     * Shared intent that baiduAPI or gaodeAPI assign and onClickListener then starts.
     */
    private Intent intent = null;//intent 对象
    private BaiduMap mBaiduMap;

    /**
     * Body of the first notice returned by getCgNotice; the notice screen receives it, or an empty
     * string while it is still null.
     */
    private String mNoticeContent;

    /**
     * 头部图片切换
     */
    private ArrayList<ImageView> mListicon;
    /**
     * Pager adapter over mListicon; setLauncher appends image views to that same list and then
     * notifies this adapter.
     */
    private SportNewsPagerAdapter mSportNewsPagerAdapter;
    private int pager_position = 0;//当前图片位置
    /**
     * Shows the first phone number; tapping it dials or opens the number chooser in onClick.
     */
    private TextView mStadium_phone_iv;
    /**
     * Bottom pop-up dismissed by onClickListener after a map choice.
     */
    private BottomPhotoPop mBottomPhotoPop;

    /**
     * Handles the two map-app choices: each case fills the shared intent through baiduAPI or
     * gaodeAPI before it is started, then the pop-up is dismissed. Any exception, such as an
     * unparsable coordinate or no activity for the intent, is caught and printed.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    // baiduAPI must run first so that intent holds the Baidu route URI.
                    case R.id.tv_daidu_map:
                        baiduAPI();
                        startActivity(intent);
                        break;
                    // gaodeAPI must run first so that intent holds the Amap route URI.
                    case R.id.tv_gaode_map:
                        gaodeAPI();
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
                mBottomPhotoPop.dismiss();
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Callback for every share request: a progress dialog opens when sharing starts, and each of
     * the three end states closes it before showing a toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
            ShowProgressDialog(R.string.hsc_progress);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            DismissProgressDialog();
            Toast.makeText(StadiumDetailActivity2.this, "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            DismissProgressDialog();
            // When the throwable has no message, string concatenation shows the word null after
            // the prefix.
            Toast.makeText(StadiumDetailActivity2.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            DismissProgressDialog();
            Toast.makeText(StadiumDetailActivity2.this, "取消了", Toast.LENGTH_LONG).show();
        }
    };

    //=========Start =========
    /**
     * 返回按钮
     */
    private ImageView mBackiv;
    /**
     * 活动角标
     */
    private ImageView mActivity_cornermark_iv;
    /**
     * 名称
     */
    private TextView mNametv;
    /**
     * 搜索
     */
    private LinearLayout mSearchll;
    /**
     * 收藏按钮
     */
    private ImageView mSciv;
    /**
     *场馆详情
     */
    private ViewPager mStadium_detail_vp;
    /**
     *头部图标
     */
    private ImageView mLaunch_iv;
    /**
     *头部文字
     */
    private TextView mLaunch_tv;
    /**
     * 加载图片
     */
    private Bitmap mLoadingBitmap;
    /**
     *公告文字
     */
    private TextView mStadium_notice_tv;
    /**
     *公告ll
     */
    private LinearLayout mStadium_notice_ll;
    /**
     *场馆名称
     */
    private TextView mCg_name_tv;
    /**
     *推荐
     */
    private ImageView mCgrecommend;
    /**
     *是否优惠
     */
    private ImageView mcgIsDiscount;
    /**
     *是否aed
     */
    private ImageView cg_is_aed;
    /**
     *场馆类型
     */
    private ImageView mCgtype;
    /**
     *是否可以退票
     */
    private ImageView mRefund_iv;
    /**
     *评价
     */
    private MyRatingBar mMyRatingBar;
    /**
     *地址
     */
    private TextView mAddress_tv;
    private TextView mWeather_tv;
    private TextView mWeather_tv1;
    /**
     * Footnote text that setStadiumInfo sets for bookType "3" and "2".
     */
    private TextView mTicket_tip_tv;
    /**
     *预定场馆总布局
     */
    private LinearLayout mBook_stadium_ll;
    /**
     * Row holding both booking tabs; hidden when the venue offers only one booking mode.
     */
    private LinearLayout mBooktype_ll;
    /**
     * Divider that is shown or hidden together with the tab row.
     */
    private View mBooktype_line_ll;
    /**
     *预定门票总布局
     */
    private LinearLayout mBook_ticket_ll;
    /**
     * Venue tab label; initData sizes its underline from this label's measured text width.
     */
    private TextView mBook_stadium_tv;
    /**
     *下划线
     */
    private ImageView mBook_stadium_iv;
    /**
     * Ticket tab label; its measured width sizes the ticket underline in initData.
     */
    private TextView mBook_ticket_tv;
    /**
     *下划线
     */
    private ImageView mBook_ticket_iv;
    /**
     *项目列表
     */
    private HorizontalListView mProject_listview;
    /**
     *训练课程列表
     */
    private MyListView mTrainl_istview;
    /**
     *设施
     */
    private AutoGridView mFacilities_gridview;
    /**
     *预定时间片段
     */
    private FrameLayout mFrameLayout;
    /**
     *弹框
     */
    private PopupWindow mPopupwinow;

    /**
     * 场馆信息总布局
     */
    private LinearLayout mParent_ll;

    /**
     *训练课程总布局
     */
    private LinearLayout mTrainl_ll;
    /**
     *设施总布局
     */
    private LinearLayout mFacilities_ll;
    /**
     * Projects whose first flag in the project code is "Y", meaning venue booking is offered for
     * them.
     */
    private List<Project> mStadiumProject_list;
    /**
     * Projects whose second flag is "Y", meaning tickets are offered; one project can appear in
     * both lists.
     */
    private List<Project> mTicketProject_list;
    /**
     * The list the horizontal adapter reads; a tab tap clears it and refills it from one of the
     * two lists above.
     */
    private List<Project> mProject_list;
    /**
     * Pop-up listing phone numbers, created anew each time a venue with several numbers is tapped.
     */
    private ListViewPopupWindow mProjectPopupWindow;
    /**
     * Coupon summary row; showCoupon makes it visible only when the first coupon group parses.
     */
    private LinearLayout show_coupon_ll;

    //=========End =========
    private ReceiveBroadCast receiveBroadCast;
   /**
    * Shown in place of the time slots when the venue is not published or its order-show flag is
    * "Y".
    */
   private TextView isPublishTv ;  // 是否可以可以预定
    /**
     * Tapping opens the fuller venue description screen for cgId.
     */
    private TextView moreStadiumInfoTv ;  // 场馆简介介绍


    /**
     * Views must be bound before initData, because initData sizes underlines and the header from
     * them and starts requests whose callbacks write into them; listeners come last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stadium_detail_activity3);
        initView();
        initData();
        initListener();
    }

    /**
     * Binds every view field from stadium_detail_activity3; no other method may touch these fields
     * before this runs.
     */
    private void initView() {
        // 返回按钮
        mBackiv = (ImageView) findViewById(R.id.backiv);
        //活动角标
        mActivity_cornermark_iv = (ImageView) findViewById(R.id.activity_cornermark_iv);
        //标题
        mNametv = (TextView) findViewById(R.id.nametv);
        //收藏按钮
        mSciv = (ImageView) findViewById(R.id.sciv);
        ///ViewPager场馆详情
        mStadium_detail_vp = (ViewPager) findViewById(R.id.stadium_detail_vp);
        //头部图标
        mLaunch_iv = (ImageView) findViewById(R.id.launch_iv);
        //头部文字
        mLaunch_tv = (TextView) findViewById(R.id.launch_tv);
        //公告文字
        mStadium_notice_tv = (TextView) findViewById(R.id.stadium_notice_tv);
        //公告ll
        mStadium_notice_ll = (LinearLayout) findViewById(R.id.stadium_notice_ll);
        //场馆名称
        mCg_name_tv = (TextView) findViewById(R.id.cg_name_tv);
        //推荐
        mCgrecommend = (ImageView) findViewById(R.id.cgrecommend);
        //是否优惠
        mcgIsDiscount = (ImageView) findViewById(R.id.cg_is_discount);
        //是否aed
        cg_is_aed = (ImageView) findViewById(R.id.cg_is_aed);
        //场馆类型
        mCgtype = (ImageView) findViewById(R.id.cgtype);
        //是否可以退票
        mRefund_iv = (ImageView) findViewById(R.id.is_refund_iv);
        //评分
        mMyRatingBar = (MyRatingBar) findViewById(R.id.my_rating_bar);
        //电话号码
        mStadium_phone_iv = (TextView) findViewById(R.id.stadium_phone_iv);

        //场馆地址
        mAddress_tv = (TextView) findViewById(R.id.address_tv);
        mWeather_tv = (TextView) findViewById(R.id.weather_tv);
        mWeather_tv1 = (TextView) findViewById(R.id.weather_tv1);
        //温馨提示
        mTicket_tip_tv = (TextView) findViewById(R.id.ticket_tip_tv);
        //预定场馆总布局
        mBook_stadium_ll = (LinearLayout) findViewById(R.id.book_stadium_ll);
        mBooktype_ll = (LinearLayout) findViewById(R.id.booktype_ll);
        mBooktype_line_ll = findViewById(R.id.booktype_line_ll);
        //预定门票总布局
        mBook_ticket_ll = (LinearLayout) findViewById(R.id.book_ticket_ll);

        //预定场馆
        mBook_stadium_tv = (TextView) findViewById(R.id.book_stadium_tv);
        //预定场馆下划线
        mBook_stadium_iv = (ImageView) findViewById(R.id.book_stadium_iv);
        //预定门票
        mBook_ticket_tv = (TextView) findViewById(R.id.book_ticket_tv);
        //预定门票下划线
        mBook_ticket_iv = (ImageView) findViewById(R.id.book_ticket_iv);
        //项目列表
        mProject_listview = (HorizontalListView) findViewById(R.id.project_listview);
        //训练课程列表
        mTrainl_istview = (MyListView) findViewById(R.id.trainl_istview);
        //设施
        mFacilities_gridview = (AutoGridView) findViewById(R.id.facilities_gridview);

        //预定场馆
        mFrameLayout = (FrameLayout) findViewById(R.id.stadium_fragment);
        //弹出框
        mSearchll = (LinearLayout) findViewById(R.id.search_ll);
        //训练课程总布局
        mTrainl_ll = (LinearLayout) findViewById(R.id.trainl_ll);
        //设施总布局
        mFacilities_ll = (LinearLayout) findViewById(R.id.facilities_ll);
        //信息总布局
        mParent_ll = (LinearLayout) findViewById(R.id.parent_ll);
        //布局点击
        show_coupon_ll = (LinearLayout) findViewById(R.id.show_coupon_ll);

        isPublishTv= (TextView) findViewById(R.id.is_publish_tv);
        moreStadiumInfoTv = (TextView) findViewById(R.id.more_stadium_info);

        // Bulletin text, filled from the business-hours HTML in setStadiumInfo.
        stadium_bulletin_tv = (TextView) findViewById(R.id.stadium_bulletin_tv);

    }

    /**
     * Bulletin view; setStadiumInfo makes it scroll on its own when there is content.
     */
    private TextView stadium_bulletin_tv ; //场馆公告


    /**
     * Sets up everything that does not need venue data, then starts the notice and detail requests
     * keyed by the "resourceid" extra; the detail callback does the rest of the rendering.
     */
    private void initData() {
        // Applies the status-bar theme with the given blue before any content is filled.
        MyUtil.statusBarTheme(this, true, "#01b8fc");

        // The filter's action is this class's full name, so any broadcast with that action
        // finishes this screen; onDestroy unregisters the receiver.
        receiveBroadCast = new ReceiveBroadCast();//广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StadiumDetailActivity2.class.getName());
        registerReceiver(receiveBroadCast, intentFilter);//注册广播

        // inSampleSize 2 decodes the placeholder at half width and half height, a quarter of the
        // pixels; the same bitmap is reused for the header and as the share thumbnail fallback.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        mLoadingBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.loading, options);
        mFragmentManager = getSupportFragmentManager();

        // Underline width is the label's drawn text width in pixels minus 6 dp, at 1 dp tall; if
        // dp2px(6) returns 18, a 120 px label gets a 102 px underline.
        int dp = (int) mBook_stadium_tv.getPaint().measureText(mBook_stadium_tv.getText().toString());//设计代码
        LinearLayout.LayoutParams api_dw2 = new LinearLayout.LayoutParams(dp - PixelUtils.dp2px(6), PixelUtils.dp2px(1));//设计代码
        mBook_stadium_iv.setLayoutParams(api_dw2);//设计代码

        // Same sizing for the ticket tab's underline.
        int dp1 = (int) mBook_ticket_tv.getPaint().measureText(mBook_ticket_tv.getText().toString());//设计代码
        LinearLayout.LayoutParams api_dw3 = new LinearLayout.LayoutParams(dp1 - PixelUtils.dp2px(6), PixelUtils.dp2px(1));//设计代码
        mBook_ticket_iv.setLayoutParams(api_dw3);//设计代码
        /*屏幕数据*/
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // Width in pixels from the default display, used for the 2:1 header box and the image
        // pages.
        width = wm.getDefaultDisplay().getWidth();
        // Placeholder header sized width by width/2, e.g. 1080 by 540.
        RelativeLayout.LayoutParams mRelativeLayoutParams = new RelativeLayout.LayoutParams(width, width / 2);
        mLaunch_iv.setLayoutParams(mRelativeLayoutParams);
        mLaunch_iv.setImageBitmap(mLoadingBitmap);

        //图片轮播
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) mStadium_detail_vp.getLayoutParams();
        // The pager gets the same half-width height as the placeholder; the cast needs the pager's
        // parent to supply margin layout params.
        param.height = width / 2;
        mStadium_detail_vp.setLayoutParams(param);


        // The pager starts empty; setLauncher appends to this same list instance, so the field
        // must not be reassigned after the adapter is built.
        mListicon = new ArrayList<ImageView>();
        mSportNewsPagerAdapter = new SportNewsPagerAdapter(mListicon);
        mStadium_detail_vp.setAdapter(mSportNewsPagerAdapter);


        /**
         * 初始化列表
         */
        mStadiumProject_list = new ArrayList<Project>();
        // The two tab lists are filled by setStadiumInfo from the project code string.
        mTicketProject_list = new ArrayList<Project>();
        mProject_list = new ArrayList<Project>();//项目数据

        mTrainlList = new ArrayList<CourseProjectListBean>();
        mTrainlDapter = new TrainlAdapter(this, mTrainlList);
        mTrainl_istview.setAdapter(mTrainlDapter);


        // getExtras() must be non-null, so the launching Intent has to carry extras; a missing
        // "resourceid" leaves cgId null and it is sent as such.
        cgId = (String) getIntent().getExtras().get("resourceid");
        /*公告*/
        getCgNotice(cgId);

        /*获取场馆详情信息*/
        queryDeatilStadium(cgId);
    }

    /**
     * 初始化点击事件
     */
    private void initListener() {
        // Fixed controls go to this activity's onClick, which switches on the view id.
        mBackiv.setOnClickListener(this);
        mSciv.setOnClickListener(this);
        mStadium_notice_tv.setOnClickListener(this);
        mStadium_phone_iv.setOnClickListener(this);
        mAddress_tv.setOnClickListener(this);
        mSearchll.setOnClickListener(this);
        mBook_stadium_ll.setOnClickListener(this);
        mBook_ticket_ll.setOnClickListener(this);


        /**
         * 项目列表点击事件
         */
        mProject_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Picking a project highlights it and swaps in a new StadiumFragment for that project
            // under the current booking mode; the arguments match showStadiumTime's except that
            // "isrealname" is not passed.
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The adapter exists here, since the strip only has items after setStadiumInfo has
                // set it.
                hListViewAdapter2.setSelectIndex(position);
                hListViewAdapter2.notifyDataSetChanged();
                StadiumFragment mContent = new StadiumFragment();
                Bundle bundle = new Bundle();
                bundle.putString("cgCode", mStadium.getCode());
                bundle.putString("booking", booking);
                bundle.putString("bookType", mStadium.getBookType());
                // position indexes mProject_list, which mirrors the active tab's list.
                bundle.putString("sportCode", mProject_list.get(position).getXmBm());
                bundle.putString("name", mStadium.getName());
                bundle.putString("project", mStadium.getAppProjectCode());
                bundle.putString("address", mStadium.getAddress());
                bundle.putString("resourceid", mStadium.getResourceid());
                bundle.putString("cgtype", mStadium.getCgtype());
                bundle.putString("orderFlow", mStadium.getOrderFlow());
                bundle.putString("isRefund", mStadium.getIsRefund());
                bundle.putString("sport", mProject_list.get(position).getXmName());
                bundle.putString("isUseQuan", mStadium.getIsUseQuan());
                bundle.putString("quanIndex", mStadium.getQuanIndex());
                bundle.putString("ballSportCode", mStadium.getBallSportCode());
                Log.e("quanIndex",mStadium.getQuanIndex()+"--1");
                mContent.setArguments(bundle);
                // replace removes whatever fragment the container held before adding the new one.
                mFragmentManager.beginTransaction().replace(R.id.stadium_fragment, mContent).commit();
            }
        });


        /**
         * 设置图片改变监听
         */
        mStadium_detail_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Counter shows position+1 over the total, with the total greyed; e.g. selecting
                // the third of five images reads 3/5.
                mLaunch_tv.setText(Html.fromHtml(position + 1 + "" + "<font color=\"#A0A0A0\">" + "/" + mListicon.size() + "</font>"));
                pager_position = position;
            }
        });


        /**
         * 设施item点击事件
         */
        mFacilities_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mFacilitiesList is only created when the facility string is non-empty, which is
                // also the only case where the grid has items to tap.
                InterestBean mInterestBean = mFacilitiesList.get(position);
                if (mInterestBean.getTitle().equals("沐浴")) {
                } else if (mInterestBean.getTitle().equals("储物柜")) {
                } else if (mInterestBean.getTitle().equals("小卖部")) {
                } else if (mInterestBean.getTitle().equals("空调")) {
                } else if (mInterestBean.getTitle().equals("WIFI")) {
                } else if (mInterestBean.getTitle().equals("停车场")) {
                } else if (mInterestBean.getTitle().equals("休息室")) {
                } else if (mInterestBean.getTitle().equals("茶水间")) {
                } else if (mInterestBean.getTitle().equals("餐饮")) {
                }
            }
        });

        //场馆简介点击事件
        moreStadiumInfoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the description screen keyed by cgId; the question_ll case in onClick
                // starts the same screen.
                Intent intent = new Intent(StadiumDetailActivity2.this, StadiumDetailMoreActivity2.class);
                intent.putExtra("cgId", cgId);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Dispatches activity-level clicks by view id; the booking tabs, map and phone cases need
        // the venue data and return early without it.
        switch (v.getId()) {
            case R.id.sciv:
                // cgCollection decides between adding and cancelling from the tag set on mSciv.
                cgCollection();
                break;
            case R.id.backiv:
                finish();
                break;
            case R.id.stadium_notice_tv:
                Intent mIntent = new Intent(StadiumDetailActivity2.this, StadiumNoticeActivity.class);
                // Before the detail reply arrives the title is empty rather than the venue name
                // plus the notice suffix.
                mIntent.putExtra("title", (mStadium != null ? mStadium.getName() + "公告" : ""));
                mIntent.putExtra("content", (mNoticeContent != null ? mNoticeContent : ""));
                startActivity(mIntent);
                break;
            //地址点击事件
            case R.id.address_tv:
                // The map screen needs address and coordinates from the venue, so the tap does
                // nothing until they load.
                if (mStadium == null)
                    return;
                Intent intent = new Intent(StadiumDetailActivity2.this, StadiumMapActivity.class);
                intent.putExtra("address", mStadium.getAddress());
                intent.putExtra("name", mStadium.getName());
                intent.putExtra("phone", mStadium.getPhone());
                intent.putExtra("lon", mStadium.getLon());
                intent.putExtra("lat", mStadium.getLat());
                startActivity(intent);
                break;
            case R.id.question_ll:
                Intent intent1 = new Intent(StadiumDetailActivity2.this, StadiumDetailMoreActivity2.class);
                intent1.putExtra("cgId", cgId);
                startActivity(intent1);
                break;


            //预定场馆点击事件
            case R.id.book_stadium_ll:
                // The adapter is created in setStadiumInfo; a tap before that is ignored.
                if (hListViewAdapter2 == null) {
                    return;
                }
                // Clears both tabs' highlight, then highlights this one.
                cleartStyle1();
                mBook_stadium_iv.setVisibility(View.VISIBLE);//下划线
                mBook_stadium_tv.setTextColor(Color.parseColor("#01B8FC"));
                booking = "Y";
                // Swap the shown projects for the venue-booking list and reselect the first item.
                mProject_list.clear();
                mProject_list.addAll(mStadiumProject_list);
                hListViewAdapter2.setSelectIndex(0);//设置列表点击位置
                hListViewAdapter2.notifyDataSetChanged();
                // With no venue-bookable project the fragment already in the container is left as
                // it was.
                if (mStadiumProject_list.size() > 0) {
                    showStadiumTime(mStadiumProject_list.get(0).getXmBm(), mStadiumProject_list.get(0).getXmName());
                }
                break;
            //预定门票点击事件
            case R.id.book_ticket_ll:
                if (hListViewAdapter2 == null) {
                    return;
                }
                cleartStyle1();
                mBook_ticket_iv.setVisibility(View.VISIBLE);
                mBook_ticket_tv.setTextColor(Color.parseColor("#01B8FC"));
                // Ticket mode mirrors the venue tab, using the ticket list instead.
                booking = "N";
                mProject_list.clear();
                mProject_list.addAll(mTicketProject_list);
                hListViewAdapter2.setSelectIndex(0);//设置列表点击位置
                hListViewAdapter2.notifyDataSetChanged();
                if (mTicketProject_list.size() > 0) {
                    showStadiumTime(mTicketProject_list.get(0).getXmBm(), mTicketProject_list.get(0).getXmName());
                }
                break;


            //设置弹出框
            case R.id.search_ll:
                // Inflates the overflow menu and wires its items before showing it below the
                // search area.
                View view1 = LayoutInflater.from(this).inflate(R.layout.popup_window, null);
                RelativeLayout popup_home_ll = (RelativeLayout) view1.findViewById(R.id.popup_home_ll);
                RelativeLayout popup_search_ll = (RelativeLayout) view1.findViewById(R.id.popup_search_ll);
                RelativeLayout popup_personal_ll = (RelativeLayout) view1.findViewById(R.id.popup_personal_ll);
                RelativeLayout popup_share_ll = (RelativeLayout) view1.findViewById(R.id.popup_share_ll);
                RelativeLayout popup_course_ll = (RelativeLayout) view1.findViewById(R.id.popup_course_ll);
                //提建议
                RelativeLayout advise_rl = (RelativeLayout) view1.findViewById(R.id.advise_rl);

                // The course entry is hidden only when a city is stored and it does not contain a
                // particular city name; an empty city keeps it visible.
                String cityChoose = PreferencesUtils.getString(this, "locationcity");
                if (!TextUtils.isEmpty(cityChoose) && (!cityChoose.contains("广州"))) {
                    popup_course_ll.setVisibility(View.GONE);
                } else {
                    popup_course_ll.setVisibility(View.VISIBLE);
                }
                popup_share_ll.setVisibility(View.VISIBLE);
                /**
                 * 提建议
                 */
                advise_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Advice needs a login: with no stored user id the user is sent to the
                        // login screen instead.
                        mPopupwinow.dismiss();
                        MobclickAgent.onEvent(StadiumDetailActivity2.this, "traise_suggestion");
                        userId = PreferencesUtils.getString(StadiumDetailActivity2.this, "resourceId");
                        if (TextUtils.isEmpty(userId)) {
                            ToastUtils.show(StadiumDetailActivity2.this, "您未登录，请先登录！");
                            OpenActivity(LoginActivity2.class);
                        } else {
                            Intent intent = new Intent(StadiumDetailActivity2.this, StadiumAdviseActivity.class);
                            intent.putExtra("cgId", cgId);
                            startActivity(intent);
                        }

                    }
                });

                /**
                 * 首页
                 */
                popup_home_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopupwinow.dismiss();
                        // Tells the main screen which tab to open through a broadcast, then starts
                        // MainActivity after a 1000 ms delay, so the broadcast goes out first.
                        Intent intent = new Intent();
                        intent.putExtra("data", "is_open_home");
                        intent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
                        sendBroadcast(intent);

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Intent intent = new Intent(StadiumDetailActivity2.this, MainActivity.class);
                                startActivity(intent);
                            }
                        }, 1000);
                    }
                });

                /**
                 * 课程
                 */
                popup_course_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopupwinow.dismiss();
                        // Same pattern as the home entry, with the course flag as the data value.
                        Intent intent = new Intent();
                        intent.putExtra("data", "is_open_course");
                        intent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
                        sendBroadcast(intent);

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Intent intent = new Intent(StadiumDetailActivity2.this, MainActivity.class);
                                startActivity(intent);
                            }
                        }, 1000);
                    }
                });
                /**
                 * 分享
                 */
                popup_share_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopupwinow.dismiss();

                        // Opens a share board with three platforms plus two custom buttons, QR
                        // code and copy link; every choice is handled in the board callback below.
                        ShareBoardConfig config = new ShareBoardConfig();
                        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
                        config.setIndicatorVisibility(false);
                        new ShareAction(StadiumDetailActivity2.this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                                .setShareboardclickCallback(new ShareBoardlistener() {
                                    @Override
                                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                        // Nothing can be shared until the venue detail has loaded;
                                        // otherwise a toast says it is still being requested.
                                        if (mStadium != null) {
                                            String url, contentString;
                                            // The link format depends on the stored city: one city
                                            // gets a short link with only the resource id, others
                                            // get one carrying book type, id, code and type,
                                            // ending in an empty sport value.
                                            if (PreferencesUtils.getString(StadiumDetailActivity2.this, "locationcity").contains("佛山")) {
                                                url = "http://app.venue-booking.example/weixin/fs/views/site/detail.html?Id=" + mStadium.getResourceid();
                                            } else {
                                                url = "http://app.venue-booking.example/weixin/weChat/views/site/detail.html?book=" + mStadium.getBookType() + "&Id=" + mStadium.getResourceid() + "&code=" + mStadium.getCode() + "&type=" + mStadium.getCgtype() + "&sport=";

                                            }
                                            // Custom buttons are told apart by the keyword each
                                            // was given in addButton below.
                                            if (snsPlatform.mKeyword.equals("umeng_sharebutton_copy")) {
                                                final Intent intent = new Intent();
                                                intent.setClass(StadiumDetailActivity2.this, QRcodeActivity.class);
                                                // Passes the whole Court as an extra, so Court must
                                                // be Parcelable or Serializable for putExtra to
                                                // accept it.
                                                intent.putExtra("Stadium", mStadium);
                                                startActivity(intent);
                                            } else if (snsPlatform.mKeyword.equals("umeng_sharebutton_copyurl")) {
                                                //获取剪贴板管理器：
                                                ClipboardManager cm = (ClipboardManager) getSystemService(
                                                        Context.CLIPBOARD_SERVICE);
                                                //创建普通字符型ClipData
                                                ClipData mClipData = ClipData.newPlainText("text", url);
                                                //将ClipData内容放到系统剪贴板里。
                                                cm.setPrimaryClip(mClipData);
                                                ToastUtils.centerShow(StadiumDetailActivity2.this, "链接已成功拷贝");
                                            } else {
                                                // For SINA the link is appended to the invitation
                                                // text and shared with an image; other platforms get
                                                // a web card.
                                                if (snsPlatform.mPlatform == SHARE_MEDIA.SINA) {
                                                    contentString = "群体通邀请你预订" + mStadium.getName() + "的场地，1元订场，乐享运动，健康生活";
                                                    // Uses the logo URL unless it is empty or contains
                                                    // the text "null", otherwise the placeholder bitmap.
                                                    UMImage image = !TextUtils.isEmpty(mStadium.getCgLogo()) && (!mStadium.getCgLogo().contains("null")) ? new UMImage(StadiumDetailActivity2.this, mStadium.getCgLogo()) : new UMImage(StadiumDetailActivity2.this, mLoadingBitmap);
                                                    new ShareAction(StadiumDetailActivity2.this).withMedia(image).withText(contentString + url)
                                                            .setPlatform(share_media).setCallback(shareListener).share();
                                                } else {
                                                    UMWeb web = null;
                                                    String description = "群体通邀请你预订" + mStadium.getName() + "的场地，1元订场，乐享运动，健康生活";
                                                    String name = mStadium.getName();
                                                    UMImage image = !TextUtils.isEmpty(mStadium.getCgLogo()) && (!mStadium.getCgLogo().contains("null")) ? new UMImage(StadiumDetailActivity2.this, mStadium.getCgLogo()) : new UMImage(StadiumDetailActivity2.this, mLoadingBitmap);
                                                    web = new UMWeb(url);
                                                    // WEIXIN_CIRCLE gets the invitation sentence as
                                                    // title, other platforms the venue name; the
                                                    // sentence is always the description.
                                                    if (snsPlatform.mPlatform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                                        web.setTitle(description);
                                                    } else {
                                                        web.setTitle(name);
                                                    }
                                                    web.setDescription(description);//描述
                                                    web.setThumb(image); //缩略图
                                                    new ShareAction(StadiumDetailActivity2.this).withMedia(web).setPlatform(share_media).setCallback(shareListener).share();

                                                }

                                            }
                                        } else {
                                            ToastUtils.centerShow(StadiumDetailActivity2.this, "正在请求场馆详情数据...");
                                        }

                                    }
                                }).addButton("二维码", "umeng_sharebutton_copy", "umeng_socialize_copy", "umeng_socialize_copy")
                                .addButton("复制连接", "umeng_sharebutton_copyurl", "umeng_socialize_copyurl", "umeng_socialize_copyurl")
                                .open(config);
                    }
                });
                /**
                 * 搜索
                 */
                popup_search_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopupwinow.dismiss();
                        Intent mIntent = new Intent();
                        mIntent.setClass(StadiumDetailActivity2.this, SearchRecordActivity.class);
                        startActivity(mIntent);
                        // Search closes this screen after starting the search page.
                        finish();
                    }
                });

                /**
                 * 个人中心
                 */
                popup_personal_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopupwinow.dismiss();
                        Intent intent = new Intent();
                        intent.putExtra("data", "is_open_personfragment");
                        intent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
                        sendBroadcast(intent);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Intent intent = new Intent(StadiumDetailActivity2.this, MainActivity.class);
                                startActivity(intent);
                            }
                        }, 1000);
                    }
                });


                //创建弹框
                if (mPopupwinow == null) {
                    // Created once and reused; the true flag makes it focusable, and
                    // outside-touchable with a transparent background lets outside taps dismiss
                    // it.
                    mPopupwinow = new PopupWindow(view1, ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    mPopupwinow.setOutsideTouchable(true);
                    mPopupwinow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                }

                // Drops down anchored at the search area's lower-left corner with no offset.
                mPopupwinow.showAsDropDown(mSearchll, 0, 0);
                break;
            case R.id.stadium_phone_iv:
                if (mStadium == null) {
                    return;
                }
                // phones is only set when the venue phone string is non-empty; otherwise the tap
                // does nothing.
                if (phones != null) {
                    if (phones.length > 1) {
                        // Several numbers: list them in a bottom pop-up by reusing Project items,
                        // with each number stored as the name.
                        mProjectPopupWindow = new ListViewPopupWindow(this);
                        mProjectPopupWindow.setAddAdapter(new ListViewPopupWindow.AddAdapter() {

                            @Override
                            public void addAdapter(ListView view) {
                                try {
                                    List<Project> mProject_list2 = new ArrayList<Project>();
                                    for (int i = 0; i < phones.length; i++) {
                                        Project mProject = new Project();
                                        mProject.setXmName(phones[i]);
                                        mProject_list2.add(mProject);
                                    }
                                    view.setAdapter(new ProjectAdapter(StadiumDetailActivity2.this, mProject_list2));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        mProjectPopupWindow.setItemClick(new ListViewPopupWindow.ItemClick() {

                            @Override
                            public void setOnItemClick(AdapterView<?> parent, View view, int position, long id) {
                                mProjectPopupWindow.dimissPopupwindow();
                                // The tapped row's Project carries the number in its name field.
                                Project mProject = (Project) parent.getItemAtPosition(position);
                                if (mProject != null) {
                                    // ACTION_DIAL only opens the dialer with the number filled in,
                                    // and it is started only if some app can handle it.
                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    intent.setData(Uri.parse("tel:" + mProject.getXmName()));
                                    if (intent.resolveActivity(getPackageManager()) != null) {
                                        startActivity(intent);
                                    }
                                }
                            }
                        });

                        mProjectPopupWindow.setShowCancel(0);
                        mProjectPopupWindow.setAnimationStyle(R.style.anim_popup_dir);
                        mProjectPopupWindow.setPopupWindowBackground();
                        mProjectPopupWindow.show(mParent_ll, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, -1, -1);

                    } else {
                        // A single number dials directly after trimming surrounding spaces.
                        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                        dialIntent.setData(Uri.parse("tel:" + phones[0].trim()));
                        if (dialIntent.resolveActivity(getPackageManager()) != null) {
                            startActivity(dialIntent);
                        }
                    }
                }
                break;

            default:
                break;
        }

    }


    /**
     * Called from the detail callback once mStadium is set: starts the favourite check, parses
     * projects into the two tab lists, chooses the starting tab and project, creates the project
     * adapter, then fills badges, contacts, facilities, bulletin and coupons.
     */
    private void setStadiumInfo() {
        //场馆信息
        userId = PreferencesUtils.getString(StadiumDetailActivity2.this, "resourceId");
        // The favourite check runs in the background; its callback marks mSciv when this venue is
        // among the user's favourites.
        queryStadiumAll(userId, cgId);

        // The corner badge is touched only when the flag is present: "1" shows it, other values
        // hide it, and an empty flag leaves the layout default.
        String isShowTag = mStadium.getIsShowTag();
        if (!TextUtils.isEmpty(isShowTag)) {
            if ("1".equals(isShowTag)) {
                mActivity_cornermark_iv.setVisibility(View.VISIBLE);
            } else {
                mActivity_cornermark_iv.setVisibility(View.GONE);
            }
        }

        //场馆项目显示
        String AppProjectCode = mStadium.getAppProjectCode();
        // The code string is entries split by "_", each with at least five comma fields: venue
        // flag, ticket flag, project code, id, name. E.g. "Y,N,A1,7,Badminton_N,Y,B2,8,Swim" puts
        // A1 in the venue list and B2 in the ticket list.
        if (!TextUtils.isEmpty(AppProjectCode)) {
            mFrameLayout.setVisibility(View.VISIBLE);
            mProject_listview.setVisibility(View.VISIBLE);
            //解析
            try {
                String[] ProjectCodes = AppProjectCode.split("_");
                if (ProjectCodes != null || ProjectCodes.length > 0) {
                    for (int i = 0, len = ProjectCodes.length; i < len; i++) {
                        if (!TextUtils.isEmpty(ProjectCodes[i])) {
                            String[] projectinfo = ProjectCodes[i].split(",");
                            // Entries with fewer than five fields are skipped.
                            if (projectinfo == null || 5 > projectinfo.length)
                                continue;
                            Project mProject = new Project();
                            mProject.setXmBm(projectinfo[2]);
                            mProject.setXmName(projectinfo[4]);
                            mProject.setXmId(projectinfo[3]);
                            // The same Project object goes into both lists when both flags are
                            // "Y", compared without regard to case.
                            if ("Y".equalsIgnoreCase(projectinfo[0])) {
                                mStadiumProject_list.add(mProject);
                            }
                            if ("Y".equalsIgnoreCase(projectinfo[1])) {
                                mTicketProject_list.add(mProject);
                            }

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // No project code: hide both the time area and the project strip.
            mFrameLayout.setVisibility(View.GONE);//预定时间片段
            mProject_listview.setVisibility(View.GONE);//场馆项目
        }

        // bookType "1" is venue only, "3" is venue and ticket, "2" is ticket only; any other value
        // leaves booking unset and shows no fragment.
        String bookType = mStadium.getBookType();
        //传递项目过来
        String sportCodeTag = (String) getIntent().getExtras().get("sportCodeTag");
        String sportNameTag = (String) getIntent().getExtras().get("sportNameTag");
        String sportCode = sportCodeTag;
        String sportName = sportNameTag;
        if ("1".equals(bookType) || "3".equals(bookType)) {
            if ("1".equals(bookType)) {//只可订场
                mBook_ticket_ll.setVisibility(View.GONE);
                mBook_stadium_ll.setEnabled(false);
                mBooktype_line_ll.setVisibility(View.GONE);
                mBooktype_ll.setVisibility(View.GONE);
            } else {//可订场,可订次
                mBooktype_line_ll.setVisibility(View.VISIBLE);
                mBooktype_ll.setVisibility(View.VISIBLE);
                mTicket_tip_tv.setText("备注:门票进场须一人一票，场地由场馆安排");
            }

            // With no preselected sport, default to the first venue project; if that list is
            // empty, sportCode stays null.
            if (TextUtils.isEmpty(sportCodeTag)) {
                if (mStadiumProject_list.size() > 0) {
                    // 场馆默认排第一个是选中的项目
                    sportCode = mStadiumProject_list.get(0).getXmBm();
                    sportName = mStadiumProject_list.get(0).getXmName();
                }
            } else {
                // A preselected sport is kept only if its name matches a project here; otherwise
                // the first project replaces it. E.g. tag "Tennis" with list [Badminton, Swim]
                // becomes Badminton.
                if (!isHaveProject(sportNameTag, mStadiumProject_list) && mStadiumProject_list.size() > 0) {  // 由运动首页进入如果运动项目不支持默认第一个
                    sportCode = mStadiumProject_list.get(0).getXmBm();
                    sportName = mStadiumProject_list.get(0).getXmName();
                }
            }
            // booking must be set before showStadiumTime, which copies it into the fragment
            // arguments.
            booking = "Y";
            showStadiumTime(sportCode, sportName);
            mProject_list.addAll(mStadiumProject_list);
        } else if ("2".equals(bookType)) {
            // Ticket only: hide the venue tab and keep the ticket tab highlighted and disabled.
            mBook_stadium_ll.setVisibility(View.GONE);
            mBook_ticket_ll.setEnabled(false);
            mBook_ticket_iv.setVisibility(View.VISIBLE);
            //预定门票
            mBook_ticket_tv.setTextColor(Color.parseColor("#01B8FC"));
            mBook_stadium_tv.setTextColor(Color.parseColor("#A0A0A0"));
            // 预定场馆下划线
            mBook_stadium_iv.setVisibility(View.INVISIBLE);
            mBooktype_line_ll.setVisibility(View.GONE);
            mBooktype_ll.setVisibility(View.GONE);
            if (TextUtils.isEmpty(sportCodeTag)) {
                if (mTicketProject_list.size() > 0) {
                    sportCode = mTicketProject_list.get(0).getXmBm();
                    sportName = mTicketProject_list.get(0).getXmName();
                }
            } else {
                if (!isHaveProject(sportNameTag, mTicketProject_list) && mTicketProject_list.size() > 0) {  // 由运动首页进入如果运动项目不支持默认第一个
                    sportCode = mTicketProject_list.get(0).getXmBm();
                    sportName = mTicketProject_list.get(0).getXmName();
                }
            }
            booking = "N";
            showStadiumTime(sportCode, sportName);
            mProject_list.addAll(mTicketProject_list);
            mTicket_tip_tv.setText("备注:门票进场须一人一票，场地由场馆安排");
        }
        // Final visibility of the time area: only a published venue whose order-show flag is not
        // "Y" shows the slots, otherwise the not-bookable label shows; this overrides the
        // visibility set from the project code above.
        if ("Y".equalsIgnoreCase(mStadium.getIsPublish())) {
           if("Y".equalsIgnoreCase(mStadium.getIsOrderShow())){
               mFrameLayout.setVisibility(View.GONE);//预定时间片段
               isPublishTv.setVisibility(View.VISIBLE);
           }else{
               mFrameLayout.setVisibility(View.VISIBLE);//预定时间片段
               isPublishTv.setVisibility(View.GONE);
           }
        }else{
            mFrameLayout.setVisibility(View.GONE);//预定时间片段
            isPublishTv.setVisibility(View.VISIBLE);
        }


        /**
         * 项目
         */
        hListViewAdapter2 = new HorizontalListViewAdapter4(getApplicationContext(), mProject_list, sportCode);
        mProject_listview.setAdapter(hListViewAdapter2);

        //场馆名称
        mNametv.setText(mStadium.getName());  //顶部名称
        mCg_name_tv.setText(mStadium.getName()); //头部名称

        //地址
        String address = mStadium.getAddress();
        // The address row is shown only when the address is non-empty.
        if (!TextUtils.isEmpty(address)) {
            mAddress_tv.setText(address);
            mAddress_tv.setVisibility(View.VISIBLE);
        }

        //电话号码
        String phone = mStadium.getPhone();
        if (!TextUtils.isEmpty(phone)) {
            // Splits on any listed ASCII or full-width punctuation or on a Latin letter, so
            // "12345678,87654321" yields two numbers while a space-separated pair stays one entry.
            phones = phone.split("[`~!@#$%^&*()+=|{}':;',//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|[a-zA-Z]");
            if (phones != null) {
                if (phones.length > 0) {
                    mStadium_phone_iv.setVisibility(View.VISIBLE);
                    mStadium_phone_iv.setText(phones[0]);
                }
            }
        }

        //cgtype场馆类型
        String cgtype = mStadium.getCgtype();
        if (!TextUtils.isEmpty(cgtype)) {
            // cgtype "1" shows the type badge; other or missing values hide it.
            if (cgtype.equals("1")) {
                mCgtype.setVisibility(View.VISIBLE);
            } else {
                mCgtype.setVisibility(View.GONE);
            }
        } else {
            mCgtype.setVisibility(View.GONE);
        }


        //是否有aed
        if ("Y".equals(mStadium.getIsAed())) {
            cg_is_aed.setVisibility(View.VISIBLE);
        } else {
            cg_is_aed.setVisibility(View.GONE);
        }
        //是否推荐
        if ("Y".equalsIgnoreCase(mStadium.getIsRecommend())) {
            mCgrecommend.setVisibility(View.VISIBLE);
        } else {
            mCgrecommend.setVisibility(View.GONE);
        }

        //是否优惠
        if (1 == mStadium.getIsDiscount()) {
            mcgIsDiscount.setVisibility(View.VISIBLE);
        } else {
            mcgIsDiscount.setVisibility(View.GONE);
        }

        //退票标识
        String isRefund = mStadium.getIsRefund();
        if (!TextUtils.isEmpty(isRefund)) {
            if ("Y".equals(isRefund)) {
                mRefund_iv.setVisibility(View.VISIBLE);
            } else {
                mRefund_iv.setVisibility(View.GONE);
            }
        } else {
            mRefund_iv.setVisibility(View.GONE);
        }
        //评分
        String score = mStadium.getScore();
        if (!TextUtils.isEmpty(score)) {
            mMyRatingBar.setVisibility(View.VISIBLE);
            // Float.parseFloat throws on a non-numeric score; the detail callback's catch then
            // stops the rest of this method and setLauncher.
            mMyRatingBar.setStarRating(Float.parseFloat(score));
            mMyRatingBar.setIsIndicator(true);
        }

        //设备
        String factyInfo = mStadium.getFactyInfo();
        if (!TextUtils.isEmpty(factyInfo)) {
            mFacilities_ll.setVisibility(View.VISIBLE);
            // Facility string is comma-separated id_title entries, e.g. "001_WIFI,008_Lockers"; an
            // entry without an underscore makes factyinfo[1] throw.
            String[] factyInfos = factyInfo.split(",");
            if (factyInfos != null) {
                if (factyInfos.length > 0) {
                    mFacilitiesList = new ArrayList<InterestBean>();
                    /* 设置图片，文字数据*/
                    for (int i = 0, len = factyInfos.length; i < len; i++) {
                        String[] factyinfo = factyInfos[i].split("_");
                        InterestBean mFacilities = new InterestBean();
                        mFacilities.setId(factyinfo[0]);
                        mFacilities.setTitle(factyinfo[1]);
                        // Known ids 001 to 011 each pick a bundled icon; any other id leaves the
                        // bitmap unset.
                        if ("001".equals(factyinfo[0])) {
                            mFacilities.setBitMap(BitmapFactory.decodeResource(this.getResources(), R.drawable.cg_wifi));
                        } else if ("002".equals(factyinfo[0])) {
                            mFacilities.setBitMap(BitmapFactory.decodeResource(this.getResources(), R.drawable.toilet));
                        } else if ("003".equals(factyinfo[0])) {
                            mFacilities.setBitMap(BitmapFactory.decodeResource(this.getResources(), R.drawable.cg_bath));
                        } else if ("004".equals(factyinfo[0])) {
                            mFacilities.setBitMap(BitmapFactory.decodeResource(this.getResources(), R.drawable.cg_shopping));
                        } else if ("005".equals(factyinfo[0])) {
                            mFacilities.setBitMap(BitmapFactory.decodeResource(this.getResources(), R.drawable.cg_park));
                        } else if ("006".equals(factyinfo[0])) {
                            mFacilities.setBitMap(BitmapFactory.decodeResource(this.getResources(), R.drawable.lesson));
                        } else if ("007".equals(factyinfo[0])) {
                            mFacilities.setBitMap(BitmapFactory.decodeResource(this.getResources(), R.drawable.cg_food));
                        } else if ("008".equals(factyinfo[0])) {
                            mFacilities.setBitMap(BitmapFactory.decodeResource(this.getResources(), R.drawable.cg_locker));
                        } else if ("009".equals(factyinfo[0])) {
                            mFacilities.setBitMap(BitmapFactory.decodeResource(this.getResources(), R.drawable.cg_air));
                        } else if ("010".equals(factyinfo[0])) {
                            mFacilities.setBitMap(BitmapFactory.decodeResource(this.getResources(), R.drawable.cg_restroom));
                        } else if ("011".equals(factyinfo[0])) {
                            mFacilities.setBitMap(BitmapFactory.decodeResource(this.getResources(), R.drawable.cg_tea));
                        }

                        mFacilitiesList.add(mFacilities);
                    }

                    mFacilitiesAdapter = new FacilitiesAdapter(this, mFacilitiesList);
                    mFacilities_gridview.setAdapter(mFacilitiesAdapter);
                }
            }
        }


        //场馆介绍
        if (!TextUtils.isEmpty(mStadium.getBusinessHours())){
            // Business-hours text is rendered as HTML in the bulletin area and scrolls within its
            // own view.
            findViewById(R.id.stadium_bulletin_sv).setVisibility(View.VISIBLE);
            stadium_bulletin_tv.setVisibility(View.VISIBLE);
            stadium_bulletin_tv.setMovementMethod(new ScrollingMovementMethod());
            stadium_bulletin_tv.setText(Html.fromHtml(mStadium.getBusinessHours()));


        }


        //---------------活动显示-------------------
        showCoupon();
    }

    //显示活动
    private void showCoupon() {
        // QuanShow holds groups split by "|", each "name_coupon1,coupon2,...". Only the first
        // group's first two coupons show inline; e.g. "Spring_10 off,20 off,30 off|Summer_5 off"
        // shows "10 off" and "20 off", and tapping the row lists every group.
        if (!TextUtils.isEmpty(mStadium.getQuanShow())) {
            final String[] quan = mStadium.getQuanShow().split("\\|");
            if (quan.length > 0) {
                // 只用第一组券显示摘要
                String[] cou = quan[0].split("_");
                // A first group without exactly one underscore shows nothing and leaves the row
                // hidden.
                if (cou.length == 2) {
                    String[] coupon = cou[1].split(",");
                    if (coupon.length > 0) {
                        TextView tv = (TextView) findViewById(R.id.tv_coupon1);
                        tv.setText(coupon[0]);
                        tv.setVisibility(View.VISIBLE);
                        if (coupon.length > 1) {
                            tv = (TextView) findViewById(R.id.tv_coupon2);
                            tv.setText(coupon[1]);
                            tv.setVisibility(View.VISIBLE);
                        }
                        show_coupon_ll.setVisibility(View.VISIBLE);
                        show_coupon_ll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                List<CouponData> list = new ArrayList<>();
                                // Empty groups, e.g. from "a||b", are skipped; a group without a
                                // coupon part still appears with just its name.
                                for (String q : quan) {
                                    if (!TextUtils.isEmpty(q)) {
                                        CouponData data = new CouponData();
                                        String[] cou = q.split("_");
                                        data.setName(cou[0]);

                                        String couponList = cou.length > 1 ? cou[1] : "";
                                        if (!TextUtils.isEmpty(couponList)) {
                                            data.setCouponList(Arrays.asList(couponList.split(",")));
                                        }
                                        list.add(data);
                                    }
                                }
                                SelStadiumTools.showCouponDialog(v.getContext(), list);
                            }
                        });
                    }

                }
            }
        }
    }


    //判断是否有相同的
    public boolean isHaveProject(String sportName, List<Project> projects) {
        // Linear scan for an exact name match; sportName must be non-null, and an empty list
        // returns false.
        boolean isHave = false;
        for (int i = 0; i < projects.size(); i++) {
            if (sportName.equals(projects.get(i).getXmName())) {
                isHave = true;
                break;
            }
        }
        return

                isHave;
    }

    @Override
    protected void onDestroy() {
        // Cleanup mirrors setup: the receiver registered in initData is removed and the share API
        // released before the base class is destroyed.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (receiveBroadCast != null) {
            unregisterReceiver(receiveBroadCast);
        }
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears a progress dialog that may still be open, for example from a share started before
        // leaving this screen.
        DismissProgressDialog();
    }

    /**
     * onPause 中提交标示，参数userId
     */

    @Override
    protected void onPause() {
        super.onPause();
        // A visit is reported on every pause until a reply sets mReturnCode; later pauses send
        // nothing.
        if (TextUtils.isEmpty(mReturnCode)) {
            submitVisitInfo();
        }
    }

    /**
     * Resets both tabs to grey with hidden underlines; callers then highlight the chosen tab.
     */
    public void cleartStyle1() {
        //预定场馆
        mBook_stadium_tv.setTextColor(Color.parseColor("#A0A0A0"));
        //预定门票
        mBook_ticket_tv.setTextColor(Color.parseColor("#A0A0A0"));
        // 预定场馆下划线
        mBook_stadium_iv.setVisibility(View.INVISIBLE);
        //预定门票下划线
        mBook_ticket_iv.setVisibility(View.INVISIBLE);
    }

    /**
     * 更新图片
     */
    private void setLauncher() {
        // Builds the header carousel from the comma-separated image list: each image becomes a
        // pager page loaded by Picasso and opens a full-screen viewer at its index; with no images
        // the placeholder stays.
        String cgDetailImages = mStadium.getCgDetailImages();
        if (!TextUtils.isEmpty(cgDetailImages)) {
            String[] images = cgDetailImages.split(",");
            if (images != null) {
                if (images.length > 0) {
                    mLaunch_tv.setVisibility(View.VISIBLE);  //头部文字
                    mLaunch_iv.setVisibility(View.GONE);
                    ImageView image = null;
                    final ArrayList<Image> images_ = new ArrayList<Image>();
                    for (int i = 0, len = images.length; i < len; i++) {
                        image = new ImageView(this);
                        image.setLayoutParams(new LinearLayout.LayoutParams(width, width / 2));
                        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // The tag holds the index that tells the viewer which image to open first.
                        image.setTag(i);
                        // Backslashes become forward slashes, e.g. img\a.jpg becomes img/a.jpg.
                        String ig = images[i].replaceAll("\\\\", "/");

                        Image myImage = new Image();
                        myImage.setImagePath(ig);
                        images_.add(myImage);

                        Picasso.with(this).load(ig).placeholder(R.drawable.loading).error(R.drawable.loading).into(image);
                        image.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(StadiumDetailActivity2.this, ImagePagerActivity.class);
                                // Every page shares the same images_ list, which is complete
                                // before any page can be tapped.
                                intent.putExtra("image_urls", images_);
                                // 图片的url地址数组
                                intent.putExtra("image_index", (Integer) v.getTag()); // 当前点击的图片索引位置
                                StadiumDetailActivity2.this.startActivity(intent);

                            }
                        });
                        mListicon.add(image);

                    }
                    mSportNewsPagerAdapter.notifyDataSetChanged();
                    // The counter appears only for two or more images; e.g. 4 images start at
                    // "1/4".
                    if (mListicon.size() > 1) {
                        mLaunch_tv.setText(Html.fromHtml("1" + "<font color=\"#A0A0A0\">" + "/" + mListicon.size() + "</font>"));
                    } else {
                        mLaunch_tv.setVisibility(View.GONE);
                    }
                } else {
                    mLaunch_iv.setImageBitmap(mLoadingBitmap);
                    mLaunch_tv.setVisibility(View.GONE);
                }
            }
        } else {
            mStadium.getCgLogo();
            mLaunch_tv.setVisibility(View.GONE);
            mLaunch_iv.setImageBitmap(mLoadingBitmap);
        }
    }

    /**
     * 获取场馆详情信息
     *
     * @param cgId
     */
    private void queryDeatilStadium(String cgId) {
        // The endpoint is the stored "stadiumDetail" URL, or, failing that, is derived from the
        // stored list URL by swapping the path; the favourite, cancel and visit requests use the
        // same fallback.
        CellComAjaxParams params = new CellComAjaxParams();
        String queryDeatilStadium = PreferencesUtils.getString(StadiumDetailActivity2.this, "stadiumDetail");
        if (TextUtils.isEmpty(queryDeatilStadium)) {
            String queryStadiumAll = PreferencesUtils.getString(StadiumDetailActivity2.this, "queryStadiumAll");
            // E.g. a stored URL ending in androidstadium/queryStadiumAll becomes one ending in
            // androidstadium/stadiumDetail.
            queryDeatilStadium = queryStadiumAll.replace("androidstadium/queryStadiumAll", "androidstadium/stadiumDetail");
        }
        params.put("cgId", cgId);
        HttpHelper.getInstances(this).send(queryDeatilStadium, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            public void onSuccess(CellComAjaxResult mAjaxResult) {
                if (TextUtils.isEmpty(mAjaxResult.getResult())) {
                    ToastUtils.show(StadiumDetailActivity2.this, "场馆信息获取失败");
                    return;
                }
                try {
                    JSONArray mJsonArray = new JSONArray(mAjaxResult.getResult());
                    if (mJsonArray.length() > 0) {
                        // Only the first element is used; mStadium must be set before both render
                        // calls, since both read it.
                        mStadium = new Court(mJsonArray.getJSONObject(0).toString());
                        setStadiumInfo();
                        setLauncher();//显示头部图片
                    } else {
                        ToastUtils.show(StadiumDetailActivity2.this, "场馆信息获取失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Tag "1" means already favourited, so a tap cancels; any other tag, including none, adds
     * after a login check, while cancelling skips that check.
     */
    protected void cgCollection() {
        String userId = PreferencesUtils.getString(StadiumDetailActivity2.this, "resourceId");
        // The tag is set to "1" by a successful add or by the favourite check, and to "0" by a
        // successful cancel.
        if ("1".equals(mSciv.getTag())) {
            cancelStadium(userId, mStadium.getResourceid());
        } else {
            if (TextUtils.isEmpty(userId)) {
                ToastUtils.show(this, "您未登录，请先登录！");
                this.OpenActivity(LoginActivity2.class);
            } else {
                CellComAjaxParams params = new CellComAjaxParams();
                String saveCgCollectionURL = PreferencesUtils.getString(StadiumDetailActivity2.this, "saveCgCollection");
                if (TextUtils.isEmpty(saveCgCollectionURL)) {
                    String queryStadiumAll = PreferencesUtils.getString(StadiumDetailActivity2.this, "queryStadiumAll");
                    saveCgCollectionURL = queryStadiumAll.replace("androidstadium/queryStadiumAll", "androidcomment/saveCgCollection");
                }
                params.put("userId", userId);
                params.put("cgId", cgId);
                HttpHelper.getInstances(this).send(saveCgCollectionURL, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    public void onSuccess(CellComAjaxResult mAjaxResult) {
                        if (TextUtils.isEmpty(mAjaxResult.getResult())) {
                            ToastUtils.show(StadiumDetailActivity2.this, "系统繁忙，请稍后再试");
                            return;
                        }
                        // Only a reply of "0" counts as success; any other non-empty reply changes
                        // nothing and shows nothing.
                        if ("0".equals(mAjaxResult.getResult())) {  // 添加收藏成功
                            ToastUtils.showShort(StadiumDetailActivity2.this, "添加收藏成功");
                            mSciv.setBackgroundResource(R.drawable.main_right_sc2);
                            mSciv.setTag("1");
                            updateQttMainActivity();
                        }
                    }
                });
            }
        }
    }

    //发出意想更新MainActivity的广播
    private void updateQttMainActivity() {
        // Broadcast to the main screen with the flag value is_updata_StadiumFragment after a
        // favourite change.
        Intent intent = new Intent();
        intent.putExtra("data", "is_updata_StadiumFragment");
        intent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
        sendBroadcast(intent);
    }


    private void showStadiumTime(String sportCode, String sportName) {
        // Builds a fresh StadiumFragment from the venue and booking values and swaps it in; needs
        // mStadium and booking set. An empty sportCode falls back to the first item of
        // mProject_list, and with that list empty the fragment gets no sport.
        final StadiumFragment mContent = new StadiumFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cgCode", mStadium.getCode()); //场馆标识
        bundle.putString("booking", booking);  // 预定类型 Y、N
        bundle.putString("bookType", mStadium.getBookType());
        if (!TextUtils.isEmpty(sportCode)) {
            bundle.putString("sportCode", sportCode);
            bundle.putString("sport", sportName);
        } else {
            if (mProject_list.size() > 0) {
                bundle.putString("sportCode", mProject_list.get(0).getXmBm());
                bundle.putString("sport", mProject_list.get(0).getXmName());
            }
        }
        bundle.putString("cgCode", mStadium.getCode());
        bundle.putString("project", mStadium.getAppProjectCode());
        bundle.putString("name", mStadium.getName());
        bundle.putString("address", mStadium.getAddress());
        bundle.putString("resourceid", mStadium.getResourceid());  //场馆id
        bundle.putString("cgtype", mStadium.getCgtype());
        bundle.putString("isRefund", mStadium.getIsRefund());
        bundle.putString("orderFlow", mStadium.getOrderFlow());
        bundle.putString("isrealname", mStadium.getIsrealname());  // Y需要验证
        bundle.putString("isUseQuan", mStadium.getIsUseQuan());
        bundle.putString("quanIndex", mStadium.getQuanIndex());
        bundle.putString("ballSportCode", mStadium.getBallSportCode());
        mContent.setArguments(bundle);
        // Replacing keeps at most one fragment in the container.
        mFragmentManager.beginTransaction().replace(R.id.stadium_fragment, mContent).commit();

    }

    /**
     * @param userId
     * @param stadiumId
     */
    private void queryStadiumAll(String userId, String stadiumId) {
        //APP_BASE_URL/androidcomment/queryCollectionStadium
        CellComAjaxParams params = new CellComAjaxParams();
        // Fetches the user's favourites and marks mSciv when this venue's resource id is among
        // them; the reply is a JSON array whose objects each have a "data" field holding a Stadium
        // array as JSON text.
        String queryCollectionStadium = PreferencesUtils.getString(StadiumDetailActivity2.this, "queryCollectionStadium");
        if (TextUtils.isEmpty(queryCollectionStadium)) {
            String queryStadiumAll = PreferencesUtils.getString(StadiumDetailActivity2.this, "queryStadiumAll");
            queryCollectionStadium = queryStadiumAll.replace("androidstadium/queryStadiumAll", "androidcomment/queryCollectionStadium");
        }
        params.put("userId", userId);
        params.put("stadiumId", stadiumId);
        HttpHelper.getInstances(this).send(queryCollectionStadium, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            public void onSuccess(CellComAjaxResult mAjaxResult) {
                if (TextUtils.isEmpty(mAjaxResult.getResult())) return;
                try {
                    JSONArray mJSONArray = new JSONArray(mAjaxResult.getResult());
                    JSONObject mJSONObject = null;
                    List<Stadium> mStadiumList = null;
                    String data = null;
                    for (int i = 0, len = mJSONArray.length(); i < len; i++) {
                        mJSONObject = mJSONArray.getJSONObject(i);
                        // Each "data" string is fed back into the result object so read can parse
                        // it as a Stadium array with Gson.
                        data = mJSONObject.getString("data");
                        mStadiumList = new ArrayList<Stadium>();
                        if (!TextUtils.isEmpty(data)) {
                            mAjaxResult.setResult(data);
                            mStadiumList.addAll(Arrays.asList(mAjaxResult.read(Stadium[].class, CellComAjaxResult.ParseType.GSON)));
                        }
                        for (Stadium stadium : mStadiumList) {
                            // Stops at the first match; with no match mSciv keeps its layout
                            // default and no tag, so the next tap adds.
                            if (mStadium.getResourceid().equals(stadium.getResourceid())) {
                                mSciv.setTag("1");
                                mSciv.setBackgroundResource(R.drawable.main_right_sc2);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                }


            }

            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);

                // On failure the plain favourite icon is shown.
                mSciv.setBackgroundResource(R.drawable.sc);
            }

        });
    }

    /**
     * 取消收藏
     *
     * @param userId
     */
    private void cancelStadium(String userId, String stadiumId) {
        //APP_BASE_URL/androidcomment/cancelCgCollection
        CellComAjaxParams params = new CellComAjaxParams();
        // Same URL fallback as the other requests; this request sends the keys "userid" and
        // "resourceid" rather than "userId" and "cgId".
        String cancelCgCollectionURL = PreferencesUtils.getString(StadiumDetailActivity2.this, "cancelCgCollection");
        if (TextUtils.isEmpty(cancelCgCollectionURL)) {
            String queryStadiumAll = PreferencesUtils.getString(StadiumDetailActivity2.this, "queryStadiumAll");
            cancelCgCollectionURL = queryStadiumAll.replace("androidstadium/queryStadiumAll", "androidcomment/cancelCgCollection");
        }

        // Only a reply of "0" counts as cancelled; empty or other replies show a failure toast.
        params.put("userid", userId);
        params.put("resourceid", stadiumId);
        HttpHelper.getInstances(this).send(cancelCgCollectionURL, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            public void onSuccess(CellComAjaxResult mAjaxResult) {
                if (TextUtils.isEmpty(mAjaxResult.getResult())) {
                    ToastUtils.show(StadiumDetailActivity2.this, "取消失败");
                    return;
                }
                if (mAjaxResult.getResult().equals("0")) {// 取消收藏成功
                    ToastUtils.showShort(StadiumDetailActivity2.this, "取消成功");
                    mSciv.setBackgroundResource(R.drawable.sc2);
                    mSciv.setTag("0");
                    updateQttMainActivity();
                } else {
                    ToastUtils.showShort(StadiumDetailActivity2.this, "取消失败");
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK so its callbacks can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    public class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast whose action matches this class's name closes the screen; the intent's
            // contents are ignored.
            finish();
        }
    }

    /*获取公告*/
    public void getCgNotice(String cgid) {
        // The notice endpoint is fixed here instead of being read from preferences like the other
        // requests.
        String url = "https://app.venue-booking.example/sportinterNew/sportandroid/getCgNotice.do";
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("cgid", cgid);
        HttpHelper.getInstances(this).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            public void onSuccess(CellComAjaxResult mAjaxResult) {
                if (TextUtils.isEmpty(mAjaxResult.getResult())) {
                    // No notice: the ticker is disabled, and the notice row keeps its layout
                    // default visibility.
                    mStadium_notice_tv.setEnabled(false);
                    mStadium_notice_tv.setClickable(false);
                    return;
                }
                try {
                    JSONArray jsonArray = new JSONArray(mAjaxResult.getResult());
                    // Only the first notice is used; an empty array throws, and the catch hides
                    // the row.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    mNoticeContent = jsonObject.optString("content");
                    mStadium_notice_ll.setVisibility(View.VISIBLE);
                    mStadium_notice_tv.setText(jsonObject.optString("title"));
                    // setSelected(true) lets a marquee-style TextView scroll the title.
                    mStadium_notice_tv.setSelected(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    mStadium_notice_ll.setVisibility(View.GONE);
                }

            }
        });
    }


    public void submitVisitInfo() {
        // Reports a visit of type 3 for this venue with the Android id and userId, which is null
        // before setStadiumInfo runs; a non-empty reply goes into mReturnCode, which stops later
        // reports.
        String url = PreferencesUtils.getString(StadiumDetailActivity2.this, "submitVisitInfo");
        if (TextUtils.isEmpty(url)) {
            String queryStadiumAll = PreferencesUtils.getString(StadiumDetailActivity2.this, "queryStadiumAll");
            url = queryStadiumAll.replace("androidstadium/queryStadiumAll", "androidvisitstadium/submitVisitInfo");
        }
        String androidId = Tracking.getAndroidId(StadiumDetailActivity2.this);
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("type", "3"); //类型3 场馆
        params.put("cgId", cgId);
        params.put("info", androidId);
        params.put("userId", userId);
        HttpHelper.getInstances(StadiumDetailActivity2.this).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            public void onSuccess(CellComAjaxResult mAjaxResult) {
                try {
                    if (!TextUtils.isEmpty(mAjaxResult.getResult())) {
                        mReturnCode = mAjaxResult.getResult();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 判断是否安装目标应用
     *
     * @param context
     * @param packageName 目标应用安装后的包名
     * @return 是否已安装目标应用
     */
    private boolean isInstallByread(Context context, String packageName) {
        // Scans every installed package for an exact name match and returns false when none
        // matches.
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                if (packageName.equals(packName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 调用百度地图
     */
    private void baiduAPI() {
        try {
            // Builds an intent-scheme URI for Baidu Map driving directions between the stored
            // origin and destination, with the region fixed; Intent.getIntent parses the
            // #Intent;...;end suffix into scheme and package. On a malformed URI the exception is
            // printed and intent keeps its previous value.
            intent = Intent.getIntent("intent://map/direction?" +
                    "origin=latlng:" + my_latitude + "," + my_longitude + "|name:" + my_address + "&" +
                    "destination=latlng:" + lat + "," + lon + "|name:" + name + "&" +         //终点信息
                    "mode=driving&" +           //导航路线方式
                    "region=广州&" +
                    "src=群体通#Intent;" +
                    "scheme=bdapp;" +
                    "package=com.baidu.BaiduMap;end");
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用高德地图
     */
    private void gaodeAPI() {
        try {
            // Both points go through GPSUtil.bd09_To_Gcj02 before the Amap route URI is built; a
            // null or non-numeric coordinate throws, the catch prints it, and intent is left
            // unchanged.
            double mm[] = new double[2];
            double qq[] = new double[2];
            mm = GPSUtil.bd09_To_Gcj02(Double.parseDouble(my_latitude), Double.parseDouble(my_longitude));
            qq = GPSUtil.bd09_To_Gcj02(Double.parseDouble(lat), Double.parseDouble(lon));

            intent = Intent.getIntent("androidamap://route?sourceApplication=" + "QTT" +
                    "&slat=" + mm[0] + "&slon=" + mm[1] + "&sname=" + my_address +
                    "&dlat=" + qq[0] + "&dlon=" + qq[1] + "&dname=" + name +
                    "&dev=0&m=0&t=0" + "&showType=0");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
