/*
 * Shows one physical test report. On start it loads the report named by the "reportId" intent
 * extra from the report-score endpoint, then fills a grid of per-item scores, a body image, a
 * comment and an animated total score, and lets the user share a screenshot of the page. initView
 * must run before initData and initListener, because both use the views it looks up. The request's
 * success callback writes reportScoreData and mReportDetailList, which the adapter and the failure
 * callback then read. The arc widget reports each animation step back through
 * currentProgressListener, which keeps the number label in step with the arc, and sharing goes
 * through the Umeng share SDK, which needs onActivityResult forwarded to it and release called on
 * destroy.
 */
package qtt.cellcom.com.cn.activity.grzx.physicaltest;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.adapter.ReportDetailAdapter;
import qtt.cellcom.com.cn.bean.ItemCollect;
import qtt.cellcom.com.cn.bean.ReportScoreData;
import qtt.cellcom.com.cn.net.FlowConsts;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.NetUtils;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.ArcProgress;
import qtt.cellcom.com.cn.widget.AutoGridView;
import qtt.cellcom.com.cn.widget.BounceScrollView;

/**
 * 体检报告详情
 *
 */

public class ReportDetailActivity extends FragmentActivityBase implements ArcProgress.ProgressListener{
    //标题
    private TextView mTitle_tv;
    //返回按钮
    private ImageView mBack_iv;
    //按性别显示的人体图
    private ImageView mPrice_iv;
    //描述
    private TextView mTip_tv;
    //详细评分
    private AutoGridView mGridview;
    /**
     * Bound to mReportDetailList, so it must be notified after that list changes for the grid to
     * redraw.
     */
    private ReportDetailAdapter mReportDetailAdapter;
    /**
     * Backing list shared with the adapter; parsed items are only ever appended to it, so the
     * adapter keeps the same reference throughout.
     */
    private ArrayList<ItemCollect> mReportDetailList;
    /**
     * Stays null until a response with a data object has been parsed; onFailure reads it to decide
     * whether the offline layout should cover the screen.
     */
    private  ReportScoreData reportScoreData;
     //分享
    private ImageView mShare_iv;
    private RelativeLayout mParent_layout;
    //动画
    private ArcProgress arcprogress;
    private TextView scoretv;

