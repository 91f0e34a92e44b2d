/*
 * Runs the feedback form: the user picks one of four categories, types up to 500 characters and
 * can attach up to three images from the camera or the gallery. On submit the text is validated
 * first. Each attached image is sent as Base64 in its own upload request, and every returned id is
 * added to ridList. The handler sends the feedback only once ridList holds as many ids as
 * autoGridViewPaths holds paths; with no images the feedback goes out at once. autoGridViewPaths
 * is shared with the grid adapter, and a trailing empty string in it stands for the add tile.
 * btnStates blocks a second submit until a failure path sets it back to true.
 */
package qtt.cellcom.com.cn.activity.more;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.RuntimePermissions;
import qtt.cellcom.com.cn.activity.LoginActivity2;
import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.activity.main.MainActivity;
import qtt.cellcom.com.cn.activity.stadium.previewpicture.ImagePagerActivity;
import qtt.cellcom.com.cn.adapter.GridViewAdapter;
import qtt.cellcom.com.cn.bean.CommentImager;
import qtt.cellcom.com.cn.bean.Image;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.FileUtil;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.ActionSheet;
import qtt.cellcom.com.cn.widget.AutoGridView;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.zhy.imageloader.PicSelectActivity;

@RuntimePermissions
public class ProblemFeedbackActivity extends FragmentActivityBase implements View.OnClickListener, GridViewAdapter.CalInterface {
    /**
     * @Description:问题反馈
     */

    private Header header;
    /**
     * The four category options plus the counter view that shows the current length against 500.
     */
    private TextView advisetv, malfunctiontv, complaintsBusinessmantv, othertv, adviseNumbertv;
    private EditText adviseet;
    /**
     * selectDrawable marks the chosen category, and notSelectDrawable is drawn on the other three.
     */
    private Drawable notSelectDrawable;
    private Drawable selectDrawable;
    private AutoGridView autoGridView;
    private LinearLayout camerall;
    /**
     * Paths shown in the grid. After a camera or gallery result it holds at most three real paths,
     * followed by one empty string while there are fewer than three, e.g. ["a","b",""].
     */
    private ArrayList<String> autoGridViewPaths;
    private Button submitbtn;
    /**
     * Reference to this activity for the dialog lambdas and the permission dispatcher calls.
     */
    ProblemFeedbackActivity _this;

    private final static int CAMERA_REQUEST_CODE = 1;
    private final static int GALLERY_REQUEST_CODE = 2;
    private GridViewAdapter gridViewAdapter;

    /**
     * Category sent as the "type" parameter: 1 to 4 for advice, malfunction, complaint and other.
     * It stays 1 until another option is tapped.
     */
    private int type = 1;
    /**
     * File the camera app writes into. takePhotos sets it, and onActivityResult adds it to the
     * grid.
     */
    private String piturePath;

    /**
     * Server ids of the uploaded images, filled by upload callbacks and emptied before each
     * upload round and after each feedback response.
     */
    private List<String> ridList = new ArrayList<>();
    /**
     * False while a submit is in progress. Each upload or feedback failure, a "fail" upload reply
     * and a non-success feedback reply set it back to true. After a successful feedback it stays
     * false and the button is disabled.
     */
    private boolean btnStates = true;

