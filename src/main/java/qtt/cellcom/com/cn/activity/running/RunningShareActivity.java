/*
 * Shows a previously saved running-map image and lets the user share a screenshot of the share
 * area or index it in the gallery. onCreate runs initView, initData and initListener in that
 * order, because the later two use the views found by the first. Any of the four action buttons
 * first captures the share_context_ll layout as a bitmap and hands it to BitmapUtil.saveBitmap.
 * The same bitmap then goes to the Umeng share SDK for WeChat Moments, WeChat or QQ, or a
 * media-scan broadcast is sent for the save option. Share progress is shown through shareListener,
 * and onActivityResult passes results back to the SDK so those callbacks fire.
 */
package qtt.cellcom.com.cn.activity.running;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedex.sport.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.pedometer.running.utils.BitmapUtil;
import qtt.cellcom.com.cn.util.BlurBitmapUtil;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.ScreenShot;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;

public class RunningShareActivity extends FragmentActivityBase implements View.OnClickListener{

    private LinearLayout shareContextLl;
    private ImageView mapviewIv;
    private TextView wxCircleFriendsTv,wxFriendsTv,qqFriendsTv,saveLocalTv;
    /**
     * Full-size image decoded from Pictures/shareBitmap.png; it stays null if that file is missing
     * or cannot be decoded.
     */
    private Bitmap bitmap;
    private Header header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_running_activity);
        //初始化视图
        initView();
        //设置数据
        initData();
        //设置监听
        initListener();
    }

    /**
     * 初始化视图
     */
    public void initView(){
        header           = (Header)findViewById(R.id.header);
        shareContextLl   = (LinearLayout)findViewById(R.id.share_context_ll);
        mapviewIv        = (ImageView)findViewById(R.id.mapview_iv);
        wxCircleFriendsTv= (TextView)findViewById(R.id.wx_circle_friends_tv);
        wxFriendsTv      = (TextView)findViewById(R.id.wx_friends_tv);
        qqFriendsTv      = (TextView)findViewById(R.id.qq_friends_tv);
        saveLocalTv      = (TextView)findViewById(R.id.save_local_tv);
    }

    /**
     * 设置数据
     */
    public void initData(){
        MyUtil.statusBarTheme(this,true,"#01b8fc");
        header.setTitle("跑步分享");
        //设置返回按钮监听
        header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RunningShareActivity.this.finish();
            }
        });

        // Posting defers the work until after layout, so getWidth and getHeight return the
        // measured size instead of 0, which zoomImg needs as the target dimensions.
        mapviewIv.post(new Runnable() {
            @Override
            public void run() {

                File externalPicDirFile   = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                if(externalPicDirFile != null){
                    // decodeFile returns null when the file is absent or unreadable, so the next
                    // check skips setting the image rather than failing.
                    bitmap = BitmapFactory.decodeFile(externalPicDirFile.getAbsolutePath()+"/shareBitmap.png");
                    if(bitmap != null){
                        mapviewIv.setImageBitmap(BlurBitmapUtil.zoomImg(bitmap,mapviewIv.getWidth(),mapviewIv.getHeight()));
                    }
                }

            }
        });

    }

    /**
     * 设置监听
     */
    public void initListener(){
        wxCircleFriendsTv.setOnClickListener(this);
        wxFriendsTv.setOnClickListener(this);
        qqFriendsTv.setOnClickListener(this);
        saveLocalTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A fresh screenshot is taken and saved on every click, before the button is identified,
        // so each option works on the screen as it looks now.
        Bitmap bm = ScreenShot.screenshot(findViewById(R.id.share_context_ll));
        BitmapUtil.saveBitmap(bm);
        switch (view.getId()){
            case R.id.wx_circle_friends_tv:
                shareUM(bm,SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.wx_friends_tv:
                shareUM(bm,SHARE_MEDIA.WEIXIN);
                break;
            case R.id.qq_friends_tv:
                shareUM(bm,SHARE_MEDIA.QQ);
                break;
            case R.id.save_local_tv:
                // This branch writes no file itself; it only asks the media scanner to index
                // Pictures/shareBitmap.png so it appears in the gallery.
                File externalPicDirFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                if(externalPicDirFile != null){
                    Uri data = Uri.fromFile(new File(externalPicDirFile.getAbsolutePath()+"/shareBitmap.png"));
                    //Broadcast通知媒体库更新
                    Intent intent =new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,data);
                    sendBroadcast(intent);
                }
                ToastUtils.centerShow(this,"保存成功");
                break;

        }
    }

    /**
     * 友盟分享
     * @param bm
     */
    public void shareUM(Bitmap bm,SHARE_MEDIA shareMedia){
        // Wraps the screenshot for the Umeng SDK; results arrive through shareListener instead of
        // as a return value.
        UMImage muImg = new UMImage(this, bm);
        new ShareAction(this)
                .withMedia(muImg)
                .setPlatform(shareMedia)
                .setCallback(shareListener).share();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK completes its flow through this forwarded result; without it the share
        // callbacks may never run and the progress dialog would stay open.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 回调监听
     */
    private UMShareListener shareListener = new UMShareListener() {
        // Shows the progress dialog when a share starts; the result, error and cancel callbacks
        // each dismiss it, so whichever one ends the share closes it.
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // 分享开始的回调
            ShowProgressDialog(R.string.hsc_progress);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            DismissProgressDialog();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            DismissProgressDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            DismissProgressDialog();
        }
    };

}
