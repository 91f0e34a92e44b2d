/*
 * Lets the user rate and comment on an order: three rows of five tappable stars, a comment box, an
 * anonymity switch, and two image slots filled from the camera or the gallery. onCreate must run
 * initView before initData and InitListener, since both use the views it looks up. A picked image
 * is written to a fixed PNG on external storage and passed to the system crop activity, and the
 * cropped bitmap is shown in its slot. pictrultype carries which slot is in progress across these
 * result round trips. The header's right button posts the comment with the first row's rating, and
 * on success uploads each saved PNG that exists before closing the screen.
 */
package qtt.cellcom.com.cn.activity.grzx.wddd;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;
import cellcom.com.cn.util.LogMgr;

import com.torbedex.sport.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.bean.Orders;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.SlipButton;

public class QplActivity extends FragmentActivityBase {

    private Header header;
    private ImageView img_star1 = null;
    private ImageView img_star2 = null;
    private ImageView img_star3 = null;
    private ImageView img_star4 = null;
    private ImageView img_star5 = null;
    private ImageView img_star21 = null;
    private ImageView img_star22 = null;
    private ImageView img_star23 = null;
    private ImageView img_star24 = null;
    private ImageView img_star25 = null;
    private ImageView img_star31 = null;
    private ImageView img_star32 = null;
    private ImageView img_star33 = null;
    private ImageView img_star34 = null;
    private ImageView img_star35 = null;
    private int scoretv = 1;
    /**
     * Lit-star counts of the second and third rows, held here and on the next line;
     * clickListener_star2 and clickListener_star3 read and write them back, and their click rules
     * keep each within 0 to 5.
     */
    private int scoretv2 = 1;
    private int scoretv3 = 1;
    private boolean[] type = new boolean[5];
    private Button rrwbtn;
    private Button txbtn;
    private Button wechatbtn;
    private Button weibobtn;
    private int score;
    private EditText qplet;
    /**
     * Request codes 1, 2 and 3 tell camera, gallery and crop results apart in onActivityResult;
     * the first two are also stored in pictrultype to name the image's slot and file.
     */
    private static int CAMERA_REQUEST_CODE = 1;
    private static int GALLERY_REQUEST_CODE = 2;
    private static int CROP_REQUEST_CODE = 3;
    private Bitmap bm;
    private ImageView photobtn;
    private ImageView jiabtn;
    private SlipButton nmbtn;
    private TextView nmtv;
    private TextView tbdtv;
    private Orders orders;
    /**
     * Mirrors the anonymity switch: true makes qpl send the fixed anonymous name instead of the
     * stored applyName.
     */
    private boolean reamber;
    /**
     * Which slot the image in progress belongs to, CAMERA_REQUEST_CODE or GALLERY_REQUEST_CODE,
     * and zero until a pick happens; saveBitmap and updatePhoto choose photobtn.png or jia.png
     * from it, so it must be set before either runs.
     */
    private int pictrultype;
    private boolean isnmbtn;
    private String nmstr;
    private FinalBitmap finalBitmap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh start clears the two saved PNGs. qpl uploads whichever of them exists, so
        // leftovers from an earlier session would otherwise be sent, while a recreated activity
        // keeps the images picked before the recreation.
        if (savedInstanceState == null) {
            new File(Environment.getExternalStorageDirectory() + "/com.jikexueyuan.avater/" + "photobtn.png").delete();
            new File(Environment.getExternalStorageDirectory() + "/com.jikexueyuan.avater/" + "jia.png").delete();
        }
        setContentView(R.layout.grzx_wddd_yzf_qpl_activity);
        // initView must come first, because initData and InitListener dereference the views it
        // assigns.
        initView();
        initData();
        InitListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {


        header.setTitle(getResources().getString(R.string.grzx_wddd_yzf_qpl_title)); //设置文本
        header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        header.setRightImageViewRes(R.drawable.grzx_wddd_yzf_qpl10, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits only non-empty text; an empty box just shows a toast and sends nothing.
                String qpltxt=qplet.getText().toString();
                if(TextUtils.isEmpty(qpltxt)){
                    ToastUtils.show(QplActivity.this,"不好意思，你还未评论呢！");
                }else{
                    qpl(qpltxt);
                }

            }
        });
        // The order passed by the caller under "orders" supplies cgId and orderId for qpl;
        // getExtras() is used directly, so the starting intent must carry extras.
        orders = (Orders) getIntent().getExtras().getSerializable("orders");

        for (int i = 0; i < type.length; i++) {
            type[i] = false;
        }
        finalBitmap = FinalBitmap.create(this);

    }

    private void initView() {
        header = (Header) findViewById(R.id.header);

        img_star1 = (ImageView) findViewById(R.id.id_img_star_one);
        img_star2 = (ImageView) findViewById(R.id.id_img_star_two);
        img_star3 = (ImageView) findViewById(R.id.id_img_star_three);
        img_star4 = (ImageView) findViewById(R.id.id_img_star_four);
        img_star5 = (ImageView) findViewById(R.id.id_img_star_fine);
        img_star21 = (ImageView) findViewById(R.id.id_img_star_one2);
        img_star22 = (ImageView) findViewById(R.id.id_img_star_two2);
        img_star23 = (ImageView) findViewById(R.id.id_img_star_three2);
        img_star24 = (ImageView) findViewById(R.id.id_img_star_four2);
        img_star25 = (ImageView) findViewById(R.id.id_img_star_fine2);
        img_star31 = (ImageView) findViewById(R.id.id_img_star_one3);
        img_star32 = (ImageView) findViewById(R.id.id_img_star_two3);
        img_star33 = (ImageView) findViewById(R.id.id_img_star_three3);
        img_star34 = (ImageView) findViewById(R.id.id_img_star_four3);
        img_star35 = (ImageView) findViewById(R.id.id_img_star_fine3);

        // Each row of five stars shares one listener, which tells the stars apart by comparing the
        // clicked view with these fields.
        img_star1.setOnClickListener(clickListener_star);
        img_star2.setOnClickListener(clickListener_star);
        img_star3.setOnClickListener(clickListener_star);
        img_star4.setOnClickListener(clickListener_star);
        img_star5.setOnClickListener(clickListener_star);

        img_star21.setOnClickListener(clickListener_star2);
        img_star22.setOnClickListener(clickListener_star2);
        img_star23.setOnClickListener(clickListener_star2);
        img_star24.setOnClickListener(clickListener_star2);
        img_star25.setOnClickListener(clickListener_star2);
        img_star31.setOnClickListener(clickListener_star3);
        img_star32.setOnClickListener(clickListener_star3);
        img_star33.setOnClickListener(clickListener_star3);
        img_star34.setOnClickListener(clickListener_star3);
        img_star35.setOnClickListener(clickListener_star3);



        qplet = (EditText) findViewById(R.id.qplet);
        //最大字数设置为130
        qplet.addTextChangedListener(new MaxLengthWatcher(130, qplet));
        photobtn = (ImageView) findViewById(R.id.photobtn);
        nmtv = (TextView) findViewById(R.id.nmtv);
        jiabtn = (ImageView) findViewById(R.id.jiabtn);
        nmbtn = (SlipButton) findViewById(R.id.nmbtn);

    }

    public void InitListener() {

        photobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an output Uri the camera returns only a small bitmap in its result
                // extras, which onActivityResult reads under "data".
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, CAMERA_REQUEST_CODE);
            }
        });
        jiabtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets the user pick any image content; the result is a content Uri that
                // convertUri decodes into a local file.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, GALLERY_REQUEST_CODE);
            }
        });
        nmbtn.SetOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean CheckState) {
                // Read by qpl at send time, so the switch's state when the comment is submitted is
                // what counts.
                reamber = CheckState;
            }
        });
    }

    /**
     * Updates the first row's count in the field start directly rather than in a local copy, so
     * qpl reads the latest value. Clicking star k lights k stars when fewer are lit and otherwise
     * drops to k-1: with 4 lit, tapping star 2 gives 1; with 2 lit, tapping star 3 gives 3.
     */
    private View.OnClickListener clickListener_star = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v == img_star1) {
                // The first star toggles between 0 and 1 only when exactly one is lit; from any
                // other count it sets 1, so with 3 lit, tapping it gives 1 rather than 0.
                if (1 == start)
                    start = 0;
                else
                    start = 1;
                starLight(start);
            } else if (v == img_star2) {
                if (start < 2) {
                    start = 2;
                } else {
                    start = 1;
                }
                starLight(start);
            } else if (v == img_star3) {
                if (start < 3) {
                    start = 3;
                } else {
                    start = 2;
                }
                starLight(start);
            } else if (v == img_star4) {
                if (start < 4) {
                    start = 4;
                } else {
                    start = 3;
                }
                starLight(start);
            } else if (v == img_star5) {
                if (start < 5) {
                    start = 5;
                } else {
                    start = 4;
                }
                starLight(start);
            }
        }
    };
    private View.OnClickListener clickListener_star2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Works on a copy of scoretv2 and stores it back at the end, so a click on a view
            // outside this row leaves the count unchanged.
            int start = scoretv2;
            if (v == img_star21) {
                if (1 == start)
                    start = 0;
                else
                    start = 1;
                starLight2(start);
            } else if (v == img_star22) {
                if (start < 2) {
                    start = 2;
                } else {
                    start = 1;
                }
                starLight2(start);
            } else if (v == img_star23) {
                if (start < 3) {
                    start = 3;
                } else {
                    start = 2;
                }
                starLight2(start);
            } else if (v == img_star24) {
                if (start < 4) {
                    start = 4;
                } else {
                    start = 3;
                }
                starLight2(start);
            } else if (v == img_star25) {
                if (start < 5) {
                    start = 5;
                } else {
                    start = 4;
                }
                starLight2(start);
            }
            scoretv2 = start;
        }
    };

    private View.OnClickListener clickListener_star3 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same rules as the second row, applied to scoretv3 and the third row's stars; qpl
            // does not send this value.
            int start = scoretv3;
            if (v == img_star31) {
                if (1 == start)
                    start = 0;
                else
                    start = 1;
                starLight3(start);
            } else if (v == img_star32) {
                if (start < 2) {
                    start = 2;
                } else {
                    start = 1;
                }
                starLight3(start);
            } else if (v == img_star33) {
                if (start < 3) {
                    start = 3;
                } else {
                    start = 2;
                }
                starLight3(start);
            } else if (v == img_star34) {
                if (start < 4) {
                    start = 4;
                } else {
                    start = 3;
                }
                starLight3(start);
            } else if (v == img_star35) {
                if (start < 5) {
                    start = 5;
                } else {
                    start = 4;
                }
                starLight3(start);
            }
            scoretv3 = start;
        }
    };

    /**
     * First row's lit-star count, shared by clickListener_star and qpl. It starts at 1, but
     * starLight is not called until the first click, so the initial look of the stars comes from
     * the layout.
     */
    private int start = 1;
    /**
     * Stars per row; the gray loops in all three starLight methods run up to it.
     */
    private int maxStar = 5;

    /**
     * Repaints the first row so stars 1 to pos are red and the rest gray; index 4 falls to
     * default, which is star five. pos 0 grays all five, and pos 3 gives red on stars 1 to 3 and
     * gray on 4 and 5. For pos 0 to 5 each star is painted once, so the result does not depend on
     * the previous look.
     */
    private void starLight(int pos) {
        // 亮星
        for (int i = 0; i < pos; i++) {

            switch (i) {
                case 0:
                    img_star1.setBackgroundResource(R.drawable.star_advise_red);
                    break;
                case 1:
                    img_star2.setBackgroundResource(R.drawable.star_advise_red);
                    break;
                case 2:
                    img_star3.setBackgroundResource(R.drawable.star_advise_red);
                    break;
                case 3:
                    img_star4.setBackgroundResource(R.drawable.star_advise_red);
                    break;
                default:
                    img_star5.setBackgroundResource(R.drawable.star_advise_red);
                    break;
            }
        }

        for (int i = pos; i < maxStar; i++) {
            switch (i) {
                case 0:
                    img_star1.setBackgroundResource(R.drawable.star_advise_gray);
                    break;
                case 1:
                    img_star2.setBackgroundResource(R.drawable.star_advise_gray);
                    break;
                case 2:
                    img_star3.setBackgroundResource(R.drawable.star_advise_gray);
                    break;
                case 3:
                    img_star4.setBackgroundResource(R.drawable.star_advise_gray);
                    break;
                default:
                    img_star5.setBackgroundResource(R.drawable.star_advise_gray);
                    break;
            }
        }
    }

    /**
     * Same painting as starLight, applied to the second row's stars.
     */
    private void starLight2(int pos) {
        // 亮星
        for (int i = 0; i < pos; i++) {
            switch (i) {
                case 0:
                    img_star21.setBackgroundResource(R.drawable.star_advise_red);
                    break;
                case 1:
                    img_star22.setBackgroundResource(R.drawable.star_advise_red);
                    break;
                case 2:
                    img_star23.setBackgroundResource(R.drawable.star_advise_red);
                    break;
                case 3:
                    img_star24.setBackgroundResource(R.drawable.star_advise_red);
                    break;
                default:
                    img_star25.setBackgroundResource(R.drawable.star_advise_red);
                    break;
            }
        }

        for (int i = pos; i < maxStar; i++) {
            switch (i) {
                case 0:
                    img_star21.setBackgroundResource(R.drawable.star_advise_gray);
                    break;
                case 1:
                    img_star22.setBackgroundResource(R.drawable.star_advise_gray);
                    break;
                case 2:
                    img_star23.setBackgroundResource(R.drawable.star_advise_gray);
                    break;
                case 3:
                    img_star24.setBackgroundResource(R.drawable.star_advise_gray);
                    break;
                default:
                    img_star25.setBackgroundResource(R.drawable.star_advise_gray);
                    break;
            }
        }
    }

    /**
     * Same painting as starLight, applied to the third row's stars.
     */
    private void starLight3(int pos) {
        // 亮星
        for (int i = 0; i < pos; i++) {
            switch (i) {
                case 0:
                    img_star31.setBackgroundResource(R.drawable.star_advise_red);
                    break;
                case 1:
                    img_star32.setBackgroundResource(R.drawable.star_advise_red);
                    break;
                case 2:
                    img_star33.setBackgroundResource(R.drawable.star_advise_red);
                    break;
                case 3:
                    img_star34.setBackgroundResource(R.drawable.star_advise_red);
                    break;
                default:
                    img_star35.setBackgroundResource(R.drawable.star_advise_red);
                    break;
            }
        }

        for (int i = pos; i < maxStar; i++) {
            switch (i) {
                case 0:
                    img_star31.setBackgroundResource(R.drawable.star_advise_gray);
                    break;
                case 1:
                    img_star32.setBackgroundResource(R.drawable.star_advise_gray);
                    break;
                case 2:
                    img_star33.setBackgroundResource(R.drawable.star_advise_gray);
                    break;
                case 3:
                    img_star34.setBackgroundResource(R.drawable.star_advise_gray);
                    break;
                default:
                    img_star35.setBackgroundResource(R.drawable.star_advise_gray);
                    break;
            }
        }
    }

    /**
     * Posts the comment to the URL stored under "saveComment", with commentUserid from
     * "resourceId" and cgId and orderId from the order. It runs only from the header button after
     * the empty check, and its reply decides whether images are uploaded and the screen closes.
     */
    public void qpl(final String qpltxt) {
        String createAnAccount = PreferencesUtils.getString(this, "saveComment");
        String commentUserid = PreferencesUtils.getString(QplActivity.this, "resourceId");
        String cgId = orders.getCgId();
        String orderId = orders.getResourceId();
        LogMgr.showLog("cgId" + cgId);
        LogMgr.showLog("orders" + orders);
        LogMgr.showLog("orderId" + orderId);
        // Sent as the name when the anonymity switch is on; otherwise replaced by the stored
        // applyName.
        String commentUsername = "匿名游客";
        if (!reamber) {
            commentUsername = PreferencesUtils.getString(this, "applyName");
        }
        CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();
        cellComAjaxParams.put("content",qpltxt);
        cellComAjaxParams.put("cgId", cgId);
        cellComAjaxParams.put("orderId", orderId);
        cellComAjaxParams.put("commentUserid", commentUserid);
        cellComAjaxParams.put("tag", "评论");
        cellComAjaxParams.put("commentUsername", commentUsername);
        // The rating sent is the lit count of the first row of stars.
        score = start;
        // Sent as a decimal string, for example "3" when three stars of the first row are lit; "0"
        // is possible after toggling the first star off.
        cellComAjaxParams.put("scores", score + "");
        cellComAjaxParams.put("types", "0");
        HttpHelper.getInstances(QplActivity.this).send(createAnAccount, cellComAjaxParams,
                CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The dialog is dismissed in onFailure and in both branches of onSuccess;
                        // the failure path shows no message.
                        ShowProgressDialog(R.string.hsc_progress);
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        DismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(CellComAjaxResult cellComAjaxResult) {
                        try {
                            // An empty body is reported as a timeout. Otherwise only the exact
                            // string "0" counts as success, and any other reply shows a failure
                            // toast and keeps the screen open, so the user can submit again.
                            if (TextUtils.isEmpty(cellComAjaxResult.getResult())) {
                                DismissProgressDialog();
                                ToastUtils.show(QplActivity.this, "超时,请稍后再试！");
                            } else {
                                DismissProgressDialog();
                                boolean result = "0".equals(cellComAjaxResult.getResult()) ? true : false;
                                if (result) {
                                    PreferencesUtils.getString(QplActivity.this, "content", qpltxt);
                                        /*读取修改后的图片*/
                                    File tday = new File(Environment.getExternalStorageDirectory() + "/com.jikexueyuan.avater/" + "photobtn.png");
                                    File today = new File(Environment.getExternalStorageDirectory() + "/com.jikexueyuan.avater/" + "jia.png");
                                    // Each saved image is uploaded by its own call, so both go out
                                    // when both slots were filled. pictrultype is set before each
                                    // call because updatePhoto picks the file to rewrite from it.
                                    // The files are what saveBitmap wrote before cropping, not the
                                    // cropped bitmaps shown on screen.
                                    if (tday.exists()) {
                                        pictrultype = CAMERA_REQUEST_CODE;
                                        updatePhoto(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() +
                                                "/com.jikexueyuan.avater/" + "photobtn.png"));
                                    }
                                    if (today.exists()) {
                                        pictrultype = GALLERY_REQUEST_CODE;
                                        updatePhoto(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() +
                                                "/com.jikexueyuan.avater/" + "jia.png"));
                                    }
                                    ToastUtils.show(QplActivity.this, "感谢您的评价！");
                                    // finish() runs right after the uploads are started, without
                                    // waiting for their callbacks.
                                    finish();
                                } else {
                                    ToastUtils.show(QplActivity.this, "评论失败！");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == CAMERA_REQUEST_CODE) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // Set before saveBitmap so the camera bitmap is written to photobtn.png, whose
                    // file Uri is then handed to the crop activity.
                    pictrultype = CAMERA_REQUEST_CODE;
                    Bitmap photoBitmap = (Bitmap) bundle.getParcelable("data");
                    Uri uri = saveBitmap(photoBitmap);
                    // 调用系统自带的图片裁剪
                    startImageZoom(uri);
                }
            }
        } else if (requestCode == GALLERY_REQUEST_CODE) {
            if (data != null) {
                // Set before convertUri so the decoded gallery image is written to jia.png rather
                // than over the camera's file.
                pictrultype = GALLERY_REQUEST_CODE;
                Uri localUri = data.getData();
                Uri photoPathUri = convertUri(localUri);
                // 调用系统自带的图片裁剪
                startImageZoom(photoPathUri);
            }
        } else if (requestCode == CROP_REQUEST_CODE) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // The crop result arrives in extras because startImageZoom sets return-data.
                    // It is only displayed, in the slot named by pictrultype, and never written to
                    // disk.
                    bm = (Bitmap) bundle.getParcelable("data");
                    if (pictrultype == GALLERY_REQUEST_CODE) {
                        jiabtn.setImageBitmap(bm);
                    } else if (pictrultype == CAMERA_REQUEST_CODE) {
                        ToastUtils.show(getApplicationContext(), "群体通");
                        photobtn.setImageBitmap(bm);
                    }
                }
            }
        }
    }

    /**
     * Decodes the picked content into a full bitmap and rewrites it as a local PNG, so the crop
     * activity gets a file Uri; returns null when the content can't be opened or read.
     */
    private Uri convertUri(Uri uri) {
        Uri returnUri = null;
        InputStream is = null;
        try {
            is = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            returnUri = saveBitmap(bitmap);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return returnUri;
    }

    /**
     * Writes bm as PNG to jia.png or photobtn.png in the shared image directory on external
     * storage, overwriting any earlier file, and returns its file Uri, or null after an IO error.
     * mkdir creates only the last level, whose parent is the external storage root. PNG is
     * lossless, so the quality value of 85 does not change the output.
     */
    private Uri saveBitmap(Bitmap bm) {
        Uri imageUri = null;
        File tmpDir = new File(Environment.getExternalStorageDirectory() + "/com.jikexueyuan.avater");
        File img = null;
        if (!tmpDir.exists()) {
            tmpDir.mkdir();
        }
        if (pictrultype == GALLERY_REQUEST_CODE) {
            img = new File(tmpDir.getAbsolutePath() + "/jia.png");// 相册图片保存路径
        } else if (pictrultype == CAMERA_REQUEST_CODE) {
            img = new File(tmpDir.getAbsolutePath() + "/photobtn.png");// 拍照图片保存路径
        }
        try {
            FileOutputStream fos = new FileOutputStream(img);
            bm.compress(Bitmap.CompressFormat.PNG, 85, fos);
            fos.flush();
            fos.close();
            imageUri = Uri.fromFile(img);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageUri;
    }


    private void startImageZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例，这里设置正方形
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        // Makes the crop activity return the bitmap in the result extras under "data", which the
        // CROP_REQUEST_CODE branch of onActivityResult reads.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_REQUEST_CODE);
    }

    /**
     * Writes b to outputFile, replacing its contents, and returns the File. The File object is
     * created before the stream opens, so it comes back non-null even when the write fails.
     * Closing the buffered stream flushes it and closes the file stream beneath it.
     */
    public static File getFileFromBytes(byte[] b, String outputFile) {
        File ret = null;
        BufferedOutputStream stream = null;
        try {
            ret = new File(outputFile);
            FileOutputStream fstream = new FileOutputStream(ret);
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
        return ret;
    }

    //上传图片
    private void updatePhoto(Bitmap bitmap) {
        // Re-encodes bitmap as PNG, writes the bytes back over the file named by pictrultype, and
        // posts it as "file" to the URL stored under "updatePhoto", with the stored resourceId as
        // the userId query parameter. A null bitmap, as when decoding the file fails, still sends
        // the request, only without a file.
        String resourceId = PreferencesUtils.getString(QplActivity.this, "resourceId");
        CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 60, baos);
            byte[] bytes = baos.toByteArray();
            File tmpDir = new File(Environment.getExternalStorageDirectory() + "/com.jikexueyuan.avater");
            if (!tmpDir.exists()) {
                tmpDir.mkdir();
            }
            File tempf = null;
            if (pictrultype == GALLERY_REQUEST_CODE) {
                tempf = getFileFromBytes(bytes, tmpDir.getAbsolutePath() + "/jia.png");
            } else if (pictrultype == CAMERA_REQUEST_CODE) {
                tempf = getFileFromBytes(bytes, tmpDir.getAbsolutePath() + "/photobtn.png");
            }
            try {
                cellComAjaxParams.put("file", tempf);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        String saveUserData = PreferencesUtils.getString(QplActivity.this, "updatePhoto");
        String url = saveUserData + "?userId=" + resourceId;
        HttpHelper.getInstances(QplActivity.this).send(url, cellComAjaxParams,
                CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        ShowProgressDialog(R.string.hsc_progress);
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        DismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(CellComAjaxResult cellComAjaxResult) {
                        DismissProgressDialog();
                        try {
                            if (TextUtils.isEmpty(cellComAjaxResult.getResult())) {
                                ToastUtils.show(QplActivity.this, "上传图片暂无，请稍后！");
                            } else {
                                // The reply is a JSON array whose first element is the status.
                                // "200" and "-200" each get a toast, any other value is ignored,
                                // and a reply that is not an array lands in the catch.
                                JSONArray object = new JSONArray(cellComAjaxResult.getResult());
                                String result = object.getString(0);
                                if ("200".equals(result)) {
                                    ToastUtils.show(QplActivity.this, "图片上传成功！");
                                }
                                if ("-200".equals(result)) {
                                    ToastUtils.show(QplActivity.this, "上传图片失败！");
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
    }
}
