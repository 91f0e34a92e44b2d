/*
 * Shows one examination centre, passed in as the "PhysicalHospital" argument, with its cover
 * image, name, phone and address. It also offers a button that announces the choice by broadcast
 * and an address row that opens the map. The argument is read in onCreate and the host activity is
 * kept from onAttach. onCreateView then binds the views, fills them and sets the listeners, and
 * each action first checks that the hospital is not null.
 */
package qtt.cellcom.com.cn.activity.grzx.physicaltest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedex.sport.R;
import com.squareup.picasso.Picasso;

import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.activity.main.PhysicalExaminationFragment;
import qtt.cellcom.com.cn.activity.stadium.StadiumMapActivity;
import qtt.cellcom.com.cn.bean.PhysicalHospital;

/**
 * 体检中心fragment
 */
public class PhysicalFragment extends FragmentBase implements View.OnClickListener {

    private PhysicalHospital mPhysicalHospital;
    private ImageView mPrice_iv;
    private TextView mTitle_tv;
    private TextView mPhone_tv;
    private TextView mAddress_tv;
    private TextView mSubbtn;
    private LinearLayout mAddress_ll;
    /**
     * Host activity kept from onAttach; it serves as the Picasso context and sends the broadcasts.
     */
    private Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getArguments() must be non-null, so the fragment needs an arguments Bundle. A Bundle
        // without the key leaves mPhysicalHospital null, and initData then fills nothing.
        mPhysicalHospital = (PhysicalHospital) getArguments().getSerializable("PhysicalHospital");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.physical_fragment_layout, null);
        initView(view);
        initData();
        initListener();
        return view;
    }

    public void initView(View view) {
        mPrice_iv = (ImageView) view.findViewById(R.id.price_iv);
        mTitle_tv = (TextView) view.findViewById(R.id.title_tv);
        mPhone_tv = (TextView) view.findViewById(R.id.phone_tv);
        mAddress_tv = (TextView) view.findViewById(R.id.address_tv);
        mSubbtn = (TextView) view.findViewById(R.id.subbtn);
        mAddress_ll = (LinearLayout) view.findViewById(R.id.address_ll);
    }

    public void initData() {
        if (mPhysicalHospital != null) {
            mPhone_tv.setText(mPhysicalHospital.getContact());
            mTitle_tv.setText(mPhysicalHospital.getHospitalname());
            mAddress_tv.setText(mPhysicalHospital.getAddress());
            String coverimg = mPhysicalHospital.getCoverimg();
            // The cover is loaded only for a non-empty URL; a failed load shows the loading
            // drawable.
            if (!TextUtils.isEmpty(coverimg)) {
                Picasso.with(activity).load(coverimg).error(R.drawable.loading).into(mPrice_iv);
            }
        }
    }

    public void initListener() {
        mSubbtn.setOnClickListener(this);
        mAddress_ll.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.subbtn:
                if (mPhysicalHospital != null) {
                    // Two broadcasts are sent. The first, with PhysicalExaminationFragment's class
                    // name as action, carries the chosen hospital id and name; the second, with
                    // AddressSelectActivity's class name, has no extras.
                    Intent intent = new Intent();
                    intent.putExtra("hospitalId", mPhysicalHospital.getHospitalid());
                    intent.putExtra("hospitalname", mPhysicalHospital.getHospitalname());
                    intent.setAction(PhysicalExaminationFragment.class.getName());
                    activity.sendBroadcast(intent);

                    Intent intent2 = new Intent();
                    intent2.setAction(AddressSelectActivity.class.getName());
                    activity.sendBroadcast(intent2);
                }
                break;
            case R.id.address_ll:
                if (mPhysicalHospital == null) {
                    break;
                }
                Intent intent = new Intent(activity, StadiumMapActivity.class);
                intent.putExtra("address", mPhysicalHospital.getAddress());
                intent.putExtra("name", mPhysicalHospital.getHospitalname());
                String localpoint = mPhysicalHospital.getLocalpoint();
                if (!TextUtils.isEmpty(localpoint)) {
                    // localpoint is read as "lon,lat". For example, "113.26,23.13" yields lon
                    // "113.26" and lat "23.13". Empty text, or any number of comma parts other
                    // than two, opens the map without coordinates.
                    String[] split = localpoint.split(",");
                    if (split != null && split.length == 2) {
                        intent.putExtra("lon", split[0]);
                        intent.putExtra("lat", split[1]);
                    }
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
