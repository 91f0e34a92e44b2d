/*
 * Lets a logged-in user set a new password and send it to the server. onCreate binds the views,
 * reads the user id, stored old password and phone from preferences, and wires the listeners, in
 * that order, because the listeners and the request use those fields. The text watcher enables the
 * confirm button only for input of at least 8 characters that is not all whitespace. A click on
 * confirm checks the input again and posts it as an MD5 hash. On success the activity stores the
 * new hash locally and closes.
 */
package qtt.cellcom.com.cn.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.ContextUtil;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;

public class SetPasswordActivity extends FragmentActivityBase implements View.OnClickListener {
    private LinearLayout             backLl;
    private EditText                 passwordEt;
    private Button                   confirmBtn;
    private String                   userId;
    private String                   oldPassword;
    private String                   phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_password_layout);
        initView();
        initData();
        initListener();
    }

    /**
     * Must run before initListener, which attaches listeners to these views and would get null
     * references otherwise.
     */
    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.back_ll);
        passwordEt = (EditText) findViewById(R.id.password_et);
        confirmBtn = (Button) findViewById(R.id.confirm_btn);

    }

    /**
     * Caches the values read by setPassword when the request is built; a key that was never stored
     * gives whatever PreferencesUtils.getString returns for a missing key.
     */
    private void initData() {
        userId = PreferencesUtils.getString(SetPasswordActivity.this, "resourceId");
        oldPassword = PreferencesUtils.getString(SetPasswordActivity.this, "password2");
        phone = PreferencesUtils.getString(SetPasswordActivity.this, "mobilePhone");

    }

    /**
     * The back row and confirm button both go to onClick, which tells them apart by view id.
     */
    private void initListener() {
        backLl.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        passwordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both length and non-blank content are required, so eight spaces leave the button
                // disabled while seven spaces and a letter enable it; the background changes along
                // with the enabled state.
                if (s.length() >= 8 && !s.toString().trim().isEmpty()) {
                    confirmBtn.setEnabled(true);
                    confirmBtn.setBackground(getResources().getDrawable(R.drawable.button_radius_blue));
                } else {
                    confirmBtn.setEnabled(false);
                    confirmBtn.setBackground(getResources().getDrawable(R.drawable.button_radius_gray));

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            case R.id.confirm_btn:
                // The same checks are repeated here even though the watcher gates the button, so a
                // click never sends empty or all-space input.
                final String password = passwordEt.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.getInsance().show("请设置密码");
                    return;
                }
                if (password.trim().isEmpty()) {
                    ToastUtils.getInsance().show("密码不能为空格");
                    return;
                }
                // The final format check is left to MyUtil.isLetterDigit2; only input it accepts
                // reaches the network request, and anything else gets the format-rule toast.
                if (MyUtil.isLetterDigit2(password)) {
                    setPassword(password);
                } else {
                    ToastUtils.getInsance().show("密码必须是字母和数字的组合且在8-16位之间");

                }

                break;

        }

    }

    /**
     * The server URL comes from the "updatePassword" preference when it is set. Otherwise it is
     * built from the "queryStadiumAll" URL by swapping its androidstadium/queryStadiumAll path for
     * androidaccount/updatePassword.
     */
    public void setPassword(final String password) {
        String updatePassword2 = PreferencesUtils.getString(SetPasswordActivity.this, "updatePassword");
        String url = TextUtils.isEmpty(updatePassword2) ? PreferencesUtils.getString(SetPasswordActivity.this,
                "queryStadiumAll").replace("androidstadium/queryStadiumAll",
                        "androidaccount/updatePassword") : updatePassword2;
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("userId", userId);
        // The new password goes out as an MD5 hash, while passwordOld is sent exactly as stored
        // under "password2". After one successful change that stored value is itself a hash.
        params.put("password", ContextUtil.encodeMD5(password));
        params.put("phone", phone);
        params.put("passwordOld", oldPassword);

        HttpHelper.getInstances(SetPasswordActivity.this).send(url, params, CellComAjaxHttp.HttpWayMode.POST,
                new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

                    @Override
                    public void onSuccess(CellComAjaxResult data) {
                        // The dialog opened in onStart is closed on both the success and failure
                        // paths.
                        DismissProgressDialog();
                        String resultCode = data.getResult();
                        // Only an empty result or "-100" (trimmed, case ignored) counts as
                        // failure; any other non-empty result is treated as success.
                        if (TextUtils.isEmpty(resultCode)) {
                            ToastUtils.getInsance().show("设置密码失败");
                            return;
                        }
                        if ("-100".equalsIgnoreCase(resultCode.trim())) {
                            ToastUtils.getInsance().show("设置密码失败");
                            // 设置密码失败
                            return;
                        }
                        ToastUtils.getInsance().show("设置密码成功");
                        // Both keys get the same hash so later screens and the next change see the
                        // new password; "enablepassword" is cleared before the screen closes.
                        PreferencesUtils.putString(SetPasswordActivity.this, "password2",
                                ContextUtil.encodeMD5(password));
                        PreferencesUtils.putString(SetPasswordActivity.this, "password",
                                ContextUtil.encodeMD5(password));
                        PreferencesUtils.remove(SetPasswordActivity.this, "enablepassword");
                        finish();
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
