/*
 * Shows a list of SportIco entries as square cells, each one fifth of the screen width, with a
 * Picasso-loaded icon and a name. A tap on a cell is passed to an optional listener along with the
 * cell's position and item. The cell width is computed once in the constructor and reused both for
 * the cell's layout params and for the icon's target size. Taps are ignored while no listener is
 * set.
 */
package qtt.cellcom.com.cn.activity.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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

import java.util.List;

import qtt.cellcom.com.cn.activity.main.model.SportIco;
import qtt.cellcom.com.cn.util.ScreenUtils;

public class MainFragmentSportItemAdapter extends RecyclerView.Adapter<MainFragmentSportItemAdapter.ViewPagerViewHolder> {

    private Context context;

    /**
     * One fifth of the screen width in pixels, using integer division. For example, a
     * 1080-pixel-wide screen gives 216.
     */
    private final int width;
    private List<SportIco> list;

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;

    }

    public MainFragmentSportItemAdapter(Context context, List<SportIco> sportIcoList) {
        this.context = context;
        this.list = sportIcoList;
        this.width = ScreenUtils.getScreenWidth(context) / 5;
    }

    @NonNull
    @Override
    public ViewPagerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.fragment_main_sport_view_pager_item, parent, false);
        // Replaces whatever size the inflated layout declares with a width-by-width square, so
        // five cells fit across the screen.
        view.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        return new ViewPagerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewPagerViewHolder holder, @SuppressLint("RecyclerView") int position) {
        SportIco sportIco = list.get(position);

        // The icon is half the cell width and about 7/6 as tall. With a width of 216, the icon is
        // 108 wide and (int)(108 × 1.166666667) = 126 high.
        int imageViewSize = (int) (width * (0.5));

        Picasso.with(context)
                .load(sportIco.getPath())
                .resize(imageViewSize, (int) (imageViewSize * 1.166666667))
                .into(holder.getSportIconIv());

        holder.getSportNameTv().setText(sportIco.getSportName());

        // The lambda captures the position and item from this bind, so a click reports the values
        // from the most recent bind. The listener field is read only at click time, so a listener
        // set after binding still receives clicks.
        holder.setOnClick(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, position, sportIco);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewPagerViewHolder extends RecyclerView.ViewHolder {
        ImageView sportIconIv;
        TextView sportNameTv;

        public ViewPagerViewHolder(View view) {
            super(view);
            sportIconIv = view.findViewById(R.id.sport_icon_iv);
            sportNameTv = view.findViewById(R.id.sport_name_tv);
        }

        public void setOnClick(View.OnClickListener onClick) {
            this.itemView.setOnClickListener(onClick);
        }

        public ImageView getSportIconIv() {
            return sportIconIv;
        }

        public TextView getSportNameTv() {
            return sportNameTv;
        }
    }


    /**
     * Receives the tapped cell view, its adapter position and the SportIco bound to it.
     */
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position, SportIco sportIco);
    }
}
