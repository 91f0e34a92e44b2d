/*
 * Forwards WeChat responses to the Umeng callback base class and also handles mini-program launch
 * results itself. The returned extMsg is saved in preferences under SP_FACE_TOKEN and then
 * broadcast with action ACTION_FACE under the "data" extra. Any other response type goes only
 * through the base class.
 */
package com.torbedex.sport.wxapi;

import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import qtt.cellcom.com.cn.util.PreferencesUtils;

public class WXEntryActivity extends WXCallbackActivity {

    public static final String SP_FACE_TOKEN = "spFaceToken";
    public static final String ACTION_FACE = "qtt.cellcom.com.cn.activity.grzx.authentication.AuthenticatedActivity.FACE";
    private String TAG = "WXEntryActivity";

    @Override
    public void onResp(BaseResp baseResp) {
        // The base class handles every response first, so the mini-program branch only adds to its
        // handling.
        super.onResp(baseResp);
        if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) baseResp;
            String extra = launchMiniProResp.extMsg;
            Intent intent = new Intent();
            intent.putExtra("data", extra);
            Log.i(TAG,"onResp: 发送广播："+extra);
            intent.setAction(ACTION_FACE);
            // Limiting the broadcast to this app's package keeps the extMsg value from reaching
            // receivers in other apps.
            intent.setPackage(getPackageName());
            PreferencesUtils.putString(this, SP_FACE_TOKEN, extra);
            sendBroadcast(intent);
        }

    }

}
