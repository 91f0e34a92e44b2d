/*
 * Shows a physical test report in a second layout. It fetches the report named by the "reportId"
 * intent extra, parses the response with GSON and maps it into three coloured score rings, a test
 * date and a list of items. Only the code "0" counts as success; any other code, and any exception
 * while parsing or filling the views, shows the empty-data layout instead. Each ring animates from
 * 0 to its proportion over ANIMATOR_DURATION ms through setData, and onResume scrolls the page
 * back to the top each time the activity returns to the foreground.
 */
package qtt.cellcom.com.cn.activity.grzx.physicaltest;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.adapter.ReportDetailAdapter2;
import qtt.cellcom.com.cn.bean.ReportScoreBaseBean;
import qtt.cellcom.com.cn.bean.ReportScoreDataBean;
import qtt.cellcom.com.cn.bean.ReportScoreList;
import qtt.cellcom.com.cn.net.FlowConsts;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.NetUtils;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.BounceScrollView;
import qtt.cellcom.com.cn.widget.CirclePercentView;
import qtt.cellcom.com.cn.widget.MyListView;

/**
 * 体检报告详情2
 *
 */

public class ReportDetailActivity2 extends FragmentActivityBase {
    /**
     * Length of the ring animation in milliseconds, used by setData.
     */
    public static final int ANIMATOR_DURATION = 1000;
    private BounceScrollView bouncescrollview;
    private LinearLayout nodatall; //空数据提示
    private LinearLayout networkll; //联网异常布局
    private Button networkbtn;
    private ImageView backIv;
    private CirclePercentView habitusScoreCpv;
    private TextView habitusScoreTv;
    private CirclePercentView scoreCpv;
    private TextView scoreTv;
    private CirclePercentView evaluateScoreCpv;
    private TextView evaluateScoreTv;
    private TextView dateTv;
    private MyListView listview;
    /**
     * Set by every parsed response, successful or not; onFailure checks it so the offline layout
     * does not cover a report that was already fetched.
     */
    private ReportScoreBaseBean reportScoreBaseBean;
    /**
     * Outer list shared with ReportDetailAdapter2; initReport only appends to it, so the adapter
     * keeps the same reference.
     */
    private List<List<ReportScoreList>> reportDetailList;
    private ReportDetailAdapter2 reportDetailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_detail2);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        backIv = findViewById(R.id.back_iv);
        habitusScoreCpv = findViewById(R.id.habitus_score_cpv);
        habitusScoreTv = findViewById(R.id.habitus_score_tv);
        scoreCpv = findViewById(R.id.score_cpv);
        scoreTv = findViewById(R.id.score_tv);
        evaluateScoreCpv = findViewById(R.id.evaluate_score_cpv);
        evaluateScoreTv = findViewById(R.id.evaluate_score_tv);
        dateTv = findViewById(R.id.date_tv);
        listview = findViewById(R.id.listview);
        bouncescrollview = findViewById(R.id.bouncescrollview);
        nodatall = findViewById(R.id.nodatell);
        networkll = findViewById(R.id.networkll);
        networkbtn = findViewById(R.id.networkbtn);
    }

    private void initData() {
        MyUtil.statusBarTheme(this, true, "#01b8fc");
        reportDetailList = new ArrayList<>();
        reportDetailAdapter = new ReportDetailAdapter2(this, reportDetailList);
        listview.setAdapter(reportDetailAdapter);
        // When offline at start, nothing is requested and only the retry layout is shown.
        if (NetUtils.isConnected(this)) {
            String bookingId = getIntent().getStringExtra("reportId");
            getReportDetail(bookingId);
        } else {
            networkll.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {
        networkbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String bookingId = getIntent().getStringExtra("reportId");
                getReportDetail(bookingId);
            }
        });

        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 获取详情
     */
    private void getReportDetail(String bookingId) {
        CellComAjaxParams params = new CellComAjaxParams();
        String url = FlowConsts.REPORT_SCORE;
        String city = PreferencesUtils.getString(ReportDetailActivity2.this, "locationcity");
        // If the cached location city contains 广州, the base URL is switched to the Guangzhou
        // physical-test host.
        if (city.contains("广州")) {
            url = url.replace(FlowConsts.PHYSICAL_IP, FlowConsts.GZ_PHYSICAL_IP);
        }
        // GET request to url/bookingId; the params object is sent empty.
        HttpHelper.getInstances(this).send(url + "/" + bookingId, params, "application/x-www-form-urlencoded", CellComAjaxHttp.HttpWayMode.GET, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult reslut) {
                try {
                    networkll.setVisibility(View.GONE);
                    // GSON maps the body onto ReportScoreBaseBean; a body that cannot be parsed
                    // throws into the catch below.
                    reportScoreBaseBean = reslut.read(ReportScoreBaseBean.class, CellComAjaxResult.ParseType.GSON);
                    // The code is compared as the string "0"; any other code hides the report and
                    // shows the empty-data hint, with no toast.
                    if ("0".equals(reportScoreBaseBean.getCode())) {
                        nodatall.setVisibility(View.GONE);
                        bouncescrollview.setVisibility(View.VISIBLE);
                        initReport(reportScoreBaseBean);
                    } else {
                        nodatall.setVisibility(View.VISIBLE);
                        // INVISIBLE hides the report but keeps its space in the layout.
                        bouncescrollview.setVisibility(View.INVISIBLE);
                    }
                    // Reached only when parsing and initReport finish; any exception above skips
                    // it, and the catch dismisses the dialog and shows the empty-data hint.
                    DismissProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    DismissProgressDialog();
                    // Parse and display errors both end in the empty-data state; the exception is
                    // only printed as a stack trace.
                    nodatall.setVisibility(View.VISIBLE);
                    bouncescrollview.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void onStart() {
                super.onStart();
                ShowProgressDialog(R.string.hsc_progress);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                DismissProgressDialog();
                if (!NetUtils.isConnected(ReportDetailActivity2.this)) {
                    // The offline layout appears only when the device is offline and nothing has
                    // been parsed yet; the toast with the failure message is shown in every case.
                    if (reportScoreBaseBean == null) {
                        networkll.setVisibility(View.VISIBLE);
                    }
                }
                ToastUtils.centerShow(ReportDetailActivity2.this, strMsg);
            }
        });
    }

    /**
     * 设置显示
     *
     * @param reportScoreBaseBean
     */
    private void initReport(ReportScoreBaseBean reportScoreBaseBean) {
        //测试日期
        dateTv.setText(reportScoreBaseBean.getTestTime());
        //身心习惯得分
        ReportScoreDataBean totalItemEvaluationScore = reportScoreBaseBean.getTotalItemEvaluationScore();
        if (totalItemEvaluationScore != null) {
            // Color.parseColor throws on a missing or malformed color string, which stops
            // initReport and lands in onSuccess's catch, so the empty-data hint is shown.
            habitusScoreCpv.setProgressColor(Color.parseColor(totalItemEvaluationScore.getColor()));
            // A null proportion animates the ring to 0, and a non-numeric one throws the same way
            // a bad color does. Since total is 100, a proportion of "72.5" animates the ring to
            // 72.5.
            setData(habitusScoreCpv, 100, totalItemEvaluationScore.getProportion() != null ? Float.parseFloat(totalItemEvaluationScore.getProportion()) : 0);
            habitusScoreTv.setText(totalItemEvaluationScore.getResult());
        }

        //体测基本得分
        ReportScoreDataBean totalItemScore = reportScoreBaseBean.getTotalItemScore();
        if (totalItemScore != null) {
            scoreCpv.setProgressColor(Color.parseColor(totalItemScore.getColor()));
            setData(scoreCpv, 100, totalItemScore.getProportion() != null ? Float.parseFloat(totalItemScore.getProportion()) : 0);
            scoreTv.setText(totalItemScore.getResult());
        }

        //体测自评分
        ReportScoreDataBean totalItemScoreEvaluate = reportScoreBaseBean.getTotalItemScoreEvaluate();
        if (totalItemScoreEvaluate != null) {
            evaluateScoreCpv.setProgressColor(Color.parseColor(totalItemScoreEvaluate.getColor()));
            setData(evaluateScoreCpv, 100, totalItemScoreEvaluate.getProportion() != null ? Float.parseFloat(totalItemScoreEvaluate.getProportion()) : 0);
            evaluateScoreTv.setText(totalItemScoreEvaluate.getResult());
        }

        // addAll throws on a null list from the bean, and the adapter sees the appended items only
        // after the notify that follows.
        reportDetailList.addAll(reportScoreBaseBean.getList());
        reportDetailAdapter.notifyDataSetChanged();
    }

    /**
     * Runs on every return to the foreground, so the page always scrolls smoothly back to the top.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //回到顶部
        bouncescrollview.smoothScrollTo(0, 0);
    }

    private void setData(CirclePercentView circlePercentView, int total, float count) {
        // The animator drives the view's "percentage" property by calling its matching setter on
        // each frame. The end value is count taken as a percentage of total, so count 30 with
        // total 100 ends at 30.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(circlePercentView, "percentage", 0, 100 * count / total);
        objectAnimator.setDuration(ANIMATOR_DURATION);
        objectAnimator.start();
    }
}
