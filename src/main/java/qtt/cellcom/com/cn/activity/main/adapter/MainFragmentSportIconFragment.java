/*
 * Hosts one page of sport icons. The constructor builds a MainFragmentSportItemAdapter from the
 * list and attaches the click listener, and each onCreateView inflates the page and sets that same
 * adapter on its RecyclerView.
 */
package qtt.cellcom.com.cn.activity.main.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedex.sport.R;

import java.util.List;

import qtt.cellcom.com.cn.activity.main.model.SportIco;

/**
 * 显示运动图标的类
 */
public class MainFragmentSportIconFragment extends Fragment {
    private View view;
    RecyclerView recyclerView;

    MainFragmentSportItemAdapter mainFragmentSportItemAdapter;
    int height = 0;

    /**
     * The adapter is made once here, so it outlives a destroyed and recreated fragment view and is
     * reattached to the new RecyclerView in onCreateView.
     */
    public MainFragmentSportIconFragment(Context context, List<SportIco> list, MainFragmentSportItemAdapter.OnItemClickListener onItemClickListener) {
        mainFragmentSportItemAdapter = new MainFragmentSportItemAdapter(context, list);
        mainFragmentSportItemAdapter.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frament_main_sport_view_pager_layout, container, false);
        recyclerView = view.findViewById(R.id.sport_view_rv);
        recyclerView.setAdapter(mainFragmentSportItemAdapter);
        return view;
    }

    public int getHeight() {
        return height;
    }
}
