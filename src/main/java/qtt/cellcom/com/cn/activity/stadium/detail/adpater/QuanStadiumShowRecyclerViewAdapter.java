/*
 * Binds coupon entries to one of three item layouts chosen by each entry's quanIndex. Entries
 * whose syShowNum is "0" are drawn in greyscale through a shared desaturating Paint and their
 * submit button is disabled; others get a click handler that passes the entry to the listener set
 * through setItemClickListener.
 */
package qtt.cellcom.com.cn.activity.stadium.detail.adpater;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedex.sport.R;

import java.util.List;

public class QuanStadiumShowRecyclerViewAdapter extends RecyclerView.Adapter<QuanStadiumShowRecyclerViewAdapter.CouponItemViewHolder> {
    /**
     * The three view types map one-to-one onto the fs01, fs03 and fsCg item layouts.
     */
    private static final int VIEW_TYPE_FS01 = 1;
    private static final int VIEW_TYPE_FS03 = 2;
    private static final int VIEW_TYPE_FSCG = 3;

    private List<QuanStadiumShowItem> list;
    private OnItemClickListener itemClickListener;
    /**
     * One Paint shared by every greyed row; its colour filter is built once in the constructor.
     */
    Paint paint;
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        QuanStadiumShowItem item = list.get(position);
        if ("fs01".equals(item.getQuanIndex())) {
            return VIEW_TYPE_FS01;
        } else if ("fs03".equals(item.getQuanIndex())) {
            return VIEW_TYPE_FS03;
        } else if ("fsCg".equals(item.getQuanIndex())) {
            return VIEW_TYPE_FSCG;
        }
        // Unknown or null quanIndex values land here, since equals on a literal returns false for
        // null; such rows use the fs01 layout.
        return VIEW_TYPE_FS01;
    }

    // 构造方法
    public QuanStadiumShowRecyclerViewAdapter(List<QuanStadiumShowItem> list) {
        this.list = list;
        paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 turns the colour matrix into a greyscale conversion.
        cm.setSaturation(0);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
    }

    // 创建新View，被LayoutManager所调用
    @Override
    public CouponItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The fs03 default only applies to a viewType outside 1 to 3, which getItemViewType never
        // returns.
        int layoutId = R.layout.selstadium_fragment_bottom_dialog_coupon_item_fs03;
        switch (viewType) {
            case VIEW_TYPE_FS01:
                layoutId = R.layout.selstadium_fragment_bottom_dialog_coupon_item_fs01;
                break;
            case VIEW_TYPE_FS03:
                layoutId = R.layout.selstadium_fragment_bottom_dialog_coupon_item_fs03;
                break;
            case VIEW_TYPE_FSCG:
                layoutId = R.layout.selstadium_fragment_bottom_dialog_coupon_item_fscg;
                break;
        }
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
        CouponItemViewHolder vh = new CouponItemViewHolder(view);
        return vh;
    }

    // 将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(CouponItemViewHolder viewHolder, int position) {
        final QuanStadiumShowItem quanStadiumShowItem = list.get(position);
        viewHolder.tv_show_num.setText(quanStadiumShowItem.getShowNum());
        viewHolder.tv_money.setText(quanStadiumShowItem.getMoney());
        viewHolder.tv_full_name.setText(quanStadiumShowItem.getFullName());
        viewHolder.tv_show_sport_name.setText(quanStadiumShowItem.getShowSportName());
        viewHolder.tv_effect_day.setText(quanStadiumShowItem.getEffectDay());
        if ("0".equals(quanStadiumShowItem.getSyShowNum())) {
            // Rendering the row in a hardware layer with the greyscale Paint greys out the whole
            // row, children included.
            viewHolder.itemView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
            // A listener attached in an earlier binding of this holder stays set, but a disabled
            // view does not deliver clicks to it.
            viewHolder.tv_submit_btn.setEnabled(false);
        } else {
            // Recycled holders may carry the grey layer from an earlier row, so it is cleared here
            // with a null Paint.
            viewHolder.itemView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            viewHolder.tv_submit_btn.setEnabled(true);
            viewHolder.tv_submit_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View vi) {
                    // The listener is optional and read at click time, so one set after binding
                    // still receives clicks.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(quanStadiumShowItem);
                    }
                }
            });
        }
    }

    // 获取数据的数量
    @Override
    public int getItemCount() {
        return list.size();
    }


    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    public static class CouponItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_show_num;
        TextView tv_money;
        TextView tv_full_name;
        TextView tv_show_sport_name;
        TextView tv_effect_day;
        TextView tv_submit_btn;

        public CouponItemViewHolder(View view) {
            super(view);
            // Every one of the three layouts must define all six ids, otherwise a field stays null
            // and onBindViewHolder throws.
            tv_show_num = (TextView) view.findViewById(R.id.tv_show_num);
            tv_money = (TextView) view.findViewById(R.id.tv_money);
            tv_full_name = (TextView) view.findViewById(R.id.tv_full_name);
            tv_show_sport_name = (TextView) view.findViewById(R.id.tv_show_sport_name);
            tv_effect_day = (TextView) view.findViewById(R.id.tv_effect_day);
            tv_submit_btn = (TextView) view.findViewById(R.id.tv_submit_btn);
        }
    }

    //define interface 定义接口
    public interface OnItemClickListener {
        void onItemClick(QuanStadiumShowItem item);
    }
}
