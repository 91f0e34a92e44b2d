/*
 * Shows the user's credit value: onCreate binds the views, sets the header title, back button and
 * rule page, then loadData posts the stored login to the account endpoint. The response's first
 * object supplies "cxz", whose band picks a color, a label and the arc reading on the
 * PedometerCircle, and a broadcast asks the main screen to refresh its personal data.
 */
package qtt.cellcom.com.cn.activity.grzx.cxz;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONException;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.PedometerCircle;

/**
 * 信用值的界面
 */
public class CxzDetailActivity extends FragmentActivityBase {
    private Header header;
    private TextView cxztv;
    private WebView webView;//信用说明
    private TextView cxzsmtv;//信用值描述
    private PedometerCircle mPedometerCircle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grzx_cxz_detail_activity);
        // Views must be bound first, since initData and the loadData callback write to them.
        initView();
        initData();
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        String userAll = PreferencesUtils.getString(CxzDetailActivity.this, "userAll");
        if (TextUtils.isEmpty(userAll)) {
            // Without a stored address for this endpoint, the address is built by rewriting the
            // path of the stored stadium-list address.
            userAll = PreferencesUtils.getString(CxzDetailActivity.this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidaccount/userAll");
        }
        String mobilePhone = PreferencesUtils.getString(CxzDetailActivity.this, "mobilePhone");
        // The value stored under "password2" is sent as the password, with the phone number as the
        // login id.
        String password = PreferencesUtils.getString(CxzDetailActivity.this, "password2");
        CellComAjaxParams params = new CellComAjaxParams();
        try {
            params.put("loginId", mobilePhone);
            params.put("password", password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpHelper.getInstances(CxzDetailActivity.this).send(userAll, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(CellComAjaxResult result) {
                DismissProgressDialog();
                try {
                    // An empty body and the bodies "-1" and "-100" are skipped, leaving the screen
                    // unchanged.
                    if (!TextUtils.isEmpty(result.getResult()) && !"-1".equals(result.getResult()) && !"-100".equals(result.getResult())) {
                        JSONArray array = new JSONArray(result.getResult());
                        // Only the first object in the returned array is read.
                        String cxz = array.getJSONObject(0).getString("cxz");//信用值
                        if (!TextUtils.isEmpty(cxz)) {
                            //通知个人中心首页刷新数据
                            Intent intent = new Intent();
                            intent.putExtra("data", "is_updata_PersonFragment");
                            intent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
                            // Sent before the number is parsed, so the refresh broadcast goes out
                            // even when "cxz" is not numeric.
                            sendBroadcast(intent);

                            float cxzv = Float.parseFloat(cxz);
                            // Three bands: above 7 is excellent in green, 5 through 7 inclusive is
                            // good, anything lower is insufficient; for example 7.5 reads
                            // excellent, 7 reads good and 4.9 reads insufficient.
                            if (cxzv > 7) {
                                cxztv.setTextColor(getResources().getColor(R.color.green));
                                cxzsmtv.setText("优秀");
                                // The arc receives the same parsed value with a label matching the
                                // band.
                                mPedometerCircle.changeAngle(Float.parseFloat(cxz), "信用优秀");
                            } else if (cxzv >= 5 && cxzv <= 7) {
                                cxztv.setTextColor(getResources().getColor(R.color.grzx_cxz_liang));
                                cxzsmtv.setTextColor(getResources().getColor(R.color.grzx_cxz_liang));
                                cxzsmtv.setText("良好");
                                mPedometerCircle.changeAngle(Float.parseFloat(cxz), "信用良好");
                            } else {
                                cxztv.setTextColor(getResources().getColor(R.color.grzx_cxz_bz));
                                cxzsmtv.setTextColor(getResources().getColor(R.color.grzx_cxz_bz));
                                cxzsmtv.setText("信用值不足");
                                mPedometerCircle.changeAngle(Float.parseFloat(cxz), "信用值不足");
                            }
                            cxztv.setText(cxz);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    // A non-numeric "cxz" makes parseFloat throw NumberFormatException, which
                    // lands here after the broadcast but before any view changes.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
            }
        });
    }

    private void initData() {
        header.setTitle("信用值");
        header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CxzDetailActivity.this.finish();
            }
        });
        //信用值更多      加载链接
        webView.loadUrl("https://app.example/weixin/rule/credit_rule.html");
    }

    private void initView() {
        header = (Header) findViewById(R.id.header);
        cxztv = (TextView) findViewById(R.id.cxztv);
        webView = (WebView) findViewById(R.id.webView);
        cxzsmtv = (TextView) findViewById(R.id.cxzsmtv);//信用值描述
        mPedometerCircle = (PedometerCircle) findViewById(R.id.pedometer_circle);//圆弧
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
