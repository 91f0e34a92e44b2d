/*
 * Shows the daily check-in screen, the user's points and an exchange list hosted in JfxtFragment.
 * On creation it fetches the point balance (loadData) and the per-day check-in history
 * (getSignDate). Tapping the check-in button disables it and calls saveSignDate. On "success" that
 * method reloads both, then broadcasts after one second so the main activity can refresh.
 * onItemClick logs the coupon type and opens the detail page with the current score; a result of
 * RESULT_CODE reloads the points. Each endpoint URL comes from preferences, falling back to a
 * rewrite of the saved queryStadiumAll URL.
 */
package qtt.cellcom.com.cn.activity.grzx.set;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import qtt.cellcom.com.cn.activity.WebViewActivity;
import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.activity.grzx.integral.JfxtFragment;
import qtt.cellcom.com.cn.activity.grzx.integral.ScoreMallDetailActivity;
import qtt.cellcom.com.cn.adapter.SignAdapter;
import qtt.cellcom.com.cn.bean.ScoreMallDean;
import qtt.cellcom.com.cn.bean.SignData;
import qtt.cellcom.com.cn.bean.SignPerDayData;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.NetUtils;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.Horizontal.HorizontalListView;

/**
 * 打卡领积分
 */

public class SignActivity extends FragmentActivityBase {

