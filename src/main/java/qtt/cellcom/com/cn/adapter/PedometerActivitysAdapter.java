/*
 * Lists RunActivitys entries, each row showing a title, a "start 至 end" range and the date part of
 * the start value. A holder stored as the view tag avoids repeated lookups. The linell layout is
 * hidden on the first row only.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.bean.RunActivitys;

public class PedometerActivitysAdapter extends BaseAdapter {
    private LayoutInflater listContainer;
    /**
     * The constructor replaces this initial empty list with the caller's list, which it keeps by
     * reference.
     */
    private List<RunActivitys> listItems = new ArrayList<RunActivitys>();

    public PedometerActivitysAdapter(Context context, List<RunActivitys> jdatas) {
        listContainer = LayoutInflater.from(context);
        this.listItems = jdatas;
    }

    public int getCount() {
        return listItems.size() > 0 ? listItems.size() : 0;
    }

    public Object getItem(int arg0) {
        // Returns null only for an empty list; otherwise it returns the element at the index.
        return listItems.size() > 0 ? listItems.get(arg0) : null;
    }

    public long getItemId(int arg0) {
        return arg0;
    }


    public View getView(int position, View convertView, ViewGroup parent) {

        ListItemView listItemView = null;
        if (convertView == null) {
            listItemView = new ListItemView();
            convertView = listContainer.inflate(R.layout.pedometer_activitys_item, null);
            listItemView.stratTime = (TextView) convertView.findViewById(R.id.strat_time_tv);
            listItemView.date = (TextView) convertView.findViewById(R.id.date_tv);
            listItemView.titletv = (TextView) convertView.findViewById(R.id.titletv);
            listItemView.linell = (LinearLayout) convertView.findViewById(R.id.linell);
            convertView.setTag(listItemView);
        } else {

            listItemView = (ListItemView) convertView.getTag();
        }

        RunActivitys runActivitys = listItems.get(position);
        String title = runActivitys.getTitle();
        String showStart = runActivitys.getShowStart();
        String showEnd = runActivitys.getShowEnd();
        // INVISIBLE hides linell on row 0 but keeps its space. Every other row sets it back to
        // VISIBLE, which a recycled view needs after it has shown row 0.
        if (position == 0) {
            listItemView.linell.setVisibility(View.INVISIBLE);
        } else {
            listItemView.linell.setVisibility(View.VISIBLE);
        }
        // Joins start and end with 至: a start A and an end B give "A 至 B".
        listItemView.stratTime.setText(showStart + " 至 " + showEnd);
        listItemView.titletv.setText(title);
        // The date is the part of showStart before the first space. When showStart is empty this
        // text is cleared.
        if (!TextUtils.isEmpty(showStart)) {
            String[] split = showStart.split(" ");
            // For a showStart of the form "<date> <time>", split[0] is the date; a value with no
            // space is shown whole.
            listItemView.date.setText(split[0].trim());
        } else {
            listItemView.date.setText("");
        }

        return convertView;

    }


    public final class ListItemView {

        private TextView date;
        private TextView stratTime;
        private TextView stopTime;
        private TextView titletv;
        private LinearLayout linell;

    }
}
