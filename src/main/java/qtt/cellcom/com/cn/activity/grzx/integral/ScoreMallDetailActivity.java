/*
 * Shows one score-mall coupon passed in through the launching intent and lets the user trade
 * points for it. The detail object and the user's current score are read from the intent extras,
 * and the views are filled from them. The exchange button logs an analytics event and compares the
 * score with the coupon's cost. If the score is enough, a confirmation dialog leads to a POST to
 * the exchange service. The reply then ends the screen, offers identity authentication or shows
 * the server's message.
 */
package qtt.cellcom.com.cn.activity.grzx.integral;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.grzx.authentication.AuthenticatedActivity;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.bean.ScoreMallDean;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;

/**
 * The fields are filled in a fixed order: initView binds the views, initData loads the coupon, and
 * the button listener relies on both.
 */
public class ScoreMallDetailActivity extends FragmentActivityBase {

    private Header header;
    private TextView jstv;
    private TextView tv_condition;
    private TextView dhlctv;
    private Button dhbtn;

    //是否7折优惠券 5aee4b1a86e04c70b61253ce9d7e0a75
    //免费券8861ddda0af54587bf317da1a60060dd
    private final static String FREE_COUPONS = "8861ddda0af54587bf317da1a60060dd";
    /**
     * Coupon type identifier used only to label the analytics event with the coupon's money
     * amount.
     */
    private final static String FIXED_COUPON = "daee4b1a86e04c70b61253ce9de9d060";

    private final static String SEVENTY_PERCENT_COUPONS = "5aee4b1a86e04c70b61253ce9d7e0a75";
    /**
     * Coupon detail taken from the "value" extra; every later step reads its cost, type, texts and
     * resource id from here.
     */
    private ScoreMallDean.ScoreMallDeanData mScoreMallDeanData;

    /**
     * Stays 0 if the "score" extra is missing or not numeric, so the button then shows the
     * not-enough-points tip unless the cost is 0 or less.
     */
    private float score = 0;
    /**
     * Points the coupon costs, parsed from the detail's cash_cost string.
     */
    private float cash ;
    /**
     * Never reassigned in this class, so the request always sends "1" and the shortage tip always
     * uses the coupon wording.
     */
    private int type = 1; // 1优惠券  2商品

