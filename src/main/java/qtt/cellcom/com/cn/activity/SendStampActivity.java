/*
 * Untitled prompt screen that plays a scale animation on its content and can be left only through
 * its two image buttons. Both the stamp and close buttons send the same broadcast, with action
 * qtt.cellcom.com.cn.activity.QttMainActivity and data extra is_updata_PersonFragment, then
 * finish, so receivers cannot tell which button was pressed. Key events are consumed before they
 * reach any handler, so Back and other hardware keys do nothing.
 */
package qtt.cellcom.com.cn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torbedex.sport.R;

public class SendStampActivity extends Activity{

    private ImageView stamp_btn;
    private ImageView close_btn;
    private LinearLayout stampLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.send_stamp_activity);
        initView();
        initListener();
    }

    private void initView(){
        stamp_btn = (ImageView) findViewById(R.id.stamp_btn);
        close_btn =(ImageView) findViewById(R.id.close_btn);
        stampLinearLayout = (LinearLayout) findViewById(R.id.send_stamp_ll);
        // The animation starts inside initView, so it plays on every creation of the activity.
        Animation scale = AnimationUtils.loadAnimation(this, R.anim.stamp_scale);//加载动画资源文件
        stampLinearLayout.startAnimation(scale);//给组件播放动画效果
    }

    private void initListener(){
        stamp_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("data", "is_updata_PersonFragment");
                intent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
                SendStampActivity.this.sendBroadcast(intent);
                finish();
            }
        });

        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("data", "is_updata_PersonFragment");
                intent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
                SendStampActivity.this.sendBroadcast(intent);
                finish();
            }
        });

    }

    // 屏蔽所有按键，只能通过按钮关闭
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true consumes every key event before it is dispatched to onKeyDown.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Also consumes key-down events, but while dispatchKeyEvent returns true it is not called
        // for dispatched keys.
        return true;
    }
}
