/*
 * Runs a real-name verification screen with two modes, picked by the tab buttons: a card mode,
 * where name, sex, ID number and an SMS code are checked and posted to the server, and a face
 * mode, which opens a WeChat mini program and later takes a token from a broadcast or from
 * preferences. The SMS code comes from a chain: checkMobilephone confirms the account,
 * getIdentifyingCode shows an image-captcha dialog, and getAuthCode requests the SMS and starts
 * the MyCount countdown on authCodeTv. An OCR scan of the card front fills the name, ID and sex
 * fields, and only works once the OCR token has arrived. Photos of each card side are kept as
 * bitmaps; the upload methods chain front upload, back upload, then submit. Both modes end in
 * authenticatedSuccess, which broadcasts a refresh and opens the state screen. Shared state
 * includes sex, the isClick guard, the captcha ticket and code, and the static dialog in
 * SelStadiumTools.
 */
package qtt.cellcom.com.cn.activity.grzx.authentication;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PersistableBundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cellcom.com.cn.bean.BaseRes;
import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;
import cellcom.com.cn.util.CellcomUtil;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.torbedex.sport.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

import qtt.cellcom.com.cn.activity.WebViewActivity;
import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.activity.grzx.authentication.model.UserAuthRealNameRes;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.bean.AuthenticatedBean;
import qtt.cellcom.com.cn.bean.CommentImager;
import qtt.cellcom.com.cn.bean.UserInfo;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.FileUtil;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONException;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.RegExpValidator;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;

/**
 * Acts as the click listener for every view wired in initListener and dispatches in onClick by
 * view id; the header's back button has its own listener.
 */
public class AuthenticatedActivity extends FragmentActivityBase implements View.OnClickListener{

    private static final String TAG = "AuthenticatedActivity";
    /**
     * For each card side there is a placeholder image, a camera button, a photo preview and a
     * close button. The preview and the close button show together while a photo is held, and the
     * placeholder and camera button show otherwise.
     */
    private ImageView sexManIv,sexWomanIv,cameraIv,idcardFrontCameraIv,idcardFrontCloseIv,
            idcardContraryCameraIv,idcardContraryCloseIv;
    private CheckBox idcardAgreeStateCb;
    /**
     * phoneTv shows the stored phone number, and that text is the number validated and used when
     * an SMS code is requested.
     */
    private TextView protocolTv,privacyPolicyTv,demoTv,submitTv,phoneTv,authCodeTv;
    /**
     * authCodeEt must be non-empty before a card-mode submit; nameEt and idcardEt can also be
     * filled by the OCR result.
     */
    private EditText nameEt,idcardEt,authCodeEt;
    private ImageView idcardFrontIv,idcardContraryIv,photosIdcardFrontIv,photosIdcardContraryIv;
    /**
     * 0 means male and 1 female; it is set by the sex buttons and by OCR, must equal
     * RegExpValidator.idNOToSex of the typed ID before submitting, and is sent as the string "0"
     * or "1".
     */
    private int sex = 0;
    /**
     * Must be set before the card-side camera opens, because onActivityResult uses it to route the
     * returned photo to the front or back preview.
     */
    private int takePicture;//0为正面，1为反面
    /**
     * Assigned in onCreate only after initView, initData and initListener have run; the network
     * callbacks and the receiver use it later.
     */
    private Context context;
    /**
     * 用于扫码身份识别
     */
    private static final int REQUEST_CODE_IDCART = 132;
    /**
     * Decoded from the card camera's image file and set to null by the matching close button;
     * after the front upload succeeds, the back bitmap is recompressed and base64-encoded for the
     * second upload.
     */
    private Bitmap frontBitmap,contraryBitmap;
    /**
     * 上传图片返回的url
     */
    private String frontPath,contraryPath,url,authCodeUrl;
    /**
     * Set to "android" plus the phone number in getIdentifyingCode and sent again as the ticket
     * parameter in getAuthCode, so the captcha dialog must be built before an SMS is requested.
     */
    private String ticket;
    private Header header;
    /**
     * A 120-second countdown with one-second ticks; getAuthCode starts it only after the server
     * answers "100".
     */
    private MyCount myCount;
    /**
     * A spinning refresh icon for the captcha dialog, built in initData; the refresh click starts
     * it and clears it after one second.
     */
    private Animation animation;
    /**
     * A handler created on the main thread in initData; it posts the delayed clearing of the
     * animation and the delayed dismissal of the captcha dialog.
     */
    private Handler handler;
    private Button btnFace,btnIdCard;
    /**
     * Created lazily on the first face-mode submit and reused after that.
     */
    private IWXAPI wxapi;
    /**
     * Only one of these layouts is visible at a time; the tab that shows one also sets the
     * submitTv label, which onClick uses to choose the submit mode.
     */
    private LinearLayout llFace,llIdCard;
    /**
     * Holds the latest text typed in the captcha dialog and is passed as the code argument to
     * getAuthCode; it starts empty.
     */
    private String identifyCode = "";

