/*
 * Shows the phone number stored in preferences and, once the user confirms in a dialog, posts an
 * unbinding request for the stored user id. initView must run before initData and initListener,
 * because both use the views it looks up. When the server answers with code "100", the stored user
 * info is cleared, a broadcast asks other screens to refresh the personal view, and the login
 * screen opens while this one finishes. Any other code shows the server's message, and an empty or
 * unparsable answer shows a generic failure toast.
 */
package qtt.cellcom.com.cn.activity.grzx.set;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import org.json.JSONArray;

import qtt.cellcom.com.cn.activity.LoginActivity2;
import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;

/**
 * Function:绑定手机界面
 */
public class UnwrapActivity extends FragmentActivityBase {
    /**
     * Header bar whose left image finishes this activity.
     */
    private Header header;
    private TextView phonetv;
    private Button unwrapbtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grzx_set_unwrap_activity);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        header = (Header) findViewById(R.id.header);
        phonetv = (TextView) findViewById(R.id.phonetv);
        unwrapbtn = (Button) findViewById(R.id.unwrapbtn);
    }

    private void initData() {
        MyUtil.statusBarTheme(this, true, "#01b8fc");
        header.setTitle(getResources().getString(R.string.grzx_gzsm_title));
        header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // When no number is stored, the label keeps the text from its layout.
        String mobilePhone = PreferencesUtils.getString(this, "mobilePhone");
        if (!TextUtils.isEmpty(mobilePhone)) {
            phonetv.setText("您的手机号码：" + mobilePhone);
        }
    }

    private void initListener() {
        unwrapbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first listener belongs to the cancel button and the second to the confirm
                // button. Both dismiss the dialog and clear the static reference that
                // SelStadiumTools keeps to it.
                SelStadiumTools.showAlertDialogTip(UnwrapActivity.this, "温馨提示", "确定解除手机绑定？", "取消", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SelStadiumTools.dialog != null) {
                            SelStadiumTools.dialog.dismiss();
                            SelStadiumTools.dialog = null;
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SelStadiumTools.dialog != null) {
                            SelStadiumTools.dialog.dismiss();
                            SelStadiumTools.dialog = null;
                        }
                        // The request is sent only after the dialog has been closed.
                        unwrapSet();
                    }
                });
            }
        });
    }

    /**
     * 解绑
     */
    private void unwrapSet() {
        CellComAjaxParams params = new CellComAjaxParams();
        // The endpoint comes from the "unBundlingUser" preference. When that is empty, it is built
        // from the "queryStadiumAll" URL by swapping the path, so
        // ".../androidstadium/queryStadiumAll" becomes ".../androidactivity/unBundlingUser".
        String unwrapet = PreferencesUtils.getString(UnwrapActivity.this, "unBundlingUser");
        if(TextUtils.isEmpty(unwrapet)){
            unwrapet = PreferencesUtils.getString(UnwrapActivity.this, "queryStadiumAll");unwrapet = unwrapet.replace("androidstadium/queryStadiumAll","androidactivity/unBundlingUser");}
        // The user id sent is the stored "resourceId".
        params.put("userId",PreferencesUtils.getString(UnwrapActivity.this,"resourceId"));
        HttpHelper.getInstances(UnwrapActivity.this).send(unwrapet,params,CellComAjaxHttp.HttpWayMode.POST,new CellComHttpInterface.NetCallBack<CellComAjaxResult>(){
            @Override
            public void onStart() {
                ShowProgressDialog(R.string.hsc_progress);
            }

            @Override
            public void onFailure(Throwable t, String errorNo) {
                super.onFailure(t, errorNo);
                // The progress dialog opened in onStart is dismissed on both failure and success.
                DismissProgressDialog();
            }

            @Override
            public void onSuccess(CellComAjaxResult value) {
                DismissProgressDialog();
                if (TextUtils.isEmpty(value.getResult())){
                    ToastUtils.show(UnwrapActivity.this,"解绑失败");
                }else {
                    try {
                        // The result is read as a JSON array with the code at index 0 and the
                        // message at index 1, for example ["100", "..."]. A body that is not an
                        // array, or that has fewer than two elements, lands in the catch below.
                        JSONArray jsonArray = new JSONArray(value.getResult());
                        String code = jsonArray.getString(0);
                        String desc = jsonArray.getString(1);
                        if ("100".equals(code)) {
                            ToastUtils.show(UnwrapActivity.this, desc);

                            // 清空用户信息
                            CommonBusiness.destroyInfo(UnwrapActivity.this);

                            // 通知其他界面更新用户显示
                            Intent intent = new Intent();
                            // Receivers registered for this action get the marker under the extra
                            // key "data".
                            intent.putExtra("data", "is_updata_PersonFragment");
                            intent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
                            sendBroadcast(intent);

                            OpenActivity(LoginActivity2.class);
                            // Finishing here removes this screen from the back stack behind the
                            // login screen.
                            finish();
                        }else {
                            ToastUtils.show(UnwrapActivity.this,desc);
                        }
                    } catch (Exception e) {
                        ToastUtils.show(UnwrapActivity.this,"解绑失败");
                    }
                }
            }
        });
    }
}
