/*
 * Lets the user rate an order's venue on three star bars, write a 5 to 200 character comment,
 * attach up to three pictures, and submit the result. Pictures come back from the camera or a
 * picker screen through onActivityResult into mAutoGridViewPaths. While fewer than three pictures
 * are chosen, that list ends with an empty string that acts as the add slot. On submit without
 * pictures, qpl posts the comment at once; otherwise each picture is shrunk in place,
 * Base64-encoded and sent by updataPicture, and the handler calls qpl once every returned id is in
 * ridList. btnStates blocks a second submit until a failure path sets it back.
 */
package qtt.cellcom.com.cn.activity.grzx.wddd;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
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
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.adapter.GridViewAdapter;
import qtt.cellcom.com.cn.bean.CommentImager;
import qtt.cellcom.com.cn.bean.OrderDetailJSON;
import qtt.cellcom.com.cn.bean.Orders;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.FileUtil;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.ActionSheet;
import qtt.cellcom.com.cn.widget.AutoGridView;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.MyRatingBar;
import qtt.cellcom.com.cn.zhy.imageloader.PicSelectActivity;

/**
 * 评论
 */
public class QplActivity2 extends FragmentActivityBase implements GridViewAdapter.CalInterface {
    /**
     * Holds this activity so listeners nested inside dialogs can pass it to the dialog builders
     * and the permission dispatcher.
     */
    QplActivity2 self;
    /**
     * Stays "NO" until the server answers a submit with code 0, then becomes "YES"; it is handed
     * back to the caller as the isComment extra.
     */
    private String isComment = "NO";
    private Orders orders;
    /**
     * These three scores are overwritten on each submit from the star bars, and qpl sends them as
     * "score,score2,score3" next to types "0,1,2".
     */
    private int score = 3; // 评价得分
    private int score2 = 3; // 评价得分
    private int score3 = 3; // 评价得分
    private Header mHeader;
    private ImageView mPicture_tv; // 图片
    private TextView mName_tv; // 商家名称
    private TextView mAdress_tv; // 地址
    private EditText mComment_et; // 评论内容
    private TextView mComment_number_tv; // 评论字数
    private Button mSubmit_btn; // 提交
    private MyRatingBar mGeneral_evaluation_rb; // 总体评价
    private MyRatingBar mService_attitude_rb; // 服务态度
    private MyRatingBar mEnvironmental_health_rb; // 环境卫生
    private AutoGridView mAutoGridView; // 图片展示
    /**
     * Paths shown in the grid; after each picker or camera result it holds at most three entries,
     * with an empty string at the end as the add slot while there is room.
     */
    private ArrayList<String> mAutoGridViewPaths = new ArrayList<String>();
    private GridViewAdapter mGridViewAdapter; // 图片展示适配器
    private LinearLayout mPictureLl; // 图片选择布局
    private LinearLayout mCameraLl; // 照片选择布局
    private static final int CAMERA_REQUEST_CODE = 1; // 拍照返回码
    private static final int GALLERY_REQUEST_CODE = 2; // 图片选择返回码
    /**
     * Sent with the isComment extra, only when the launching intent's className is
     * OrderDetailActivity2.
     */
    private static final int RESULT_CODE = 132; // 传回返回码
    private int number; // 用于给文件命名
    /**
     * Path the camera is told to write to; onActivityResult appends it when the camera returns OK,
     * so it must be set before the capture intent starts.
     */
    private String piturePath; // 图片的路径
    /**
     * Ids returned by the successful uploads, in the order the responses arrive; joined into the
     * images parameter of qpl.
     */
    private List<String> ridList = new ArrayList<String>();
    /**
     * True when a submit may start; the click handler clears it, and the failure branches of qpl
     * and updataPicture set it back so the user can retry.
     */
    private boolean btnStates = true; //提交按钮状态
    /**
     * Built during construction, so it posts to the thread that created the activity; upload
     * callbacks use it to trigger the final submit check.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each successful upload adds one id and posts here, so the comment is submitted only
            // once the id count equals the picture count; until then the submit flag is left as
            // it is.
            if (ridList.size() == mAutoGridViewPaths.size()) {
                String comment = mComment_et.getText().toString(); // 评论内容
                String rid = "";
                // Puts a comma after every id, so ids a and b give "a,b,".
                for (int i = 0; i < ridList.size(); i++) {
                    rid += ridList.get(i) + ",";
                }
                rid = rid.substring(0, rid.length());
                // The text is read again from the field here, so it keeps its spaces, unlike the
                // copy the click handler checked.
                qpl(comment, rid);
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grzx_wddd_yzf_qpl_activity2);
        self = this;
        // initView must run first, because initData and initListener both use the views it looks
        // up.
        initView();
        initData();
        initListener();

    }

    private void initView() {
        mHeader = (Header) findViewById(R.id.header);
        mPicture_tv = (ImageView) findViewById(R.id.picture_tv);
        mName_tv = (TextView) findViewById(R.id.name_tv);
        mAdress_tv = (TextView) findViewById(R.id.adress_tv);
        mGeneral_evaluation_rb = (MyRatingBar) findViewById(R.id.general_evaluation_rb);
        mService_attitude_rb = (MyRatingBar) findViewById(R.id.service_attitude_rb);
        mEnvironmental_health_rb = (MyRatingBar) findViewById(R.id.environmental_health_rb);
        mComment_et = (EditText) findViewById(R.id.comment_et);
        mComment_number_tv =  findViewById(R.id.comment_number_tv);
        mSubmit_btn = (Button) findViewById(R.id.submit_btn);
        mAutoGridView = (AutoGridView) findViewById(R.id.gridview);
        mPictureLl = (LinearLayout) findViewById(R.id.pictrue_ll);
        mCameraLl = (LinearLayout) findViewById(R.id.camera_ll);
    }

    private void initData() {
        mHeader.setTitle(getResources().getString(R.string.grzx_wddd_yzf_qpl_title));
        // Back closes the keyboard and finishes; when the caller is OrderDetailActivity2 it first
        // sets RESULT_CODE with the current isComment.
        mHeader.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonBusiness.closeInputMethod(QplActivity2.this);
                // Expects the launching intent to carry extras; a null extras bundle would throw
                // here.
                if("OrderDetailActivity2".equals(getIntent().getExtras().getString("className"))){
                    Intent intent = new Intent();
                    intent.putExtra("isComment", isComment);
                    setResult(RESULT_CODE, intent);
                    finish();
                }else{
                    finish();
                }
            }
        });
        // Empties the external comment folder that addPictrue writes camera shots into, so files
        // from an earlier visit do not stay behind.
        FileUtil.delete(Environment.getExternalStorageDirectory() + "/com.torbedex.sport/comment");
        // The bars are made editable here so the user can set the ratings read on submit.
        mGeneral_evaluation_rb.setIsIndicator(false); // 设置可点击
        mService_attitude_rb.setIsIndicator(false); // 设置可点击
        mEnvironmental_health_rb.setIsIndicator(false); // 设置可点击
        // The intent must carry an Orders extra with at least one detail entry, because the first
        // entry supplies the venue name.
        orders = (Orders) getIntent().getExtras().getSerializable("orders");
        OrderDetailJSON json = orders.getDetailJSON().get(0);
        // 设置名称
        mName_tv.setText(json.getCgName());
        //设置图片
        String picUrl = orders.getCgLogo();
        if (!TextUtils.isEmpty(picUrl)) {
            // The regex matches one backslash, so a logo path like img\a.png becomes img/a.png
            // before FinalBitmap loads it.
            picUrl = picUrl.replaceAll("\\\\", "/");
            FinalBitmap fb = FinalBitmap.create(this);
            fb.display(mPicture_tv, picUrl);
        }
        // 设置地址
        mAdress_tv.setText(orders.getAddress());
        // The adapter is given the same list instance that the result and delete handlers edit,
        // and this activity receives its delete, add and preview calls.
        mGridViewAdapter = new GridViewAdapter(this,mAutoGridViewPaths);
        mGridViewAdapter.setCalInterface(this);
        mAutoGridView.setAdapter(mGridViewAdapter);
    }

    /**
     * 监听控件方法
     */
    public void initListener() {
        // 总体评价点击
        mGeneral_evaluation_rb.setOnClickRatingBarListener(new MyRatingBar.OnClickRatingBarListener() {
            @Override
            public void clickRatingBar(float ratingBarCount) {
            }
        });
        // 环境卫生点击
        mEnvironmental_health_rb.setOnClickRatingBarListener(new MyRatingBar.OnClickRatingBarListener() {
            @Override
            public void clickRatingBar(float ratingBarCount) {
            }
        });
        // 服务态度点击
        mService_attitude_rb.setOnClickRatingBarListener(new MyRatingBar.OnClickRatingBarListener() {
            @Override
            public void clickRatingBar(float ratingBarCount) {
            }
        });

        // 点击提交的监听
        mSubmit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty text, then only spaces, then length after all spaces
                // are removed, then ratings.
                String comment = mComment_et.getText().toString(); // 评论内容
                if (TextUtils.isEmpty(comment)) {
                    ToastUtils.getInsance().show("不好意思，你还未填写评论内容呢！");
                    return;
                } else if (comment.trim().isEmpty()) {
                    ToastUtils.getInsance().show("不好意思，不能提交空格！");
                    return;
                } else {
                    // Only the space character is removed, so "a b c d" becomes "abcd" (length 4)
                    // and is rejected; tabs or newlines inside the text still count.
                    comment = comment.replace(" ", "");
                    if (comment.trim().length() < 5){
                        ToastUtils.getInsance().show("评价内容不少于5个字");
                        return;
                    }
                    if (comment.trim().length() > 200) {
                        ToastUtils.getInsance().show("评论在200字之内");
                        return;
                    }
                }
                // The float ratings are truncated, so 2.5 stars counts as 2 and anything under one
                // star fails the check below.
                score = (int) mGeneral_evaluation_rb.getStarRating();
                score2 = (int) mService_attitude_rb.getStarRating();
                score3 = (int) mEnvironmental_health_rb.getStarRating();

                if (score < 1 || score2 < 1 || score3 < 1) {
                    ToastUtils.getInsance().show("请给每项评价打分");
                    return;
                }
                // 事件：评论提交->体育场馆
                MobclickAgent.onEvent(QplActivity2.this, "commentSubmmit_stadium");
                if (btnStates) {
                    btnStates = false; //不可点击
                    // No pictures means an empty list or a list holding only the add slot; the
                    // comment then goes out with an empty images value.
                    if (mAutoGridViewPaths.size() < 1 || (mAutoGridViewPaths.size() == 1
                            && TextUtils.isEmpty(mAutoGridViewPaths.get(0)))) {
                        // This path sends the text with its spaces removed.
                        qpl(comment, "");
                    } else {
                        // isClickAllowed also needs four seconds since its last call, and it
                        // resets the timer even when it refuses.
                        if (isClickAllowed()) {
                            //删除最后一个加号的图片
                            if (TextUtils.isEmpty(mAutoGridViewPaths.get(mAutoGridViewPaths.size() - 1))) {
                                mAutoGridViewPaths.remove(mAutoGridViewPaths.size() - 1);
                            }
                            // Ids from an earlier attempt are cleared so they are not counted
                            // toward this one.
                            ridList.clear();
                            for (int i = 0; i < mAutoGridViewPaths.size(); i++) {
                                if (!TextUtils.isEmpty(mAutoGridViewPaths.get(i))) {
                                    // ysPicture overwrites the file first, so the bitmap decoded
                                    // next and uploaded is the resized one; each picture starts
                                    // its own upload request.
                                    ysPicture(mAutoGridViewPaths.get(i)); //压缩
                                    Bitmap bitmap = BitmapFactory.decodeFile(mAutoGridViewPaths.get(i));
                                    String imageStr = FileUtil.bitmap2StrByBase64(bitmap);//base64
                                    // 上传图片
                                    updataPicture(imageStr);
                                }
                            }
                        } else {
                            btnStates = true; //提交按钮可点击
                            ToastUtils.getInsance().show("提交中，请勿重复点击");
                        }
                    }
                }else{
                    ToastUtils.getInsance().show("提交中，请勿重复点击");
                }

            }
        });
        // 评论内容变化事件
        mComment_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String charSequence = mComment_et.getText().toString();
                int length = charSequence.length();
                // 超过最大字符数或为空时禁用提交
                if (length > 200) {
                    mSubmit_btn.setBackgroundResource(R.drawable.wddd_qpl_ljfb_gray);
                    mSubmit_btn.setEnabled(false);
                } else {
                    if (length > 0) {
                        mSubmit_btn.setBackgroundResource(R.drawable.wddd_qpl_ljfb_blue);
                        mSubmit_btn.setEnabled(true);
                    } else {
                        mSubmit_btn.setBackgroundResource(R.drawable.wddd_qpl_ljfb_gray);
                        mSubmit_btn.setEnabled(false);
                    }
                }
                // 设置输入字符的个数
                mComment_number_tv.setText(length + "/200");

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the limit toast after every change while the text is longer than 200
                // characters.
                String charSequence = mComment_et.getText().toString();
                int length = charSequence.length();
                if (length > 200) {
                    ToastUtils.getInsance().show("评论在200字之内");
                }

            }
        });
        // 添加一个图片
        mCameraLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts from an empty list, which the chosen pictures then fill through
                // onActivityResult.
                mAutoGridViewPaths.clear();
                ActionSheet.showSheet(QplActivity2.this, new ActionSheet.OnActionSheetSelected() {
                    @Override
                    public void onClick(int whichButton) {
                        // Option 1 takes a photo and option 2 opens the picker; each runs at once
                        // if the permission is held, and otherwise explains the need first.
                        if (whichButton == 1) {
                            if (MyUtil.hasPermission(QplActivity2.this,
                                    android.Manifest.permission.CAMERA)) {
                                takePhotos();
                            } else {
                                new MaterialAlertDialogBuilder(self)
                                        .setTitle("请开启手机相机权限")
                                        .setMessage("当您上传评论图片时，需要使用到相机权限")
                                        .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Leaves the permission request to
                                                // QplActivity2PermissionsDispatcher, passing this
                                                // activity.
                                                QplActivity2PermissionsDispatcher.takePhotosWithPermissionCheck(self);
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
                        } else if (whichButton == 2) {
                            if (MyUtil.hasPermission(QplActivity2.this,
                                    android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                selectPhotos();
                            } else {
                                new MaterialAlertDialogBuilder(self)
                                        .setTitle("请开启手机文件存储权限")
                                        .setMessage("当您上传评论图片时，需要使用到文件存储权限")
                                        .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                QplActivity2PermissionsDispatcher.selectPhotosWithPermissionCheck(self);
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
                    }
                }, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                }, "1");
            }
        });

    }

    /**
     * Opens the picker with room for three pictures; its result comes back under
     * GALLERY_REQUEST_CODE with the paths in the "value" extra.
     */
    void selectPhotos() {
        Intent intent = new Intent();
        intent.setClass(this, PicSelectActivity.class);
        intent.putExtra("maxvalue", 3);
        startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

    /**
     * Saves the shot in a comment folder under the app cache dir, with a file name taken from the
     * current time.
     */
    void takePhotos() {
        Intent intent = new Intent();
        piturePath = getCacheDir().getAbsolutePath();
        piturePath += "/comment";
        File file = FileUtil.createFileCatalogue(piturePath);
        file = new File(file.getAbsolutePath(), TimeUtils.getCurrentTimeInString() + ".jpg");
        piturePath = file.getAbsolutePath();
        intent.setAction(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(this, "com.torbedex.sport.fileprovider", file));
        } else {
            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(file));
        }
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    /**
     * Explains that storage access is turned off and offers to open the app's settings page;
     * cancel just closes the dialog.
     */
    void neverAskStoragePermission() {
        new com.google.android.material.dialog.MaterialAlertDialogBuilder(this)
                .setMessage("您已经关闭外部存储访问权限，为了保证功能可用，请前往系统设置>权限>开启")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        MyUtil.getAppDetailSettingIntent(getBaseContext());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .show();
    }

    /**
     * The same settings prompt as neverAskStoragePermission, for the camera.
     */
    void neverAskCameraPermission() {
        new com.google.android.material.dialog.MaterialAlertDialogBuilder(this)
                .setMessage("您已经关闭了相机访问权限，为了保证功能可用，请前往系统设置>权限>开启")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        MyUtil.getAppDetailSettingIntent(getBaseContext());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant results to QplActivity2PermissionsDispatcher together with the request
        // code.
        QplActivity2PermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 提交评论
     */
    public void qpl(final String qpltxt, String images) {
        // 接口
        String plUrl = PreferencesUtils.getString(this, "subOrderComment");
        if (TextUtils.isEmpty(plUrl)) {
            plUrl = PreferencesUtils.getString(this, "queryStadiumAll").replace(
                    "androidstadium/queryStadiumAll",
                    "androidcomment/subOrderComment");
        }

        // 用户编号
        String commentUserid = PreferencesUtils.getString(this, "resourceId");
        String cgId = orders.getCgId(); // 场馆id
        String orderId = orders.getResourceId(); // 订单id

        String commentUsername = PreferencesUtils.getString(this, "applyName"); // 用户名昵称
        if (TextUtils.isEmpty(commentUsername)) {
            // Without a saved nickname the comment is posted under the anonymous visitor name.
            commentUsername = "匿名游客";
        }

        // 参数
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("content", qpltxt); // 评论内容
        params.put("cgId", cgId); // 场馆id
        params.put("orderId", orderId); // 订单id
        params.put("commentUserid", commentUserid); // 评论用户
        params.put("tag", "评论");
        params.put("commentUsername", commentUsername);
        // For example, ratings of 5, 4 and 3 are sent as "5,4,3", matched by position to types
        // "0,1,2".
        params.put("scores", score + "," + score2 + "," + score3);
        params.put("types", "0,1,2");
        // Either the joined upload ids or an empty string when there are no pictures.
        params.put("images", images); //用户图片
        HttpHelper.getInstances(this).send(plUrl, params, CellComAjaxHttp.HttpWayMode.POST,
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
                        // Lets the user press submit again after a network failure.
                        btnStates = true; //提交按钮可点击

                    }

                    @Override
                    public void onSuccess(CellComAjaxResult result) {
                        try {
                            // An empty result body is treated as a timeout.
                            if (TextUtils.isEmpty(result.getResult())) {
                                DismissProgressDialog();
                                ToastUtils.show(QplActivity2.this, "超时,请稍后再试！");
                                btnStates = true; //提交按钮可点击
                            } else {
                                DismissProgressDialog();
                                String resultCode = result.getResult();
                                // Only the exact result "0" counts as success; any other value
                                // shows the failure toast and re-enables submit.
                                if ("0".equals(resultCode)) { // 评论成功！
                                    ToastUtils.centerShow(QplActivity2.this, "感谢您的评价！");
                                    isComment = "YES";
                                    PreferencesUtils.getString(QplActivity2.this, "content", qpltxt);
                                    Intent intent = new Intent();  //已评论
                                    intent.putExtra("data", "updata");
                                    intent.setAction(WdddActivity2.class.getName());
                                    // Broadcasts with the WdddActivity2 class name as the action
                                    // and "updata" as data.
                                    sendBroadcast(intent);
                                    // The screen closes 1.5 seconds after the thank-you toast,
                                    // returning isComment to OrderDetailActivity2 when that is the
                                    // caller.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if("OrderDetailActivity2".equals(getIntent().getExtras().getString("className"))){
                                                Intent intent = new Intent();
                                                intent.putExtra("isComment", isComment);
                                                setResult(RESULT_CODE, intent);
                                                finish();
                                            }else{
                                                finish();
                                            }
                                        }
                                    }, 1500);  //1500毫秒后执行Runnable中的run方法
                                } else {
                                    btnStates = true; //提交按钮可点击
                                    ToastUtils.show(QplActivity2.this, "评论失败！");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            btnStates = true; //提交按钮可点击
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CAMERA_REQUEST_CODE: // 拍照返回
                if (resultCode == RESULT_OK) {
                    mPictureLl.setVisibility(View.GONE);
                    mAutoGridView.setVisibility(View.VISIBLE);
                    // With more than one entry, the last is taken as the add slot and removed
                    // before the new path is appended; a single entry is kept.
                    if (mAutoGridViewPaths.size() > 1) {
                        //删除最后一个加号的图片
                        mAutoGridViewPaths.remove(mAutoGridViewPaths.size() - 1);
                    }
                    mAutoGridViewPaths.add( piturePath);

                    // Example: [p1, ""] becomes [p1], then [p1, p2], and since 2 < 3 the add slot
                    // returns as [p1, p2, ""]; a third photo gives [p1, p2, p3] with no add slot.
                    if (mAutoGridViewPaths.size() < 3) { //只能添加3个图片
                        mAutoGridViewPaths.add("");
                    } else {
                        // subList is a view backed by the list, so it is copied before the clear,
                        // which would otherwise invalidate it.
                        List<String> list = new ArrayList<>();
                        list.addAll(mAutoGridViewPaths.subList(0, 3));
                        mAutoGridViewPaths.clear();
                        mAutoGridViewPaths.addAll(list);
                    }
                    mGridViewAdapter.setList(mAutoGridViewPaths);
                }
                break;
            case GALLERY_REQUEST_CODE:
                // A cancelled picker returns no data or no "value" extra, and the grid is left as
                // it was.
                if (data == null) {
                    return;
                }
                if (data.getSerializableExtra("value") == null) {
                    return;
                }
                mPictureLl.setVisibility(View.GONE);
                mAutoGridView.setVisibility(View.VISIBLE);
                if (mAutoGridViewPaths.size() > 1) {
                    //删除最后一个加号的图片
                    mAutoGridViewPaths.remove(mAutoGridViewPaths.size() - 1);
                }
                // The picker's extra is cast to a list of path strings.
                mAutoGridViewPaths.addAll((ArrayList<String>) data.getSerializableExtra("value"));
                // Example: two pictures plus two picked give four entries, and only the first
                // three are kept.
                if (mAutoGridViewPaths.size() < 3) { //只能添加3个图片
                    mAutoGridViewPaths.add("");
                } else {
                    List<String> list = new ArrayList<>();
                    list.addAll(mAutoGridViewPaths.subList(0, 3));
                    mAutoGridViewPaths.clear();
                    mAutoGridViewPaths.addAll(list);
                }
                mGridViewAdapter.setList(mAutoGridViewPaths);
                break;
            default:
                break;
        }
    }

    @Override
    public void deletePictrue(int position) {
        String str = mAutoGridViewPaths.get(position);
        if (str.contains("/com.torbedex.sport/comment")) {
            FileUtil.delete(str);
        }
        mAutoGridViewPaths.remove(position);
        // At least one entry must remain after the removal. If the last entry is the add slot, a
        // list holding only that slot switches back to the empty picture layout; if the list was
        // full, the add slot is appended again, e.g. deleting p1 from [p1, p2, p3] gives [p2, p3,
        // ""].
        if(TextUtils.isEmpty(mAutoGridViewPaths.get(mAutoGridViewPaths.size()-1))){
            if(mAutoGridViewPaths.size() < 2){
                mPictureLl.setVisibility(View.VISIBLE);
                mAutoGridView.setVisibility(View.GONE);
            }else{
                mAutoGridView.setVisibility(View.VISIBLE);
            }
        }else{
            mAutoGridViewPaths.add("");
        }
        mGridViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void addPictrue() {
        ActionSheet.showSheet(QplActivity2.this, new ActionSheet.OnActionSheetSelected() {
            @Override
            public void onClick(int whichButton) {
                Intent intent = new Intent();
                if (whichButton == 1) {

                    if (MyUtil.hasPermission(QplActivity2.this,
                            android.Manifest.permission.CAMERA)) {
                        // Camera shots from here go to the external comment folder that initData
                        // empties and deletePictrue cleans up.
                        piturePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                        piturePath += "/com.torbedex.sport/comment/";
                        FileUtil.createFileCatalogue(piturePath);
                        piturePath += TimeUtils.getCurrentTimeInString() + ".jpg";
                        File file = new File(piturePath);
                        intent.setAction(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
                                    FileProvider.getUriForFile(QplActivity2.this, "com.torbedex.sport.fileprovider", file));
                        } else {
                            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(file));
                        }
                        startActivityForResult(intent, CAMERA_REQUEST_CODE);
                    } else {
                        // Without camera permission, this path only points the user to the app
                        // settings; it does not request the permission.
                        new AlertDialog.Builder(QplActivity2.this, R.style.AlertDialogCustom)
                                .setTitle("请允许相机权限")
                                .setMessage("此功能需要获取相机权限，请准予我们使用权限。\n请在“设置->应用->群体通->权限”中开启")
                                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        MyUtil.getAppDetailSettingIntent(QplActivity2.this);
                                    }
                                }).show();
                    }
                } else if (whichButton == 2) {
                    intent.setClass(QplActivity2.this, PicSelectActivity.class);
                    if(TextUtils.isEmpty(mAutoGridViewPaths.get(mAutoGridViewPaths.size()-1))){
                        // Asks only for the free places: [p1, ""] gives 3 - (2 - 1) = 2, and [p1,
                        // p2] without a slot gives 1.
                        intent.putExtra("maxvalue", 3 - (mAutoGridViewPaths.size() - 1));
                    }else{
                        intent.putExtra("maxvalue", 3 - mAutoGridViewPaths.size());
                    }
                    startActivityForResult(intent, GALLERY_REQUEST_CODE);

                }
            }
        }, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        }, "1");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 上传图片
     */
    public void updataPicture(String mStr64) {
        // 接口
        String uprUrl = "http://api.example/sportinterNew/androidcomment/upLoadCommentImag.do";
        String commentUserid = PreferencesUtils.getString(this, "resourceId"); //用户编号
        String orderId = orders.getResourceId(); // 订单id
        // 参数
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("orderId", orderId); // 订单id
        params.put("commentUserid", commentUserid); // 评论用户
        params.put("imageDate", mStr64); //用户图片
        HttpHelper.getInstances(this).send(uprUrl, params, CellComAjaxHttp.HttpWayMode.POST,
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
                        btnStates = true; //提交按钮可点击
                    }
                    @Override
                    public void onSuccess(CellComAjaxResult result) {
                        // Locks on the activity so that concurrent upload responses add to ridList
                        // and post the check one at a time.
                        synchronized (QplActivity2.this) {
                            try {
                                DismissProgressDialog();
                                // The response is parsed as an array of CommentImager, and only
                                // its first element is read.
                                CommentImager[] list = result.read(CommentImager[].class, CellComAjaxResult.ParseType.GSON);
                                // A "fail" code shows the server's message and re-enables submit;
                                // any other code records the returned id.
                                if ("fail".equals(list[0].getReturnCode())) { // 提交失败
                                    ToastUtils.show(QplActivity2.this, list[0].getInfo());
                                    btnStates = true; //提交按钮可点击
                                } else {
                                    ridList.add(list[0].getRid());
                                    // Drops any pending check before posting a new one; the
                                    // handler compares counts anyway, so only the last check
                                    // matters.
                                    handler.removeCallbacksAndMessages(null);
                                    handler.sendMessage(Message.obtain());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                btnStates = true; //提交按钮可点击
                            }
                        }
                    }
                });
    }
    /**
     * 距上次点击是否已超过最小间隔
     */
    private static long lastClickTime;
    private final static int MIN_CLICK_DELAY_TIME = 4000;
    /**
     * Example: calls at 0 ms and 3000 ms; the second is refused because 3000 < 4000 and moves the
     * timer to 3000, so the next call is allowed from 7000 ms.
     */
    public static boolean isClickAllowed() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }
    /**
     * 压缩图片(把图片压缩后写入原文件)
     */
    public void ysPicture(String path) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            int bitmapW = bitmap.getWidth();
            int bitmapH = bitmap.getHeight();
            // Example: 1248 x 2000 is scaled by 2 to 624 x 1000, then cropped to the top 624 x
            // 840; 600 x 1000 keeps its width and is cropped to 600 x 840.
            if(bitmapW < 624 && bitmapH < 840){
                return;
            }
            Bitmap resizedBitmap = bitmap;
            if (bitmapW > 624) { // 宽度超出则按比例缩小到624
                double scale = bitmapW * 1.0 / 624;
                bitmapH = (int) Math.floor(bitmapH / scale);
                resizedBitmap = Bitmap.createScaledBitmap(bitmap, 624, bitmapH, false);
                bitmapW = 624;
            }
            if (bitmapH > 840) { // 高度超出则截取顶部840
                resizedBitmap = Bitmap.createBitmap(resizedBitmap, 0, 0, bitmapW, 840);
            }
            File f = new File(path);
            FileOutputStream fOut = new FileOutputStream(f);
            // The output is always PNG, even under a .jpg name, and PNG ignores the quality value
            // of 90.
            resizedBitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void previewPictrue(int position) {

    }
}
