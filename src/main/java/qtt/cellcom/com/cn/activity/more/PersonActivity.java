/*
 * Shows a screen with a header and two tappable rows. The first row opens Person2Activity. The
 * second row checks a stored "resourceId" preference and opens PersonalInformationActivity when it
 * has a value, or the login screen when it does not. onCreate inflates the layout before initView
 * looks up the views, and both initData and initListener depend on those lookups having run first.
 */
package qtt.cellcom.com.cn.activity.more;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.torbedex.sport.R;

import qtt.cellcom.com.cn.activity.LoginActivity2;
import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.grzx.grxx.PersonalInformationActivity;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.widget.Header;

public class PersonActivity extends FragmentActivityBase {
    private Header header;
    private RelativeLayout userrl, accountrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_layout);
        initView();
        initData();
        initListener();
    }


    private void initView() {
        header = findViewById(R.id.header);
        userrl = findViewById(R.id.userrl);
        accountrl = findViewById(R.id.accountrl);
    }

    private void initData() {
        // Sets the status bar to the app's blue (#01b8fc) before the header is configured.
        MyUtil.statusBarTheme(this, true, "#01b8fc");
        header.setTitle("个人信息收集清单");
        // The header's back icon only finishes this activity and returns to whatever screen opened
        // it.
        header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    private void initListener() {
        userrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenActivity(Person2Activity.class);
            }
        });
        accountrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is read on every click, so a login or logout made elsewhere takes
                // effect on the next tap without recreating this screen.
                String resourceId = PreferencesUtils.getString(PersonActivity.this, "resourceId");
                // TextUtils.isEmpty treats both null and "" as logged out, so a missing key sends
                // the user to LoginActivity2.
                if (TextUtils.isEmpty(resourceId)) {
                    //未登录去登陆
                    OpenActivity(LoginActivity2.class);
                } else {
                    OpenActivity(PersonalInformationActivity.class);
                }
            }
        });
    }


}