    /**
     * The order matters: initView must fill the view fields before initData and initListener use
     * them, and the receiver is registered before any stored face token is handled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authenticated);

        initView();
        initData();
        initListener();
        context = this;

        registerReceiver();
        // When the activity is being recreated, a face token stored under spFaceToken is used
        // once: it is removed first, so a later recreation cannot send it again, then parsed. For
        // example, {"token":"t1"} sends "t1" to faceAuthenticate.
        if (savedInstanceState != null) {
            Log.i(TAG, "onCreate: 恢复数据");
            String spFaceToken = PreferencesUtils.getString(context, "spFaceToken");
            if (!TextUtils.isEmpty(spFaceToken)) {
                PreferencesUtils.remove(context, "spFaceToken");
                Gson stateGn = new Gson();
                Map stateMap = stateGn.fromJson(spFaceToken, Map.class);
                faceAuthenticate((String) stateMap.get("token"));
            }
        }
    }

    private void initView(){
        header = findViewById(R.id.header);
        nameEt = (EditText) findViewById(R.id.name_et);
        sexManIv = (ImageView) findViewById(R.id.sex_man_iv);
        sexWomanIv = (ImageView) findViewById(R.id.sex_woman_iv);
        idcardEt = (EditText) findViewById(R.id.idcard_et);
        cameraIv = (ImageView) findViewById(R.id.camera_iv);
        demoTv = (TextView) findViewById(R.id.demo_tv);
        idcardFrontIv = (ImageView) findViewById(R.id.idcard_front_iv);
        idcardFrontCameraIv = (ImageView) findViewById(R.id.idcard_front_camera_iv);
        photosIdcardFrontIv = (ImageView) findViewById(R.id.photos_idcard_front_iv);
        idcardFrontCloseIv = (ImageView) findViewById(R.id.idcard_front_close_iv);
        idcardContraryIv = (ImageView) findViewById(R.id.idcard_contrary_iv);
        idcardContraryCameraIv = (ImageView) findViewById(R.id.idcard_contrary_camera_iv);
        photosIdcardContraryIv = (ImageView) findViewById(R.id.photos_idcard_contrary_iv);
        idcardContraryCloseIv = (ImageView) findViewById(R.id.idcard_contrary_close_iv);
        idcardAgreeStateCb = (CheckBox) findViewById(R.id.idcard_agree_state_cb);
        protocolTv = (TextView) findViewById(R.id.protocol_tv);
        privacyPolicyTv = (TextView) findViewById(R.id.privacy_policy_tv);
        submitTv = (TextView) findViewById(R.id.submit_tv);
        phoneTv = (TextView) findViewById(R.id.phone_tv);
        authCodeEt = (EditText) findViewById(R.id.auth_code_et);
        authCodeTv = (TextView) findViewById(R.id.auth_code_tv);
        this.btnFace = findViewById(R.id.btn_face);
        this.btnIdCard = findViewById(R.id.btn_id_card);
        this.llFace = findViewById(R.id.ll_face);
        this.llIdCard = findViewById(R.id.ll_id_card);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Sets the status bar and header, builds the countdown, handler and rotation animation, starts
     * the asynchronous OCR token request, and shows the stored phone number.
     */
    private void initData(){
        MyUtil.statusBarTheme(this, true, "#01b8fc");

        header.setTitle("实名认证");
        header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 120000 ms with a 1000 ms interval gives about 120 ticks, each shown in authCodeTv as
        // whole seconds left.
        myCount = new MyCount(120000,1000);
        handler = new Handler();
        // Rotates 0 to 359 degrees about the view's centre. The repeat count -1 is
        // Animation.INFINITE, so the spin lasts until clearAnimation, and each turn takes 500 ms.
        animation = new RotateAnimation(0f,359f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        animation.setDuration(500);
        animation.setRepeatCount(-1);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        animation.setInterpolator(linearInterpolator);//不停顿
        // With fillAfter off, the icon returns to its starting angle once the animation is
        // cleared.
        animation.setFillAfter(false);

        /**
         * 初始化实名认证
         */
        initAccessTokenLicenseFile();
        // The upload endpoint, shared by updataFrontImage and updataContraryImage.
        url = "http://api.sportsapp.example/sportinterNew/authaccount/upLoadImage.do";
        /** 用于显示手机号 */
        String mobilePhone = PreferencesUtils.getString(this, "mobilePhone");
        // An empty stored number leaves the field blank, and onClick then rejects the SMS-code
        // request with a toast.
        phoneTv.setText(mobilePhone);
    }

    /**
     * Every view below reports to this activity's onClick; a view not listed here cannot reach a
     * case of that switch.
     */
    private void initListener(){
        sexManIv.setOnClickListener(this);
        sexWomanIv.setOnClickListener(this);
        cameraIv.setOnClickListener(this);
        demoTv.setOnClickListener(this);
        idcardFrontCameraIv.setOnClickListener(this);
        idcardFrontCloseIv.setOnClickListener(this);
        idcardContraryCameraIv.setOnClickListener(this);
        idcardContraryCloseIv.setOnClickListener(this);
        idcardAgreeStateCb.setOnClickListener(this);
        protocolTv.setOnClickListener(this);
        privacyPolicyTv.setOnClickListener(this);
        submitTv.setOnClickListener(this);
        authCodeTv.setOnClickListener(this);
        btnFace.setOnClickListener(this);
        btnIdCard.setOnClickListener(this);

    }

    /** 刷脸成功广播 */
    private FaceSuccessBroadCast receiveBroadCast;
    /**
     * On API 33 and above the receiver is registered as not exported, so broadcasts from other
     * apps do not reach it; older versions use the plain overload. onDestroy unregisters it.
     */
    private void registerReceiver() {
        receiveBroadCast = new FaceSuccessBroadCast();
        IntentFilter filter = new IntentFilter();
        // The sender of the face result must use exactly this action string, or
        // FaceSuccessBroadCast never runs.
        filter.addAction("qtt.cellcom.com.cn.activity.grzx.authentication.AuthenticatedActivity.FACE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiveBroadCast, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiveBroadCast, filter);
        }
        Log.i(TAG, "registerReceiver: 注册广播");
    }

    /**
     * Posts the stored resourceId and the face token as JSON and reads the reply as a BaseRes
     * wrapping UserAuthRealNameRes. Only code 0 with returnCode "success" goes on to loadData.
     * Code 0 with another returnCode shows the server's info in a tip dialog, and any other code
     * or an empty body just closes the progress dialog.
     */
    private void faceAuthenticate (String ptoken) {
        ShowProgressDialog();

        CellComAjaxParams params=new CellComAjaxParams();
        params.put("userid", PreferencesUtils.getString(this,"resourceId"));
        params.put("ptoken",ptoken);

        Log.i(TAG, "faceAuthenticate");
        HttpHelper.getInstances(this).postJson("https://api.sportsapp.example/sportgateway/api/user/authRealName", params, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult cellComAjaxResult) {
                DismissProgressDialog();
                if (!TextUtils.isEmpty(cellComAjaxResult.getResult())) {
                    Log.i(TAG, "onSuccess: " + cellComAjaxResult.getResult());
                    BaseRes baseRes =  cellComAjaxResult.readJson(new TypeToken<BaseRes<UserAuthRealNameRes>>(){}.getType());
                    if (baseRes.getCode() == 0) {
                        UserAuthRealNameRes userAuthRealNameRes = (UserAuthRealNameRes) baseRes.getData();
                        if ("success".equals(userAuthRealNameRes.getReturnCode())) {
                            Log.i(TAG, "onSuccess: 人脸认证成功");
                            loadData();
                        } else {
                            SelStadiumTools.showTipDislog(context, "温馨提示", userAuthRealNameRes.getInfo(), "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The tip dialog lives in a static field of SelStadiumTools;
                                    // setting it to null after dismissing marks it as closed for
                                    // other code that checks it.
                                    if (SelStadiumTools.dialog != null) {
                                        SelStadiumTools.dialog.dismiss();
                                        SelStadiumTools.dialog = null;
                                    }
                                }
                            });
                        }
                    }
                }

            }

