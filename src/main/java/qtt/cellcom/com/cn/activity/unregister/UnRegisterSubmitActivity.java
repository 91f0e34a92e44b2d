/*
 * Runs the account-cancellation request screen. The user fetches an SMS code by solving a picture
 * captcha in a dialog, photographs an ID card, and submits both. The captcha dialog's submit sends
 * the SMS code request; on result "100" a 120-second countdown locks the get-code button. The
 * camera photo is re-encoded as JPEG, written to a cache file and uploaded, and the returned
 * address is kept in imageUrl. Submission needs that address and a code of at least four
 * characters; a successful cancellation clears stored preferences, relaunches the app and kills
 * this process.
 */
package qtt.cellcom.com.cn.activity.unregister;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Process;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import cellcom.com.cn.bean.BaseRes;
import cellcom.com.cn.bean.CommonData;
import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface.NetCallBack;
import cellcom.com.cn.util.CellcomUtil;

import com.torbedex.sport.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PhotoUtils;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;

/**
 * State is shared across the callbacks: ticket is set when the captcha dialog opens and reused by
 * the SMS request, identifyCode follows the captcha field, and imageUrl stays empty until an
 * upload succeeds.
 */
public class UnRegisterSubmitActivity extends FragmentActivityBase {
    Handler handler = new Handler();
    private String identifyCode = "";
    private String ticket;
    private TextView tvGetCode;
    private TextView phoneTv;
    private MaterialCardView take_photo_cv;
    private MaterialButton btnNext;
    private ImageView imageIv;
    private EditText smsCodeEt;

