/*
 * Backs a list of course orders in which each row shows the course title, lesson count, coach name
 * and phone, plus action and status views. getView decides which of those views are visible from
 * the course status, the order status, the order's comment flag and, through signToAppraise,
 * whether every lesson is roll-called and signed. Clicks on a row open details, plan list, sign
 * record or appraisal screens, each fed from the list by position. Cancelling goes through a
 * confirmation dialog, after which accountRefCourse posts to the server and, on success, calls
 * upView on the hosting CourseOrderActivity. setList swaps the whole list and redraws.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import qtt.cellcom.com.cn.activity.socialinstructor.CourseApplicationDetailsActivity;
import qtt.cellcom.com.cn.activity.socialinstructor.CourseAppraisesActivity;
import qtt.cellcom.com.cn.activity.socialinstructor.CourseOrderActivity;
import qtt.cellcom.com.cn.activity.socialinstructor.CoursePlanListActivity;
import qtt.cellcom.com.cn.activity.socialinstructor.CourseSignRecordActivity;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.bean.CourseOrderBean;
import qtt.cellcom.com.cn.bean.CoursePlanListBean;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;

/**
 * Row views are recycled, so every getView call must set the visibility and text of every
 * conditional view, or a row keeps state from the item it showed before.
 */
public class CourseOrderAdapter extends BaseAdapter {

    private LayoutInflater listContainer;
    private List<CourseOrderBean> listItems;
    private Context mContext;

    /**
     * Holds the item of the row currently being bound and is overwritten on each getView call. The
     * click listeners therefore read listItems.get(selectID) rather than this field, so each row
     * acts on its own item.
     */
    private CourseOrderBean mCourseOrderBean;
    /**
     * Shortfall of sign-ups for the row being bound. It is only meaningful inside the course
     * status "2" branch of getView.
     */
    private int number;

    public CourseOrderAdapter(Context context, List<CourseOrderBean> list) {
        mContext = context;
        listContainer = LayoutInflater.from(context);
        listItems = list;
    }

    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the list reference rather than copying it, then redraws. Later changes made by the
     * caller to the same list show up on the next redraw.
     */
    public void setList(List<CourseOrderBean> list) {
        this.listItems = list;
        notifyDataSetChanged();
    }

