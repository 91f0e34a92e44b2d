/*
 * Running dashboard fragment hosted by MainActivity. It shows the user's run totals and personal
 * bests, a notice about today's activity, and entry points to start a run or see activities.
 * onAttach keeps the host as the context for preferences, HTTP calls and screen launches.
 * onCreateView runs initView, initData and initListener in that order. initData always sends the
 * activity query and sends queryRuningAll only when a resourceId is stored. The first RunData
 * returned is cached in mRunData and drawn by upView, whose total line depends on mNumber, chosen
 * through the bottom popup. updataRunFragment reloads or clears the figures according to the
 * stored login id.
 */
package qtt.cellcom.com.cn.activity.pedometer;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.util.Arrays;

import qtt.cellcom.com.cn.activity.LoginActivity2;
import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.activity.main.MainActivity;
import qtt.cellcom.com.cn.activity.pedometer.running.StartRunActivity;
import qtt.cellcom.com.cn.bean.RunActivitys;
import qtt.cellcom.com.cn.bean.RunData;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.ChangeToString;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.widget.popupwindow.BottomPhotoPop;

public class RunFragment extends FragmentBase {
    /**
     * Set by a cast in onAttach, so attaching this fragment to any other activity type throws
     * ClassCastException.
     */
    private MainActivity mQttMainActivity;
    private BottomPhotoPop mBottomPhotoPop;
    private View view;
    /**
     * Set through setOnPedometerInterface and may stay null; onResume checks it before use.
     */
    private PedometerInterface mPedometerInterface;
    private TextView mStart, mRunTotal, mTotalkm, mMaxDistance, mMaxTime,
            mMaxSpeed, mMaxMatch, mRunActivity;
    private LinearLayout mActivity;
    private String mUserId;
    /**
     * First record from the last successful queryRuningAll. It lets a popup choice redraw without
     * a new request, and clearData sets it back to null.
     */
    private RunData mRunData;
    /**
     * 0 (the default) makes upView show getAllDistance; 1 makes it show getTyDistance.
     */
    private int mNumber;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mQttMainActivity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in the view field because the total-label listener later looks up run_ll inside it.
        view = inflater.inflate(R.layout.pedometer_run_fragment, null);
        initView(view);
        // initData needs mQttMainActivity from onAttach and the TextViews from initView, since its
        // callbacks write into them.
        initData();
        initListener();
        return view;
    }

    private void initData() {
        mUserId = PreferencesUtils.getString(mQttMainActivity, "resourceId");
        mBottomPhotoPop = new BottomPhotoPop(mQttMainActivity, onClickListener,
                "总里程", "体育中心");
        if (!TextUtils.isEmpty(mUserId)) {
            queryRuningAll();
        }
        // The activity notice is requested whether or not a user is logged in.
        queryActivity();
    }

    private void initView(View view) {
        mStart = (TextView) view.findViewById(R.id.start_tv);
        mRunTotal = (TextView) view.findViewById(R.id.total_tv);
        mActivity = (LinearLayout) view.findViewById(R.id.activity_ll);
        mTotalkm = (TextView) view.findViewById(R.id.totalkm);
        mMaxDistance = (TextView) view.findViewById(R.id.max_distance_tv);
        mMaxTime = (TextView) view.findViewById(R.id.max_time_tv);
        mMaxSpeed = (TextView) view.findViewById(R.id.max_speed_tv);
        mMaxMatch = (TextView) view.findViewById(R.id.max_match_tv);
        mRunActivity = (TextView) view.findViewById(R.id.activity_tv);
    }

    private void initListener() {
        mStart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // resourceId is read again on each click, so a login made after the fragment was
                // created takes effect; an empty id opens the login screen instead.
                mUserId = PreferencesUtils.getString(mQttMainActivity,
                        "resourceId");
                if (TextUtils.isEmpty(mUserId)) {
                    OpenActivity(LoginActivity2.class);
                } else {
                    OpenActivity(StartRunActivity.class);
                }
            }
        });
        mActivity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mUserId = PreferencesUtils.getString(mQttMainActivity,
                        "resourceId");
                if (TextUtils.isEmpty(mUserId)) {
                    OpenActivity(LoginActivity2.class);
                } else {
                    OpenActivity(PedometerActivitys.class);
                }

            }
        });
        mRunTotal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mUserId = PreferencesUtils.getString(mQttMainActivity,
                        "resourceId");
                if (TextUtils.isEmpty(mUserId)) {
                    OpenActivity(LoginActivity2.class);
                } else {
                    // The popup is shown centered over the run_ll view inside this fragment's
                    // layout.
                    mBottomPhotoPop.showAtLocation(
                            (View) view.findViewById(R.id.run_ll), Gravity.CENTER, 0, 0);
                }
            }
        });
    }

    /**
     * 功能描述:设置重置ViewPager高度的回调
     */
    public void setOnPedometerInterface(PedometerInterface pedometerInterface) {
        mPedometerInterface = pedometerInterface;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPedometerInterface != null) {
            // Always passes 0 on resume; what that height means is decided by the host's
            // implementation.
            mPedometerInterface.resetViewPagerHeight(0);
        }

    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                // Only these two ids change the label and mNumber; any other id still redraws and
                // dismisses the popup without changing them.
                switch (v.getId()) {
                    case R.id.tv_gaode_map:
                        mRunTotal.setText("体育中心总公里");
                        mNumber = 1;
                        break;
                    case R.id.tv_daidu_map:
                        mRunTotal.setText("跑步总公里");
                        mNumber = 0;
                        break;
                }
                // Redraws from the cached record without a network call; before any data has
                // arrived, only the label changes.
                if (mRunData != null) {
                    upView(mRunData);
                }
                mBottomPhotoPop.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 功能描述:用户的所有跑步数据查询
     */
    private void queryRuningAll() {
        try {
            CellComAjaxParams param = new CellComAjaxParams();
            String queryRuningAll = PreferencesUtils.getString(
                    mQttMainActivity, "queryRuningAll");
            // Same URL fallback as queryActivity, swapping the stadium path for the running-data
            // path.
            if (TextUtils.isEmpty(queryRuningAll)) {
                queryRuningAll = PreferencesUtils.getString(mQttMainActivity,
                        "queryStadiumAll").replace(
                        "androidstadium/queryStadiumAll",
                        "androidrunstep/queryRuningAll");
            }
            String userid = PreferencesUtils.getString(mQttMainActivity,
                    "resourceId");
            String mobilephone = PreferencesUtils.getString(mQttMainActivity,
                    "mobilePhone");
            // Both values are read fresh from preferences rather than taken from mUserId.
            param.put("userid", userid);
            param.put("mobilephone", mobilephone);
            HttpHelper.getInstances(mQttMainActivity).send(queryRuningAll,
                    param, CellComAjaxHttp.HttpWayMode.POST,
                    new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

                        @Override
                        public void onFailure(Throwable error,
                                              String strMsg) {
                            // A failure leaves the displayed figures and mRunData unchanged.
                            super.onFailure(error, strMsg);
                        }

                        @Override
                        public void onSuccess(CellComAjaxResult t) {
                            RunData[] CityMapInfos = t.read(RunData[].class,
                                    CellComAjaxResult.ParseType.GSON);
                            // Only the first element is used; an empty or unparsable array keeps
                            // the previous mRunData and display.
                            if (CityMapInfos != null && CityMapInfos.length > 0) {
                                mRunData = Arrays.asList(CityMapInfos).get(0);
                                upView(mRunData);
                            }
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 功能描述:今天活动查询
     */
    private void queryActivity() {
        try {
            CellComAjaxParams param = new CellComAjaxParams();
            String queryActivityUrl = PreferencesUtils.getString(
                    mQttMainActivity, "queryRunActivity");
            if (TextUtils.isEmpty(queryActivityUrl)) {
                queryActivityUrl = PreferencesUtils.getString(mQttMainActivity,
                        "queryStadiumAll").replace(
                        "androidstadium/queryStadiumAll",
                        "androidrunstep/queryRunActivity");
            }
            // Sends "N" for isFalg, while the activity list screen sends "Y" to the same endpoint.
            param.put("isFalg", "N");
            param.put("cityActivity", "440100");
            HttpHelper.getInstances(mQttMainActivity).send(queryActivityUrl,
                    param, CellComAjaxHttp.HttpWayMode.POST,
                    new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

                        @Override
                        public void onFailure(Throwable error,
                                              String strMsg) {
                            super.onFailure(error, strMsg);
                        }

                        @Override
                        public void onSuccess(CellComAjaxResult t) {
                            // Only two outcomes set text: an empty body gives the run-is-fine
                            // message, and a non-empty parsed array gives the warning. An empty
                            // parsed array leaves the text as it was.
                            if (t == null || TextUtils.isEmpty(t.getResult())) {
                                mRunActivity.setText("今天可到体育中心畅快跑步");
                            } else {
                                RunActivitys[] activitys = t.read(
                                        RunActivitys[].class, CellComAjaxResult.ParseType.GSON);
                                if (activitys != null && activitys.length > 0) {
                                    mRunActivity.setText("今天体育中心有活动，不宜到场跑步");
                                }
                            }
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void upView(RunData mRunData2) {
        // mNumber selects which distance fills the total line; both values go through changeto2.
        if (mNumber == 0) {
            mTotalkm.setText(ChangeToString.changeto2(mRunData2
                    .getAllDistance()));
        } else {
            mTotalkm.setText(ChangeToString.changeto2(mRunData2.getTyDistance()));
        }
        if (!TextUtils.isEmpty(mRunData2.getMaxMatch())) {
            // The cast applies before % and /, so the value is truncated to whole seconds first:
            // "385.7" gives 385, left 6 and right 25, shown as 06'25''. A non-numeric string
            // throws NumberFormatException out of upView.
            float max_match = Float.parseFloat(mRunData2.getMaxMatch());
            int right = (int) max_match % 60;
            int left = (int) max_match / 60;
            String leftTime = "";
            // Minutes get one leading zero below 10; 100 minutes or more prints three digits.
            if (left <= 9) {
                leftTime = "0" + left;
            } else {
                leftTime = left + "";
            }

            String rightTime = "";
            // Seconds below 10 get a leading zero: 362 gives 06'02''.
            if (right <= 9) {
                rightTime = leftTime + "'0" + right + "''";
            } else {
                rightTime = leftTime + "'" + right + "''";
            }
            mMaxMatch.setText(rightTime);
        }

        if (!TextUtils.isEmpty(mRunData2.getMaxTime())) {
            // Fractional seconds are truncated before formatting, e.g. "3725.9" is passed as 3725.
            String max_time = TimeUtils.secToTime((int) Float
                    .parseFloat(mRunData2.getMaxTime()));
            mMaxTime.setText(max_time);
        }
        // Each best-value field is written only when non-empty, so an empty field keeps its
        // previous text.
        if (!TextUtils.isEmpty(mRunData2.getMaxDistance())) {
            mMaxDistance.setText(ChangeToString.changeto2(mRunData2
                    .getMaxDistance()));
        }
        if (!TextUtils.isEmpty(mRunData2.getMaxSpeed())) {
            mMaxSpeed.setText(ChangeToString.changeto2(mRunData2.getMaxSpeed()));
        }
    }

    // 功能描述:根据登录状态刷新跑步数据
    public void updataRunFragment() {
        // When a resourceId is stored the figures are reloaded; when it is empty they are reset.
        mUserId = PreferencesUtils.getString(mQttMainActivity, "resourceId");
        if (!TextUtils.isEmpty(mUserId)) {
            queryRuningAll();
        } else {
            // 清空数据
            clearData();
        }
    }

    private void clearData() {
        // The placeholders follow the formats upView writes. Nulling mRunData stops a later popup
        // choice from redrawing the old record; mNumber and the total label are left unchanged.
        mTotalkm.setText("0.00");
        mMaxDistance.setText("0.00");
        mMaxTime.setText("00:00:00");
        mMaxSpeed.setText("0.00");
        mMaxMatch.setText("00'00''");
        mRunData = null;
    }
}
