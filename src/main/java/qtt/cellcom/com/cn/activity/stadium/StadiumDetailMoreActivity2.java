/*
 * A tabbed venue-details page. One ViewPager holds three fragments, in order user comments, venue
 * Q&A and a photo wall, and the TabLayout takes its tab labels from the adapter's page titles.
 * Each fragment is created once in initView and handed to the adapter, which returns them by
 * position.
 */
package qtt.cellcom.com.cn.activity.stadium;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torbedex.sport.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.widget.Header;

/****
 * 详情---更多---场馆评论---问答--相册
 */
public class StadiumDetailMoreActivity2 extends FragmentActivityBase {
    TabLayout tabLayout;
    ViewPager viewPager;
    private Header header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stadium_detail_more2);
        initView();
    }

    private void initView() {
        header = (Header) findViewById(R.id.header);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout = (TabLayout) findViewById(R.id.scrollable_tab_layout);
        header.setTitle("场馆详情");
        header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Linked before the adapter is set; TabLayout watches for adapter changes, so the tabs
        // appear once setAdapter runs.
        tabLayout.setupWithViewPager(viewPager);
        List<Fragment> fragmentList = new ArrayList<>(3);
        fragmentList.add(new StadiumCommentsFragment());
        fragmentList.add(new QuestionAndAnswerFragment());
        fragmentList.add(new PictureWallActivity());
        viewPager.setAdapter(new MyViewPager(getSupportFragmentManager(), fragmentList));
    }
    /**
     * Serves the prebuilt fragments by index. titles must have at least as many entries as lists,
     * or getPageTitle goes past its end.
     */
    class MyViewPager extends FragmentPagerAdapter{
        private List<Fragment> lists;

        private List<String> titles = Arrays.asList("用户评价", "场馆问答", "球友相册");

        public MyViewPager(FragmentManager fm, List<Fragment> lists) {
            super(fm);
            this.lists = lists;
        }


        /**
         * This method may be called by the ViewPager to obtain a title string
         * to describe the specified page.
         *
         * @param position The position of the title requested
         * @return A title for the requested page
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
        @Override
        public Fragment getItem(int i) {
            // Returns the same instance each time; FragmentPagerAdapter only asks for it when the
            // manager has no fragment for that position yet.
            return lists.get(i);
        }

        @Override
        public int getCount() {
            return lists.size();
        }
    }
}
