/*
 * Shows a list of strings, one per row, each in a title TextView.
 */
package qtt.cellcom.com.cn.activity.stadium.detail.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedex.sport.R;

import java.util.List;

public class SimpleAdapter extends RecyclerView.Adapter<SimpleAdapter.SimpleViewHolder> {

    private final Context mContext;
    /**
     * The caller's list is kept by reference, so later changes to it show up once the adapter is
     * notified.
     */
    private final List<String> mItems;


    // 构造方法
    public SimpleAdapter(Context context, List<String> list) {
        mContext = context;
        mItems = list;
    }

    // 创建新View，被LayoutManager所调用
    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates with the context given to the constructor rather than the parent's, so that
        // context's theme applies to the rows.
        View view = LayoutInflater.from(mContext).inflate(R.layout.stadium_detail_activity_coupon_dialog_list_item, viewGroup, false);
        SimpleViewHolder vh = new SimpleViewHolder(view);
        return vh;
    }

    // 将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(SimpleViewHolder viewHolder, int position) {
        String name = mItems.get(position);
        viewHolder.title.setText(name);
    }

    // 获取数据的数量
    @Override
    public int getItemCount() {
        return mItems.size();
    }


    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public SimpleViewHolder(View view) {
            super(view);
            // The id comes from the androidx.media resource class, so the item layout must declare
            // its TextView with that same id, otherwise title is null and binding throws.
            title = (TextView) view.findViewById(androidx.media.R.id.title);
        }
    }
}
