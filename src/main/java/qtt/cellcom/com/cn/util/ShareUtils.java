/*
 * Shares a page through the Umeng share board, and also offers a QR-code dialog and link copying.
 * getInstance hands out one lazily created shared instance, and initData stores the activity,
 * image, title, URL, text and listener in it. Every other method reads those fields, so initData
 * must run before shareUM or the direct share calls. shareUM opens the board, and its click
 * listener routes each tap, by keyword or platform, to the dialog, the clipboard, a text-and-image
 * share to SINA, or a web-link share to the chosen platform.
 */
package qtt.cellcom.com.cn.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.torbedex.sport.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareUtils {
    /**
     * Single shared instance, so the data from the latest initData call is what every later share
     * uses.
     */
    private static ShareUtils shareUtils;
    private UMImage umImage;
    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    private Activity activity;
    private UMShareListener uMShareListener;

    public static ShareUtils getInstance() {
        if (shareUtils == null) {
            shareUtils = new ShareUtils();
        }
        return shareUtils;
    }

    /**
     * Overwrites all six fields together and returns the static instance so calls chain, as in
     * getInstance().initData(...).shareUM().
     */
    public ShareUtils initData(Activity activity,UMImage umImage, String shareTitle, String shareUrl, String shareContent, UMShareListener uMShareListener) {
        this.umImage = umImage;
        this.shareTitle = shareTitle;
        this.shareUrl = shareUrl;
        this.shareContent = shareContent;
        this.uMShareListener = uMShareListener;
        this.activity= activity;
        return shareUtils;
    }

    public void shareUM() {
        ShareBoardConfig config = new ShareBoardConfig();
        // The board lists only the two WeChat targets, with no item background shape and no page
        // indicator.
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        config.setIndicatorVisibility(false);
        new ShareAction(activity).setDisplayList(
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setShareboardclickCallback(getShareBoardlistener()).open(config);
    }

    public void showAlertDialog() {
        // The custom layout is set after show(), once the dialog has built its own content, so it
        // replaces that content.
        final AlertDialog confirm = new AlertDialog.Builder(activity).create();
        confirm.show();
        confirm.setCanceledOnTouchOutside(false);
        confirm.getWindow().setContentView(R.layout.app_alertdialog);
        final ImageView code_iv = (ImageView) confirm.getWindow().findViewById(R.id.code_iv);
        final ImageView logo_iv = (ImageView) confirm.getWindow().findViewById(R.id.logo_iv);
        ImageView close_iv = (ImageView) confirm.getWindow().findViewById(R.id.close_iv);
        // Posted so it runs after layout, when the view reports a real width and height for the QR
        // code; if create2DCode returns null, the image and logo keep their layout state.
        code_iv.post(new Runnable() {
            @Override
            public void run() {
                int height = code_iv.getHeight();
                int width = code_iv.getWidth();
                Bitmap qrCodeBitmap = BlurBitmapUtil.create2DCode(shareUrl, width, height);
                if (qrCodeBitmap != null) {
                    code_iv.setImageBitmap(qrCodeBitmap);
                    logo_iv.setVisibility(View.VISIBLE);
                }
            }
        });
        close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm.dismiss();
            }
        });
        // Stretches the window to the full display size and uses an empty BitmapDrawable as its
        // background in place of the default dialog frame.
        WindowManager.LayoutParams params = confirm.getWindow().getAttributes();
        WindowManager m = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        params.width = d.getWidth();
        params.height = d.getHeight();
        confirm.getWindow().setBackgroundDrawable(new BitmapDrawable());
        confirm.getWindow().setAttributes(params);
    }

    public void copylink(Context context, String content) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the primary clip with the content as plain text labelled "text".
        ClipData clipData = ClipData.newPlainText("text", content);
        clipboardManager.setPrimaryClip(clipData);
    }

    public ShareBoardlistener getShareBoardlistener() {
        ShareBoardlistener mShareBoardlistener = new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                // The copy keyword opens the QR dialog, and copy-URL puts shareUrl on the
                // clipboard and shows a centred toast; SINA gets the text share and any other
                // platform gets the web-link share.
                if (snsPlatform.mKeyword.equals("umeng_sharebutton_copy")) {
                    showAlertDialog();
                } else if (snsPlatform.mKeyword.equals("umeng_sharebutton_copyurl")) {
                    copylink(activity, shareUrl);
                    ToastUtils.centerShow(activity,"链接已成功拷贝");
                }  else if(snsPlatform.mPlatform == SHARE_MEDIA.SINA){
                    shareSINA();
                } else {
                    shareOthder(share_media);
                }
            }
        };
        return mShareBoardlistener;
    }

    public void shareSINA(){
        // The text is shareContent followed directly by shareTitle with no separator, sent along
        // with the stored image.
        new ShareAction(activity).withMedia(umImage)
                .withText(shareContent+shareTitle)
                .setPlatform(SHARE_MEDIA.SINA)
                .setCallback(uMShareListener).share();
    }
    public void shareOthder(SHARE_MEDIA share_media) {

        // Builds a link card with shareUrl, the title, the description and umImage as its
        // thumbnail, for whichever platform was tapped.
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(shareTitle);
        web.setDescription(shareContent);
        web.setThumb(umImage);
        new ShareAction(activity).withMedia(web).setPlatform(share_media).setCallback(uMShareListener).share();
    }
}
