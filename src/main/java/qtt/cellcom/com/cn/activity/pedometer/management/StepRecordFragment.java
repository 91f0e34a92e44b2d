/*
 * Shows the user's step record: today's step count, a chart of this month's daily steps, and
 * all-time total, average and best-day figures. onCreateView binds the views, then initData shows
 * today's locally stored count and draws a zero-filled placeholder chart. It then sends two POST
 * requests, whose callbacks redraw the chart through initStepData and fill the totals through
 * initMaxStepData. initStepData clears and rebuilds the shared xValue, yValue and value
 * collections on every call. The host must be a SportRecordActivity, because it is the context for
 * every database, preference and network call.
 */
package qtt.cellcom.com.cn.activity.pedometer.management;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.activity.pedometer.step.utils.DbUtils;
import qtt.cellcom.com.cn.bean.MaxStepRecord;
import qtt.cellcom.com.cn.bean.RecordStep;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.ChartView2;

/**
 * 记步界面
 */
public class StepRecordFragment extends FragmentBase {
    private TextView mTotal_step_tv;
    private ChartView2 mChartview;
    private TextView mTotal_step2_tv;
    private TextView mAverage_step_tv;
    private TextView mMaximum_tv;
    private TextView mDate_tv;
    /**
     * Set by the cast in onAttach, so attaching this fragment to any other activity throws
     * ClassCastException before any view is built.
     */
    private SportRecordActivity mSportRecordActivity;
    /**
     * Chart data kept together: xValue holds "MM.dd" labels in list order, value maps each label
     * to its step count, and yValue holds the four axis ticks.
     */
    private List<String> xValue = new ArrayList<>();//x轴
    private List<Integer> yValue = new ArrayList<>();//y轴
    private Map<String, Integer> value = new HashMap<>();//x轴的值

