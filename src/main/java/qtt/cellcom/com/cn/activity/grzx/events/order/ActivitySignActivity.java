/*
 * Lists the check-in items of one registration and signs the user in to a chosen item. Starting
 * from the "activityId" extra, getSignsetitemList loads the items into a list that the adapter
 * shares, and the adapter calls back sign(int) for a row. That callback checks the row's location
 * and radius, then signs in directly or through the password dialog from showDialog. A successful
 * sign-in closes the dialog and reloads the list. The activity also broadcasts "start" on every
 * onStart and "stop" on destroy under one fixed action string.
 */
package qtt.cellcom.com.cn.activity.grzx.events.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.adapter.ActivitySignAdapter;
import qtt.cellcom.com.cn.bean.ActivitySignBean;
import qtt.cellcom.com.cn.bean.ActivitySignList;
import qtt.cellcom.com.cn.bean.SignState;
import qtt.cellcom.com.cn.net.FlowConsts;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.MyListView;

/**
 * 活动签到
 */
public class ActivitySignActivity extends FragmentActivityBase implements ActivitySignAdapter.CalInterface {
    private Header mHeader;
    private MyListView mListview;
    private TextView mInfo_tv;
    /**
     * signsetitemId and signPassword are written by sign(int) for the tapped row, and the dialog's
     * submit button reads them later, so they must be set before showDialog runs.
     */
    private String activityId, signsetitemId, signPassword;
    /**
     * The adapter holds this same list instance, so the list is cleared and refilled in place
     * rather than replaced, and notifyDataSetChanged is called afterwards.
     */
    private List<ActivitySignList> activitySignList;
    private ActivitySignAdapter activitySignAdapter;
    /**
     * Kept as a field so that a successful sign request can dismiss the password dialog from its
     * network callback.
     */
    private android.app.AlertDialog confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        initView();
        initData();
    }

    public void initView() {
        mHeader = findViewById(R.id.header);
        mInfo_tv = findViewById(R.id.info_tv);
        mListview = findViewById(R.id.listview);
    }

    public void initData() {
        mHeader.setTitle("签到");
        mHeader.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivitySignActivity.this.finish();
            }
        });
        // The same id serves as the "id" for loading items and as "registrationId" when signing
        // in.
        activityId = getIntent().getStringExtra("activityId");
        activitySignList = new ArrayList<>();
        activitySignAdapter = new ActivitySignAdapter(this, activitySignList);
        activitySignAdapter.setOnCalInterface(this);
        mListview.setAdapter(activitySignAdapter);
        getSignsetitemList(activityId);
    }

    private void getSignsetitemList(String activityId) {
        String url = FlowConsts.SIGNSETITEMLIST;
        CellComAjaxParams ajaxParams = new CellComAjaxParams();
        ajaxParams.put("id", activityId); //报名表id
        // The callbacks run in this order: onStart shows the progress dialog, then onSuccess or
        // onFailure dismisses it.
        HttpHelper.getInstances(this).send(url, ajaxParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult cellComAjaxResult) {
                try {
                    // The dialog is dismissed before parsing, so a parse exception caught below
                    // still leaves the screen usable.
                    DismissProgressDialog();
                    ActivitySignBean activitySignBean = cellComAjaxResult.read(ActivitySignBean.class, CellComAjaxResult.ParseType.GSON);
                    if ("0".equals(activitySignBean.getCode())) {
                        // A null item list keeps whatever rows are already shown, but the header
                        // text below is still updated.
                        if (activitySignBean.getData().getSignsetItemList() != null) {
                            activitySignList.clear();
                            activitySignList.addAll(activitySignBean.getData().getSignsetItemList());
                            activitySignAdapter.notifyDataSetChanged();
                        }
                        // Shows the day and team name in full-width brackets. A null data object
                        // or team throws here, and the catch below absorbs it.
                        mInfo_tv.setText("（" + activitySignBean.getData().getDay() + "    " + activitySignBean.getData().getTeam().getName() + "）");
                    } else {
                        ToastUtils.centerShow(ActivitySignActivity.this, activitySignBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                ActivitySignActivity.this.ShowProgressDialog(R.string.hsc_progress);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                DismissProgressDialog();
            }
        });
    }

    /**
     * 签到
     *
     * @param position
     */
    @Override
    public void sign(int position) {
        // Called by the adapter with the row index, so the position must be inside
        // activitySignList.
        ActivitySignList mActivitySignList = activitySignList.get(position);
        signPassword = mActivitySignList.getSignPassword();
        signsetitemId = mActivitySignList.getId();
        String signLongitude = mActivitySignList.getSignLongitude();//经度
        String signLatitude = mActivitySignList.getSignLatitude();//纬度
        // A row with both coordinates set needs the device's last stored "lon"/"lat" to fall
        // within signRadius. A row without them skips the location check.
        if(!TextUtils.isEmpty(signLongitude)&&!TextUtils.isEmpty(signLatitude)){
            String nowLongitude = PreferencesUtils.getString(this,"lon");
            String nowLatitude = PreferencesUtils.getString(this,"lat");
            String signRadius = mActivitySignList.getSignRadius();
            // If no location is stored, distance stays 0. The check below then fails and the user
            // sees the position-mismatch toast.
            double distance = 0;
            if(!TextUtils.isEmpty(nowLongitude)&&!TextUtils.isEmpty(nowLatitude)){
                distance = TimeUtils.getDistance(Double.parseDouble(nowLongitude),Double.parseDouble(nowLatitude),
                        Double.parseDouble(signLongitude),Double.parseDouble(signLatitude));
            }
            // A distance of exactly 0 fails this check. For example, a distance of 120 against a
            // signRadius of "200" passes, and against "100" it fails.
            if(Math.abs(distance)>0&&Math.abs(distance)<=Float.parseFloat(signRadius)){//比较距离
                // An empty password signs in at once with an empty password parameter. Otherwise
                // the user is asked to enter a code first.
                if (TextUtils.isEmpty(signPassword)) {
                    sign(activityId, signsetitemId,"");
                } else {
                    showDialog();
                }
            }else{
                ToastUtils.centerShow(this,"签到位置不符！");
            }
        }else{
            if (TextUtils.isEmpty(signPassword)) {
                sign(activityId, signsetitemId,"");
            } else {
                showDialog();
            }
        }
    }

    public void sign(String registrationId, String signsetitemId, String password) {
        String url = FlowConsts.SIGN;
        CellComAjaxParams ajaxParams = new CellComAjaxParams();
        ajaxParams.put("registrationId", registrationId);
        ajaxParams.put("signsetitemId", signsetitemId);
        ajaxParams.put("signPassword", password);
        HttpHelper.getInstances(this).send(url, ajaxParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult cellComAjaxResult) {
                try {
                    DismissProgressDialog();
                    SignState signState = cellComAjaxResult.read(SignState.class, CellComAjaxResult.ParseType.GSON);
                    // On code "0" the dialog is closed and the list is reloaded to show the new
                    // state. The server message is shown as a toast whether or not the code is
                    // "0".
                    if ("0".equals(signState.getCode())) {
                        if (confirm != null) {
                            confirm.dismiss();
                        }
                        getSignsetitemList(activityId);
                    }
                    ToastUtils.centerShow(ActivitySignActivity.this, signState.getMsg());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                ActivitySignActivity.this.ShowProgressDialog(R.string.hsc_progress);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                DismissProgressDialog();
            }
        });
    }

    /**
     * Broadcasts a "data" extra under a fixed action. Which receivers react to it is decided
     * outside this class.
     */
    public void sendNewDataBroadcast(String data) {
        Intent intent = new Intent();
        intent.putExtra("data", data);
        intent.setAction("com.torbedex.sport.MyApplication");
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sendNewDataBroadcast("stop");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sent on every onStart, so coming back to this screen sends "start" again, while "stop"
        // is sent only once, from onDestroy.
        sendNewDataBroadcast("start");
    }

    public void showDialog() {
        // The dialog is shown before its window content is replaced, because an AlertDialog built
        // with create() installs its own layout when it is first shown.
        confirm = new AlertDialog.Builder(this).create();
        confirm.show();
        confirm.setCanceledOnTouchOutside(false);
        View view = getLayoutInflater().inflate(R.layout.input_alertdialog, null);
        confirm.getWindow().setContentView(view);
        // AlertDialog windows block the input method by default. Clearing this flag lets the soft
        // keyboard open for the code field.
        confirm.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);//允许弹出软键盘
        ImageView cancel_iv = (ImageView) confirm.getWindow().findViewById(R.id.cancel_iv);
        TextView title_tv = (TextView) confirm.getWindow().findViewById(R.id.title_tv);
        final EditText pwdet = confirm.getWindow().findViewById(R.id.pwdet);
        TextView subbtn = confirm.getWindow().findViewById(R.id.subbtn);
        cancel_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm.dismiss();
            }
        });
        subbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputPwd = pwdet.getText().toString();
                // An empty code shows a prompt and sends nothing. A non-empty code is sent, and
                // the dialog stays open until the server accepts it.
                if (TextUtils.isEmpty(inputPwd)) {
                    ToastUtils.centerShow(ActivitySignActivity.this, "请输入签到码");
                } else {
                    sign(activityId, signsetitemId, inputPwd);
                }
            }
        });
        WindowManager.LayoutParams ps = confirm.getWindow().getAttributes(); // 设置布局的宽高
        ps.width = WindowManager.LayoutParams.MATCH_PARENT;
        ps.height = WindowManager.LayoutParams.MATCH_PARENT;
        // An empty BitmapDrawable replaces the default dialog frame, so only the inflated layout
        // is drawn across the full-screen window.
        confirm.getWindow().setBackgroundDrawable(new BitmapDrawable());
        confirm.getWindow().setAttributes(ps); // 设置弹框的大小
    }
}