    public View getView(final int selectID, View convertView, ViewGroup parent) {
        ListItemView holder;
        View object;
        // A new row view is inflated only when there is no view to recycle. The holder caches each
        // findViewById result in the view's tag, so a reused view skips the lookups.
        if (convertView == null) {
            holder = new ListItemView();
            object = listContainer.inflate(R.layout.course_order_listitem, null);
            holder.mCourse_order_item_ll = (LinearLayout) object.findViewById(R.id.course_order_item_ll);
            holder.mLine_ll = (LinearLayout) object.findViewById(R.id.line_ll);
            holder.mCourse_name_tv = (TextView) object.findViewById(R.id.course_name_tv);
            holder.mCourse_rl = (TextView) object.findViewById(R.id.course_rl);
            holder.mCourse_number_tv = (TextView) object.findViewById(R.id.course_number_tv);
            holder.mCourse_coach_name_tv = (TextView) object.findViewById(R.id.course_coach_name_tv);
            holder.mCourse_coach_phone_tv = (TextView) object.findViewById(R.id.course_coach_phone_tv);
            holder.mCourse_sign_tv = (TextView) object.findViewById(R.id.course_sign_tv);
            holder.mCourse_cancel_registration_tv = (TextView) object.findViewById(R.id.course_cancel_registration_tv);
            holder.mCourse_appraise_tv = (TextView) object.findViewById(R.id.course_appraise_tv);
            holder.mCourse_status_tv = (TextView) object.findViewById(R.id.course_status_tv);
            holder.mExit_tv = (TextView) object.findViewById(R.id.exit_tv);
            holder.mCall_up_phone_tv = (TextView) object.findViewById(R.id.call_up_phone_tv);
            object.setTag(holder);
        } else {
            holder = (ListItemView) convertView.getTag();
            object = convertView;
        }

        mCourseOrderBean = listItems.get(selectID);

        // The divider is hidden only under the last row, so the list does not end with a
        // separator.
        if (selectID == (listItems.size() - 1)) {
            holder.mLine_ll.setVisibility(View.GONE);
        } else {
            holder.mLine_ll.setVisibility(View.VISIBLE);
        }

        holder.mCourse_name_tv.setText(mCourseOrderBean.getCourseVo().getTitle());
        // The lesson count is the size of the plan list, not a separate field. For example, 8 plan
        // entries display as 8 lessons.
        holder.mCourse_number_tv.setText("课时:" + mCourseOrderBean.getCourseVo().getSportCoursePlanList().size() + "堂");
        holder.mCourse_coach_name_tv.setText("教练:" + mCourseOrderBean.getCourseVo().getSocialCoachName());
        // getSocialCoachVo() must not be null here, and the same object supplies the number dialed
        // by the coach phone listener.
        holder.mCourse_coach_phone_tv.setText(mCourseOrderBean.getCourseVo().getSocialCoachVo().getMobilephone());

        String commentState = mCourseOrderBean.getCourseOrderVo().getIsComment();
        String status = mCourseOrderBean.getCourseOrderVo().getStatus();

        // The appraise button appears only when the order status is "1", the comment flag is not
        // "Y" (checked case-insensitively), and signToAppraise finds every lesson roll-called and
        // signed. An empty plan list passes that last test.
        if ("1".equalsIgnoreCase(status) && !"Y".equalsIgnoreCase(commentState) && signToAppraise(mCourseOrderBean.getCourseVo().getSportCoursePlanList())) {
            holder.mCourse_appraise_tv.setVisibility(View.VISIBLE);
        } else {
            holder.mCourse_appraise_tv.setVisibility(View.GONE);
        }

        // status1 comes from the course, while status comes from the order. Each branch below sets
        // all five conditional views, and mExit_tv is hidden on every path.
        String status1 = mCourseOrderBean.getCourseVo().getStatus();
        // Course status "0" and "1" hide all five action and status views.
        if ("0".equalsIgnoreCase(status1)) {
            holder.mCourse_cancel_registration_tv.setVisibility(View.GONE);
            holder.mCourse_status_tv.setVisibility(View.GONE);
            holder.mCourse_sign_tv.setVisibility(View.GONE);
            holder.mExit_tv.setVisibility(View.GONE);
            holder.mCall_up_phone_tv.setVisibility(View.GONE);
        } else if ("1".equalsIgnoreCase(status1)) {
            holder.mCourse_cancel_registration_tv.setVisibility(View.GONE);
            holder.mCourse_status_tv.setVisibility(View.GONE);
            holder.mCourse_sign_tv.setVisibility(View.GONE);
            holder.mExit_tv.setVisibility(View.GONE);
            holder.mCall_up_phone_tv.setVisibility(View.GONE);
        } else if ("2".equalsIgnoreCase(status1)) {
            holder.mCourse_status_tv.setVisibility(View.VISIBLE);
            holder.mCourse_sign_tv.setVisibility(View.GONE);
            holder.mExit_tv.setVisibility(View.GONE);
            if ("4".equalsIgnoreCase(mCourseOrderBean.getCourseOrderVo().getStatus())) {
                holder.mCall_up_phone_tv.setVisibility(View.VISIBLE);
                holder.mCourse_cancel_registration_tv.setVisibility(View.GONE);
                holder.mCourse_status_tv.setText("订单已关闭");
            } else {
                // number is reset to 0 first, so if either count is empty the row reads as full.
                // Both counts must be integer strings for parseInt. For example, minNum "5" and
                // orderNum "3" give 2, which shows "2 more people needed"; orderNum "6" gives -1,
                // which shows "quota reached".
                number = 0;
                if (!TextUtils.isEmpty(mCourseOrderBean.getCourseVo().getMinNum()) && !TextUtils.isEmpty(mCourseOrderBean.getCourseVo().getOrderNum())) {
                    number = Integer.parseInt(mCourseOrderBean.getCourseVo().getMinNum()) - Integer.parseInt(mCourseOrderBean.getCourseVo().getOrderNum());
                }

                if (number > 0) {
                    holder.mCourse_status_tv.setText("待开班，还差" + number + "人");
                } else {
                    holder.mCourse_status_tv.setText("待开班，人数达成");
                }
                holder.mCall_up_phone_tv.setVisibility(View.GONE);
                holder.mCourse_cancel_registration_tv.setVisibility(View.VISIBLE);
            }
        } else if ("3".equalsIgnoreCase(status1)) {
            holder.mExit_tv.setVisibility(View.GONE);
            holder.mCourse_cancel_registration_tv.setVisibility(View.GONE);
            holder.mCall_up_phone_tv.setVisibility(View.GONE);
            holder.mCourse_sign_tv.setVisibility(View.VISIBLE);
            if ("4".equalsIgnoreCase(mCourseOrderBean.getCourseOrderVo().getStatus())) {
                holder.mCourse_status_tv.setVisibility(View.VISIBLE);
                holder.mCourse_status_tv.setText("订单已关闭");
            } else {
                holder.mCourse_status_tv.setVisibility(View.GONE);
            }
        } else if ("4".equalsIgnoreCase(status1)) {
            holder.mCourse_cancel_registration_tv.setVisibility(View.GONE);
            holder.mCourse_sign_tv.setVisibility(View.GONE);
            holder.mCourse_status_tv.setVisibility(View.VISIBLE);
            holder.mExit_tv.setVisibility(View.GONE);
            holder.mCall_up_phone_tv.setVisibility(View.VISIBLE);
            holder.mCourse_status_tv.setText("订单已关闭");
        } else if ("5".equalsIgnoreCase(status1)) {
            if ("1".equalsIgnoreCase(status) && !"Y".equalsIgnoreCase(commentState) && signToAppraise(mCourseOrderBean.getCourseVo().getSportCoursePlanList())) {// 待评价
                holder.mCourse_sign_tv.setVisibility(View.VISIBLE);
                holder.mCourse_status_tv.setVisibility(View.GONE);
            } else if ("1".equalsIgnoreCase(status) && "Y".equalsIgnoreCase(commentState) && signToAppraise(mCourseOrderBean.getCourseVo().getSportCoursePlanList())) {// 已评价
                holder.mCourse_sign_tv.setVisibility(View.VISIBLE);
                holder.mCourse_status_tv.setVisibility(View.VISIBLE);
                holder.mCourse_status_tv.setText("已完成");
            } else {// 未签到和订单已关闭
                holder.mCourse_sign_tv.setVisibility(View.GONE);
                if ("4".equalsIgnoreCase(mCourseOrderBean.getCourseOrderVo().getStatus())) {
                    holder.mCourse_status_tv.setVisibility(View.VISIBLE);
                    holder.mCourse_status_tv.setText("订单已关闭");
                } else {
                    holder.mCourse_status_tv.setVisibility(View.GONE);
                }
            }

            // For course status "5", cancel, exit and call stay hidden whichever of the three
            // cases matched.
            holder.mCourse_cancel_registration_tv.setVisibility(View.GONE);
            holder.mExit_tv.setVisibility(View.GONE);
            holder.mCall_up_phone_tv.setVisibility(View.GONE);
        } else {
            // Any course status not listed above hides all five views.
            holder.mCourse_cancel_registration_tv.setVisibility(View.GONE);
            holder.mCourse_status_tv.setVisibility(View.GONE);
            holder.mCourse_sign_tv.setVisibility(View.GONE);
            holder.mExit_tv.setVisibility(View.GONE);
            holder.mCall_up_phone_tv.setVisibility(View.GONE);
        }

        // Listeners are reattached on every bind so they capture this row's selectID. The cast
        // means the stored bean must be Serializable for the Bundle to carry it.
        holder.mCourse_order_item_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("CourseOrderBean", (Serializable) CourseOrderAdapter.this.listItems.get(selectID));
                intent.setClass(CourseOrderAdapter.this.mContext, CourseApplicationDetailsActivity.class);
                intent.putExtras(bundle);
                CourseOrderAdapter.this.mContext.startActivity(intent);
            }
        });

        // Only the course part of the item is passed, under the key "CourseProjectListBean".
        holder.mCourse_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CoursePlanListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("CourseProjectListBean", listItems.get(selectID).getCourseVo());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        // The course id is read from the first plan entry, so the plan list must not be empty when
        // this button is tapped. The button is visible only under course status "3" or "5".
        holder.mCourse_sign_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CourseSignRecordActivity.class);
                intent.putExtra("socialCourseId", listItems.get(selectID).getCourseVo().getSportCoursePlanList().get(0).getSocialCourseId());
                mContext.startActivity(intent);
            }
        });

        // A tap first logs a plain analytics event and then shows the confirm dialog. The dialog's
        // message says each user can quit only once.
        holder.mCourse_cancel_registration_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "cancelOrder");
                SelStadiumTools.showAlertDialogTip(mContext, "", "每个用户仅能退出一次", "取消", "确认",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Both buttons dismiss the shared static dialog and clear the
                                // reference, so later null checks see no open dialog.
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
                                // The item is read by position when the user confirms, not when
                                // the row was bound. The second analytics event tags the source
                                // page as the list page.
                                accountRefCourse(listItems.get(selectID));
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("Page", "列表页");
                                MobclickAgent.onEvent(mContext, "cancelOrder", map);
                            }
                        });
            }
        });

        holder.mCourse_appraise_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CourseAppraisesActivity.class);
                // The appraisal screen receives the order's resourceid, not the course id.
                intent.putExtra("courseOrderId", listItems.get(selectID).getCourseOrderVo().getResourceid());
                mContext.startActivity(intent);
            }
        });

        holder.mCourse_coach_phone_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNum = listItems.get(selectID).getCourseVo().getSocialCoachVo().getMobilephone();
                if (!TextUtils.isEmpty(phoneNum)) {
                    // The split uses ASCII and full-width punctuation and any Latin letter as
                    // separators, and only the first piece is dialed. For example, "123 ext 4"
                    // splits at "e" into "123 ", which trims to "123".
                    String[] phoneArr = phoneNum.split("[`~!@#$%^&*()+=|{}':;',//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|[a-zA-Z]");
                    phoneNum = phoneArr[0].trim();
                    Intent intent = new Intent(Intent.ACTION_DIAL);// 打开拨号界面
                    intent.setData(Uri.parse("tel:" + phoneNum));
                    // The dialer is started only when some app can handle ACTION_DIAL, which
                    // avoids ActivityNotFoundException on devices without a dialer.
                    if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                        mContext.startActivity(intent);
                    }
                }
            }
        });

        holder.mCall_up_phone_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);// 打开拨号界面
                // Dials a fixed number rather than the coach's. The button is shown only for
                // closed orders under course status "2" and for course status "4".
                intent.setData(Uri.parse("tel:" + "020-00000000"));
                if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                    mContext.startActivity(intent);
                }
            }
        });

        return object;
    }

    /**
     * Holds the views of one row view and is stored in that view's tag. Fields are private but
     * still reachable from getView, because this is an inner class of the adapter.
     */
    public final class ListItemView {
        private LinearLayout mCourse_order_item_ll;
        private LinearLayout mLine_ll;
        private TextView mCourse_name_tv;
        private TextView mCourse_rl;
        private TextView mCourse_number_tv;
        private TextView mCourse_coach_name_tv;
        private TextView mCourse_coach_phone_tv;
        private TextView mCourse_sign_tv;
        private TextView mCourse_appraise_tv;
        private TextView mCourse_cancel_registration_tv;
        private TextView mCourse_status_tv;
        private TextView mExit_tv;
        private TextView mCall_up_phone_tv;
    }

    // 是否所有课时都已点名并签到
    private boolean signToAppraise(List<CoursePlanListBean> list) {
        // Counts plans whose roll-call and sign flags are both "Y" (checked case-insensitively)
        // and returns true only when that count equals the list size. For example, 3 plans with 2
        // fully signed give 2 ≠ 3 and return false, while an empty list gives 0 = 0 and returns
        // true.
        boolean flag = false;
        List<CoursePlanListBean> newList = new ArrayList<CoursePlanListBean>();
        for (int n = 0; n < list.size(); n++) {
            CoursePlanListBean coursePlanListBean = list.get(n);
            if ("Y".equalsIgnoreCase(coursePlanListBean.getIsCallName()) && "Y".equalsIgnoreCase(coursePlanListBean.getIsSign())) {
                newList.add(coursePlanListBean);
            }
        }
        //判断某个是否全部签到
        if (list.size() == newList.size()) {
            flag = true;
        }

        return flag;
    }

    // 退出报名
    private void accountRefCourse(CourseOrderBean item) {
        // The user id and phone come from saved preferences, and the course id and order id come
        // from the item's order part.
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("userId", PreferencesUtils.getString(mContext, "resourceId"));
        params.put("mobilephone", PreferencesUtils.getString(mContext, "mobilePhone"));
        params.put("socialCourseId", item.getCourseOrderVo().getSocialCourseid());
        params.put("courseOrderId", item.getCourseOrderVo().getResourceid());

        String accountRefCourseUrl = PreferencesUtils.getString(mContext, "accountRefCourse");
        String accountRefCourse = "";
        // If no "accountRefCourse" URL is stored, one is built from the stored "queryStadiumAll"
        // URL by swapping its path segment, so the two endpoints must share a base address.
        if (TextUtils.isEmpty(accountRefCourseUrl)) {
            accountRefCourse = PreferencesUtils.getString(mContext, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidsocialcourse/accountRefCourse");
        } else {
            accountRefCourse = accountRefCourseUrl;
        }
        HttpHelper.getInstances(mContext).send(accountRefCourse, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                // The reply is expected to be a JSON array, and only its first object is read. An
                // empty body or an empty array produces no toast.
                if (!TextUtils.isEmpty(result.getResult())) {
                    try {
                        JSONArray jsonArray = new JSONArray(result.getResult());

                        if (jsonArray.length() > 0) {
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            String info = jsonObject.optString("info");
                            String returnCode = jsonObject.optString("returnCode");

                            // The list refresh runs only when returnCode is "success". mContext
                            // must be a CourseOrderActivity; otherwise the cast throws inside the
                            // try, the exception is caught, and the info toast is skipped.
                            if ("success".equalsIgnoreCase(returnCode)) {
                                ((CourseOrderActivity) mContext).upView();
                            }

                            // The server's info text is shown whether the request succeeded or
                            // not.
                            ToastUtils.centerShow(mContext, info);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // On a network failure, only the failure message is shown, and the list is left as
                // it was.
                ToastUtils.centerShow(mContext, strMsg);
            }
        });
    }
}