    private Header header;
    private TextView jftv;
    private TextView mSign;//签到
    private TextView mSignNumber;//连续签到天数
    private TextView mScroe;//获取积分
    private TextView mGetScore;
    private HorizontalListView hListView;
    private List<ScoreMallDean.ScoreMallDeanData> listItems;
    private SignAdapter mSignAdapter;
    /**
     * The adapter holds this same list instance. getSignDate clears and refills it in place, then
     * calls notifyDataSetChanged.
     */
    private ArrayList<SignPerDayData> mSignPerDayDataList;
    /**
     * The balance as the server sent it. It is null until loadData succeeds and is passed on to
     * the detail page.
     */
    private String score;
    private String mLocationCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before InitView, which uses it to choose the title and to build JfxtFragment.
        mLocationCity = PreferencesUtils.getLocationCity(this);
        setContentView(R.layout.grzx_set_sign_header_activity);
        InitView();
        InitData();
        InitListener();
    }

    private void InitView() {
        header = (Header) findViewById(R.id.header);
        // The default title is replaced only for the two exact city strings; any other value keeps
        // the default.
        header.setTitle("积分兑换");
        if ("广州市".equals(mLocationCity)) {
            header.setTitle("广州积分兑换");
        }
        if ("佛山市".equals(mLocationCity)) {
            header.setTitle("佛山积分兑换");
        }
        FragmentManager fm = getSupportFragmentManager();
        Fragment jfxtFragment = new JfxtFragment(mLocationCity);
        // After a recreation the restored fragment already occupies jf_fl, and this check keeps a
        // second one from being added.
        if (fm.findFragmentById(R.id.jf_fl) == null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.jf_fl, jfxtFragment);
            ft.commit();
        }
        jftv = (TextView) findViewById(R.id.jf_tv);
        mSign = (TextView) findViewById(R.id.sign_tv);
        hListView = (HorizontalListView) findViewById(R.id.horizon_listview);
        mSignNumber = (TextView) findViewById(R.id.sign_number_tv);
        mScroe = (TextView) findViewById(R.id.scroe_tv);
        mGetScore = (TextView) findViewById(R.id.get_score_tv);
    }

    private void InitData() {
        MyUtil.statusBarTheme(this, true, "#01b8fc");
        // The list and adapter must exist before getSignDate, whose callback fills them.
        mSignPerDayDataList = new ArrayList<>();
        mSignAdapter = new SignAdapter(this, mSignPerDayDataList);
        hListView.setAdapter(mSignAdapter);
        getSignDate();
        // InitData runs after InitView, so this call replaces any city-specific title set there.
        header.setTitle("打卡得积分");
        listItems = new ArrayList<>();
        loadData();
    }

    private void InitListener() {
        header.setRightImageViewRes(R.drawable.circle_question_questionmark, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // "sign_rule" is passed as the URL extra, and WebViewActivity interprets it.
                intent.putExtra("URL", "sign_rule");
                intent.setClass(SignActivity.this, WebViewActivity.class);
                startActivity(intent);
            }
        });
        mSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(SignActivity.this, "signUp_points");
                // The button is disabled before the request so repeated taps cannot send duplicate
                // check-ins. saveSignDate re-enables it only on failure.
                mSign.setEnabled(false);
                mSign.setClickable(false);
                saveSignDate();
            }
        });
        header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadData() {
        String url = PreferencesUtils.getString(this, "userAll");
        // When no "userAll" URL is saved, the saved queryStadiumAll URL is reused with its path
        // swapped. For example, ".../androidstadium/queryStadiumAll" becomes
        // ".../androidaccount/userAll".
        if (TextUtils.isEmpty(url)) {
            url = PreferencesUtils.getString(this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidaccount/userAll");
        }
        final String mobilephone = PreferencesUtils.getString(this, "mobilePhone");
        String pwd = PreferencesUtils.getString(this, "password2");
		/*......post请求......*/
        CellComAjaxParams params = new CellComAjaxParams();
        // A failure here is only printed, and the request is sent anyway.
        try {
            params.put("loginId", mobilephone);
            params.put("password", pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpHelper.getInstances(this).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult response) {
                try {
                    // Results that are empty, "-1" or "-100" are ignored, and the point views keep
                    // their layout visibility.
                    if (!TextUtils.isEmpty(response.getResult()) && !"-1".equals(response.getResult()) && !"-100".equals(response.getResult())) {
                        jftv.setVisibility(View.VISIBLE);
                        JSONArray json = new JSONArray(response.getResult());
                        // Only the first element of the array is read. An empty array throws, and
                        // the catch below swallows the exception.
                        JSONObject obj = json.getJSONObject(0);
                        score = obj.getString("score");
                        jftv.setText("积分：" + score + "分");
                        mGetScore.setVisibility(View.VISIBLE);
                        mGetScore.setText("您获得" + score + "分，可兑换下列物品");
                        // The full raw result is handed on so the stored login info is refreshed
                        // along with the score.
                        CommonBusiness.parserLoginInfo(SignActivity.this, response.getResult());
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });

    }

    /**
     * 查询签到信息
     */
    private void getSignDate() {
        String url = PreferencesUtils.getString(this, "getSignDate");
        if (TextUtils.isEmpty(url)) {
            // The same fallback as loadData applies, here rewriting the path to
            // androidsignscore/getSignDate.
            url = PreferencesUtils.getString(this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidsignscore/getSignDate");
        }
        String phoneNumber = PreferencesUtils.getString(this, "mobilePhone");//根据手机号码查询
        String resourceId = PreferencesUtils.getString(this, "resourceId");
        CellComAjaxParams ajaxParams = new CellComAjaxParams();
        ajaxParams.put("userId", resourceId);
        ajaxParams.put("mobilephone", phoneNumber);
        HttpHelper.getInstances(this).send(url, ajaxParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult response) {
                try {
                    if (TextUtils.isEmpty(response.getResult())) {
                        ToastUtils.show(SignActivity.this, "网络延迟，请稍后再试");
                    } else {
                        // Parsed with GSON into an array; only the first element drives the views.
                        SignData[] signData = response.read(SignData[].class, CellComAjaxResult.ParseType.GSON);
                        if (signData != null && signData.length > 0) {
                            mSign.setVisibility(View.VISIBLE);
                            mSignNumber.setVisibility(View.VISIBLE);
                            mScroe.setVisibility(View.VISIBLE);
                            mSignPerDayDataList.clear();
                            mSignPerDayDataList.addAll(signData[0].getList());
                            mSignAdapter.notifyDataSetChanged();
                            // A case-insensitive "Y" means today's check-in is already done, so
                            // the button is locked and shown with the signed background.
                            if ("Y".equalsIgnoreCase(signData[0].getNowDaySign())) {
                                mSign.setEnabled(false);
                                mSign.setClickable(false);
                                mSign.setBackground(getResources().getDrawable(R.drawable.sign_btn));
                            }
                            mSignNumber.setText("已连续打卡" + signData[0].getContinuDays() + "天");
                            // The day's score is wrapped in a red font tag and rendered as HTML,
                            // followed by a line break and a second line.
                            mScroe.setText(Html.fromHtml("今日打卡得<font color=\"#FF2222\">" + getTodayScroes(signData[0].getList()) + "</font>分" + "<br>" + "连续打卡有更多惊喜"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // The same request is sent again at once, for as long as the device is connected
                // and no day data has been loaded.
                if(NetUtils.isConnected(SignActivity.this)&&mSignPerDayDataList.size()==0){
                   getSignDate();
                }
            }
        });
    }

    /**
     * 存储签到信息接口
     */
    private void saveSignDate() {
        String url = PreferencesUtils.getString(this, "saveSignDate");
        if (TextUtils.isEmpty(url)) {
            url = PreferencesUtils.getString(this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidsignscore/saveSignDate");
        }
        String mobilePhone = PreferencesUtils.getString(this, "mobilePhone");//根据手机号码查询
        String resourceId = PreferencesUtils.getString(this, "resourceId");
        CellComAjaxParams ajaxParams = new CellComAjaxParams();
        ajaxParams.put("userId", resourceId);
        ajaxParams.put("mobilephone", mobilePhone);
        HttpHelper.getInstances(this).send(url, ajaxParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog is closed in both the success and failure branches below.
                ShowProgressDialog(R.string.hsc_progress);
            }

            @Override
            public void onSuccess(CellComAjaxResult response) {
                try {
                    // Only the exact string "success" counts. On success the button stays
                    // disabled, and points and history are fetched again.
                    if ("success".equals(response.getResult())) {
                        mSign.setBackground(getResources().getDrawable(R.drawable.sign_btn));
                        DismissProgressDialog();
                        loadData();
                        getSignDate();
                        // After 1000 ms, a broadcast with this action and the "data" extra asks
                        // the main activity to refresh its personal page.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                intent.putExtra("data", "is_updata_PersonFragment");
                                intent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
                                SignActivity.this.sendBroadcast(intent);
                            }
                        }, 1000);
                    } else {
                        // Any other reply counts as a failed check-in, and the button is
                        // re-enabled so the user can retry.
                        ToastUtils.show(SignActivity.this, "打卡失败");
                        DismissProgressDialog();
                        mSign.setEnabled(true);
                        mSign.setClickable(true);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // Network failures also unlock the button, so the check-in can be tried again.
                mSign.setEnabled(true);
                mSign.setClickable(true);
                DismissProgressDialog();
            }
        });
    }

    /**
     * 得到今日积分
     *
     * @param score
     */
    public String getTodayScroes(List<SignPerDayData> score) {
        // A null list gives "", which makes the red score in the HTML text empty.
        if (score == null) {
            return "";
        }
        String todyScore = "";
        // Each entry is compared by TimeUtils.getTimePoor2 on its nowDay and days. Entries where
        // the result is 0 set todyScore, and a later match overwrites an earlier one. For example,
        // if only the third entry has a difference of 0, its signScore is returned; with no match
        // the result is "".
        for (int i = 0; i < score.size(); i++) {
            String time = score.get(i).getDays();
            Double poor_tome = TimeUtils.getTimePoor2(score.get(i).getNowDay(), time);
            if (poor_tome == 0) {
                todyScore = score.get(i).getSignScore();
            }
        }
        return todyScore;
    }

    /**
     * Coupon type ids as the server sends them; onItemClick maps them to analytics labels.
     */
    private static final String SEVENTY_PERCENT_COUPONS = "5aee4b1a86e04c70b61253ce9d7e0a75";//七折券
    private static final String FREE_COUPONS = "8861ddda0af54587bf317da1a60060dd";//免费券
    private static final String FIXED_COUPON = "daee4b1a86e04c70b61253ce9de9d060";//固定费额优惠券
    /**
     * The request code for the detail page. That page must return RESULT_CODE for the point
     * balance to be reloaded.
     */
    private static final int REQUEST_CODE = 3;
    private static final int RESULT_CODE = 4;

    public void onItemClick(ScoreMallDean.ScoreMallDeanData bean) {
        //友盟统计兑换劵类型点击量
        HashMap<String, String> map = new HashMap<>();
        String typeId = bean.getType();
        String money = bean.getMoney();
        if (SEVENTY_PERCENT_COUPONS.equals(typeId)) {
            map.put("Kind", "七折券");
        } else if (FREE_COUPONS.equals(typeId)) {
            map.put("Kind", "免费券");
        } else if (FIXED_COUPON.equals(typeId)) {
            // The fixed-amount label is built from the item's money; for example, money "10" gives
            // "10元券". Types not listed here send the event with an empty map.
            map.put("Kind", money + "元券");
        }
        MobclickAgent.onEvent(this, "get_coupon", map);

        //启动详情页面
        Intent intent = new Intent(this, ScoreMallDetailActivity.class);
        intent.putExtra("value", bean);
        // This can be null if loadData has not succeeded yet.
        intent.putExtra("score", score);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the detail page's RESULT_CODE reloads the points. super is still called for every
        // result.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            loadData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
