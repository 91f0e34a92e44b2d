/*
 * Lists every sport-icon group except the first as a row, each showing the group name above a
 * four-column grid of that group's icons. The constructor keeps a subList view that starts at
 * index 1, or an empty list when one or no groups are given. The adapter creates a single
 * MainIconEvent from the context and hands it to every nested MainFragmentForAgedIconsAdapter.
 * Each nested adapter also receives the whole remaining group list.
 */
package qtt.cellcom.com.cn.activity.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedex.sport.R;

import java.util.Collections;
import java.util.List;

import qtt.cellcom.com.cn.activity.main.MainIconEvent;

public class MainFramentAgedSportMoreItemAdpater extends RecyclerView.Adapter<MainFramentAgedSportMoreItemAdpater.MyViewHolder> {
    List<MainFragmentSportList> moreIconList;
    MainIconEvent mainIconEvent;

    private Context context;

    public MainFramentAgedSportMoreItemAdpater(List<MainFragmentSportList> moreIconList, Context context) {
        // the first group is shown elsewhere; only the remaining groups are listed here
        if (moreIconList.size() > 1) {
            // subList returns a view backed by the caller's list, not a copy. For example, three
            // groups give a view of indices 1 and 2, so getItemCount returns 2. Structural changes
            // to the caller's list afterwards make the view's behaviour undefined.
            this.moreIconList = moreIconList.subList(1, moreIconList.size());
        } else {
            this.moreIconList = Collections.emptyList();
        }
        this.mainIconEvent = new MainIconEvent(context);
        this.context = context;
    }

    @NonNull
    @Override
    public MainFramentAgedSportMoreItemAdpater.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frament_main_aged_sport_more_layout_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MainFramentAgedSportMoreItemAdpater.MyViewHolder holder, int position) {
        MainFragmentSportList mainFragmentSportList = moreIconList.get(position);

        holder.group_title.setText(mainFragmentSportList.getGroupName());

        // A new grid layout manager and a new icons adapter are built on every bind. A recycled
        // row therefore replaces its previous grid adapter instead of reusing it.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        holder.sport_view_other.setLayoutManager(gridLayoutManager);
        // The group's icons; every row's clicks go through this adapter's one MainIconEvent.
        MainFragmentForAgedIconsAdapter iconsAdapter = new MainFragmentForAgedIconsAdapter(mainFragmentSportList.getList(), context, moreIconList);
        iconsAdapter.mainIconEvent = mainIconEvent;
        holder.sport_view_other.setAdapter(iconsAdapter);

    }

    @Override
    public int getItemCount() {
        return moreIconList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView group_title;
        RecyclerView sport_view_other;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            group_title = itemView.findViewById(R.id.group_title);
            sport_view_other = itemView.findViewById(R.id.sport_view_other);
        }
    }
}
