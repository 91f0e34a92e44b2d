/*
 * Lets the user create a running group by entering a name and a manifesto, optionally attaching a
 * photo from the camera or a gallery picker, and submitting. A text watcher enables the submit
 * button based on the manifesto length. The submit click checks both fields, then either posts the
 * group at once or first shrinks the photo into a cache file, uploads it as Base64 and posts the
 * group with the path the server returns. btnStates blocks a second submission while a request is
 * running, and the failure callbacks set it back to true. piturePath is shared: the camera and
 * gallery flows fill it, and a successful upload replaces it.
 */
package qtt.cellcom.com.cn.activity.running;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.bean.CommentImager;
import qtt.cellcom.com.cn.bean.JoinRunGroupBaseBean;
import qtt.cellcom.com.cn.bean.JoinRunGroupDataBean;
import qtt.cellcom.com.cn.net.FlowConsts;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.FileUtil;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.ActionSheet;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.zhy.imageloader.PicSelectActivity;

/**
 * <p>
 * 功能说明:创建跑团
 */
public class CreateRunningGroupActivity extends FragmentActivityBase {
    //header
    private Header header;
    //跑团名
    private EditText runningGroupNameEt;
    //跑团名宣言
    private EditText runningGroupManifestoEt;
    //宣言字数显示
    private TextView manifestoNumberTv;
    //图片显示
    private ImageView cameraIv;
    //添加图片布局
    private LinearLayout cameraLl;
    //'提交'按钮
    private Button submitBtn;
    /**
     * Holds the local photo path chosen by the user. The camera branch sets it before launching,
     * so onActivityResult knows where the photo was written. After a successful upload it holds
     * the value returned by the server instead.
     */
    private String piturePath;
    /**
     * Loads piturePath into cameraIv for preview; it is created in initData.
     */
    private FinalBitmap finalBitmap;
    /**
     * The two request codes let onActivityResult tell a camera result from a gallery-picker
     * result.
     */
    private static final int CAMERA_REQUEST_CODE = 1;
    /**
     * 相册选取
     */
    private static final int GALLERY_REQUEST_CODE = 2;
    //压缩后图片文件名（缓存目录）
    private static final String YS_PICTURE_NAME = "createrunning_upload.png";

    //按钮点击间隔设置
    private static final int MIN_CLICK_DELAY_TIME = 4000;

