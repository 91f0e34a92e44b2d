/*
 * Shows a static screen titled "个人信息收集清单" from the person_layout2 layout, with a header back arrow
 * that finishes the activity. onCreate runs initView, initData and initListener in that order, and
 * initListener adds nothing.
 */
package qtt.cellcom.com.cn.activity.more;

import android.os.Bundle;
import android.view.View;

import com.torbedex.sport.R;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.widget.Header;

public class Person2Activity extends FragmentActivityBase {

    private Header header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_layout2);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        header = (Header) findViewById(R.id.header);
    }

    private void initData() {
        // Applies the same MyUtil status bar call and #01b8fc colour as the help screen, with the
        // flag set to true.
        MyUtil.statusBarTheme(this,true,"#01b8fc");
        header.setTitle("个人信息收集清单");
        header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initListener() {


    }
}
