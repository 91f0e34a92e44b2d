/*
 * Shows one screen whose button copies a fixed text to the system clipboard. Each tap first
 * records an analytics event, then confirms the copy with a centered toast. The header's back
 * image finishes the activity.
 */
package qtt.cellcom.com.cn.activity.grzx.set;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torbedex.sport.R;
import com.umeng.analytics.MobclickAgent;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;

/**
 * 微信号复制
 */
public class WechatNumberActivity extends FragmentActivityBase {
    private Header header;
    private TextView shareBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_number);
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
        header.setTitle("微信号");
        header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initListener() {
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event id "setting_wechat" is logged on every tap, before the copy.
                MobclickAgent.onEvent(WechatNumberActivity.this, "setting_wechat");
                ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // "text" is only the clip's label. The copied content is a constant and is not
                // read from any view.
                clip.setPrimaryClip(ClipData.newPlainText("text", "群体通"));
                ToastUtils.centerShow(WechatNumberActivity.this, "复制成功");
            }
        });
    }
}
