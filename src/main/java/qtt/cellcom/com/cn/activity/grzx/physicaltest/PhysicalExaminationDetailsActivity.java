/*
 * Shows the details of one physical-test booking and lets the user cancel it, book again, open its
 * report or see the venue on a map. onCreate binds the views, wires the back button, reads the
 * "reportId" extra and posts it with the stored phone number to the detail endpoint. A successful
 * reply is kept in detaliData and rendered by setViewData, which chooses the header title, state
 * image and visible buttons from the status code. Cancelling goes through a confirm dialog to
 * cancelOrder, which updates the screen in place and sends a broadcast. Both requests switch to
 * another server host when the stored location city contains the Guangzhou name, and the report
 * and rebook paths also branch on that city.
 */
package qtt.cellcom.com.cn.activity.grzx.physicaltest;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.text.SimpleDateFormat;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.main.MainActivity;
import qtt.cellcom.com.cn.activity.stadium.StadiumMapActivity;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.bean.CancelStateBean;
import qtt.cellcom.com.cn.bean.PhysicalEnrollDetailBean;
import qtt.cellcom.com.cn.bean.PhysicalEnrollDetailData;
import qtt.cellcom.com.cn.net.FlowConsts;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;

public class PhysicalExaminationDetailsActivity extends FragmentActivityBase implements View.OnClickListener {
    private Header header;
    private TextView mTitle_tv;
    private TextView mTest_data_tv;
    private TextView mAddress_tv;
    private LinearLayout mName_ll;
    private TextView mName_tv;
    private LinearLayout mSex_ll;
    private TextView mSex_tv;
    private LinearLayout mPhone_ll;
    private TextView mPhone_tv;
    private LinearLayout mId_card_ll;
    private TextView mId_card_tv;
    private LinearLayout mAge_ll;
    private TextView mAge_tv;
    private TextView mAppointment_account_tv;
    private TextView mAppointment_date_tv;
    private TextView mAppointment_number_tv;
    private TextView mTip_tv;
    private TextView mAgain_appointment_tv;
    private TextView mLook_report_tv;
    private TextView mCancel_appointment_tv;
    private ImageView mOrder_state_iv;
    private LinearLayout mAddress_ll;
    private FrameLayout mContent_fl;
    /**
     * Booking id from the launching intent; it is sent as rid in the detail request, passed to the
     * report screen, and sent as bookId when cancelling.
     */
    private String reportId;
    private LinearLayout mCancel_ll;
    private TextView mCancel_tv;
    /**
     * Null until the detail request succeeds with code "200" and non-null data; until then the
     * address click does nothing.
     */
    private PhysicalEnrollDetailData detaliData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physical_examination_detail);
        // initView must run first, because initData and initListener use the views it looks up,
        // and initData starts the request whose callback fills them.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        header = (Header) findViewById(R.id.header);
        mTitle_tv = (TextView) findViewById(R.id.title_tv);
        mTest_data_tv = (TextView)findViewById(R.id.test_data_tv);
        mAddress_tv = (TextView) findViewById(R.id.address_tv);
        mName_ll = (LinearLayout) findViewById(R.id.name_ll);
        mName_tv = (TextView) findViewById(R.id.name_tv);
        mSex_ll = (LinearLayout) findViewById(R.id.sex_ll);
        mSex_tv = (TextView)findViewById(R.id.sex_tv);
        mPhone_ll = (LinearLayout)findViewById(R.id.phone_ll);
        mPhone_tv = (TextView)findViewById(R.id.phone_tv);
        mId_card_ll = (LinearLayout)findViewById(R.id.id_card_ll);
        mId_card_tv = (TextView)findViewById(R.id.id_card_tv);
        mAge_ll = (LinearLayout)findViewById(R.id.age_ll);
        mAge_tv = (TextView)findViewById(R.id.age_tv);
        mAppointment_account_tv = (TextView)findViewById(R.id.appointment_account_tv);
        mAppointment_date_tv = (TextView)findViewById(R.id.appointment_date_tv);
        mAppointment_number_tv = (TextView)findViewById(R.id.appointment_number_tv);
        mOrder_state_iv = (ImageView)findViewById(R.id.order_state_iv);
        mTip_tv = (TextView)findViewById(R.id.tip_tv);
        mAgain_appointment_tv = (TextView)findViewById(R.id.again_appointment_tv);
        mLook_report_tv = (TextView)findViewById(R.id.look_report_tv);
        mCancel_appointment_tv = (TextView)findViewById(R.id.cancel_appointment_tv);
        mAddress_ll = (LinearLayout)findViewById(R.id.address_ll);
        mContent_fl = (FrameLayout) findViewById(R.id.content_fl);
        mCancel_ll = (LinearLayout)findViewById(R.id.cancel_ll);
        mCancel_tv = (TextView)findViewById(R.id.cancel_tv);
    }

    private void initData() {
        MyUtil.statusBarTheme(this, true, "#01b8fc");
        header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        reportId = getIntent().getStringExtra("reportId");
        getReportDetail(reportId);
    }

    private void initListener() {
        mAgain_appointment_tv.setOnClickListener(this);
        mLook_report_tv.setOnClickListener(this);
        mCancel_appointment_tv.setOnClickListener(this);
        mAddress_ll.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_ll://跳转到地图
                if (detaliData != null) {
                    // Coordinates come straight from the detail data: LocalPointX is sent as lon
                    // and LocalPointY as lat.
                    Intent intent = new Intent(PhysicalExaminationDetailsActivity.this, StadiumMapActivity.class);
                    intent.putExtra("address", detaliData.getAddress());
                    intent.putExtra("name", detaliData.getHospital());
                    intent.putExtra("lon", detaliData.getLocalPointX());
                    intent.putExtra("lat", detaliData.getLocalPointY());
                    startActivity(intent);
                }
                break;
            case R.id.again_appointment_tv://重新预约
                // The broadcast goes out first, with data "is_open_physical", and MainActivity
                // opens one second later. The Handler is created here on the UI thread, so the
                // delayed start also runs there.
                Intent checkIntent = new Intent();
                checkIntent.putExtra("data","is_open_physical");
                checkIntent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
                sendBroadcast(checkIntent);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(PhysicalExaminationDetailsActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                }, 1000);
                break;
            case R.id.look_report_tv://查看报告详情
                // Guangzhou bookings open ReportDetailActivity2 and all others open
                // ReportDetailActivity; both receive the same reportId.
                String city = PreferencesUtils.getString(this, "locationcity");
                Intent intent = new Intent();
                intent.putExtra("reportId",reportId);
                if (city.contains("广州")) {
                    intent.setClass(this,ReportDetailActivity2.class);
                }else {
                    intent.setClass(this,ReportDetailActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.cancel_appointment_tv://取消预约
              // The dialog is held in the static SelStadiumTools.dialog, so each listener
              // dismisses it and clears that field. Only the second listener goes on to call
              // cancelOrder.
              SelStadiumTools.showAlertDialogTip(PhysicalExaminationDetailsActivity.this,"温馨提示","您确定取消该预约？","取消", "确定", new View.OnClickListener() {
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
                      cancelOrder(reportId);
                  }
              });
                break;
        }
    }

    /**
     * 获取单个体检订单
     */
    private void getReportDetail(String reportId) {

        // The stored phone number is sent as pid, and the booking id as rid.
        String mobilePhone = PreferencesUtils.getString(this, "mobilePhone");
        CellComAjaxParams param = new CellComAjaxParams();
        param.put("pid",mobilePhone);
        param.put("rid",reportId);
        String url = FlowConsts.REPORT_DETAIL;
        String city = PreferencesUtils.getString(this, "locationcity");
        // For Guangzhou the URL keeps its path and only the PHYSICAL_IP part is replaced by
        // GZ_PHYSICAL_IP; cancelOrder does the same.
        if (city.contains("广州")){
            url = url.replace(FlowConsts.PHYSICAL_IP,FlowConsts.GZ_PHYSICAL_IP);
        }
        HttpHelper.getInstances(this).send(url,
                param, "application/x-www-form-urlencoded", CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onSuccess(CellComAjaxResult result) {
                        // The progress dialog opened in onStart is closed on both success and
                        // failure.
                        DismissProgressDialog();
                        PhysicalEnrollDetailBean bean = result.read(PhysicalEnrollDetailBean.class, CellComAjaxResult.ParseType.GSON);
                        // Content is revealed and filled only for code "200" with non-null data. A
                        // "200" reply without data leaves content_fl untouched and shows no
                        // message.
                        if ("200".equals(bean.getCode())) {
                            detaliData = bean.getData();
                            if (detaliData != null) {
                                mContent_fl.setVisibility(View.VISIBLE);
                                setViewData(detaliData);
                            }
                        } else {
                            ToastUtils.centerShow(PhysicalExaminationDetailsActivity.this, bean.getMsg());
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        ShowProgressDialog(R.string.hsc_progress);
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        // This override only closes the dialog; detaliData stays null and no
                        // message of its own is shown.
                        super.onFailure(t, strMsg);
                        DismissProgressDialog();
                    }
                });

    }

    /**
     * Fills every text field from the detail data, then derives the controls from the status
     * string. Cancel and tip are handled only for status "1", rebook appears for any other status
     * outside Guangzhou, the report button for "3", and the cancel remark for "4".
     */
    public void setViewData(PhysicalEnrollDetailData data) {
        mTitle_tv.setText(data.getHospital());
        mTest_data_tv.setText(data.getBookingDate()+"  "+data.getBookingTime());
        mAddress_tv.setText(data.getAddress());
        mName_tv.setText(data.getUserName());
        // Any sex code other than "1", null included, is shown as female.
        if ("1".equals(data.getUserSex())) {
            mSex_tv.setText("男");
        } else {
            mSex_tv.setText("女");
        }
        mPhone_tv.setText(data.getPhone());
        // The identity card kind goes in full-width brackets before the number.
        mId_card_tv.setText("（"+data.getStrIdentyCardKind()+"）"+data.getIdentityCard());
        mAge_tv.setText(data.getUserAge()+"岁");
        String mobilePhone = PreferencesUtils.getString(this, "mobilePhone");
        // The booking account shows the locally stored phone number, not a value from the reply.
        mAppointment_account_tv.setText(mobilePhone);
        mAppointment_date_tv.setText(data.getCreateOn());

        mAppointment_number_tv.setText(data.getSerialNumber());

        String status = data.getStatus();

        if ("1".equals(status)) {
            String bookingTime = data.getBookingTime();
            // Only the first space-separated token of bookingTime is used as the start time. For
            // example, booking date D with time "09:00 - 10:00" gives bt "D 09:00", which matches
            // the yyyy-MM-dd HH:mm pattern of currentTime.
            String[] split = bookingTime.split(" ");
            if (split != null) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    String currentTime = TimeUtils.getCurrentTimeInString(sdf);
                    String bt = data.getBookingDate()+" "+split[0];
                    double timePoor = TimeUtils.getTimePoor(currentTime, bt);
                    // A getTimePoor result of 24 or less hides the cancel button and tip; any
                    // larger result leaves cancelling open.
                    if (timePoor <= 24) {
                        //不可取消预约
                        mTip_tv.setVisibility(View.GONE);
                        mCancel_appointment_tv.setVisibility(View.GONE);
                    } else {
                        //可以取消预约
                        mTip_tv.setVisibility(View.VISIBLE);
                        mCancel_appointment_tv.setVisibility(View.VISIBLE);
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                    mTip_tv.setVisibility(View.VISIBLE);
                    mCancel_appointment_tv.setVisibility(View.VISIBLE);
                }
            }else {
                mTip_tv.setVisibility(View.VISIBLE);
                mCancel_appointment_tv.setVisibility(View.VISIBLE);
            }
        }
        //广州不显示重新预约
        String city = PreferencesUtils.getString(this, "locationcity");
        if (!city.contains("广州")) {
            if (!"1".equals(status)) {
                mAgain_appointment_tv.setVisibility(View.VISIBLE);
            }
        }

        if ("3".equals(status)) {
            mLook_report_tv.setVisibility(View.VISIBLE);
        }
        // Status "5" sets only the title and leaves the state image as laid out. Unknown statuses
        // change neither the title nor the image.
        if ("1".equals(status)) {
            //已预约
            header.setTitle("已预约");
            mOrder_state_iv.setImageDrawable(getResources().getDrawable(R.drawable.makeanappointment));
        }else if ("2".equals(status)) {
            //已到场
            header.setTitle("已到场");
            mOrder_state_iv.setImageDrawable(getResources().getDrawable(R.drawable.bepresent));
        }else if ("3".equals(status)) {
            //已检测
            header.setTitle("已检测");
            mOrder_state_iv.setImageDrawable(getResources().getDrawable(R.drawable.detection));
        }else if ("4".equals(status)) {
            //已取消
            header.setTitle("已取消");
            mOrder_state_iv.setImageDrawable(getResources().getDrawable(R.drawable.cancal));
            // The remark row appears only when the reply carries a non-empty cancel remark.
            if (!TextUtils.isEmpty(data.getCancelRemark())){
                mCancel_ll.setVisibility(View.VISIBLE);
                mCancel_tv.setText(data.getCancelRemark());
            }
        }else if ("5".equals(status)) {//爽约
            header.setTitle("已爽约");
        }
    }


    public void cancelOrder(String reportId) {
        // Cancelling identifies the user by the stored resourceId, not by the phone number used
        // for the detail request.
        String resourceId = PreferencesUtils.getString(this, "resourceId");
        CellComAjaxParams param = new CellComAjaxParams();
        param.put("userCode", resourceId);
        param.put("bookId", reportId);
        String url = FlowConsts.CANCEL_BOOKING;
        String city = PreferencesUtils.getString(this, "locationcity");
        if (city.contains("广州")){
            url = url.replace(FlowConsts.PHYSICAL_IP,FlowConsts.GZ_PHYSICAL_IP);
        }
        HttpHelper.getInstances(this).send(url,
                param, "application/x-www-form-urlencoded", CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onSuccess(CellComAjaxResult result) {
                        DismissProgressDialog();
                        CancelStateBean bean = result.read(CancelStateBean.class, CellComAjaxResult.ParseType.GSON);
                        // On success the screen switches to the cancelled look in place instead of
                        // reloading. detaliData keeps its old status, and no cancel remark is
                        // shown.
                        if ("200".equals(bean.getCode())) {
                            header.setTitle("已取消");
                            mTip_tv.setVisibility(View.GONE);
                            mCancel_appointment_tv.setVisibility(View.GONE);
                            mOrder_state_iv.setImageDrawable(getResources().getDrawable(R.drawable.cancal));
                            // city is captured from the enclosing method, so the rebook rule
                            // matches the one in setViewData.
                            if (!city.contains("广州")) {
                                mAgain_appointment_tv.setVisibility(View.VISIBLE);
                            }
                            // Sends an intent with no extras whose action is
                            // PhysicalExaminationActivity's class name, so a receiver registered
                            // for that action can react to the cancellation.
                            Intent intent = new Intent();
                            intent.setAction(PhysicalExaminationActivity.class.getName());
                            sendBroadcast(intent);
                        } else {
                            // A code other than "200" leaves the screen unchanged and shows the
                            // server message.
                            ToastUtils.centerShow(PhysicalExaminationDetailsActivity.this, bean.getMsg());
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