    /**
     * Holds the report content; it is switched against the empty-data layout and is also the view
     * captured as the shared image.
     */
    private BounceScrollView bouncescrollview;
    /**
     * 空数据提示
     */
    private LinearLayout nodatall;
    /**
     * 联网异常
     */
    private LinearLayout networkll;
    //联网异常的点击
    private Button networkbtn;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_detail);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        arcprogress = (ArcProgress) findViewById(R.id.arcprogress);
        scoretv = (TextView) findViewById(R.id.score_tv);
        mPrice_iv = (ImageView) findViewById(R.id.price_iv);
        mTip_tv = (TextView) findViewById(R.id.tip_tv);
        mGridview = (AutoGridView)findViewById(R.id.gridview);
        mBack_iv = (ImageView) findViewById(R.id.back_iv);
       mTitle_tv = (TextView) findViewById(R.id.title);
        mShare_iv = (ImageView) findViewById(R.id.share_iv);
        mParent_layout = (RelativeLayout) findViewById(R.id.parent_layout);
        bouncescrollview = (BounceScrollView)findViewById(R.id.bouncescrollview);
        nodatall = (LinearLayout)findViewById(R.id.nodatell);
        networkll = (LinearLayout)findViewById(R.id.networkll);
        networkbtn = (Button)findViewById(R.id.networkbtn);
       }

    private void initData() {
        MyUtil.statusBarTheme(this,true,"#01b8fc");
        mReportDetailList = new ArrayList<ItemCollect>();
        mReportDetailAdapter = new ReportDetailAdapter(this,mReportDetailList);
        mGridview.setAdapter(mReportDetailAdapter);
      
         // Registered before the request is sent, so the score label follows the arc animation
         // that setViewData starts.
         arcprogress.setOnProgressListener(this);
        // When offline at start, no request is sent and only the network-error layout with its
        // retry button is shown.
        if(NetUtils.isConnected(this)){
        String bookingId = getIntent().getStringExtra("reportId");
        getReportDetail(bookingId);
        }else{
            networkll.setVisibility(View.VISIBLE);
        }

    }

    private void initListener() {
        mBack_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mShare_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareUM();

            }
        });

        // Retry reads the same extra again and repeats the whole request; getReportDetail shows
        // its own progress dialog through onStart.
        networkbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String bookingId = getIntent().getStringExtra("reportId");
                getReportDetail(bookingId);

            }
        });

    }

    /**
     * 设置显示
     * @param reportScoreData
     */
     private void setViewData(ReportScoreData reportScoreData){
         //设置性别
         if("1".equals(reportScoreData.getUserSex())){
             // Only the exact string "1" selects the male figure; any other value, including the
             // empty string optString returns for a missing field, falls back to the female
             // figure.
             mPrice_iv.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.humanbody_man));
         }else{
             mPrice_iv.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.humanbody_woman));
         }
         //设置评论
         mTip_tv.setText(reportScoreData.getComment());
         //显示分数动画
         arcprogress.setProgressWithAnimation(Float.parseFloat(reportScoreData.getTotal()));


     }

    /**
     * 获取详情
     */
    private void getReportDetail(String bookingId) {
        String mobilePhone = PreferencesUtils.getString(ReportDetailActivity.this, "mobilePhone");
        CellComAjaxParams params = new CellComAjaxParams();
        String url = FlowConsts.REPORT_SCORE;
       String city = PreferencesUtils.getString(ReportDetailActivity.this, "locationcity");
       // When the cached location city contains 广州, the physical-test host in the base URL is
       // swapped for the Guangzhou host; otherwise the default host is kept.
       if(city.contains("广州")){
           url = url.replace(FlowConsts.PHYSICAL_IP, FlowConsts.GZ_PHYSICAL_IP);
       }
       // GET request to url/bookingId with empty params; the callbacks below handle the start,
       // success and failure of this one call.
       HttpHelper.getInstances(this).send(url+"/"+bookingId, params, "application/x-www-form-urlencoded", CellComAjaxHttp.HttpWayMode.GET, new CellComHttpInterface.NetCallBack<CellComAjaxResult>(){
            @Override
            public void onSuccess(CellComAjaxResult reslut) {
                try {
                    // Dismissed first, so the dialog closes even when parsing below throws into
                    // the catch.
                    DismissProgressDialog();
                    networkll.setVisibility(View.GONE);
                    // The body must be a JSON object with an integer code; a malformed body or a
                    // missing code throws and ends in the parse-error toast.
                    JSONObject jsonObject = new JSONObject(reslut.getResult());
                    // Only code 200 counts as success; any other code shows the server's msg text
                    // and leaves the current views as they are.
                    if (200 == jsonObject.getInt("code")) {
                         JSONObject dataObject = jsonObject.optJSONObject("data");
                      // A successful response with no data object shows the empty-data layout
                      // instead of the report.
                      if (dataObject != null){
                          nodatall.setVisibility(View.GONE);
                          bouncescrollview.setVisibility(View.VISIBLE);
                          // From here reportScoreData is non-null, which stops onFailure from
                          // showing the offline layout on a later failed retry.
                          reportScoreData = new ReportScoreData();
                          reportScoreData.setReportId(dataObject.optString("bookingId"));
                          reportScoreData.setUserSex(dataObject.optString("userSex"));
                          reportScoreData.setTotal(dataObject.optString("total"));
                          reportScoreData.setComment(dataObject.optString("comment"));

                           // optJSONArray returns null when itemCollect is absent; the grid then
                           // stays empty, but the total and the comment are still shown.
                           JSONArray array = dataObject.optJSONArray("itemCollect");
                          if(array!=null){

                              for (int i = 0; i < array.length(); i++) {
                                  ItemCollect itemCollect = new ItemCollect();
                                  // getJSONObject, unlike the opt calls, throws if an element is
                                  // not an object, which ends the loop partway with earlier items
                                  // already added.
                                  JSONObject object = array.getJSONObject(i);
                                  itemCollect.setScoreItemId(object.optString("scoreItemId"));
                                  itemCollect.setIcon(object.optString("icon"));
                                  itemCollect.setShowKind(object.optString("showKind"));
                                  itemCollect.setTitle(object.optString("title"));
                                  itemCollect.setScore(object.optString("score"));
                                  itemCollect.setTotalScore(object.optString("totalScore"));
                                  itemCollect.setBofColor(object.optString("bofColor"));
                                  itemCollect.setEofColor(object.optString("eofColor"));
                                  mReportDetailList.add(itemCollect);
                              }
                              // Notified once after the loop instead of once per item.
                              mReportDetailAdapter.notifyDataSetChanged();
                          }
                              // Runs after the grid is filled. If total is empty or not a number,
                              // Float.parseFloat inside setViewData throws, the catch shows the
                              // parse-error toast, and the grid keeps its items.
                              setViewData(reportScoreData);
                          }else{
                              nodatall.setVisibility(View.VISIBLE);
                              bouncescrollview.setVisibility(View.GONE);

                          }
                   } else {
                        ToastUtils.centerShow(ReportDetailActivity.this, jsonObject.getString("msg"));
                    }

                } catch (Exception e) {
                    ToastUtils.centerShow(ReportDetailActivity.this, "数据解析异常");
                }

            }

            @Override
            public void onStart() {
                super.onStart();
                // The dialog opened here is closed in onSuccess or onFailure.
                ShowProgressDialog(R.string.hsc_progress);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                DismissProgressDialog();
               // The offline layout appears only when the device is offline and no report has been
               // loaded yet, so a failed retry leaves a loaded report visible; the toast is shown
               // on every failure.
               if(!NetUtils.isConnected(ReportDetailActivity.this)){
                   if(reportScoreData == null){
                       networkll.setVisibility(View.VISIBLE);
                   }
               }
                ToastUtils.centerShow(ReportDetailActivity.this, strMsg);
            }
        });
    }


    @Override
    public void currentProgressListener(float progress) {
             // The float progress is truncated, not rounded, so 87.9 shows as "87".
             scoretv.setText((int)progress+"");
    }

   // ScrollView截屏
    public static  Bitmap shotScrollView(ScrollView scrollView) {
        int h = 0;
        // Adds up the heights of all children so the bitmap covers the whole scrollable content,
        // not only the visible viewport.
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            // Each child gets a white background so the captured image has no transparent areas;
            // this change stays on the live views after the capture.
            scrollView.getChildAt(i).setBackgroundColor(
                    Color.parseColor("#ffffff"));
        }
        // Memory grows with the content: a 1080 px wide view with 3000 px of content needs 1080 ×
        // 3000 × 4 bytes in ARGB_8888, about 13 MB.
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

  //======================开始分享第三方=======================
    private UMImage image;

    /**
     * Every outcome callback closes the dialog opened in onStart and shows a toast that names the
     * result.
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
            ToastUtils.centerShow(ReportDetailActivity.this,"分享成功了");
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            DismissProgressDialog();
            ToastUtils.centerShow(ReportDetailActivity.this,"分享失败");
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            DismissProgressDialog();
            ToastUtils.centerShow(ReportDetailActivity.this,"分享取消了");
        }
    };

    private void shareUM(){
        // Captures the report area at the moment of the tap, so the shared image is whatever the
        // page shows at that time.
        Bitmap bitmap = shotScrollView(bouncescrollview);
        UMImage image = new UMImage(this, bitmap);
        ShareBoardConfig config = new ShareBoardConfig();
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        config.setIndicatorVisibility(false);
        // The share board lists WeChat, WeChat Moments and QQ; picking one starts a second
        // ShareAction that sends the captured image to that platform, with shareListener as its
        // callback.
        new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ).setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                new ShareAction(ReportDetailActivity.this)
                        .withMedia(image)
                        .setPlatform(share_media)
                        .setCallback(shareListener)
                        .share();

            }
        }).open(config);
    }
    //======================结束分享第三方=======================



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the share SDK receives the results of the platform screens it opened during
        // a share.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's hold on this activity once it is destroyed.
        UMShareAPI.get(this).release();
    }
}
