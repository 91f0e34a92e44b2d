/*
 * Displays the result of a successful physical-test booking. onCreate runs initView, initData and
 * initListener in that order. initData reads a PhysicalEnrollResultDate from the
 * "PhysicalEnrollResultDate" extra, fills in the time, number, date, institution and address
 * fields, and keeps the coordinates. The click handler then uses that same record to close the
 * screen, to open the booking's details by its booking id, or to open a map at the institution's
 * address.
 */
package qtt.cellcom.com.cn.activity.grzx.physicaltest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedex.sport.R;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.stadium.StadiumMapActivity;
import qtt.cellcom.com.cn.bean.PhysicalEnrollResultDate;
import qtt.cellcom.com.cn.widget.Header;

/**
 * 预约成功界面
 */
public class PhysicalAppointmentSuccessActivity extends FragmentActivityBase implements View.OnClickListener{
    private Header                      mHeader;
    private TextView                    mEnroll_time_tv;
    private TextView                    mExamination_date_tv;
    private TextView                    mAgain_tv;
    private TextView                    mDetail_tv;
    //体测编号
    private TextView                    mExamination_number_tv;
    //体测机构
    private TextView                    mExamination_name_tv;
    //体测地址
    private TextView                    mExamination_address_tv;
    /**
     * Set in initData; both click cases that use it check it for null first.
     */
    private PhysicalEnrollResultDate    mResultDate;
    private LinearLayout                mExamination_address_ll;
    private String                      mLocalPoint;
    /**
     * Longitude and latitude kept as strings and passed unchanged to the map screen.
     */
    private String                      lon;
    private String                      lat;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physical_appointment_success);
        initView();
        initData();
        initListener();
    }
    private void initView() {
        mHeader                     = (Header) findViewById(R.id.header);
        mEnroll_time_tv             = (TextView) findViewById(R.id.enroll_time_tv);
        mExamination_number_tv      = (TextView) findViewById(R.id.examination_number_tv);
        mExamination_date_tv        = (TextView) findViewById(R.id.examination_date_tv);
        mExamination_name_tv        = (TextView) findViewById(R.id.examination_name_tv);
        mExamination_address_tv     = (TextView) findViewById(R.id.examination_address_tv);
        mAgain_tv                   = (TextView) findViewById(R.id.again_tv);
        mDetail_tv                  = (TextView) findViewById(R.id.detail_tv);
        mExamination_address_ll     = (LinearLayout) findViewById(R.id.examination_address_ll);
    }

    private void initData() {
        // The back arrow in the header closes the screen, the same as the "again" action.
        mHeader.setTitle("预约成功");
        mHeader.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The launching intent must include this extra, because every field below is read from it.
        mResultDate = (PhysicalEnrollResultDate) getIntent().getExtras().getSerializable("PhysicalEnrollResultDate");
        mEnroll_time_tv.setText(mResultDate.getStrCreateOn());
        mExamination_number_tv.setText(mResultDate.getSerialNumber());
        mExamination_date_tv.setText(mResultDate.getBookingOn());
        mExamination_name_tv.setText(mResultDate.getHospital());
        mExamination_address_tv.setText(mResultDate.getAddress());
        // Latitude comes from the Y coordinate of the record's local point and longitude from the
        // X coordinate.
        lat                     = mResultDate.getLocalPointY();
        lon                     = mResultDate.getLocalPointX();
    }
    private void initListener() {
        mDetail_tv.setOnClickListener(this);
        mAgain_tv.setOnClickListener(this);
        mExamination_address_ll.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The "again" action only closes this screen and returns to whatever launched it.
            case R.id.again_tv:
                finish();
                break;
            case R.id.detail_tv:
                if (mResultDate != null) {
                    Intent intent = new Intent(this, PhysicalExaminationDetailsActivity.class);
                    // The details screen receives the booking id under the "reportId" key.
                    intent.putExtra("reportId",mResultDate.getBookingId());
                    startActivity(intent);
                }
                break;
            case R.id.examination_address_ll:
                if(mResultDate != null) {
                    // The map screen gets the address, the institution name and the stored lon and
                    // lat under its own keys.
                    Intent intent12 = new Intent(this, StadiumMapActivity.class);
                    intent12.putExtra("address",mResultDate.getAddress());
                    intent12.putExtra("name",mResultDate.getHospital());
                    intent12.putExtra("lon",lon);
                    intent12.putExtra("lat",lat);
                    startActivity(intent12);
                }
                break;
        }
    }
}
