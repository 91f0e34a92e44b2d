/*
 * Feeds a drop-down list with one row per string. Row views are reused through a holder kept in
 * each view's tag. The row at the checked position gets blue text, every other row gets the
 * unselected colour, and all rows sit on a white background. Calling setCheckItem moves the
 * highlight and refreshes the list, so the selection lives only in checkItemPosition.
 */
package qtt.cellcom.com.cn.activity.stadium.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbedex.sport.R;

import java.util.List;

public class ConstellationAdapter extends BaseAdapter {

    private List<String> list ;
    private Context context;

    /**
     * Starts at 0, so the first row is highlighted before anything is chosen; -1 turns the
     * highlight off for every row.
     */
    private int checkItemPosition=0;

    public ConstellationAdapter(Context context, List<String> list) {
        this.context = context;
        this.list=list;
    }


    /**
     * notifyDataSetChanged makes the list rebind its visible rows, so both the old and the new row
     * repaint with their colours.
     */
    public void setCheckItem(int position) {
        checkItemPosition=position;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return list.size();
    }


    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder ;
        // A recycled row already carries its holder as its tag, so inflation and the view lookup
        // are skipped.
        if(convertView!=null){
            holder= (ViewHolder) convertView.getTag();
        }else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_default_drop_down, null);
            holder =new ViewHolder();

            holder.mText= (TextView) convertView.findViewById(androidx.media.R.id.text);

            convertView.setTag(holder);
        }

        fillValue(position, holder);
        return convertView;
    }

    private void fillValue(final int position, ViewHolder holder) {

        if (list.size()<1) {
            return;
        }
        String item=list.get(position);
        holder.mText.setText(item);
        // For example, with checkItemPosition 2 only row 2 gets blue text, while rows 0, 1 and 3
        // get the unselected colour.
        if(checkItemPosition!=-1) {
            if(checkItemPosition ==position){
                holder.mText.setTextColor(context.getResources().getColor(R.color.blue));
                holder.mText.setBackgroundResource(R.color.white);
            }else {
                holder.mText.setTextColor(context.getResources().getColor(R.color.drop_down_unselected));
                holder.mText.setBackgroundResource(R.color.white);
            }
        }else {
            holder.mText.setTextColor(context.getResources().getColor(R.color.drop_down_unselected));
            holder.mText.setBackgroundResource(R.color.white);
        }

    }
    static class ViewHolder{
        public TextView  mText;

    }


}
