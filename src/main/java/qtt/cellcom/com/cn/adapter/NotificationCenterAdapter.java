/*
 * Feeds a ListView with notification rows and turns taps on a row's title or body into navigation
 * to other screens. The caller passes a context and a list of notification beans, then sets a type
 * string with setmNotificationType. getView reads that string to choose which bean fields fill
 * each row, and the click listeners it attaches read the same field again at tap time to pick the
 * target activity and its extras. Row views are recycled through the ListItemView holder kept in
 * each view's tag. The type values "1", "3" and "4" have their own branches, and any other value,
 * including null, takes a generic text path and a URL-or-detail navigation fallback.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedex.sport.R;

import java.io.Serializable;
import java.util.List;

import qtt.cellcom.com.cn.activity.WebViewActivity;
import qtt.cellcom.com.cn.activity.grzx.discountcoupon.YhjActivity;
import qtt.cellcom.com.cn.activity.grzx.integral.JfxtActivity2;
import qtt.cellcom.com.cn.activity.grzx.wddd.AllographOrderDetailActivity;
import qtt.cellcom.com.cn.activity.grzx.wddd.DcgzDetailActivity;
import qtt.cellcom.com.cn.activity.grzx.wddd.WdddActivity2;
import qtt.cellcom.com.cn.activity.more.ProblemFeedbackDetailsActivity;
import qtt.cellcom.com.cn.activity.socialinstructor.CourseOrderActivity;
import qtt.cellcom.com.cn.activity.stadium.StadiumDetailActivity2;
import qtt.cellcom.com.cn.activity.stadium.StadiumNoticeActivity;
import qtt.cellcom.com.cn.bean.NotificationBaseBean;
import qtt.cellcom.com.cn.util.TimeUtils;

public class NotificationCenterAdapter extends BaseAdapter {

    /**
     * Built from the constructor's context and used only in getView to inflate new rows.
     */
    private LayoutInflater listContainer;

    /**
     * Kept as the caller's own list. getCount, getItem, getView and every click handler index into
     * it by position, so it must not be null and must still hold the row when a tap arrives.
     */
    private List<NotificationBaseBean.NotificationBean> listItems;

    /**
     * Serves both for inflation and as the launcher for every startActivity call in the click
     * handlers.
     */
    private Context context;

    public NotificationCenterAdapter(Context context, List<NotificationBaseBean.NotificationBean> listItems) {
        this.listContainer = LayoutInflater.from(context);
        this.listItems = listItems;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Always equal to the list size, since the conditional yields 0 only when the size is
        // already 0.
        return listItems.size() > 0 ? listItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // An empty list returns null instead of indexing; on a non-empty list an out-of-range
        // position throws as List.get does.
        return listItems.size() > 0 ? listItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids stay tied to rows only while the list order is
        // unchanged.
        return position;
    }

    /**
     * Selects both the row layout branch in getView and the navigation branch in the listeners.
     * The listeners read it when tapped, not when bound, so changing it after rows are drawn
     * changes where existing rows navigate.
     */
    private String mNotificationType;

    public String getmNotificationType() {
        return mNotificationType;
    }

    public void setmNotificationType(String mNotificationType) {
        this.mNotificationType = mNotificationType;
    }

    /**
     * Binds one row: it reuses or creates the holder, fills the three texts and the arrow
     * according to mNotificationType, and then replaces both click listeners so a recycled view
     * never keeps the handler of the row it showed before.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = null;
        // The row is inflated once and its four child views are cached in a holder stored as the
        // view's tag, which saves later binds from repeating findViewById.
        if (convertView == null) {
            listItemView = new ListItemView();
            convertView = listContainer.inflate(R.layout.notification_type_item_layout, null);
            listItemView.contentv = (TextView) convertView.findViewById(R.id.notification_content_tv);
            listItemView.timetv = (TextView) convertView.findViewById(R.id.notification_date_tv);
            listItemView.titletv = (TextView) convertView.findViewById(R.id.notification_title_tv);
            listItemView.arrowiv = (ImageView) convertView.findViewById(R.id.arrow_iv);
            convertView.setTag(listItemView);
        } else {
            // A recycled view already carries a holder from the branch above, so the cast relies
            // on every row having been created here.
            listItemView = (ListItemView)convertView.getTag();
        }
        NotificationBaseBean.NotificationBean listItemBean = listItems.get(position);
        // Runs for every type, so getTitle must be non-null for every bean, even under type "3"
        // where the title is taken again raw for HTML rendering.
        String title = listItemBean.getTitle().trim();
        String desciinfo = listItemBean.getDescinfo();
        String createDate = listItemBean.getCreateDate();
        // Type "3" shows the arrow, puts the cg name in the body and renders the title as HTML.
        if("3".equals(mNotificationType)){
            listItemView.arrowiv.setVisibility(View.VISIBLE);
            listItemView.contentv.setText(listItemBean.getCgName());
            // The send date is preferred and the publish date is only a fallback. For example, a
            // null send date with publish date "2020-01-01" shows "2020-01-01".
            listItemView.timetv.setText(listItemBean.getSendDate() == null ? listItemBean.getPublishDate() : listItemBean.getSendDate() );
            listItemView.titletv.setText(Html.fromHtml(listItemBean.getTitle()));
        }else{
            listItemView.arrowiv.setVisibility(View.GONE);
            if("1".equals(mNotificationType)){
                // Each "[H]" marker becomes a line break, so info "A[H]B" with type "1" renders as
                // "A", "B" and then the venue-order hint on three lines. getInfo must be non-null
                // here.
                String msg = listItemBean.getInfo().replace("[H]","\n");
                // Only type "1" gets the venue-order hint. Every other value, including "3" and
                // null, gets the course-order hint.
                if("1".equals(listItems.get(position).getType())){//场馆
                    msg += "\n点击查看订场订单" ;
                }else{//课程
                    msg += "\n点击查看课程订单";
                }
                listItemView.contentv.setText(msg);
            }else  if("4".equals(mNotificationType)){
                // The replace runs before type1 is checked, so descinfo must be non-null even when
                // type1 "1" discards this text.
                String str = desciinfo.replace("[H]","\n");
                String type = listItems.get(position).getType1();
                if("1".equals(type)){//我的反馈
                    // For feedback replies the whole body is replaced by a fixed sentence built
                    // around the formatted update date instead of appending a hint.
                    str = "你在"+ TimeUtils.getYyr(listItems.get(position).getUpdateDate())+"向我们反馈的问题已被回复，请点击本模块查看详细回复内容。感谢你的反馈。";
                }else if("2".equals(type)){//课程订单
                    str += "\n点击查看课程订单" ;
                }else if("3".equals(type)){//我的订单
                    str += "\n点击查看订场订单" ;
                }else if("4".equals(type)){//优惠券
                    str += "\n点击查看优惠券" ;
                }else  if("5".equals(type)){//积分兑换: no hint appended
                }else if("6".equals(type)){//用户协议
                    str += "\n点击查看用户协议" ;
                }
                // Type1 "5" and unrecognised values keep the marker-expanded text with no hint.
                listItemView.contentv.setText(str);
            }else{
                // Other types show descinfo as-is, without "[H]" expansion.
                listItemView.contentv.setText(desciinfo);
            }
            // Every non-"3" type shows the creation date and the trimmed title, and the arrow
            // stays hidden.
            listItemView.timetv.setText(createDate);
            listItemView.titletv.setText(title);
        }
        //绑定 Layout里面的Listener
        listItemView.titletv.setOnClickListener(new View.OnClickListener(){
            // Title taps route by mNotificationType and the row's type fields. The position is
            // captured as final, so the handler indexes the list at tap time.
            @Override
            public void onClick(View v) {
                if("3".equals(mNotificationType)){//场馆公告
                    // The notice screen gets the bean's content and a title made of the cg name
                    // plus a fixed suffix.
                    Intent intent = new Intent(context, StadiumNoticeActivity.class);
                    intent.putExtra("content", listItems.get(position).getContent());
                    intent.putExtra("title", listItems.get(position).getCgName()+"公告");
                    context.startActivity(intent);
                }else{
                    // Under type "1" only the row types "1", "2" and "3" navigate. Any other row
                    // type ignores the tap.
                    if("1".equals(mNotificationType)){//订单提醒
                        if("1".equals(listItems.get(position).getType())){//场馆
                            Intent intent = new Intent(context, WdddActivity2.class);
                            intent.putExtra("currIndex", 0);
                            context.startActivity(intent);
                        }else if("2".equals(listItems.get(position).getType())) {//课程
                            Intent intent = new Intent(context, CourseOrderActivity.class);
                            context.startActivity(intent);
                        }else if("3".equals(listItems.get(position).getType())){//跨区预约
                            // The detail screen receives the row's code and user id together with
                            // a fixed marker naming the calling screen.
                            Intent intent  = new Intent(context, AllographOrderDetailActivity.class);
                            intent.putExtra("code",listItems.get(position).getCode());
                            intent.putExtra("class","NotificationTypeActivity");
                            intent.putExtra("userId",listItems.get(position).getUserid());
                            context.startActivity(intent);
                        }
                    }else if("4".equals(mNotificationType)){//系統通知
                        String type = listItems.get(position).getType1();
                        if("1".equals(type)){//我的反馈
                            Intent intent = new Intent(context, ProblemFeedbackDetailsActivity.class);
                            // The whole bean is passed as an extra, which needs NotificationBean
                            // to implement Serializable or the cast throws ClassCastException.
                            intent.putExtra("NotificationBean", (Serializable) listItems.get(position));
                            context.startActivity(intent);
                        }else if("2".equals(type)){//课程订单
                            Intent intent = new Intent(context, CourseOrderActivity.class);
                            context.startActivity(intent);
                        }else if("3".equals(type)){//我的订单
                            Intent intent = new Intent(context, WdddActivity2.class);
                            intent.putExtra("currIndex", 0);
                            context.startActivity(intent);
                        }else if("4".equals(type)){//优惠券
                            Intent intent = new Intent(context, YhjActivity.class);
                            context.startActivity(intent);
                        }else  if("5".equals(type)){//积分兑换
                            Intent intent = new Intent(context, JfxtActivity2.class);
                            context.startActivity(intent);
                        }else{
                            // Reached for any type1 outside "1" to "5", including "6". A row with
                            // no URL opens the detail screen with its info and title, and a row
                            // with a URL opens the web view with the URL and image path.
                            if(TextUtils.isEmpty(listItems.get(position).getUrl())){
                                Intent intent = new Intent(context, DcgzDetailActivity.class);
                                intent.putExtra("classname","GrzxSportActivity");
                                intent.putExtra("memo",listItems.get(position).getInfo());
                                intent.putExtra("title",listItems.get(position).getTitle());
                                context.startActivity(intent);
                            }else {
                                Intent intent = new Intent();
                                intent.putExtra("URL", listItems.get(position).getUrl());
                                intent.putExtra("pictureUrl", listItems.get(position).getImagePath());
                                intent.setClass(context, WebViewActivity.class);
                                context.startActivity(intent);
                            }
                        }
                    }else{//通知消息详情
                        // Types other than "1", "3" and "4" use the same URL-or-detail rule as the
                        // type "4" fallback.
                        if(TextUtils.isEmpty(listItems.get(position).getUrl())){
                            Intent intent = new Intent(context, DcgzDetailActivity.class);
                            intent.putExtra("classname","GrzxSportActivity");
                            intent.putExtra("memo",listItems.get(position).getInfo());
                            intent.putExtra("title",listItems.get(position).getTitle());
                            context.startActivity(intent);
                        }else {
                            Intent intent = new Intent();
                            intent.putExtra("URL", listItems.get(position).getUrl());
                            intent.putExtra("pictureUrl", listItems.get(position).getImagePath());
                            intent.setClass(context, WebViewActivity.class);
                            context.startActivity(intent);
                        }
                    }
                }
            }
        });
        // Body taps mirror the title-tap routing except in two cases: type "3" opens the stadium
        // detail screen instead of the notice, and type1 "6" opens a fixed page instead of falling
        // back.
        listItemView.contentv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if("3".equals(mNotificationType)){//场馆公告
                    Intent intent = new Intent();
                    // The cg id goes into a Bundle under "resourceid" as a Serializable, so the
                    // detail screen reads it from the extras with that key.
                    intent.setClass(context, StadiumDetailActivity2.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("resourceid", listItems.get(position).getCgid());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }else{
                    if("1".equals(mNotificationType)){//订单提醒
                        if("1".equals(listItems.get(position).getType())){//场馆
                            Intent intent = new Intent(context, WdddActivity2.class);
                            intent.putExtra("currIndex", 0);
                            context.startActivity(intent);
                        }else if("2".equals(listItems.get(position).getType())) {//课程
                            Intent intent = new Intent(context, CourseOrderActivity.class);
                            context.startActivity(intent);
                        }else if("3".equals(listItems.get(position).getType())){//跨区预约
                            Intent intent  = new Intent(context, AllographOrderDetailActivity.class);
                            intent.putExtra("code",listItems.get(position).getCode());
                            intent.putExtra("class","NotificationTypeActivity");
                            intent.putExtra("userId",listItems.get(position).getUserid());
                            context.startActivity(intent);
                        }
                    }else if("4".equals(mNotificationType)){//系統通知
                        String type = listItems.get(position).getType1();
                        if("1".equals(type)){//我的反馈
                            Intent intent = new Intent(context, ProblemFeedbackDetailsActivity.class);
                            intent.putExtra("NotificationBean", (Serializable) listItems.get(position));
                            context.startActivity(intent);
                        }else if("2".equals(type)){//课程订单
                            Intent intent = new Intent(context, CourseOrderActivity.class);
                            context.startActivity(intent);
                        }else if("3".equals(type)){//我的订单
                            Intent intent = new Intent(context, WdddActivity2.class);
                            intent.putExtra("currIndex", 0);
                            context.startActivity(intent);
                        }else if("4".equals(type)){//优惠券
                            Intent intent = new Intent(context, YhjActivity.class);
                            context.startActivity(intent);
                        }else  if("5".equals(type)){//积分兑换
                            Intent intent = new Intent(context, JfxtActivity2.class);
                            context.startActivity(intent);
                        }else if("6".equals(type)){//用户協議
                            Intent intent = new Intent();
                            intent.putExtra("URL", "register_rule");
                            intent.setClass(context, WebViewActivity.class);
                            context.startActivity(intent);
                        }else{
                            // Type1 values other than "1" to "6" take the URL-or-detail fallback
                            // here.
                            if(TextUtils.isEmpty(listItems.get(position).getUrl())){
                                Intent intent = new Intent(context, DcgzDetailActivity.class);
                                intent.putExtra("classname","GrzxSportActivity");
                                intent.putExtra("memo",listItems.get(position).getInfo());
                                intent.putExtra("title",listItems.get(position).getTitle());
                                context.startActivity(intent);
                            }else {
                                Intent intent = new Intent();
                                intent.putExtra("URL", listItems.get(position).getUrl());
                                intent.putExtra("pictureUrl", listItems.get(position).getImagePath());
                                intent.setClass(context, WebViewActivity.class);
                                context.startActivity(intent);
                            }
                        }
                    }else{//通知消息详情
                        if(TextUtils.isEmpty(listItems.get(position).getUrl())){
                            Intent intent = new Intent(context, DcgzDetailActivity.class);
                            intent.putExtra("classname","GrzxSportActivity");
                            intent.putExtra("memo",listItems.get(position).getInfo());
                            intent.putExtra("title",listItems.get(position).getTitle());
                            context.startActivity(intent);
                        }else {
                            Intent intent = new Intent();
                            intent.putExtra("URL", listItems.get(position).getUrl());
                            intent.putExtra("pictureUrl", listItems.get(position).getImagePath());
                            intent.setClass(context, WebViewActivity.class);
                            context.startActivity(intent);
                        }
                    }
                }
            }
        });

        // The same view is returned whether it was inflated or recycled, with its tag holder now
        // bound to this position.
        return convertView;
    }

    /**
     * The view holder caches one row's title, body, date and arrow views and lives in the row's
     * tag for the row's whole lifetime.
     */
    public final class ListItemView {
        private TextView titletv,contentv,timetv;
        private ImageView arrowiv;
    }

}
