/*
 * Fragment that stores a tab index in its arguments and shows Android's built-in one-line list
 * item layout.
 */
package qtt.cellcom.com.cn.activity.announcement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class TabFragment extends Fragment {
    private static final String ARG_TAB_INDEX = "tab_index";

    /**
     * The index goes into the arguments bundle, so it is restored when the system recreates the
     * fragment.
     */
    public static TabFragment newInstance(int tabIndex) {
        TabFragment tabFragment = new TabFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_TAB_INDEX, tabIndex);
        tabFragment.setArguments(args);

        return tabFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getArguments().getInt(ARG_TAB_INDEX);
        // Nothing is bound to the inflated row.
        return inflater.inflate(android.R.layout.simple_list_item_1, container, false);
    }
}