            @Override
            public void onFailure(Throwable t, String strMsg) {

                // The failure toast shows the network library's message text as given.
                Toast.makeText(context, strMsg, Toast.LENGTH_SHORT).show();
                DismissProgressDialog();
            }
        });
    }

    /**
     * The submit case looks at the current submitTv label to choose between the card form and the
     * face flow, so the tab handlers and this switch must use the same label strings.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.auth_code_tv:
                /** 获取验证码 */
                String mobilephone = phoneTv.getText().toString();
                if (TextUtils.isEmpty(mobilephone)){
                    ToastUtils.centerShow(this,"请输入手机号码");
                    return;
                }
                if (!RegExpValidator.IsHandset(mobilephone)){
                    ToastUtils.centerShow(this,"手机号码格式错误");
                    return;
                }
                // The button is disabled before the asynchronous chain starts, so repeated taps
                // cannot start parallel requests; the failure branches in checkMobilephone and
                // getAuthCode, and closing the captcha dialog before a countdown, enable it again.
                authCodeTv.setEnabled(false);
                checkMobilephone(mobilephone);

                break;
            case R.id.btn_face: // 人脸认证
                // Highlights the chosen tab, shows its layout and writes the submitTv label that
                // acts as the mode flag; the ID-card case mirrors this.
                btnFace.setBackground(getResources().getDrawable(R.color.blue));
                btnFace.setTextColor(getResources().getColor(R.color.white));
                btnIdCard.setBackground(getResources().getDrawable(R.drawable.button_radius_white_right));
                btnIdCard.setTextColor(getResources().getColor(R.color.blue));
                llFace.setVisibility(View.VISIBLE);
                llIdCard.setVisibility(View.GONE);
                submitTv.setText("人脸识别认证");
                break;
            case R.id.btn_id_card: // 证件认证
                btnIdCard.setBackground(getResources().getDrawable(R.color.blue));
                btnIdCard.setTextColor(getResources().getColor(R.color.white));
                btnFace.setBackground(getResources().getDrawable(R.drawable.button_radius_white_left));
                btnFace.setTextColor(getResources().getColor(R.color.blue));
                llIdCard.setVisibility(View.VISIBLE);
                llFace.setVisibility(View.GONE);
                submitTv.setText("确认提交");
                break;
            case R.id.sex_man_iv://性别 男士
                // The sex value and the two icons change together; a mismatch would let the shown
                // choice differ from what is validated and sent.
                sex = 0;
                sexManIv.setImageDrawable(getResources().getDrawable(R.drawable.grzx_yhj_select));
                sexWomanIv.setImageDrawable(getResources().getDrawable(R.drawable.grzx_yhj_no_select));
                break;
            case R.id.sex_woman_iv://性别
                //选择女生
                sex = 1;
                sexWomanIv.setImageDrawable(getResources().getDrawable(R.drawable.grzx_yhj_select));
                sexManIv.setImageDrawable(getResources().getDrawable(R.drawable.grzx_yhj_no_select));
                break;
            case R.id.camera_iv://打开相机
                // The scan opens only once the OCR token has arrived. The camera writes to the
                // file from getSaveFile and is asked for the card front, which onActivityResult
                // sends to recIDCard.
                if (checkTokenStatus()) {
                    Intent intent = new Intent(this, com.baidu.ocr.ui.camera.CameraActivity.class);
                    intent.putExtra(com.baidu.ocr.ui.camera.CameraActivity.KEY_OUTPUT_FILE_PATH,
                            getSaveFile(AuthenticatedActivity.this).getAbsolutePath());
                    intent.putExtra(com.baidu.ocr.ui.camera.CameraActivity.KEY_CONTENT_TYPE,
                            com.baidu.ocr.ui.camera.CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
                    startActivityForResult(intent, REQUEST_CODE_IDCART);
                }
                break;
            case R.id.demo_tv://拍照demo
                OpenActivity(AuthenticatedDemoActivity.class);
                break;
            case R.id.idcard_front_camera_iv://正面
                // takePicture is set before launching because the photo comes back through
                // onActivityResult with no side marker of its own.
                takePicture = 0;
                com.wildma.idcardcamera.camera.CameraActivity.toCameraActivity(this,2);
                break;
            case R.id.idcard_front_close_iv:
                //删除正面图片
                photosIdcardFrontIv.setVisibility(View.GONE);
                idcardFrontCloseIv.setVisibility(View.GONE);
                idcardFrontIv.setVisibility(View.VISIBLE);
                idcardFrontCameraIv.setVisibility(View.VISIBLE);
                frontBitmap = null;
                photosIdcardFrontIv.setImageBitmap(null);
                break;
            case R.id.idcard_contrary_camera_iv://反面
                takePicture = 1;
                com.wildma.idcardcamera.camera.CameraActivity.toCameraActivity(this,1);
                break;
            case R.id.idcard_contrary_close_iv:
                // The same reset as the front close button, applied to the back side.
                photosIdcardContraryIv.setVisibility(View.GONE);
                idcardContraryCloseIv.setVisibility(View.GONE);
                idcardContraryIv.setVisibility(View.VISIBLE);
                idcardContraryCameraIv.setVisibility(View.VISIBLE);
                contraryBitmap = null;
                photosIdcardContraryIv.setImageBitmap(null);
                break;
            case R.id.protocol_tv://点击注册协议
                Intent str_intent = new Intent();
                // WebViewActivity receives a page key, not a full URL; the privacy policy case
                // passes a different key.
                str_intent.putExtra("URL","register_rule");
                str_intent.setClass(this, WebViewActivity.class);
                startActivity(str_intent);
                break;
            case R.id.privacy_policy_tv://点击隐私政策
                Intent pp_intent = new Intent();
                pp_intent.putExtra("URL", "privacy_policy");
                pp_intent.setClass(this, WebViewActivity.class);
                startActivity(pp_intent);
                break;
            case R.id.submit_tv://提交信息
                // The agreement box must be ticked in both modes before anything else is checked.
                if (!idcardAgreeStateCb.isChecked()) {
                    ToastUtils.getInsance().show("请勾选同意授权进行实名认证");
                    return;
                }

                // The checks run in this order: SMS code, name, ID number, name length, ID format,
                // then sex. The first failure shows a toast and stops.
                if ("确认提交".equals(submitTv.getText())) {
                    if (TextUtils.isEmpty(authCodeEt.getText().toString())) {
                        ToastUtils.getInsance().show("请输入短信验证码");
                        return;
                    }
                    String uname = nameEt.getText().toString();
                    if(TextUtils.isEmpty(uname)){
                        ToastUtils.getInsance().show("请填写完整再提交");
                        return;
                    }

                    String uiden = idcardEt.getText().toString();
                    if(TextUtils.isEmpty(uiden)){
                        ToastUtils.getInsance().show("请填写完整再提交");
                        return;
                    }

                    // A name longer than 10 characters after trimming is rejected; for example, a
                    // 12-character entry fails here.
                    if(uname.trim().length() > 10){
                        ToastUtils.getInsance().show("请输入正确的姓名");
                        return;
                    }
                    // An 18-character ID must also pass RegExpValidator.IsIDcard, a 15-character
                    // ID is accepted on length alone, and any other length, such as 17, is
                    // rejected.
                    if (uiden.trim().length() == 18) {
                        if (!RegExpValidator.IsIDcard(uiden)) {
                            ToastUtils.getInsance().show("身份证号码格式不对");
                            return;
                        }
                    } else if (uiden.trim().length() != 15) {
                        ToastUtils.getInsance().show("身份证号码格式不对");
                        return;
                    }
                    // The sex derived from the ID number must match the selected sex, so a male
                    // selection with an ID that idNOToSex maps to 1 is rejected.
                    if(RegExpValidator.idNOToSex(uiden) != sex){
                        ToastUtils.getInsance().show("请选择正确的性别");
                        return;
                    }
                    // isClick blocks a second submit while one is in flight; submit's callbacks
                    // clear it on every failure and leave it set on success, because the screen
                    // then closes.
                    if (!isClick) {
                        isClick = true;
                        submit();
                    } else {
                        ToastUtils.getInsance().show("提交中，请勿重复点击");
                        return;
                    }
                } else {
                    if ("人脸识别认证".equals(submitTv.getText())) {
                        if (wxapi == null) {
                            // The last argument asks the WeChat SDK to check the app signature;
                            // the instance is kept in wxapi for later taps.
                            wxapi = WXAPIFactory.createWXAPI(this,
                                    "YOUR_WECHAT_APP_ID", true);
                        }
                        // 唤起微信小程序
                        WXLaunchMiniProgram.Req launchMiniProgramReq = new WXLaunchMiniProgram.Req();
                        launchMiniProgramReq.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                        launchMiniProgramReq.path = "pages/authenticate/login/login-face/login-face?from=app&appName=群体通&responseType=code&skipbind=1";//拉起小程序页面的可带参路径
                        launchMiniProgramReq.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 打开正式版
                        // The launch request does not wait for a result; a token that later
                        // arrives through the face broadcast or the spFaceToken preference goes to
                        // faceAuthenticate.
                        wxapi.sendReq(launchMiniProgramReq);
                    }
                }
                break;
            default:
                break;
        }

    }

    /** 刷脸认证完成后刷新 用户信息 */
    private void loadData() {
        // Logs in again with the stored phone and password2 to refresh the cached user data after
        // face verification, then calls authenticatedSuccess.
        Log.i(TAG, "loadData: 重新加载用户信息");
        ShowProgressDialog();
        String userAll = PreferencesUtils.getString(context, "userAll");
        if (TextUtils.isEmpty(userAll)) {
            // With no stored userAll URL, one is derived by replacing a path segment; for example,
            // .../androidstadium/queryStadiumAll becomes .../androidaccount/userAll.
            userAll = PreferencesUtils.getString(context, "queryStadiumAll").replace("androidstadium/queryStadiumAll","androidaccount/userAll");
        }
        String mobilePhone = PreferencesUtils.getString(context, "mobilePhone");
        String password2 = PreferencesUtils.getString(context, "password2");

        CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();
        cellComAjaxParams.put("loginId",mobilePhone);
        cellComAjaxParams.put("password",password2);

        HttpHelper.getInstances(context).send(userAll, cellComAjaxParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                DismissProgressDialog();
                try {
                    // An empty body, "-1" or "-100" counts as failure and is dropped without a
                    // message; any other body is treated as login data.
                    if (!TextUtils.isEmpty(result.getResult()) && !"-1".equals(result.getResult())
                            && !"-100".equals(result.getResult())) {
                        Log.i(TAG, "loadData: 重新加载用户信息成功");
                        // parserLoginInfo runs before the success broadcast so the data is cached
                        // before other screens are asked to refresh; a parse exception stops the
                        // success step.
                        CommonBusiness.parserLoginInfo(context, result.getResult());
                        authenticatedSuccess();
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                DismissProgressDialog();
                ToastUtils.centerShow(AuthenticatedActivity.this, strMsg);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two request codes are handled independently: the OCR scan, and the card-side camera
        // below.
        if (requestCode == REQUEST_CODE_IDCART && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The content-type extra tells which scan came back, and only a front scan is sent
                // for recognition.
                String idcartFacempath = data.getStringExtra(com.baidu.ocr.ui.camera.CameraActivity.KEY_CONTENT_TYPE);
                // The path is recomputed from getSaveFile, the same file the camera was told to
                // write to.
                String filePath = getSaveFile(AuthenticatedActivity.this).getAbsolutePath();
                if (!TextUtils.isEmpty(idcartFacempath)) {
                    if (com.baidu.ocr.ui.camera.CameraActivity.CONTENT_TYPE_ID_CARD_FRONT.equals(idcartFacempath)) {
                        // 调用身份证识别服务
                        recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, filePath);
                    }
                }
            }
        }

        /** 上传身份证照片 */
        if (requestCode == 17 && resultCode == 18){
            //通过imagePath获取图片
            String imagePath = com.wildma.idcardcamera.camera.CameraActivity.getImagePath(data);
            // Request code 17 with result code 18 is the card-side camera's return; an empty image
            // path leaves the previews as they were.
            if (!TextUtils.isEmpty(imagePath)){
                // takePicture 0 fills the front preview and any other value fills the back one,
                // each swapping the placeholder views for the photo views.
                if (takePicture == 0){//正面
                    photosIdcardFrontIv.setVisibility(View.VISIBLE);
                    idcardFrontCloseIv.setVisibility(View.VISIBLE);

                    idcardFrontIv.setVisibility(View.GONE);
                    idcardFrontCameraIv.setVisibility(View.GONE);

                    // The file is decoded at full size, and this bitmap is what the upload chain
                    // later compresses and encodes.
                    frontBitmap = BitmapFactory.decodeFile(imagePath);
                    photosIdcardFrontIv.setImageBitmap(frontBitmap);
                }else {//反面
                    photosIdcardContraryIv.setVisibility(View.VISIBLE);
                    idcardContraryCloseIv.setVisibility(View.VISIBLE);

                    idcardContraryIv.setVisibility(View.GONE);
                    idcardContraryCameraIv.setVisibility(View.GONE);
                    contraryBitmap = BitmapFactory.decodeFile(imagePath);
                    photosIdcardContraryIv.setImageBitmap(contraryBitmap);
                }
            }

        }
    }

    /** OCR token 是否已获取 */
    private boolean hasGotToken = false;


    /**
     * Every capture uses the same fixed file, pic.jpg, in internal storage, so each scan
     * overwrites the last; the file is both the camera's output and the recognition input.
     */
    public File getSaveFile(Context context) {
        File file = new File(context.getFilesDir(), "pic.jpg");
        return file;
    }

    /**
     * 用 assets 目录下的授权文件获取 OCR token
     */
    public void initAccessTokenLicenseFile() {
        // The request is asynchronous: until onResult receives a non-empty token, hasGotToken
        // stays false and checkTokenStatus keeps the scan closed. An error is only printed, so the
        // flag stays false for this activity's life.
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                String token = accessToken.getAccessToken();
                if (!TextUtils.isEmpty(token)) {
                    hasGotToken = true;
                }
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
            }
        }, "aip.license", this);

    }

    /**
     * 检测token是否成功获取
     *
     * @return
     */
    public boolean checkTokenStatus() {
        // When the token is missing, a toast explains why the camera does not open, and false is
        // returned to the caller.
        if (!hasGotToken) {
            ToastUtils.centerShow(this, "token还未成功获取");
        }
        return hasGotToken;
    }

    /**
     * 身份证识别方法
     * @param idCardSide 参数为：IDCardParams.ID_CARD_SIDE_FRONT 和IDCardParams.ID_CARD_SIDE_BACK，
     * @param filePath
     */
    public void recIDCard(String idCardSide, String filePath) {
        // Recognition runs on the image file with direction detection on and quality 20. The
        // result overwrites the ID and name fields and sets sex from the recognised gender.
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(20);
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    // 身份证号
                    idcardEt.setText("" + result.getIdNumber());
                    nameEt.setText("" + result.getName());
                    // The gender text is compared with 男 and 女; any other value leaves sex and the
                    // icons unchanged, so a wrong manual choice can remain.
                    if ("男".equals("" + result.getGender())){
                        sex = 0;
                        sexWomanIv.setImageDrawable(getResources().getDrawable(R.drawable.grzx_yhj_no_select));
                        sexManIv.setImageDrawable(getResources().getDrawable(R.drawable.grzx_yhj_select));
                    }else if ("女".equals("" + result.getGender())){
                        sex = 1;
                        //选择女生
                        sexWomanIv.setImageDrawable(getResources().getDrawable(R.drawable.grzx_yhj_select));
                        sexManIv.setImageDrawable(getResources().getDrawable(R.drawable.grzx_yhj_no_select));
                    }
                }
            }

            @Override
            public void onError(OCRError error) {
                // A recognition error shows the SDK's message and leaves the form fields
                // untouched.
                ToastUtils.centerShow(AuthenticatedActivity.this,error.getMessage());
            }
        });
    }

    /**
     * Guards against a second submission and is shared with the upload callbacks, which also clear
     * it when they fail.
     */
    private boolean isClick = false;
    /**
     * 认证信息提交
     */
    public void submit(){
        // Gathers the stored user id and phone with the form fields and posts them. With no stored
        // subAuthInfo URL, one is derived by replacing a path segment of queryStadiumAll, as in
        // loadData.
        String userId = PreferencesUtils.getString(this,"resourceId");
        String mobilePhone = PreferencesUtils.getString(this,"mobilePhone");
        String name = nameEt.getText().toString();
        String idcard = idcardEt.getText().toString();
        String subAuthInfo = PreferencesUtils.getString(this,"subAuthInfo");
        if (TextUtils.isEmpty(subAuthInfo)){
            String queryStadiumAll = PreferencesUtils.getString(this,"queryStadiumAll");
            subAuthInfo = queryStadiumAll.replace("androidstadium/queryStadiumAll","authaccount/subAuthInfo");
        }

        CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();
        cellComAjaxParams.put("userId",userId);
        cellComAjaxParams.put("mobilephone",mobilePhone);
        cellComAjaxParams.put("name",name);
        cellComAjaxParams.put("sex",sex+"");
        cellComAjaxParams.put("idCard",idcard);
        String authCode = authCodeEt.getText().toString();
        // The SMS code is sent as ramdcode only when it is non-empty.
        if (!TextUtils.isEmpty(authCode)) {
            cellComAjaxParams.put("ramdcode",authCode);
        }
        // frontPath and contraryPath are set only by the upload callbacks and are sent as photo1
        // and photo2.
        cellComAjaxParams.put("photo1",frontPath);
        cellComAjaxParams.put("photo2",contraryPath);
        HttpHelper.getInstances(this).send(subAuthInfo, cellComAjaxParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog opens in onStart and closes at the start of onSuccess and
                // onFailure, so it closes on both outcomes.
                ShowProgressDialog(R.string.hsc_progress);
            }

            @Override
            public void onSuccess(CellComAjaxResult s) {
                DismissProgressDialog();
                try {
                    // The reply is a JSON array, and only its first element decides the outcome;
                    // an empty array just clears isClick.
                    final AuthenticatedBean[] authenticatedBeans = s.read(AuthenticatedBean[].class, CellComAjaxResult.ParseType.GSON);
                    if (authenticatedBeans.length > 0) {
                        String returnCode = authenticatedBeans[0].getReturnCode();
                        UserInfo obj = authenticatedBeans[0].getObj();
                        // The returned user fields are cached in preferences before returnCode is
                        // checked, so they are stored even when verification fails.
                        if (obj != null){
                            PreferencesUtils.putString(AuthenticatedActivity.this, "realName", obj.getRealName());
                            PreferencesUtils.putString(AuthenticatedActivity.this, "realIdcard", obj.getRealIdcard());
                            PreferencesUtils.putString(AuthenticatedActivity.this, "authStatus", obj.getAuthStatus());
                            PreferencesUtils.putString(AuthenticatedActivity.this, "photoPath1", obj.getPhotoPath1());
                            PreferencesUtils.putString(AuthenticatedActivity.this, "photoPath2", obj.getPhotoPath2());
                            PreferencesUtils.putString(AuthenticatedActivity.this, "showInfo", obj.getShowInfo());
                            PreferencesUtils.putString(AuthenticatedActivity.this, "sex", obj.getSex());
                        }

                        // "success" is matched ignoring case; the server info is shown as a toast
                        // and the success flow starts.
                        if ("success".equalsIgnoreCase(returnCode)){
                            ToastUtils.getInsance().show(authenticatedBeans[0].getInfo());
                            authenticatedSuccess();

                        }else {
                            // On failure the ID field is cleared, and the server's info appears in
                            // a dialog with one button that closes it.
                            idcardEt.setText("");
                            SelStadiumTools.showTipDislog(AuthenticatedActivity.this,"",authenticatedBeans[0].getInfo(),"好的",new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (SelStadiumTools.dialog !=null){
                                        SelStadiumTools.dialog.dismiss();
                                        SelStadiumTools.dialog = null;
                                    }
                                }
                            });
                            isClick = false;
                        }
                    } else {
                        isClick = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isClick = false;
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                DismissProgressDialog();
                isClick = false;
                ToastUtils.centerShow(AuthenticatedActivity.this,strMsg);
            }
        });
    }

    /**
     * 发送广播，跳转至认证页面
     */
    private void authenticatedSuccess() {
        // Sends a broadcast with the action and data flag the main screen listens for, then after
        // 800 ms opens AuthenticatedStateActivity and finishes this activity. The local handler
        // here hides the field of the same name.
        Intent refresh = new Intent();
        refresh.putExtra("data","is_updata_PersonFragment");
        refresh.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
        sendBroadcast(refresh);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent(AuthenticatedActivity.this,AuthenticatedStateActivity.class);
                startActivity(intent);
                finish();
            }
        }, 800);
    }
    /**
     * 计算合适的字体显示大小
     */
    public float adjustTvTextSize(TextView tv, int tw, String str) {
        // The usable width is tw minus the left and right padding minus 10 px; if that is zero or
        // less, 14 is returned and the view is not changed.
        int w = tw - tv.getPaddingLeft() - tv.getPaddingRight() - 10;
        if (w <= 0) {
            return 14;
        }
        TextPaint tp = new TextPaint(tv.getPaint());
        float ts = tp.getTextSize();
        float textSize = ts;
        // The text size drops by 1 px until the string fits. For example, with tw 200 and 10 px
        // padding on each side, w is 170, and the loop stops at the first size whose measured
        // width is at most 170.
        while (tp.measureText(str) > w) {
            textSize -= 1;
            tp.setTextSize(textSize);
        }
        // The size is applied in pixels because TextPaint works in pixels; setting it in sp would
        // rescale it.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        return textSize;
    }
    /**
     * 上传正面图片
     */
    public void updataFrontImage(CellComAjaxParams cellComAjaxParams){
        // The first step of the chained upload. On success the returned info becomes frontPath,
        // and the back bitmap is recompressed, base64-encoded and sent through
        // updataContraryImage. A "fail" returnCode shows the info and clears isClick, as do a
        // network failure and an exception.
        HttpHelper.getInstances(this).send(url, cellComAjaxParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onStart() {
                super.onStart();
                ShowProgressDialog(R.string.hsc_progress);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                DismissProgressDialog();
                isClick = false;
            }

            @Override
            public void onSuccess(CellComAjaxResult s) {
                try {
                    DismissProgressDialog();
                    CommentImager[] result = s.read(CommentImager[].class, CellComAjaxResult.ParseType.GSON);
                    // Only a returnCode equal to "fail" counts as failure; any other value is
                    // taken as success, with the stored path in info.
                    if ("fail".equals(result[0].getReturnCode())) {
                        ToastUtils.show(AuthenticatedActivity.this, result[0].getInfo());
                        isClick = false;
                        return;
                    } else {
                        frontPath = result[0].getInfo();
                        String faPrams = FileUtil.bitmap2StrByBase64(ysPicture(contraryBitmap));
                        updataContraryImage(updataParameter(faPrams));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    isClick = false;
                }
            }
        });
    }
    /**
     * 上传反面图片
     */
    public void updataContraryImage(CellComAjaxParams cellComAjaxParams){
        // The second upload step: on success the returned info becomes contraryPath and submit
        // runs, so both paths are set before the form is posted.
        HttpHelper.getInstances(this).send(url, cellComAjaxParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onStart() {
                super.onStart();
                ShowProgressDialog(R.string.hsc_progress);
            }
            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                DismissProgressDialog();
                isClick = false;
            }
            @Override
            public void onSuccess(CellComAjaxResult s) {
                try {
                    DismissProgressDialog();
                    CommentImager[] result = s.read(CommentImager[].class, CellComAjaxResult.ParseType.GSON);
                    if ("fail".equals(result[0].getReturnCode())) {
                        ToastUtils.show(AuthenticatedActivity.this, result[0].getInfo());
                        isClick = false;
                        return;
                    }else {
                        contraryPath= result[0].getInfo();
                        submit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isClick = false;
                }
            }
        });
    }

    /**
     * Builds the upload form with fixed os and type fields, and the base64 image under imageDate.
     */
    public CellComAjaxParams updataParameter(String bytes54){
        CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();
        cellComAjaxParams.put("os","android");
        cellComAjaxParams.put("type","auth");
        cellComAjaxParams.put("imageDate",bytes54);

        return cellComAjaxParams;
    }
    /**
     * Round-trips the bitmap through an in-memory JPEG; if that throws, the original bitmap is
     * returned unchanged.
     */
    public Bitmap ysPicture(Bitmap bitmap){//以 JPEG 80% 质量重新压缩图片
        try {
            Bitmap bmp= null;
            ByteArrayOutputStream out= null;
            //实例化对象
            out=new ByteArrayOutputStream();
            //把bitmap压缩成80%的质量，并把它存进out对象中
            bitmap.compress(Bitmap.CompressFormat.JPEG,80,out);
            //将out中的压缩好的数据存入到ByteArray中
            byte[] b= out.toByteArray();
            //将数组中的数据转化成bitmap类型
            ByteArrayInputStream in= new ByteArrayInputStream(b);
            // The decoded bitmap, not the JPEG bytes, is returned, and the caller encodes it again
            // with FileUtil.bitmap2StrByBase64.
            bmp=BitmapFactory.decodeStream(in,null,null);
            return bmp;
        }catch (Exception e){
            e.printStackTrace();
        }
        return bitmap;
    }
    /**
     * 手机号码 验证码接口
     */
    public void checkMobilephone(String mobilephone){
        // First step of the SMS flow: asks the server whether the phone number is registered. With
        // no stored checkMobilephone URL, one is derived by replacing a path segment of
        // queryStadiumAll, as in submit.
        try {
            String checkMobilephone = PreferencesUtils.getString(this, "checkMobilephone");
            if(TextUtils.isEmpty(checkMobilephone)) {
                String queryStadiumAll = PreferencesUtils.getString(this, "queryStadiumAll");
                checkMobilephone = queryStadiumAll.replace("androidstadium/queryStadiumAll","androidaccount/checkMobilephone");
            }
            CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();
            cellComAjaxParams.put("mobilephone",mobilephone);
            cellComAjaxParams.put("keys","YOUR_CHECK_KEY");

            HttpHelper.getInstances(this).send(checkMobilephone, cellComAjaxParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                @Override
                public void onSuccess(CellComAjaxResult cellComAjaxResult) {
                    // Only a trimmed body of exactly "SUCCESS" goes on to the captcha dialog; any
                    // other body re-enables the button and reports the account as not registered.
                    if ("SUCCESS".equals(cellComAjaxResult.getResult().toString().trim())){
                        getIdentifyingCode(mobilephone);
                    }else {
                        authCodeTv.setEnabled(true);
                        ToastUtils.centerShow(AuthenticatedActivity.this,"该账号还未注册");
                    }
                }

                @Override
                public void onFailure(Throwable t, String strMsg) {
                    super.onFailure(t, strMsg);
                    authCodeTv.setEnabled(true);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            authCodeTv.setEnabled(true);
        }
    }
    /**
     * 获取图形验证码
     */
    public void getIdentifyingCode(String mobilePhone){
        // The ticket ties the captcha to this phone number, and the same value is sent again in
        // getAuthCode.
        ticket = "android"+mobilePhone;
        long timestamp = System.currentTimeMillis();
        // authstring is the MD5 of the current timestamp joined to a fixed string, so each call
        // gives a new signature; the finished URL is kept for the refresh button.
        authCodeUrl = "https://api.sportsapp.example/sportinterNew/notify/code.do?ticket="+ticket+
                "&timestamp="+timestamp+""+"&authstring="+ CellcomUtil.encodeMD5(timestamp+"" +
                "YOUR_AUTH_SALT");

        // The dialog takes the captcha image URL and four callbacks in this order: an input
        // watcher, a refresh click, a submit click and a close click.
        SelStadiumTools.showiDentifyingCode(this, authCodeUrl, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //监听里面输入的内容，满4位才可提交
                identifyCode = s.toString();
                // Input made only of spaces, such as two spaces, shows a toast and returns before
                // the submit button is updated, so the button keeps its last state.
                if (identifyCode.length() > 0 && identifyCode.trim().isEmpty()) {
                    ToastUtils.centerShow(AuthenticatedActivity.this, "不能输入空格");
                    return;
                }
                TextView submit_btn = SelStadiumTools.dialog.getWindow().findViewById(R.id.submit_btn);
                // Exactly four characters enable the submit button; for example, ab12 enables it,
                // while ab1 or ab123 disable it and grey it out.
                if (identifyCode.length() == 4) {
                    submit_btn.setEnabled(true);
                    submit_btn.setBackground(getResources().getDrawable(R.drawable.lable_tag15));
                } else {
                    submit_btn.setEnabled(false);
                    submit_btn.setBackground(getResources().getDrawable(R.drawable.lable_tag_gray));
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {//刷新验证码
                // The icon spins for 1000 ms, two full 500 ms turns, then the handler clears it.
                v.startAnimation(animation);//开始动画

                ImageView image_code_iv = SelStadiumTools.dialog.getWindow().findViewById(R.id.image_code_iv);
                // A fresh time parameter makes each refresh a new URL, so the image loader fetches
                // a new captcha instead of reusing the cached image.
                Picasso.with(AuthenticatedActivity.this)
                        .load(authCodeUrl+"&time="+System.currentTimeMillis())
                        .into(image_code_iv);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.clearAnimation();//清除动画
                    }
                },1000);

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {//获取验证码
                // The SMS request is sent only when MyUtil.isClickAllowed returns true, with a
                // fixed type of "7" and the captcha text typed so far.
                if (MyUtil.isClickAllowed()){
                    //获取手机验证码
                    getAuthCode(mobilePhone,"7",identifyCode);
                }

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {//dialog消失

                // The SMS button is re-enabled only if its label still reads 获取验证码; while the
                // countdown runs the label shows seconds, so the button stays disabled.
                SelStadiumTools.dialog.dismiss();
                String trim = authCodeTv.getText().toString();
                if (trim.contains("获取验证码")){
                    authCodeTv.setEnabled(true);
                }
            }
        });
    }
    /**
     * 获取手机验证码
     */
    public void getAuthCode(String mobilePhone,final String type,final String code){
        // Requests the SMS code with the phone number, type, captcha ticket and typed captcha
        // text. With no stored sendPhoneCode URL, one is derived by replacing a path segment of
        // queryStadiumAll.
        try {
            String sendPhoneCode = PreferencesUtils.getString(this, "sendPhoneCode");
            if(TextUtils.isEmpty(sendPhoneCode)) {
                String queryStadiumAll = PreferencesUtils.getString(this, "queryStadiumAll");
                sendPhoneCode = queryStadiumAll.replace("androidstadium/queryStadiumAll","androidnewaccount/sendPhoneCode");
            }
            CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();
            cellComAjaxParams.put("mobilePhone",mobilePhone);
            cellComAjaxParams.put("type",type);
            cellComAjaxParams.put("ticket",ticket);
            cellComAjaxParams.put("code",code);
            HttpHelper.getInstances(this).send(sendPhoneCode, cellComAjaxParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                @Override
                public void onStart() {
                    super.onStart();
                    ShowProgressDialog(R.string.hsc_progress);
                }

                @Override
                public void onSuccess(CellComAjaxResult cellComAjaxResult) {
                    DismissProgressDialog();
                    if (cellComAjaxResult != null && !TextUtils.isEmpty(cellComAjaxResult.getResult())) {
                        String result = cellComAjaxResult.getResult();
                        // On "100" the SMS button, the captcha input and its submit button are
                        // locked, the countdown starts, and the dialog closes 1500 ms later; the
                        // other codes re-enable the SMS button and leave the dialog open.
                        if ("100".equals(result)) {//成功并关闭dialog
                            authCodeTv.setEnabled(false);
                            TextView submit_btn = SelStadiumTools.dialog.getWindow().findViewById(R.id.submit_btn);
                            submit_btn.setEnabled(false);
                            EditText image_code_et = SelStadiumTools.dialog.getWindow().findViewById(R.id.image_code_et);
                            image_code_et.setEnabled(false);
                            submit_btn.setBackground(getResources().getDrawable(R.drawable.lable_tag_gray));

                            // myCount is created in initData, so normally the existing timer is
                            // started; the else branch builds one with the same 120-second
                            // settings.
                            if (myCount != null){
                                myCount.start();
                            }else {
                                myCount = new MyCount(120000,1000);
                                myCount.start();
                            }

                            ToastUtils.centerShow(AuthenticatedActivity.this, "图形验证码正确");
                        } else if ("-102".equals(result)) {//失败请求次数达到限制
                            authCodeTv.setEnabled(true);
                            ToastUtils.centerShow(AuthenticatedActivity.this, "今天验证短信已达上限，请使用密码登录或联系客服处理");
                        } else if ("-103".equals(result)) {//手机号未注册
                            authCodeTv.setEnabled(true);
                            ToastUtils.centerShow(AuthenticatedActivity.this, "手机号码还没注册");
                        } else if ("-104".equals(result)) {//手机号已注册
                            authCodeTv.setEnabled(true);
                            ToastUtils.centerShow(AuthenticatedActivity.this, "手机号码已经注册");
                        } else if ("-106".equals(result)) {//图形验证码不存在
                            ToastUtils.centerShow(AuthenticatedActivity.this, "图形验证码错误");
                            authCodeTv.setEnabled(true);
                        } else if ("-107".equals(result)) {//图形失效
                            authCodeTv.setEnabled(true);
                            ToastUtils.centerShow(AuthenticatedActivity.this, "图形验证码已失效,请刷新获取新的图形验证码");
                        } else {
                            // An unlisted result re-enables the button without any message.
                            authCodeTv.setEnabled(true);
                        }
                        if ("100".equals(result)) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SelStadiumTools.dialog.dismiss();
                                }
                            }, 1500);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t, String strMsg) {
                    super.onFailure(t, strMsg);
                    DismissProgressDialog();
                    ToastUtils.show(AuthenticatedActivity.this, strMsg);
                    authCodeTv.setEnabled(true);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            authCodeTv.setEnabled(true);
        }

    }

    @Override
    protected void onDestroy() {
        // Cancelling the countdown stops ticks from writing to authCodeTv after the activity is
        // gone, and the receiver is unregistered to match registerReceiver.
        if (myCount != null) {
            myCount.cancel();
        }
        if (receiveBroadCast != null) {
            unregisterReceiver(receiveBroadCast);
        }
        Log.i(TAG, "unregisterReceiver :receiveBroadCast");
        super.onDestroy();
    }

    /**
     * An inner countdown that writes the remaining seconds into authCodeTv and restores the button
     * when it ends.
     */
    public class MyCount extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (authCodeTv != null) {
                // The milliseconds are divided by 1000 as integers, and values under 10 get a
                // leading zero; for example, 65432 ms shows 65秒 and 8900 ms shows 08秒.
                int tim = (int) (millisUntilFinished / 1000);
                if (tim <= 9) {
                    authCodeTv.setText("0" + tim + "秒");
                } else {
                    authCodeTv.setText(tim + "秒");
                }
            }
        }

        @Override
        public void onFinish() {
            if (authCodeTv != null) {
                authCodeTv.setEnabled(true);
                // Restoring the 获取验证码 label matters because the captcha dialog's close handler
                // looks for this text before re-enabling the button.
                authCodeTv.setText("获取验证码");
            }
        }
    }
    /** 广播接受者 */
    private class FaceSuccessBroadCast extends BroadcastReceiver {
        /**
         * Reads a JSON string from the data extra and sends its token field to faceAuthenticate;
         * an empty extra is ignored, and a parse or cast error shows a retry toast.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String data = intent.getStringExtra("data");
            Log.i(TAG, "收到广播");
            if (!TextUtils.isEmpty(data)) {
                try {
                    Gson gn = new Gson();
                    Map map = gn.fromJson(data, Map.class);
                    faceAuthenticate((String) map.get("token"));
                }catch (Exception e) {
                    Log.e(TAG, "刷脸成功广播json解析异常");
                    ToastUtils.show(context,"人脸识别失败，请重试");
                }
            }
        }
    }
}
