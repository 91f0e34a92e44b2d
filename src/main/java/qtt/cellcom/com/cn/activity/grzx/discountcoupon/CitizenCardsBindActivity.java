/*
 * Binds a social security (citizen) card to the user's account. On creation the screen binds views
 * and sets the header with a back button and a rule-page link; if a card number is already stored
 * locally, it switches straight to the bound state. Tapping the bind button checks the entered
 * number and posts it with the user id; a success code both shows the bound state and stores the
 * number so later visits skip the form. isClick blocks repeat submissions until the request's
 * success or failure callback clears it.
 */
package qtt.cellcom.com.cn.activity.grzx.discountcoupon;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import org.json.JSONArray;

import qtt.cellcom.com.cn.activity.WebViewActivity;
import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;

/**
 * 绑定市民卡的界面
 */
public class CitizenCardsBindActivity extends FragmentActivityBase {
    private Header header;
    private EditText dhqet;
    private Button dhqbtn;
    private TextView isbindcitizentv;
    private LinearLayout citizenCardsLinearLayout;
    private LinearLayout linell;
    /**
     * True while a bind request is outstanding; set by the click handler and cleared in both
     * network callbacks.
     */
    private boolean isClick=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grzx_citizen_cards_bind_activity);

        InitView();
        InitData();
        InitLister();
    }

    private void InitLister() {
        dhqbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String socialSecurityNumber = dhqet.getText().toString();//用户输入的社保号
                if (TextUtils.isEmpty(socialSecurityNumber)) {
                    ToastUtils.show(CitizenCardsBindActivity.this, "请输入社保卡卡面社会保障号码");
                    return;
                }
                // Only the length is checked: any input of exactly 18 characters passes.
                if (socialSecurityNumber.length()!=18){
                    ToastUtils.show(CitizenCardsBindActivity.this,"社会保障号格式不正确");
                    return;
                }
                // A second tap before the response arrives shows the wait message instead of
                // sending again.
                if (!isClick){
                    //点击绑定按钮   给后台发送请求
                    citizenCardsBind(socialSecurityNumber);
                }else {
                    ToastUtils.show(CitizenCardsBindActivity.this, "点击过于频繁，请耐心等待");
                }
                // Set after either branch, so the flag stays raised until a callback of the
                // pending request resets it.
                isClick=true;
            }
        });

    }

    private void InitData() {
        header.setTitle("社保（市民）卡绑定");
        header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CitizenCardsBindActivity.this.finish();
            }
        });
        TextView rightView = new TextView(this);
        rightView.setText("规则说明");
        rightView.setTextColor(getResources().getColor(R.color.white));
        rightView.setTextSize(16);
        header.setRightView(rightView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //加载规则说明网页
                Intent intent = new Intent(CitizenCardsBindActivity.this, WebViewActivity.class);
                // WebViewActivity receives the key "social_rule" under "URL" rather than a full
                // address.
                intent.putExtra("URL", "social_rule");
                startActivity(intent);
            }
        });
        //界面数据初始化    本地
        String citizencard = PreferencesUtils.getString(CitizenCardsBindActivity.this, "citizencard");
        // A stored card number switches to the bound view without any request.
        if (!TextUtils.isEmpty(citizencard)) {
            updateView(citizencard);
        }


    }

    private void InitView() {
        header = (Header) findViewById(R.id.header);
        dhqet = (EditText) findViewById(R.id.dhqet);
        dhqbtn = (Button) findViewById(R.id.dhqbtn);
        isbindcitizentv = (TextView) findViewById(R.id.isbindcitizentv);
        citizenCardsLinearLayout = (LinearLayout) findViewById(R.id.citizen_cards_ll);
        linell = (LinearLayout) findViewById(R.id.linell);
    }

    private void updateView(String cards) {
        // Hides the bind button, the input row and the layout linell, leaving only the bound-card
        // message.
        dhqbtn.setVisibility(View.GONE);
        citizenCardsLinearLayout.setVisibility(View.GONE);
        linell.setVisibility(View.GONE);

        String result = "您的社保卡已绑定<br/>卡号为";
        // The card number is wrapped in blue bold font tags and the whole string goes through
        // Html.fromHtml, so the line-break tag splits the message over two lines.
        result += "<font color=\"#29a7f0\" size=\"12\"><strong>" + cards + "</strong></font>";
        isbindcitizentv.setText(Html.fromHtml(result));
        isbindcitizentv.setVisibility(View.VISIBLE);
    }

    /**
     * 社保卡绑定网络请求方法
     */
    private void citizenCardsBind(final String cardId) {
        CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();
        String url = PreferencesUtils.getString(CitizenCardsBindActivity.this, "useExQuan");
        if (TextUtils.isEmpty(url)) {
            url = PreferencesUtils.getString(CitizenCardsBindActivity.this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidorder/useExQuan");
        }
        // Whichever source supplied the address, its path is then switched to the citizen-card
        // save endpoint, so both cases post to the same place.
        url = url.replace("androidorder/useExQuan", "androidnorder/saveCitizenCard");
        cellComAjaxParams.put("userId", PreferencesUtils.getString(CitizenCardsBindActivity.this, "resourceId"));
        cellComAjaxParams.put("citizenCard", cardId);

        HttpHelper.getInstances(CitizenCardsBindActivity.this).send(url, cellComAjaxParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                isClick=false;
                DismissProgressDialog();
                if (!TextUtils.isEmpty(result.getResult())) {
                    try {
                        // Response is [code, message]
                        JSONArray jsonArray = new JSONArray(result.getResult());
                        // The message is read before the code check and shown in every parsed
                        // case, so the server's own text tells the user whether the bind worked.
                        String infor = jsonArray.getString(1);
                        // Only when the first element is exactly "100" does the screen change and
                        // the card number get persisted for later visits.
                        if ("100".equals(jsonArray.getString(0))) {
                            updateView(cardId);
                            PreferencesUtils.putString(CitizenCardsBindActivity.this, "citizencard", cardId);
                        }
                        ToastUtils.show(CitizenCardsBindActivity.this, infor);

                    } catch (Exception e) {
                        // Malformed JSON or a one-element array ends here without a toast; isClick
                        // has already been cleared above.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog shown here is closed in both onSuccess and onFailure.
                ShowProgressDialog(R.string.hsc_progress);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                DismissProgressDialog();
                // Clearing the flag on failure lets the user retry.
                isClick=false;
            }
        });
    }


    /**
     * Shows a custom dialog with an optional title, a content text and one confirm button, sized
     * to the screen width less 200 pixels.
     */
    public void showTipDislog(String title, String content, String confirmBtnText) {
        final AlertDialog dialog = new AlertDialog.Builder(CitizenCardsBindActivity.this).create();
        // show() comes before setContentView so the custom layout replaces the content the
        // AlertDialog installs when shown, and the views below can be looked up in it.
        dialog.show();
        dialog.getWindow().setContentView(R.layout.sys_xxtz_qx_layout);
        TextView contentTV = (TextView) dialog.getWindow().findViewById(R.id.tv_content);
        TextView titletv = (TextView) dialog.getWindow().findViewById(R.id.titletv);
        Button btn_dl = (Button) dialog.getWindow().findViewById(R.id.btn_dl);
        ImageView close_iv = (ImageView) dialog.getWindow().findViewById(R.id.dialog_close_iv);
        close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        contentTV.setText(content);
        // An empty or null title hides the title view.
        if (TextUtils.isEmpty(title)) {
            titletv.setVisibility(View.GONE);
        } else {
            titletv.setText(title);
        }
        btn_dl.setText(confirmBtnText);
        btn_dl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // For example, a 1080-pixel-wide display gives an 880-pixel-wide dialog.
        p.width = d.getWidth() - 200;
        dialog.getWindow().setAttributes(p);
    }
}
