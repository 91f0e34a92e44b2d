/*
 * Binds a list of ItemCollect report entries to list rows, using one of two layouts chosen for
 * each entry by its show kind. getItemViewType picks the layout. getView inflates that layout once
 * per recycled row, caches its views in the matching holder through the view tag, then fills in
 * icon, title and score. Entries with show kind "2" get the score layout with one centred score.
 * All others get the progress layout, where the score also feeds a bar on a five-point scale.
 * Icons load through FinalBitmap, with one grey placeholder decoded at construction and shared by
 * every row.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbedex.sport.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.bean.ItemCollect;
import qtt.cellcom.com.cn.widget.CustomizedProgressBar;
import qtt.cellcom.com.cn.widget.RoundImageView;

public class ReportDetailAdapter extends BaseAdapter{
	
	/**
	 * Backing entries, replaced as a whole by setList and read by position on every call; getCount
	 * calls size on it, so it must not be null.
	 */
	private List<ItemCollect>mInfo;
	private Context mContext;
	private LayoutInflater mInflater;
	private FinalBitmap mFinalBitmap;
	/**
	 * Decoded once and passed as both the loading image and the failure image for every icon, so
	 * no bind decodes the placeholder again.
	 */
	private Bitmap loadBitmap;
	
	public ReportDetailAdapter(Context context, List<ItemCollect> list) {
		this.mContext = context;
		this.mInfo = list;
		mInflater = LayoutInflater.from(context);
		mFinalBitmap = FinalBitmap.create(context);
		loadBitmap = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.oval_gray);
	}

	/**
	 * Swaps in a new list and asks the attached list view to rebind its rows.
	 */
	public void setList(List<ItemCollect> list) {
		this.mInfo = list;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mInfo.size();
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}
	
	/**
	 * Show kind "2" maps to type 1, and everything else, including null, maps to type 0. The list
	 * view only hands back a convertView inflated for the same type, which keeps the holder casts
	 * in getView valid.
	 */
	@Override
	public int getItemViewType(int position) {
		if ("1".equals(mInfo.get(position).getShowKind())) {
			return 0;
		} else if ("2".equals(mInfo.get(position).getShowKind())) {
			return 1;
		} else {
			return 0;
		}
	}
	
	@Override
	public Object getItem(int position) {
		return mInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		View view;
		ViewHolderProgress holderProgress; 
		ViewHolderScores holderScores;
		if (type == 0) {
			if (convertView == null) {
				holderProgress = new ViewHolderProgress();
				view = mInflater.inflate(R.layout.report_detail_layout, null);
				holderProgress.mIcon_iv = (RoundImageView) view.findViewById(R.id.icon_iv);
				holderProgress.mTitle_tv = (TextView) view.findViewById(R.id.title_tv);
				holderProgress.mScore_tv = (TextView) view.findViewById(R.id.score_tv);
				holderProgress.mProgress = (CustomizedProgressBar) view.findViewById(R.id.progress);
				view.setTag(holderProgress);
			} else {
				view = convertView;
				holderProgress = (ViewHolderProgress) view.getTag();
			}
			// Loads the icon URL into the round image, with the shared placeholder given for both
			// loading and failure.
			mFinalBitmap.display(holderProgress.mIcon_iv,mInfo.get(position).getIcon(),loadBitmap, loadBitmap, false);
			holderProgress.mTitle_tv.setText(mInfo.get(position).getTitle());
			holderProgress.mScore_tv.setText(mInfo.get(position).getScore()+"分");
			// Both colour strings go through Color.parseColor, so they must be in a form such as
			// #RRGGBB; a null or unparsable value throws and fails the row.
			holderProgress.mProgress.setBofCoror(Color.parseColor(mInfo.get(position).getBofColor()));
			holderProgress.mProgress.setEofColor(Color.parseColor(mInfo.get(position).getEofColor()));
			// Sets a maximum of 5 and passes the parsed score as the current count, so a score of
			// "3.5" goes in as 3.5f out of 5.0f. The score text must parse as a float, or
			// NumberFormatException escapes getView.
			holderProgress.mProgress.setMaxCount(5.0F);
			holderProgress.mProgress.setCurrentCount(Float.parseFloat(mInfo.get(position).getScore()));
		} else if (type == 1) {
			if (convertView == null) {
				holderScores = new ViewHolderScores();
				view = mInflater.inflate(R.layout.report_detail_layout1, null);
				holderScores.mIcon_iv = (RoundImageView) view.findViewById(R.id.icon_iv);
				holderScores.mProject_name_tv = (TextView) view.findViewById(R.id.project_name_tv);
				holderScores.mScore_tv0 = (TextView) view.findViewById(R.id.score_tv0);
				holderScores.mScore_tv1 = (TextView) view.findViewById(R.id.score_tv1);
				holderScores.mScore_tv2 = (TextView) view.findViewById(R.id.score_tv2);
				view.setTag(holderScores);
			} else {
				view = convertView;
				holderScores = (ViewHolderScores) view.getTag();
			}
			mFinalBitmap.display(holderScores.mIcon_iv,mInfo.get(position).getIcon(),loadBitmap, loadBitmap, false);
			holderScores.mProject_name_tv.setText(mInfo.get(position).getTitle());
			// The score layout has three score slots. Only the middle one shows the score with the
			// 分 suffix, and the outer two are hidden on every bind.
			holderScores.mScore_tv1.setText(mInfo.get(position).getScore()+"分");
			holderScores.mScore_tv0.setVisibility(View.GONE);
			holderScores.mScore_tv2.setVisibility(View.GONE);
		} else {
			if (convertView == null) {
				holderScores = new ViewHolderScores();
				view = mInflater.inflate(R.layout.report_detail_layout1, null);
				holderScores.mIcon_iv = (RoundImageView) view.findViewById(R.id.icon_iv);
				holderScores.mProject_name_tv = (TextView) view.findViewById(R.id.project_name_tv);
				holderScores.mScore_tv0 = (TextView) view.findViewById(R.id.score_tv0);
				holderScores.mScore_tv1 = (TextView) view.findViewById(R.id.score_tv1);
				holderScores.mScore_tv2 = (TextView) view.findViewById(R.id.score_tv2);
				view.setTag(holderScores);
			} else {
				view = convertView;
				holderScores = (ViewHolderScores) view.getTag();
			}
			mFinalBitmap.display(holderScores.mIcon_iv,mInfo.get(position).getIcon(),loadBitmap, loadBitmap, false);
			holderScores.mProject_name_tv.setText(mInfo.get(position).getTitle());
		}
		return view;
	}
	
	/**
	 * Cached views for the progress layout, stored as the row view's tag.
	 */
	private class ViewHolderProgress {
		RoundImageView mIcon_iv;
		TextView mTitle_tv;
		TextView mScore_tv;
		CustomizedProgressBar mProgress;
	}
	
	/**
	 * Cached views for the score layout, built the same way in both branches that inflate
	 * report_detail_layout1.
	 */
	private class ViewHolderScores {
		RoundImageView mIcon_iv;
		TextView mProject_name_tv;
		TextView mScore_tv0;
		TextView mScore_tv1;
		TextView mScore_tv2;
	}
}
