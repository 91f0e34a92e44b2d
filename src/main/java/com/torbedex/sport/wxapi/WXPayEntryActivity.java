/*
 * Gives the WeChat SDK an activity to return payment results to, then closes. Both onCreate and
 * onNewIntent pass the incoming intent to api.handleIntent, which calls back onReq or onResp. A
 * pay response becomes an app-only broadcast of "wxzf" or "wxzf_fail".
 */
package com.torbedex.sport.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import qtt.cellcom.com.cn.util.ToastUtils;

@SuppressLint("Registered")
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate, so onNewIntent relies on onCreate having run first.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        api = WXAPIFactory.createWXAPI(WXPayEntryActivity.this, "");
        api.registerApp("");
        api.handleIntent(getIntent(), WXPayEntryActivity.this);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the latest delivery.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are ignored; only responses matter here.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Any nonzero errCode, cancellation included, counts as failure; it is broadcast as
            // "wxzf_fail" so a waiting pay request can let go of its receiver.
            if (baseResp.errCode != 0) {
                ToastUtils.show(this, "支付失败");
                sendNewDataBroadcast("wxzf_fail");
            } else {
                sendNewDataBroadcast("wxzf");
            }
        }
        // The activity finishes after any response, pay or not, so it never stays on screen.
        finish();
    }
    /***
     * 广播支付结果
     */
    public void sendNewDataBroadcast(String str) {
        // Receivers registered for this action read the result from "data"; setPackage keeps the
        // broadcast inside this app.
        Intent intent = new Intent();
        intent.putExtra("data", str);
        intent.setAction("qtt.cellcom.com.cn.activity.grzx.wddd.WdddZfActivity");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }
}
