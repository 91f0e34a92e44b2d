/*
 * Shows one sports news item in a WebView, filled either from a GgzxTyxwData passed in the intent
 * or from a detail request keyed by the intent's newsId. Both routes wrap the HTML body with
 * getHtmlData and then pass it through getNewContent before loading it with a null base URL.
 * Network images stay blocked until the page reports full progress. Once a page finishes, injected
 * script hooks every img so that a tap calls back into JsInteration, which opens
 * ImagePagerActivity at the tapped image. A touch listener uses the drag direction to decide
 * whether the parent view may take over the gesture.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Objects;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.stadium.previewpicture.ImagePagerActivity;
import qtt.cellcom.com.cn.bean.AllSportsNewDetailResponseWrapper;
import qtt.cellcom.com.cn.bean.AllSportsNewsDetailData;
import qtt.cellcom.com.cn.bean.GgzxTyxwData;
import qtt.cellcom.com.cn.bean.Image;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.widget.Header;

public class AllSportsNewsDetailActivity extends FragmentActivityBase {


    private WebView webView;

    private TextView titletv, timetv, publictv;
    private ImageView imgiv, backiv;

    private TextView title_tv;

    /**
     * Touch tracking for the WebView: X1/Y1 hold the ACTION_DOWN point, X2/Y2 hold the latest move
     * point, and ComparedX/ComparedY hold the difference between them.
     */
    private float X1;
    private float Y1;
    private float X2;
    private float Y2;
    private float ComparedX;
    private float ComparedY;
    /**
     * Optional item from the intent extras; when present it fills the header texts and the page
     * without a network request.
     */
    private GgzxTyxwData mGgzxTyxwData;

    private Header mHeader;
    private LinearLayout linearLayout;

    /**
     * Overwritten in initData by the intent's "newsId" extra, which may be null.
     */
    private String newsId = "";
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advisory_detail);
        initView();
        initData();
    }

    private void initView() {
        titletv = (TextView) findViewById(R.id.titletv);
        timetv = (TextView) findViewById(R.id.timeiv);
        webView = (WebView) findViewById(R.id.webviewtv);
        publictv = (TextView) findViewById(R.id.publictv);
        imgiv = (ImageView) findViewById(R.id.imgiv);
        backiv = (ImageView) findViewById(R.id.backiv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        linearLayout = (LinearLayout) findViewById(R.id.linear_layout);
    }

    private void initData() {

        MyUtil.statusBarTheme(this, true, "#01b8fc");
        backiv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Wide viewport plus overview mode make the page render at its full width and then zoom
        // out to fit the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        //设置可以支持缩放，隐藏缩放工具
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // A transparent background lets the layout behind the WebView show through.
        webView.setBackgroundColor(0);
        webView.getSettings().setJavaScriptEnabled(true);
        // Text loads first; images are unblocked in onProgressChanged once progress reaches 100.
        webView.getSettings().setBlockNetworkImage(true);
        // Exposes JsInteration to page script as window.action, which the script in
        // addImageClickListner calls.
        webView.addJavascriptInterface(new JsInteration(this), "action");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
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
                // UNSPECIFIED specs let the WebView measure to its full content height after the
                // page has loaded.
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                // 重新测量
                webView.measure(w, h);
                // This must wait for onPageFinished because the img elements only exist once the
                // document is parsed. It also runs for pages loaded from an external URL.
                addImageClickListner();
            }
        });
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                //多点触摸
                if (ev.getPointerCount() > 1) {
                    webView.requestDisallowInterceptTouchEvent(true);
                    //单点触摸
                } else {
                    switch (ev.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                            // Example: a down at (100,200) and a move to (160,210) give ComparedX
                            // 60 and ComparedY 10. The move is mainly horizontal, so the WebView
                            // keeps the gesture; a mainly vertical move hands it back to the
                            // parent.
                            X2 = ev.getX();
                            Y2 = ev.getY();
                            ComparedX = X2 - X1;
                            ComparedY = Y2 - Y1;
                            if (Math.abs(ComparedX) > Math.abs(ComparedY)) {
                                // 沿X轴滑动，父组件不拦截自己拦截
                                webView.requestDisallowInterceptTouchEvent(true);
                            } else {
                                // 沿Y轴滑动，父组件拦截自己不拦截
                                webView.requestDisallowInterceptTouchEvent(false);
                            }
                            break;
                        case MotionEvent.ACTION_DOWN:
                            X1 = ev.getX();
                            Y1 = ev.getY();
                    }
                }
                // Returning false leaves the event to the WebView's own handling, so scrolling and
                // zoom still work.
                return false;
            }
        });
        // Assigns the field and tests it in one step. The request starts only for a non-empty id.
        // When its response arrives, it reloads the page and replaces whatever the GgzxTyxwData
        // branch below has shown.
        if (!TextUtils.isEmpty(newsId = getIntent().getStringExtra("newsId"))) {

            getAllSportsNewDetail(newsId);
        }
        mGgzxTyxwData = (GgzxTyxwData) getIntent().getExtras().getSerializable("GgzxTyxwData");
        if (mGgzxTyxwData != null) {

            titletv.setText(mGgzxTyxwData.getPhoneTitle());
            title_tv.setText(mGgzxTyxwData.getPhoneTitle());
            timetv.setText(mGgzxTyxwData.getPublishDate());
            publictv.setText(mGgzxTyxwData.getPublishUser());
            String htmlsrc = getHtmlData(mGgzxTyxwData.getContent());
            webView.loadDataWithBaseURL(null, getNewContent(htmlsrc), "text/html", "utf-8", null);

        }
    }

    private void addImageClickListner() {
        // The script joins every img src into one comma-separated string with a trailing comma.
        // Each onclick is created inside an immediately called function so it keeps its own index.
        // Example: with images a and b, paths is "a,b,", and tapping the second calls
        // openImage("a,b,", 1).
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\");" +
                "var paths='';" +
                "for(var i=0;i<objs.length;i++)  " +
                "{ " +
                "paths = paths + objs[i].src+\",\"; " +
                "}" +
                "for(var i=0;i<objs.length;i++)  " +
                "{ " +
                "(function(i){" +
                "     objs[i].onclick=function()  " +
                "    { " +
                "         window.action.openImage(paths,i);  " +
                "    }" +
                "})(i); " +
                "}" +
                "})()");
    }

    /**
     * 查询新闻详情
     */

    private void getAllSportsNewDetail(String newsId) {
        // The detail URL is derived from the stored queryStadiumAll URL by swapping its path
        // segment.
        String url = PreferencesUtils.getString(this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidnationalgamenews/queryNationalGameNewsDetail");
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("newsId", newsId);
        // onStart shows the progress dialog, and both onSuccess and onFailure dismiss it.
        HttpHelper.getInstances(this).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                try {
                    DismissProgressDialog();
                    // An empty body leaves the screen unchanged apart from closing the dialog.
                    if (!TextUtils.isEmpty(result.getResult())) {
                        Gson gson = new Gson();
                        AllSportsNewDetailResponseWrapper wrapper = gson.fromJson(result.getResult(), AllSportsNewDetailResponseWrapper.class);
                        if (wrapper != null && wrapper.getData() != null) {
                            AllSportsNewsDetailData mData = wrapper.getData();
                            title_tv.setText(mData.getTitle());
                            String content  = mData.getContent();
                            // When consultType is "1", the external URL is loaded directly and the
                            // in-page title and info row are hidden. Objects.equals treats a null
                            // consultType as not matching.
                            if (Objects.equals(mData.getConsultType(), "1")) {
                                webView.loadUrl(mData.getExternalUrl());
                                titletv.setVisibility(View.GONE);
                                linearLayout.setVisibility(View.GONE);

                            } else {

                                // Otherwise, the returned HTML content is rendered through the
                                // same wrapping as the intent route.
                                titletv.setText(mData.getTitle());

                                timetv.setText(mData.getPublishTime());
                                publictv.setText(mData.getPublishUser());
                                webView.loadDataWithBaseURL(null, getNewContent(getHtmlData(content)), "text/html", "utf-8", null);
                            }

                        }
                    }
                } catch (Exception ex) {
                    // Any parse or view exception is printed and swallowed, so the screen keeps
                    // its previous state.
                    ex.printStackTrace();
                }
            }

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
        });
    }


    // 定义JS需要调用的方法
    // 被JS调用的方法必须加入@JavascriptInterface注解
    public class JsInteration {
        /**
         * Used only to start ImagePagerActivity.
         */
        Context mContext;

        public JsInteration(Context context) {
            mContext = context;
        }

        /**
         * 查看大图
         *
         * @param urls 图片数据源
         * @param pos  点击的索引
         */
        @JavascriptInterface
        public void openImage(String urls, int pos) {
            if (!TextUtils.isEmpty(urls)) {
                String imgTempUrls = urls.substring(0, urls.length());
                // String.split drops trailing empty strings, so the script's trailing comma adds
                // no empty entry: "a,b," yields ["a","b"].
                String[] imgUrls = imgTempUrls.split(",");
                if (imgUrls != null && imgUrls.length >= 1) {
                    ArrayList<Image> tempEmpty = new ArrayList<Image>();
                    for (int i = 0; i < imgUrls.length; i++) {
                        Image bean = new Image();
                        bean.setImagePath(imgUrls[i]);
                        tempEmpty.add(bean);
                    }
                    // The full list is passed together with the tapped index, so the pager opens
                    // on that image and the others can still be swiped through.
                    Intent imageIntent = new Intent(mContext, ImagePagerActivity.class);
                    imageIntent.putExtra("image_urls", tempEmpty);
                    imageIntent.putExtra("image_index", pos);
                    mContext.startActivity(imageIntent);
                }
            }
        }
    }


    /**
     * 将标准的HTML内容调整其中
     *
     * @param bodyHTML 很多p标签的集合。一般为html最开头的部分。
     * @return
     */

    private String getHtmlData(String bodyHTML) {
        // The head sets a device-width viewport and a stylesheet that scales images inside
        // paragraphs to full width and sets text sizes and line heights.
        String head = "<html>" +
                "<head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"> " +
                "<style>" +
                "body{font-size: 0.8rem;color: #333333;}" +
                "p img{ width:100%; height:auto;} " +
                "p, span{line-height: 1.5rem; margin: 0.5rem auto; font-size: 0.8rem}" +
                "table{cellspacing:0px} td{border:1px solid #eee;text-align:center;} td span{font-size:9px} td {font-size:9px}" +
                "</style>" +
                "</head>" +
                "<body>";
        String end = "</body>" +
                "</html>";
        // Passes the pattern for quoted style attributes to MyUtil.delHTMLTag, so the stylesheet
        // above is not overridden by inline styles.
        String delSpanStyle = MyUtil.delHTMLTag("style=\"[^\"]*\"", bodyHTML);
        // Removes only the exact strings "<span ></span>" and "<p></p>"; empty elements written
        // any other way stay in the page.
        String htmlData = head + delSpanStyle.replace("<span ></span>", "").replace("<p></p>", "") + end;
        return htmlData;
    }

    /**
     * 修改表格大小
     *
     * @param data
     * @return
     */
    private String getNewContent(String data) {
        // Jsoup parses the complete wrapped document, so the string returned below is the
        // re-serialized whole page, head included.
        Document doc = Jsoup.parse(data);
        // Despite the variable name, these are table rows. Each row and cell gets width auto and
        // height 20px, replacing any sizes in the source.
        Elements tables = doc.getElementsByTag("tr");
        for (Element table2 : tables) {
            table2.attr("width", "auto").attr("height", "20px");
        }
        Elements tds = doc.getElementsByTag("td");
        for (Element td : tds) {
            td.attr("width", "auto").attr("height", "20px");

        }
        // Logs the entire final HTML at error level under the tag "viewport" on every load.
        Log.e("viewport", doc.toString());
        return doc.toString();
    }
}
