/*
 * Hosts a pager of team member records, with one EnrollTeamFragment for each entry of the
 * serializable enrollTeamList extra, each given that entry's id. The intent's position extra picks
 * the first page, which is applied in onStart. The position field is shared by the arrow buttons
 * and the page listener. The arrows move it and call setCurrentItem, while onPageSelected writes
 * the pager's page back into it, swaps the arrow icons for the first, last or middle page, and
 * retitles the header by the member's person type. The window is stretched to full width and sized
 * to its content's height.
 */
package qtt.cellcom.com.cn.activity.grzx.events.order;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.torbedex.sport.R;

import java.util.ArrayList;

import qtt.cellcom.com.cn.bean.EnrollTeamList;

/**
 * 团队队员的所有信息
 */
public class EnrollTeamInfoActivity extends FragmentActivity {
    private TextView mTeam_number_tv;
    private ViewPager mView_pager;
    private ImageView mRight_iv;
    private ImageView mLeft_iv;
    private ImageView mCancel_iv;
    /**
     * Index of the shown member, kept in step with the pager by onPageSelected; it starts at the
     * intent's position extra, defaulting to 0.
     */
    private int position;
    /**
     * Always equals enrollTeamList.size() and bounds the arrow navigation.
     */
    private int teamNumber;
    private ArrayList<EnrollTeamList> enrollTeamList;
    private ArrayList<Fragment> fragments;
    private RelativeLayout navigationrl;
    private TextView group_person_type_tv;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_leader_layout);
        // Set after setContentView so the window uses full width but wraps its height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // initView must run before initData, which writes into the bound views.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mTeam_number_tv = (TextView) findViewById(R.id.team_number_tv);
        mView_pager = (ViewPager) findViewById(R.id.view_pager);
        mRight_iv = (ImageView) findViewById(R.id.right_iv);
        mLeft_iv = (ImageView) findViewById(R.id.left_iv);
        mCancel_iv = (ImageView) findViewById(R.id.cancel_iv);
        navigationrl = (RelativeLayout) findViewById(R.id.navigation_rl);
        group_person_type_tv = (TextView) findViewById(R.id.group_person_type_tv);
    }

    private void initData() {
        position = getIntent().getIntExtra("position", 0);
        // Precondition: the extras hold a non-empty enrollTeamList, since it is indexed at 0 below
        // and its size sets the page count.
        enrollTeamList = (ArrayList<EnrollTeamList>) getIntent().getExtras().getSerializable("enrollTeamList");
        teamNumber = enrollTeamList.size();
        // For example, three members show "3人".
        mTeam_number_tv.setText(teamNumber + "人");
        fragments = new ArrayList<Fragment>();
        for (int i = 0; i < teamNumber; i++) {
            // 创建一个Bundle对象
            Bundle data = new Bundle();
            EnrollTeamFragment enrollTeamFragment = new EnrollTeamFragment();
            // This id is what EnrollTeamFragment reads in onCreate to request the member's record.
            data.putString("id", enrollTeamList.get(i).getId());
            enrollTeamFragment.setArguments(data);
            fragments.add(enrollTeamFragment);
        }
        if (teamNumber == 1) { // 展示的只有1个的时候，隐藏掉翻页组件
            mRight_iv.setVisibility(View.GONE);
            mLeft_iv.setVisibility(View.GONE);
            navigationrl.setVisibility(View.GONE);
        }
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mView_pager.setAdapter(adapter);
        // The adapter already holds this same list, so setFragments removes each listed fragment
        // from the manager in one transaction executed at once. It then stores the list again and
        // notifies, and because getItemPosition returns POSITION_NONE, the pager rebuilds every
        // page.
        adapter.setFragments(fragments);
        mView_pager.setOnPageChangeListener(new MyOnPageChangeListener());
        // The title starts from the first member; if onStart moves to another page, onPageSelected
        // replaces it.
        setGrupPersonTypeTV(enrollTeamList.get(0));
    }

    /**
     * 翻到传入位置的成员
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, and position tracks the selected page, so a restarted activity
        // returns to the last shown member.
        mView_pager.setCurrentItem(position);
    }

    private void initListener() {
        mCancel_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Plays the bottom slide animation in place of the default exit transition.
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
            }
        });
        mRight_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamps at the last index, so with teamNumber 3 a position of 2 stays 2;
                // otherwise it steps forward. When the page really changes, onPageSelected then
                // sets the icons again for the new index.
                if (position >= teamNumber - 1) {
                    position = teamNumber - 1;
                    mRight_iv.setImageDrawable(getResources().getDrawable(R.drawable.right));
                    mLeft_iv.setImageDrawable(getResources().getDrawable(R.drawable.left_blue));
                } else {
                    position++;
                    mRight_iv.setImageDrawable(getResources().getDrawable(R.drawable.right_blue));
                    mLeft_iv.setImageDrawable(getResources().getDrawable(R.drawable.left_blue));
                }
                mView_pager.setCurrentItem(position);
            }
        });

        mLeft_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the right arrow: clamps at 0 or steps back one.
                if (position <= 0) {
                    position = 0;
                    mRight_iv.setImageDrawable(getResources().getDrawable(R.drawable.right_blue));
                    mLeft_iv.setImageDrawable(getResources().getDrawable(R.drawable.left));
                } else {
                    position--;
                    mRight_iv.setImageDrawable(getResources().getDrawable(R.drawable.right_blue));
                    mLeft_iv.setImageDrawable(getResources().getDrawable(R.drawable.left_blue));
                }
                mView_pager.setCurrentItem(position);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Applies the same bottom slide animation as the cancel button.
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * The parameter shadows the field, hence the qualified
         * EnrollTeamInfoActivity.this.position.
         */
        @Override
        public void onPageSelected(int position) {
            EnrollTeamInfoActivity.this.position = position;
            // Index 0 is checked first, so a single-member team shows the first-page icons.
            if (EnrollTeamInfoActivity.this.position == 0) {
                mLeft_iv.setImageDrawable(getResources().getDrawable(R.drawable.left));
                mRight_iv.setImageDrawable(getResources().getDrawable(R.drawable.right_blue));
            } else if (EnrollTeamInfoActivity.this.position == fragments.size() - 1) { // 最后一个对象
                mRight_iv.setImageDrawable(getResources().getDrawable(R.drawable.right));
                mLeft_iv.setImageDrawable(getResources().getDrawable(R.drawable.left_blue));
            } else {
                mRight_iv.setImageDrawable(getResources().getDrawable(R.drawable.right_blue));
                mLeft_iv.setImageDrawable(getResources().getDrawable(R.drawable.left_blue));
            }
            // Uses the new page's index to pick the member whose person type titles the header.
            EnrollTeamList enrollTeamList1 = enrollTeamList.get(position);
            setGrupPersonTypeTV(enrollTeamList1);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * Serves pages from a fixed list of fragments created up front, one for each member.
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> fragments;
        private FragmentManager fm;

        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fm = fm;
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            // Page count equals the member count.
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void setFragments(ArrayList<Fragment> fragments) {
            if (this.fragments != null) {
                FragmentTransaction ft = fm.beginTransaction();
                for (Fragment f : this.fragments) {
                    ft.remove(f);
                }
                ft.commit();
                fm.executePendingTransactions();
            }
            this.fragments = fragments;
            notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every item as changed, so each notifyDataSetChanged makes the pager drop and
            // re-create all pages.
            return POSITION_NONE;
        }
    }

    /**
     * 设置成员信息的标题内容
     *
     * @param enrollTeamList
     */
    private void setGrupPersonTypeTV(EnrollTeamList enrollTeamList) {
        // Types 3, 4 and 5 map to the member, coach and staff titles; any other type leaves the
        // previous text unchanged.
        switch (enrollTeamList.getGroupPersonType()) {
            case 3:
                group_person_type_tv.setText("队员信息");
                break;
            case 4:
                group_person_type_tv.setText("教练信息");
                break;
            case 5:
                group_person_type_tv.setText("工作人员信息");
                break;
        }
    }
}
