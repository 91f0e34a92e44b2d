/*
 * Shows whether the signed-in user may cancel their account. On creation it posts the stored user
 * id and phone number to a check endpoint, marks three result rows as passed or failed from the
 * reply, and enables the next button only when the reply's return code is "success". The next step
 * opens the submit screen, but only after the agreement checkbox is ticked; tapping the agreement
 * text opens the agreement in a web view. onCreate binds the views before attaching listeners and
 * loading data, because both of those use the fields that initView fills.
 */
package qtt.cellcom.com.cn.activity.unregister;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cellcom.com.cn.bean.BaseRes;
import cellcom.com.cn.bean.CommonData;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.google.android.material.button.MaterialButton;
import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.List;

import qtt.cellcom.com.cn.activity.WebViewActivity;
import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;

public class UnRegisterCheckActivity extends FragmentActivityBase {


    private UnRegisterCheckActivity context;
    private Header header;

    private TextView unRegisteredAgreement;
    private MaterialButton nextButton;
    private CheckBox checkBox;
    private TextView checkResult1;
    private TextView checkResult2;
    private TextView checkResult3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unregister_check);
        // Kept as a field so the anonymous listeners and the network callback can pass this
        // activity as a Context.
        context = this;
        initView();
        initListener();
        initData();
    }

    private void initView() {
        header = findViewById(R.id.header);
        header.setTitle("账号注销申请");
        header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        checkResult1 = findViewById(R.id.tv_check_result1);
        checkResult2 = findViewById(R.id.tv_check_result2);
        checkResult3 = findViewById(R.id.tv_check_result3);

        unRegisteredAgreement = findViewById(R.id.un_registered_agreement);
        nextButton = findViewById(R.id.btn_next);
        checkBox = findViewById(R.id.un_registered_check);
    }

    private void initListener() {
        unRegisteredAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("URL", "https://app.sportsplatform.example/weixin/rule/cancellation_agreement.html");
                intent.putExtra("title", "群体通注销协议");
                startActivity(intent);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box is checked on every tap; if it is not ticked, the user sees a prompt and
                // stays on this screen.
                if (!checkBox.isChecked()) {
                    ToastUtils.show(context, "请先阅读并同意群体通注销协议");
                    return;
                }
                OpenActivity(UnRegisterSubmitActivity.class);
            }
        });
    }

    private void initData() {
        ShowProgressDialog();
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("userid", PreferencesUtils.getUserId(context));
        params.put("mobilephone", PreferencesUtils.getMobilePhone(context));
        HttpHelper.getInstances(context).postJson("https://app.sportsplatform.example/sportgateway/api/user/checkUserClose.do", params, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                // Closes the dialog opened at the start of initData before the reply is parsed.
                DismissProgressDialog();

                BaseRes<CommonData<String>> baseRes = (BaseRes<CommonData<String>>) result.readJson(new TypeToken<BaseRes<CommonData<String>>>() {}.getType());
                if (baseRes.getCode() == 0) {
                    String checkResult = baseRes.getData().getData();
                    // A null payload returns before the button is touched, so the button keeps the
                    // state the layout gave it.
                    if (checkResult == null) {
                        return;
                    }
                    // Comma-separated flags, "1" means the check passed
                    List<String> checkResultList = Arrays.asList(checkResult.split(","));
                    // For example, "1,0,1" marks the first and third rows passed and the second
                    // failed; a reply with fewer than three entries leaves all three rows as the
                    // layout set them.
                    if (checkResultList.size() >= 3) {
                        checkSuccess(checkResult1, "1".equals(checkResultList.get(0)));
                        checkSuccess(checkResult2, "1".equals(checkResultList.get(1)));
                        checkSuccess(checkResult3, "1".equals(checkResultList.get(2)));
                    }

                    // Enabling depends on the return code alone, not on the three flags shown
                    // above.
                    nextButton.setEnabled("success".equals(baseRes.getData().getReturnCode()));
                }
            }
        });

    }


    /**
     * Sets one row's label and leading icon from a single check outcome, then makes the row
     * visible.
     */
    private void checkSuccess(TextView view, boolean success) {
        view.setText(success ? "已通过" : "未通过");
        Drawable drawable = getDrawable(success ? R.drawable.un_regiester_chek : R.drawable.un_regiester_un_check);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        view.setCompoundDrawables(drawable, null, null, null);
        view.setVisibility(View.VISIBLE);
    }
}
