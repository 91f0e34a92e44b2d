/*
 * Plays a 3-2-1 countdown before a run, then opens RunningActivity and closes itself. A Handler
 * drives it: message 1 arrives each second to show the next number and restart the text animation,
 * and after "1" it schedules message 0, which starts the run screen. The skip button cancels
 * pending messages and starts the run at once, and onDestroy also cancels them so nothing fires
 * after the activity is gone. The back key is swallowed, so only skipping or letting the countdown
 * finish leaves this screen.
 */
package qtt.cellcom.com.cn.activity.pedometer.running;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.torbedex.sport.R;

import qtt.cellcom.com.cn.activity.running.RunningActivity;
import qtt.cellcom.com.cn.util.MyUtil;

/**
 * 跑步倒计时界面
 */
public class CountdownActivity extends Activity {
    private TextView mTextView;
    private static final int RESULT_CODE = 132;
    private Animation mAnimation;
    /**
     * Next number to display; handleMessage decrements it after each tick until it reaches 1.
     */
    private int count = 3;//倒计时的秒数
    private TextView mSkip;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pedometer_running_countdown_activity);
        initView();
        initData();
    }

    private void initView() {
        mTextView = findViewById(R.id.text);
        mSkip = findViewById(R.id.skip_tv);
    }

    private void initData() {
        MyUtil.statusBarTheme(this, true, "#01b8fc");

        // 加载动画
        mAnimation = AnimationUtils.loadAnimation(this, R.anim.animation_text);
        mTextView.startAnimation(mAnimation);

        // The first tick comes one second after creation; each later tick schedules the next.
        handler.sendEmptyMessageDelayed(1, 1000);

        mSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    // Dropping the queued tick stops the handler from launching a second
                    // RunningActivity after the skip.
                    handler.removeCallbacksAndMessages(null);
                }
                mTextView.clearAnimation();
                Intent intent = new Intent(CountdownActivity.this, RunningActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Trace: the first tick shows "3" and sets count to 2, the second shows "2" and
                // sets it to 1, and the third takes the else branch. The skip button appears from
                // the first tick.
                if (count > 1) {
                    mTextView.setText(count-- + "");
                    mAnimation.reset();
                    mTextView.startAnimation(mAnimation);
                    handler.sendEmptyMessageDelayed(1, 1000);
                    mSkip.setVisibility(View.VISIBLE);
                } else {
                    mTextView.setText("1");
                    mAnimation.reset();
                    mTextView.startAnimation(mAnimation);
                    // Message 0 arrives one second after "1" is shown and goes to the branch that
                    // launches the run.
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            } else {
                mTextView.setText(" ");
                mTextView.clearAnimation();
                Intent intent = new Intent(CountdownActivity.this, RunningActivity.class);
                startActivity(intent);
                finish();
            }
        }

    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back press, so the countdown cannot be abandoned that
            // way.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
