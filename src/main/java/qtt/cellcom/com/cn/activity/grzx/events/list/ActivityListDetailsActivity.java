/*
 * Shows the detail screen for one event whose id comes from the launching intent's "id" extra.
 * onCreate binds the views. initData then sets up the team list adapter, picture sizing and
 * WebView, builds the share link and posts the id to the detail endpoint. A successful response
 * stores mDetailData and fills the screen through initViewData. The sign-up button and address row
 * check mDetailData and do nothing until that request succeeds. The team list in mEnrollList is
 * shared by the inline list and the team-picker popup, and sharing and sign-up reuse the title and
 * picture URL taken from the response.
 */
package qtt.cellcom.com.cn.activity.grzx.events.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.activity.LoginActivity2;
import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.main.MainActivity;
import qtt.cellcom.com.cn.activity.stadium.StadiumMapActivity;
import qtt.cellcom.com.cn.adapter.EnrollListAdapter;
import qtt.cellcom.com.cn.bean.ActivityListDetailData;
import qtt.cellcom.com.cn.bean.ActivityListDetailInfo;
import qtt.cellcom.com.cn.bean.ActivityListRoot;
import qtt.cellcom.com.cn.bean.ActivityListTeamVo;
import qtt.cellcom.com.cn.net.FlowConsts;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PixelUtils;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.MyListView;
import qtt.cellcom.com.cn.widget.popupwindow.ListViewPopupWindow;

/**
 * Implements OnClickListener itself, so every tap registered in initListener is dispatched through
 * the one switch in onClick.
 */
public class ActivityListDetailsActivity extends FragmentActivityBase implements View.OnClickListener {

    private ImageView backiv;
    private TextView titletv;
    private ImageView share_iv;
    private ImageView insurance_iv;
    private LinearLayout more_ll;

    private ImageView mPictrue_iv;
    private TextView mTitle_tv;
    private TextView mHost_tv;
    private TextView mActivity_date_tv;
    private TextView mEnroll_date_tv;
    private TextView mEnroll_number_tv;
    private TextView mEnroll_project_tv;
    private TextView mEnroll_money_tv;
    private TextView mAddress_tv;
    private MyListView mListview;
    private LinearLayout mAddress_ll;
    private LinearLayout mContent_ll;
    private LinearLayout mBottom;
    private LinearLayout mTips_ll;
    private LinearLayout mCancel_ll;
    private TextView mPrice_tv;
    private TextView mSubbtn;
    private RelativeLayout mParent_rl;
    private WebView webView;
    private View line;
    /**
     * Null until getEnrollDetail receives a response with code "0" and non-null detail data; click
     * handlers test it before use.
     */
    private ActivityListDetailData mDetailData;
    /**
     * Backing list owned by this activity and handed to mEnrollListAdapter, which both the inline
     * list and the team popup display; initViewData appends to it.
     */
    private ArrayList<ActivityListTeamVo> mEnrollList;
    private EnrollListAdapter mEnrollListAdapter;

    /**
     * Built lazily on the first sign-up tap when the event has more than one team, then reused;
     * gotoActivity dismisses it before leaving.
     */
    private ListViewPopupWindow mProjectPopupWindow;
    /**
     * Half-scale decode of the loading drawable, used as both the placeholder and the failure
     * image for the event picture.
     */
    private Bitmap mLoadingBitmap;
    private FinalBitmap mFinalBitmap;

    /**
     * pictureUrl and title are filled by initViewData and read when sharing and when starting
     * EnrollActivity; both are null until details arrive.
     */
    private String pictureUrl;
    private String title;
    /**
     * Page link shared to social platforms: a base address chosen from the stored location city,
     * followed by the event id.
     */
    private String mURL;
    private PopupWindow mPopupwinow;

    private UMImage image;
    /**
     * playerInfo, coachInfo and staffInfo are set only when groupPersonType contains "3", "4" or
     * "5" respectively.
     */
    private ActivityListDetailInfo playerInfo;
    private ActivityListDetailInfo coachInfo;
    private ActivityListDetailInfo staffInfo;

