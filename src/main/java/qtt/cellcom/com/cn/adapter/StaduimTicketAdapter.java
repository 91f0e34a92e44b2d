/*
 * RecyclerView adapter for bookable seat tickets. Each row shows a Seat's content as its price,
 * plus its time section, field name and remaining count. Rows are styled blue with the selected
 * drawables when isSelect() is true and gray otherwise. Taps go to an optional OnItemClickListener
 * with the view, position and Seat. Nothing here changes a Seat's selection, so the listener's
 * owner must update the Seat and notify the adapter to restyle the row.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedex.sport.R;

import java.util.List;

import qtt.cellcom.com.cn.widget.model.Seat;

public class StaduimTicketAdapter extends RecyclerView.Adapter<StaduimTicketAdapter.ViewHolder> {
    private Context mContext;
    private List<Seat> infos;
    private OnItemClickListener mOnItemClickListener;


    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Receives the tapped row view, the position captured when the row was bound, and the Seat
     * bound there.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, Seat seat);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mPrice, mTime, mName,nNmber;
        private View mSelectv;
        private RelativeLayout mOrderll;

        public ViewHolder(View view) {
            super(view);
            mPrice = (TextView) view.findViewById(R.id.pricetv);
            mTime = (TextView) view.findViewById(R.id.timetv);
            mName = (TextView) view.findViewById(R.id.nametv);
            nNmber = (TextView) view.findViewById(R.id.number_tv);
            mSelectv = view.findViewById(R.id.select_tv);
            mOrderll = (RelativeLayout) view.findViewById(R.id.order_ll);
        }

        public void setOnClick(View.OnClickListener onClickListener) {
            this.itemView.setOnClickListener(onClickListener);
        }
    }

    public StaduimTicketAdapter(Context mContext, List<Seat> data) {
        this.mContext = mContext;
        this.infos = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent with attachToRoot false, so the item's layout params apply
        // while RecyclerView adds the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.staduim_ticket_adapter_item, viewGroup, false);
        ViewHolder vhItem = new ViewHolder(view);
        return vhItem;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final Seat seat = infos.get(position);
        // Both branches set every styled property, so a recycled holder never keeps the other
        // state's colours or drawables.
        if (seat.isSelect()) {
            viewHolder.mSelectv.setBackgroundResource(R.drawable.ticket_select);
            viewHolder.mOrderll.setBackgroundResource(R.drawable.lable_tag7);
            viewHolder.mPrice.setTextColor(Color.parseColor("#01b8fc"));
            viewHolder.mTime.setTextColor(Color.parseColor("#01b8fc"));
            viewHolder.mName.setTextColor(Color.parseColor("#01b8fc"));
            viewHolder.nNmber.setTextColor(Color.parseColor("#01b8fc"));
            
        } else {
            viewHolder.mSelectv.setBackgroundResource(R.drawable.ticket_no_select);
            viewHolder.mOrderll.setBackgroundResource(R.drawable.lable_tag8);
            viewHolder.mPrice.setTextColor(Color.parseColor("#333333"));
            viewHolder.mTime.setTextColor(Color.parseColor("#A0A0A0"));
            viewHolder.mName.setTextColor(Color.parseColor("#333333"));
            viewHolder.nNmber.setTextColor(Color.parseColor("#A0A0A0"));
        }
        viewHolder.mPrice.setText(seat.getContent());
		viewHolder.mTime.setText(seat.getTimeSection());

        viewHolder.mName.setText(seat.getFieldName());

        // The remaining count follows a fixed prefix inside parentheses, e.g. an order number of 3
        // gives "(剩3)".
        viewHolder.nNmber.setText("(剩" + seat.getOrderNum() + ")");
        // The listener field is read at click time, so a listener set after binding still receives
        // taps; a null listener makes the tap do nothing.
        viewHolder.setOnClick(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, position, seat);
            }

        });
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }
}
