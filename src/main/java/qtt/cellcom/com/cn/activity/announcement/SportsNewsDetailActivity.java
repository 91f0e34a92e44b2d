/*
 * Shows one sports news article: header texts, plus an HTML body rendered in a WebView with
 * tap-to-enlarge images. The body comes either from a network lookup by the resource id passed
 * from the news list, or directly from a GgzxTyxwData extra. Both paths go through getHtmlData,
 * which strips inline styles, sanitizes and wraps the body, and then getNewContent, which resizes
 * table rows and cells, before the page is loaded. After each load, a script collects every img
 * source and routes clicks to the JsInteration bridge, which opens an image pager at the tapped
 * index. A touch listener keeps mostly horizontal drags inside the WebView.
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

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Safelist;
import org.jsoup.select.Elements;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.stadium.previewpicture.ImagePagerActivity;
import qtt.cellcom.com.cn.bean.ContentData;
import qtt.cellcom.com.cn.bean.GgzxTyxwData;
import qtt.cellcom.com.cn.bean.Image;
import qtt.cellcom.com.cn.bean.SportNewsInfo;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.widget.Header;

/**
 * 体育资讯详情
 */
public class SportsNewsDetailActivity extends FragmentActivityBase {
    private WebView webView;
    private ImageView backiv;
    private TextView title_tv;
    private SportNewsInfo sportNewsInfo;
    /**
     * Resource id of the article. It stays empty when the list item had none, and then the detail
     * request is skipped.
     */
    private String rid = "";
    private TextView titletv;
    private ImageView imgiv;
    private TextView timetv;
    private TextView publictv;

