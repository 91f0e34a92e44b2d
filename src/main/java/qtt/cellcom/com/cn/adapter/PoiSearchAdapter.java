/*
 * Lists Baidu map search results (PoiInfo) by name and, once the caller has supplied a reference
 * latitude and longitude as strings, the distance from that point to each result. Rows are
 * recycled through a holder kept in each view's tag, and the distance line is hidden whenever
 * either coordinate is empty.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.torbedex.sport.R;

import java.util.List;

import qtt.cellcom.com.cn.util.DoubleUtil;
import qtt.cellcom.com.cn.util.TimeUtils;

public class PoiSearchAdapter extends BaseAdapter {

    private List<PoiInfo> mPoiInfoList;
    private Context mContext;
    /**
     * Kept as strings and parsed on every bind, so once both are non-empty they must hold numbers
     * or Double.parseDouble throws.
     */
    private String lat;
    private String lon;
    public void setLat(String lat) {
        this.lat = lat;
    }
    public void setLon(String lon) {
        this.lon = lon;
    }
    public PoiSearchAdapter(Context context, List<PoiInfo> list) {
        this.mPoiInfoList = list;
        mContext = context;
    }

    public int getCount() {
        return mPoiInfoList.size();
    }

    public Object getItem(int position) {
        return mPoiInfoList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView viewHolder;
        if (convertView == null) {
            viewHolder = new ListItemView();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.order_detail_listitems, null);
            viewHolder.nametv = (TextView) convertView
                    .findViewById(R.id.nametv);
            viewHolder.timetv = (TextView) convertView
                    .findViewById(R.id.timetv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ListItemView) convertView.getTag();
        }
        viewHolder.nametv.setText(mPoiInfoList.get(position).name);

        if (!TextUtils.isEmpty(lat)&&!TextUtils.isEmpty(lon)){
            // Longitude is passed before latitude for both the result's location and the reference
            // point.
            String m_distance = "" + TimeUtils.getDistance(mPoiInfoList.get(position).location.longitude, mPoiInfoList.get(position).location.latitude, Double.parseDouble(lon), Double.parseDouble(lat));

            // DoubleUtil.div by "1" with scale 2 reduces the distance to two decimal places.
            double mm = DoubleUtil.div(m_distance + "", "1", 2);

            // The result is treated as kilometres: 0.35 shows "350米", 1.27 shows "1.27千米", and
            // exactly 0 falls to the else branch as "0.0千米".
            if (mm > 0 && mm < 1) {
                viewHolder.timetv.setText((int) (mm * 1000) + "米");
            } else {
                viewHolder.timetv.setText(mm + "千米");
            }
            viewHolder.timetv.setVisibility(View.VISIBLE);
        }else{
            // Hidden rather than cleared, because a recycled row may still hold an older distance.
            viewHolder.timetv.setVisibility(View.GONE);
        }




        return convertView;
    }

    public final class ListItemView { //自定义控件集合
        private TextView nametv;
        private TextView timetv;

    }

}
