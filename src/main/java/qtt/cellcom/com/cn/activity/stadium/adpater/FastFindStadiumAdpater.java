/*
 * Lists filter options as checkable chips: the constructor prepends a default option and checks
 * it, selectIndex tracks the selected row, each click moves the check from that row to the clicked
 * one and rebinds the old row, and getParam reports the current choice.
 */
package qtt.cellcom.com.cn.activity.stadium.adpater;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedex.sport.R;

import java.util.List;

public class FastFindStadiumAdpater extends RecyclerView.Adapter<FastFindStadiumAdpater.MyViewHoler> {
    List<FastFindStadiumData.Param> list;
    /**
     * Starts at 0 because the constructor makes the prepended default row the checked one.
     */
    int selectIndex=0;
    FastFindStadiumData fastFindStadiumData;
    public FastFindStadiumAdpater(FastFindStadiumData fastFindStadiumData) {
        this.fastFindStadiumData = fastFindStadiumData;
     list=fastFindStadiumData.getList();
     FastFindStadiumData.Param def=new FastFindStadiumData.Param();
     def.setKey(fastFindStadiumData.getTag());
     def.setValue("");
     def.setChecked(true);
     // The default row's label is the tag and its value is empty; it goes in at index 0 of the
     // list getList returned, shifting every other option down by one.
     list.add(0,def);
    }

    @Override
    public MyViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_fast_find_stadium_item,parent,false);
        return new MyViewHoler(view);
    }

    @Override
    public void onBindViewHolder(MyViewHoler holder, final int position) {
        final FastFindStadiumData.Param param = list.get(position);
        holder.button.setText(param.getKey());
        holder.button.setTag(param.getValue());
        holder.button.setChecked(param.isChecked());
        holder.button.setEnabled(true);
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking a CheckBox toggles it, so re-clicking the selected row would uncheck
                // it; forcing it back on keeps a choice selected.
                if (selectIndex == position) {
                    holder.button.setChecked(true);
                }else {
                    list.get(position).setChecked(true);
                    list.get(selectIndex).setChecked(false);
                    notifyItemChanged(selectIndex);
                    selectIndex = position;
                }
            }
        });

    }

    /**
     * Returns the first checked option, falling back to the default row at index 0 when none is
     * checked.
     */
    public FastFindStadiumData.Param  getParam(){
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChecked()) {
                return  list.get(i);
            }
        }
        return list.get(0);
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    static class MyViewHoler extends RecyclerView.ViewHolder{
        CheckBox button;
        public MyViewHoler(View view) {
            super(view);
            button = (CheckBox) view;
        }
    }
}
