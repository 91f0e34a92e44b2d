/*
 * Funnels every request through one shared CellComAjaxHttp held by a lazily created singleton. The
 * send overloads fill in defaults, form encoding and a null callback where none is given, and all
 * of them end in the five-argument send. postJson does the same with the JSON content type and
 * POST. download passes straight through to the client.
 */
package qtt.cellcom.com.cn.net;

import android.content.Context;

import java.io.File;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxHttp.HttpWayMode;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface.NetCallBack;

/**
 * 网络请求入口：所有接口都经由 CellComAjaxHttp 发出，回调在主线程。
 */
public class HttpHelper {

    private static final String FORM = "application/x-www-form-urlencoded";
    private static final String JSON = "application/json";

    private static HttpHelper instance;

    /**
     * One client is shared by every call made through the singleton.
     */
    private final CellComAjaxHttp http = new CellComAjaxHttp();

    private HttpHelper() {
    }

    /**
     * Synchronized so that concurrent first calls still yield a single instance, and so a single
     * CellComAjaxHttp.
     */
    public static synchronized HttpHelper getInstances(Context context) {
        if (instance == null) {
            instance = new HttpHelper();
        }
        return instance;
    }

    public void send(String url, HttpWayMode mode, NetCallBack<CellComAjaxResult> callBack) {
        // Sends an empty CellComAjaxParams with form encoding, for requests without parameters.
        send(url, new CellComAjaxParams(), FORM, mode, callBack);
    }

    public void send(String url, CellComAjaxParams params, HttpWayMode mode) {
        // Fire-and-forget form request: it passes a null callback, so the result is not delivered
        // to the caller.
        send(url, params, FORM, mode, null);
    }

    public void send(String url, CellComAjaxParams params, HttpWayMode mode, NetCallBack<CellComAjaxResult> callBack) {
        send(url, params, FORM, mode, callBack);
    }

    public void send(String url, CellComAjaxParams params, String contentType, HttpWayMode mode) {
        send(url, params, contentType, mode, null);
    }

    public void send(String url, CellComAjaxParams params, String contentType, HttpWayMode mode,
                     NetCallBack<CellComAjaxResult> callBack) {
        // Every overload, postJson included, reaches the client through this call, so changes here
        // affect all requests.
        http.send(url, params, contentType, mode, callBack);
    }

    /** POST with the params as one JSON object in the body. */
    public void postJson(String url, CellComAjaxParams params) {
        send(url, params, JSON, HttpWayMode.POST, null);
    }

    public void postJson(String url, CellComAjaxParams params, NetCallBack<CellComAjaxResult> callBack) {
        send(url, params, JSON, HttpWayMode.POST, callBack);
    }

    public void download(String url, String path, NetCallBack<File> callBack) {
        http.download(url, path, callBack);
    }
}
