/*
 * Flattens grouped sport icons into one list where each group adds a title row followed by its
 * items, and shows that list in a RecyclerView with two view types. The constructor builds the
 * flat list and a cell width of a quarter of the screen. getItemViewType reads each entry's group
 * flag to choose between a plain TextView title and an inflated square icon cell, and
 * onBindViewHolder casts the holder back by the same type. Tapping an icon cell hands its item to
 * MainIconEvent.
 */
package qtt.cellcom.com.cn.activity.main.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedex.sport.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.activity.main.MainIconEvent;
import qtt.cellcom.com.cn.util.PixelUtils;
import qtt.cellcom.com.cn.util.ScreenUtils;

/**
 * 精品专区
 */
public class FeaturedZoneMoreAdapter extends RecyclerView.Adapter {
    /**
     * View type values returned by getItemViewType: a title entry maps to TYPE_TITLE and every
     * other entry to TYPE_ITEM.
     */
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_ITEM = 2;
    private Context context;
    /**
     * Source groups as passed in; the adapter reads them only in the constructor, so later changes
     * to this list do not reach list.
     */
    List<MainFragmentSportList> mainFragmentSportLists;
    /**
     * Flat rows: for group A with 3 items and group B with 2, list holds 7 entries, with titles at
     * positions 0 and 4.
     */
    List<MainFragmentSportItem> list;
    /**
     * Cell side in pixels, a quarter of the screen width, e.g. 270 on a 1080-pixel-wide screen.
     */
    private int width;

    public FeaturedZoneMoreAdapter(List<MainFragmentSportList> mainFragmentSportLists, Context context) {
        this.mainFragmentSportLists = mainFragmentSportLists;
        this.context = context;
        list = new ArrayList<>();
        for (MainFragmentSportList mainFragmentSportList : mainFragmentSportLists) {
            MainFragmentSportItem title = new MainFragmentSportItem();
            // The title entry carries only the group flag and the group name, and getItemViewType
            // relies on that flag.
            title.setGroup(true);
            title.setTitle(mainFragmentSportList.getGroupName());
            list.add(title);
            list.addAll(mainFragmentSportList.getList());
        }
        width = ScreenUtils.getScreenWidth(context) / 4;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_main_sport_view_pager_item, parent, false);
            // Icon cells get a fixed square size, width by width, set in code instead of taken
            // from the inflated layout.
            view.setLayoutParams(new LinearLayout.LayoutParams(width, width));
            return new ItemViewHolder(view);
        } else {
            // Title rows are built in code rather than inflated: a 20sp TextView with an 8dp start
            // margin and a 10dp top margin.
            TextView textView = new TextView(parent.getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMarginStart(PixelUtils.dp2px(8));
            layoutParams.topMargin = PixelUtils.dp2px(10);
            textView.setLayoutParams(layoutParams);
            return new GroupTitleViewHolder(textView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final MainFragmentSportItem mainFragmentSportItem = list.get(position);
        // The holder's view type is the one getItemViewType gave for this position, so each cast
        // below matches the holder class created for that type.
        final int itemViewType = holder.getItemViewType();
        switch (itemViewType) {
            case TYPE_TITLE:
                GroupTitleViewHolder titleViewHolder = (GroupTitleViewHolder) holder;
                titleViewHolder.textView.setText(mainFragmentSportItem.getTitle());
                break;
            case TYPE_ITEM:
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                // Images are downscaled to half the cell, e.g. 135 by 135 pixels for a 270-pixel
                // cell.
                int imageWidth = (int) (width * 0.5);
                Picasso.with(context).load(mainFragmentSportItem.getImage())
                        .resize(imageWidth, imageWidth)
                        .into(itemViewHolder.imageView);
                itemViewHolder.textView.setText(mainFragmentSportItem.getTitle());
                itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A new MainIconEvent is made on each tap, and the final local lets the
                        // listener capture the item bound at this position.
                        new MainIconEvent(context).dispatcherEvent(mainFragmentSportItem);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Entries marked as group titles become TYPE_TITLE; all others become TYPE_ITEM.
        return list.get(position).isGroup() ? TYPE_TITLE : TYPE_ITEM;
    }

    class GroupTitleViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public GroupTitleViewHolder(@NonNull View itemView) {
            super(itemView);
            // The holder's whole view is the TextView created in onCreateViewHolder, so the cast
            // always matches.
            textView = (TextView) itemView;
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.sport_icon_iv);
            textView = itemView.findViewById(R.id.sport_name_tv);
        }
    }

}
