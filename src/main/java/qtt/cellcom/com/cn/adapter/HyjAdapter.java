/*
 * Binds a list of coupon beans to inflated coupon rows, filling each row's name, amount rule,
 * validity lines and an expandable description. getView stores the current row's holder in the
 * shared listItemView field and then calls setViewStatus, which colors that same holder by status.
 * setViewStatus therefore only affects the row being bound when getView has just assigned the
 * field. Coupons whose qtype equals the shuangyu constant have their colors, texts, dash line and
 * description overwritten after the status step. Fold state lives in each bean; the expand
 * listener flips it and then triggers a full redraw.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedex.sport.R;

import java.util.List;

import qtt.cellcom.com.cn.bean.HyjBean;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.widget.ExpandableTextView;

public class HyjAdapter extends BaseAdapter {
    /**
     * Compared with item.getQtype() to choose the amount text; each of these constants, and any
     * other value, still goes through setViewStatus.
     */
    private static final String SEVENTY_PERCENT_COUPONS = "5aee4b1a86e04c70b61253ce9d7e0a75";
    private static final String FREE_COUPONS = "8861ddda0af54587bf317da1a60060dd";
    private static final String FIXED_COUPON = "daee4b1a86e04c70b61253ce9de9d060";
    /**
     * The qtype value that switches a row to the shopping-coupon texts, colors, dash line and
     * description in getView.
     */
    private static final String SHUANGYU = "shuangyu";

    private Context mContext;
    private List<HyjBean.YhjData> listItems;
    /**
     * One array for the whole list, handed to ExpandableTextView.setText together with the row
     * position on every bind.
     */
    private SparseBooleanArray mCollapsedStatus;
    /**
     * Holder of the row most recently bound by getView; setViewStatus reads this field instead of
     * taking the holder as a parameter.
     */
    private ListItemView listItemView;
    private String type;// 2 显示选择图标

    public HyjAdapter(Context context, List<HyjBean.YhjData> listItems,
                      String type) {

        mContext = context;
        this.listItems = listItems;
        mCollapsedStatus = new SparseBooleanArray();
        this.type = type;
    }

    @Override
    public int getCount() {
        // Same result as listItems.size(); the list must not be null.
        return listItems.size() > 0 ? listItems.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        // Returns null on an empty list; on a non-empty list, an index out of range throws from
        // List.get.
        return listItems.size() > 0 ? listItems.get(arg0) : null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row inflates the layout and caches every child view in a holder stored as the tag;
        // a recycled row fetches that holder back and skips the lookups.
        if (convertView == null) {
            listItemView = new ListItemView();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.grzx_yhj_select_item5, null);
            listItemView.couponNameTv = (TextView) convertView
                    .findViewById(R.id.coupon_name_tv);
            listItemView.cuponAmountTv = (TextView) convertView
                    .findViewById(R.id.cupon_amount_tv);
            listItemView.usableTimeTv = (TextView) convertView
                    .findViewById(R.id.usable_time_tv);
            listItemView.expandableTextView = (ExpandableTextView) convertView
                    .findViewById(R.id.expand_text_view);
            listItemView.validitytv = (TextView) convertView
                    .findViewById(R.id.validitytv);
            listItemView.platformNameTv=(TextView)convertView.findViewById(R.id.platform_name_tv);
            listItemView.expandableText = (TextView) convertView
                    .findViewById(R.id.expandable_text);
            listItemView.expandCollapseIv = (ImageView) convertView
                    .findViewById(R.id.expand_collapse_iv);
            listItemView.selestiv = (ImageView) convertView
                    .findViewById(R.id.selestiv);
            listItemView.couponStateIv = (ImageView) convertView.findViewById(R.id.coupon_state_iv);
            listItemView.dash_line=convertView.findViewById(R.id.dash_line);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        final HyjBean.YhjData item = listItems.get(position);

        // The arrow follows the bean's fold flag, which the expand listener below sets to true
        // when the text is expanded.
        if (item.isFold()) {
            listItemView.expandCollapseIv.setImageDrawable(mContext
                    .getResources().getDrawable(
                            R.drawable.icon_expandable_arrow_up));
        } else {
            listItemView.expandCollapseIv.setImageDrawable(mContext
                    .getResources().getDrawable(
                            R.drawable.icon_expandable_arrow_down));
        }
        // Only type "2", in any letter case, shows the selection icon, which is drawn from the
        // bean's isIssele flag; any other type hides the icon with GONE so it takes no space.
        if ("2".equalsIgnoreCase(type)) {
            listItemView.selestiv.setVisibility(View.VISIBLE);
            if (item.isIssele()) {
                listItemView.selestiv
                        .setImageResource(R.drawable.icon_coupon_selected);
            } else {
                listItemView.selestiv
                        .setImageResource(R.drawable.icon_coupon_unselected);
            }
        } else {
            listItemView.selestiv.setVisibility(View.GONE);
        }
        String couponName = item.getName();
        if (!TextUtils.isEmpty(couponName)) {
            listItemView.couponNameTv.setText(couponName);

        } else {
            listItemView.couponNameTv.setText("");
        }
        // The numbered detail lines are "1、" for the bookable time and "2、" for the expiry date,
        // which TimeUtils.getYyr formats from logtime.
        listItemView.usableTimeTv.setText("1、可订" + item.getAvailableTime()
                + "场地");

        listItemView.validitytv.setText("2、" + TimeUtils.getYyr(item.getLogtime()) + "过期");
        // Only FIXED_COUPON shows a minimum-spend text built from getFullMoney. The other two
        // constants and any unknown qtype end with the no-threshold text. The fallback branch
        // clears the text, calls setViewStatus, and then sets the no-threshold text again, so that
        // is what the row shows.
        if (SEVENTY_PERCENT_COUPONS.equals(item.getQtype())) {
            listItemView.cuponAmountTv
                    .setText("无金额门槛");

            setViewStatus(item.getStatus());
        } else if (FREE_COUPONS.equals(item.getQtype())) {
            listItemView.cuponAmountTv.setText("无金额门槛");

            setViewStatus(item.getStatus());

        } else if (FIXED_COUPON.equals(item.getQtype())) {
            listItemView.cuponAmountTv.setText("满" + item.getFullMoney()
                    + "可用");

            setViewStatus(item.getStatus());

        } else {
            listItemView.cuponAmountTv
                    .setText("");
            setViewStatus(item.getStatus());
            listItemView.cuponAmountTv
                    .setText("无金额门槛");
        }
        String jianmian = item.getJianMian();
        // The five-line description covers the scope, a date range from create_date to logtime, a
        // GPS check-in note, the reduction range and the sport name. A null getter value appears
        // as the text null through string concatenation.
        String desc = "适用范围：" + item.getCgtype() + "\n"
                + "使用日期：" + TimeUtils.getYyr(item.getCreate_date())
                + "～" + TimeUtils.getYyr(item.getLogtime())
                + "\n" + "签到限制：消费时需现场GPS签到 \n"
                + "减免范围：" + jianmian


                + "\n" + "适用项目：" + item.getSportName();
        // Captured so the listener updates the bean at the position this row had when it was
        // bound.
        final int index = position;
        listItemView.expandableTextView
                .setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {

                    @Override
                    public void onExpandStateChanged(TextView textView,
                                                     boolean isExpanded) {
                        // Stores the new state in the bean, then notifyDataSetChanged makes
                        // getView run again so the arrow chosen at the top of getView matches the
                        // state.
                        if (isExpanded) {
                            listItems.get(index).setFold(true);
                        } else {
                            listItems.get(index).setFold(false);
                        }

                        notifyDataSetChanged();

                    }
                });
        // An empty or null show name falls back to a fixed platform label; the shuangyu branch
        // below replaces the label in any case.
        if(!TextUtils.isEmpty(item.getShowName())){
            listItemView.platformNameTv.setText(item.getShowName());
        }else{
            listItemView.platformNameTv.setText("群体通惠民球馆订场券");
        }
        // This runs after setViewStatus, so the shuangyu name and amount colors set here replace
        // the ones chosen from status. The other status colors and the stamp stay as set.
        if(SHUANGYU.equals(item.getQtype())){
            listItemView.couponNameTv.setTextColor(Color.parseColor("#E86B39"));
            listItemView.cuponAmountTv.setTextColor(Color.parseColor("#E86B39"));
            listItemView.dash_line.setBackground(mContext.getResources().getDrawable(R.drawable.shape_dash_line_shuangyu));
            listItemView.platformNameTv.setText("双鱼购物优惠券");
            listItemView.couponNameTv.setText(item.getMoney()+"元");
            listItemView.usableTimeTv.setText("1、可在双鱼体育官方商城使用");
            desc = "使用范围：双鱼商城"
                    + "\n"
                    + "使用日期："
                    + TimeUtils.getYyr(item.getCreate_date())
                    + "～"
                    + TimeUtils.getYyr(item.getLogtime())
                    + "\n"
                    + "券码："+item.getCode()
                    + "\n"
                    + "使用条件：每张优惠券的使用条件(如最低消费金额、适用商品范围等)以原发行平台的规则为准。\n";
        }else{
            // Re-applies the blue that setViewStatus already set for status "1". The dash line is
            // reset to the normal drawable because a recycled row may still carry the shuangyu
            // one.
            if ("1".equals(item.getStatus())) {
                listItemView.couponNameTv.setTextColor(Color.parseColor("#3588A7"));
                listItemView.cuponAmountTv.setTextColor(Color.parseColor("#3588A7"));
            }
            listItemView.dash_line.setBackground(mContext.getResources().getDrawable(R.drawable.shape_dash_line));
        }
        // Called last so that the shuangyu description, when chosen, is the one shown.
        listItemView.expandableTextView.setText(desc, mCollapsedStatus,
                position);

        return convertView;
    }


    /**
     * Kept as each row's tag so recycled rows reuse these views instead of finding them again.
     */
    public class ListItemView {// 自定义控件集合
        public TextView couponNameTv;
        public TextView cuponAmountTv;
        public TextView usableTimeTv;
        public ExpandableTextView expandableTextView;
        public TextView expandableText;
        public TextView validitytv;
        public TextView platformNameTv;
        public ImageView expandCollapseIv;
        public ImageView selestiv;
        public ImageView couponStateIv;
        public View dash_line;
    }

    /**
     * Colors the holder in listItemView by status. Status "1" gives a dark platform name, grey
     * detail text, a blue name and amount, and hides the stamp. Any other value, null included,
     * greys every text and shows the stamp: the used image for "2" and the expired image
     * otherwise. Both branches set every text color and the stamp visibility, so a recycled row
     * loses the previous row's look.
     */
    public void setViewStatus(String status) {
        if ("1".equals(status)) {
            listItemView.platformNameTv.setTextColor(Color.parseColor("#333333"));
            listItemView.usableTimeTv.setTextColor(Color.parseColor("#707070"));
            listItemView.validitytv.setTextColor(Color.parseColor("#707070"));
            listItemView.expandableText.setTextColor(Color.parseColor("#707070"));
            listItemView.couponNameTv.setTextColor(Color.parseColor("#3588A7"));
            listItemView.cuponAmountTv.setTextColor(Color.parseColor("#3588A7"));
            listItemView.couponStateIv.setVisibility(View.GONE);
        } else {
            listItemView.platformNameTv.setTextColor(Color.parseColor("#D2D2D2"));
            listItemView.usableTimeTv.setTextColor(Color.parseColor("#D2D2D2"));
            listItemView.validitytv.setTextColor(Color.parseColor("#D2D2D2"));
            listItemView.expandableText.setTextColor(Color.parseColor("#D2D2D2"));
            listItemView.couponNameTv.setTextColor(Color.parseColor("#D2D2D2"));
            listItemView.cuponAmountTv.setTextColor(Color.parseColor("#D2D2D2"));
            listItemView.couponStateIv.setVisibility(View.VISIBLE);
            if ("2".equals(status)) {
                listItemView.couponStateIv.setImageResource(R.drawable.coupon_used);
            } else {
                listItemView.couponStateIv.setImageResource(R.drawable.coupon_expired);
            }

        }

    }
}
