/*
 * Shows weekly billing periods as swipeable tabs: onCreateView inflates the layout and finds the
 * tab strip and pager, then initData starts a POST for the user's periods. When the response
 * arrives, the periods are stored in mBillingDateList, initNav turns each one into a short title,
 * and initViewPager builds one child page per period and binds the tab strip to the pager. Titles
 * and pages are built from the same periods in the same order, so tab i labels page i.
 */
package qtt.cellcom.com.cn.activity.grzx.billing;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.flyco.tablayout.SlidingTabLayout;
import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.bean.BillingDateCom;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.PreferencesUtils;

/**
 * 周对账
 * A simple {@link Fragment} subclass.
 */
public class WeekBillingFragment2 extends FragmentBase {
    private ViewPager mViewPager;
    private SlidingTabLayout slidingTabLayout;
    private String[] mTitles;
    /**
     * Filled only from the network response; initViewPager creates one page per entry, so it must
     * hold the same periods, in the same order, as mTitles.
     */
    private ArrayList<BillingDateCom.BillingDate> mBillingDateList;
    private Activity activity;
    private ArrayList<Fragment> fragments;

    public WeekBillingFragment2() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as the Context for the preference reads and the HttpHelper call in getSignDate,
        // which runs from onCreateView after attachment.
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.billing_fragment2, container, false);
        initView(view);
        initData();
        return view;
    }


    public void initView(View view) {
        slidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tablayout);
        mViewPager = (ViewPager) view.findViewById(R.id.pager);
    }

    public void initData() {
        // The list must exist before the request starts, because the success callback appends to
        // it.
        mBillingDateList = new ArrayList<>();
        getSignDate();
    }

    private void initViewPager() {
        fragments = new ArrayList<Fragment>();
        for (int i = 0; i < mBillingDateList.size(); i++) {
            Bundle bundle = new Bundle();
            // Each page receives its own period as a serializable argument plus the type flag "1".
            bundle.putSerializable("text", mBillingDateList.get(i));
            bundle.putString("type", "1");
            BaseFragment baseFragment = new BaseFragment();
            baseFragment.setArguments(bundle);
            fragments.add(baseFragment);
        }
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        // Because the constructor already received this same list, this call removes whatever of
        // those fragments the child manager holds and then notifies the pager to rebuild its
        // pages.
        adapter.setFragments(fragments);
        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);
        slidingTabLayout.setViewPager(mViewPager, mTitles);
    }

    private void initNav(List<BillingDateCom.BillingDate> dlist) {
        // A null or empty list leaves the tabs and the pager unset.
        if (null != dlist && dlist.size() > 0) {
            mTitles = new String[dlist.size()];
            for (int i = 0; i < dlist.size(); i++) {
                //开始日期
                String start = dlist.get(i).getStart();
                String[] st = start.split("-");
                // Takes the second and third dash-separated parts, so "y-m-d" becomes "m.d".
                start = st[1] + "." + st[2];//4.16

                //结束日期
                String end = dlist.get(i).getEnd();
                String[] et = end.split("-");
                end = et[1] + "." + et[2];
                // Start and end are joined with a dash, giving titles of the form "m.d-m.d".
                mTitles[i] = start + "-" + end;//"4.16-4.19";
            }
            initViewPager();
        }
    }

    //----------------------------------Net请求 获取时间接口
    private void getSignDate() {
        String resourceId = PreferencesUtils.getString(activity, "resourceId");
        String mobilephone = PreferencesUtils.getString(activity, "mobilePhone");
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("userId", resourceId);
        params.put("mobilephone", mobilephone);
        // A stored address for this endpoint is used first; otherwise the address is derived by
        // rewriting the path of the stored stadium-list address.
        String addr = PreferencesUtils.getString(activity, "getSignDate");
        if (TextUtils.isEmpty(addr)) {
            addr = PreferencesUtils.getString(activity, "queryStadiumAll");
            addr = addr.replace("androidstadium/queryStadiumAll", "androidcwinf/getSignDate");
        }
        HttpHelper.getInstances(activity).send(addr, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                if (!TextUtils.isEmpty(result.getResult())) {
                    // The body is read as a JSON array of BillingDateCom, and only the first
                    // element's date list is used.
                    BillingDateCom[] comList = result.read(BillingDateCom[].class, CellComAjaxResult.ParseType.GSON);
                    // Appended before initNav so that initViewPager, which reads mBillingDateList,
                    // sees the same periods that initNav turns into titles.
                    mBillingDateList.addAll(comList[0].getDlist());
                    initNav(comList[0].getDlist());
                }
            }
        });
    }
//----------------------------------Net请求 获取时间接口

    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> fragments;
        private FragmentManager fm;

        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fm = fm;
            this.fragments = fragments;
        }

        //重写这个方法，将设置每个Tab的标题
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the outer fragment's array, indexed like the page list.
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged re-instantiate all pages
            // instead of reusing them.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        /**
         * Since nothing is detached here, each added fragment stays in the child manager until
         * setFragments removes it.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are kept; nothing is destroyed here
        }

        public void setFragments(ArrayList<Fragment> fragments) {
            if (this.fragments != null) {
                FragmentTransaction ft = fm.beginTransaction();
                for (Fragment f : this.fragments) {
                    ft.remove(f);
                }
                ft.commitAllowingStateLoss();
                // Runs the removals at once, so the manager no longer holds the old fragments when
                // notifyDataSetChanged triggers re-instantiation.
                fm.executePendingTransactions();
            }
            this.fragments = fragments;
            notifyDataSetChanged();
        }
    }

}