    /**
     * Set only when the caller passes a whole article under the GgzxTyxwData key.
     */
    private GgzxTyxwData mGgzxTyxwData;
    private String title;
    private Header mHeader;
    /**
     * Touch state shared between the down and move events of one gesture. X1 and Y1 hold the press
     * point, and ComparedX and ComparedY hold the offset from it.
     */
    private float X1 = 0f;
    private float X2 = 0f;
    private float Y1 = 0f;
    private float Y2 = 0f;
    private float ComparedX = 0f;
    private float ComparedY = 0f;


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
    }


    private void initData() {

        MyUtil.statusBarTheme(this, true, "#01b8fc");

        backiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SportsNewsDetailActivity.this.finish();
            }
        });
        WebSettings settings = webView.getSettings();

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);


        // A wide viewport with overview mode fits the page width to the screen. Pinch zoom is
        // allowed while the on-screen zoom buttons stay hidden.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);

        // A transparent background lets the layout behind the WebView show through.
        webView.setBackgroundColor(0);
        webView.getSettings().setJavaScriptEnabled(true);
        // Network images are blocked at first so the text appears sooner. The chrome client lifts
        // the block when progress reaches 100.
        webView.getSettings().setBlockNetworkImage(true);
        // Exposes JsInteration to page scripts as window.action, which is the name the injected
        // click script calls.
        webView.addJavascriptInterface(new JsInteration(SportsNewsDetailActivity.this), "action");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);//滚动条风格
        webView.setScrollbarFadingEnabled(false);//滚动条不渐隐
        webView.setVerticalScrollBarEnabled(false);//不需要垂直滚动条
        webView.setHorizontalScrollBarEnabled(false);//不需要水平滚动条

        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {

                if (progress == 100) {
                    webView.getSettings().setBlockNetworkImage(false);
                }
            }
        };
        webView.setWebChromeClient(wvcc);


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // html加载完成之后，添加监听图片的点击js函数
                int width = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int height = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                // Measures the WebView with no size limit once the content has loaded, before the
                // click handlers are attached.
                webView.measure(width, height);
                // Runs after every page finish, so each loaded body gets its image click handlers.
                addImageClickListner();
            }
        });

        //触摸事件监听：横向滑动时阻止父视图拦截
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //多点触控下忽略事件（最后一个触点抬起时，Pointercount为1，所以需要让父视图忽略）
                if (event.getPointerCount() > 1) {
                    ((WebView) v).requestDisallowInterceptTouchEvent(true);
                } else {
                    // Single-finger gestures are compared against the press point to decide who
                    // scrolls.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            //按下时，获取坐标
                            X1 = event.getX();
                            Y1 = event.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            //移动时，获取坐标
                            X2 = event.getX();
                            Y2 = event.getY();
                            //获取变化量
                            ComparedX = X2 - X1;
                            // Example: press at (100,200) and move to (160,220) gives dx 60 > dy
                            // 20, so the parent is told not to intercept. Moving to (110,300)
                            // gives dy 100, and control returns to the parent.
                            ComparedY = Y2 - Y1;
                            //因为父视图intercept无法阻止，所以这里需要阻止，利用requestDisallowInterceptTouchEvent(true);
                            //竖直滑动距离较大时，归父视图控制
                            if (Math.abs(ComparedX) > Math.abs(ComparedY)) {
                                ((WebView) v).requestDisallowInterceptTouchEvent(true);
                            } else {
                                ((WebView) v).requestDisallowInterceptTouchEvent(false);
                            }
                            break;
                    }
                }
                // Returning false lets the WebView still handle each event itself for scrolling,
                // zoom and clicks.
                return false;
            }
        });
        // The news list fragment sets this extra. Without it, sportNewsInfo stays null and rid
        // stays empty.
        sportNewsInfo = getIntent().getSerializableExtra("sportNewsInfo") != null ? (SportNewsInfo) getIntent().getSerializableExtra("sportNewsInfo") : null;
        if (sportNewsInfo != null && sportNewsInfo.getResourceId() != null) {
            rid = sportNewsInfo.getResourceId();
        }
        if (!TextUtils.isEmpty(rid)) {
            getAdvisoryDetail(rid);
        }

        Bundle bundle = getIntent().getExtras();
        // A second way in: a GgzxTyxwData extra carries the whole article, so the page is filled
        // locally without a request.
        mGgzxTyxwData = (GgzxTyxwData) bundle.getSerializable("GgzxTyxwData");

        if (mGgzxTyxwData != null) {
            titletv.setText(mGgzxTyxwData.getPhoneTitle());
            title_tv.setText(mGgzxTyxwData.getPhoneTitle());
            timetv.setText(mGgzxTyxwData.getPublishDate());
            publictv.setText(mGgzxTyxwData.getPublishUser());
            // A null base URL and UTF-8 encoding are used for the locally built HTML, the same as
            // in the network path.
            webView.loadDataWithBaseURL(null, getNewContent(getHtmlData(mGgzxTyxwData.getContent())), "text/html", "utf-8", null);
        }

    }


    private void addImageClickListner() {
        // The script gathers each img src into a comma-terminated list, for example
        // "a.jpg,b.jpg,". It then gives each image a click handler that passes that list and the
        // image's own index to window.action.openImage. The inner function(i) captures each index
        // separately, so every image reports its own position.
        webView.loadUrl("javascript:(function(){" + "var objs = document.getElementsByTagName(\"img\");" + "var paths='';" + "for(var i=0;i<objs.length;i++)  " + "{ paths = paths + objs[i].src+\",\"; }"
                + "for(var i=0;i<objs.length;i++)  " + "{ (function(i){     objs[i].onclick=function()      " + "{          window.action.openImage(paths,i);      }})(i); }" + "})()");
    }


    /**
     * Bridge object called from page JavaScript. It keeps the context used to start the image
     * pager.
     */
    public class JsInteration {
        Context mContext;

        public JsInteration(Context context) {
            this.mContext = context;
        }

        @JavascriptInterface
        public void openImage(String paths, int pos) {
            if (!TextUtils.isEmpty(paths)) {

                // split drops the trailing empty entry, so "a.jpg,b.jpg," becomes two paths. Pages
                // with a single image reach the pager too.
                String[] pathstring = paths.substring(0, paths.length()).split(",");
                // pos is passed on unchanged as the start index. It matches the split order
                // because both come from the same img loop, so "a.jpg,b.jpg," with pos 1 opens the
                // pager on b.jpg.
                if (pathstring != null && pathstring.length >= 1) {
                    ArrayList<Image> list = new ArrayList<Image>();
                    for (int i = 0; i < pathstring.length; i++) {
                        Image image = new Image();
                        image.setImagePath(pathstring[i]);
                        list.add(image);
                    }
                    Intent intent = new Intent(mContext, ImagePagerActivity.class);
                    // The pager reads the image list and the start index under these two keys.
                    intent.putExtra("image_urls", list);
                    intent.putExtra("image_index", pos);
                    mContext.startActivity(intent);
                }
            }

        }
    }


    private void getAdvisoryDetail(String rid) {
        String url = PreferencesUtils.getString(SportsNewsDetailActivity.this, "queryStadiumAll");
        // Same host swap as the list request, but pointing at the detail path. Only rid is sent.
        String replace = url.replace("androidstadium/queryStadiumAll", "androidnews/sportNewsDetail");
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("rid", rid);
        HttpHelper.getInstances(SportsNewsDetailActivity.this).send(replace, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult reply) {
                try {
                    // Every reply dismisses the dialog, because onStart always shows one here.
                    DismissProgressDialog();
                    if (!TextUtils.isEmpty(reply.getResult())) {
                        Gson g = new Gson();
                        // The reply is a single object whose content field holds the article HTML.
                        ContentData contentData = g.fromJson(reply.getResult(), ContentData.class);
                        if (contentData != null) {
                            String content = contentData.getContent();
                            // The header texts come from the list item, not from the reply. Only
                            // the body comes from the server.
                            if (sportNewsInfo != null) {
                                titletv.setText(sportNewsInfo.getPhoneTitle());
                                timetv.setText(sportNewsInfo.getPublishDate());
                                publictv.setText(sportNewsInfo.getPublishUser());
                                title_tv.setText(sportNewsInfo.getPhoneTitle());

                            }
                            webView.loadDataWithBaseURL(null, getNewContent(getHtmlData(content)), "text/html", "utf-8", null);

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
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
                // A failed lookup leaves the header and WebView empty.
                DismissProgressDialog();
            }
        });
    }


    private String getHtmlData(String bodyHTML) {
        // Wraps the body in a page with a device-width viewport and fixed CSS: small text, images
        // stretched to full width with their aspect ratio kept, and light borders on table cells.
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"> <style>body{font-size: 0.8rem;color: #333333;}p img{ width:100%; height:auto;} p, span{line-height: 1.5rem; margin: 0.5rem auto; font-size: 0.8rem}table{cellspacing:0px} td{border:1px solid #eee;text-align:center;} td span{font-size:9px} td {font-size:9px}</style></head><body>";
        //去除内联样式及空标签
        String body = MyUtil.delHTMLTag("style=\"[^\"]*\"", bodyHTML).replace("<span ></span>", "").replace("<p></p>", "");
        // Only the body is cleaned. Jsoup's relaxed safelist does not allow meta or style tags, so
        // cleaning the whole page would strip the head. Inline style attributes are removed before
        // cleaning so that the head CSS governs the layout.
        String content = head + Jsoup.clean(body, Safelist.relaxed()) + "</body></html>";
        return content;
    }

    /**
     * 调整表格行和单元格的宽高
     */
    private String getNewContent(String htmltext) {

        // Re-parsing the whole page lets every tr and td get width auto and height 20px, replacing
        // any width or height attributes they carried.
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("tr");

        for (Element element : elements) {
            element.attr("width", "auto").attr("height", "20px");
        }

        Elements element = doc.getElementsByTag("td");
        for (Element element1 : element) {
            element1.attr("width", "auto").attr("height", "20px");
        }

        // Logs the final HTML at error level on every load.
        Log.e("viewport", doc.toString());
        return doc.toString();
    }
}
