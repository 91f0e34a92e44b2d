/*
 * Shows event cards in a RecyclerView, where each position's SshdInfoList fills a time line,
 * title, address, price label, status badge and cover image. The status code picks the badge
 * background, while the status text decides whether the badge shows at all. Tapping a card opens
 * ActivityListDetailsActivity with the event's name, picture and id. The view holder sizes the
 * cover to the full screen width, so that is done once per holder rather than on every bind.
 */
package qtt.cellcom.com.cn.activity.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedex.sport.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import qtt.cellcom.com.cn.activity.grzx.events.list.ActivityListDetailsActivity;
import qtt.cellcom.com.cn.bean.SshdInfoList;
import qtt.cellcom.com.cn.util.ScreenUtils;
import qtt.cellcom.com.cn.widget.RoundImageView;

/**
 * 赛事活动适配器
 */
public class MainFragmentEventAdapter extends RecyclerView.Adapter<MainFragmentEventAdapter.ViewPagerViewHolder> {

    /**
     * Events by position; getItemCount reads its size directly, so it must not be null.
     */
    private List<SshdInfoList> list;
    /**
     * Context used for drawables, for Picasso and for starting the details screen.
     */
    private Context mContext;


    public MainFragmentEventAdapter(List<SshdInfoList> list, Context context) {
        this.list = list;
        mContext = context;

    }


    @NonNull
    @Override
    public ViewPagerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewPagerViewHolder viewPagerViewHolder = new ViewPagerViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sshd_listitem2, parent, false));
        return viewPagerViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewPagerViewHolder holder, int position) {
        SshdInfoList sshdInfoList = list.get(position);
        // Week and time section are joined by two spaces, e.g. "Monday" and "19:00-21:00" give
        // "Monday  19:00-21:00".
        holder.getTimetv().setText(sshdInfoList.getWeek() + "  " + sshdInfoList.getTimeSection());
        holder.getTitletv().setText(sshdInfoList.getEventName());
        // An empty price hides the label. Otherwise the text must parse as a float: any value
        // equal to zero, such as "0" or "0.00", shows the free label, and anything else shows a
        // yen amount such as "¥ 30".
        if (TextUtils.isEmpty(sshdInfoList.getPrice())) {
            holder.getPrice_tv().setVisibility(View.GONE);
        } else {
            if (0f == Float.parseFloat(sshdInfoList.getPrice())) {
                holder.getPrice_tv().setText("免费");
            } else {
                holder.getPrice_tv().setText("¥ " + sshdInfoList.getPrice());
            }
            // Visibility is set again here because a recycled holder may have been hidden by an
            // earlier item with no price.
            holder.getPrice_tv().setVisibility(View.VISIBLE);
        }
        holder.getAddresstv().setText(sshdInfoList.getAddress());
        String status = sshdInfoList.getStatus();
        // Status 1 gets the tag6 background and 3 the green one; 2, 4, 5 and any other value,
        // including null, get the gray one.
        if ("1".equals(status)) {
            holder.getStatustv().setBackground(mContext.getResources().getDrawable(R.drawable.lable_tag6));
        } else if ("2".equals(status)) {
            holder.getStatustv().setBackground(mContext.getResources().getDrawable(R.drawable.lable_gray));
        } else if ("3".equals(status)) {
            holder.getStatustv().setBackground(mContext.getResources().getDrawable(R.drawable.lable_green));
        } else if ("4".equals(status)) {
            holder.getStatustv().setBackground(mContext.getResources().getDrawable(R.drawable.lable_gray));
        } else if ("5".equals(status)) {
            holder.getStatustv().setBackground(mContext.getResources().getDrawable(R.drawable.lable_gray));
        } else {
            holder.getStatustv().setBackground(mContext.getResources().getDrawable(R.drawable.lable_gray));
        }
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, ActivityListDetailsActivity.class);
                // The details screen receives an empty URL and finds the event by its id; the
                // picture extra uses the key pictrueUrl.
                intent.putExtra("title", sshdInfoList.getEventName());
                intent.putExtra("pictrueUrl", sshdInfoList.getPic());
                intent.putExtra("URL", "");
                intent.putExtra("id", sshdInfoList.getId());
                mContext.startActivity(intent);
            }
        });
        String statusStr = sshdInfoList.getStatusStr();
        // The badge text decides visibility apart from the status code, so a badge is hidden
        // whenever its text is empty, whatever background it was given.
        if (TextUtils.isEmpty(statusStr)) {
            holder.getStatustv().setVisibility(View.GONE);
        } else {
            // Line breaks are removed so the badge text stays on one line, e.g. "Sign\nup" becomes
            // "Signup".
            if (statusStr.contains("\n")) {
                statusStr = statusStr.replace("\n", "");
                holder.getStatustv().setText(statusStr);
            } else {
                holder.getStatustv().setText(statusStr);
            }
            holder.getStatustv().setVisibility(View.VISIBLE);
        }
        // The loading drawable shows while the cover is loading and stays if the load fails.
        Picasso.with(mContext).load(sshdInfoList.getPic())
                .placeholder(R.drawable.loading)
                .error(R.drawable.loading)
                .into(holder.getCompetitionPictruerv());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewPagerViewHolder extends RecyclerView.ViewHolder {
        private TextView timetv;
        private TextView titletv;
        private TextView addresstv;
        private TextView statustv;
        private RoundImageView competitionPictruerv;
        private TextView price_tv;
        /**
         * Kept alongside the inherited itemView; both refer to the same view passed to the
         * constructor.
         */
        private View itemView;

        public ViewPagerViewHolder(@NonNull View itemView) {
            super(itemView);
            timetv = itemView.findViewById(R.id.time_tv);
            titletv = itemView.findViewById(R.id.title_tv);
            addresstv = itemView.findViewById(R.id.address_tv);
            statustv = itemView.findViewById(R.id.status_tv);
            competitionPictruerv = itemView.findViewById(R.id.competition_pictrue_rv);
            // The cover is as wide as the screen and 0.579 of that tall, e.g. 1080 by 625 pixels.
            // Its layout params object is changed in place while the holder is built.
            int screenWidth = ScreenUtils.getScreenWidth(itemView.getContext());
            ViewGroup.LayoutParams layoutParams = competitionPictruerv.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = (int) (screenWidth * 0.579);
            price_tv = itemView.findViewById(R.id.price_tv);
            this.itemView = itemView;
        }

        public TextView getTimetv() {
            return timetv;
        }

        public TextView getTitletv() {
            return titletv;
        }

        public TextView getAddresstv() {
            return addresstv;
        }

        public TextView getStatustv() {
            return statustv;
        }

        public TextView getPrice_tv() {
            return price_tv;
        }

        public View getItemView() {
            return itemView;
        }

        public RoundImageView getCompetitionPictruerv() {
            return competitionPictruerv;
        }
    }
}
