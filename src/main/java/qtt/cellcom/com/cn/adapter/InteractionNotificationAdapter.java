/*
 * Shows each interaction message as a row whose title is HTML built from the sender and the
 * message type, along with an avatar, a date and the body text. Rows with utype "1" use a fixed
 * sender label and a bundled avatar. Other rows use the sender's name, or an anonymous label, and
 * load the sender's picture through FinalBitmap. Row taps go to the registered CalInterface with
 * the row position, and the bottom divider shows only on the last row.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedex.sport.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.bean.InteractiveMessage;
import qtt.cellcom.com.cn.widget.CircleImageView;

/**
 * 互动提醒
 * 
 * 
 */
public class InteractionNotificationAdapter extends BaseAdapter {
	private LayoutInflater listContainer;
	private List<InteractiveMessage> listItems;
	private Bitmap loadBitmap;
	private FinalBitmap finalBitmap;

	private Context context;
	public CalInterface mCalInterface;// 列表项点击回调

	public class ViewHolder {// 自定义控件集合
		private CircleImageView mHeader;
		private RelativeLayout mHeaderrl;
		private TextView mNotificationDate;
		private TextView mSatisfactionNor;
		private TextView mSatisfaction;
		private TextView mNotificationTitle;
		private TextView mNotificationContent;
		private LinearLayout parentll;
		private View view;
	}

	public InteractionNotificationAdapter(Context context,
			List<InteractiveMessage> listItems) {

		this.listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
		this.context = context;
		// Decoded once and used as the placeholder, the failure image and the default avatar for
		// rows whose utype is not "1".
		this.loadBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.circle_heard);
		finalBitmap = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		// Same result as listItems.size(); the list must not be null.
		return listItems.size() > 0 ? listItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return listItems.size() > 0 ? listItems.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = listContainer.inflate(
					R.layout.interaction_notification_item, null);

			holder.mNotificationDate = (TextView) convertView
					.findViewById(R.id.notification_date_tv);
			holder.mNotificationTitle = (TextView) convertView
					.findViewById(R.id.notification_title_tv);
			holder.mNotificationContent = (TextView) convertView
					.findViewById(R.id.notification_content_tv);
			holder.mHeader = (CircleImageView) convertView
					.findViewById(R.id.header_iv);
			holder.mHeaderrl = (RelativeLayout) convertView
					.findViewById(R.id.header_rl);
			holder.parentll = (LinearLayout) convertView
					.findViewById(R.id.parent_ll);
			holder.view = convertView
					.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InteractiveMessage message = listItems.get(position);
		String title="";
		String user = "";
		String type=message.getType();
		// getUtype() must not be null here, because equals is called on it. In this branch the
		// avatar is always the bundled photo. For type "4", a non-empty name replaces the fixed
		// label and is cut to its first 10 characters plus "..." when longer, so a 12-character
		// name shows 10 characters and the dots.
		if(message.getUtype().equals("1")){
			user="<font color=\"#333333\"><strong>商家</strong></font>";
			if("4".equals(type)){
				if(!TextUtils.isEmpty(message.getRefUsername())){
					if(message.getRefUsername().length()>10){
						user="<font color=\"#333333\"><strong>"+message.getRefUsername().substring(0, 10)+"...</strong></font>";
					}else{
						user="<font color=\"#333333\"><strong>"+message.getRefUsername()+"</strong></font>";
					}
				}
			}
			holder.mHeader.setImageResource(R.drawable.photo);
		}else{
			 // A null or empty name becomes the anonymous label. An empty image URL shows the
			 // bundled bitmap directly; otherwise FinalBitmap loads the URL with that bitmap as
			 // both loading and failure image. Every branch sets the avatar, so a recycled row
			 // never keeps another row's picture.
			 user ="<font color=\"#333333\"><strong>"
					+ (TextUtils.isEmpty(message.getRefUsername()) ? "匿名"
							: message.getRefUsername()) + "</strong></font>";
			if (TextUtils.isEmpty(message.getRefImages())) {
				holder.mHeader.setImageBitmap(loadBitmap);

			} else {
				finalBitmap.display(holder.mHeader, message.getRefImages(),
						loadBitmap, loadBitmap, false);
			}
		}

		// The type picks the verb phrase. Types 1, 3 and 4, and any other value, quote descInfo in
		// full, and a null descInfo appears as the text null.
		if ("1".equals(type)) {
			title = user + "回复了你的提问<font color=\"#333333\"><strong>“"
					+ message.getDescInfo() + "”</strong></font>";

		} else if ("2".equals(type)) {
			// Type "2" calls length(), so descInfo must not be null here; text longer than 10
			// characters is cut to 10 plus "...".
			if (message.getDescInfo().length() > 10) {
				title = user
						+ "向你提问关于<font color=\"#333333\"><strong>"
						+ message.getDescInfo().substring(0, 10)
						+ "...</strong></font>的问题，<font color=\"#333333\"><strong>详细回答可加积分</strong></font>";
			} else {
				title = user + "向你提问关于<font color=\"#333333\"><strong>"
						+ message.getDescInfo()
						+ "</strong></font>的问题，<font color=\"#333333\"><strong>详细回答可加积分</strong></font>";
			}

		} else if ("3".equals(type)) {
			title = user + "赞了你的回答<font color=\"#333333\"><strong>“"
					+ message.getDescInfo() + "”</strong></font>";
		} else if ("4".equals(type)) {
			title = user + "回复了你的建议<font color=\"#333333\"><strong>“"
					+ message.getDescInfo() + "”</strong></font>";
		} else {
			title = user + "回复了你的留言<font color=\"#333333\"><strong>“"
					+ message.getDescInfo() + "”</strong></font>";
		}
		// Html.fromHtml turns the font and strong tags into styled text.
		holder.mNotificationTitle
				.setText(Html.fromHtml(title));
		holder.mNotificationDate.setText(message.getCreateDate());
		holder.mNotificationContent.setText(message.getInfo());

		// A new listener on each bind captures this row's position; a tap does nothing until
		// setOnCalInterface has supplied a callback.
		holder.parentll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (mCalInterface != null) {
					if (mCalInterface != null) {
						mCalInterface.moreDction(arg0, position);
					}
				}
			}
		});

		// Set both ways because rows are recycled; only the last position shows the line.
		if (position == listItems.size()-1) {
			holder.view.setVisibility(View.VISIBLE);
		}else{
			holder.view.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 列表项点击回调
	 */
	public interface CalInterface {
		public void moreDction(View arg0, int index);
	}

	public void setOnCalInterface(CalInterface c) {
		mCalInterface = c;
	}

}