    /**
     * Static, so it is shared by every instance of this activity. It starts at 0, so the first
     * isClickAllowed call passes, because the current time minus 0 is far above 4000.
     */
    private static long lastClickTime;
    //按钮状态
    private boolean btnStates = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initView, since findViewById needs the layout. initData
        // and initListener then use the views that initView looked up.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_create_running_group);
        initView();
        initData();
        initListener();
    }

    public void initView() {
        header = findViewById(R.id.header);
        runningGroupNameEt = findViewById(R.id.running_group_name_et);
        runningGroupManifestoEt = findViewById(R.id.running_group_manifesto_et);
        manifestoNumberTv = findViewById(R.id.manifesto_number_tv);
        cameraLl = findViewById(R.id.camera_ll);
        cameraIv = findViewById(R.id.camera_iv);
        submitBtn = findViewById(R.id.submit_btn);
    }

    public void initData() {

        // Colours the status bar to match the header.
        MyUtil.statusBarTheme(this, true, "#01b8fc");
        this.finalBitmap = FinalBitmap.create(this);
        header.setTitle("创建跑团");
        // The back arrow hides the soft keyboard before finishing, so it does not stay open over
        // the previous screen.
        header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                CommonBusiness.closeInputMethod(CreateRunningGroupActivity.this);
                finish();
            }
        });
    }

    public void initListener() {
        //宣言内容添加文字监听
        runningGroupManifestoEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // length() counts UTF-16 chars, so each Chinese character counts as one. Only the
                // manifesto drives the button here; the group name is checked only when submit is
                // clicked.
                int wordsNumber = runningGroupManifestoEt.getText().toString().length();
                // The button is enabled only for 1 to 20 characters. For example, 25 characters
                // gives a grey, disabled button and 0 characters does the same.
                if (wordsNumber > 20) {
                    submitBtn.setBackgroundResource(R.drawable.create_running_stubmit_gray_bg);
                    submitBtn.setEnabled(false);
                } else if (wordsNumber > 0) {
                    submitBtn.setBackgroundResource(R.drawable.create_running_stubmit_blue_bg);
                    submitBtn.setEnabled(true);
                } else {
                    submitBtn.setBackgroundResource(R.drawable.create_running_stubmit_gray_bg);
                    submitBtn.setEnabled(false);
                }

                // Shows how many characters are left: 7 typed gives "13/20". With 25 typed, num is
                // -5, so the text is clamped to "0/20" instead of showing a negative count.
                int num = 20 - wordsNumber;
                if (num >= 0) {
                    manifestoNumberTv.setText(num + "/20");
                } else {
                    manifestoNumberTv.setText("0/20");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The toast repeats on every edit while the text stays over 20 characters.
                if (runningGroupManifestoEt.getText().toString().length() > 20) {
                    ToastUtils.getInsance().show("跑团宣言在20字之内");
                }
            }
        });
        cameraLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // In the action sheet, whichButton 1 takes a photo and 2 opens the in-app picker.
                // Any other value does nothing.
                ActionSheet.showSheet(CreateRunningGroupActivity.this,
                        new ActionSheet.OnActionSheetSelected() {
                            @Override
                            public void onClick(int whichButton) {
                                Intent intent = new Intent();
                                if (whichButton == 1) {
                                    // The camera is launched when MyUtil.hasPermission returns
                                    // true; any other result shows a dialog that only leads to the
                                    // app's settings page.
                                    if (MyUtil.hasPermission(CreateRunningGroupActivity.this, Manifest.permission.CAMERA)) {
                                        // The photo goes into a fixed folder on external storage
                                        // under a timestamp file name. piturePath holds that full
                                        // path so the result handler can display the file the
                                        // camera writes through EXTRA_OUTPUT.
                                        piturePath = Environment
                                                .getExternalStorageDirectory()
                                                .getAbsolutePath()
                                                + "/com.torbedex.sport/createrunning";
                                        File file = FileUtil
                                                .createFileCatalogue(piturePath);
                                        File mTakePhotoPath = new File(file.getAbsolutePath(), TimeUtils.getCurrentTimeInString() + ".jpg");
                                        piturePath = mTakePhotoPath.getAbsolutePath();
                                        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);//"android.media.action.IMAGE_CAPTURE"
                                        //兼容7.0安卓获取文件uri
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            Uri photoURI = FileProvider.getUriForFile(CreateRunningGroupActivity.this, "com.torbedex.sport.fileprovider", mTakePhotoPath);//android7.0以上
                                            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                        } else {
                                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTakePhotoPath));
                                        }
                                        startActivityForResult(intent, CAMERA_REQUEST_CODE);
                                    } else {
                                        new AlertDialog.Builder(CreateRunningGroupActivity.this, R.style.AlertDialogCustom)
                                                .setTitle("请允许相机权限")
                                                .setMessage("此功能需要获取相机权限，请准予我们使用权限。\n请在“设置->应用->群体通->权限”中开启")
                                                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        MyUtil.getAppDetailSettingIntent(CreateRunningGroupActivity.this);
                                                    }
                                                }).show();
                                    }
                                } else if (whichButton == 2) {
                                    // maxvalue 1 limits the picker to one image. The picker
                                    // returns its choice as a list under the "value" extra.
                                    intent.setClass(CreateRunningGroupActivity.this, PicSelectActivity.class);
                                    intent.putExtra("maxvalue", 1);
                                    startActivityForResult(intent,
                                            GALLERY_REQUEST_CODE);
                                }
                            }
                        }, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface arg0) {
                            }
                        }, "1");
            }
        });

        //提交
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order, and the first failing one shows a toast and stops. The name
                // uses its untrimmed length (3 to 10), so " ab" passes the blank check and counts
                // as 3. The manifesto uses its trimmed length (5 to 20).
                String runningGroupName = runningGroupNameEt.getText().toString();
                String runningGroupManifesto = runningGroupManifestoEt.getText().toString();
                if(TextUtils.isEmpty(runningGroupName)){
                    ToastUtils.getInsance().show("请填写跑团名字");
                    return;
                }
                if(runningGroupName.trim().isEmpty()){
                    ToastUtils.getInsance().show("跑团名字不能是空格");
                    return;
                }
                if(runningGroupName.length()<3){
                    ToastUtils.getInsance().show("跑团名字不能少于3个字");
                    return;
                }
                if(runningGroupName.length()>10){
                    ToastUtils.getInsance().show("跑团名字不能大于10个字");
                    return;
                }
                if(TextUtils.isEmpty(runningGroupManifesto)){
                    ToastUtils.getInsance().show("请填写跑团宣言");
                    return;
                }
                if(runningGroupManifesto.trim().isEmpty()){
                    ToastUtils.getInsance().show("跑团宣言不能是空格");
                    return;
                }
                if(runningGroupManifesto.trim().length()<5){
                    ToastUtils.getInsance().show("跑团宣言不少于5个字");
                    return;
                }
                if(runningGroupManifesto.trim().length()>20){
                    ToastUtils.getInsance().show("跑团宣言在20字之内");
                    return;
                }
                // btnStates is false only while an upload or submit request is in progress. This
                // keeps one tap from sending two groups.
                if(btnStates){

                    btnStates = false;

                    // A photo is uploaded only if its path is set and the file exists. A cancelled
                    // camera shot leaves a path with no file, so it falls through to a submit with
                    // an empty imagePath.
                    if (!TextUtils.isEmpty(piturePath) && FileUtil.exists(piturePath)) {
                        // isClickAllowed returns true when at least 4000 ms have passed since its
                        // last call. If it returns false, the flag is restored so a later click
                        // can retry.
                        if(!isClickAllowed()){
                            btnStates = true;
                            ToastUtils.getInsance().show("提交中，请勿重复点击");
                        }else{
                            // The image is shrunk into a cache file first, then that file (or
                            // the untouched original) is decoded and sent as Base64.
                            File ysFile = new File(getCacheDir(), YS_PICTURE_NAME);
                            ysFile.delete();
                            ysPicture(piturePath);
                            Bitmap newbm = BitmapFactory.decodeFile(ysFile.exists() ? ysFile.getAbsolutePath() : piturePath);
                            // The Base64 text is uploaded, and the group itself is posted from the
                            // upload's success callback.
                            updataPicture(FileUtil.bitmap2StrByBase64(newbm));
                        }
                    } else {
                        submit(runningGroupName, runningGroupManifesto, "");
                    }

                }else{
                    ToastUtils.getInsance().show("提交中，请勿重复点击");
                }

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery result does not check resultCode. It relies on data carrying the "value"
        // extra, which a cancelled picker leaves out.
        switch (requestCode) {
            case GALLERY_REQUEST_CODE:
                if (data != null) {
                    if (data.getSerializableExtra("value") != null) {
                        ArrayList<String> picList = (ArrayList<String>) data
                                .getSerializableExtra("value");
                        // Only the first entry is used, matching the maxvalue of 1 sent to the
                        // picker.
                        piturePath = picList.get(0);
                        //现事设置图片到本地，然后缩略图片上传
                        cameraLl.setBackground(null);
                        finalBitmap.display(cameraIv, piturePath);
                    }
                }
                break;
            case CAMERA_REQUEST_CODE:
                // The camera result carries no data; on RESULT_OK the photo is already at the
                // piturePath set before launching.
                if (resultCode == RESULT_OK) {
                    cameraLl.setBackground(null);
                    finalBitmap.display(cameraIv, piturePath);
                }
                break;
            default:
                break;
        }
    }

    //禁止快速点击事件
    public static boolean isClickAllowed() {
        // Returns true when at least MIN_CLICK_DELAY_TIME ms have passed since the previous call.
        // For example, calls at t=10000 and t=12000 give true, then false, because 12000 - 10000 =
        // 2000 < 4000.
        long time = System.currentTimeMillis();
        boolean flag = time - lastClickTime >= MIN_CLICK_DELAY_TIME;

        lastClickTime = time;
        return flag;
    }

    /**
     * 压缩图片
     *
     * @param picturePath
     */
    public void ysPicture(String picturePath) {
        try {
            // Decodes at full resolution. If decoding returns null, getWidth throws, the catch
            // below swallows it and no cache file is written.
            Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
            // The target box is 624 wide by 840 high.
            int newWidth = 624;
            int newHeight = 840;
            int bitWidth = bitmap.getWidth();
            int bitHeight = bitmap.getHeight();
            // Returns early only when both sides are already smaller. A 600x900 photo continues:
            // its width is left alone, but its height is cropped to 840.
            if (bitWidth < newWidth && bitHeight < newHeight) {
                return;
            }
            // Wide photos are scaled to a width of 624, keeping the aspect ratio. For 1248x2000, b
            // = 2.0, so the height becomes floor(2000 / 2.0) = 1000, and the next step crops it to
            // 624x840.
            if (bitWidth > newWidth) {
                double a = bitWidth * 1.00;
                double b = a / newWidth;

                bitHeight = (int) Math
                        .floor(bitHeight / b);
                bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, bitHeight, false);
                bitWidth = newWidth;
            }
            // Cropping starts at row 0, so the top of the photo is kept and the bottom is dropped.
            if (bitHeight > newHeight) {
                bitmap = Bitmap
                        .createBitmap(bitmap, 0, 0, bitWidth, newHeight);
            }
            File pFile = new File(getCacheDir(), YS_PICTURE_NAME);
            FileOutputStream out = new FileOutputStream(pFile);

            // PNG is lossless, so Android ignores the quality value of 90. The file goes to the
            // cache path that the submit click reads back.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //上传图片
    public void updataPicture(String sysScenePic) {
        CellComAjaxParams params = new CellComAjaxParams();
        // The server's imageData field takes a data URI, so the raw Base64 gets this prefix.
        String newSysScenePic = "data:image/jpeg;base64," + sysScenePic;
        params.put("imageData", newSysScenePic);
        HttpHelper.getInstances(CreateRunningGroupActivity.this).send(FlowConsts.UPLOAD_IMAGE, params,
                "application/json", CellComAjaxHttp.HttpWayMode.POST,
                new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    public void onStart() {
                        super.onStart();
                        // The progress dialog stays up until one of the callbacks below dismisses
                        // it.
                        ShowProgressDialog(R.string.hsc_progress);
                    }

                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        // Unblocks the button so the user can retry after a network failure.
                        DismissProgressDialog();
                        //上传图片有误，设置可执行
                        btnStates = true;
                    }

                    public void onSuccess(CellComAjaxResult result) {
                        try {
                            DismissProgressDialog();
                            // Code 0 means the upload succeeded, and getData holds the stored
                            // image path used as imagePath in submit.
                            CommentImager teamResultBean = result.read(CommentImager.class, CellComAjaxResult.ParseType.GSON);
                            if (teamResultBean.getCode() == 0) {
                                piturePath = teamResultBean.getData();
                                // Reads the fields again rather than using the checked values.
                                // Text edited while the upload was running is sent without passing
                                // the length checks again.
                                String sName=runningGroupNameEt.getText().toString();
                                String sManifesto=runningGroupManifestoEt.getText().toString();
                                submit(sName,sManifesto,piturePath);

                            } else {
                                ToastUtils.show(CreateRunningGroupActivity.this, teamResultBean.getInfo());
                                //上传图片有误，设置可执行
                                btnStates = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            //异常，设置可执行
                            btnStates = true;
                        }
                    }
                });
    }

    //提交
    public void submit(final String groupName,final String groupManifesto,final String imagePath) {

        // The user id is read from the "resourceId" preference and the phone number from
        // "mobilePhone".
        String userId = PreferencesUtils.getString(this,
                "resourceId");
        String mobilephone = PreferencesUtils.getString(
                this, "mobilePhone");
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("userId", userId);
        params.put("mobilephone", mobilephone);
        params.put("groupName", groupName);
        params.put("groupIntroduce", groupManifesto);
        // An empty string means the group is created without a picture.
        params.put("imagePath", imagePath);
        HttpHelper.getInstances(this).send(FlowConsts.SUB_RUN_GROUP, params,
                "application/json", CellComAjaxHttp.HttpWayMode.POST,
                new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        ShowProgressDialog(R.string.hsc_progress);
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        DismissProgressDialog();
                        //出错，可以再次提交
                        btnStates = true;
                    }

                    @Override
                    public void onSuccess(CellComAjaxResult result) {
                        try {

                            // An empty response body is treated as a timeout, and the user may try
                            // again.
                            if (TextUtils.isEmpty(result.getResult())) {
                                DismissProgressDialog();
                                ToastUtils.show(CreateRunningGroupActivity.this, "超时,请稍后再试！");
                                //请求超时，则可以再次请求
                                btnStates = true;
                            } else {
                                DismissProgressDialog();
                                // Success needs two levels: code 0 on the outer bean and
                                // returnCode "SUCCESS" (case-insensitive) on its data.
                                JoinRunGroupBaseBean baseBean = result.read(JoinRunGroupBaseBean.class, CellComAjaxResult.ParseType.GSON);
                                if(baseBean!=null){
                                    if(baseBean.getCode()==0){
                                        //提交成功
                                        JoinRunGroupDataBean dataBean=baseBean.getData();
                                        String returnCode=dataBean.getReturnCode();
                                        if("SUCCESS".equalsIgnoreCase(returnCode)){
                                            // Finishing 800 ms later leaves time to read the
                                            // message shown below. btnStates stays false, so the
                                            // button cannot submit again during that delay.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    finish();
                                                }
                                            }, 800);
                                        } else {
                                            btnStates = true;

                                        }
                                        // The server's message is shown both when the group is
                                        // created and when returnCode reports another result.
                                        ToastUtils.centerShow(CreateRunningGroupActivity.this, dataBean.getMessage());
                                    }else{
                                        btnStates = true;
                                        // A non-zero code shows the outer bean's msg and allows
                                        // another try.
                                        ToastUtils.centerShow(CreateRunningGroupActivity.this, baseBean.getMsg());
                                    }
                                }else{
                                    // A response that parses to null only unblocks the button; no
                                    // message is shown.
                                    btnStates = true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            //请求出错，则可以再次请求
                            btnStates = true;
                        }
                    }
                });
    }

}
