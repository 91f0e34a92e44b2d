/*
 * Builds the rows of a physical-exam booking list from PhysicalEnrollResultDate records, reading
 * the located city from preferences once in the constructor. getView fills the text fields, then
 * uses the status code to decide which of the again, report and cancel buttons and the cancel
 * reason appear. For status "1" the cancel button also depends on how far off the booking time is.
 * Button taps go to a CalInterface set through setmCalInterface, which receives the row's record
 * for detail and cancel.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbedex.sport.R;

import java.text.SimpleDateFormat;
import java.util.List;

import qtt.cellcom.com.cn.bean.PhysicalEnrollResultDate;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;

/**
 * 体检预约列表页面
 */
public class PhysicalExaminationAdapter extends BaseAdapter {

    private LayoutInflater listContainer;
    /**
     * Receives the three button callbacks; while it is null, taps do nothing.
     */
    public CalInterface mCalInterface;
    private List<PhysicalEnrollResultDate> listItems;
    /**
     * Read once from the "locationcity" preference, so a later change is seen only by a new
     * adapter.
     */
    private String mLocationCity;

    public PhysicalExaminationAdapter(Context context, List<PhysicalEnrollResultDate> jdatas) {
        listContainer = LayoutInflater.from(context);
        this.listItems = jdatas;
        mLocationCity = PreferencesUtils.getString(context, "locationcity");
    }

    public int getCount() {
        return listItems.size() > 0 ? listItems.size() : 0;
    }

    public Object getItem(int arg0) {
        return listItems.size() > 0 ? listItems.get(arg0) : null;
    }

    public long getItemId(int arg0) {
        return arg0;
    }


    public View getView(final int position, View convertView, ViewGroup parent) {

        ListItemView listItemView = null;
        if (convertView == null) {
            // 获取list_item布局文件的视图
            listItemView = new ListItemView();
            convertView = listContainer.inflate(R.layout.physical_examination_item, null);
            listItemView.mCreate_date_tv = (TextView) convertView.findViewById(R.id.create_date_tv);
            listItemView.mState_tv = (TextView) convertView.findViewById(R.id.state_tv);
            listItemView.mTitle_tv = (TextView) convertView.findViewById(R.id.title_tv);
            listItemView.mData_tv = (TextView) convertView.findViewById(R.id.data_tv);
            listItemView.mAddress_tv = (TextView) convertView.findViewById(R.id.address_tv);
            listItemView.mAgain_tv = (TextView) convertView.findViewById(R.id.again_tv);
            listItemView.mReport_detail_tv = (TextView) convertView.findViewById(R.id.report_detail_tv);
            listItemView.mCancel_tv = (TextView) convertView.findViewById(R.id.cancel_tv);
            listItemView.cancelReasonTv = (TextView) convertView.findViewById(R.id.cancel_reason_tv);
            convertView.setTag(listItemView);

        } else {

            listItemView = (ListItemView) convertView.getTag();
        }


        PhysicalEnrollResultDate data = listItems.get(position);
        listItemView.mCreate_date_tv.setText(data.getStrBookingOn());
        listItemView.mState_tv.setText(data.getStrStatus());
        listItemView.mTitle_tv.setText(data.getHospital());
        listItemView.mAddress_tv.setText(data.getAddress());

        listItemView.mData_tv.setText(data.getBookingOn());

        String status = data.getStatus();

        // Only status "1" can show the cancel button; every other status hides it.
        if ("1".equals(status)) {
            try {
                // bookingOn is split on spaces and its first two tokens are rejoined as "<date>
                // <time>" to match the yyyy-MM-dd HH:mm current time. A value with fewer than two
                // tokens, or a null bookingOn, throws and lands in the catch, which shows the
                // button.
                String[] s = data.getBookingOn().split(" ");
                if (s != null) {
                    String currentTime = TimeUtils.getCurrentTimeInString(new SimpleDateFormat("yyyy-MM-dd HH:mm"));
                    String startTime = s[0] + " " + s[1];
                    // Since the test below is <= 24, a result of exactly 24 still hides the
                    // button.
                    double timePoor = TimeUtils.getTimePoor(currentTime, startTime);
                    // 距预约开始不足24小时则不可取消
                    if (timePoor <= 24) {
                        listItemView.mCancel_tv.setVisibility(View.GONE);
                    } else {
                        listItemView.mCancel_tv.setVisibility(View.VISIBLE);
                    }
                    Log.e("startTime", "" + startTime);
                } else {
                    listItemView.mCancel_tv.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                listItemView.mCancel_tv.setVisibility(View.VISIBLE);
            }

        } else {
            listItemView.mCancel_tv.setVisibility(View.GONE);
        }

        // The again button shows only for statuses other than "1" when the located city does not
        // contain 广州; status "1" always hides it.
        if (!"1".equals(status)) {
            if (mLocationCity.contains("广州")) {
                listItemView.mAgain_tv.setVisibility(View.GONE);
            } else {
                listItemView.mAgain_tv.setVisibility(View.VISIBLE);
            }
        } else {
            listItemView.mAgain_tv.setVisibility(View.GONE);
        }


        if ("3".equals(status)) {
            listItemView.mReport_detail_tv.setVisibility(View.VISIBLE);
        } else {
            listItemView.mReport_detail_tv.setVisibility(View.GONE);
        }

        // Status "4" shows the reason only when a remark is present. An empty or null remark hides
        // it, and every other status hides it too, so a recycled row never keeps an old reason.
        if ("4".equals(data.getStatus())) {
            if (!TextUtils.isEmpty(data.getCancelRemark())) {
                listItemView.cancelReasonTv.setText("取消原因：" + data.getCancelRemark());
                listItemView.cancelReasonTv.setVisibility(View.VISIBLE);
            } else {
                listItemView.cancelReasonTv.setVisibility(View.GONE);
            }
        } else {
            listItemView.cancelReasonTv.setVisibility(View.GONE);
        }


        // The listeners are set again on every bind and replace those from the row's previous
        // position, so the captured position matches the data now shown.
        listItemView.mAgain_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCalInterface != null) {
                    mCalInterface.again();
                }
            }
        });
        listItemView.mReport_detail_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCalInterface != null) {
                    // The list is read at click time, so the callback gets whatever record sits at
                    // that index when the tap happens.
                    mCalInterface.detail(listItems.get(position));
                }
            }
        });
        listItemView.mCancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCalInterface != null) {
                    mCalInterface.cancel(listItems.get(position));
                }
            }
        });
        return convertView;

    }

    /**
     * Stored as the row tag so that the nine views are looked up only once per inflated row.
     */
    class ListItemView {
        TextView mCreate_date_tv;
        TextView mState_tv;
        TextView mTitle_tv;
        TextView mData_tv;
        TextView mAddress_tv;
        TextView mAgain_tv;
        TextView mReport_detail_tv;
        TextView mCancel_tv;
        TextView cancelReasonTv;
    }

    public void setmCalInterface(CalInterface mCalInterface) {
        this.mCalInterface = mCalInterface;
    }

    /**
     * Implemented by the host: again receives no record, while detail and cancel receive the
     * tapped row's record.
     */
    public interface CalInterface {
        void again();

        void detail(PhysicalEnrollResultDate data);

        void cancel(PhysicalEnrollResultDate data);
    }
}
