/*
 * Shows interest items as a checklist in which each row draws a checked or unchecked icon from its
 * bean's flag. Tapping a row flips that flag in the shared list and redraws the list so the icon
 * follows.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedex.sport.R;

import java.util.List;

import qtt.cellcom.com.cn.bean.InterestBean;

public class InterestAdapter extends BaseAdapter {
    private Context context;
    private List<InterestBean> list;
    static class ViewHolder {
        private ImageView mType_iv;
        private TextView mType_tv;
        private LinearLayout mType_ll;
             }

    public InterestAdapter(Context context, List<InterestBean> list) {
        super();
        this.context = context;
        this.list= list;

    }
    @Override
    public int getCount() {
        // The list must not be null. It is the same list object the caller passed in, so toggled
        // flags can be read back from it.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.interest_adapter_listitem, null);
            holder = new ViewHolder();
            holder.mType_iv = (ImageView)convertView.findViewById(R.id.type_iv);
            holder.mType_tv = (TextView)convertView.findViewById(R.id.type_tv);
            holder.mType_ll = (LinearLayout)convertView.findViewById(R.id.type_ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The icon is set in both cases so a recycled row does not keep the previous bean's state.
        final InterestBean bean=list.get(position);
        if(bean.isCheck()){
            holder.mType_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.interest_check));
        }else{
            holder.mType_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.interest_check_nor));
        }
        holder.mType_tv.setText(bean.getTitle());
        // Replaced on each bind so a recycled row toggles the bean at its current position.
        holder.mType_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                update(position);

            }
        });
        return convertView;
    }

    private void update(int position) {
        // Ignores positions past the end, for example if the list shrank after the row was bound.
        // Otherwise it flips the flag, and notifyDataSetChanged reruns getView, which swaps the
        // icon.
        if (position < list.size()) {
            if (list.get(position).isCheck()) {
                list.get(position).setCheck(false);

            } else {
                list.get(position).setCheck(true);

            }

            notifyDataSetChanged();
        }
    }

}
