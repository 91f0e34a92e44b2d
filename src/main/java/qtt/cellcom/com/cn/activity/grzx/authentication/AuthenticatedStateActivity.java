/*
 * Shows the signed-in user's real-name verification state from values stored in preferences and,
 * when verification was rejected, lets the user retry through face recognition in a WeChat mini
 * program. The face result arrives as an in-app broadcast carrying JSON with a "token", or after
 * recreation from the "spFaceToken" preference. faceAuthenticate posts that token to the server,
 * loadData then logs in again to refresh the stored profile, and authenticatedSuccess notifies the
 * main screen and reruns initData so the new state is drawn. For approved users a promotional
 * image is fetched until one is shown, and it opens its link after one second. The receiver is
 * registered in initView, and both it and the delayed ad task are released in onDestroy.
 */
package qtt.cellcom.com.cn.activity.grzx.authentication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import cellcom.com.cn.bean.BaseRes;
import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.activity.WebViewActivity;
import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.activity.grzx.authentication.model.UserAuthRealNameRes;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.AesUtil;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONException;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.RegExpValidator;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.util.json.JSONObject;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.RoundImageView;

/**
 * 已认证界面
 */
public class AuthenticatedStateActivity extends FragmentActivityBase {
    private static final String TAG = AuthenticatedStateActivity.class.getName();
    private Header header;
    private TextView nameTv;
    private TextView sexTv;
    private TextView idcardTv;
    private TextView stateTv;
    private TextView tipsTv;
    /**
     * Original text colors of the state label, captured in initView before any red is applied, so
     * the approved branch can restore them when initData runs again after a successful retry.
     */
    private ColorStateList stateDefaultColors;
    private RoundImageView authHeardIv;
    private TextView phoneTv;
    /**
     * Decoded once per initData call; passed twice to finalBitmap.display and also set directly
     * when no photo URL is stored.
     */
    private Bitmap defaultbitmap;
    private FinalBitmap finalBitmap;
    private Button btnFace;
    private ImageView iv_yuegonghui;
    private Context context;
    private ImageView adIv;
    /**
     * Runs the delayed ad opening posted by showDxAd; onDestroy clears every pending callback so
     * the ad cannot open after the activity is gone.
     */
    Handler handler = new Handler();
    /**
     * Link and title of the promotional image, set in showDxAd and read by toAdWebView; adUrl
     * stays null until an ad with a non-empty image URL is shown.
     */
    private String adUrl;
    private String adTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authenticated_state);
        context = this;
        // initView must run first because initData and initListener use the views it looks up; it
        // also registers the face-result receiver.
        initView();
        initData();
        initListener();
        // On recreation a face token may have been left in preferences instead of arriving through
        // the broadcast, so it is picked up here and verification is resumed.
        if (savedInstanceState != null){
            String data = PreferencesUtils.getString(context, "spFaceToken");
            if (!TextUtils.isEmpty(data)){
                Log.i(TAG, "onCreate: 恢复数据");
                // The stored token is removed before use so it is submitted at most once, even if
                // the activity is recreated again.
                PreferencesUtils.remove(context, "spFaceToken");
                Gson gson = new Gson();
                Map map = gson.fromJson(data, Map.class);
                faceAuthenticate((String) map.get("token"));
            }

        }
    }

    private void initView() {
        header = findViewById(R.id.header);
        nameTv = findViewById(R.id.name_tv);
        sexTv = findViewById(R.id.sex_tv);
        idcardTv = findViewById(R.id.idcard_tv);
        stateTv = findViewById(R.id.state_tv);
        stateDefaultColors = stateTv.getTextColors();
        tipsTv = findViewById(R.id.tips_tv);
        authHeardIv = findViewById(R.id.auth_heard_iv);
        phoneTv = findViewById(R.id.phone_tv);
        adIv = findViewById(R.id.ad_iv);
        btnFace = findViewById(R.id.btn_face);
        iv_yuegonghui = findViewById(R.id.iv_yuegonghui);
        registerReceiver();
    }

    /**
     * Fills the screen from stored preference values and wires the back and retry buttons; it is
     * also rerun by authenticatedSuccess, so each call reassigns the same listeners and reapplies
     * every visibility rule.
     */
    private void initData() {
        MyUtil.statusBarTheme(this, true, "#01b8fc");
        defaultbitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.head_portraits);
        finalBitmap = FinalBitmap.create(this);
        header.setTitle("实名认证");
        header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //检查认证状态
        String realName = PreferencesUtils.getString(this, "realName");
        String realIdcard = PreferencesUtils.getString(this, "realIdcard");
        String sex = PreferencesUtils.getString(this, "sex");
        String userPhoto = PreferencesUtils.getString(this, "userPhoto");
        String mobilePhone = PreferencesUtils.getString(this, "mobilePhone");
        String authStatus = PreferencesUtils.getString(this, "authStatus");
        if (!TextUtils.isEmpty(realName)) {
            if (realName.length() > 0) {
                // Only the first character is kept, followed by three asterisks regardless of
                // length, so a four-character name shows as its first character plus "***".
                String name = realName.substring(0, 1)+"***";
                nameTv.setText(name);
            }
        }else {
            nameTv.setVisibility(View.GONE);
        }

        // Values shorter than 18 characters are treated as absent; longer ones are passed through
        // AesUtil.decrypt before display.
        if (!TextUtils.isEmpty(realIdcard) && realIdcard.length() >= 18) {
            idcardTv.setText(AesUtil.decrypt(realIdcard));
        }else {
            idcardTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(userPhoto)) {
            finalBitmap.display(authHeardIv, userPhoto, defaultbitmap, defaultbitmap, true);
        } else {
            authHeardIv.setImageBitmap(defaultbitmap);
        }

        if (RegExpValidator.IsHandset(mobilePhone)) {
            // The prefix length works out to 3, so an 11-character number shows its first 3
            // characters, six asterisks, then the characters from index 9 on (the last 2); this
            // relies on the number having passed IsHandset.
            String phone = mobilePhone.substring(0, mobilePhone.length() - mobilePhone.substring(3).length()) + "******"
                    + mobilePhone.substring(9);
            phoneTv.setText(phone);
        }

        // Only "0" maps to 男; any other value, including an empty one, shows 女.
        sexTv.setText("0".equals(sex)?"男":"女");

        // Status "2" is approved, "1" under review and "3" rejected; only the rejected branch
        // shows the face retry button, and the review branch leaves its visibility as the layout
        // set it.
        if ("2".equals(authStatus)){
            stateTv.setText("已认证通过");
            stateTv.setTextColor(stateDefaultColors);
            tipsTv.setVisibility(View.VISIBLE);
            tipsTv.setText("需要更换绑定其他账号时请先前往“帮助与反馈-反馈问题”上传身份证信息并提交申请");
            //查询广告，只展示一次
            boolean dxAdShowed = PreferencesUtils.getBoolean(this, "dxAdShowed", false);
            if (!dxAdShowed){
                CellComAjaxParams params = new CellComAjaxParams();
                params.put("mobilephone", mobilePhone);
                HttpHelper.getInstances(context).send("https://app.example/sportinterNew/dxactivity/queryOne.do", params,
                        CellComAjaxHttp.HttpWayMode.GET, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                            @Override
                            public void onSuccess(CellComAjaxResult cellComAjaxResult) {
                                if (!TextUtils.isEmpty(cellComAjaxResult.getResult())){
                                    showDxAd(cellComAjaxResult.getResult());
                                    // The flag is set only after a non-empty response, so a failed
                                    // or empty query is retried on the next visit.
                                    PreferencesUtils.putBoolean(context, "dxAdShowed", true);
                                }
                            }
                        });
            }
            btnFace.setVisibility(View.GONE);
        }else if ("1".equals(authStatus)){
            stateTv.setText("认证审核中");
            stateTv.setTextColor(getResources().getColor(R.color.deep_red));
            tipsTv.setVisibility(View.GONE);
        }else if ("3".equals(authStatus)){
            stateTv.setText("认证不通过");
            stateTv.setTextColor(getResources().getColor(R.color.deep_red));
            tipsTv.setVisibility(View.GONE);
            btnFace.setVisibility(View.VISIBLE);
        }else {
            // Any other status, including an empty one, closes the screen, since there is no state
            // to show.
            finish();
        }

        btnFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //二次确认对话框
                View view = LayoutInflater.from(context).inflate(R.layout.face_authenticated_dialog, null);
                TextView cancelTv = view.findViewById(R.id.cancel_tv);
                TextView submitTv = view.findViewById(R.id.submit_tv);
                CheckBox cb_idcard_agree_state = view.findViewById(R.id.idcard_agree_state_cb);
                TextView tvFace = view.findViewById(R.id.tv_face);
                TextView protocolTv = view.findViewById(R.id.protocol_tv);
                TextView privacyPolicyTv = view.findViewById(R.id.privacy_policy_tv);

                String text = "群体通人脸识别功能由“粤信签”提供，平台不采集和不保存用户任何认证信息。";
                SpannableString spannableString = new SpannableString(text);
                // Colors characters 11 through 14 of the notice text blue; the indices are fixed,
                // so editing the text shifts which characters are colored.
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 11, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvFace.setText(spannableString);

                protocolTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 注册协议
                        Intent intent = new Intent();
                        intent.putExtra("URL", "register_rule");
                        intent.setClass(AuthenticatedStateActivity.this, WebViewActivity.class);
                        startActivity(intent);
                    }
                });

                privacyPolicyTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 隐私政策
                        Intent intent = new Intent();
                        intent.putExtra("URL", "privacy_policy");
                        intent.setClass(AuthenticatedStateActivity.this, WebViewActivity.class);
                        startActivity(intent);
                    }
                });

                cancelTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // dialogFace is assigned only after these listeners are set, which works
                        // because clicks can only happen once the dialog has been shown.
                        dialogFace.dismiss();
                    }
                });

                submitTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Submission is blocked with a toast until the consent checkbox is ticked.
                        if (!cb_idcard_agree_state.isChecked()){
                            ToastUtils.getInsance().show("请勾选同意授权进行实名认证");
                            return;
                        }
                        // The WeChat API handle is created lazily on the first submit and reused
                        // afterwards.
                        if (wxapi == null){
                            wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
                        }
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName ="YOUR_MINI_PROGRAM_ID";
                        // Opens the face login page of the released mini program; the result comes
                        // back through the broadcast handled by FaceSuccessBroadCast.
                        req.path ="pages/authenticate/login/login-face/login-face?from=app&appName=群体通&responseType=code&skipbind=1";
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                        wxapi.sendReq(req);
                    }
                });

                // Kept in dialogFace so the cancel button can dismiss it; each tap on the retry
                // button builds a new dialog and replaces the reference.
                dialogFace = new MaterialAlertDialogBuilder(context)
                        .setCancelable(true)
                        .setView(view)
                        .show();
            }
        });

        String regtype = PreferencesUtils.getString(this, "regtype");
        // The image is shown only when the stored "regtype" is "9"; nothing here hides it again.
        if ("9".equals(regtype)){
            iv_yuegonghui.setVisibility(View.VISIBLE);
        }

    }

    private IWXAPI wxapi;
    AlertDialog dialogFace = null;

    private FaceSuccessBroadCast receiveBroadCast;
    /**
     * Registered from initView, so it is already listening before the user can launch face
     * recognition.
     */
    private void registerReceiver() {
        receiveBroadCast = new FaceSuccessBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("qtt.cellcom.com.cn.activity.grzx.authentication.AuthenticatedActivity.FACE");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        ContextCompat.registerReceiver(this, receiveBroadCast, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Adds nothing beyond the superclass; the pending face token is restored from preferences in
     * onCreate, not from this bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Sends the face token to the real-name endpoint and, only when the response code is 0 and the
     * returnCode is "success", continues to loadData; any other outcome shows the server's message
     * in a tip dialog.
     */
    private void faceAuthenticate(String ptoken) {
        // 实名认证接口
        //显示进度对话框
        ShowProgressDialog();
        CellComAjaxParams params = new CellComAjaxParams();
        // The user id comes from the "resourceId" preference, so it must be stored before a token
        // is submitted.
        params.put("userid", PreferencesUtils.getString(this, "resourceId"));
        params.put("ptoken", ptoken);
        HttpHelper.getInstances(this).postJson("https://app.example/sportgateway/api/user/authRealName", params,
                new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onSuccess(CellComAjaxResult cellComAjaxResult) {
                        //隐藏进度对话框
                        DismissProgressDialog();
                        // An empty response only dismisses the progress dialog; no message is
                        // shown.
                        if (!TextUtils.isEmpty(cellComAjaxResult.getResult())){
                            BaseRes<UserAuthRealNameRes> baseRes = cellComAjaxResult.readJson(new TypeToken<BaseRes<UserAuthRealNameRes>>() {}.getType());
                            if (baseRes.getCode() == 0){
                                UserAuthRealNameRes realNameRes = baseRes.getData();
                                if ("success".equals(realNameRes.getReturnCode())){
                                    //认证成功，重新加载用户信息
                                    loadData();
                                }else {
                                    SelStadiumTools.showTipDislog(context, "温馨提示", realNameRes.getInfo(), "确定",new View.OnClickListener(){

                                        @Override
                                        public void onClick(View v) {
                                            // The tip dialog is held in a static field of
                                            // SelStadiumTools, so it is cleared to null after
                                            // dismissal.
                                            if (SelStadiumTools.dialog != null) {
                                                SelStadiumTools.dialog.dismiss();
                                                SelStadiumTools.dialog = null;
                                            }
                                        }
                                    });
                                }

                            }else {
                                SelStadiumTools.showTipDislog(context, "温馨提示", baseRes.getMsg(), "确定",new View.OnClickListener(){

                                    @Override
                                    public void onClick(View v) {
                                        if (SelStadiumTools.dialog != null) {
                                            SelStadiumTools.dialog.dismiss();
                                            SelStadiumTools.dialog = null;
                                        }
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String errorMsg) {
                        // The network error message is shown as a toast and no tip dialog is used.
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                        DismissProgressDialog();
                    }
                });


    }

    /**
     * Logs in again with the stored phone and password so the server's updated user profile,
     * including the new status, is parsed and stored.
     */
    private void loadData(){
        ShowProgressDialog();
        String userAll = PreferencesUtils.getString(context, "userAll");
        // Without a stored "userAll" URL, it is derived from the stored stadium URL, for example a
        // URL ending in "androidstadium/queryStadiumAll" becomes one ending in
        // "androidaccount/userAll".
        if (TextUtils.isEmpty(userAll)){
            String url = PreferencesUtils.getString(context, "queryStadiumAll");
            userAll = url.replace("androidstadium/queryStadiumAll","androidaccount/userAll");
        }
        //登录
        String phone = PreferencesUtils.getString(context, "mobilePhone");
        String password = PreferencesUtils.getString(context, "password2");
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("loginId", phone);
        params.put("password", password);
        HttpHelper.getInstances(context).send(userAll, params,
                CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onSuccess(CellComAjaxResult cellComAjaxResult) {
                        //隐藏进度对话框
                        DismissProgressDialog();
                        try {
                            // Empty, "-1" and "-100" responses are treated as failed logins and
                            // the screen is left unchanged.
                            if (!TextUtils.isEmpty(cellComAjaxResult.getResult()) && !"-1".equals(cellComAjaxResult.getResult())  && !"-100".equals(cellComAjaxResult.getResult())) {
                                CommonBusiness.parserLoginInfo(context, cellComAjaxResult.getResult());
                                authenticatedSuccess();
                            }
                        } catch (JSONException e) {
                            // Parsing errors are only printed, so a bad response leaves the old
                            // stored profile and screen in place.
                            e.printStackTrace();
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String errorMsg) {
                        DismissProgressDialog();
                    }
                });
    }

    /**
     * Tells the main screen through a broadcast to refresh its personal page, then redraws this
     * screen from the freshly stored values.
     */
    private void authenticatedSuccess() {
        Intent mIntent = new Intent();
        mIntent.putExtra("data", "is_updata_PersonFragment");
        mIntent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
        sendBroadcast(mIntent);

        initData();
    }

    /**
     * Parses the ad JSON; with a non-empty "imageUrl" it loads the image, records the title and
     * link, and opens the link after 1000 ms; parse errors are only printed.
     */
    private void showDxAd(String result){
        try{
            JSONObject jsonObject = new JSONObject(result);
            String imageUrl = jsonObject.getString("imageUrl");
            if (!TextUtils.isEmpty(imageUrl)){
                Picasso.with(context).load(imageUrl).into(adIv);
                adIv.setVisibility(View.VISIBLE);
                adTitle = jsonObject.getString("title");
                adUrl = jsonObject.getString("url");
                // The delayed task is removed in onDestroy if the activity closes within the
                // second.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toAdWebView();
                    }
                }, 1000);
            }

        }catch (qtt.cellcom.com.cn.util.json.JSONException e){
            e.printStackTrace();
        }
    }

    private void toAdWebView() {
        // Links not starting with "http", and a missing link, are ignored so nothing opens.
        if (adUrl != null && adUrl.startsWith("http")){
            Intent intent = new Intent();
            intent.putExtra("URL", adUrl);
            intent.putExtra("title", adTitle);
            intent.setClass(context, WebViewActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the pending ad opening and unregisters the receiver before the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        if (receiveBroadCast != null){
            unregisterReceiver(receiveBroadCast);
        }
        super.onDestroy();
    }

    /**
     * A tap on the ad image opens the same link as the automatic timer, so the page can open twice
     * if the user taps before the second passes.
     */
    private void initListener() {
        adIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAdWebView();
            }
        });
    }

    /**
     * Receives the face recognition result; the "data" extra is JSON whose "token" value is passed
     * to faceAuthenticate, and empty data is ignored.
     */
    private class FaceSuccessBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String data = intent.getStringExtra("data");
            Log.i(TAG, "onReceive");
            if (!TextUtils.isEmpty(data)){
                try {
                    Gson gson = new Gson();
                    Map map = gson.fromJson(data, Map.class);
                    faceAuthenticate((String) map.get("token"));
                }catch (Exception e){
                    // Any parsing failure is logged and reported to the user as a failed face
                    // recognition to retry.
                    Log.e(TAG, "刷脸成功广播json解析异常");
                    ToastUtils.show(context, "人脸识别失败，请重试");
                }

            }
        }
    }
}
