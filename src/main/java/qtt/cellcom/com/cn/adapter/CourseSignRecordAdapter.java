/*
 * Binds a list of course sign-in records to list rows, one row per record in list order. getView
 * inflates course_sign_record_listitem once for each new row and caches its four text views in a
 * ListItemView stored as the row's tag. On every call it rewrites the lesson number, sign-in time,
 * status label and separator from the record at that position. Rows are recycled, so each check
 * sets its view property in both branches.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbedex.sport.R;

import java.util.List;

import qtt.cellcom.com.cn.bean.CourseSignRecordBean;
import qtt.cellcom.com.cn.util.NumUtils;

public class CourseSignRecordAdapter extends BaseAdapter {

	 private LayoutInflater listContainer;
	 private List<CourseSignRecordBean> listItems;
	 private Context mContext;

	public CourseSignRecordAdapter(Context context, List<CourseSignRecordBean> listItems) {
	        this.listContainer = LayoutInflater.from(context); //创建视图容器并设置上下文
	        this.listItems = listItems;
	        this.mContext = context;
	 }
	
	@Override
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A null convertView means a fresh row, so the layout is inflated and its views looked up
		// once; otherwise the holder saved in the tag is reused.
		ListItemView  listItemView = null;
        if (convertView == null) {
        	listItemView = new ListItemView(); //创建一个Item
            //获取list_item布局文件的视图
            convertView = listContainer.inflate(R.layout.course_sign_record_listitem, null);
            //获取控件对象
            listItemView.mCourse_order_tv	= (TextView) convertView.findViewById(R.id.course_order_tv);//课程次序
            listItemView.mCourse_attendance_status_tv	= (TextView) convertView.findViewById(R.id.course_attendance_status_tv);//签到状态
            listItemView.mCourse_attendance_time_tv	= (TextView) convertView.findViewById(R.id.course_attendance_time_tv);//签到时间
            listItemView.mLine_tv = (TextView) convertView.findViewById(R.id.line_tv);//线
            //设置控件集到convertView
            convertView.setTag(listItemView);
        }else {
            listItemView = (ListItemView)convertView.getTag();
        }
        // The last row hides its separator and every other row shows it again, because a recycled
        // row may have been the last one before.
        if(position == listItems.size()-1){
        	listItemView.mLine_tv.setVisibility(View.GONE);
        }else{
        	listItemView.mLine_tv.setVisibility(View.VISIBLE);
        }
        // The lesson label wraps the record's sn, after NumUtils.toChineseLower converts it, in
        // 第…堂课.
        CourseSignRecordBean courseSignRecord = listItems.get(position);
        //设置文字和背景
        listItemView.mCourse_order_tv.setText("第"+NumUtils.toChineseLower(courseSignRecord.getSn())+"堂课");
        // TextUtils.isEmpty treats null and an empty string alike, so a record with no sign-in
        // date shows 无.
        if (TextUtils.isEmpty(courseSignRecord.getCreateDate())) {
        	listItemView.mCourse_attendance_time_tv.setText("签到时间      "+"无");
		}else {
			listItemView.mCourse_attendance_time_tv.setText("签到时间      "+courseSignRecord.getCreateDate());
		}
        // Only an isSign of Y or y counts as on time; any other value, null included, shows the
        // absent label on the tag5 background.
        if ("Y".equalsIgnoreCase(courseSignRecord.getIsSign())) {//准时
        	listItemView.mCourse_attendance_status_tv.setText("准时");
        	listItemView.mCourse_attendance_status_tv.setBackground(mContext.getResources().getDrawable(R.drawable.lable_tag));
        } else {//缺勤
        	listItemView.mCourse_attendance_status_tv.setText("缺勤");
        	listItemView.mCourse_attendance_status_tv.setBackground(mContext.getResources().getDrawable(R.drawable.lable_tag5));
        }
		return convertView;
	}

	 public final class ListItemView{                //自定义控件集合  

		 private TextView mCourse_order_tv;//课程次序
		 private TextView mCourse_attendance_status_tv;//签到状态
		 private TextView mCourse_attendance_time_tv;//签到时间
		 private TextView mLine_tv;
       }  
}
