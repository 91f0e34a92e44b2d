/*
 * Renders the replies under one comment as single-TextView rows of the form "<from> 回复
 * <to>：<content>", colouring both names blue. A missing name is replaced by RegExpValidator.gen(8)
 * and written back into the bean, so later binds of that row reuse the same generated name.
 * Phone-number names are masked. Tapping a row sends message 10 to the supplied Handler with the
 * row's on-screen y, height, its position and mPartenPosition.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbedex.sport.R;

import java.util.List;

import qtt.cellcom.com.cn.bean.CommentAndReplyBean;
import qtt.cellcom.com.cn.util.RegExpValidator;

public class ReplyAdapter extends BaseAdapter {
		private List<CommentAndReplyBean> list;
		private LayoutInflater inflater;
		/**
		 * Rebuilt for every row inside getView; the field only holds the most recently bound row's
		 * text.
		 */
		private SpannableString ss;
		private Handler handler;
		/**
		 * Index of the parent item this reply list belongs to, supplied by the creator and passed
		 * back unchanged in every click message.
		 */
		private int mPartenPosition;
		
		public ReplyAdapter(Context mContext, List<CommentAndReplyBean> list,Handler handler,int mPartenPosition) {
			super();
			this.list = list;
			this.inflater = LayoutInflater.from(mContext);
			this.handler = handler;
			this.mPartenPosition = mPartenPosition;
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
		public View getView(final int position, View covertView, ViewGroup parent) {
			ListItemView iv = null;
			if (covertView == null) {
				iv = new ListItemView();
				covertView = inflater.inflate(R.layout.circle_society_reply_listitem, null);
				iv.replyContent = (TextView) covertView.findViewById(R.id.reply_content_tv);
				covertView.setTag(iv);
			} else {
				iv = (ListItemView) covertView.getTag();
			}
			CommentAndReplyBean commentAndRplyBean = list.get(position);
			String useridName = commentAndRplyBean.getUseridName();
			String toUseridName = commentAndRplyBean.getToUseridName();
			String content = commentAndRplyBean.getContent();
			if(!TextUtils.isEmpty(content))
				content = content.replaceAll(" ", "").replace("\n", "");
			if(TextUtils.isEmpty(useridName)){
				// The generated name is written back to the bean, otherwise every rebind would
				// produce a different name for the same reply.
				useridName = RegExpValidator.gen(8);
				commentAndRplyBean.setUseridName(useridName);
			}else if(RegExpValidator.IsHandset(useridName)){
				// Same masking as the target name: three leading characters, "****", then the text
				// from index 7.
				useridName = useridName.substring(0, useridName.length() - useridName.substring(3).length()) + "****" + useridName.substring(7);
			}
			if(TextUtils.isEmpty(toUseridName)){
				toUseridName = RegExpValidator.gen(8);
				commentAndRplyBean.setToUseridName(toUseridName);
			}else if(RegExpValidator.IsHandset(toUseridName)){
				toUseridName = toUseridName.substring(0, toUseridName.length()- toUseridName.substring(3).length())+ "****"+ toUseridName.substring(7);
			}
			
			ss = new SpannableString(useridName +" 回复 "+ toUseridName +"："+ content);
			if(!TextUtils.isEmpty(useridName)){
				// Span offsets use the final, possibly masked names, so they match the text
				// actually built.
				ss.setSpan(new ForegroundColorSpan(Color.BLUE), 0, useridName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				if(!TextUtils.isEmpty(toUseridName)){
					// The separator " 回复 " is four characters long, so the target name starts at
					// useridName.length() + 4. For a three-character sender it covers offsets 7 up
					// to 7 plus the target's length.
					ss.setSpan(new ForegroundColorSpan(Color.BLUE), useridName.length() +4, useridName.length() + toUseridName.length() +4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			iv.replyContent.setText(ss);
			// A new listener per bind captures this row's position, so recycled rows report the
			// index they currently show.
			TextviewClickListener listener = new TextviewClickListener(position);
			iv.replyContent.setOnClickListener(listener);
			return covertView;
		}
		
		//判断TextView中包含含有要点击的内容，status表示是否是第一处，true表示是，false表示第二处
		private final class TextSpanClick extends ClickableSpan{
			private boolean status;
			public TextSpanClick(boolean status){
				this.status = status;
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				// Keeps the colour that super applies but drops the underline.
				ds.setUnderlineText(false);
			};
			@Override
			public void onClick(View widget) {
				//假如有需要在此处加上点击某个标签的动作
			}
		};

		private final class TextviewClickListener implements View.OnClickListener{ 
			private int position; 
			public TextviewClickListener(int position){ 
			this.position = position; 
			} 
			@Override
			public void onClick(View view) { 
				// Only clicks on the reply text view post a message.
				if(view.getId() == R.id.reply_content_tv){
					int[] location = new int[2];
					// location[1] is the view's top edge in screen coordinates. The receiver gets
					// it together with the view height.
					view.getLocationOnScreen(location);
	 				Message message = handler.obtainMessage();
	 				message.what = 10 ; 
	 				Bundle bundle =  new Bundle();
	 				bundle.putInt("location_y", location[1]);
	 				bundle.putInt("mPartenPosition", mPartenPosition);
	 				bundle.putInt("position", position);
	 				bundle.putInt("height",view.getHeight());
	 				message.setData(bundle);
	 				handler.sendMessage(message);
				}
			}
		}
		public final class ListItemView {
			private TextView replyContent;
		}
	}
