/*
 * Shows a grid of icon images for the elderly-mode home screen and routes taps on them. setColumns
 * works out the cell size from the screen width and column count, and onCreateViewHolder applies
 * it to each new holder. A tap on the entry whose app key is "All" opens
 * MainFragmentForAgedSportMore with the full grouped icon list serialized to JSON. Every other
 * entry goes to one MainIconEvent shared by the whole adapter.
 */
package qtt.cellcom.com.cn.activity.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedex.sport.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.List;

import qtt.cellcom.com.cn.activity.main.MainFragmentForAgedSportMore;
import qtt.cellcom.com.cn.activity.main.MainIconEvent;
import qtt.cellcom.com.cn.util.PixelUtils;
import qtt.cellcom.com.cn.util.ScreenUtils;

/**
 * 老人版图标适配器
 */
public class MainFragmentForAgedIconsAdapter extends RecyclerView.Adapter<MainFragmentForAgedIconsAdapter.IconsViewHolder> {
    private List<MainFragmentSportItem> list;
    private Context context;
    MainIconEvent mainIconEvent;
    /**
     * Column count, and the cell width and height in pixels that setColumns derives from it.
     */
    private int columns = 4;
    private int width, height;
    /**
     * Grouped icons passed on to the more screen; this adapter only serializes them.
     */
    List<MainFragmentSportList> moreIconList;


    public MainFragmentForAgedIconsAdapter(List<MainFragmentSportItem> list, Context context, List<MainFragmentSportList> moreIconList) {
        this.list = list;
        this.context = context;
        this.moreIconList = moreIconList;
        // Context is assigned before this call because setColumns reads the screen width from it.
        setColumns(4, 0.8f);
        mainIconEvent = new MainIconEvent(context);
    }

    public void setColumns(int columns, float ratio) {
        this.columns = columns;
        // Width divides the screen width minus 28dp among the columns, and height scales it by
        // ratio. On a 1080-pixel screen at 3x density, 28dp is 84 pixels, so width is 996 / 4 =
        // 249 and height is 199. Columns must be nonzero. Only holders created afterwards get the
        // new size, because onCreateViewHolder reads these values.
        width = (ScreenUtils.getScreenWidth(context) - PixelUtils.dp2px(28)) / this.columns;
        height = (int) (width * ratio);
    }

    @NonNull
    @Override
    public IconsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.frament_main_banner_view_pager_item, parent, false);
        // Each cell gets the computed size plus a 6dp top margin and a 4dp left margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        layoutParams.topMargin = PixelUtils.dp2px(6);
        layoutParams.leftMargin = PixelUtils.dp2px(4);
        view.setLayoutParams(layoutParams);
        final IconsViewHolder viewHolder = new IconsViewHolder(view, parent.getContext());
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull IconsViewHolder holder, int position) {
        MainFragmentSportItem mainFragmentSportItem = list.get(position);
        holder.setImageViewUrl(mainFragmentSportItem.getImage());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "All" check is case-sensitive and null-safe, and the item is not dispatched
                // in this branch.
                if ("All".equals(mainFragmentSportItem.getAppKey())) {
                    Intent intent = new Intent();
                    Gson gson = new Gson();
                    intent.setClass(context, MainFragmentForAgedSportMore.class);
                    intent.putExtra("moreIconList", gson.toJson(moreIconList));
                    context.startActivity(intent);
                    return;
                } else {
                    mainIconEvent.dispatcherEvent(mainFragmentSportItem);
                }

            }
        });

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    static class IconsViewHolder extends RecyclerView.ViewHolder {

        ShapeableImageView imageView;

        private final Context context;

        public IconsViewHolder(@NonNull View itemView, Context context) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_iv);
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public ShapeableImageView getImageView() {
            return imageView;
        }

        /**
         * An empty url cancels any pending load into the view and shows the fallback drawable, so
         * a recycled holder does not finish loading the previous icon.
         */
        public void setImageViewUrl(String url) {
            if (!TextUtils.isEmpty(url)) {
                Picasso.with(context).load(url)
                        .placeholder(R.drawable.main_top_adv2)
                        .error(R.drawable.main_top_adv2)
                        .into(imageView);
            } else {
                Picasso.with(context).cancelRequest(imageView);
                imageView.setImageResource(R.drawable.main_top_adv2);
            }
        }


    }

}