    /**
     * Used by every share started from shareUM: onStart shows a progress dialog, and each of the
     * three end callbacks dismisses it before toasting the outcome.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            ShowProgressDialog(R.string.hsc_progress);
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            DismissProgressDialog();
            Toast.makeText(ActivityListDetailsActivity.this,"成功了",Toast.LENGTH_LONG).show();

        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            DismissProgressDialog();
            // If t.getMessage() returns null, string concatenation makes the toast show the text
            // null after the prefix.
            Toast.makeText(ActivityListDetailsActivity.this,"失败"+t.getMessage(),Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            DismissProgressDialog();
            Toast.makeText(ActivityListDetailsActivity.this,"取消了",Toast.LENGTH_LONG).show();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list_details);

        // initView must run first because initData and initListener dereference the views it looks
        // up; initData also starts the detail request.
        initView();
        initData();
        initListener();
    }

    public void initView() {
        backiv = findViewById(R.id.backiv);
        titletv = findViewById(androidx.media.R.id.title);
        share_iv = findViewById(R.id.share_iv);
        insurance_iv = findViewById(R.id.insurance_iv);

        mPictrue_iv = findViewById(R.id.pictrue_iv);
        mTitle_tv = findViewById(R.id.title_tv);
        mHost_tv = findViewById(R.id.host_tv);
        mActivity_date_tv = findViewById(R.id.activity_date_tv);
        mEnroll_date_tv = findViewById(R.id.enroll_date_tv);
        mEnroll_money_tv = findViewById(R.id.enroll_money_tv);
        mEnroll_number_tv = findViewById(R.id.enroll_number_tv);
        mEnroll_project_tv = findViewById(R.id.enroll_project_tv);
        mAddress_tv = findViewById(R.id.address_tv);
        mListview = findViewById(R.id.listview);
        mTips_ll = findViewById(R.id.tips_ll);
        mCancel_ll = findViewById(R.id.cancel_ll);
        mPrice_tv = findViewById(R.id.price_tv);
        mSubbtn = findViewById(R.id.subbtn);
        mParent_rl = findViewById(R.id.parent_rl);
        mAddress_ll = findViewById(R.id.address_ll);
        mContent_ll = findViewById(R.id.content_ll);
        mBottom = findViewById(R.id.bottom);
        more_ll = findViewById(R.id.more_ll);
        webView = findViewById(R.id.webview);
        line = findViewById(R.id.line);
    }

    public void initData() {
        // Colors the status bar with the same blue used for the enabled sign-up button.
        MyUtil.statusBarTheme(this, true, "#01b8fc");

        mFinalBitmap = FinalBitmap.create(this);
        mEnrollList = new ArrayList<ActivityListTeamVo>();
        mEnrollListAdapter = new EnrollListAdapter(this,mEnrollList);
        mListview.setAdapter(mEnrollListAdapter);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // Sizes the picture to the full screen width with height at 8/15 of it; on a
        // 1080-pixel-wide display the height is 1080 * 8 / 15 = 576, and integer division drops
        // any remainder.
        int width = wm.getDefaultDisplay().getWidth();
        int height = (width * 8) / 15;
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(width, height);
        mPictrue_iv.setLayoutParams(ll);

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // An inSampleSize of 2 decodes the drawable at half width and half height, a quarter of
        // the pixels, which keeps the placeholder small in memory.
        opts.inSampleSize = 2;
        mLoadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading, opts);

        WebSettings.LayoutAlgorithm layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS;
        webView.getSettings().setLayoutAlgorithm(layoutAlgorithm);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDefaultFontSize(20);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setJavaScriptEnabled(true);
        // Network images stay blocked while the page loads; the chrome client below lifts the
        // block once progress reaches 100, so pictures are fetched only after that.
        webView.getSettings().setBlockNetworkImage(true);
        // Drops the interface named searchBoxJavaBridge_, so page scripts, enabled above, cannot
        // reach it.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) {
                    webView.getSettings().setBlockNetworkImage(false);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            // Once a page finishes, the WebView is measured with unspecified width and height
            // specs, so it recomputes its size from the loaded content.
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            webView.measure(w, h);
            }
        });

        // This id is used both in the share link and as the request parameter for the detail call.
        String eventId = getIntent().getStringExtra("id");

        String base_URL;
        String city = PreferencesUtils.getString(this, "locationcity");
        // An empty or missing city selects the second base address; only a stored city containing
        // the checked name selects the first.
        if(!TextUtils.isEmpty(city)&&city.contains("广州")){
            base_URL = "http://events.example/weixin/weChat/views/match/detail.html?id=";
        }else{
            base_URL = "http://events.example/weixin/fs/views/match/detail.html?id=";
        }
        mURL = base_URL + eventId ;

        getEnrollDetail(eventId);
    }

    /**
     * Each view registered here has a matching case in onClick; other views on the screen, such as
     * insurance_iv, get no listener.
     */
    public void initListener() {
        backiv.setOnClickListener(this);
        share_iv.setOnClickListener(this);
        more_ll.setOnClickListener(this);
        mSubbtn.setOnClickListener(this);
        mCancel_ll.setOnClickListener(this);
        mAddress_ll.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backiv:
                finish();
                break;
            case R.id.share_iv:
                shareUM();
                break;
            case R.id.subbtn:
                // Before details load, mDetailData is null and the tap is ignored. More than one
                // team opens the team picker, exactly one team goes straight to sign-up with that
                // team, and a null or empty team list signs up without a team.
                if(mDetailData!=null){
                    if(mDetailData.getTeamVo()!=null && mDetailData.getTeamVo().size()>1){
                        showListPopupWindow();
                    }else if(mDetailData.getTeamVo()!=null && mDetailData.getTeamVo().size()>0){
                        gotoActivity(mDetailData.getTeamVo().get(0));
                    }else{
                        gotoActivity(null);
                    }
                }
                break;
            case R.id.cancel_ll:
                mTips_ll.setVisibility(View.GONE);
                break;
            case R.id.address_ll:
                // Opens the map screen with the event's address, name and coordinates; the tap is
                // ignored until details load.
                if(mDetailData!=null){
                    Intent intent = new Intent(this,StadiumMapActivity.class);
                    intent.putExtra("address",mDetailData.getAddress());
                    intent.putExtra("name",mDetailData.getName());
                    intent.putExtra("lon",mDetailData.getLongitude());
                    intent.putExtra("lat",mDetailData.getLatitude());
                    startActivity(intent);
                }
                break;
            case R.id.more_ll:
                LayoutInflater inflater = LayoutInflater.from(ActivityListDetailsActivity.this);
                // A fresh menu view is inflated on each tap. The home, course and personal rows
                // get listeners, and the share, search and advise rows are always hidden.
                View popupwindow = inflater.inflate(R.layout.popup_window, null);
                RelativeLayout popup_home_ll = popupwindow.findViewById(R.id.popup_home_ll);
                RelativeLayout popup_search_ll = popupwindow.findViewById(R.id.popup_search_ll);
                RelativeLayout popup_personal_ll = popupwindow.findViewById(R.id.popup_personal_ll);
                RelativeLayout popup_share_ll = popupwindow.findViewById(R.id.popup_share_ll);
                RelativeLayout popup_course_ll = popupwindow.findViewById(R.id.popup_course_ll);
                RelativeLayout advise_rl = popupwindow.findViewById(R.id.advise_rl);
                String city1 = PreferencesUtils.getString(this, "locationcity");
                // The course row is hidden only when a city is stored and lacks the checked name;
                // with no stored city it stays visible. By contrast, the base-address choice in
                // initData treats an empty city like a non-matching one.
                if (!TextUtils.isEmpty(city1) &&!city1.contains("广州")) {
                    popup_course_ll.setVisibility(View.GONE);
                }else {
                    popup_course_ll.setVisibility(View.VISIBLE);
                }
                advise_rl.setVisibility(View.GONE);
                popup_share_ll.setVisibility(View.GONE);
                popup_search_ll.setVisibility(View.GONE);
                popup_home_ll.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Each menu row dismisses the popup and broadcasts the main screen's
                        // action with a "data" extra naming the section to open. It then starts
                        // MainActivity after a 1000 ms delay, posted on a Handler bound to this
                        // thread's looper.
                        mPopupwinow.dismiss();
                        Intent openIntent = new Intent();
                        openIntent.putExtra("data", "is_open_home");
                        openIntent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
                        ActivityListDetailsActivity.this.sendBroadcast(openIntent);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Intent intent = new Intent(ActivityListDetailsActivity.this, MainActivity.class);
                                ActivityListDetailsActivity.this.startActivity(intent);
                            }
                        }, 1000);// 延时1秒
                    }
                });
                popup_course_ll.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mPopupwinow.dismiss();
                        Intent openIntent = new Intent();
                        openIntent.putExtra("data", "is_open_course");
                        openIntent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
                        ActivityListDetailsActivity.this.sendBroadcast(openIntent);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Intent intent = new Intent(ActivityListDetailsActivity.this, MainActivity.class);
                                ActivityListDetailsActivity.this.startActivity(intent);
                            }
                        }, 1000);
                    }
                });
                popup_personal_ll.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mPopupwinow.dismiss();
                        Intent openIntent = new Intent();
                        openIntent.putExtra("data", "is_open_personfragment");
                        openIntent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
                        ActivityListDetailsActivity.this.sendBroadcast(openIntent);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Intent intent = new Intent(ActivityListDetailsActivity.this, MainActivity.class);
                                ActivityListDetailsActivity.this.startActivity(intent);
                            }
                        }, 1000);// 延时1秒
                    }
                });
                if (mPopupwinow == null) {
                    // Passing true makes the window focusable, so it receives key and touch input
                    // while shown.
                    mPopupwinow = new PopupWindow(popupwindow, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    // 点击空白处时，隐藏掉pop窗口
                    mPopupwinow.setOutsideTouchable(true);
                    // pop窗口显示内容之外的区域是透明色
                    mPopupwinow.setBackgroundDrawable(new ColorDrawable(0));
                }
                // Anchored directly below the more button, with no offset.
                mPopupwinow.showAsDropDown(more_ll, 0, 0);
                break;
            default:
                break;
        }
    }


    private void shareUM() {
        // Builds the share thumbnail from the event picture URL captured in initViewData.
        image = new UMImage(this,pictureUrl);
        ShareBoardConfig config = new ShareBoardConfig();
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        config.setIndicatorVisibility(false);

        // This first ShareAction only opens a board listing three platforms. Picking one runs
        // onclick, which builds a second ShareAction that shares to the chosen platform.
        new ShareAction(ActivityListDetailsActivity.this).setDisplayList( SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

                        // The shared link is mURL, with the event title as the heading and an
                        // invitation sentence built around the title as the description.
                        UMWeb web = new UMWeb(mURL);
                        web.setTitle(title);//标题
                        web.setDescription("群体通邀请你参加【"+ title +"】，一起来参加吧");//描述

                        web.setThumb(image);  //缩略图
                        new ShareAction(ActivityListDetailsActivity.this)
                                .withMedia(web)
                                .setPlatform(share_media)
                                .setCallback(shareListener)
                                .share();
                    }
                }).open(config);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the share SDK, so it can report the outcome of shares that
        // come back through this method.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Builds the team picker once, reusing mEnrollListAdapter so it shows the same teams as the
     * inline list. It then shows the picker over mParent_rl at bottom-centre, at full width and
     * height.
     */
    public void showListPopupWindow() {
        if (mProjectPopupWindow == null) {
            mProjectPopupWindow = new ListViewPopupWindow(this);
            mProjectPopupWindow.setAddAdapter(new ListViewPopupWindow.AddAdapter() {
                @Override
                public void addAdapter(ListView mListview) {
                    try {
                        // With more than four teams, the list is capped at 300 dp so it scrolls;
                        // four or fewer keep their own height. Any exception, such as a failed
                        // cast of the layout params, is printed, and the adapter may be left
                        // unset.
                        if(mEnrollListAdapter.getCount() > 4){
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mListview.getLayoutParams();
                            layoutParams.height = PixelUtils.dp2px(300.0f);
                            mListview.setLayoutParams(layoutParams);
                        }
                        mListview.setAdapter(mEnrollListAdapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            mProjectPopupWindow.setShowCancel(0);
            mProjectPopupWindow.setAnimationStyle(R.style.anim_popup_dir);
            mProjectPopupWindow.setPopupWindowBackground();
        }
        mProjectPopupWindow.show(mParent_rl, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    /**
     * Posts the event id to the detail endpoint. Only code "0" updates the screen, and any other
     * code shows the server message centred. Parse or UI exceptions are printed and stop the
     * update where they occur.
     */
    private void getEnrollDetail(String id) {
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("id", id);
        String url = FlowConsts.EVENTMESSAGELISTDTL;
        HttpHelper.getInstances(this).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

            @Override
            public void onSuccess(CellComAjaxResult r) {
                try {
                    ActivityListRoot root = r.read(ActivityListRoot.class, CellComAjaxResult.ParseType.GSON);
                    if("0".equals(root.getCode())){
                        // A code of "0" with null detail data changes nothing and shows no
                        // message.
                        mDetailData = root.getData().getEventMessageDtl();
                        if(mDetailData!=null){
                            mContent_ll.setVisibility(View.VISIBLE);
                            mBottom.setVisibility(View.VISIBLE);
                            initViewData(mDetailData);
                            // groupPersonType is tested with contains, a substring check, so one
                            // string can select several of the three info objects.
                            if(mDetailData.getGroupPersonType()!=null && mDetailData.getGroupPersonType().contains("3")){
                                playerInfo = root.getData().getPlayerInfo();
                            }
                            if(mDetailData.getGroupPersonType()!=null && mDetailData.getGroupPersonType().contains("4")){
                                coachInfo = root.getData().getCoachInfo();
                            }
                            if(mDetailData.getGroupPersonType()!=null && mDetailData.getGroupPersonType().contains("5")){
                                staffInfo = root.getData().getStaffInfo();
                            }
                        }
                    }else{
                        ToastUtils.centerShow(ActivityListDetailsActivity.this,root.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void initViewData(ActivityListDetailData info) {
        mFinalBitmap.display(mPictrue_iv, info.getPic(), mLoadingBitmap, mLoadingBitmap, false);
        mTitle_tv.setText(info.getEventName());
        mHost_tv.setText("举办方：" + info.getHost());
        // title and pictureUrl are kept here for sharing and for the sign-up intent.
        title = info.getEventName();
        pictureUrl = info.getPic();
        titletv.setText(title);
        //0没有保险 1有保险
        if(info.getIsInsurance() == 0){
            insurance_iv.setVisibility(View.GONE);
            // With the badge hidden, the title's right margin is set to 0 so the title can extend
            // into that space; the cast requires mTitle_tv to sit in a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitle_tv.getLayoutParams();
            layoutParams.rightMargin = 0;
            mTitle_tv.setLayoutParams(layoutParams);
        }else{
            insurance_iv.setVisibility(View.VISIBLE);
        }
        mActivity_date_tv.setText(info.getEventDate());
        mEnroll_date_tv.setText(info.getBmsjDate());
        mEnroll_number_tv.setText(info.getHdCount()+"人");
        mEnroll_project_tv.setText(info.getProjectName());
        mAddress_tv.setText(info.getAddress());
        String text = info.getEventDetails();

        // The wrapper sets a device-width viewport with zoom off and small rem-based font sizes.
        // It also stretches images inside paragraphs to full width and gives table cells a border
        // and centred text.
        String start = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>body{font-size: 0.7rem;}p img{width: 100%; } p, span{line-height: 1rem; margin: 0.5rem auto; font-size: 0.7rem}"+ "table{cellspacing:0px} td{border:1px solid #DDDDDD;text-align:center;} td span{font-size:0.5rem} td {font-size:0.5rem}</style></head><body>";
        // Hands the detail HTML, with a regex matching inline style attributes, to
        // MyUtil.delHTMLTag before wrapping it.
        String html = MyUtil.delHTMLTag("style=\"[^\"]*\"", text);
        html =start + html+"</body></html>";
        // Only these exact forms, with one space before the closing bracket, are removed; other
        // empty tags stay.
        html=html.replace("<span ></span>","");
        html=html.replace("<p ></p>","");
        Log.e("webView", html);
        // With a null base URL the page loads as about:blank, so relative links and image paths in
        // the HTML do not resolve against any site.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        //队伍
        if(info.getTeamVo() != null) {
            // The adapter gets the event status before the teams are appended, and the teams are
            // added to whatever mEnrollList already holds.
            mEnrollListAdapter.setStatus(info.getStatus());
            mEnrollList.addAll(info.getTeamVo());
            mEnrollListAdapter.notifyDataSetChanged();
            // Both branches set the same price text. They differ only in that one team, or an
            // empty list, hides the inline list and its divider, matching onClick, which opens the
            // picker only for more than one team.
            if(info.getTeamVo().size() > 1){
                // The price is parsed as a float, so "0" and "0.00" both show "免费". A null or
                // non-numeric price is not treated as free and is shown as given.
                if(isFreePrice(info.getPrice())){
                    mPrice_tv.setText("免费");
                    mEnroll_money_tv.setText("免费");
                }else{
                    mPrice_tv.setText(info.getPrice()+"元");
                    mEnroll_money_tv.setText(info.getPrice()+"元");
                }
            }else{
                if(isFreePrice(info.getPrice())){
                    mEnroll_money_tv.setText("免费");
                    mPrice_tv.setText("免费");
                }else{
                    mEnroll_money_tv.setText(info.getPrice()+"元");
                    mPrice_tv.setText(info.getPrice()+"元");
                }
                mListview.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }
        }else{
            mListview.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            if(isFreePrice(info.getPrice())){
                mEnroll_money_tv.setText("免费");
                mPrice_tv.setText("免费");
            }else{
                mEnroll_money_tv.setText(info.getPrice()+"元");
                mPrice_tv.setText(info.getPrice()+"元");
            }
        }

        // Only status "1" leaves the button enabled. "2" to "5" and any other value, null
        // included, disable it with a fixed label and a gray background, except "3", which is
        // green.
        String status = info.getStatus();
        if("1".equals(status)){
            mSubbtn.setText("报名中");
            mSubbtn.setBackgroundColor(Color.parseColor("#01b8fc"));
        }else if("2".equals(status)){
            mSubbtn.setText("报名结束");
            mSubbtn.setBackgroundColor(Color.parseColor("#A0A0A0"));
            mSubbtn.setEnabled(false);
            mSubbtn.setClickable(false);
        }else if("3".equals(status)){
            mSubbtn.setText("满人");
            mSubbtn.setBackgroundColor(Color.parseColor("#13c71d"));
            mSubbtn.setEnabled(false);
            mSubbtn.setClickable(false);
        }else if("4".equals(status)){
            mSubbtn.setText("活动开始");
            mSubbtn.setBackgroundColor(Color.parseColor("#A0A0A0"));
            mSubbtn.setEnabled(false);
            mSubbtn.setClickable(false);
        }else if("5".equals(status)){
            mSubbtn.setText("不能报名");
            mSubbtn.setBackgroundColor(Color.parseColor("#A0A0A0"));
            mSubbtn.setEnabled(false);
            mSubbtn.setClickable(false);
        }else{
            mSubbtn.setText("活动结束");
            mSubbtn.setBackgroundColor(Color.parseColor("#A0A0A0"));
            mSubbtn.setEnabled(false);
            mSubbtn.setClickable(false);
        }
    }
    /**
     * Catching RuntimeException covers both a null price, which throws NullPointerException, and a
     * non-numeric one, which throws NumberFormatException. "-0" also compares equal to 0 and
     * counts as free.
     */
    private static boolean isFreePrice(String price) {
        try {
            return Float.parseFloat(price) == 0.0f;
        } catch (RuntimeException e) {
            return false;
        }
    }
    public void gotoActivity(ActivityListTeamVo team){
        // Signing up needs a non-empty resourceId in preferences; without one the login screen
        // opens and nothing else happens.
        if(TextUtils.isEmpty(PreferencesUtils.getString(this,"resourceId"))){
            OpenActivity(LoginActivity2.class);
            return;
        }
        if(mProjectPopupWindow!=null){
            mProjectPopupWindow.dimissPopupwindow();
        }
        // Callers reach this only after checking mDetailData, which the extras below dereference.
        Intent intent = new Intent(this, EnrollActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("eventId",mDetailData.getId());
        intent.putExtra("type",mDetailData.getType());//类型
        intent.putExtra("isOther",""+mDetailData.getIsOther());
        intent.putExtra("disclaimer",mDetailData.getDisclaimer());
        // With a team, the team's gender, price and id are sent. Without one, teamId is an empty
        // string, the event-level price is sent instead, and there is no sex extra. Numeric values
        // are sent as strings through concatenation, so a null becomes the text null.
        if(team!=null){
            intent.putExtra("sex",team.getGender());
            intent.putExtra("price",""+team.getPrice());
            intent.putExtra("teamId",""+team.getId());
        }else{
            intent.putExtra("teamId","");
            intent.putExtra("price",""+mDetailData.getPrice());
        }
        intent.putExtra("groupPersonType",mDetailData.getGroupPersonType());
        startActivity(intent);
    }
}
