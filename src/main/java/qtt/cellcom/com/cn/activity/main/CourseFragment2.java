/*
 * Hosts a WebView that shows the course page for the user's city and links it to native screens.
 * Host setup runs in order: onAttach stores the host activity, and onCreateView then finds the
 * views, installs the WebView clients and loads TRAIN_URL with a cityCode query. Each time a page
 * on the TRAIN_URL origin reaches 100% progress, trainLogin is called in the page with the stored
 * token, phone and converted coordinates. onStart fetches a fresh token over HTTP, stores it in
 * preferences and pushes it into the page. The page calls back through JsInteration to open login,
 * orders, the dialer or a map.
 */
package qtt.cellcom.com.cn.activity.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.util.HashMap;
import java.util.Map;

import qtt.cellcom.com.cn.activity.LoginActivity2;
import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.activity.socialinstructor.CourseOrderWebViewActivity;
import qtt.cellcom.com.cn.activity.stadium.StadiumMapActivity;
import qtt.cellcom.com.cn.bean.TrainUserInfo;
import qtt.cellcom.com.cn.net.FlowConsts;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.GPSUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.WebViewUtils;

/**
 * 课程
 */
public class CourseFragment2 extends FragmentBase {
    private LinearLayout backll;
    private LinearLayout errorll;
    private WebView webView;
    /**
     * Raw coordinate strings read from preferences; lat and lon below hold the converted values
     * and stay null when none are stored, so the JavaScript calls then receive the text 'null'.
     */
    private String my_latitude;
    private String my_longitude;
    private String lon;
    private String lat;
    /**
     * Set in onAttach, so it is usable only after attachment; the cast throws ClassCastException
     * if the host is not a MainActivityWrapper.
     */
    private MainActivityWrapper activity;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivityWrapper) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.course_fragment_layout2, container, false);
        // initView must run first because the listeners attach to the views it finds, and the
        // clients must be installed before initData calls loadUrl so the first load's start,
        // finish and error events are handled.
        initView(view);
        initListener();
        initData();
        return view;
    }

    /**
     * findViewById
     */
    public void initView(View view){
        webView = view.findViewById(R.id.web_view);
        backll = view.findViewById(R.id.back_ll);
        errorll = view.findViewById(R.id.error_ll);
    }

    /**
     * requestData
     */
    public void initData(){
        my_latitude = PreferencesUtils.getString(activity, "lat");
        my_longitude = PreferencesUtils.getString(activity, "lon");
        if(!TextUtils.isEmpty(my_latitude) && !TextUtils.isEmpty(my_longitude)){
            // Double.parseDouble throws NumberFormatException if a stored value is not numeric;
            // the result is used only when it is a two-element array, with index 0 as latitude and
            // index 1 as longitude.
            double[] gcj02 = GPSUtil.bd09_To_Gcj02(Double.parseDouble(my_latitude), Double.parseDouble(my_longitude));
            if(null != gcj02 && gcj02.length == 2){
                lat = String.valueOf(gcj02[0]);
                lon = String.valueOf(gcj02[1]);
            }
        }
        // Hands the WebView and the JsInteration bridge to WebViewUtils before the first load.
        WebViewUtils.getInstances().setWebView(webView, new JsInteration());
        webView.getSettings().setDomStorageEnabled(true);
        String localCity = PreferencesUtils.getLocationCity(getContext());
        String cityCode = CommonBusiness.getCityCodeByName(getContext(), localCity);
        webView.loadUrl(FlowConsts.TRAIN_URL + "?cityCode=" + cityCode);
    }

    /**
     * onClick
     */
    public void initListener() {
        backll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back walks the WebView history first; only when there is no history left does it
                // hide itself and finish the host activity.
                if(webView.canGoBack()){
                    webView.goBack();
                }else {
                    backll.setVisibility(View.INVISIBLE);
                    activity.finish();
                }
            }
        });

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Pay URLs with either prefix go to an external app through ACTION_VIEW; if no app
                // can handle them the exception is ignored, and returning true still keeps the
                // WebView from loading them.
                if (url.startsWith("weixin://wap/pay?") || url.startsWith("https://weixin/wap/pay")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                    }
                    return true;
                }
                // Every other URL is reloaded in this WebView with a Referer of TRAIN_URL;
                // returning true stops the default load so the page is not fetched twice.
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", FlowConsts.TRAIN_URL);
                view.loadUrl(url, extraHeaders);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //加载完成
                DismissProgressDialog();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                ShowProgressDialog(R.string.hsc_progress);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                //加载失败
                DismissProgressDialog();
                // The error layout stays visible until the user taps it to retry.
                errorll.setVisibility(View.VISIBLE);
            }
        });

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A page title containing "404" is treated like a load failure.
                if(title.contains("404")){
                    errorll.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The origin check means the token and phone are passed only to pages whose
                // scheme, host and port match TRAIN_URL.
                if(newProgress == 100 && isTrainPage(view.getUrl())){
                    String phone = PreferencesUtils.getString(activity, "mobilePhone");
                    String token = PreferencesUtils.getString(activity, "trainToken");
                    if(TextUtils.isEmpty(token)){
                        webView.loadUrl("javascript:trainLogin('android','null','null','isUpdate','"+lon+"','"+lat+"')");
                    }else {
                        webView.loadUrl("javascript:trainLogin('android','"+token+"','"+phone+"','isUpdate','"+lon+"','"+lat+"')");
                    }
                    // With no stored token the page first receives placeholder 'null' values and
                    // is then told to sign out.
                    if(TextUtils.isEmpty(token)){
                        webView.loadUrl("javascript:trainSignOut()");
                    }
                }
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants geolocation to every requesting origin and asks the WebView to remember
                // the grant.
                callback.invoke(origin, true, true);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });

        errorll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry re-reads the located city, so a changed city gives a new cityCode.
                String localCity = PreferencesUtils.getLocationCity(getContext());
                String cityCode = CommonBusiness.getCityCodeByName(getContext(), localCity);
                webView.loadUrl(FlowConsts.TRAIN_URL + "?cityCode=" + cityCode);
                errorll.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 获取当前链接在历史记录中的位置
     */
    public int getCurrentIndex(){
        // Index of the current entry in the WebView history; 0 means the first page loaded.
        WebBackForwardList list = webView.copyBackForwardList();
        return list.getCurrentIndex();
    }

    /**
     * 跳转至订单列表页
     */
    public void jumpOrder(){
        // Opens the order screen, then steps the WebView back to its first history entry, so the
        // course page is showing when the user returns.
        OpenActivity(CourseOrderWebViewActivity.class);
        while (webView.canGoBack()){
            webView.goBack();
        }
    }

    public boolean isFinishActivity() {
        // Always true, whatever the WebView state.
        return true;
    }

    private boolean isTrainPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri train = Uri.parse(FlowConsts.TRAIN_URL);
        return train.getScheme() != null && train.getScheme().equalsIgnoreCase(page.getScheme())
                && train.getHost() != null && train.getHost().equalsIgnoreCase(page.getHost())
                && train.getPort() == page.getPort();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A token is requested only when a "resourceId" preference is stored; otherwise the page
        // keeps whatever token is already saved.
        if(!TextUtils.isEmpty(PreferencesUtils.getString(activity, "resourceId"))){
            getTrainToken();
        }
    }

    /**
     * 获取Token
     */
    public void getTrainToken(){
        String mobilePhone = PreferencesUtils.getString(activity, "mobilePhone");
        String password = PreferencesUtils.getString(activity, "password2");
        String cxz = PreferencesUtils.getString(activity, "cxz");
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("phone", mobilePhone);
        params.put("password", password);
        params.put("openId", "");
        params.put("credit", cxz);
        HttpHelper.getInstances(activity).send(FlowConsts.TRAIN_TOKEN, params, "application/json",
                CellComAjaxHttp.HttpWayMode.POST,
                new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onSuccess(CellComAjaxResult result) {
                        TrainUserInfo info = result.read(TrainUserInfo.class, CellComAjaxResult.ParseType.GSON);
                        // Only a response code of "0" counts as success; other responses leave the
                        // stored token unchanged.
                        if(null != info && "0".equals(info.getCode())){
                            String phone = PreferencesUtils.getString(activity, "mobilePhone");
                            String token = info.getData().getToken();
                            // The token is pushed only if the train page is showing; it is saved
                            // in any case, so the next time a train page reaches 100% progress it
                            // is passed through trainLogin.
                            if (isTrainPage(webView.getUrl())) {
                                webView.loadUrl("javascript:trainLogin('android','"+token+"','"+phone+"','isUpdate','"+lon+"','"+lat+"')");
                            }
                            PreferencesUtils.putString(activity, "trainToken", token);
                        }
                    }
                });
    }


    public class JsInteration{

        /**
         * 去登陆
         */
        @JavascriptInterface
        public void jumpTrainLogin(){
            OpenActivity(LoginActivity2.class);
        }

        /**
         * 去订单
         */
        @JavascriptInterface
        public void jumpTrainOrder(){
            // jumpOrder touches the WebView, which must be used from the UI thread, so the call is
            // posted there.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    jumpOrder();
                }
            });
        }

        /**
         * 去拨号
         */
        @JavascriptInterface
        public void jumpTrainCallPhone(final String phone){
            // The dialer opens after 50 ms and only if some app resolves ACTION_DIAL; the number
            // is only prefilled, not called.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent_call = new Intent(Intent.ACTION_DIAL);
                    intent_call.setData(Uri.parse("tel:" + phone));
                    if (intent_call.resolveActivity(activity.getPackageManager()) != null) {
                        startActivity(intent_call);
                    }
                }
            }, 50);
        }

        /**
         * 去地图
         */
        @JavascriptInterface
        public void jumpTrainMap(double longitude, double latitude, String address){
            // The page passes longitude first but the converter takes latitude first; in the
            // result, index 0 is used as latitude and index 1 as longitude.
            double[] bd09 = GPSUtil.gcj02_To_Bd09(latitude, longitude);
            if(null != bd09 && bd09.length == 2){
                Intent intent = new Intent(activity, StadiumMapActivity.class);
                intent.putExtra("address", address);
                // The map screen receives an empty name and the converted coordinates as strings.
                intent.putExtra("name", "");
                intent.putExtra("lon", bd09[1] + "");
                intent.putExtra("lat", bd09[0] + "");
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void jumpTrainGo(){

        }

    }
}
