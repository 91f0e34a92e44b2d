/*
 * Fragment that only inflates the common no-data layout and returns it.
 */
package qtt.cellcom.com.cn.activity.commonframent;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.torbedex.sport.R;

public class NodataFragment extends Fragment{
	
	private Button try_again;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.common_nodata, null);
		return view;
	}
}
