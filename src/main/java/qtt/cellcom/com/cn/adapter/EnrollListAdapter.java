/*
 * Lists the enrollment groups of an activity, showing each group's name, head count, age range,
 * gender rule, price and an enroll label. The label's text, its enabled state and the colors of
 * both the label and the group icon depend on one status string. That string is shared by all rows
 * and set through setStatus; when the status is 1, each group's isFull flag also counts. Tapping
 * the label hands that group to the hosting ActivityListDetailsActivity.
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

import qtt.cellcom.com.cn.activity.grzx.events.list.ActivityListDetailsActivity;
import qtt.cellcom.com.cn.bean.ActivityListTeamVo;

public class EnrollListAdapter extends BaseAdapter {
	
	 private LayoutInflater inflater;
	 private List<ActivityListTeamVo> list;
	 private Context context;
	 /**
	  * Enrollment status for the whole list. It stays null until setStatus runs, and null matches
	  * none of the codes, so every row shows 活动结束.
	  */
	 private String status;

	public EnrollListAdapter(Context context,List<ActivityListTeamVo> list) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);	
		this.context = context;
	}
	
	//获取Item的总数
	@Override
	public int getCount() {
		return list.size();
	}
	
	//根据位置获取Item
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	


	//获取Item的ID
	@Override
	public long getItemId(int position) {
		return position;
	}

	/*设置Item的组别、人数、年龄、性别、价格和报名状态*/
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Rows are inflated from enroll_list_items once and then reused through the ListItemView
		// kept in the view's tag.
		ListItemView  listItemView = null;
        if (convertView == null) {
        	listItemView = new ListItemView(); //创建一个Item
            //获取list_item布局文件的视图
            convertView = inflater.inflate(R.layout.enroll_list_items, null);
            //获取控件对象
            listItemView.mIcon_iv	= (TextView) convertView.findViewById(R.id.icon_iv);//组别图标
            listItemView.mGroup_name_tv	= (TextView) convertView.findViewById(R.id.group_name_tv);//组别名称
            listItemView.mState_tv	= (TextView) convertView.findViewById(R.id.state_tv);//报名状态
            listItemView.mNumber_tv = (TextView) convertView.findViewById(R.id.number_tv);//人数
            listItemView.mPrice_tv	= (TextView) convertView.findViewById(R.id.price_tv);//价格
            listItemView.mAge_tv	= (TextView) convertView.findViewById(R.id.age_tv);//年龄
            listItemView.mSex_tv	= (TextView) convertView.findViewById(R.id.sex_tv);//性别
            
            //设置控件集到convertView
            convertView.setTag(listItemView);
        }else {
            listItemView = (ListItemView)convertView.getTag();
        }

        //设置文字和背景
        ActivityListTeamVo activityListTeamVo = list.get(position);
        listItemView.mGroup_name_tv.setText(activityListTeamVo.getName());
        listItemView.mNumber_tv.setText(activityListTeamVo.getNumber2()+"人");
        // Age reads as min-max followed by 岁; for example, 18 and 35 give 18-35岁.
        listItemView.mAge_tv.setText(activityListTeamVo.getAgeMin()+"-"+activityListTeamVo.getAgeMax()+"岁");
        // Only a price of exactly 0.0 reads as 免费; any other value, including a negative one, is
        // shown with 元 appended.
        if (activityListTeamVo.getPrice() == 0.0) {
        	listItemView.mPrice_tv.setText("免费");
		}else {
			listItemView.mPrice_tv.setText(activityListTeamVo.getPrice()+"元");
		}
        // Gender 0 means male and 1 means female; any other code is shown as open to both.
        int gender = activityListTeamVo.getGender();
		if(gender == 0){ listItemView.mSex_tv.setText("男");
		}else if(1 == gender){listItemView.mSex_tv.setText("女");
		}else{listItemView.mSex_tv.setText("男女不限");}
		// Status codes: 1 is open, where an isFull of 0 shows 报名中 and any other value shows 满人; 2
		// is closed, 3 full, 4 started and 5 not allowed. Any other value, null included, means
		// ended. The label stays enabled only when the status is open and the group has room.
		if("1".equals(status)){
			if (activityListTeamVo.getIsFull() == 0) {
				listItemView.mState_tv.setText("报名中");
				listItemView.mState_tv.setEnabled(true);
				listItemView.mState_tv.setClickable(true);
			}else {
				listItemView.mState_tv.setText("满人");
				listItemView.mState_tv.setEnabled(false);
				listItemView.mState_tv.setClickable(false);
			}
		}else if("2".equals(status)){
			listItemView.mState_tv.setText("报名结束");
			listItemView.mState_tv.setEnabled(false);
			listItemView.mState_tv.setClickable(false);
		}else if("3".equals(status)){
			listItemView.mState_tv.setText("满人");
			listItemView.mState_tv.setEnabled(false);
			listItemView.mState_tv.setClickable(false);
		}else if("4".equals(status)){
			listItemView.mState_tv.setText("活动开始");
			listItemView.mState_tv.setEnabled(false);
			listItemView.mState_tv.setClickable(false);
		}else if("5".equals(status)){
			listItemView.mState_tv.setText("不能报名");
			listItemView.mState_tv.setEnabled(false);
			listItemView.mState_tv.setClickable(false);
		}else {
			listItemView.mState_tv.setText("活动结束");
			listItemView.mState_tv.setEnabled(false);
			listItemView.mState_tv.setClickable(false);
		}

		// A second pass over the same codes picks the colors. Open with room gets a blue icon and
		// the tag6 label; full, meaning status 1 with isFull set or status 3, gets green; every
		// other case gets gray. Both chains must be kept in step when a code is added.
		if("1".equals(status)){
			if (activityListTeamVo.getIsFull() == 0) {
				listItemView.mIcon_iv.setBackground(context.getResources().getDrawable(R.drawable.blue_oval));
				listItemView.mState_tv.setBackground(context.getResources().getDrawable(R.drawable.lable_tag6));
			}else {
				listItemView.mIcon_iv.setBackground(context.getResources().getDrawable(R.drawable.green_oval));
				listItemView.mState_tv.setBackground(context.getResources().getDrawable(R.drawable.lable_green));
			}
		}else if("2".equals(status)){
			listItemView.mIcon_iv.setBackground(context.getResources().getDrawable(R.drawable.gray_oval));
			listItemView.mState_tv.setBackground(context.getResources().getDrawable(R.drawable.lable_gray));
		}else if("3".equals(status)){
			listItemView.mIcon_iv.setBackground(context.getResources().getDrawable(R.drawable.green_oval));
			listItemView.mState_tv.setBackground(context.getResources().getDrawable(R.drawable.lable_green));
		}else if("4".equals(status)){
			listItemView.mIcon_iv.setBackground(context.getResources().getDrawable(R.drawable.gray_oval));
			listItemView.mState_tv.setBackground(context.getResources().getDrawable(R.drawable.lable_gray));
		}else if("5".equals(status)){
			listItemView.mIcon_iv.setBackground(context.getResources().getDrawable(R.drawable.gray_oval));
			listItemView.mState_tv.setBackground(context.getResources().getDrawable(R.drawable.lable_gray));
		}else {
			listItemView.mIcon_iv.setBackground(context.getResources().getDrawable(R.drawable.gray_oval));
			listItemView.mState_tv.setBackground(context.getResources().getDrawable(R.drawable.lable_gray));
		}
		// A new listener is set on each bind, so a recycled label acts for its current position.
		// The cast requires the adapter's context to be an ActivityListDetailsActivity, or the tap
		// throws ClassCastException.
		listItemView.mState_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ActivityListDetailsActivity)context).gotoActivity(list.get(position));
			}
		});
		return convertView;
	}
	
	/**设置报名状态*/
	public void setStatus(String status) {
		// Only stores the code; each row shows it the next time getView runs for that row.
		this.status = status;
	}
	
	/*自定义控件集合*/
	 public class ListItemView{               
		
		 private TextView mIcon_iv;
		 private TextView mGroup_name_tv;
		 private TextView mState_tv;
		 private TextView mNumber_tv;
		 private TextView mPrice_tv;
		 private TextView mAge_tv;
		 private TextView mSex_tv;
		 
       }  
}
