/* Stand-in for Umeng share's ShareAction: no share platform is installed; share() answers onError on the main thread, open() shows a plain board of the platforms and the added buttons. */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    private final Activity activity;
    private final List<SnsPlatform> board = new ArrayList<>();
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        for (SHARE_MEDIA media : platforms) {
            board.add(media.toSnsPlatform());
        }
        return this;
    }

    /**
     * icon and grayIcon are ignored, so the entry shows only its word, while the library's board
     * shows the icon.
     */
    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        SnsPlatform button = new SnsPlatform();
        button.mShowWord = showWord;
        button.mKeyword = keyword;
        board.add(button);
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /** A plain list: the platforms, then the buttons, each by its word (the app's string of that name where it has one); a choice goes to the board listener. */
    public void open(ShareBoardConfig config) {
        String[] words = new String[board.size()];
        for (int i = 0; i < words.length; i++) {
            int id = activity.getResources().getIdentifier(board.get(i).mShowWord, "string", activity.getPackageName());
            words[i] = id == 0 ? board.get(i).mShowWord : activity.getString(id);
        }
        new AlertDialog.Builder(activity).setItems(words, (dialog, which) -> {
            if (boardListener != null) {
                boardListener.onclick(board.get(which), board.get(which).mPlatform);
            }
        }).show();
    }

    /**
     * Media, text and platform are not sent anywhere; with a callback set, only onError is
     * reported, never onResult.
     */
    public void share() {
        final SHARE_MEDIA target = platform;
        final UMShareListener listener = callback;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(target, new Throwable("no " + target + " client installed"));
            }
        });
    }
}
