/*
 * Binds one comment per row: an avatar through FinalBitmap, a member level icon, the nickname, the
 * time, the content, and a nested reply list driven by its own ReplyAdapter. Phone-number names
 * are masked, and missing names are filled through RegExpValidator.gen and stored back on the
 * bean. Tapping the content posts a message to the host's handler. That message carries the text
 * view's on-screen top, its height and the comment's index. The same handler goes to every reply
 * adapter together with the comment's index, so both levels report to one place.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedex.sport.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.bean.CommentAndReplyBean;
import qtt.cellcom.com.cn.util.RegExpValidator;
import qtt.cellcom.com.cn.widget.CircleImageView;
import qtt.cellcom.com.cn.widget.MyListView;

public class CommentAndReplyAdapter extends BaseAdapter {

	private List<CommentAndReplyBean> listItems; // 数据集合
	private LayoutInflater listContainer; // 视图容器
	private FinalBitmap mFinalBitmap;
	private Bitmap mLoadingBitmap; // 默认图
	/**
	 * Supplied by the host. The content click listener posts to it, and every ReplyAdapter built
	 * in getView receives it.
	 */
	private Handler handler;
	private Context mContext;
	public CommentAndReplyAdapter(Context mContext,
			List<CommentAndReplyBean> listItems, Handler handler) {
		this.listContainer = LayoutInflater.from(mContext);
		this.listItems = listItems;
		mFinalBitmap = FinalBitmap.create(mContext);
		mLoadingBitmap = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.circle_heard);
		this.mContext=mContext;
		this.handler=handler;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		if (convertView == null) {
			// 获取list_item布局文件的视图
			listItemView = new ListItemView();
			convertView = listContainer.inflate(
					R.layout.circle_society_comment_listitem, null);
			listItemView.mUser_heard_iv = (CircleImageView) convertView
					.findViewById(R.id.user_heard_iv);

			listItemView.mMember_level_iv = (ImageView) convertView
					.findViewById(R.id.member_level_iv);

			listItemView.mComment_nickname_tv = (TextView) convertView
					.findViewById(R.id.comment_nickname_tv);

			listItemView.mComment_time_tv = (TextView) convertView
					.findViewById(R.id.comment_time_tv);

			listItemView.mComment_iv = (ImageView) convertView
					.findViewById(R.id.comment_iv);

			listItemView.mComment_content = (TextView) convertView
					.findViewById(R.id.comment_content);
			listItemView.mReply_listview = (MyListView) convertView
					.findViewById(R.id.reply_listview);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		CommentAndReplyBean bean = listItems.get(position);

		String user_heart = bean.getUseridImage();
		// A null or empty avatar path shows the default head bitmap directly. This also replaces
		// an image left on a recycled row.
		if (!TextUtils.isEmpty(user_heart)) {
			mFinalBitmap.display(listItemView.mUser_heard_iv, user_heart,
					mLoadingBitmap, mLoadingBitmap, false);
		} else {
			listItemView.mUser_heard_iv.setImageBitmap(mLoadingBitmap);
		}

		String userName = bean.getUseridName();
		if (!TextUtils.isEmpty(userName)) {
			// 手机号中间四位打码
			if (RegExpValidator.IsHandset(userName)) {
				// one has length n minus 3, so the first part is the first three characters. For
				// example, 12345678901 becomes 123****8901. substring(7) needs at least seven
				// characters.
				String one = userName.substring(3);
				userName = userName.substring(0, userName.length()
						- one.length()) + "****" + userName.substring(7);
			}
			listItemView.mComment_nickname_tv.setText(userName);
		} else {
			// The generated name is written back into the bean, so later binds of this row take
			// the branch above and show the same name instead of calling gen again.
			userName = RegExpValidator.gen(8);
			listItemView.mComment_nickname_tv.setText(userName);
			bean.setUseridName(userName);
		}

		String createTime = bean.getCreateDate();
		listItemView.mComment_time_tv.setText(createTime);

		String content = bean.getContent();
		if (!TextUtils.isEmpty(content)) {
			// Strips every space and newline. The else branch passes the empty or null content
			// through unchanged, which clears the view.
			content = content.replaceAll(" ", "");
			content = content.replace("\n", "");
			listItemView.mComment_content.setText(content);
		} else {
			listItemView.mComment_content.setText(content);
		}
		CommonBusiness.showMemberLeve(bean.getMemberLevel1(),listItemView.mMember_level_iv);
		
		// A new listener is made on each bind so that it carries this row's position. It replaces
		// the listener a recycled view had for its earlier row.
		TextviewClickListener clickListener=new TextviewClickListener(position, listItemView.mComment_content);
		listItemView.mComment_content.setOnClickListener(clickListener);
		
		// A new ReplyAdapter is built on every bind from this comment's message list, with the
		// shared handler and the comment's position.
		ReplyAdapter adapter = new ReplyAdapter(mContext,bean.getMesgList(),handler,position);
		listItemView.mReply_listview.setAdapter(adapter);
		
		return convertView;
	}

	public final class ListItemView { // 自定义控件集合
		private CircleImageView mUser_heard_iv;

		private ImageView mMember_level_iv;

		private TextView mComment_nickname_tv;

		private TextView mComment_time_tv;

		private ImageView mComment_iv;

		private TextView mComment_content;
		//回复列表
		private MyListView mReply_listview;

	}
	private final class TextviewClickListener implements View.OnClickListener {
		private int position;
		private View mView;

		public TextviewClickListener(int position, View mView) {
			this.position = position;
			this.mView = mView;
		}

		@Override
		public void onClick(View view) {
			int type = view.getId();
			// The id check means a message is sent only when the view clicked is the content view,
			// which is the only view given this listener.
			if (type == R.id.comment_content) {
				int[] location = new int[2];
				view.getLocationOnScreen(location);
				// The handler's owner reads the message by what code 9 and these keys. location_y
				// is the view's top on screen, mPartenPosition is the comment's index, position is
				// always -1, and height is the content view's height.
				Message msg = handler.obtainMessage();
				msg.what = 9;
				Bundle bundle = new Bundle();
				bundle.putInt("location_y", location[1]);
				bundle.putInt("mPartenPosition", position);
				bundle.putInt("position", -1);
				bundle.putInt("height", mView.getHeight());
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		}
	}
}
