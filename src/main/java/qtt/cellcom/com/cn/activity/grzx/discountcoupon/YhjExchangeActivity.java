/*
 * Lets the user type a coupon redemption code and redeem it. onCreate sets the layout and status
 * bar colour, then wires the header back button, looks up the code field and button, loads the
 * rules page into a WebView, and finally attaches the button listener. A click adjusts the code
 * and passes it to loadata. loadata posts the code with the stored user id and reads the returned
 * flag, which either opens the payment screen or shows a toast. Every reply that parses then sends
 * a broadcast.
 */
package qtt.cellcom.com.cn.activity.grzx.discountcoupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.grzx.yzf.YczActivity;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;

/**
 * 优惠券兑换界面
 */

public class YhjExchangeActivity extends FragmentActivityBase {
    /**
     * Held so the anonymous listeners and network callbacks can reach the activity for toasts,
     * preferences, intents and broadcasts.
     */
    private Context context;

    private Button exchange_tv;//兑换码输入确定按钮
    private EditText exchange_et; //输入兑换码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yhj_exchange);
        context = this;
        MyUtil.statusBarTheme(this, true, "#01b8fc");
        // The order matters: initData attaches a listener to exchange_tv, which initView must have
        // looked up first.
        initTitle();
        initView();
        initData();
    }
    private void initTitle() {
        Header header = (Header) findViewById(R.id.header);
        header.setTitle("优惠券兑换");
        header.setLeftImageVewRes(R.drawable.main_left_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void initView(){
        //兑换按钮
        exchange_tv=(Button)findViewById(R.id.exchange_tv);
        //输入兑换码
        exchange_et=(EditText)findViewById(R.id.exchange_et);
        WebView webView=(WebView)findViewById(R.id.webView);
        webView.loadUrl("https://coupon-rules.example/weixin/weChat/views/personal/rule.html?v=2");

    }
    private void initData(){
        exchange_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取输入的兑换码
                String code = exchange_et.getText().toString();
                if (TextUtils.isEmpty(code)){
                    ToastUtils.show(context,"请输入兑换码");
                    return;
                }
                // 兑换码第一位是小写字母时整体转为大写
                Matcher matcher = Pattern.compile("[a-z]").matcher(code.subSequence(0, 1));
                if (matcher.matches()){
                    code = code.toUpperCase();
                }
                loadata(code);
            }
        });
    }
    private void loadata(String code) {
        CellComAjaxParams params = new CellComAjaxParams();
        //取出接口地址
        String url = PreferencesUtils.getString(context, "useExQuan");
        // With no stored endpoint, the URL is derived from the stadium query URL by swapping the
        // path, e.g. .../androidstadium/queryStadiumAll becomes .../androidorder/useExQuan.
        if (TextUtils.isEmpty(url)) {
            url = PreferencesUtils.getString(context, "queryStadiumAll");
            url = url.replace("androidstadium/queryStadiumAll", "androidorder/useExQuan");
        }
        final String resourceId = PreferencesUtils.getString(context, "resourceId");
        params.put("userID", resourceId);
        params.put("code",code);

        // The progress dialog is shown in onStart and closed in both onSuccess and onFailure. An
        // empty result only closes the dialog and does nothing else.
        HttpHelper.getInstances(context).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult bean) {
                DismissProgressDialog();
                if (!TextUtils.isEmpty(bean.getResult())) {
                    try {
                        // Only the first element of the returned array is read, and it must carry
                        // discription, flag and json. If any is missing, the JSONException is
                        // caught below and neither a screen change nor the broadcast happens.
                        JSONArray jsonArray = new JSONArray(bean.getResult());
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        String discription = jsonObject.getString("discription");
                        int flag = jsonObject.getInt("flag");
                        String tn = jsonObject.getString("json");

                        // A positive flag is passed on as the amount to pay: flag 30 sends money
                        // "30" to YczActivity, with the json field as tn.
                        if (flag > 0){//大于0就跳转支付界面
                            Intent intent = new Intent(context, YczActivity.class);
                            intent.putExtra("money", String.valueOf(flag));
                            intent.putExtra("tn", tn);
                            intent.putExtra("classname", "DhmActivity");//标记来源界面
                            startActivity(intent);
                        }else if (flag == 0){
                            ToastUtils.show(context,discription);
                        }else {
                            ToastUtils.centerShow(context,discription);
                        }
                        // Sent after every parsed reply, whatever the flag. It goes to receivers
                        // of the QttMainActivity action, with data set to
                        // is_updata_PersonFragment.
                        Intent intent = new Intent();
                        intent.putExtra("data", "is_updata_PersonFragment");
                        intent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
                        sendBroadcast(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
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
            }
        });
    }

}
