/*
 * Shows one RecyclerView row per participant, where each participant is a list of EventFieldList
 * code/value pairs; the row shows the name field and whichever ID-type field is present. Edit and
 * delete taps go to an optional CalInterface together with this adapter's groupPersonType. Delete
 * first asks for confirmation through the shared SelStadiumTools dialog. Only after confirmation
 * does it remove the entry from the list and notify the RecyclerView, then call back. The list
 * removed from is the same List object given to the constructor, so the caller sees the removal
 * too.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.bean.EventFieldList;

public class AddNumberAdapter extends RecyclerView.Adapter<AddNumberAdapter.ListItemViewHolder> {
    private LayoutInflater inflater;
    /**
     * Each outer entry is one row; the inner list holds that row's fields in any order, matched by
     * field code during binding.
     */
    private List<ArrayList<EventFieldList>> list;
    private Context context;
    /**
     * Passed back unchanged on every callback so the listener can tell which adapter the row came
     * from.
     */
    private int groupPersonType;
    public CalInterface mCalInterface;

    public void setOnCalInterface(CalInterface oncalface) {
        mCalInterface = oncalface;
    }

    public interface CalInterface {
        /**
         * pos is the row's current adapter position at tap time, which may differ from the
         * position it was first bound at.
         */
        void editContent(ArrayList<EventFieldList> arrayList, int pos, int groupPersonType);

        /**
         * Called only after the row has already been removed from the list and the RecyclerView
         * told of the removal.
         */
        void delete(ArrayList<EventFieldList> arrayList, int groupPersonType);
    }

    public AddNumberAdapter(Context context, List<ArrayList<EventFieldList>> list, int groupPersonType) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.groupPersonType = groupPersonType;
        this.context = context;
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_number_listitem, parent, false);
        ListItemViewHolder vh = new ListItemViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ListItemViewHolder holder, final int position) {
        ArrayList<EventFieldList> lists = this.list.get(position);
        String fieldCode = "";
        String fieldValue = "";
        // Both texts are cleared first because a recycled holder keeps the previous row's text; a
        // row lacking a name or ID field would otherwise show stale data.
        holder.mName_tv.setText("");
        holder.mId_card_tv.setText("");
        // Later fields win: if a row holds both identity and passport, whichever comes last in the
        // inner list ends up in the ID text.
        for (EventFieldList eventFieldLists : lists) {
            fieldCode = eventFieldLists.getFieldCode();
            fieldValue = eventFieldLists.getFieldValue();
            if ("name".equals(fieldCode)) {
                holder.mName_tv.setText(fieldValue);
            }
            if ("identity".equals(fieldCode)) {
                holder.mId_card_tv.setText(fieldValue);
            }
            if ("passport".equals(fieldCode)) {
                holder.mId_card_tv.setText(fieldValue);
            }
            if ("taiwanPass".equals(fieldCode)) {
                holder.mId_card_tv.setText(fieldValue);
            }
            if ("hongkongIdent".equals(fieldCode)) {
                holder.mId_card_tv.setText(fieldValue);
            }
            if ("come".equals(fieldCode)) {
                holder.mId_card_tv.setText(fieldValue);
            }
        }
        holder.mEdit_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the bound position may be stale after an earlier removal
                int currentPosition = holder.getAdapterPosition();
                // NO_POSITION is returned while the holder is being removed or before a pending
                // layout; returning here keeps -1 from being used as a list index.
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                if (mCalInterface != null) {
                    mCalInterface.editContent(list.get(currentPosition), currentPosition, groupPersonType);
                }
            }
        });
        holder.mDelete_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is empty; by their labels the first listener belongs to the cancel
                // button and the second to the confirm button, and both clear the static
                // SelStadiumTools.dialog after dismissing it.
                SelStadiumTools.showAlertDialogTip(context, "", "是否确认删除?", "取消", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SelStadiumTools.dialog != null) {
                            SelStadiumTools.dialog.dismiss();
                            SelStadiumTools.dialog = null;
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SelStadiumTools.dialog != null) {
                            SelStadiumTools.dialog.dismiss();
                            SelStadiumTools.dialog = null;
                        }
                        // the bound position may be stale after an earlier removal
                        int currentPosition = holder.getAdapterPosition();
                        if (currentPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // The entry is removed before notifyItemRemoved so getItemCount already
                        // reports the smaller size when RecyclerView updates; the removed fields
                        // are handed to the delete callback.
                        ArrayList<EventFieldList> lists = list.remove(currentPosition);
                        notifyItemRemoved(currentPosition);
                        if (mCalInterface != null) {
                            mCalInterface.delete(lists, groupPersonType);
                        }
                    }
                });
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the four child views found once when the row is inflated, so binding does no view
     * lookups.
     */
    public class ListItemViewHolder extends RecyclerView.ViewHolder {

        private TextView mName_tv;

        private TextView mId_card_tv;

        private ImageView mEdit_iv;

        private ImageView mDelete_iv;


        public ListItemViewHolder(View itemView) {
            super(itemView);
            mName_tv = (TextView) itemView.findViewById(R.id.name_tv);
            mId_card_tv = (TextView) itemView.findViewById(R.id.id_card_tv);
            mEdit_iv = (ImageView) itemView.findViewById(R.id.edit_iv);
            mDelete_iv = (ImageView) itemView.findViewById(R.id.delete_iv);
        }
    }


}
