/*
 * Shows sport course types as tiles, each with a name and a network image, one tile per bean in
 * list order. getView inflates course_type_item for a new tile, sets its width to a quarter of the
 * screen width less 11dp, and keeps the views in a Holder tag for reuse. Image URLs load through
 * Picasso, with the loading drawable as both placeholder and error image.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedex.sport.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.bean.CourseTypeBean;
import qtt.cellcom.com.cn.util.PixelUtils;
import qtt.cellcom.com.cn.util.ScreenUtils;

public class CourseTypeAdapter extends BaseAdapter {
	private Context mContext;
	private List<CourseTypeBean> list;
	private LayoutInflater mInflater;
	private FinalBitmap finalBitmap;
	private Bitmap mLoadingBitmap;
	/**
	 * Screen width in pixels, read once in the constructor and used for every tile width.
	 */
	private int mWidth;
	public CourseTypeAdapter(Context context, List<CourseTypeBean> list){
		this.mContext = context;
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
		finalBitmap = FinalBitmap.create(mContext);
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inSampleSize = 2;
		mLoadingBitmap = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.loading, o);
		mWidth = ScreenUtils.getScreenWidth(context);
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
		Holder hold = null;
		if (convertView == null) {
			hold = new Holder();
			convertView = mInflater.inflate(R.layout.course_type_item, null);
			hold.mCourseTypeIv = (ImageView) convertView.findViewById(R.id.course_type_iv);
			hold.mCourseTypeNameTv = (TextView) convertView.findViewById(R.id.course_type_name_tv);
			hold.mCourseLl = (LinearLayout) convertView.findViewById(R.id.course_ll);
			ViewGroup.LayoutParams lParams = hold.mCourseLl.getLayoutParams();
			// Example: a 1080 px screen and a dp2px(11) of 33 give 1080/4 - 33 = 237 px per tile;
			// integer division drops any remainder.
			lParams.width = mWidth/4 - PixelUtils.dp2px(11.0F);
			convertView.setLayoutParams(lParams);
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}

		CourseTypeBean courseTypeBean = list.get(position);
		hold.mCourseTypeNameTv.setText(courseTypeBean.getSportName());
		String path = courseTypeBean.getUrl();
		if (!TextUtils.isEmpty(path)) {
			// The pattern matches a single backslash, so a path like img\a.png becomes img/a.png
			// before loading.
			String realPath = path.replaceAll("\\\\", "/");
			Picasso.with(mContext).load(realPath)
					.placeholder(R.drawable.loading).error(R.drawable.loading)
					.into(hold.mCourseTypeIv);
		} else {
			// 没有图片地址时显示默认图
			Picasso.with(mContext).cancelRequest(hold.mCourseTypeIv);
			// Cancelling first stops a load that was started for this recycled ImageView at an
			// earlier position from replacing the default image when it finishes.
			hold.mCourseTypeIv.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.loading));
		}

		return convertView;
	}

	private class Holder {
		private ImageView mCourseTypeIv;
		private TextView mCourseTypeNameTv;
		private LinearLayout mCourseLl;
	}

}
