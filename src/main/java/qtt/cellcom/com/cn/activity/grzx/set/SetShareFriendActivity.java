/*
 * Shows a screen whose single button opens a Umeng share board for recommending the app. onCreate
 * runs initView, initData and initListener in that order. A click logs an analytics event and
 * opens a board listing three platforms plus two custom buttons. The board callback picks the
 * action by the tapped entry: it shows a full-screen dialog, copies the download link to the
 * clipboard, or builds the media and shares it through shareListener. Activity results are
 * forwarded to UMShareAPI, and the SDK is released in onDestroy.
 */
package qtt.cellcom.com.cn.activity.grzx.set;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torbedex.sport.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;

/**
 * 分享给朋友
 */
public class SetShareFriendActivity extends FragmentActivityBase {
    private Header header;
    private TextView shareBtn;
    /**
     * Decoded once in initData and reused as the thumbnail for every share; it stays null until
     * initData has run.
     */
    private Bitmap logoBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because initData calls methods on header.
        // initListener runs last, so logoBitmap is already decoded when the first click can
        // arrive.
        setContentView(R.layout.activity_set_share_friend);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        header = (Header) findViewById(R.id.header);
        shareBtn = (TextView) findViewById(R.id.share_btn);
    }

    private void initData() {
        MyUtil.statusBarTheme(this, true, "#01b8fc");
        header.setTitle("分享给朋友");
        header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Decoding the launcher icon here keeps the work off the click path.
        logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
    }

    private void initListener() {
        shareBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // One event is counted per tap, whether or not the user goes on to share.
                MobclickAgent.onEvent(SetShareFriendActivity.this, "setting_shareFriends");
                // The board items are drawn without a background shape and without the page
                // indicator.
                ShareBoardConfig config = new ShareBoardConfig();
                config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
                config.setIndicatorVisibility(false);
                // setDisplayList limits the built-in entries to WEIXIN, WEIXIN_CIRCLE and QQ. The
                // two addButton calls below add custom entries whose first argument becomes the
                // keyword that onclick compares.
                new ShareAction(SetShareFriendActivity.this)
                        .setDisplayList(
                                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                                SHARE_MEDIA.QQ)
                        .setShareboardclickCallback(new ShareBoardlistener() {
                            @Override
                            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                // The same link is used by the copy-link branch and by both share
                                // branches.
                                String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.torbedex.sport&channel=0002160650432d595942&fromcase=60001";
                                // Custom buttons carry no platform, so they are told apart by
                                // keyword. Built-in platforms fall through to the final else.
                                if (snsPlatform.mKeyword.equals("umeng_sharebutton_copy")) {
                                    final AlertDialog dialog = new AlertDialog.Builder(SetShareFriendActivity.this).create();
                                    // The dialog is shown first so that the window content set
                                    // afterwards replaces the default AlertDialog layout instead
                                    // of being installed before it.
                                    dialog.show();
                                    // Outside touches do not close the dialog; only close_iv (or
                                    // cancelling) does.
                                    dialog.setCanceledOnTouchOutside(false);
                                    Window window = dialog.getWindow();
                                    window.setContentView(R.layout.app_alertdialog);
                                    ImageView close_iv = (ImageView) window.findViewById(R.id.close_iv);
                                    close_iv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                    //设置全屏
                                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                                    // Width and height are taken from the default display in
                                    // pixels, so the dialog covers the whole screen.
                                    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                                    params.width = wm.getDefaultDisplay().getWidth();
                                    params.height = wm.getDefaultDisplay().getHeight();
                                    // An empty BitmapDrawable replaces the default dialog
                                    // background, so no frame shows around the custom layout.
                                    dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
                                    dialog.getWindow().setAttributes(params);
                                } else if (snsPlatform.mKeyword.equals("umeng_sharebutton_copyurl")) {
                                    ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                    // The link is stored as plain text with the label "text";
                                    // nothing is shared, and only a toast confirms the copy.
                                    cmb.setPrimaryClip(ClipData.newPlainText("text", url));
                                    ToastUtils.centerShow(SetShareFriendActivity.this, "链接已成功拷贝");
                                } else {
                                    // The SINA case posts the slogan with the link appended as
                                    // text plus the logo image, rather than a web card.
                                    if (snsPlatform.mPlatform == SHARE_MEDIA.SINA) {
                                        UMImage image = new UMImage(SetShareFriendActivity.this, logoBitmap);
                                        new ShareAction(SetShareFriendActivity.this)
                                                .withMedia(image)
                                                .withText("推荐使用群体通APP，可预订场地、活动报名、课程预约等，优惠多多" + url)
                                                .setPlatform(share_media)
                                                .setCallback(shareListener).share();
                                    } else {
                                        // Other platforms receive a web card: the link with a
                                        // title, a description and the logo as thumbnail.
                                        // share_media from the callback selects the target.
                                        UMImage image = new UMImage(SetShareFriendActivity.this, logoBitmap);
                                        UMWeb web = new UMWeb(url);
                                        if (snsPlatform.mPlatform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                            // The WEIXIN_CIRCLE card puts the full slogan in the
                                            // title, while other platforms get the short app name
                                            // as title. All of them share the same description.
                                            web.setTitle("推荐使用群体通APP，可预订场地、活动报名、课程预约等，优惠多多");
                                        } else {
                                            web.setTitle("群体通");
                                        }
                                        web.setDescription("推荐使用群体通APP，可预订场地、活动报名、课程预约等，优惠多多");
                                        web.setThumb(image);
                                        new ShareAction(SetShareFriendActivity.this)
                                                .withMedia(web)
                                                .setPlatform(share_media)
                                                .setCallback(shareListener)
                                                .share();
                                    }
                                }
                            }
                        }).addButton("umeng_sharebutton_copy", "umeng_sharebutton_copy", "umeng_socialize_copy", "umeng_socialize_copy")
                        .addButton("umeng_sharebutton_copyurl", "umeng_sharebutton_copyurl", "umeng_socialize_copyurl", "umeng_socialize_copyurl")
                        .open(config);
            }
        });
    }

    /**
     * 分享回调
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // The progress dialog opened here is closed by each of the three end callbacks below.
            ShowProgressDialog(R.string.hsc_progress);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            DismissProgressDialog();
            Toast.makeText(SetShareFriendActivity.this, "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            DismissProgressDialog();
            // If the throwable has no message, string concatenation appends "null".
            Toast.makeText(SetShareFriendActivity.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            DismissProgressDialog();
            Toast.makeText(SetShareFriendActivity.this, "取消了", Toast.LENGTH_LONG).show();

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handed to UMShareAPI so that share flows returning through activity results
        // can reach their listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SDK state held for this activity once it is destroyed.
        UMShareAPI.get(this).release();
    }
}