    /**
     * Created on the main thread, so messages from the upload callbacks are handled there. Each
     * message only re-checks whether every upload has returned.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            synchronized (ProblemFeedbackActivity.this) {
                // 所有图片上传完成后，将图片 id 拼接后提交反馈
                if (ridList.size() == autoGridViewPaths.size()) {
                    String content = adviseet.getText().toString();
                    String images = "";
                    for (int i = 0; i < ridList.size(); i++) {
                        images += ridList.get(i) + ",";
                    }
                    // Drops the trailing comma, e.g. ids "7" and "9" build "7,9," and are sent as
                    // "7,9".
                    images = images.substring(0, images.length() - 1);
                    submitFeedback(content, images);
                }
            }
        }
    };

    /**
     * Views must be looked up before initData configures the header and grid, and before
     * initListener attaches handlers to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_feedback);
        _this = this;
        initView();
        initData();
        initListener();
    }

    public void initView() {
        header = (Header) findViewById(R.id.header);
        // 意见
        advisetv = (TextView) findViewById(R.id.advise_tv);
        // 故障
        malfunctiontv = (TextView) findViewById(R.id.malfunction_tv);
        // 投诉商家
        complaintsBusinessmantv = (TextView) findViewById(R.id.complaints_businessman_tv);
        // 其他
        othertv = (TextView) findViewById(R.id.other_tv);
        // 字数
        adviseNumbertv = (TextView) findViewById(R.id.advise_number_tv);
        adviseet = (EditText) findViewById(R.id.advise_et);
        autoGridView = (AutoGridView) findViewById(R.id.gridview);
        camerall = (LinearLayout) findViewById(R.id.camera_ll);
        submitbtn = (Button) findViewById(R.id.submit_btn);
    }

    /**
     * Sets the status bar colour, wires the header's back button, prepares the two category
     * drawables and binds the grid adapter.
     */
    public void initData() {
// 修改意见反馈的标题栏颜色
        MyUtil.statusBarTheme(ProblemFeedbackActivity.this, true, "#01b8fc");
        header.setTitle(getResources().getString(R.string.set_advise_title));

        header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonBusiness.closeInputMethod(ProblemFeedbackActivity.this);
                // finish() runs 150 ms after the input method is asked to close.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 150);

            }
        });
        // 获取图片
        selectDrawable = getResources().getDrawable(R.drawable.order_refund_application_alertdialog_check);
        notSelectDrawable = getResources().getDrawable(R.drawable.order_refund_application_alertdialog_no_check);
        // setCompoundDrawables draws a drawable using its own bounds, so both are given their
        // minimum size here; without it they would have empty bounds.
        notSelectDrawable.setBounds(0, 0, notSelectDrawable.getMinimumWidth(), notSelectDrawable.getMinimumHeight());
        selectDrawable.setBounds(0, 0, selectDrawable.getMinimumWidth(), selectDrawable.getMinimumHeight());
        // gridview相关
        autoGridViewPaths = new ArrayList<>();
        // The adapter gets the path list and this activity as its CalInterface, so grid taps come
        // back to deletePictrue, addPictrue and previewPictrue.
        gridViewAdapter = new GridViewAdapter(this, autoGridViewPaths);
        gridViewAdapter.setCalInterface(this);
        autoGridView.setAdapter(gridViewAdapter);
    }

    public void initListener() {
        adviseet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the length before the limit, e.g. 12 characters gives "12/500". Typing is
                // not capped; afterTextChanged only shows a toast once the text passes 500.
                int ad_text = adviseet.getText().toString().length();
                adviseNumbertv.setText(ad_text + "/" + 500);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (adviseet.getText().toString().length() > 500) {
                    ToastUtils.centerShow(ProblemFeedbackActivity.this, "反馈内容在500字之内");
                }
            }
        });
        advisetv.setOnClickListener(this);
        malfunctiontv.setOnClickListener(this);
        complaintsBusinessmantv.setOnClickListener(this);
        othertv.setOnClickListener(this);
        camerall.setOnClickListener(this);
        submitbtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each category tap resets all four markers through recoverStyle, marks the tapped one and
        // stores its type.
        switch (v.getId()) {
            case R.id.advise_tv:
                recoverStyle();
                advisetv.setCompoundDrawables(selectDrawable, null, null, null);
                type = 1;
                break;
            case R.id.malfunction_tv:
                recoverStyle();
                malfunctiontv.setCompoundDrawables(selectDrawable, null, null, null);
                type = 2;
                break;
            case R.id.complaints_businessman_tv:
                recoverStyle();
                complaintsBusinessmantv.setCompoundDrawables(selectDrawable, null, null, null);
                type = 3;
                break;
            case R.id.other_tv:
                recoverStyle();
                othertv.setCompoundDrawables(selectDrawable, null, null, null);
                type = 4;
                break;
            case R.id.camera_ll:
                // 相机
                autoGridViewPaths.clear();
                ActionSheet.showSheet(this, new ActionSheet.OnActionSheetSelected() {

                    @Override
                    public void onClick(int whichButton) {
                        // Button 1 is the camera and button 2 is the gallery. If the permission is
                        // already held the action runs directly. Otherwise a dialog explains the
                        // need first, and its positive button starts the generated permission
                        // request.
                        if (whichButton == 1) {
                            if (MyUtil.hasPermission(ProblemFeedbackActivity.this, Manifest.permission.CAMERA)) {
                                takePhotos();
                            } else {
                                new MaterialAlertDialogBuilder(_this)
                                        .setTitle("请开启手机相机权限")
                                        .setMessage("当您上传问题图片时，需要使用到相机权限")
                                        .setPositiveButton("好的", (dialog, which) -> {
                                            ProblemFeedbackActivityPermissionsDispatcher.takePhotosWithPermissionCheck(_this);
                                        })
                                        .setCancelable(false)
                                        .setNegativeButton("取消", (dialog, which) -> {

                                        }).show();
                            }

                        } else if (whichButton == 2) {
                            if (MyUtil.hasPermission(ProblemFeedbackActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                selectPhotos();
                            } else {
                                new MaterialAlertDialogBuilder(_this)
                                        .setTitle("请开启手机文件存储权限")
                                        .setMessage("当您上传问题图片时，需要使用到文件存储权限")
                                        .setPositiveButton("好的", (dialog, which) -> {
                                            ProblemFeedbackActivityPermissionsDispatcher.selectPhotosWithPermissionCheck(_this);
                                        })
                                        .setCancelable(false)
                                        .setNegativeButton("取消", (dialog, which) -> {

                                        }).show();
                            }

                        }
                    }
                }, new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }

                }, "1");
                break;
            case R.id.submit_btn:

                // 跳转为登录页面
                String className = getIntent().getStringExtra("fromClass");
                // When opened with fromClass "WebViewActivity" and no stored resourceId, submit
                // opens the login screen instead of sending.
                if ("WebViewActivity".equalsIgnoreCase(className) && TextUtils.isEmpty(PreferencesUtils.getString(ProblemFeedbackActivity.this,
                        "resourceId"))) {
                    OpenActivity(LoginActivity2.class);
                } else {
                    String content = adviseet.getText().toString();

                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.getInsance().show("请填写反馈内容");

                    } else if (content.trim().isEmpty()) {
                        ToastUtils.getInsance().show("不能提交空格！");

                    } else {
                        // Length checks ignore spaces, e.g. "a b c d" becomes "abcd" with 4
                        // characters and is rejected. The content sent still keeps its spaces.
                        String dealwith = content.replace(" ", "");
                        if (dealwith.trim().length() < 5) {
                            ToastUtils.getInsance().show("反馈内容不少于5个字");

                        } else if (dealwith.trim().length() > 500) {
                            ToastUtils.getInsance().show("反馈内容在500字之内");

                        } else {
                            // 防止重复点击
                            if (btnStates) {
                                // Cleared before any request, so further taps only show the toast
                                // until a failure path sets it back.
                                btnStates = false;
                                // An empty list means no images, so the feedback is sent at once
                                // with an empty images value.
                                if (autoGridViewPaths.size() < 1) {
                                    submitFeedback(content, "");
                                } else {
                                    // A second gate of 4000 ms between uploads. When it refuses,
                                    // btnStates is restored so a later tap can try again.
                                    if (isClickAllowed()) {
                                        // Removes the trailing add-tile entry so the list length
                                        // equals the number of ids the handler waits for.
                                        if (TextUtils.isEmpty(autoGridViewPaths.get(autoGridViewPaths.size() - 1))) {
                                            autoGridViewPaths.remove(autoGridViewPaths.size() - 1);
                                        }
                                        ridList.clear();
                                        for (int i = 0; i < autoGridViewPaths.size(); i++) {
                                            if (!TextUtils.isEmpty(autoGridViewPaths.get(i))) {
                                                // 先压缩
                                                if (autoGridViewPaths.get(i).startsWith(getCacheDir() + "/feedback")) {
                                                    ysPicture(autoGridViewPaths.get(i));
                                                }
                                                // 再上传
                                                updataPicture(FileUtil.bitmap2StrByBase64(BitmapFactory.decodeFile(autoGridViewPaths.get(i))));
                                            }
                                        }
                                    } else {
                                        btnStates = true;
                                        ToastUtils.getInsance().show("提交中，请勿重复点击");
                                    }
                                }
                            } else {
                                ToastUtils.getInsance().show("提交中，请勿重复点击");
                            }
                        }
                    }
                }
                break;
        }
    }

    //相册调取
    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    void selectPhotos() {
        // Opens the in-app picker with a limit of 3. The chosen paths come back as the "value"
        // extra under GALLERY_REQUEST_CODE.
        Intent intent = new Intent();
        intent.setClass(this, PicSelectActivity.class);
        intent.putExtra("maxvalue", 3);
        startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

    /**
     * Called by the dispatcher when storage access is denied with "never ask again". The dialog
     * offers the app's system settings page.
     */
    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE})
    void neverAskStoragePermission() {
        new MaterialAlertDialogBuilder(this)
                .setMessage("您已经关闭外部存储访问权限，为了保证功能可用，请前往系统设置>权限>开启")
                .setPositiveButton("设置", (dialog, which) -> {
                    //打开系统设置
                    MyUtil.getAppDetailSettingIntent(ProblemFeedbackActivity.this.getBaseContext());
                })
                .setNegativeButton("取消", (dialog, which) -> {

                })
                .show();
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA})
    void neverAskCameraPermission() {
        new MaterialAlertDialogBuilder(this)
                .setMessage("您已经关闭了相机访问权限，为了保证功能可用，请前往系统设置>权限>开启")
                .setPositiveButton("设置", (dialog, which) -> {
                    //打开系统设置
                    MyUtil.getAppDetailSettingIntent(ProblemFeedbackActivity.this.getBaseContext());
                })
                .setNegativeButton("取消", (dialog, which) -> {

                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        ProblemFeedbackActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    //相机调取
    @NeedsPermission(Manifest.permission.CAMERA)
    void takePhotos() {
        // Creates the cache "feedback" folder and a file named after the current time in
        // milliseconds, then asks a camera app to write into it.
        Intent intent = new Intent();
        piturePath = getCacheDir() + "/feedback";
        // 创建所存放图片路径的文件夹
        File file = FileUtil.createFileCatalogue(piturePath);
        // 在新建的文件夹中建立图片文件
        file = new File(file.getAbsolutePath(), System.currentTimeMillis() + ".jpg");
        piturePath = file.getAbsolutePath();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// 大于7.0使用此方法
            Uri mUri = FileProvider.getUriForFile(this, "com.torbedex.sport.fileprovider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        } else {// 小于7.0使用此方法
            Uri mUri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        }
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A cancelled capture leaves the list untouched, but a successful one replaces the
            // camera button with the grid.
            case CAMERA_REQUEST_CODE:
                // A cancelled capture leaves the list untouched.
                if (resultCode == RESULT_OK) {//拍照成功
                    // 如果list中的长度大于1 就移除空的字符串，如果图片长度大于三张，
                    //将图片集合的前三张图片作为对象
                    camerall.setVisibility(View.GONE);
                    autoGridView.setVisibility(View.VISIBLE);
                    // Removes the trailing add tile before appending. Example: ["a",""] becomes
                    // ["a"], then ["a","p"], then ["a","p",""]. From ["a","p",""] the result is
                    // ["a","p","q"], with no add tile.
                    if (autoGridViewPaths.size() > 1) {
                        autoGridViewPaths.remove(autoGridViewPaths.size() - 1);
                    }
                    autoGridViewPaths.add(piturePath);
                    if (autoGridViewPaths.size() < 3) {
                        autoGridViewPaths.add("");
                    } else {
                        List<String> list = new ArrayList<String>();
                        list.addAll(autoGridViewPaths.subList(0, 3));
                        autoGridViewPaths.clear();
                        autoGridViewPaths.addAll(list);
                    }
                    gridViewAdapter.setList(autoGridViewPaths);
                }
                break;
            case GALLERY_REQUEST_CODE:
                // The data is null when the picker is left without a result, and then nothing
                // changes.
                if (data != null && (ArrayList<String>) data.getSerializableExtra("value") != null) {
                    camerall.setVisibility(View.GONE);
                    autoGridView.setVisibility(View.VISIBLE);

                    if (autoGridViewPaths.size() > 1) {
                        autoGridViewPaths.remove(autoGridViewPaths.size() - 1);
                    }
                    autoGridViewPaths.addAll((ArrayList<String>) data.getSerializableExtra("value"));
                    // Extra picks beyond three are cut off, e.g. ["a","b",""] plus three picks x,
                    // y, z becomes ["a","b","x"].
                    if (autoGridViewPaths.size() < 3) {
                        autoGridViewPaths.add("");
                    } else {
                        List<String> list = new ArrayList<String>();
                        list.addAll(autoGridViewPaths.subList(0, 3));
                        autoGridViewPaths.clear();
                        autoGridViewPaths.addAll(list);
                    }
                    gridViewAdapter.setList(autoGridViewPaths);

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void deletePictrue(int paramInt) {
        // Only paths containing the checked folder segment are deleted from disk. Any other path
        // is just removed from the list.
        String url = autoGridViewPaths.get(paramInt);
        if (url.contains("/com.torbedex.sport/feedback")) {
            FileUtil.delete(url);
        }
        autoGridViewPaths.remove(paramInt);
        // If the last entry is the add tile and it is all that remains, the grid is hidden and the
        // camera button shown again. If the list had no add tile, one is appended, e.g.
        // ["a","b","c"] minus "b" becomes ["a","c",""].
        if (TextUtils.isEmpty(autoGridViewPaths.get(autoGridViewPaths.size() - 1))) {// 存在最后一个为空的字符串
            if (autoGridViewPaths.size() < 2) {
                camerall.setVisibility(View.VISIBLE);
                autoGridView.setVisibility(View.GONE);
            } else {
                autoGridView.setVisibility(View.VISIBLE);
            }
        } else {
            autoGridViewPaths.add("");
        }
        gridViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void addPictrue() {
        // The add tile always goes to the camera, after the camera permission check. The gallery
        // is reachable only through the camera button's sheet.
        ProblemFeedbackActivityPermissionsDispatcher.takePhotosWithPermissionCheck(this);
    }

    @Override
    public void previewPictrue(int paramInt) {
        // Runs only when there is more than one entry. The trailing add tile is left out, so
        // ["a","b",""] tapped at 1 opens a viewer with two images at index 1.
        if (autoGridViewPaths.size() > 1) {
            ArrayList<Image> urls2 = new ArrayList<Image>();
            if (TextUtils.isEmpty(autoGridViewPaths.get(autoGridViewPaths.size() - 1))) {// 存在最后一个为空的字符串
                // 去除最后一个空值的字符串
                for (int i = 0; i < autoGridViewPaths.size() - 1; i++) {
                    Image image = new Image();
                    image.setImagePath(autoGridViewPaths.get(i));
                    image.setCreateDate("");
                    image.setCreateImage("");
                    image.setCreateUsername("");
                    urls2.add(image);
                }
            } else {
                for (int i = 0; i < autoGridViewPaths.size(); i++) {
                    Image image = new Image();
                    image.setImagePath(autoGridViewPaths.get(i));
                    image.setCreateDate("");
                    image.setCreateImage("");
                    image.setCreateUsername("");
                    urls2.add(image);
                    Log.e("autoGridViewPaths", autoGridViewPaths.get(i));
                }
            }
            if (urls2.size() > 0) {
                Intent intent = new Intent(this, ImagePagerActivity.class);
                intent.putExtra("image_urls", urls2);
                intent.putExtra("image_index", paramInt);
                startActivity(intent);
            }
        }
    }

    /**
     * 防止快速点击
     */
    private static final int MIN_CLICK_DELAY_TIME = 4000;
    /**
     * Static, so the 4000 ms window is shared by every instance of this activity.
     */
    private static long lastClickTime;
    /*距上次点击超过间隔时返回true*/
    public static boolean isClickAllowed() {
        boolean flag = true;
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastClickTime) < MIN_CLICK_DELAY_TIME) {
            flag = false;
        }
        lastClickTime = currentTime;
        return flag;
    }

    //上传 图片
    public void updataPicture(String imgStr) {
        CellComAjaxParams params1 = new CellComAjaxParams();
        params1.put("os", "android");
        params1.put("type", "advice");
        params1.put("imageDate", imgStr);

        HttpHelper.getInstances(ProblemFeedbackActivity.this).send("http://api.example/sportinterNew/androidadvice/upLoadImag.do", params1, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onStart() {
                super.onStart();
                ShowProgressDialog(R.string.hsc_progress);
            }

            @Override
            public void onFailure(Throwable te, String strMsg) {
                super.onFailure(te, strMsg);
                DismissProgressDialog();
                btnStates = true;
            }

            @Override
            public void onSuccess(CellComAjaxResult t) {

                try {
                    DismissProgressDialog();
                    // The reply is read as a CommentImager array, and only its first element is
                    // used. Its info is the error text on "fail" and the image id otherwise.
                    CommentImager[] commentImagers = t.read(CommentImager[].class, CellComAjaxResult.ParseType.GSON);
                    // 对数据进行判断 //fail //success
                    if ("fail".equals(commentImagers[0].getReturnCode())) {
                        ToastUtils.show(ProblemFeedbackActivity.this, commentImagers[0].getInfo());
                        btnStates = true;
                    } else {
                        ridList.add(commentImagers[0].getInfo());
                        // Pending messages are dropped before posting a new one, so one handler
                        // check follows each successful upload.
                        handler.removeCallbacksAndMessages(null);
                        Message message = Message.obtain();
                        handler.sendMessage(message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    btnStates = true;
                }
            }
        });

    }

    //压缩图片
    public void ysPicture(String fileUrl) {
        // Rewrites the image file in place as JPEG at quality 90; only camera shots are passed
        // in. Any exception is swallowed and the caller still decodes and uploads the
        // file.
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(fileUrl);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            File file = new File(fileUrl);
            // The bitmap is fully encoded in memory before the source file is reopened for
            // writing, which overwrites it.
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //上传问题反馈
    public void submitFeedback(String content, String images) {
        // Uses the stored "newSysAdvice" address. If none is stored, the address is derived from
        // the stored "queryStadiumAll" address by swapping its path segment.
        String url = PreferencesUtils.getString(this, "newSysAdvice");
        if (TextUtils.isEmpty(url)) {
            url = PreferencesUtils.getString(this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidadvice/newSysAdvice");
        }
        // 问题反馈采用resourceid
        String userId = PreferencesUtils.getString(this, "resourceId");
        String name = PreferencesUtils.getString(this, "applyName");
        String userName;
        // Without a stored "applyName" the feedback is sent under the anonymous visitor name.
        if (TextUtils.isEmpty(name)) {
            userName = "匿名游客";
        } else {
            userName = name;
        }
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("userId", userId);
        params.put("userName", userName);
        params.put("content", content);
        params.put("sourse", "android");
        params.put("type", type + "");
        params.put("images", images);
        String lon = PreferencesUtils.getString(this, "lon");
        String lat = PreferencesUtils.getString(this, "lat");
        // Coordinates are sent only when both are stored.
        if (!TextUtils.isEmpty(lon) && !TextUtils.isEmpty(lat)) {
            params.put("lon", lon);
            params.put("lat", lat);
        }
        // 问题反馈的手机信息字段
        params.put("phoneName", Build.BRAND);// 手机品牌
        params.put("phoneType", Build.MODEL);// 手机型号
        params.put("version", Build.VERSION.RELEASE);// 手机系统版本
        params.put("phoneLanguage", Locale.getDefault().getLanguage());// 系统语言
        HttpHelper.getInstances(ProblemFeedbackActivity.this).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onStart() {
                super.onStart();
                ShowProgressDialog(R.string.hsc_progress);
            }

            @Override
            public void onFailure(Throwable te, String strMsg) {
                super.onFailure(te, strMsg);
                DismissProgressDialog();
                btnStates = true;
            }

            @Override
            public void onSuccess(CellComAjaxResult t) {

                try {
                    // An empty result is reported as a timeout and ridList is kept. Both other
                    // branches clear it.
                    if (TextUtils.isEmpty(t.getResult())) {
                        DismissProgressDialog();
                        ToastUtils.show(ProblemFeedbackActivity.this, "超时,请稍后再试！");
                        btnStates = true;
                    } else {
                        DismissProgressDialog();
                        // 防止空指针异常
                        if ("success".equalsIgnoreCase(t.getResult())) {
                            showAlertDialog();
                            submitbtn.setEnabled(false);
                            submitbtn.setBackgroundResource(R.drawable.lable_tag12);
                        } else {
                            btnStates = true;
                            ToastUtils.show(ProblemFeedbackActivity.this, "评论失败！");
                        }
                        // 置空ridList ，便于提交后将该集合清空，便于用户退出此界面再次进入反馈页面时不存在上次传递的集合缓存
                        ridList.clear();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    btnStates = true;
                }
            }
        });
    }

    // 改变问题类型的样式
    public void recoverStyle() {
        // Puts the unselected marker on all four categories before one is marked again.
        advisetv.setCompoundDrawables(notSelectDrawable, null, null, null);
        malfunctiontv.setCompoundDrawables(notSelectDrawable, null, null, null);
        complaintsBusinessmantv.setCompoundDrawables(notSelectDrawable, null, null, null);
        othertv.setCompoundDrawables(notSelectDrawable, null, null, null);
    }

    public void showAlertDialog() {
        // The custom layout is set on the window after show(), replacing the default dialog
        // content.
        final AlertDialog alertDialog = new AlertDialog.Builder(ProblemFeedbackActivity.this).create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true); // 点击外部可取消
        alertDialog.getWindow().setContentView(R.layout.feedback_succeed_alertdialog);
        TextView backPersonTv = (TextView) alertDialog.getWindow().findViewById(R.id.back_person_tv); // 返回
        ImageView cancelIv = (ImageView) alertDialog.getWindow().findViewById(R.id.cancel_iv);// 取消

        // 返回个人页
        backPersonTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // 通知主页打开个人页
                Intent broadcast = new Intent();
                broadcast.putExtra("data", "is_open_personfragment");
                broadcast.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
                // Asks the main screen to open the personal page, then opens MainActivity 1000 ms
                // later.
                sendBroadcast(broadcast);
                new Handler().postDelayed(new Runnable() {// 延迟跳转到主页
                    public void run() {
                        Intent intent = new Intent(ProblemFeedbackActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                }, 1000);
            }
        });
        // 取消
        cancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // Gives the dialog window an empty bitmap drawable as its background, in place of the
        // default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Makes the dialog the display width minus 200 pixels.
        lp.width = manager.getDefaultDisplay().getWidth() - 200;// 更改dialog的大小
        alertDialog.getWindow().setAttributes(lp);
    }

    /**
     * Broadcasts the given state string under a fixed action name.
     */
    public void sendNewDataBroadcast(String data) {
        Intent intent = new Intent();
        intent.putExtra("data", data);
        intent.setAction("com.torbedex.sport.MyApplication");
        sendBroadcast(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sends "start" on every onStart, while "stop" is sent only from onDestroy, so several
        // starts can come before one stop.
        sendNewDataBroadcast("start");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sendNewDataBroadcast("stop");
    }

    void deniedPermission() {

    }
}
