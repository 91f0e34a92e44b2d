/*
 * The activity builds a shareable card for one answer and lets the user save or share it. It reads
 * an AnswerBean, an optional question text, an answer id and a stadium id from the launching
 * Intent, then fills in the answerer's name, avatar and content. When no question text is passed,
 * the question is fetched over HTTP POST. Stadium details are always requested; the network
 * callback stores them in mStadium and posts a Handler message, which fills in the stadium name,
 * address, logo and a QR code built from stadium fields. Save and share both screenshot
 * bottomLayout: save writes it to the camera folder, and share sends it through the share board.
 */
package qtt.cellcom.com.cn.activity.stadium;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.bean.AnswerBean;
import qtt.cellcom.com.cn.bean.Court;
import qtt.cellcom.com.cn.bean.QuestionBean;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ScreenShot;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.CircleImageView;
import qtt.cellcom.com.cn.widget.Header;

/**
* 问答分享页面
*
*
 */
public class QuestionShareActivity extends FragmentActivityBase{

    /**
     * These views are looked up in initView, so initView must run before initData or initListener
     * touches them.
     */
    private CircleImageView headeriv;//头像
    private TextView nametv,contenttv;//姓名,问答内容

    private Header header;//头
    private TextView questiontv;//问题
    private LinearLayout bottomLayout;//底部
    private TextView cgNametv,cgAddresstv;//场馆名称，场馆地址
    private ImageView cgImageiv,cgCodeiv;//场馆图片，场馆二维码
    private TextView savetv,sharetv;//保存，分享按钮
    private FinalBitmap finalBitmap;
    /**
     * Decoded once in initData and reused as the default avatar, and as both the loading and
     * failure image for remote avatars.
     */
    private Bitmap loadBitmap;//头像占位图
    private AnswerBean answerBean;
    /**
     * Taken from the Intent extra "cgId" and sent as the only parameter of the stadium detail
     * request.
     */
    private String cgId;
    /**
     * Written only in the stadium request callback, just before the handler is messaged, so
     * handleMessage can read it without a null check.
     */
    private Court mStadium;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_share);
        initView();
        initData();
        initListener();
    }

    public void initView(){
        nametv = (TextView)this.findViewById(R.id.name_tv);
        contenttv = (TextView)this.findViewById(R.id.content_tv);
        questiontv = (TextView)this.findViewById(R.id.question_tv);
        cgNametv = (TextView)this.findViewById(R.id.cg_name_tv);
        cgAddresstv = (TextView)this.findViewById(R.id.cg_address_tv);
        savetv = (TextView)this.findViewById(R.id.save_tv);
        sharetv = (TextView)this.findViewById(R.id.share_tv);
        headeriv = (CircleImageView)this.findViewById(R.id.header_iv);
        cgImageiv = (ImageView)this.findViewById(R.id.cg_image_iv);
        cgCodeiv = (ImageView)this.findViewById(R.id.cg_code_iv);
        header = (Header)this.findViewById(R.id.header);
        bottomLayout = (LinearLayout)this.findViewById(R.id.bottomLayout);
    }

    public void initData(){
        MyUtil.statusBarTheme(this,true,"#01b8fc");
        finalBitmap = FinalBitmap.create(this);
        loadBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle_heard);
        header.setTitle("分享");
        header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The "data" extra must hold an AnswerBean, because the next line calls it without a null
        // check.
        answerBean = (AnswerBean) getIntent().getSerializableExtra("data");
        contenttv.setText(answerBean.getContent());
        // An uptype of "1" shows a fixed merchant label and bundled photo. Any other value shows
        // the user's name and avatar, using the placeholder when the image URL is empty.
        if("1".equals(answerBean.getUptype())){
            nametv.setText("商家");
            headeriv.setImageResource(R.drawable.photo);
        }else{
            nametv.setText(answerBean.getUserName());
            if(TextUtils.isEmpty(answerBean.getImage())){
                headeriv.setImageBitmap(loadBitmap);
            }else{
                // loadBitmap is passed for both the loading and the failure image, so the
                // placeholder stays if the download fails.
                finalBitmap.display(headeriv,answerBean.getImage(),loadBitmap,loadBitmap,false);
            }

        }


        // A question passed in directly wins. Otherwise it is fetched by answerId, and if neither
        // extra is set, questiontv is left as the layout defines it.
        String question = getIntent().getStringExtra("question");
        if(!TextUtils.isEmpty(question)){
            // Only the "问题" label is wrapped in the #333333 font tag; the question text after it
            // keeps the TextView's own colour.
            String str = "<font color=\"#333333\">问题 </font>"+question;
            questiontv.setText(Html.fromHtml(str));
        }else{
            String answerId = getIntent().getStringExtra("answerId");
            if(!TextUtils.isEmpty(answerId)){
                //查询问题
                getQuestion(answerId);
            }
        }
        // The stadium query is sent even when this extra is missing, so a null cgId goes into the
        // request as is.
        cgId = getIntent().getStringExtra("cgId");
        //查询场馆
        queryDeatilStadium(cgId);
    }

    public void initListener(){
        savetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picture name is fixed, so each save writes to the same qtt_question.jpg path
                // in the gallery folder.
                Bitmap b = ScreenShot.screenshot(bottomLayout);
                saveBmp2Gallery(b, "qtt_question");
            }
        });
        sharetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareBoardConfig config = new ShareBoardConfig();
                config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
                config.setIndicatorVisibility(false);
                // The board offers exactly three targets: WeChat, WeChat Moments and QQ. The
                // chosen platform is passed to the click callback.
                new ShareAction(QuestionShareActivity.this).setDisplayList(
                        SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ)
                        .setShareboardclickCallback(new ShareBoardlistener() {
                            @Override
                            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

                                // A fresh screenshot is taken when the platform is tapped, so it
                                // reflects the layout at that moment, including a QR code that
                                // loaded late.
                                Bitmap b = ScreenShot.screenshot(bottomLayout);
                                UMImage image = new UMImage(QuestionShareActivity.this, b);
                                image.compressStyle = UMImage.CompressStyle.SCALE;
                                // This assignment replaces the SCALE value set on the line above,
                                // so QUALITY is the style the image carries.
                                image.compressStyle = UMImage.CompressStyle.QUALITY;
                                new ShareAction(QuestionShareActivity.this)
                                        .withMedia(image)
                                        .setPlatform(share_media)
                                        .setCallback(shareListener)
                                        .share();
                            }
                        })
                        .open(config);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Share results coming back from platform apps reach the Umeng SDK only through this
        // forwarding, and the SDK then calls shareListener.
        super.onActivityResult(requestCode, resultCode, data);
        /**调用sdk的onActivityResult方法，进行返回*/
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
    }
    /**
     * msg.what is ignored. Any message repaints the stadium section from mStadium, which is sent
     * only after a successful parse.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            cgNametv.setText(mStadium.getName());
            cgAddresstv.setText("地址："+mStadium.getAddress());
            finalBitmap.display(cgImageiv,mStadium.getCgLogo());
            // The QR bitmap takes the view's size at the moment the message is handled, so its
            // resolution depends on how the view has been laid out.
            int w = cgCodeiv.getWidth();
            int h = cgCodeiv.getHeight();
            // The link carries book type, resource id, code and stadium type as query values, with
            // an empty sport value at the end.
            String sb = "http://share.example/weixin/weChat/views/site/detail.html?book="+mStadium.getBookType() + "&Id="+mStadium.getResourceid()
                    +"&code="+mStadium.getCode()+"&type="+mStadium.getCgtype()+"&sport=";

            Bitmap b = Create2DCode(sb,w,h);
            // Create2DCode returns null on any encoding error; the view then keeps whatever image
            // it already had.
            if(b!=null)
                cgCodeiv.setImageBitmap(b);

        }
    };
    /**
     * Each share shows a progress dialog on start. Success, error and cancel each dismiss it and
     * show a toast, and an error toast adds the throwable's message.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            ShowProgressDialog(R.string.hsc_progress);
        }
        @Override
        public void onResult(SHARE_MEDIA platform) {
            DismissProgressDialog();
            Toast.makeText(QuestionShareActivity.this,"成功了",Toast.LENGTH_LONG).show();
        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            DismissProgressDialog();
            Toast.makeText(QuestionShareActivity.this,"失败"+t.getMessage(),Toast.LENGTH_LONG).show();
        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            DismissProgressDialog();
            Toast.makeText(QuestionShareActivity.this,"取消了",Toast.LENGTH_LONG).show();
        }
    };
    /**
     * 查询体育馆详情
     */
    private void queryDeatilStadium(String cgId) {
        CellComAjaxParams params = new CellComAjaxParams();
        // A URL cached under "stadiumDetail" is preferred. Otherwise it is derived from
        // "queryStadiumAll", for example …/androidstadium/queryStadiumAll becomes
        // …/androidstadium/stadiumDetail.
        String url = PreferencesUtils.getString(QuestionShareActivity.this, "stadiumDetail");
        if (TextUtils.isEmpty(url)) {
            String stadiumUrl = PreferencesUtils.getString(
                    QuestionShareActivity.this, "queryStadiumAll");
            url =  stadiumUrl
                    .replace("androidstadium/queryStadiumAll",
                            "androidstadium/stadiumDetail");
        }
        params.put("cgId", cgId);
        // Only onSuccess is overridden, so this code shows nothing when the request fails at the
        // network level.
        HttpHelper.getInstances(this).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                if(TextUtils.isEmpty(result.getResult())){
                    ToastUtils.show(QuestionShareActivity.this, "场馆信息获取失败");
                }else{
                    try {
                        JSONArray data = new JSONArray(result.getResult());
                        // Only the first stadium in the array is used. An empty result, an empty
                        // array or a parse exception shows a toast.
                        if (data.length() > 0) {
                            // Court is built from the JSON text of the first element; other
                            // elements are ignored.
                            mStadium = new Court(data.getJSONObject(0).toString());

                            handler.sendEmptyMessage(1);
                        } else {
                            ToastUtils.show(QuestionShareActivity.this, "场馆信息获取失败");
                        }
                    } catch (Exception e) {
                        ToastUtils.show(QuestionShareActivity.this, "场馆信息获取失败");
                    }
                }

            }
        });
    }
    private void getQuestion(String answerId){
        CellComAjaxParams params = new CellComAjaxParams();
        // Page size 1 and page index 1 ask for a single question record, selected by rid set to
        // the answer id.
        params.put("pageSize","1");
        params.put("pageIndex","1");
        params.put("rid",answerId);
        String url = PreferencesUtils.getString(QuestionShareActivity.this, "queryCgQuestion");
        if (TextUtils.isEmpty(url)) {
            String stadiumUrl = PreferencesUtils.getString(
                    QuestionShareActivity.this, "queryStadiumAll");
            // Falls back the same way as the stadium query, swapping the path for
            // androidinfomess/queryCgQuestion.
            url =  stadiumUrl
                    .replace("androidstadium/queryStadiumAll",
                            "androidinfomess/queryCgQuestion");
        }
        HttpHelper.getInstances(this).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                if(!TextUtils.isEmpty(result.getResult())){
                    // The body is parsed with Gson as an array. An empty body or empty array
                    // leaves the question text unchanged and shows no message.
                    QuestionBean[] questionBean = result.read(QuestionBean[].class, CellComAjaxResult.ParseType.GSON);
                    if(questionBean!=null&&questionBean.length>0){
                        String str = "<font color=\"#333333\">问题 </font>"+questionBean[0].getContent();
                        questiontv.setText(Html.fromHtml(str));
                    }
                }
            }
        });
    }




    /**
     * Encodes str as a QR code of about w by h pixels, with UTF-8 text and no quiet margin, and
     * maps the BitMatrix to an opaque black-on-white ARGB_8888 bitmap. Any exception makes it
     * return null.
     */
    public static Bitmap Create2DCode(String str, int w, int h) {
        try {
            Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // A margin of 0 lets the modules fill the whole bitmap, with no white border added by
            // the encoder.
            hst.put(EncodeHintType.MARGIN,0);//设置空白边框的宽度

            MultiFormatWriter mfw = new MultiFormatWriter();
            BitMatrix matrix = mfw.encode(str, BarcodeFormat.QR_CODE, w, h, hst);
            // Sizes come from the matrix, not from w and h, so the pixel array always matches what
            // the encoder produced.
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            // Pixels are stored row by row. With width 200, the module at x=3, y=2 lands at index
            // 2*200+3 = 403.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 把bitmap对象保存到相册
     *
     * @param picName 图片名称
     */
    public void saveBmp2Gallery(Bitmap bmp, String picName) {

        String bmpPath = null;
        //系统相册目录
        String galleryPath = Environment.getExternalStorageDirectory()
                + File.separator + Environment.DIRECTORY_DCIM
                + File.separator + "Camera" + File.separator;

        // 声明文件对象
        File file = null;
        // 声明输出流
        FileOutputStream outStream = null;

        // Any failure while opening or writing the file is caught here. The method still goes on
        // to the MediaStore insert, the scan broadcast and the toast.
        try {
            // 以picName为名称的文件对象
            file = new File(galleryPath, picName + ".jpg");

            bmpPath = file.toString();
            // 获得输出流
            outStream = new FileOutputStream(bmpPath);

            if (null != outStream) {
                // JPEG at quality 90; the bitmap itself is left unchanged.
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
            }
        } catch (Exception e) {
            e.getStackTrace();
        } finally {
            try {
                // The stream is closed in finally, so it is released even when compress throws.
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //通知相册更新
        MediaStore.Images.Media.insertImage(getContentResolver(), bmp,
                bmpPath, null);

        // After the direct file write and the MediaStore insert above, this broadcast asks the
        // media scanner to index the written file so the gallery lists it.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        //发送广播通知更新图库
        sendBroadcast(intent);
        ToastUtils.show(QuestionShareActivity.this,"图片成功保存到相册");
    }
}