    /**
     * takePhotos launches the camera with this code and onActivityResult checks for it, so both
     * must see the same value.
     */
    private static int CAMERA_REQUEST_CODE = 1;
    /**
     * The camera always writes to this one cache path, so each new photo overwrites the previous
     * one; this is why onActivityResult loads it with NO_CACHE.
     */
    private File fileUri;
    private String imageUrl;
    private Animation animation;
    /**
     * Alias of this, used inside the anonymous listeners where this would mean the listener.
     */
    private UnRegisterSubmitActivity context;
    private Uri imageUri;
    /**
     * 头部
     */
    Header header;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_un_register_submit);
        context = this;
        fileUri = new File(getCacheDir()+"/photo.jpg");
        // A full turn around the view centre, repeated with no limit (-1) at one turn per 500 ms;
        // it spins the captcha refresh control until a delayed task clears it after one second.
        animation = new RotateAnimation(0.0f, 359.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//初始化动建
        animation.setDuration(500); //设置旋转动画执行的时间
        animation.setRepeatCount(-1); //设置动画执行的次数
        animation.setInterpolator(new LinearInterpolator());
        animation.setFillAfter(false);
        // initView must run before initListener, which attaches to the views it looks up, and
        // initData creates myCount before any callback can start it.
        initView();
        initData();
        initListener();
    }

    MyCount myCount;

    private void initData() {
        // 120 s in total with one tick per second; it is started only when the SMS request returns
        // "100".
        myCount = new MyCount(120 * 1000, 1000);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching views after the activity is gone;
        // onCreate always creates myCount first.
        myCount.cancel();
        super.onDestroy();
    }

    private void initView() {
        header = findViewById(R.id.header);
        header.setTitle("账号注销申请");
        header.setLeftImageVewRes(R.drawable.head_left_return,new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvGetCode = (TextView) findViewById(R.id.tv_getCode);
        phoneTv = (TextView) findViewById(R.id.phone_tv);
        take_photo_cv = (MaterialCardView) findViewById(R.id.take_photo_cv);
        imageIv = (ImageView) findViewById(R.id.image_iv);
        smsCodeEt = (EditText) findViewById(R.id.sms_code_et);
        btnNext = (MaterialButton) findViewById(R.id.btn_next);

        // The middle four digits are masked: for "13812345678", substring(3) has 8 characters, so
        // the prefix is substring(0, 3) = "138", giving "138****5678". The stored number needs at
        // least seven characters for substring(7).
        String phone = PreferencesUtils.getMobilePhone(context);
        String mobilePhone = phone.substring(0, phone.length() - phone.substring(3).length()) + "****" + phone.substring(7);
        phoneTv.setText(mobilePhone);
    }

    private void initListener() {
        tvGetCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full number is read again at click time instead of reusing the masked text
                // shown on screen.
                String phone = PreferencesUtils.getMobilePhone(context);
                getIdentifyingCode(phone);
            }
        });
        take_photo_cv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With camera permission already held, the camera opens at once; otherwise a
                // dialog explains why, and only "好的" goes through the dispatcher, which requests
                // the permission and takes the photo once it is granted.
                if (MyUtil.hasPermission(context, Manifest.permission.CAMERA)) {
                    takePhotos();
                } else {
                    new MaterialAlertDialogBuilder(context)
                            .setTitle("请开启手机相机权限")
                            .setMessage("当您上传身份证图像时，需要使用到相机权限")
                            .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    UnRegisterSubmitActivityPermissionsDispatcher.takePhotosWithPermissionCheck(context);
                                }
                            })
                            .setCancelable(false)
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                }

            }
        });

        btnNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in order and stop at the first failure: an empty code, then a
                // code shorter than four characters, then no uploaded image, since imageUrl is set
                // only after a successful upload.
                if (TextUtils.isEmpty(smsCodeEt.getText().toString())) {
                    ToastUtils.centerShow(context, "请填写验证码");
                    return;
                }
                if (smsCodeEt.getText().length() < 4) {
                    ToastUtils.centerShow(context, "短信验证码错误");
                    return;
                }
                if (TextUtils.isEmpty(imageUrl)) {
                    ToastUtils.centerShow(context, "请上传身份证图片");
                    return;
                }
                subUserClose();

            }
        });
    }

    /**
     * Opens the captcha dialog, whose image comes from a URL signed with the current timestamp;
     * the ticket built here is stored for getAuthCode. The dialog's four callbacks handle captcha
     * input, image refresh, submission and closing.
     */
    public void getIdentifyingCode(String phone) {
        ticket = "android" + phone;
        long timestamp = System.currentTimeMillis();
        // The authstring is the MD5 of the timestamp followed by a fixed suffix, so the signature
        // changes with each request.
        String url = "https://api.example/sportinterNew/notify/code.do?ticket="
                + ticket + "&timestamp=" + timestamp
                + "&authstring="
                + CellcomUtil.encodeMD5(timestamp + "AUTH_SALT_PLACEHOLDER");

        SelStadiumTools.showiDentifyingCode(this, url,
                new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable arg0) {
                        // The dialog's submit button is enabled only when exactly four characters
                        // are entered; a non-empty entry of only whitespace shows a toast and
                        // returns, leaving the button as it was.
                        identifyCode = arg0.toString();
                        if (identifyCode.length() > 0
                                && identifyCode.trim().isEmpty()) {
                            ToastUtils
                                    .centerShow(context, "不能输入空格");
                            return;
                        }
                        if (identifyCode.length() == 4) {
                            ((TextView) SelStadiumTools.dialog
                                    .getWindow().findViewById(R.id.submit_btn))
                                    .setEnabled(true);
                            ((TextView) SelStadiumTools.dialog
                                    .getWindow().findViewById(R.id.submit_btn))
                                    .setBackground(getResources()
                                            .getDrawable(
                                                    R.drawable.lable_tag15));
                        } else {
                            ((TextView) SelStadiumTools.dialog
                                    .getWindow().findViewById(R.id.submit_btn))
                                    .setEnabled(false);
                            ((TextView) SelStadiumTools.dialog
                                    .getWindow().findViewById(R.id.submit_btn))
                                    .setBackground(getResources()
                                            .getDrawable(
                                                    R.drawable.lable_tag_gray));
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence arg0,
                                                  int arg1, int arg2, int arg3) {
                    }

                    @Override
                    public void onTextChanged(CharSequence arg0,
                                              int arg1, int arg2, int arg3) {
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        view.startAnimation(animation);
                        ImageView imageView = SelStadiumTools.dialog
                                .getWindow().findViewById(R.id.image_code_iv);
                        // Appending the current time makes each refresh a distinct URL, so a new
                        // captcha image is fetched instead of the one Picasso cached.
                        Picasso.with(context).load(url + "&time" + "=" + System.currentTimeMillis()).into(imageView);
                        // The spin stops after one second whether or not the new image has loaded.
                        handler.postDelayed(new Runnable() { // 1s后停止动画
                            @Override
                            public void run() {
                                view.clearAnimation();
                            }
                        }, 1000);

                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The request is sent only when MyUtil.isClickAllowed returns true, using
                        // the captcha text typed so far.
                        if (MyUtil.isClickAllowed()) {
                            String phone = PreferencesUtils.getMobilePhone(context);
                            getAuthCode(phone, identifyCode);
                        }
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        SelStadiumTools.dialog.dismiss();
                    }
                });

    }

    /**
     * Posts the phone number, type "10", the ticket and the captcha code; getIdentifyingCode must
     * run first, because it is the only place ticket is set.
     */
    public void getAuthCode(String phone, String code) {

        try {
            CellComAjaxParams params = new CellComAjaxParams();
            params.put("mobilePhone", phone);
            params.put("type", "10");
            params.put("ticket", ticket);
            params.put("code", code);

            HttpHelper.getInstances(context).send("https://api.example/sportinterNew/androidnewaccount/sendPhoneCode.do", params, CellComAjaxHttp.HttpWayMode.POST, new NetCallBack<CellComAjaxResult>() {
                @Override
                public void onFailure(Throwable t, String errorNo) {
                    super.onFailure(t, errorNo);
                    DismissProgressDialog();
                    tvGetCode.setEnabled(true);
                }

                @Override
                public void onSuccess(CellComAjaxResult result) {
                    DismissProgressDialog();
                    // A null or empty result only dismisses the progress dialog and changes
                    // nothing else.
                    if (null == result || TextUtils.isEmpty(result.getResult())) {
                        return;
                    }

                    final String res = result.getResult();

                    // Result "100" starts the countdown and disables get-code until
                    // MyCount.onFinish, and the dialog's controls are disabled before it is
                    // dismissed. Other codes map to toasts, and an unknown one shows the raw code.
                    if ("100".equals(res)) {// 获取验证码信息成功
                        myCount.start();
                        tvGetCode.setEnabled(false);

                        (SelStadiumTools.dialog)
                                .getWindow()
                                .findViewById(R.id.submit_btn)
                                .setEnabled(false);
                        ((EditText) (SelStadiumTools.dialog)
                                .getWindow()
                                .findViewById(R.id.image_code_et)).setEnabled(false);
                        (SelStadiumTools.dialog)
                                .getWindow()
                                .findViewById(R.id.submit_btn)
                                .setBackground(
                                        getResources()
                                                .getDrawable(
                                                        R.drawable.lable_tag_gray));

                        SelStadiumTools.dialog.dismiss();
                    } else if ("-102".equals(res)) {

                        ToastUtils.centerShow(context,
                                "今天验证短信已达上限，请使用密码登录或联系客服处理");
                    } else if ("-103".equals(res)) {

                        ToastUtils.centerShow(context,
                                "手机号码还没注册");
                    } else if ("-106".equals(res)) {

                        ToastUtils.centerShow(context,
                                "图形验证码错误");

                    } else if ("-107".equals(res)) {
                        {
                            ToastUtils.centerShow(context,
                                    "图形验证码已失效,请刷新获取新的图形验证码");
                        }
                    } else {
                        ToastUtils.centerShow(context,
                                "获取验证码失败:" + res);
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    ShowProgressDialog(R.string.hsc_progress);
                }

            });
        } catch (Exception e) {
            // Any exception while building or sending the request hides the progress dialog and
            // makes get-code usable again.
            DismissProgressDialog();
            tvGetCode.setEnabled(true);
        }

    }

    /**
     * Counts down the wait before another SMS request can be made; onFinish restores the get-code
     * button's text and background.
     */
    public class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tvGetCode.setEnabled(true);
            tvGetCode.setText(getResources().getString(R.string.register_forgetpwdregyzmbtn));
            tvGetCode.setBackgroundResource(R.drawable.button_radius_white_select);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, zero-padded below ten: 119999 ms gives "119秒" and 8500 ms gives
            // "08秒".
            int time = (int) (millisUntilFinished / 1000);
            if (time <= 9) {
                tvGetCode.setText("0" + time + "秒");
            } else {
                tvGetCode.setText(time + "秒");
            }
        }

    }

    /**
     * Offers a button that opens the app's system settings page through MyUtil, where camera and
     * storage access can be turned on.
     */
    void neverAskCameraPermission() {
        new MaterialAlertDialogBuilder(this)
                .setMessage("您已经关闭了相机和及存储访问权限，为了保证功能可用，请前往系统设置>权限>开启")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MyUtil.getAppDetailSettingIntent(getBaseContext());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }


    /**
     * 开启拍照
     */
    void takePhotos() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            imageUri = FileProvider.getUriForFile(context, "com.torbedex.sport.fileprovider", fileUri);
        }else {
            imageUri = Uri.fromFile(fileUri);
        }
        PhotoUtils.takePicture(context, imageUri, CAMERA_REQUEST_CODE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Only a successful result for CAMERA_REQUEST_CODE is handled. The preview skips the
            // memory cache because the file path is reused, and it is rotated -90 degrees;
            // uploadPic reads the file itself, so the rotation affects only the preview.
            if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
                Picasso.with(context).load(fileUri).memoryPolicy(MemoryPolicy.NO_CACHE).rotate(-90).into(imageIv);
                uploadPic();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarding the result lets the dispatcher call takePhotos once the camera request is
        // granted.
        UnRegisterSubmitActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    /**
     * Decodes the photo, re-encodes it as JPEG at quality 80, writes the bytes to a cache file and
     * uploads it; on code 0 the returned data string becomes imageUrl, which the submit check
     * needs.
     */
    public void uploadPic() {
        ShowProgressDialog();
        CellComAjaxParams params = new CellComAjaxParams();
        Bitmap bitmap = BitmapFactory.decodeFile(fileUri.getAbsolutePath());
        // A photo that is missing or can't be decoded ends the upload here with a toast.
        if (bitmap == null) {
            DismissProgressDialog();
            ToastUtils.centerShow(context, "图片读取失败，请重新拍照");
            return;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        byte[] bitmapBytes = bos.toByteArray();

        // The cache subfolder is created when absent so that the following file write has a
        // directory to go into.
        File headFile = new File(getCacheDir() + "/heard");
        if (!headFile.exists()) {
            headFile.mkdirs();
        }
        File IDcard = getFileFromBytes(bitmapBytes, headFile.getAbsolutePath() + "/unregisterIdCard.png");
        try {
            params.put("file", IDcard);

            HttpHelper.getInstances(context).send("https://api.example/sportgateway/apin/imageUpload.do", params, CellComAjaxHttp.HttpWayMode.POST, new NetCallBack<CellComAjaxResult>() {

                @Override
                public void onSuccess(CellComAjaxResult result) {
                    DismissProgressDialog();
                    Log.d("URL_APIN_IMAGE_UPLOAD", "onSuccess: " + result.getResult());
                    Type type;

                    // The response is parsed as BaseRes<String>; code 0 means success, and the
                    // data holds the address of the uploaded image.
                    type = new TypeToken<BaseRes<String>>() {
                    }.getType();
                    BaseRes<String> re = result.readJson(type);
                    if (re.getCode() == 0) {
                        imageUrl = re.getData();
                    } else {
                        ToastUtils.centerShow(context, re.getMsg());
                    }


                }

                @Override
                public void onFailure(Throwable t, String errorNo) {
                    super.onFailure(t, errorNo);
                    ToastUtils.centerShow(context, errorNo);
                    DismissProgressDialog();
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the user id, phone number, uploaded image address and typed SMS code as a JSON post.
     */
    private void subUserClose() {
        ShowProgressDialog();
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("userid", PreferencesUtils.getUserId(context));
        params.put("mobilephone", PreferencesUtils.getMobilePhone(context));
        params.put("image",imageUrl);
        params.put("ramdcode",smsCodeEt.getText().toString());

        HttpHelper.getInstances(context).postJson("https://api.example/sportgateway/api/user/subUserClose.do", params, new NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                DismissProgressDialog();
                Type type;
                type = new TypeToken<BaseRes<CommonData<String>>>() {
                }.getType();
                BaseRes<CommonData<String>> re = result.readJson(type);
                // Success needs both code 0 and a data return code of "success"; stored
                // preferences are then cleared before the tip dialog appears. On failure the data
                // message is shown in preference to the top-level msg.
                if (re.getCode() == 0 && "success".equals(re.getData().getReturnCode())) {
                    PreferencesUtils.clearData(context);
                    SelStadiumTools.showTipDislog(context, "注销申请已提交", re.getData().getMessage(), "关闭", new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {

                            // Closing the tip starts the app's launch activity and kills the
                            // current process, so the app restarts with the cleared preferences.
                            final Intent intent = getPackageManager().getLaunchIntentForPackage(
                                    getPackageName());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            Process.killProcess(Process.myPid());
                        }
                    });

                } else if (re.getData() != null) {
                    ToastUtils.centerShow(context, re.getData().getMessage());
                } else {
                    ToastUtils.centerShow(context, re.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable t, String errorNo) {
                super.onFailure(t, errorNo);
                ToastUtils.centerShow(context, errorNo);
                DismissProgressDialog();
            }
        });
    }

    /**
     * Writes the bytes to outputFile and returns a File for that path; a write error is only
     * printed, so the returned File may name an incomplete or absent file. The stream is closed in
     * finally whether or not the write succeeded.
     */
    public static File getFileFromBytes(byte[] b, String outputFile) {
        File file = null;
        BufferedOutputStream stream = null;
        try {
            file = new File(outputFile);
            FileOutputStream fstream = new FileOutputStream(file);
            stream = new BufferedOutputStream(fstream);
            stream.write(b);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }
}
