/*
 * Binds monthly running records to a pinned-header expandable list: each group row shows a
 * RunGroup's month, summed distance and run count, and each child row shows one
 * RunChild.RunChildData's day, start hour, distance, pace and duration. Children are looked up in
 * a map keyed by the group position written as a decimal string. Group and child rows are inflated
 * once and then recycled through holder objects stored in each view's tag. As the list's
 * HeaderAdapter, it picks a header state from the child position and the group's expansion in
 * listView, fills the pinned header with the same month, distance and count text as a group row,
 * and keeps a per-group click status in a SparseIntArray.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedex.sport.R;

import java.util.List;
import java.util.Map;

import qtt.cellcom.com.cn.bean.RunChild;
import qtt.cellcom.com.cn.bean.RunGroup;
import qtt.cellcom.com.cn.util.ChangeToString;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.widget.PinnedHeaderExpandableListView;

public class PinnedHeaderExpandableAdapter extends BaseExpandableListAdapter
        implements PinnedHeaderExpandableListView.HeaderAdapter {
    private List<RunGroup> groupData; //声明原始的group数据

    /**
     * Keys are group positions as strings ("0", "1", …); every index below getGroupCount must have
     * an entry, because the lookups below call size() or get() on the result without a null check.
     */
    private Map<String, List<RunChild.RunChildData>> childrenData;  //声明原始的child数据
    private Context context; //声明上下文
    private LayoutInflater inflater; //声明一个打气筒，用于获取定义好的view
    /**
     * Read only by getHeaderState, to ask whether a group is currently expanded.
     */
    private PinnedHeaderExpandableListView listView;

    public PinnedHeaderExpandableAdapter(
            Map<String, List<RunChild.RunChildData>> childrenData,
            List<RunGroup> groupData, Context context,
            PinnedHeaderExpandableListView listView) {
        this.groupData = groupData;
        this.childrenData = childrenData;
        this.context = context;
        this.listView = listView;
        this.inflater = LayoutInflater.from(context);
    }

    // 返回父列表个数
    @Override
    public int getGroupCount() {
        return groupData.size();
    }

    // 返回子列表个数
    @Override
    public int getChildrenCount(int groupPosition) {
        // Group 3 is looked up under the key "3"; the same position-to-string conversion is used
        // everywhere a child list is fetched.
        return childrenData.get(groupPosition + "").size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childrenData.get(groupPosition + "").get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, so a group id equals its index and a child id repeats
        // across groups.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        ChildView holder;
        // A fresh row is inflated and its views are looked up once; a recycled row gets them back
        // from the tag set here.
        if (convertView == null) {
            holder = new ChildView();
            convertView = createChildrenView();
            holder.mMonth_tv = (TextView) convertView
                    .findViewById(R.id.month_tv);
            holder.mHour_tv = (TextView) convertView.findViewById(R.id.hour_tv);
            holder.mTotalkm_tv = (TextView) convertView
                    .findViewById(R.id.totalkm_tv);
            holder.mSleep_tv = (TextView) convertView
                    .findViewById(R.id.sleep_tv);
            holder.mTime_tv = (TextView) convertView.findViewById(R.id.time_tv);
            convertView.setTag(holder);
        } else {
            holder = (ChildView) convertView.getTag();
        }


        // Pace arrives as a float string of seconds, truncated to whole seconds and split into
        // minutes and seconds: "385.7" gives 385, that is 6 minutes 25 seconds, shown as
        // "06'25''"; 305 gives "05'05''". Minutes of 10 or more are not padded.
        if (!TextUtils.isEmpty(childrenData.get(groupPosition + "").get(childPosition).getPspeed())){
            int secondOfPeipace = (int) Float.parseFloat(childrenData.get(groupPosition + "").get(childPosition).getPspeed());
            String peipace_str = "";
            int second = secondOfPeipace % 60;// 秒
            int minute = secondOfPeipace / 60;// 分
            String minuteStr = minute <= 9 ? "0" + minute : minute + "";

            if (second <= 9) {
                peipace_str = minuteStr + "'0" + second + "''";
            } else {
                peipace_str = minuteStr + "'" + second + "''";
            }

            holder.mSleep_tv.setText("配速    " + peipace_str);
        } else {
            // Cleared so a recycled row does not keep the previous record's pace.
            holder.mSleep_tv.setText("");
        }

       if (!TextUtils.isEmpty(childrenData.get(groupPosition + "").get(childPosition).getTimes())){
           // Duration is also a float string of seconds, truncated before TimeUtils.secToTime
           // formats it.
           int timeInt = (int) Float.parseFloat(childrenData.get(groupPosition + "").get(childPosition).getTimes());
           String time = TimeUtils.secToTime(timeInt);
           holder.mTime_tv.setText("时长    " + time);
       } else {
           holder.mTime_tv.setText("");
       }


        String days = childrenData.get(groupPosition + "").get(childPosition)
                .getDays();
        if (!TextUtils.isEmpty(days)) {
            // Expects at least three dash-separated parts with a two-digit, zero-padded day in the
            // third; a day part of "07" parses to 7, so its first character is dropped and "7日" is
            // shown, while "15" is shown as "15日".
            String[] temp = days.split("-");
            if (Integer.parseInt(temp[2]) < 10) {
                holder.mMonth_tv.setText(temp[2].subSequence(1, temp[2].length())
                        + "日");
            } else {
                holder.mMonth_tv.setText(temp[2] + "日");
            }
        } else {
            holder.mMonth_tv.setText("");
        }

        String distance = childrenData.get(groupPosition + "")
                .get(childPosition).getDistance();
        if (!TextUtils.isEmpty(distance)) {
            // The raw distance is passed through ChangeToString.changeto2 before "km" is appended.
            distance = ChangeToString.changeto2(distance);
            holder.mTotalkm_tv
                    .setText(distance + "km");
        } else {
            holder.mTotalkm_tv.setText("");
        }
        String startTime = null;
        // The start time is split on spaces and the second piece is shown as the hour; a value
        // with no space throws ArrayIndexOutOfBoundsException, which is caught and printed, and in
        // that case or when the value is empty the hour view is not written to.
        try {
            startTime = childrenData.get(groupPosition + "")
                    .get(childPosition).getStartTime();
            if (!TextUtils.isEmpty(startTime)) {
                String[] str = startTime.split(" ");

                holder.mHour_tv.setText(str[1].trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupView holder;
        if (convertView == null) {
            holder = new GroupView();
            convertView = createGroupView();
            holder.mMonth_tv = (TextView) convertView
                    .findViewById(R.id.month_tv);
            holder.mGroupIcon = (ImageView) convertView
                    .findViewById(R.id.groupIcon);
            holder.mStep_tv = (TextView) convertView.findViewById(R.id.step_tv);
            holder.mNumber_tv = (TextView) convertView
                    .findViewById(R.id.number_tv);
            convertView.setTag(holder);
        } else {
            holder = (GroupView) convertView.getTag();

        }
        // The arrow image follows the expansion state passed in by the list, so it is reset on
        // every bind.
        if (isExpanded) {
            holder.mGroupIcon.setImageResource(R.drawable.blow_arrow);
        } else {


            holder.mGroupIcon.setImageResource(R.drawable.grzx_jt);
        }
        // The month is the second dash-separated part, with a leading zero removed below 10: "03"
        // becomes "3月".
        String days = groupData.get(groupPosition).getDays();
        if (!TextUtils.isEmpty(days)) {
            String[] temp = days.split("-");
            if (Integer.parseInt(temp[1]) < 10) {
                holder.mMonth_tv.setText(temp[1].substring(1, temp[1].length())
                        + "月");
            } else {
                holder.mMonth_tv.setText(temp[1] + "月");
            }
        }

        // Distance and count are only written when present, in the same form that configureHeader
        // uses for the pinned header.
        String sumDis = groupData.get(groupPosition).getSumDis();
        if (!TextUtils.isEmpty(sumDis)) {
            sumDis = ChangeToString.changeto2(sumDis);
            holder.mStep_tv.setText(sumDis + "公里");
        }

        String num = groupData.get(groupPosition).getNum();
        if (!TextUtils.isEmpty(num)) {
            holder.mNumber_tv.setText("共" + num + "次");
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }

    /**
     * Holder for a child row's views; its private fields are read directly by the enclosing
     * adapter.
     */
    public class ChildView {
        private TextView mMonth_tv;
        private TextView mHour_tv;
        private TextView mTotalkm_tv;
        private TextView mSleep_tv;
        private TextView mTime_tv;
    }

    /**
     * Holder for a group row's views, filled once per inflated row.
     */
    public class GroupView {
        private TextView mMonth_tv;
        private ImageView mGroupIcon;
        private TextView mStep_tv;
        private TextView mNumber_tv;
    }

    private View createChildrenView() {
        // Inflated with a null parent, so the layout's root layout parameters are not applied from
        // a parent here.
        View view1 = inflater.inflate(R.layout.child, null);
        return view1;
    }

    private View createGroupView() {

        View view1 = inflater.inflate(R.layout.group, null);
        return view1;

    }

    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        // For a group with 4 children: childPosition 3 returns 2; childPosition -1 on a collapsed
        // group returns 0; -1 on an expanded group, or 0 to 2, returns 1. A group with no children
        // has childCount - 1 equal to -1, so its group row returns 2 before the collapse check is
        // reached.
        final int childCount = getChildrenCount(groupPosition);

        if (childPosition == childCount - 1) {
            return 2;

        } else if (childPosition == -1

                && !listView.isGroupExpanded(groupPosition)) {

            return 0;

        } else {

            return 1;

        }


    }

    @Override
    public void configureHeader(View header, int groupPosition,
                                int childPosition, int alpha) {
        // Writes the same month, distance and count text as getGroupView, but into the header view
        // passed in by the list rather than into a holder.
        String days = groupData.get(groupPosition).getDays();
        if (!TextUtils.isEmpty(days)) {
            String[] temp = days.split("-");
            if (Integer.parseInt(temp[1]) < 10) {
                ((TextView) header.findViewById(R.id.month_tv)).setText(temp[1]
                        .subSequence(1, temp[1].length()) + "月");
            } else {
                ((TextView) header.findViewById(R.id.month_tv)).setText(temp[1]
                        + "月");
            }
        }


        String sumDistance = groupData.get(groupPosition).getSumDis();
        if (!TextUtils.isEmpty(sumDistance)) {
            sumDistance = ChangeToString.changeto2(sumDistance);
            ((TextView) header.findViewById(R.id.step_tv)).setText(sumDistance
                    + "公里");
        }

        String num = groupData.get(groupPosition).getNum();
        if (!TextUtils.isEmpty(num)) {
            ((TextView) header.findViewById(R.id.number_tv)).setText("共" + num
                    + "次");
        }


    }

    /**
     * Click status per group position, written and read through the HeaderAdapter methods below.
     */
    private SparseIntArray groupStatusMap = new SparseIntArray();

    @Override

    public void setGroupClickStatus(int groupPosition, int status) {

        groupStatusMap.put(groupPosition, status);

    }

    @Override

    public int getGroupClickStatus(int groupPosition) {

        // A position that was never set reports status 0.
        if (groupStatusMap.indexOfKey(groupPosition) >= 0) {

            return groupStatusMap.get(groupPosition);

        } else {

            return 0;

        }

    }

}
