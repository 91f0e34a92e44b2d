/*
 * Fragment that inflates the shared header layout and sets its title to the personal-centre
 * string. onCreateView runs initView, initData and initListener in that order, and the order
 * matters because initData uses the header that initView looks up.
 */
package qtt.cellcom.com.cn.activity.commonframent;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbedex.sport.R;

import qtt.cellcom.com.cn.widget.Header;

/**
 * 头部
 */
public class HeadFragment extends Fragment{
	
	private Header header;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		// Inflating with a null parent means the layout's root layout params are not applied from
		// a container.
		View view = inflater.inflate(R.layout.common_head, null);
		initView(view);
		initData();
		initListener();
		return view;
	}
	
	private void initListener() 
	{
		
	}
	private void initData() 
	{
		header.setTitle(getResources().getString(R.string.grzx_title));
	}

	private void initView(View view) 
	{
		header = (Header) view.findViewById(R.id.header);
	}
}
