/*
 * Shows the signed-in user's profile, read from preferences, and lets the user change the avatar
 * or edit the text fields. Avatar changes go from the camera or gallery to a 1:1 crop, and the
 * cropped image is then uploaded. Text fields are edited in UpdatePersonInfoActivity, and
 * onActivityResult copies the returned values into the labels. When the user leaves by back, the
 * header arrow or the save button, submit compares the labels with the values loaded at start; if
 * any differ it offers to post them through xgGrzlTj and xgGrzl, which save preferences, broadcast
 * a refresh and finish. Runtime permissions go through the PermissionsDispatcher class generated
 * for @RuntimePermissions, and onCreate fixes the temporary photo files that onDestroy deletes.
 */
package qtt.cellcom.com.cn.activity.grzx.grxx;

import android.Manifest;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface.NetCallBack;

import com.torbedex.sport.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;
import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.grzx.authentication.AuthenticatedActivity;
import qtt.cellcom.com.cn.activity.grzx.authentication.AuthenticatedStateActivity;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.bean.AuthenticatedBean;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.FileUtil;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PhotoUtils;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.RegExpValidator;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.ActionSheet;
import qtt.cellcom.com.cn.widget.ActionSheet.OnActionSheetSelected;
import qtt.cellcom.com.cn.widget.CircleImageView;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.PickerView;
import qtt.cellcom.com.cn.widget.PickerView.onSelectListener;

/**
 * 个人资料界面
 * 
 */
@RuntimePermissions
public class PersonalInformationActivity extends FragmentActivityBase implements OnClickListener {

    // 拍照
    private static int CAMERA_REQUEST_CODE = 1;
    // 相册选取
    private static int GALLERY_REQUEST_CODE = 2;
    // 裁剪image
    private static int CROP_REQUEST_CODE = 3;
    /**
     * Self reference that the anonymous dialog listeners use as their Activity argument.
     */
    PersonalInformationActivity activity;
    private CircleImageView mHead_portrait_ci;
    /**
     * Camera output URI, set in takePhotos and read again when the camera result arrives, so the
     * crop step reads the same file the camera wrote.
     */
    private Uri imageUri;
    /**
     * Request code of the last field editor launched; it is also sent as the "type" extra, and
     * onActivityResult dispatches on the same value.
     */
    private int type;
    private RelativeLayout mId_number_rl, headPortraitRl;
    private TextView mNickname_tv, mGender_tv, mInterests_tv, mEmail_tv;
    private Header mHeader;
    /**
     * Gender choices fed to the picker, in the order 男 then 女.
     */
    private List<String> mDateList = new ArrayList<String>();
    /**
     * Last value reported by the picker's onSelect callback; the confirm button copies it into the
     * gender label.
     */
    private String mDate;
    private TextView phoneTv;
    /**
     * These values are loaded from preferences in initData. submit compares the labels with
     * applyName, email and interest to detect edits, and a save resends sex and idCard unchanged.
     */
    private String account;
    private String applyName;
    private String email;
    private String sex;
    private String idCard;
    private String isAuth;
    private String authStatus;
    private String interest;

