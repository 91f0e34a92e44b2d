/*
 * Shows the activity_authenticated_demo layout in a window sized to full width and content height,
 * and finishes when the cancel icon is tapped.
 */
package qtt.cellcom.com.cn.activity.grzx.authentication;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.torbedex.sport.R;

public class AuthenticatedDemoActivity extends Activity {
    private ImageView cancelIv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authenticated_demo);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        cancelIv = findViewById(R.id.cancel_iv);
    }

    private void initData() {
        // Sizes the window after the content view is set, so it spans the screen width but is only
        // as tall as its content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void initListener() {
        cancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
