/*
 * BaseAdapter over a list owned by the caller that builds each row in code as a single TextView,
 * aligned to the start and centred vertically, showing the item's name. checkItemPosition picks
 * the one row coloured blue; setCheckItem moves it and redraws. Rows are recycled through
 * convertView, so text and colour are set again on every call.
 */
package qtt.cellcom.com.cn.activity.stadium.search;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import qtt.cellcom.com.cn.bean.Categorys;

/** The project menu of the venue search: one name per row, the checked row in blue. */
public class ListDropDownAdapter extends BaseAdapter {

    private final Context context;
    private final List<Categorys> list;
    /**
     * Starts at 0, so the first row looks chosen until setCheckItem runs. An index outside the
     * list, such as -1, leaves every row grey.
     */
    private int checkItemPosition = 0;

    public ListDropDownAdapter(Context context, List<Categorys> list) {
        this.context = context;
        this.list = list;
    }

    /** Marks one row as chosen; -1 marks none. */
    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
        // Only this adapter's own TextViews come back as convertView, which is what makes the cast
        // hold.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            // 14dp turned into pixels for this screen, for example 28px at density 2.0; the float
            // result is truncated.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                    context.getResources().getDisplayMetrics());
            textView.setPadding(padding, padding, padding, padding);
            // Start alignment is the only layout difference from GirdDropDownAdapter's rows.
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setBackgroundColor(Color.WHITE);
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        textView.setText(list.get(position).getName());
        // The colour is reset on each bind, otherwise a reused row could keep the blue of an
        // earlier chosen row.
        textView.setTextColor(position == checkItemPosition ? Color.parseColor("#01B8FC") : Color.parseColor("#666666"));
        return textView;
    }
}
