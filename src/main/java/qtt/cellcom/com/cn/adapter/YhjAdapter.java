/*
 * Shows coupons as selectable rows, each with a selection icon, a name, usage hours, a validity
 * line, a limit line and an explanation. getView reuses rows through a ListItemView tag and turns
 * the coupon's open date into a booking-restriction phrase. It then picks the texts by comparing
 * the coupon's type id with three known ids, and any other type falls to a default set of texts.
 * Selection state is read from each item's isIssele flag, and no shown method of the adapter
 * changes it.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.bean.HyjBean;
import qtt.cellcom.com.cn.util.TimeUtils;

/**
 * Description: 代金卷在不同的场馆数据适配器
 */
public class YhjAdapter extends BaseAdapter {

    /**
     * Type ids compared with getQtype as whole strings to choose the texts for each kind of
     * coupon.
     */
    private static final java.lang.String SEVENTY_PERCENT_COUPONS = "5aee4b1a86e04c70b61253ce9d7e0a75";
    private static final java.lang.String FREE_COUPONS = "8861ddda0af54587bf317da1a60060dd";
    private static final java.lang.String FIXED_COUPON = "daee4b1a86e04c70b61253ce9de9d060";
    /**
     * The constructor replaces this with the caller's list, which must not be null because
     * getCount calls size on it.
     */
    private List<HyjBean.YhjData> listItems = new ArrayList<>();
    private LayoutInflater listContainer;
    private Context mContext;



    public YhjAdapter(Context mContext, List<HyjBean.YhjData> infos){
        this.listContainer = LayoutInflater.from(mContext);
        this.listItems = infos;
        this.mContext = mContext;

    }
    @Override
    public int getCount() {
        return listItems.size() > 0 ? listItems.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // An empty list gives null. Otherwise the index must be in range, or get throws
        // IndexOutOfBoundsException.
        return listItems.size() > 0 ? listItems.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ListItemView  listItemView;
        if (convertView == null) {
            listItemView = new ListItemView();
            //获取list_item布局文件的视图
            convertView = listContainer.inflate(R.layout.grzx_yhj_select_item4, null);
            listItemView.titletv = (TextView) convertView.findViewById(R.id.titletv);
            listItemView.timetv = (TextView) convertView.findViewById(R.id.timetv);
            listItemView.explaintv = (TextView) convertView.findViewById(R.id.explaintv);
            listItemView.validitytv = (TextView) convertView.findViewById(R.id.validitytv);
            listItemView.instructionstv = (TextView) convertView.findViewById(R.id.instructionstv);
            listItemView.selectiv = (ImageView) convertView.findViewById(R.id.selestiv);

            convertView.setTag(listItemView);
        }else {
            listItemView = (ListItemView)convertView.getTag();
        }
        //显示选择图标
        listItemView.selectiv.setVisibility(View.VISIBLE);

        // The icon is set on every call from isIssele, so a recycled row never keeps another
        // coupon's selected look.
        HyjBean.YhjData data = listItems.get(position);
        // 优惠券的选中状态
        if (data.isIssele()){
            listItemView.selectiv.setImageResource(R.drawable.grzx_yhj_select);
        }else{
            listItemView.selectiv.setImageResource(R.drawable.grzx_yhj_no_select);
        }
        //优惠券名称
        String name = data.getName();
        if (!TextUtils.isEmpty(name)){
            listItemView.titletv.setText(name);
        }else{
            listItemView.titletv.setText("");
        }


       // 限订日期
        String openDate = data.getOpenDate();
        // A non-empty open date with at least three dash-separated parts becomes 限订M.D惠民场馆的场地,
        // with one leading zero dropped from the month and the day, so parts 05 and 08 give 5.8.
        // With fewer parts the raw value is kept, and an empty value becomes an empty string.
        if(!TextUtils.isEmpty(openDate)) {
            String[] opendate = openDate.split("-");
            if (opendate != null) {
                if( opendate.length >= 3) {
                    openDate = "限订" + opendate[1].replaceFirst("^0", "") + "." + opendate[2].replaceFirst("^0", "") + "惠民场馆的场地";
                }
            }
        }else{
            openDate = "";
        }
        //有效期
        if(TextUtils.isEmpty(openDate)) {
            listItemView.validitytv.setText("3、有效期至" + TimeUtils.getYyr(data.getLogtime()));
        }else{
            listItemView.validitytv.setText("3、有效期至" + data.getOpenDate());
        }

        //分清优惠券的类型
        if (SEVENTY_PERCENT_COUPONS.equals(data.getQtype())){//七折
            listItemView.timetv.setVisibility(View.VISIBLE);
            listItemView.timetv.setText("2、09:00-22:00使用");
            listItemView.instructionstv.setText("4、最高可抵用60元");
            listItemView.explaintv.setText("* 每个时间段最高能享用30元优惠" + openDate);
        } else if (FREE_COUPONS.equals(data.getQtype())){//免费
            listItemView.timetv.setVisibility(View.VISIBLE);
            // A free coupon tied to an open date gets the 09:00-22:00 window. Without an open date
            // it gets 09:00-18:00, and its explanation states the one-per-five-days rule with an
            // empty openDate appended.
            if (!TextUtils.isEmpty(data.getOpenDate())){
                listItemView.timetv.setText("2、09:00-22:00使用");
                listItemView.instructionstv.setText("4、最高可抵用100元");
                listItemView.explaintv.setText("*" + openDate);
            }else {
                listItemView.timetv.setText("2、09:00-18:00使用");
                listItemView.instructionstv.setText("4、最高可抵用100元");
                listItemView.explaintv.setText("* 五天只能使用一张免费券，使用时最低需支付一元" + openDate);
            }
        } else if (FIXED_COUPON.equals(data.getQtype())) { //属于满减
            listItemView.timetv.setVisibility(View.VISIBLE);
            listItemView.timetv.setText("2、09:00-22:00使用");
            // The threshold is concatenated straight from getFullMoney, so a null value would
            // print as the text null.
            listItemView.instructionstv.setText("4、订单满" + data.getFullMoney() + "元可用");
            listItemView.explaintv.setText("* 订单金额满" + data.getFullMoney() + "元可用" + openDate);
        } else{
            // Any unrecognised type id, including null, is shown as a coupon worth at most 10
            // yuan.
            listItemView.timetv.setVisibility(View.VISIBLE);
            listItemView.timetv.setText("2、09:00-22:00使用");
            listItemView.instructionstv.setText("4、最高可抵用10元");
            listItemView.explaintv.setText("* 最高可抵用10元" + openDate);
        }
        return convertView;

    }

    /**
     * Holds a row's child views, found once when the row is inflated and reused through the view
     * tag.
     */
    public final class ListItemView{
        private ImageView selectiv;
        private ImageView islogtime;

        public TextView titletv;
        public TextView validitytv;
        public TextView instructionstv;
        public TextView timetv;
        public TextView explaintv;

    }




}
