/*
 * Lists up to two course projects. Each row shows an optional period number, a price, the start
 * dates of at most four planned sessions, and a button that opens the course detail screen for
 * that project. getView fills a recycled row from the project at its position and attaches a new
 * click listener on every call, so the listener refers to the row's current position. The period
 * label and the divider depend on the full list size, not on the capped count.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbedex.sport.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

import qtt.cellcom.com.cn.activity.socialinstructor.CourseDetailsActivity;
import qtt.cellcom.com.cn.bean.CoursePlanListBean;
import qtt.cellcom.com.cn.bean.CourseProjectListBean;
import qtt.cellcom.com.cn.util.TimeUtils;

/*加载训练期和课程课取数据*/
public class TrainlAdapter extends BaseAdapter {


	private Context context;
	/**
	 * The caller's list is held by reference and read on every getView and click, so changes to it
	 * show up once the list is redrawn.
	 */
	private List<CourseProjectListBean> list;

	public TrainlAdapter(Context context, List<CourseProjectListBean> list){
		this.context=context;
		this.list=list;
	}

	@Override
	public int getCount() {
		// At most two rows are shown. With three projects, getCount returns 2 and the third
		// project is never displayed.
		if(list.size()>2){
			return 2;
		}
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int selectID, View view, ViewGroup viewGroup) {

		ViewHolder viewHolder=null;

		if (view == null) {
				view=LayoutInflater.from(context).inflate(R.layout.trainl_adapter_listitem,null);
				viewHolder = new ViewHolder();
				//适配界面上课程内容的数据
				viewHolder.mTrainl_project_tv = (TextView) view.findViewById(R.id.trainl_project_tv);
				viewHolder.mTrainl_time_tv= (TextView) view.findViewById(R.id.trainl_time_tv);
				viewHolder.mPrice_tv = (TextView) view.findViewById(R.id.price_tv);
				viewHolder.mMonad_tv = (TextView) view.findViewById(R.id.monad_tv);
				viewHolder.mApply_tv = (TextView) view.findViewById(R.id.apply_tv);
				viewHolder.mTrainl_line=view.findViewById(R.id.trainl_line);
				viewHolder.periodstv= (TextView) view.findViewById(R.id.periods_tv);

				view.setTag(viewHolder);
			} else {
				viewHolder= (ViewHolder) view.getTag();
			}
			// Period labels count from 1, so the second row reads 2期. With only one project the
			// label is hidden.
			if (list.size()>1){
				viewHolder.periodstv.setVisibility(View.VISIBLE);
				viewHolder.periodstv.setText((selectID+1)+"期");
			}else{
				viewHolder.periodstv.setVisibility(View.GONE);
			}
			CourseProjectListBean courseProjectListBean = list.get(selectID);

			String money=courseProjectListBean.getMoney();
			// An empty money value hides the price and its unit with INVISIBLE, which keeps their
			// space in the row.
			if (TextUtils.isEmpty(money)){
				viewHolder.mPrice_tv.setVisibility(View.INVISIBLE);
				viewHolder.mMonad_tv.setVisibility(View.INVISIBLE);
			}else{
				viewHolder.mPrice_tv.setText(money);
				viewHolder.mPrice_tv.setVisibility(View.VISIBLE);
				viewHolder.mMonad_tv.setVisibility(View.VISIBLE);

			}



			List<CoursePlanListBean> sportCoursePlanList = courseProjectListBean.getSportCoursePlanList();
			String coursetimetv="";
			// Only the first four session dates are used. Each date is formatted by
			// TimeUtils.getMday, its dashes become dots, and a 、 separator is appended after it.
			for (int j=0;j<sportCoursePlanList.size();j++){
				if (j==4){
					break;
				}
				CoursePlanListBean coursePlanListBean = sportCoursePlanList.get(j);
				String courseTime = TimeUtils.getMday(coursePlanListBean.getStartDate());
				courseTime=courseTime.replace("-",".");
				coursetimetv+=courseTime+ "、";

			}
			// 去掉末尾的分隔符
			viewHolder.mTrainl_time_tv.setText(coursetimetv.isEmpty() ? coursetimetv : coursetimetv.subSequence(0,coursetimetv.length()-1));
			//点击了报名之后，跳转到课程详情界面
			viewHolder.mApply_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// An analytics event is recorded before the detail screen starts.
					MobclickAgent.onEvent(context,"stadiumCourse");
					Intent intent=new Intent(context, CourseDetailsActivity.class);
					Bundle bundle=new Bundle();
					//将数据传送给CourseDetailsActivity
					bundle.putSerializable("CourseProjectListBean",(Serializable) list.get(selectID));
					intent.putExtras(bundle);
					context.startActivity(intent);

				}
			});

			viewHolder.mTrainl_project_tv.setText(courseProjectListBean.getSportName()+"培训");
			// The divider is hidden only for the row at the last index of the full list, so with
			// exactly two projects the second row has no divider.
			if (selectID==list.size()-1){
				viewHolder.mTrainl_line.setVisibility(View.GONE);
			}else {
				viewHolder.mTrainl_line.setVisibility(View.VISIBLE);
			}
		return view;
	}

	static class ViewHolder {
		public TextView mTrainl_project_tv;
		public TextView periodstv;
		public TextView mTrainl_time_tv;
		public TextView mPrice_tv;
		public TextView mMonad_tv;
		public TextView mApply_tv;
		public View mTrainl_line;
	}
}
