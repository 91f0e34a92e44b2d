/*
 * Shows the news screen as tabs over a ViewPager2 whose pages come from TabAdapter. A
 * TabLayoutMediator keeps the tabs and pages in step and gives tabs 0 to 2 their titles. The
 * header supplies the screen title and a back arrow that closes the activity.
 */
package qtt.cellcom.com.cn.activity.announcement;

import android.os.Bundle;

import androidx.viewpager2.widget.ViewPager2;

import com.torbedex.sport.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.adapter.TabAdapter;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.widget.Header;

public class AdvisoryActivity2 extends FragmentActivityBase {
    private Header   mHeader;
    private TabLayout tabLayout;
    private ViewPager2 viewPager2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ggzx_ptgg_more_activity);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mHeader = (Header)findViewById(R.id.header);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager2 = (ViewPager2) findViewById(R.id.view_pager2);
        TabAdapter tabPageAdapter =
                new TabAdapter(this);
        // The adapter must be set before attach() below, because TabLayoutMediator.attach throws
        // if the ViewPager2 has no adapter.
        viewPager2.setAdapter(tabPageAdapter);
        new TabLayoutMediator(tabLayout, viewPager2, (tab, position) -> {
            // Only positions 0, 1 and 2 get a label; any further page TabAdapter supplies would
            // show an empty tab.
            switch (position) {
                case 0:
                    tab.setText("全运专栏");
                    break;
                case 1:
                    tab.setText("体育资讯");
                    break;
                case 2:
                    tab.setText("平台公告");
                    break;
            }

        }).attach();
    }

    private void initData() {
        MyUtil.statusBarTheme(this, true, "#01b8fc");

        mHeader.setTitle("资讯");
        // The left header icon finishes the activity, which is this screen's only back handling.
        mHeader.setLeftImageVewRes(R.drawable.head_left_return, view -> finish());


    }

    private void initListener() {



    }


}