    /**
     * Result code returned to the caller after a successful exchange.
     */
    private static final int RESULT_CODE = 4;//4为更新积分

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.grzx_hyjf_jfsc_detail_activity);
        // initView must run before initData and initListener, because both dereference the views
        // it binds.
        initView();
        initData();
        initListener();
    }


    private void initView() {
        header = (Header) findViewById(R.id.header);
        jstv = (TextView) findViewById(R.id.jstv);
        tv_condition = (TextView) findViewById(R.id.tv_condition);
        dhlctv = (TextView) findViewById(R.id.dhlctv);
        dhbtn = (Button) findViewById(R.id.dhbtn);
    }


    private void initData() {
        // 设置状态栏颜色
        MyUtil.statusBarTheme(this, true, "#01b8fc");
        header.setTitle("优惠券详情");
        header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mScoreMallDeanData = (ScoreMallDean.ScoreMallDeanData) getIntent().getSerializableExtra("value");
        try {
            // A parse failure is only printed, leaving score at its default.
            score = Float.parseFloat(getIntent().getStringExtra("score"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // cash_cost 为兑换所需积分
        cash = Float.parseFloat(mScoreMallDeanData.getCash_cost()) ;
        // Button text is built from the raw cost string, so a cost of "50" reads "50积分兑换".
        dhbtn.setText(String.format("%s积分兑换", mScoreMallDeanData.getCash_cost()));
        // Generic coupon text, such as money "10" with a coupon name giving "10元" followed by the
        // name; the free-coupon branch below overwrites both labels.
        jstv.setText(String.format("%s元%s", mScoreMallDeanData.getMoney(), mScoreMallDeanData.getQuanName()));
        tv_condition.setText(String.format("满%s元可用", mScoreMallDeanData.getFullMoney()));

        // A free coupon replaces the amount and the threshold with fixed texts.
        if (FREE_COUPONS.equals(mScoreMallDeanData.getType())) {
            jstv.setText("免费券");
            tv_condition.setText(String.format("最高可抵用100元"));
        }

        dhlctv.setText(mScoreMallDeanData.getMemo());
    }

    private void initListener() {
        dhbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                /** 友盟 **/
                Map<String, String> map = new HashMap<String, String>();

                // This local type is the coupon's type identifier and shadows the int field, which
                // is why the shortage tip below qualifies the field with the class name.
                String type = mScoreMallDeanData.getType();
                String money = mScoreMallDeanData.getMoney();
                // Only the three known identifiers set "Kind"; any other type sends the event with
                // an empty map.
                if (SEVENTY_PERCENT_COUPONS.equals(type)) {
                    map.put("Kind", "七折券");
                } else if (FREE_COUPONS.equals(type)) {
                    map.put("Kind", "免费券");
                } else if (FIXED_COUPON.equals(type)) {
                    map.put("Kind", money + "元券");
                }
                // The event is logged on every tap, before the score check and whether or not the
                // exchange goes ahead.
                MobclickAgent.onEvent(ScoreMallDetailActivity.this, "get_coupon_comfirm", map);
                // The check uses the score passed in at launch, so points spent elsewhere
                // meanwhile are not reflected until the server answers.
                if (score >= cash) {
                    SelStadiumTools.showAlertDialogTip(ScoreMallDetailActivity.this, "温馨提示",
                            "您是否确定使用" + mScoreMallDeanData.getCash_cost() + "积分兑换此优惠券", "取消", "确定", new View.OnClickListener() {//普通的弹框

                                @Override
                                public void onClick(View v) {
                                    // The shared dialog reference is cleared after dismissal so a
                                    // later dialog starts from null.
                                    if (SelStadiumTools.dialog != null) {
                                        SelStadiumTools.dialog.dismiss();
                                        SelStadiumTools.dialog = null;
                                    }
                                }
                            }, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // The dialog is closed before the request starts, so only the
                                    // progress dialog is left on screen.
                                    if (SelStadiumTools.dialog != null) {
                                        SelStadiumTools.dialog.dismiss();
                                        SelStadiumTools.dialog = null;
                                    }
                                    // 执行兑换
                                    exchangeScore();

                                }

                            });
                } else {//小于的情况
                    // A single-button tip; no request is sent on this path.
                    SelStadiumTools.showTipDislog(ScoreMallDetailActivity.this, "温馨提示", (ScoreMallDetailActivity.this.type==1?"您的积分不够兑换该优惠券":"您的积分不够兑换该商品"), "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (SelStadiumTools.dialog != null) {
                                SelStadiumTools.dialog.dismiss();
                                SelStadiumTools.dialog = null;
                            }
                        }
                    });
                }
            }
        });
    }

    private void exchangeScore() {
        // The user id is read from preferences at request time rather than from the intent.
        String resourceId = PreferencesUtils.getString(this, "resourceId");
        String url_convert = "https://sport-app.example/sportinterNew/androidactivity/exchangeScore.do";
        CellComAjaxParams ajaxParams = new CellComAjaxParams();
        ajaxParams.put("activityId", mScoreMallDeanData.getResourceid());
        // Sends the int field as text, so "1" for coupon exchanges.
        ajaxParams.put("type",String.valueOf(type));
        ajaxParams.put("userId", resourceId);
        // Each callback closes the progress dialog that onStart opened, so failure and success
        // both clear it.
        HttpHelper.getInstances(this).send(url_convert, ajaxParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onStart() {
                ShowProgressDialog(R.string.hsc_progress);
            }
            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                DismissProgressDialog();
            }
            @Override
            public void onSuccess(CellComAjaxResult t) {
                DismissProgressDialog();
                // An empty body is treated as a failed exchange.
                if (TextUtils.isEmpty(t.getResult())) {
                    ToastUtils.show(ScoreMallDetailActivity.this, "此次兑换失败");
                } else {
                    try {
                        // The body is expected to be a JSON array whose first element is a status
                        // code and second a message, e.g. ["100","兑换成功"].
                        JSONArray jsonArray = new JSONArray(t.getResult());
                        String code = jsonArray.getString(0);
                        String msg = jsonArray.getString(1);
                        // On success the message toast shows at once, while the delayed task sends
                        // a broadcast asking the main screen to refresh its personal page, returns
                        // RESULT_CODE with the original intent and closes this screen.
                        if ("100".equals(code)) {
                            // The 2000 ms delay gives the toast time to be read before the
                            // activity finishes.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent1 = new Intent();
                                    intent1.putExtra("data", "is_updata_PersonFragment");
                                    intent1.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
                                    sendBroadcast(intent1);
                                    setResult(RESULT_CODE, getIntent());
                                    finish();
                                }
                            }, 2000);
                            ToastUtils.show(ScoreMallDetailActivity.this, msg);
                        } else if ("-101".equals(code)) {
                            //需要加实名认证
                            SelStadiumTools.showAlertDialogTip(ScoreMallDetailActivity.this, "温馨提示", msg, "取消", "去认证", new View.OnClickListener() {//普通的弹框
                                @Override
                                public void onClick(View v) {
                                    // Code -101 means real-name authentication is required;
                                    // cancelling only closes the dialog.
                                    SelStadiumTools.dismiss();
                                }
                            }, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    SelStadiumTools.dismiss();
                                    // Opens the authentication screen but leaves this one open, so
                                    // the user can retry after authenticating.
                                    OpenActivity(AuthenticatedActivity.class);
                                }

                            });
                        } else {
                            // Any other code shows the server's message with a single confirm
                            // button.
                            SelStadiumTools.showTipDislog(ScoreMallDetailActivity.this, "温馨提示", msg, "确定", new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    SelStadiumTools.dismiss();

                                }
                            });
                        }

                    } catch (Exception e) {
                    }
                }
            }
        });

    }
}
