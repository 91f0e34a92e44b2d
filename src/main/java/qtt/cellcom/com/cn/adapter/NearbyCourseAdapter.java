/*
 * Binds a list of CourseProjectListBean entries to list rows, one nearby-course row per entry. The
 * constructor reads the user's saved "lat" and "lon" preferences and decodes a placeholder picture
 * once. getView then reuses or inflates a row, caches its child views in a Holder, and fills in
 * the name, distance, date, address, price and picture from the bean at that position. The list is
 * kept by reference, so its size and contents at call time decide what getCount and getView
 * return.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbedex.sport.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.bean.CourseProjectListBean;
import qtt.cellcom.com.cn.util.DoubleUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.widget.RoundImageView;

/**
 * 附近课程
 */
public class NearbyCourseAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<CourseProjectListBean> list;
    /**
     * Placeholder for course pictures, used while a picture loads and if it fails; decoded once
     * and shared by every row.
     */
    private Bitmap mLoadingBitmap;

	private FinalBitmap finalBitmap;
	/**
	 * Read once at construction, so a location saved later reaches only a new adapter; if either
	 * value is empty, every row hides its distance.
	 */
	private String latitude ;//纬度
	private String longitude ;//经度
	/**
	 * Scratch value that each row with coordinates overwrites; it carries no meaning between
	 * getView calls.
	 */
	private double mDistance;
	
	public NearbyCourseAdapter(Context context,List<CourseProjectListBean> list) {
		
		this.mContext = context;
		this.list = list;
		mInflater = LayoutInflater.from(context);
		finalBitmap = FinalBitmap.create(mContext);
		latitude = PreferencesUtils.getString(mContext, "lat");
		longitude =PreferencesUtils.getString(mContext, "lon");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes the placeholder at half width and half height, a quarter of the pixels, to keep
        // the shared bitmap small.
        options.inSampleSize = 2;
        mLoadingBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.stadium_bg, options);

	}

	@Override
	public int getCount() {
		
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Holder holder = null;
		
		// A recycled row keeps its Holder as the view tag, so findViewById runs only when a row is
		// first inflated.
		if(convertView == null){
			
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.nearby_course_item, null);
			holder.mCoursePictrueRv = (RoundImageView) convertView.findViewById(R.id.course_pictrue_rv);
			holder.mCourseNameTv = (TextView) convertView.findViewById(R.id.course_name_tv);
			holder.mCourseDistanceTv = (TextView) convertView.findViewById(R.id.course_distance_tv);
			holder.mCourseAddressTv = (TextView) convertView.findViewById(R.id.course_address_tv);
			holder.mCourseDateTv = (TextView) convertView.findViewById(R.id.course_date_tv);
			holder.mCoursePriceTv = (TextView) convertView.findViewById(R.id.course_price_tv);
			
			convertView.setTag(holder);
			
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		CourseProjectListBean mCourse = list.get(position);
		
		holder.mCourseNameTv.setText(mCourse.getTitle());
		
		//距离
		if(!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(mCourse.getLon()) && !TextUtils.isEmpty(mCourse.getLat())){
			// Passes longitude before latitude for both points. All four strings must parse as
			// numbers, or Double.parseDouble throws NumberFormatException.
			mDistance = DoubleUtil.div(TimeUtils.getDistance(Double.parseDouble(longitude),
					Double.parseDouble(latitude), Double.parseDouble(mCourse.getLon()),
					Double.parseDouble(mCourse.getLat()))+"", "1",2);
			
			// Values strictly between 0 and 1 are shown in metres, so 0.5 becomes "500.0 m". Zero
			// and anything from 1 up stay in kilometres, so 2.5 shows "2.5 km" and 0 shows "0.0
			// km".
			if(mDistance>0 && mDistance<1){
				holder.mCourseDistanceTv.setText((0+mDistance*1000) + " m");
			}else{
				holder.mCourseDistanceTv.setText(mDistance+" km");
			}
			// Visibility is set on both branches because a recycled row may still carry the
			// previous row's state.
			holder.mCourseDistanceTv.setVisibility(View.VISIBLE);
		}else{
			holder.mCourseDistanceTv.setVisibility(View.GONE);
		}
			
		String	startCourseDate = mCourse.getStartCourseDate();
		String startCourseDateStr = TimeUtils.getYyr(startCourseDate);
		// Swaps the hyphens in the string that getYyr returns for dots, so a dashed date displays
		// in dotted form.
		startCourseDateStr=startCourseDateStr.replace("-",".");
		holder.mCourseDateTv.setText(startCourseDateStr);
		holder.mCourseAddressTv.setText(mCourse.getCgAdress());
		// Empty or missing money leaves the price blank; otherwise it must be a numeric string. "12" shows as "¥ 12.0".
		String money = mCourse.getMoney();
		holder.mCoursePriceTv.setText(TextUtils.isEmpty(money) ? "" : "¥ "+ Float.parseFloat(money));
		
		//图片
		String imagePath=mCourse.getImagePath();
		if(!TextUtils.isEmpty(imagePath)){
			// A value made only of commas, such as ",", splits to an empty array and falls to the
			// loading drawable; otherwise the first comma-separated URL is shown.
			String[] split=imagePath.split(",");
			if(split!=null&&split.length>0){
				finalBitmap.display(holder.mCoursePictrueRv, split[0],mLoadingBitmap, mLoadingBitmap,false);
			}else{
				holder.mCoursePictrueRv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.loading));
			}
		}else{
			holder.mCoursePictrueRv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.loading));
		}
		
		return convertView;
	}
	
	/**
	 * Per-row cache of child views, stored as the row's tag and read back when the row is
	 * recycled.
	 */
	private class Holder{
		
		private RoundImageView mCoursePictrueRv ;
		private TextView mCourseNameTv;
		private TextView mCourseDistanceTv;
		private TextView mCourseAddressTv;
		private TextView mCourseDateTv;
		private TextView mCoursePriceTv;
	}

}
