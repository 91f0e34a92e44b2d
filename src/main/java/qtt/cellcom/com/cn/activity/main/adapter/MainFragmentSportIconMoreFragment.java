/*
 * Hosts a page with two icon groups, each shown in its own five-column grid under the group's
 * name. The constructor keeps the two groups and gives both item adapters the same click listener.
 * onCreateView inflates the page, sets up both grids and titles, then attaches the adapters.
 */
package qtt.cellcom.com.cn.activity.main.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedex.sport.R;

public class MainFragmentSportIconMoreFragment extends Fragment {
    private View view;
    RecyclerView recyclerView1;
    RecyclerView recyclerView2;

    MainFragmentSportItemAdapter mainFragmentSportItemAdapter1;
    MainFragmentSportItemAdapter mainFragmentSportItemAdapter2;
    /**
     * The two groups; this class reads only their names, for the titles.
     */
    MainFragmentSportList list1;
    MainFragmentSportList list2;

    public MainFragmentSportIconMoreFragment(Context context, MainFragmentSportList list1, MainFragmentSportList list2, MainFragmentSportItemAdapter.OnItemClickListener onItemClickListener) {
        this.list1 = list1;
        this.list2 = list2;
        mainFragmentSportItemAdapter1.setOnItemClickListener(onItemClickListener);
        mainFragmentSportItemAdapter2.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frament_main_sport_view_pager_more_layout, container, false);
        recyclerView1 = view.findViewById(R.id.sport_view_rv);
        recyclerView2 = view.findViewById(R.id.sport_view_other);

        // Each grid gets its own GridLayoutManager, because a RecyclerView layout manager cannot
        // be attached to two views at once.
        GridLayoutManager layoutManager1 = new GridLayoutManager(getContext(), 5);
        recyclerView1.setLayoutManager(layoutManager1);

        GridLayoutManager layoutManager2 = new GridLayoutManager(getContext(), 5);
        recyclerView2.setLayoutManager(layoutManager2);

        TextView title1 = view.findViewById(R.id.group1_title);
        TextView title2 = view.findViewById(R.id.group2_title);
        // Both groups must be non-null by the time the view is created.
        title1.setText(list1.getGroupName());
        title2.setText(list2.getGroupName());

        // Adapters are attached last, after the layout managers are in place.
        recyclerView1.setAdapter(mainFragmentSportItemAdapter1);
        recyclerView2.setAdapter(mainFragmentSportItemAdapter2);
        return view;
    }


}