    private ImageView authenticatedStateIv;
    private FinalBitmap mFinalBitmap;
    private String userPhoto;
    /**
     * Fixed files in the app's internal files directory: fileUri receives the camera shot and
     * fileCropUri the cropped result. onDestroy deletes both.
     */
    private File fileUri, fileCropUri;
    private ImageView iv_yuegonghui;
    private Uri cropImageUri;
    /**
     * Crop output size in pixels, passed together with a 1:1 aspect, so the uploaded avatar is 480
     * by 480.
     */
    private int output_X = 480;
    private int output_Y = 480;
    /**
     * Set only by the header save button, so for an unchanged profile the success toast appears
     * after save but not after back.
     */
    private boolean isClick;
    /**
     * Codes 4 to 8 share the onActivityResult dispatch with the photo codes 1 to 3, so every
     * request code must stay distinct.
     */
    private static int NAME_CODE = 4;
    private static int ID_NUMBER_CODE = 5;
    private static int NICKNAME_CODE = 6;
    private static int INTERESTS_CODE = 7;
    private static int EMAIL_CODE = 8;
    private RelativeLayout mNickname_rl;
    private RelativeLayout mGender_rl;
    private RelativeLayout mInterests_rl;
    private RelativeLayout mEmail_rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grzx_grxx_personal_informationa_ctivity);
        // The temporary file paths are fixed here, before any click can reach takePhotos or
        // onActivityResult, because both need them.
        activity = this;
        fileUri = new File(getFilesDir() + "/photo.jpg");
        fileCropUri = new File(getFilesDir() + "/crop_photo.jpg");
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化组件
     */
    private void initView() {
        mHeader = (Header) findViewById(R.id.header);
        mHead_portrait_ci = (CircleImageView) findViewById(R.id.head_portrait_ci);
        headPortraitRl = (RelativeLayout) findViewById(R.id.head_portrait_rl);
        phoneTv = (TextView) findViewById(R.id.phone_tv);
        mNickname_tv = (TextView) findViewById(R.id.nickname_tv);
        mGender_tv = (TextView) findViewById(R.id.gender_tv);
        mInterests_tv = (TextView) findViewById(R.id.interests_tv);
        mEmail_tv = (TextView) findViewById(R.id.email_tv);

        mGender_rl = (RelativeLayout) findViewById(R.id.gender_rl);
        mNickname_rl = (RelativeLayout) findViewById(R.id.nickname_rl);
        mId_number_rl = (RelativeLayout) findViewById(R.id.id_number_rl);
        mEmail_rl = (RelativeLayout) findViewById(R.id.email_rl);
        mInterests_rl = (RelativeLayout) findViewById(R.id.interests_rl);
        authenticatedStateIv = (ImageView) findViewById(R.id.authenticated_state_iv);
        iv_yuegonghui = (ImageView) findViewById(R.id.iv_yuegonghui);

    }

    /**
     * 初始化数据
     */
    private void initData() {
    	MyUtil.statusBarTheme(this, true, "#01b8fc");
        mHeader.setTitle(getResources().getString(R.string.grzx_grzl_title));
        // Both header buttons route through submit, so leaving by the back arrow also offers to
        // save changes.
        mHeader.setLeftImageVewRes(R.drawable.head_left_return, new OnClickListener() {

            @Override
            public void onClick(View v) {
            	submit();
            }
        });
		TextView tv = new TextView(this);
		tv.setTextSize(18);
		tv.setTextColor(Color.WHITE);
		tv.setText("保存");
		mHeader.setRightView(tv, new OnClickListener() {

				@Override
				public void onClick(View v) {
					isClick = true;
					submit();
				}
			});
		
        mDateList.add("男");
        mDateList.add("女");

        // Every value shown comes from preferences; nothing is fetched here, so the screen shows
        // whatever was last stored.
        account = PreferencesUtils.getString(this, "mobilePhone");
        userPhoto = PreferencesUtils.getString(this, "userPhoto");
        applyName = PreferencesUtils.getString(this, "applyName");
        email = PreferencesUtils.getString(this, "email");
        sex = PreferencesUtils.getString(this, "sex");
        interest = PreferencesUtils.getString(this, "interest");
        idCard = PreferencesUtils.getString(this, "idCard");
        
        // The bundled default portrait is both the loading image and the error image while
        // FinalBitmap fetches userPhoto; with no stored photo the layout's own image stays.
        Bitmap btl = BitmapFactory.decodeResource(getResources(), R.drawable.head_portraits);
        mFinalBitmap = FinalBitmap.create(this);
        if (!TextUtils.isEmpty(userPhoto)) {
            mFinalBitmap.display(mHead_portrait_ci, userPhoto, btl, btl, true);
        }
        // Masks the middle of a handset number. With "12345678901", replace has length 8, so
        // indexOf is 11 - 8 = 3, and the result is "123" + "******" + substring(9) =
        // "123******01".
        if (RegExpValidator.IsHandset(account)) {
            String replace = account.substring(3);
            int indexOf = account.length() - replace.length();
            String string = account.substring(0, indexOf);
            account = string + "******" + account.substring(9);
        }
        phoneTv.setText(account);
        mNickname_tv.setText(applyName);
        // Gender is stored as "0" for male, and any other non-empty value shows 女.
        if(TextUtils.isEmpty( sex)){
        	mGender_tv.setText("");
        }else{        
        	mGender_tv.setText(sex.equals("0") ? "男" : "女");
        }
        mEmail_tv.setText(email);
        mInterests_tv.setText(interest);
        if( "9".equals(PreferencesUtils.getString(this, "regtype"))){
        	iv_yuegonghui.setVisibility(View.VISIBLE);
        }else{
        	iv_yuegonghui.setVisibility(View.GONE);
        }
        
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        headPortraitRl.setOnClickListener(this);
        mId_number_rl.setOnClickListener(this);
        mNickname_rl.setOnClickListener(this);
        mInterests_rl.setOnClickListener(this);
        mEmail_rl.setOnClickListener(this);

    }

    /**
     * Auth state is read here, not in initData, so the row and badge refresh each time the user
     * returns from the authentication screens.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // 获取认证相关信息
        isAuth = PreferencesUtils.getString(this, "isAuth");
        // The ID row appears only when isAuth is "Y", compared without regard to case. Status "2",
        // "3" and "0" each pick a badge, and any other status keeps the current image.
        if ("Y".equalsIgnoreCase(isAuth)) {
            mId_number_rl.setVisibility(View.VISIBLE);
            authStatus = PreferencesUtils.getString(this, "authStatus");
            if ("2".equals(authStatus)) {
                authenticatedStateIv.setImageDrawable(getResources().getDrawable(R.drawable.authenticated));
            } else if ("3".equals(authStatus)) {
                authenticatedStateIv.setImageDrawable(getResources().getDrawable(R.drawable.unauthenticated2));
            } else if ("0".equals(authStatus)) {
                authenticatedStateIv.setImageDrawable(getResources().getDrawable(R.drawable.unauthenticated));
            }
        } else {
            mId_number_rl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // A fresh Intent is built on each click; the field-editor cases fill it and use the value
        // stored in type as the request code.
        Intent intent = new Intent();
        switch (v.getId()) {
        case R.id.head_portrait_rl:
            ActionSheet.showSheet(PersonalInformationActivity.this, new OnActionSheetSelected() {
                @Override
                public void onClick(int whichButton) {
                    // Button 1 takes a photo and button 2 picks from the gallery. When
                    // MyUtil.hasPermission returns true the action starts directly. Otherwise an
                    // explanation dialog is shown first, and its positive button routes through
                    // the generated dispatcher.
                    if (whichButton == 1) {
                        // 拍照
                        if (MyUtil.hasPermission(PersonalInformationActivity.this, Manifest.permission.CAMERA)) {
                            takePhotos();
                        } else {
                            new MaterialAlertDialogBuilder(activity).setTitle("请开启手机相机权限").setMessage("当您更换头像时，需要使用到相机权限")
                                    .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The generated method asks for the permission if
                                            // needed and calls takePhotos once it is granted; the
                                            // result comes back through
                                            // onRequestPermissionsResult.
                                            PersonalInformationActivityPermissionsDispatcher.takePhotosWithPermissionCheck(activity);
                                        }
                                    }).setCancelable(false).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).show();
                        }

                    } else if (whichButton == 2) {// 从相册选取
                        if (MyUtil.hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            selectPhotos();
                        } else {
                            new MaterialAlertDialogBuilder(activity).setTitle("请开启手机文件存储权限").setMessage("当您更换头像时，需要使用到文件存储权限")
                                    .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Storage counterpart of the camera path: the
                                            // dispatcher asks for read access, then calls
                                            // selectPhotos once it is granted.
                                            PersonalInformationActivityPermissionsDispatcher.selectPhotosWithPermissionCheck(activity);
                                        }
                                    }).setCancelable(false).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).show();
                        }
                    }
                }
            }, new OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                }
            }, "1");
            break;

        case R.id.gender_rl:
            showSelectTimeView(mDateList);
            break;
        case R.id.nickname_rl:
            intent.setClass(this, UpdatePersonInfoActivity.class);
            // The request code is kept in type and also sent as the "type" extra;
            // onActivityResult's NICKNAME_CODE branch then writes the returned "data" into the
            // nickname label.
            type = NICKNAME_CODE;
            intent.putExtra("type", type);
            startActivityForResult(intent, type);
            break;
        case R.id.id_number_rl:
            // The status is read from preferences again rather than from the field set in onStart.
            // "0" opens AuthenticatedActivity and "2" opens AuthenticatedStateActivity. "3" asks
            // the server through checkAuthInfo which screen to open, and any other status does
            // nothing.
            authStatus = PreferencesUtils.getString(this, "authStatus");
            // 获取认证状态
            if ("0".equals(authStatus)) {
                OpenActivity(AuthenticatedActivity.class);
            } else if ("2".equals(authStatus)) {

                OpenActivity(AuthenticatedStateActivity.class);
            } else if ("3".equals(authStatus)) {

                String resourceId = PreferencesUtils.getString(this, "resourceId");
                String mobilePhone = PreferencesUtils.getString(this, "mobilePhone");
                checkAuthInfo(resourceId, mobilePhone);
            }
            break;

        case R.id.interests_rl:
            intent.setClass(this, UpdatePersonInfoActivity.class);
            type = INTERESTS_CODE;
            intent.putExtra("type", type);
            // The interests editor also gets the text currently shown, in the "interests" extra.
            intent.putExtra("interests", mInterests_tv.getText().toString());
            startActivityForResult(intent, type);
            break;
        case R.id.email_rl:
            intent.setClass(this, UpdatePersonInfoActivity.class);
            type = EMAIL_CODE;
            intent.putExtra("type", type);
            startActivityForResult(intent, type);
            break;
        default:
            break;
        }
    }

    /**
     * Shows a dialog whose positive button opens the app's system settings page through MyUtil,
     * where storage access can be turned back on; the negative button only closes it.
     */
    void neverAskStoragePermission() {//进入到这里代表权限被拒绝且不在询问

        new MaterialAlertDialogBuilder(this).setMessage("您已经关闭外部存储访问权限，为了保证功能可用，请前往系统设置>权限>开启").setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MyUtil.getAppDetailSettingIntent(getBaseContext());
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    /**
     * Camera counterpart of neverAskStoragePermission, with the same settings and cancel buttons.
     */
    void neverAskCameraPermission() {//进入到这里代表权限被拒绝且不在询问

        new MaterialAlertDialogBuilder(this).setMessage("您已经关闭了相机访问权限，为了保证功能可用，请前往系统设置>权限>开启").setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MyUtil.getAppDetailSettingIntent(getBaseContext());
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the generated dispatcher, which calls the matching @NeedsPermission
        // method when the permission was granted. Without this call the permission prompts would
        // never lead to takePhotos or selectPhotos.
        PersonalInformationActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE})
    void selectPhotos() {
        // The picked image returns through onActivityResult under GALLERY_REQUEST_CODE and goes on
        // to the crop step.
        PhotoUtils.openPic(PersonalInformationActivity.this, GALLERY_REQUEST_CODE);
    }

    /**
     * 拍照获取图片
     */
    @NeedsPermission({Manifest.permission.CAMERA})
    void takePhotos() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //通过FileProvider创建一个content类型的Uri
            imageUri = FileProvider.getUriForFile(this, "com.torbedex.sport.fileprovider", fileUri);
        } else {
            imageUri = Uri.fromFile(fileUri);
        }
        // The camera writes straight into fileUri, and onActivityResult later crops from imageUri.
        PhotoUtils.takePicture(PersonalInformationActivity.this, imageUri, CAMERA_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Avatar flow: a camera or gallery result starts a crop, and the crop result is shown and
        // uploaded. The field-editor results carry their text in the "data" extra.
        super.onActivityResult(requestCode, resultCode, data);
        try {

            // The crop target URI is rebuilt on every result, so the branches that request a crop
            // and the branch that reads the crop all use the fileCropUri location.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //通过FileProvider创建一个content类型的Uri
                cropImageUri = FileProvider.getUriForFile(this, "com.torbedex.sport.fileprovider", fileCropUri);
            } else {
                cropImageUri = Uri.fromFile(fileCropUri);
            }

            if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) { // 发送照片
                // Crops the camera shot at a 1:1 aspect to 480 by 480 into cropImageUri; the
                // result returns under CROP_REQUEST_CODE.
                PhotoUtils.cropImageUri(PersonalInformationActivity.this, imageUri, cropImageUri, 1, 1, output_X, output_Y, CROP_REQUEST_CODE);
            } else if (requestCode == GALLERY_REQUEST_CODE) { // 相册
                    if (FileUtil.hasSdcard()) { //判断sd卡是否存在
                        // PhotoUtils.getPath turns the picked content URI into a file path. On API
                        // 24 and later that path is wrapped in a FileProvider URI again before it
                        // goes to the cropper.
                        Uri uri = Uri.parse(PhotoUtils.getPath(PersonalInformationActivity.this, data.getData()));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(this, "com.torbedex.sport.fileprovider", new File(uri.getPath()));
                        }
                        PhotoUtils.cropImageUri(PersonalInformationActivity.this, uri, cropImageUri, 1, 1, output_X, output_Y, CROP_REQUEST_CODE);
                    } else {
                        ToastUtils.centerShow(PersonalInformationActivity.this, "设备没有SD卡！");
                    }

            } else if (requestCode == CROP_REQUEST_CODE && resultCode == RESULT_OK) {
                // CROP_REQUEST_CODE请求结果的处理
                Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, PersonalInformationActivity.this);
                // The crop is shown at once, before the upload finishes, and is uploaded only when
                // it decoded to a bitmap.
                if (null != bitmap) {
                    mHead_portrait_ci.setImageBitmap(bitmap);
                    updatePhoto(bitmap);
                }
            } else if (requestCode == NAME_CODE) {
                String name = data.getStringExtra("data");
            } else if (requestCode == NICKNAME_CODE) {
                // 修改完昵称回调
                String nickName = data.getStringExtra("data");
                // Edited values only update the labels here; they reach the server only when
                // submit finds them different from the loaded values.
                mNickname_tv.setText(nickName);
            } else if (requestCode == ID_NUMBER_CODE) {
                // 修改完身份证号码回调
                String idNumber = data.getStringExtra("data");
            } else if (requestCode == INTERESTS_CODE) {
                // 修改完兴趣爱好回调
                String interests = data.getStringExtra("data");
                mInterests_tv.setText(interests);
            } else if (requestCode == EMAIL_CODE) {
                // 修改完邮箱地址回调
                String email = data.getStringExtra("data");
                mEmail_tv.setText(email);
            }

        } catch (Exception e) {
            // An exception in any branch is printed and otherwise ignored, so a failed step leaves
            // the avatar and labels as they were.
            e.printStackTrace();
        }
    }

    private void updatePhoto(Bitmap bitmap) {
        String resourceid = PreferencesUtils.getString(PersonalInformationActivity.this, "resourceId");
        CellComAjaxParams params = new CellComAjaxParams();

        // With no bitmap the upload stops after a failure toast, before any file is written.
        if (bitmap == null) {
            ToastUtils.show(this, "上传头像失败");
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG quality is 80 out of 100; the bytes are then written to a temporary file, because
        // the request takes a File.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        byte[] datas = baos.toByteArray();
        File dir = new File(getCacheDir() + "/heard");

        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The same temporary file name is used for every upload, so each upload overwrites the
        // previous one.
        File file = getFileFromBytes(datas, dir.getAbsolutePath() + "/" + "heardtemp.png");
        try {
            params.put("file", file);
        } catch (FileNotFoundException e) {
            // If the file can't be attached, the exception is printed and the request is still
            // sent without it.
            e.printStackTrace();

        }
        String url = "https://upload.example/sportinterNew/androidphotoload/UploadPhoto.do?userId=" + resourceid;
        // The user id travels twice: in the query string and as a form field.
        params.put("userId", resourceid);
        HttpHelper.getInstances(this).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new NetCallBack<CellComAjaxResult>() {

            @Override
            public void onStart() {
                super.onStart();
                ShowProgressDialog(R.string.hsc_progress);
            }

            @Override
            public void onFailure(Throwable t, String errorNo) {
                super.onFailure(t, errorNo);
                DismissProgressDialog();
            }

            @Override
            public void onSuccess(CellComAjaxResult result) {
                DismissProgressDialog();
                try {

                    // The body is parsed as a JSON array, and only its first object counts. A
                    // "flag" of "100" means success, and then "json" holds the new photo path. An
                    // empty array or any other flag ends quietly with only the progress dialog
                    // dismissed.
                    JSONArray array = new JSONArray(result.getResult());

                    if (array.length() > 0) {
                        String str = array.getJSONObject(0).toString();

                        JSONObject json = new JSONObject(str);
                        String code = json.getString("flag").toString();
                        String path = json.getString("json").toString();
                        if ("100".equals(code)) {
                            ToastUtils.show(PersonalInformationActivity.this, "更换头像成功");
                            // The new path becomes userPhoto for the next initData. The broadcast
                            // carries the action shown and data "update_user_photo", for listeners
                            // of that action to refresh.
                            PreferencesUtils.putString(PersonalInformationActivity.this, "userPhoto", path);
                            Intent intent = new Intent("qtt.cellcom.com.cn.activity.PersonFragment");
                            intent.putExtra("data", "update_user_photo");
                            sendBroadcast(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * 将byte数组写入指定文件
     *
     * @param content 文件内容
     * @param filePath 文件路径
     * @return 写入内容后的文件
     */
    public static File getFileFromBytes(byte[] content, String filePath) {

        // Writes the whole array through a buffered stream and closes it in finally. On a write
        // error the exception is printed and the File object is still returned, so a non-null
        // result does not prove the bytes were written.
        File file = null;
        BufferedOutputStream stream = null;
        try {
            file = new File(filePath);
            FileOutputStream fstream = new FileOutputStream(file);
            stream = new BufferedOutputStream(fstream);
            stream.write(content);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    // Closing the buffered stream flushes its buffer and closes the underlying
                    // FileOutputStream; without it the last bytes could stay in memory.
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;

    }

    /**
     * 有滚轮的时间选择view
     *
     * @param list
     */
    private void showSelectTimeView(final List<String> list) {
        // 获取时间选择控件
        final LinearLayout timeView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.timepicker, null);
        TextView btnCancel = (TextView) timeView.findViewById(R.id.btn_cancel);
        TextView btnConfirm = (TextView) timeView.findViewById(R.id.btn_confirm);

        final PickerView minutePV = (PickerView) timeView.findViewById(R.id.minute_pv);

        if (timeView != null && timeView.getParent() != null) {
            ViewGroup vg = (ViewGroup) timeView.getParent();
            vg.removeAllViews();
        }

        timeView.measure(0, 0);
        // 通过代码创建一个popupWindow
        final PopupWindow popupWindow = new PopupWindow(timeView, this.getWindow().getDecorView().getWidth(), this.getWindow().getDecorView().getHeight());// 设置一个pop

        minutePV.setData(list);
        minutePV.setOnSelectListener(new onSelectListener() {

            @Override
            public void onSelect(String text) {
                mDate = text;
            }
        });

        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        btnConfirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // performSelect runs before the label is set because the label reads mDate, which
                // only the onSelect callback assigns.
                minutePV.performSelect();
                mGender_tv.setText(mDate);
            }
        });
        // A focusable popup takes touches and the back key. Outside touches don't dismiss it, so
        // only cancel, confirm or back close it.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        popupWindow.setAnimationStyle(R.style.PopupwindowAnimation);

        popupWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);// 设置layout在PopupWindow中显示的位置
    }

    /**
     * 整理参数后提交个人资料修改
     *
     * @param userId
     * @param mobilePhone
     * @param mEmailTxt
     * @param mNicknameTxt
     * @param idCard
     * @param mInterestsTxt
     */
    private void xgGrzlTj(String userId, String mobilePhone, String mEmailTxt, String mNicknameTxt, String idCard, String mInterestsTxt) {
        // Trims the user id, interests and email; the nickname and idCard pass through untrimmed.
        // The user id actually sent is read from preferences in xgGrzl.
        userId = userId.trim();
        mInterestsTxt = mInterestsTxt.trim();
        mEmailTxt = mEmailTxt.trim();
        // Sex is sent back as the value saved in preferences, so a save keeps the stored gender.
        xgGrzl(userId, mNicknameTxt, sex, mInterestsTxt, mEmailTxt, idCard);
    }

    private void xgGrzl(String userId, final String mNicknameTxt, final String mSexTxt, final String mInterestsTxt, final String mEmailTxt, final String mIdNumberTxt) {
        // 修改资料字段 修改资料方法

        String resourceid = PreferencesUtils.getString(PersonalInformationActivity.this, "resourceId");
        CellComAjaxParams params = new CellComAjaxParams();
        // A stored "saveUserData" URL wins. Otherwise it is derived from "queryStadiumAll", so
        // ".../androidstadium/queryStadiumAll" becomes ".../androidaccount/saveUserData".
        String url = PreferencesUtils.getString(this, "saveUserData");
        if (TextUtils.isEmpty(url)) {
            url = PreferencesUtils.getString(this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidaccount/saveUserData");
        }
        params.put("resourceid", resourceid);
        try {
            // If adding the nickname throws, the exception is printed and the request is still
            // sent with the other fields.
            params.put("applyname", mNicknameTxt);

        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("sex", mSexTxt);
        params.put("email", mEmailTxt);
        params.put("interest", mInterestsTxt);
        params.put("idCard", mIdNumberTxt);

        HttpHelper.getInstances(this).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new NetCallBack<CellComAjaxResult>() {

            @Override
            public void onStart() {
                super.onStart();
                ShowProgressDialog(R.string.hsc_progress);
            }

            @Override
            public void onFailure(Throwable t, String errorNo) {
                super.onFailure(t, errorNo);
                // A network failure only dismisses the progress dialog. No message is shown and
                // the screen stays open, so the user can try again.
                DismissProgressDialog();
            }

            @Override
            public void onSuccess(CellComAjaxResult result) {
                DismissProgressDialog();
                // Success requires the whole body to equal "100". An empty body or any other body
                // shows the failure toast and leaves the screen open.
                if (TextUtils.isEmpty(result.getResult())) {
                    ToastUtils.show(PersonalInformationActivity.this, "修改失败");

                } else if ("100".equals(result.getResult())) {
                    ToastUtils.show(PersonalInformationActivity.this, "修改成功");

                    // The saved values become the new preference baseline, so a later visit's
                    // submit compares against them.
                    PreferencesUtils.putString(PersonalInformationActivity.this, "applyName", mNicknameTxt);
                    PreferencesUtils.putString(PersonalInformationActivity.this, "email", mEmailTxt);
                    PreferencesUtils.putString(PersonalInformationActivity.this, "sex", mSexTxt);
                    PreferencesUtils.putString(PersonalInformationActivity.this, "idCard", mIdNumberTxt);
                    PreferencesUtils.putString(PersonalInformationActivity.this, "interest", mInterestsTxt);
                    PreferencesUtils.putString(PersonalInformationActivity.this, "sex", mSexTxt);
                    Intent intent = new Intent();
                    // Broadcasts action "qtt.cellcom.com.cn.activity.QttMainActivity" with data
                    // "is_updata_PersonFragment" so listeners can refresh the profile, then closes
                    // this screen.
                    intent.putExtra("data", "is_updata_PersonFragment");
                    intent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
                    sendBroadcast(intent);
                    finish();

                } else {
                    ToastUtils.show(PersonalInformationActivity.this, "修改失败");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back always goes through submit, which either finishes or
        // shows the save dialog.
        submit();
    }

    private void submit() {
    	// Only the email is trimmed before the comparison; the nickname and interests are compared
    	// as shown. Gender is not compared.
    	final String mEmailTxt = mEmail_tv.getText().toString().trim();
		final String mNicknameTxt = mNickname_tv.getText().toString();
    	final String mInterestsTxt = mInterests_tv.getText().toString();
        // Any difference from the loaded values opens the dialog. For example, nickname "A" loaded
        // and "B" shown asks to save, while unchanged fields finish at once.
        if (!mNicknameTxt.equals(applyName) || !mEmailTxt.equals(email) || !mInterestsTxt.equals(interest)) {
            SelStadiumTools.showAlertDialogTip(PersonalInformationActivity.this, "温馨提示", "您确定是否保存个人信息", "取消", "确定", new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // SelStadiumTools.dialog is a static field; it is dismissed and cleared before
                    // moving on so that a later dialog does not find a stale one. This first
                    // listener leaves without saving.
                    if (SelStadiumTools.dialog != null) {
                        SelStadiumTools.dialog.dismiss();
                        SelStadiumTools.dialog = null;
                    }
                    finish();
                }
            }, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (SelStadiumTools.dialog != null) {
                        SelStadiumTools.dialog.dismiss();
                        SelStadiumTools.dialog = null;
                    }
                    // 先修改个人资料
                    xgGrzlTj("", "", mEmailTxt, mNicknameTxt, idCard, mInterestsTxt);
                }
            });
        } else {
            // The toast appears only when the save button started this, since back and the arrow
            // leave isClick false.
            if (isClick)
                ToastUtils.show(PersonalInformationActivity.this, "修改成功");

            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both temporary photo files are removed whenever the activity is destroyed; the upload
        // has already copied the crop into its own cache file.
        if (fileUri != null) {

            FileUtil.delete(fileUri.getPath());
        }
        if (fileCropUri != null) {
            FileUtil.delete(fileCropUri.getPath());
        }
    }

    /**
     * 判断用户认证状态
     *
     * @param userid
     *            用户id
     * @param mobilephone
     *            当前用户手机号
     */
    public void checkAuthInfo(String userid, String mobilephone) {

        // A stored "checkAuthInfo" URL wins. Otherwise it is derived from "queryStadiumAll" by
        // swapping the path, as in xgGrzl.
        String url = PreferencesUtils.getString(this, "checkAuthInfo");
        if (TextUtils.isEmpty(url)) {
            url = PreferencesUtils.getString(this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "authaccount/checkAuthInfo");
        }

        CellComAjaxParams params = new CellComAjaxParams();

        params.put("userId", userid);
        params.put("mobilephone", mobilephone);

        HttpHelper.getInstances(this).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new NetCallBack<CellComAjaxResult>() {

            @Override
            public void onSuccess(CellComAjaxResult result) {
                // 获取解析结果
                String authResult = result.getResult();
                // An empty body returns without opening any screen, and the user stays here.
                if (TextUtils.isEmpty(authResult)) {
                    return;
                }
                // The body is parsed with GSON into an array, and only the first element's
                // returnCode counts, compared without regard to case. "REOK" opens
                // AuthenticatedActivity, "RENO" opens AuthenticatedStateActivity, and any other
                // code leaves the user here.
                AuthenticatedBean[] authenticatedBeans = result.read(AuthenticatedBean[].class, CellComAjaxResult.ParseType.GSON);
                String returnCode = authenticatedBeans[0].getReturnCode();
                if ("REOK".equalsIgnoreCase(returnCode)) {
                    OpenActivity(AuthenticatedActivity.class);
                } else if ("RENO".equalsIgnoreCase(returnCode)) {
                    OpenActivity(AuthenticatedStateActivity.class);
                }
            }

        });

    }

    void deniedPermission() {

    }
}
