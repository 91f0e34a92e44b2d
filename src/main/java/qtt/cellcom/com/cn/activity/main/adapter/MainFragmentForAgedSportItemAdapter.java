/*
 * Builds each cell in code rather than from a layout. onCreateViewHolder makes a vertical
 * LinearLayout holding a 48dp icon over an 18sp name, and onBindViewHolder fills them from the
 * ProjectIconBean at that position. The listener is read at tap time, so it can be set or replaced
 * after binding. The list is stored as given, so changes to it show only after the adapter is
 * notified.
 */
package qtt.cellcom.com.cn.activity.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import qtt.cellcom.com.cn.bean.ProjectIconBean;

/** The sports row of the elderly-mode home page: each sport's icon over its name; a tap is reported. */
public class MainFragmentForAgedSportItemAdapter extends RecyclerView.Adapter<MainFragmentForAgedSportItemAdapter.SportViewHolder> {

	public interface OnItemClickListener {
		void onItemClick(View view, ProjectIconBean itemBean);
	}

	/**
	 * This is the caller's list, not copied; getItemCount and binding read it directly.
	 */
	private final List<ProjectIconBean> list;
	private final Context context;
	private OnItemClickListener onItemClickListener;

	public MainFragmentForAgedSportItemAdapter(List<ProjectIconBean> list, Context context) {
		this.list = list;
		this.context = context;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@NonNull
	@Override
	public SportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Sizes in dp are turned into pixels by the density: at density 3, the padding becomes
		// 24px and the icon 144px square.
		float density = context.getResources().getDisplayMetrics().density;
		LinearLayout item = new LinearLayout(context);
		item.setOrientation(LinearLayout.VERTICAL);
		item.setGravity(Gravity.CENTER_HORIZONTAL);
		int pad = (int) (8 * density);
		item.setPadding(pad, pad, pad, pad);
		item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		ImageView icon = new ImageView(context);
		icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		int size = (int) (48 * density);
		item.addView(icon, new LinearLayout.LayoutParams(size, size));
		TextView name = new TextView(context);
		name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		name.setTextColor(Color.parseColor("#333333"));
		name.setGravity(Gravity.CENTER);
		item.addView(name);
		return new SportViewHolder(item, icon, name);
	}

	@Override
	public void onBindViewHolder(@NonNull SportViewHolder holder, int position) {
		final ProjectIconBean bean = list.get(position);
		holder.name.setText(bean.getSportName());
		// With an empty path, any pending Picasso load for this view is cancelled and the image
		// cleared, so a recycled cell neither shows nor later receives the previous sport's icon.
		if (!TextUtils.isEmpty(bean.getImagePath())) {
			Picasso.with(context).load(bean.getImagePath()).into(holder.icon);
		} else {
			Picasso.with(context).cancelRequest(holder.icon);
			holder.icon.setImageDrawable(null);
		}
		// A new listener on each bind captures this position's bean, so a recycled view reports
		// the sport it now shows.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap with no listener set does nothing.
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(v, bean);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	static class SportViewHolder extends RecyclerView.ViewHolder {
		final ImageView icon;
		final TextView name;

		SportViewHolder(@NonNull View itemView, ImageView icon, TextView name) {
			super(itemView);
			this.icon = icon;
			this.name = name;
		}
	}
}
