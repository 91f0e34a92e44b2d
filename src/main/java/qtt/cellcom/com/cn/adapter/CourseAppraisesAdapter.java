/*
 * Binds one course comment per row. Each row shows an avatar, the name with phone numbers masked,
 * and the date formatted through TimeUtils.getYyr. It also shows the comment text capped at eight
 * lines and two scores shown as colored labels. The scores arrive as digit strings and pass
 * through commentToString, which maps each one to a fixed label. A divider layout is hidden on the
 * last row only. Child views are found once per inflated row and cached in a tag holder.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedex.sport.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.bean.CourseCommentBean;
import qtt.cellcom.com.cn.util.RegExpValidator;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.widget.RoundImageView;

/**
 * 教练中心评论
 * 
 */
public class CourseAppraisesAdapter extends BaseAdapter {

	private List<CourseCommentBean> listItems; // 数据集合
	private LayoutInflater listContainer; // 视图容器
	private FinalBitmap mFinalBitmap;
	private Bitmap mheaderBitmap;
	private Context mContext;

	public CourseAppraisesAdapter(Context mContext,
			List<CourseCommentBean> listItems) {
		this.listContainer = LayoutInflater.from(mContext);
		this.listItems = listItems;
		this.mContext = mContext;
		mFinalBitmap = FinalBitmap.create(mContext);
		// inSampleSize 2 decodes the placeholder at half width and half height, a quarter of the
		// pixels, and every row's avatar load shares this one bitmap.
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inSampleSize = 2;
		mheaderBitmap = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.photo, op);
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

	/**
	 * ListView Item设置
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int selectID = position;
		ListItemView listItemView = null;
		if (convertView == null) {
			// 获取list_item布局文件的视图
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.course_comment_item,
					null);

			listItemView.mPhoto = (RoundImageView) convertView
					.findViewById(R.id.photo_iv);

			listItemView.mName = (TextView) convertView
					.findViewById(R.id.name_tv);

			listItemView.mCommentDate = (TextView) convertView
					.findViewById(R.id.comment_date_tv);

			listItemView.mAttitude = (TextView) convertView
					.findViewById(R.id.attitude_tv);

			listItemView.mDescribe = (TextView) convertView
					.findViewById(R.id.describe_tv);

			listItemView.mComment = (TextView) convertView
					.findViewById(R.id.comment_tv);

			listItemView.mLinearLayout = (LinearLayout) convertView
					.findViewById(R.id.bg_ll);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// Reapplied on every bind, so a comment never takes more than eight lines.
		listItemView.mComment.setMaxLines(8);
		// 隐藏最后一条分割线
		if (position == listItems.size() - 1) {
			listItemView.mLinearLayout.setVisibility(View.GONE);
		} else {
			// Restores the divider on recycled rows that were the last row before.
			listItemView.mLinearLayout.setVisibility(View.VISIBLE);
		}

		CourseCommentBean bean = listItems.get(selectID);
		String user_heart = bean.getImagePath();
		// An empty path shows the full-size drawable directly, while a network load uses the
		// half-size decoded copy as its placeholder and error image.
		if (TextUtils.isEmpty(user_heart)) {
			listItemView.mPhoto.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.photo));
		} else {
			mFinalBitmap.display(listItemView.mPhoto, user_heart,
					mheaderBitmap, mheaderBitmap, false);
		}

		// 名字
		String name = bean.getApplyName();
		// A null or empty name shows a fixed anonymous label.
		if (TextUtils.isEmpty(name)) {
			listItemView.mName.setText("匿名游客");
		} else {
			// 手机号中间四位打码
			if (RegExpValidator.IsHandset(name)) {
				// one has length n minus 3, so the kept prefix is three characters. For example,
				// 12345678901 becomes 123****8901. substring(7) needs at least seven characters.
				String one = name.substring(3);
				name = name.substring(0, name.length() - one.length())
						+ "****" + name.substring(7);
			}
			listItemView.mName.setText(name);
		}

		// 评论时间
		String createTime = bean.getCreateDate();
		listItemView.mCommentDate.setText(TimeUtils.getYyr(createTime));
		// 评论
		listItemView.mComment.setText(bean.getContent());

		// 教练态度
		String attitue = bean.getAttitudeScore();

		// 描述
		String describe = bean.getConformScore();

		// A blank score hides its label with INVISIBLE, which keeps its space in the layout. A set
		// score flips it back to VISIBLE because the row may be recycled.
		if (TextUtils.isEmpty(attitue)) {
			listItemView.mAttitude.setVisibility(View.INVISIBLE);
		} else {
			listItemView.mAttitude.setVisibility(View.VISIBLE);
			// Html.fromHtml renders the font tag, so only the mapped label is colored. A score
			// outside 1 to 5 maps to an empty string and leaves only the prefix.
			listItemView.mAttitude.setText(Html
					.fromHtml("教练态度:<font color=\"#46B653\">"
							+ commentToString(attitue) + "</font>"));
		}

		if (TextUtils.isEmpty(describe)) {
			listItemView.mDescribe.setVisibility(View.INVISIBLE);
		} else {
			listItemView.mDescribe.setVisibility(View.VISIBLE);
			listItemView.mDescribe.setText(Html
					.fromHtml("描述相符:<font color=\"#F26463\">"
							+ commentToString(describe) + "</font>"));
		}

		return convertView;
	}

	public final class ListItemView { // 自定义控件集合

		private RoundImageView mPhoto;

		private TextView mName;

		private TextView mCommentDate;

		private TextView mAttitude;

		private TextView mDescribe;

		private TextView mComment;

		private LinearLayout mLinearLayout;

	}

	/**
	 * Compares with "1".equals so that a null comment falls through without an exception. Only the
	 * exact strings 1 to 5 match, so 0, 6 or " 3" return the empty string.
	 */
	private String commentToString(String comment) {
		String str = "";
		if ("1".equals(comment)) {
			str = "极差";
		} else if ("2".equals(comment)) {
			str = "较差";
		} else if ("3".equals(comment)) {
			str = "一般";
		} else if ("4".equals(comment)) {
			str = "较好";
		} else if ("5".equals(comment)) {
			str = "极好";
		}
		return str;
	}
}
