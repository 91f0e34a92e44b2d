/*
 * Shows OrderDetailJSON entries as rows of field name, time section and price, with a holder kept
 * as the view tag so recycled rows skip view lookups. The constructor keeps the Context for
 * inflation and for getView. getView checks whether the host is OrderDetailActivity3 or
 * OrderRefundApplicationActivity before it fills the time and price. setList swaps in a new list
 * and redraws.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbedex.sport.R;

import java.util.List;

import qtt.cellcom.com.cn.activity.grzx.wddd.OrderDetailActivity3;
import qtt.cellcom.com.cn.activity.refund.OrderRefundApplicationActivity;
import qtt.cellcom.com.cn.bean.OrderDetailJSON;
import qtt.cellcom.com.cn.util.DoubleUtil;

/**
 * Order detail rows with name, time section and price; the price goes through DoubleUtil.formatStr
 * whichever activity hosts the list.
 */
public class OrdersListAdapter2 extends BaseAdapter {
    private LayoutInflater listContainer;
    private List<OrderDetailJSON> listItems;
    /**
     * This is the host context; getView tests its class to choose the branch that fills the time
     * and price.
     */
    private Context mContext;


    public OrdersListAdapter2(Context context, List<OrderDetailJSON> jdatas) {
        listContainer = LayoutInflater.from(context);
        listItems = jdatas;
        mContext = context;
    }

    public int getCount() {
        return listItems.size();
    }

    /**
     * Returns the backing element itself, which is the same object getView binds at that position.
     */
    @Override
    public Object getItem(int position) {
        return listItems.get(position);
    }

    /**
     * Keeps the given list by reference and calls notifyDataSetChanged so the visible rows rebind.
     */
    public void setList(List<OrderDetailJSON> jlist) {
        listItems = jlist;
        notifyDataSetChanged();
    }


    public View getView(int position, View convertView, ViewGroup parent) {

        ListItemView listItemView = null;
        if (convertView == null) {
            // 获取list_item布局文件的视图
            listItemView = new ListItemView();
            // Because the root is null, the inflater does not apply the layout parameters of the
            // XML root.
            convertView = listContainer.inflate(R.layout.order_detail_listitems2,
                    null);
            listItemView.nametv = (TextView) convertView
                    .findViewById(R.id.nametv);
            listItemView.timetv = (TextView) convertView
                    .findViewById(R.id.timetv);
            listItemView.pricetv = (TextView) convertView.findViewById(R.id.pricetv);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        // The element is fetched once and used for every field below.
        OrderDetailJSON orderDetailJSON = listItems.get(position);
        listItemView.nametv.setText(orderDetailJSON.getFieldName());
        // Rows hosted by neither activity take this branch; both branches set the time section and
        // a price built from priceTotal and selNum.
        if(!(mContext instanceof OrderDetailActivity3)&&!(mContext instanceof OrderRefundApplicationActivity)) {
            listItemView.timetv.setText(orderDetailJSON.getTimeSection());
            // With a count over 1 the row shows "¥<price>*<count>". Here the price also goes
            // through DoubleUtil.formatStr.
            if (orderDetailJSON.getSelNum() > 1) {
                listItemView.pricetv.setText("¥" + DoubleUtil.formatStr(orderDetailJSON.getPriceTotal()) + "*" + orderDetailJSON.getSelNum());
            } else {
                listItemView.pricetv.setText("¥" + DoubleUtil.formatStr(orderDetailJSON.getPriceTotal()));
            }
        }else{
            String time = orderDetailJSON.getTimeSection();
            listItemView.timetv.setText(time);
            if (orderDetailJSON.getSelNum() > 1) {
                listItemView.pricetv.setText("¥" + DoubleUtil .formatStr(orderDetailJSON.getPriceTotal()) + "*" + orderDetailJSON.getSelNum());
            } else {
                listItemView.pricetv.setText("¥" + DoubleUtil.formatStr(orderDetailJSON.getPriceTotal()));
            }
        }

        return convertView;

    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an id names the same entry only while the list stays
        // unchanged.
        return position;
    }

    public class ListItemView {

        private TextView nametv;
        private TextView timetv;
        private TextView pricetv;

    }

}
