/*
 * Renders lesson plan rows, showing the lesson number, the date with its weekday, and the
 * start-to-end time range for each entry. Each row's look depends on the host: inside
 * CoursePlanListActivity a background block is shown, and elsewhere a plain divider line is shown.
 * Empty dates blank their fields so recycled rows do not keep old text.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedex.sport.R;

import java.util.List;

import qtt.cellcom.com.cn.activity.socialinstructor.CoursePlanListActivity;
import qtt.cellcom.com.cn.bean.CoursePlanListBean;
import qtt.cellcom.com.cn.util.TimeUtils;

public class CoursePlanListAdapter extends BaseAdapter {
    private LayoutInflater listContainer;
    private List<CoursePlanListBean> listItems;
    /**
     * Overwritten on each getView call with the entry being bound. It holds nothing between calls.
     */
    private CoursePlanListBean mCoursePlanListBean;
    private Context mContext;

    public CoursePlanListAdapter(Context context, List<CoursePlanListBean> list) {
        this.listContainer = LayoutInflater.from(context);
        this.listItems = list;
        mContext = context;
    }

    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object getItem(int i) {
        return listItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ListItemView holder;
        View object;
        if (convertView == null) {
            holder = new ListItemView();
            object = listContainer.inflate(R.layout.course_list_listitem, null);
            holder.mCourse = (TextView) object.findViewById(R.id.course_tv);
            holder.mCourseDate = (TextView) object.findViewById(R.id.course_date_tv);
            holder.mWeek = (TextView) object.findViewById(R.id.week_tv);
            holder.mTimeFrame = (TextView) object.findViewById(R.id.time_frame_tv);
            holder.mLine = (ImageView) object.findViewById(R.id.line_iv);
            holder.mLinearLayout = (LinearLayout) object.findViewById(R.id.bg_ll);
            object.setTag(holder);
        } else {
            holder = (ListItemView) convertView.getTag();
            object = convertView;
        }

        // Only the type of the context chosen at construction decides the layout, so the rows
        // inside one list all look the same.
        if (mContext instanceof CoursePlanListActivity) {
            holder.mLine.setVisibility(View.GONE);
            holder.mLinearLayout.setVisibility(View.VISIBLE);
        } else {
            holder.mLine.setVisibility(View.VISIBLE);
            holder.mLinearLayout.setVisibility(View.GONE);
        }

        mCoursePlanListBean = listItems.get(i);

        String startDate = mCoursePlanListBean.getStartDate();

        // Weekday and date are filled only when startDate is present. Otherwise both are cleared
        // explicitly, so a recycled view does not show the previous entry's values.
        if (!TextUtils.isEmpty(startDate)) {
            String week = TimeUtils.getWeek(startDate);
            holder.mWeek.setText("周" + week);
            // Each " - " separator in the TimeUtils.getYyr output becomes a dot.
            String date = TimeUtils.getYyr(startDate).replace(" - ", ".");
            holder.mCourseDate.setText(date);
        } else {
            holder.mWeek.setText("");
            holder.mCourseDate.setText("");
        }

        // getSn() supplies the lesson's sequence number, shown as lesson N.
        holder.mCourse.setText("第" + mCoursePlanListBean.getSn() + "堂");

        String endDate = mCoursePlanListBean.getEndDate();
        // The time range needs both dates, and if either is empty the field is cleared. Both are
        // formatted with TimeUtils.getDate and joined with "-".
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            holder.mTimeFrame.setText(TimeUtils.getDate(startDate) + "-" + TimeUtils.getDate(endDate));
        } else {
            holder.mTimeFrame.setText("");
        }

        return object;
    }

    /**
     * Caches this row's view lookups in the view's tag, so recycled rows skip findViewById.
     */
    public final class ListItemView {
        private TextView mCourse;
        private TextView mCourseDate;
        private TextView mWeek;
        private TextView mTimeFrame;
        private ImageView mLine;
        private LinearLayout mLinearLayout;
    }
}