    /**
     * Today's count from the local database; initStepData compares it with the server's figure for
     * today and shows the larger.
     */
    private int steps = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mSportRecordActivity = (SportRecordActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pedometer_step_record_fragment, null);
        initView(view);
        initData();
        return view;
    }

    public void initView(View view) {
        mTotal_step_tv = (TextView) view.findViewById(R.id.total_step_tv);
        mChartview = (ChartView2) view.findViewById(R.id.chartview);
        mTotal_step2_tv = (TextView) view.findViewById(R.id.total_step2_tv);
        mAverage_step_tv = (TextView) view.findViewById(R.id.average_step_tv);
        mMaximum_tv = (TextView) view.findViewById(R.id.maximum_tv);
        mDate_tv = (TextView) view.findViewById(R.id.date_tv);
    }

    public void initData() {
        steps = DbUtils.getTodayData(mSportRecordActivity);
        //获取跑步步数
        mTotal_step_tv.setText(steps + "");
        // Draws a chart of zeros for day 1 through today so the chart is filled while the monthly
        // request is still pending.
        initStepData(null);

        //获取跑步步数
        queryRunStepMonth();

        //获取最大步数
        queryRunStepAll();
    }

    /**
     * 设置最大步数
     */
    public void initMaxStepData(MaxStepRecord maxStepRecord) {
        mTotal_step2_tv.setText(maxStepRecord.getAllSteps() + "步");
        mMaximum_tv.setText(maxStepRecord.getMaxSteps() + "步");
        mAverage_step_tv.setText(maxStepRecord.getPstep() + "步");
        String stepDay = maxStepRecord.getStepDay();
        if (!TextUtils.isEmpty(stepDay)) {
            // A "yyyy-MM-dd" day becomes yyyy年MM月dd日; a value with fewer than three dash-separated
            // parts is shown unchanged.
            String[] split = stepDay.split("-");
            if (split != null && split.length >= 3) {
                stepDay = split[0] + "年" + split[1] + "月" + split[2] + "日";
            }
        }
        mDate_tv.setText(stepDay);
    }

    /**
     * 获取跑步步数
     */
    private void queryRunStepMonth() {
        try {
            CellComAjaxParams params = new CellComAjaxParams();
            // A URL stored under this key wins; otherwise it is derived from the stored
            // queryStadiumAll URL by swapping the path. Any exception while building or sending
            // the request is caught below and only logged, leaving the placeholder chart.
            String url = PreferencesUtils.getString(mSportRecordActivity, "queryRunStepMonth");
            if (TextUtils.isEmpty(url)) {
                url = PreferencesUtils.getString(mSportRecordActivity, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidrunstep/queryRunStepMonth");
            }
            String resourceId = PreferencesUtils.getString(mSportRecordActivity, "resourceId");
            String mobilePhone = PreferencesUtils.getString(mSportRecordActivity, "mobilePhone");
            params.put("userid", resourceId);
            params.put("mobilephone", mobilePhone);
            params.put("month", TimeUtils.getCurrentTimeInString(TimeUtils.DATE_FORMAT_DATE));
            HttpHelper.getInstances(mSportRecordActivity).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                @Override
                public void onSuccess(CellComAjaxResult result) {
                    // Only the first parsed element is used; a null or empty array leaves the
                    // chart as it was, while a non-"success" code resets it to zeros and toasts
                    // the server's message.
                    RecordStep[] runSteps = result.read(RecordStep[].class, CellComAjaxResult.ParseType.GSON);
                    if (runSteps != null && runSteps.length > 0) {
                        if ("success".equals(runSteps[0].getReturnCode())) {
                            initStepData(runSteps[0]);
                        } else {
                            initStepData(null);
                            ToastUtils.show(mSportRecordActivity, runSteps[0].getInfo());
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t, String strMsg) {
                    // A failed request redraws the zero-filled placeholder, so a stale chart is
                    // not left showing.
                    super.onFailure(t, strMsg);
                    initStepData(null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取最大步数
     */
    private void queryRunStepAll() {
        try {
            CellComAjaxParams params = new CellComAjaxParams();
            String url = PreferencesUtils.getString(mSportRecordActivity, "queryRunStepAll");
            if (TextUtils.isEmpty(url)) {
                url = PreferencesUtils.getString(mSportRecordActivity, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidrunstep/queryRunStepAll");
            }
            String resourceId = PreferencesUtils.getString(mSportRecordActivity, "resourceId");
            String mobilePhone = PreferencesUtils.getString(mSportRecordActivity, "mobilePhone");
            params.put("userid", resourceId);
            params.put("mobilephone", mobilePhone);
            HttpHelper.getInstances(mSportRecordActivity).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                @Override
                public void onSuccess(CellComAjaxResult result) {
                    // No failure handler is given here, so on a failed request the total, average
                    // and best-day labels keep their layout text.
                    MaxStepRecord[] stepRecords = result.read(MaxStepRecord[].class, CellComAjaxResult.ParseType.GSON);
                    if (stepRecords != null && stepRecords.length > 0) {
                        initMaxStepData(stepRecords[0]);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds chart data from the server's month list, or, when the record is null or its list is
     * empty, from zero-valued days 1 through today, then passes it to the chart.
     */
    public void initStepData(RecordStep runSteps) {
        //获取当前系统时间天
        int day = DbUtils.getDay();
        //获取当前系统时间月份
        int month = DbUtils.getMonth();
        StepRecordFragment.this.xValue.clear();
        StepRecordFragment.this.yValue.clear();
        StepRecordFragment.this.value.clear();
        // Starts at "0", is seeded with the first entry's count and rises to the largest count in
        // the list; it sets the y-axis scale.
        String maxNum = "0";
        if (runSteps != null && runSteps.getList().size() > 0) {
            List<RecordStep.StepBean> list = runSteps.getList();
            if (!TextUtils.isEmpty(list.get(0).getNum())) {
                maxNum = list.get(0).getNum();
            }
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // The last list entry is treated as today when its day string matches today's
                // yyyy-MM-dd. The headline then shows the larger of the local and server counts,
                // e.g. local 800 against server 650 shows 800. Any parse error is swallowed and
                // the local count stays.
                String todayTime = runSteps.getList().get(runSteps.getList().size() - 1).getDays();
                String format = dateFormat.format(new Date());
                if (format.equals(todayTime)) {
                    String num = runSteps.getList().get(runSteps.getList().size() - 1).getNum();
                    if (steps > Integer.parseInt(num)) {
                        mTotal_step_tv.setText(steps + "");
                    } else {
                        mTotal_step_tv.setText(num);
                    }
                }
            } catch (Exception e) {
            }
            for (int i = 0; i < list.size(); i++) {
                // Days with an empty or zero count get no label, so the chart only shows days with
                // steps; "yyyy-MM-dd" becomes the label "MM.dd".
                if (!TextUtils.isEmpty(list.get(i).getNum()) && Integer.parseInt(list.get(i).getNum()) != 0) {
                    String[] split = list.get(i).getDays().split("-");
                    StepRecordFragment.this.xValue.add(split[1] + "." + split[2]);
                    StepRecordFragment.this.value.put(split[1] + "." + split[2], Integer.parseInt(list.get(i).getNum()));
                }
                if (!TextUtils.isEmpty(list.get(i).getNum()) && Integer.parseInt(maxNum) < Integer.parseInt(list.get(i).getNum())) {
                    maxNum = list.get(i).getNum();
                }
            }
        }
        // Four evenly spaced ticks at multiples of (max + 100): a maximum of 5000 gives 0, 5100,
        // 10200 and 15300, so the top tick sits above the highest point.
        for (int i = 0; i < 4; i++) {
            StepRecordFragment.this.yValue.add((Integer.parseInt(maxNum) + 100) * i);
        }
        //如果集合为0，补齐日期数据
        if (StepRecordFragment.this.xValue.size() == 0) {
            // Reached when no day has steps. The month is padded to two digits and one zero-valued
            // label is added per day up to today, so in month 3 on day 7 the labels run "03.01" to
            // "03.07".
            String monthday = month + "";
            if (month < 10) {
                monthday = "0" + month;
            }
            for (int i = 1; i <= day; i++) {
                if (i < 10) {
                    StepRecordFragment.this.xValue.add(monthday + ".0" + i);
                    StepRecordFragment.this.value.put(monthday + ".0" + i, 0);
                } else {
                    StepRecordFragment.this.xValue.add(monthday + "." + i);
                    StepRecordFragment.this.value.put(monthday + "." + i, 0);
                }
            }
        }

        // The chart receives these same list and map instances, which the next call clears and
        // refills.
        mChartview.setValue(StepRecordFragment.this.value, StepRecordFragment.this.xValue, StepRecordFragment.this.yValue);
    }
}
