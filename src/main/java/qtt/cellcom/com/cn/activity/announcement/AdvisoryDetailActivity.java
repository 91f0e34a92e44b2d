/*
 * Shows one news or notice item: title, publish time, publisher and an HTML body rendered in a
 * WebView. The data arrives in one of two ways: a serialized GgzxTyxwData extra that is shown at
 * once, or a "noticeId" extra that triggers a POST request whose first result fills the same
 * views. If both extras are present, the network result overwrites the local one when it arrives.
 * Either body is wrapped by getHtmlData, reshaped by getNewContent, then loaded. After each page
 * load, injected script makes every image clickable through the "action" bridge, and JsInteration
 * opens ImagePagerActivity at the tapped image.
 */
package qtt.cellcom.com.cn.activity.announcement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.stadium.previewpicture.ImagePagerActivity;
import qtt.cellcom.com.cn.bean.AdvisoryList;
import qtt.cellcom.com.cn.bean.GgzxTyxwData;
import qtt.cellcom.com.cn.bean.Image;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.widget.Header;

/**
 * 资讯详情
 *
 */
public class AdvisoryDetailActivity extends FragmentActivityBase {
    /**
     * Set only from the "GgzxTyxwData" intent extra; null when the caller sent a noticeId instead.
     */
    private GgzxTyxwData mGgzxTyxwData;
    private TextView titletv, timetv, publictv;
    private ImageView imgiv, backiv;
    private WebView webView;
    private Header mHeader;
    private float X1, X2, Y1, Y2; // 上下，左右滑动的开始值与结束值
    private float ComparedX, ComparedY; // 横纵方向差值
    /**
     * Replaced by the "noticeId" intent extra in initData, so it may end up null when the extra is
     * absent.
     */
    private String noticeId = "";
    private TextView title_tv;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advisory_detail);
        // Views must be bound before initData, which attaches listeners to them and writes into
        // them.
        initView();
        initData();

    }

    private void initView() {
        titletv = this.findViewById(R.id.titletv);
        timetv = this.findViewById(R.id.timeiv);
        webView = this.findViewById(R.id.webviewtv);
        publictv = this.findViewById(R.id.publictv);
        imgiv = this.findViewById(R.id.imgiv);
        backiv = this.findViewById(R.id.backiv);
        title_tv = this.findViewById(R.id.title_tv);
    }

    private void initData() {
        // 设置顶部布局
        MyUtil.statusBarTheme(this,true,"#01b8fc");
        // 返回
        backiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setUseWideViewPort(true);// 关键点
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true); // 支持缩放
        webView.getSettings().setBuiltInZoomControls(true); //设置内置的缩放控件

        webView.getSettings().setDisplayZoomControls(false); //隐藏原生的缩放控件
        webView.getSettings().setDomStorageEnabled(true);  //打开本地缓存提供JS调用
        webView.getSettings().setDatabaseEnabled(true); //开启数据库缓存
        webView.setBackgroundColor(0); // 设置背景色
        webView.getSettings().setJavaScriptEnabled(true);  //设置为true,那么JS就可以在HTML页面运行了
        // Starts blocked so text lays out first; the WebChromeClient below unblocks images once
        // progress reaches 100.
        webView.getSettings().setBlockNetworkImage(true);  //是页面延迟加载图片，优先加载文字
        // The name "action" must match window.action in the script injected by
        // addImageClickListner, or image taps reach nothing.
        webView.addJavascriptInterface(new JsInteration(this), "action"); // 添加js交互接口类，并起别名 action
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);//滚动条在WebView外侧覆盖显示
        webView.setScrollbarFadingEnabled(false); //滚动条不自动淡出
        webView.setVerticalScrollBarEnabled(false); //设置是否显示垂直滚动条
        webView.setHorizontalScrollBarEnabled(false);//设置是否显示水平滚动条
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only the final progress value releases images; intermediate values leave them
                // blocked.
                if (newProgress == 100) {
                    webView.getSettings().setBlockNetworkImage(false);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            // Injection happens here because the script walks the img elements of the loaded
            // document, which exist only after the page finishes.
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Zero size with UNSPECIFIED mode lets the WebView measure to its full content
                // height instead of a parent limit.
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                // 重新测量
                webView.measure(w, h);
                addImageClickListner();

            }
        });

        webView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getPointerCount() > 1) {
                    // 多个点手指的时候，通知父级View不拦截手势事件
                    ((WebView) v).requestDisallowInterceptTouchEvent(true);

                } else {
                    // Single-finger gestures decide interception from the direction of travel
                    // since ACTION_DOWN.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // 记录刚刚按下的坐标
                            X1 = event.getX();
                            Y1 = event.getY();

                            break;
                        case MotionEvent.ACTION_MOVE:
                            // 记录手势在X,Y轴方向移动的距离
                            X2 = event.getX();
                            Y2 = event.getY();
                            // Example: down at (100,200), move to (160,220) gives ComparedX 60 and
                            // ComparedY 20; since 60 > 20 the parent is told not to intercept, so
                            // the horizontal swipe stays in the WebView.
                            ComparedX = X2 - X1;
                            ComparedY = Y2 - Y1;
                            // 如果是横向移动大于了纵向的移动，说明是X轴方向的侧滑操作，所以拦截事件
                            if (Math.abs(ComparedX) > Math.abs(ComparedY)) {
                                // 通知父级View不拦截手势事件
                                ((WebView) v).requestDisallowInterceptTouchEvent(true);
                            } else {
                                ((WebView) v).requestDisallowInterceptTouchEvent(false);
                            }

                            break;
                        case MotionEvent.ACTION_UP:
                            break;

                        default:
                            break;
                    }
                }

                // Returning false lets the WebView still handle every event for its own scrolling
                // and zoom.
                return false;
            }
        });
        // A non-empty id starts the network load; the request runs asynchronously, so the
        // extra-based branch below still runs first.
        noticeId = getIntent().getStringExtra("noticeId");
        if (!TextUtils.isEmpty(noticeId)) {
            getAdvisoryDetail(noticeId);
        }
        mGgzxTyxwData = (GgzxTyxwData) this.getIntent().getExtras()
                .getSerializable("GgzxTyxwData");
        if (mGgzxTyxwData != null) {
            titletv.setText(mGgzxTyxwData.getPhoneTitle());
            title_tv.setText(mGgzxTyxwData.getPhoneTitle());
            timetv.setText(mGgzxTyxwData.getPublishDate());
            publictv.setText(mGgzxTyxwData.getPublishUser());

            // No base URL is given, so relative links in the body have nothing to resolve against.
            webView.loadDataWithBaseURL(null,
                    getNewContent(getHtmlData(mGgzxTyxwData.getContent())), "text/html", "utf-8",
                    null);
        }
    }

    // injection js method
    private void addImageClickListner() {
        // 这段js函数的功能就是，遍历所有的img节点，并添加onclick函数，在点击的时候调用本地接口传递url过去
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\");" +
                "var paths='';" +
                "for(var i=0;i<objs.length;i++)  " +
                "{ " +
                "paths = paths + objs[i].src+\",\"; " +
                "}" +
                "for(var i=0;i<objs.length;i++)  " +
                "{ " +
                "(function(i){ " +
                "    objs[i].onclick=function()  " +
                "    {  " +
                "        window.action.openImage(paths,i);  " +
                "    }" +
                "})(i); " +
                "}" +
                "})()");

    }

    /**
     * 获取详情
     */
    private void getAdvisoryDetail(String noticeId) {
        // The endpoint is derived from the stored "queryStadiumAll" URL by swapping its path, e.g.
        // ".../androidstadium/queryStadiumAll" becomes ".../platforminfo/noticeDetail"; if that
        // segment is missing, the URL is used unchanged.
        String mUrl = PreferencesUtils.getString(this,
                "queryStadiumAll").replace("androidstadium/queryStadiumAll", "platforminfo/noticeDetail");
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("noticeId", noticeId);
        HttpHelper.getInstances(this).send(mUrl, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onStart() {
                super.onStart();
                // Every request shows the dialog here; success and failure each dismiss it.
                ShowProgressDialog(R.string.hsc_progress);
            }

            @Override
            public void onSuccess(CellComAjaxResult response) {

                try {
                    // Dismissed before parsing, so a parse exception below cannot leave the dialog
                    // on screen.
                    DismissProgressDialog();
                    if (!TextUtils.isEmpty(response.getResult())) {
                        // The response is parsed as a JSON array, and only its first element is
                        // displayed; an empty array leaves the views as they were.
                        AdvisoryList[] arr = response.read(AdvisoryList[].class, CellComAjaxResult.ParseType.GSON);
                        if (arr != null && arr.length > 0) {
                            AdvisoryList advisoryList = arr[0];
                            titletv.setText(advisoryList.getTitle());
                            timetv.setText(advisoryList.getPublishTime());
                            publictv.setText(advisoryList.getPublisher());
                            title_tv.setText(advisoryList.getTitle());
                            // An empty body keeps whatever the WebView already shows, such as
                            // content loaded from the GgzxTyxwData extra.
                            if (!TextUtils.isEmpty(advisoryList.getContent()))
                                webView.loadDataWithBaseURL(null,
                                        getNewContent(getHtmlData(advisoryList.getContent())), "text/html", "utf-8",
                                        null);
                        }
                    }
                } catch (Exception e) {
                    // Parse and display errors are only logged; the user sees no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                DismissProgressDialog();
                // The toast appears only when the failure carries a message.
                if (!TextUtils.isEmpty(strMsg)) {
                    Toast.makeText(AdvisoryDetailActivity.this, strMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // js通信接口
    public class JsInteration {
        /**
         * Holds the activity passed in initData; it is used to start the image viewer.
         */
        Context mContext;

        public JsInteration(Context context) {
            mContext = context;
        }


        /**
         * Called from page script with the comma-joined src list and the index of the tapped
         * image; both loops in the script walk the same img list, so the index matches the
         * position in that list.
         */
        @JavascriptInterface
        public void openImage(String imgUrls, int index) {
            if (!TextUtils.isEmpty(imgUrls)) {
                int length = imgUrls.length();
                String sub = imgUrls.substring(0, length);
                // The script leaves a trailing comma, and String.split drops trailing empty
                // strings: "a.jpg,b.jpg," gives two entries, while "," alone gives none and the
                // viewer does not open.
                String[] imgVec = sub.split(",");
                // The viewer opens when the page has at least one image.
                if (imgVec != null && imgVec.length >= 1) {
                    ArrayList<Image> mImageList = new ArrayList<Image>();
                    for (int i = 0; i < imgVec.length; i++) {
                        Image mImage = new Image();
                        mImage.setImagePath(imgVec[i]);
                        mImageList.add(mImage);
                    }
                    // The image list and the starting index travel as extras under "image_urls"
                    // and "image_index".
                    Intent intent = new Intent(mContext, ImagePagerActivity.class);
                    intent.putExtra("image_urls", mImageList);
                    intent.putExtra("image_index", index);
                    mContext.startActivity(intent);

                }
            }


        }

    }

    // 获取HTML网页
    private String getHtmlData(String bodyHTML) {
        // The fixed head adds a device-width viewport and a style sheet; images inside paragraphs
        // scale to full width with proportional height.
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"> <style>body{font-size: 0.8rem;color: #333333;}p img{ width:100%; height:auto;} p, span{line-height: 1.5rem; margin: 0.5rem auto; font-size: 0.8rem}table{cellspacing:0px} td{border:1px solid #eee;text-align:center;} td span{font-size:9px} td {font-size:9px}</style></head><body>";
        String end = "</body></html>";
        // Passes MyUtil.delHTMLTag a pattern matching inline style="..." attributes. The literal
        // "<span ></span>" with its space is the shape of a span whose only attribute text was
        // removed, so such empty spans and empty paragraphs are then dropped.
        String html = head
                + MyUtil.delHTMLTag("style=\"[^\"]*\"", bodyHTML)
                .replace("<span ></span>", "").replace("<p></p>", "") + end;
        return html;
    }

    // 重设表格行和单元格的宽高
    private String getNewContent(String htmltext) {
        // jsoup parses the wrapped page into a document tree so that table rows and cells can be
        // rewritten by tag.
        Document doc = Jsoup.parse(htmltext);
        Elements tabList = doc.getElementsByTag("tr");
        Elements tabList2 = doc.getElementsByTag("td");

        Element tab;
        // The for-update clause runs after the body, so tab is always assigned before attr is
        // called; every tr gets width auto and height 20px.
        for (Iterator i = tabList.iterator(); i.hasNext(); tab.attr("width", "auto").attr("height", "20px")) {
            tab = (Element) i.next();
        }

        // The same pass is applied to every td, reusing the tab variable.
        for (Iterator i = tabList2.iterator(); i.hasNext(); tab.attr("width", "auto").attr("height", "20px")) {
            tab = (Element) i.next();
        }

        // The whole rewritten document is logged at error level on each load.
        Log.e("viewport", String.valueOf(doc.toString()));

        // The serialized document keeps the html, head and body added by getHtmlData.
        return String.valueOf(doc.toString());
    }
}
