/*
 * Binds a list of activity enrollment orders to ListView rows and reuses inflated rows through a
 * Holder kept as the view tag. getView reads each order's status codes to decide which action
 * buttons show, then formats the creation date and price and attaches click listeners. Every click
 * except cancel is passed, with the row's bean, to the CalInterface set through setmCalInterface,
 * and is ignored while none is set. Cancel calls the hosting ActivityEnrollrlActivity directly, so
 * the adapter needs that activity as its context.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedex.sport.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.activity.grzx.events.order.ActivityEnrollrlActivity;
import qtt.cellcom.com.cn.bean.ActivityEnrollrlDetailList;
import qtt.cellcom.com.cn.util.TimeUtils;

public class ActivityEnrollrlAdapter extends BaseAdapter {
    /**
     * Kept by reference, not copied. getCount, getItem, getView and every click listener read this
     * same list, so the caller's later changes to it show up in the rows and in what clicks
     * deliver.
     */
    private List<ActivityEnrollrlDetailList> list;
    private Context context;
    private LayoutInflater mInflater;
    private FinalBitmap finalBitmap;
    /**
     * Public and assignable directly or through setmCalInterface. All listeners null-check it at
     * click time, so it may be set after rows are already bound.
     */
    public ActivityEnrollrlAdapter.CalInterface mCalInterface;

    public ActivityEnrollrlAdapter(Context context, List<ActivityEnrollrlDetailList> list) {
        this.context = context;
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
        finalBitmap = FinalBitmap.create(context);
    }

    @Override
    public int getCount() {
        // The list must not be null. An empty list gives 0 rows.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        Holder holder;
        // A null convertView means a new row: inflate the layout once, look up all the child views
        // and cache them in a Holder. Later binds then skip findViewById.
        if (convertView == null) {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.activity_enrollrl_adapter_layout, null);

            holder.mPay_tip_tv = (TextView) convertView.findViewById(R.id.pay_tip_tv);
            holder.mPay_time_tv = (TextView) convertView.findViewById(R.id.pay_time_tv);
            holder.mState_tv = (TextView) convertView.findViewById(R.id.state_tv);
            holder.mTitle_rl = (RelativeLayout) convertView.findViewById(R.id.title_rl);
            holder.mTitle_tv = (TextView) convertView.findViewById(R.id.title_tv);
            holder.mData_tv = (TextView) convertView.findViewById(R.id.data_tv);
            holder.mAddress_tv = (TextView) convertView.findViewById(R.id.address_tv);
            holder.mNumber_tv = (TextView) convertView.findViewById(R.id.number_tv);
            holder.mMoney_tv = (TextView) convertView.findViewById(R.id.money_tv);
            holder.mCancel_btn = (TextView) convertView.findViewById(R.id.cancel_btn);
            holder.mPay_btn = (TextView) convertView.findViewById(R.id.pay_btn);
            holder.mSign_btn = (TextView) convertView.findViewById(R.id.sign_btn);
            holder.mMaterials_btn = (TextView) convertView.findViewById(R.id.materials_btn);
            holder.mEvent_medal_btn = (TextView) convertView.findViewById(R.id.event_medal_btn);
            holder.mActivity_states_iv = (TextView) convertView.findViewById(R.id.activity_states_iv);
            holder.mParent_ll = (LinearLayout) convertView.findViewById(R.id.parent_ll);

            // Storing the holder as the tag lets the else branch recover the cached views when the
            // ListView hands back a recycled row.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        ActivityEnrollrlDetailList bean = this.list.get(position);

        String status = bean.getStatus();
        // The payment tip shows on at most one row: the first position, and only when that order's
        // status is "1". A status "1" order at position 3 shows no tip.
        if ("1".equals(status) && position == 0) {
            holder.mPay_tip_tv.setVisibility(View.VISIBLE);
        } else {
            holder.mPay_tip_tv.setVisibility(View.GONE);
        }

        // Every visibility is set on both branches because the row may be recycled from an order
        // in a different state. Skipping the GONE side would leave stale buttons showing.
        if ("1".equals(status)) {//1 待付款
            holder.mCancel_btn.setVisibility(View.VISIBLE);
            holder.mPay_btn.setVisibility(View.VISIBLE);
        } else {
            holder.mCancel_btn.setVisibility(View.GONE);
            holder.mPay_btn.setVisibility(View.GONE);
        }

        // The medal button needs two conditions: status "3" and isMedal "1" or "2". Any other
        // status, or a medal code such as "0", "3" or "4", hides it.
        if ("3".equals(status)) {
            String isMedal = bean.getIsMedal();//0：未开启  1：未申请  2：申请中  3：已获得  4：已拒绝
            if ("1".equals(isMedal) || "2".equals(isMedal)) {
                holder.mEvent_medal_btn.setVisibility(View.VISIBLE);
            } else {
                holder.mEvent_medal_btn.setVisibility(View.GONE);
            }
        } else {
            holder.mEvent_medal_btn.setVisibility(View.GONE);
        }

        // Sign and materials buttons only apply to status "2". For that status, the sign button
        // shows for isSign "1" or "2" and stays hidden for other values.
        if ("2".equals(status)) {//2 已付款
            String isSign = bean.getIsSign();//0：未开启 1：未签到  2：已签到
            if ("1".equals(isSign) || "2".equals(isSign)) {
                holder.mSign_btn.setVisibility(View.VISIBLE);
            } else {
                holder.mSign_btn.setVisibility(View.GONE);
            }

            String isSupplies = bean.getIsSupplies(); //0：未开启 1：未领取 2：已领取
            // isSupplies "1" gives an enabled button and isSupplies "2" a disabled one with
            // different text. Both set visibility, enabled state and text together so nothing
            // carries over from a recycled row.
            if ("1".equals(isSupplies)) {
                holder.mMaterials_btn.setVisibility(View.VISIBLE);
                holder.mMaterials_btn.setEnabled(true);
                holder.mMaterials_btn.setText("领物资");
            } else if ("2".equals(isSupplies)) {
                holder.mMaterials_btn.setVisibility(View.VISIBLE);
                holder.mMaterials_btn.setEnabled(false);
                holder.mMaterials_btn.setText("已领取");
            } else {
                // For the hidden case, enabled state and label are restored first. This way a row
                // reused from a "2" order does not keep the disabled state for a later bind.
                holder.mMaterials_btn.setEnabled(true);
                holder.mMaterials_btn.setText("领物资");
                holder.mMaterials_btn.setVisibility(View.GONE);
            }
        } else {
            holder.mSign_btn.setVisibility(View.GONE);
            holder.mMaterials_btn.setVisibility(View.GONE);
        }

        String activityStatus = bean.getEventStatus();
        // The comparison is with an exact two-line literal containing a newline. Only that exact
        // text selects the activityend drawable; any other value, including null, gets
        // activitying. The same text is then shown on the badge.
        if ("活动\n结束".equals(activityStatus)) {
            holder.mActivity_states_iv.setBackground(context.getResources().getDrawable(R.drawable.activityend));
        } else {
            holder.mActivity_states_iv.setBackground(context.getResources().getDrawable(R.drawable.activitying));
        }
        holder.mActivity_states_iv.setText(activityStatus);

        String week = null;
        // The day label is "今天" or "昨天" when TimeUtils says the creation date is today or
        // yesterday. Otherwise it is "周" followed by TimeUtils.getWeek applied to the
        // getYyr2-formatted date.
        if (TimeUtils.IsToday(bean.getCreateDate())) {
            week = "今天";
        } else if (TimeUtils.IsYesterday(bean.getCreateDate())) {
            week = "昨天";
        } else {
            week = "周" + TimeUtils.getWeek(TimeUtils.getYyr2(bean.getCreateDate()));
        }
        // The label and the getYyr2-formatted creation date are joined by two spaces.
        holder.mPay_time_tv.setText(week + "  " + TimeUtils.getYyr2(bean.getCreateDate()));
        holder.mData_tv.setText(bean.getDateRemark());
        holder.mState_tv.setText(bean.getStatusStr());
        holder.mTitle_tv.setText(bean.getName());
        holder.mAddress_tv.setText(bean.getAddress());
        // The count is appended with string concatenation, so a null count shows as the text null.
        holder.mNumber_tv.setText("数量：" + bean.getBmCount());
        String price;
        // The price string must parse as a float, or parseFloat throws and the row cannot be
        // drawn. For example, "0" or "0.00" compare equal to 0 and show the free label, while "25"
        // shows "25" followed by "元" in the red font tag.
        if (Float.parseFloat(bean.getPrice()) == 0) {
            price = "报名金额：<font color=\"#FF0000\">免费</font>";
        } else {
            price = "报名金额：<font color=\"#FF0000\">" + bean.getPrice() + "元</font>";
        }
        // Html.fromHtml turns the font tag into coloured text, so only the amount part appears
        // red.
        holder.mMoney_tv.setText(Html.fromHtml(price));

        // Listeners are attached again on every bind so they capture this bind's position. Each
        // click reads list.get(position) when it fires, so it gets whatever order sits at that
        // index then.
        holder.mTitle_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCalInterface != null) {
                    mCalInterface.detail(list.get(position));
                }
            }
        });

        // No null check here: the context is cast to ActivityEnrollrlActivity on every click, and
        // any other context makes the cast throw a ClassCastException.
        holder.mCancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActivityEnrollrlActivity) context).cancelOrder(list.get(position));
            }
        });

        holder.mPay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCalInterface != null) {
                    mCalInterface.payOrder(list.get(position));
                }
            }
        });

        holder.mSign_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCalInterface != null) {
                    mCalInterface.signOrder(list.get(position));
                }
            }
        });

        holder.mMaterials_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCalInterface != null) {
                    mCalInterface.materials(list.get(position));
                }
            }
        });

        holder.mEvent_medal_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCalInterface != null) {
                    mCalInterface.eventMedal(list.get(position));
                }
            }
        });

        // A tap on the parent layout asks for order details, while a tap on the title area calls
        // detail. The two are separate callbacks on CalInterface.
        holder.mParent_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCalInterface != null) {
                    mCalInterface.orderDetail(list.get(position));
                }
            }
        });

        return convertView;
    }

    /**
     * May be called before or after binding, because the listeners look the field up on each
     * click.
     */
    public void setmCalInterface(ActivityEnrollrlAdapter.CalInterface listener) {
        this.mCalInterface = listener;
    }

    /**
     * Caches the child views of one inflated row. It lives in that row's tag for as long as the
     * row is recycled.
     */
    private class Holder {
        private TextView mPay_tip_tv;//待付款提示
        private TextView mPay_time_tv;//付款时间
        private TextView mState_tv;//订单状态
        private RelativeLayout mTitle_rl;//点击查看详情
        private TextView mTitle_tv;
        private TextView mData_tv;
        private TextView mAddress_tv;
        private TextView mNumber_tv;
        private TextView mMoney_tv;
        private TextView mCancel_btn;//取消订单
        private TextView mPay_btn;//去支付
        private TextView mSign_btn;//活动签到
        private TextView mMaterials_btn;//活动物资
        private TextView mEvent_medal_btn;//活动勋章
        private TextView mActivity_states_iv;//活动状态
        private LinearLayout mParent_ll;
    }

    /**
     * Receives the user's actions on a row, each with the order bean for that row. Cancel is not
     * part of it; it goes to the activity instead.
     */
    public interface CalInterface {
        public void payOrder(ActivityEnrollrlDetailList bean);

        public void signOrder(ActivityEnrollrlDetailList bean);

        public void materials(ActivityEnrollrlDetailList bean);

        public void eventMedal(ActivityEnrollrlDetailList bean);

        public void orderDetail(ActivityEnrollrlDetailList bean);

        public void detail(ActivityEnrollrlDetailList bean);
    }
}
