/*
 * Shows the registration agreement screen: onCreate inflates the layout, then finds the header,
 * sets its title from a string resource and makes its left return image finish the activity. The
 * order matters because InitData uses the header that InitView looks up.
 */
package qtt.cellcom.com.cn.activity;

import android.os.Bundle;
import android.view.View;

import com.torbedex.sport.R;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.widget.Header;

public class RegisterXieYiActivity extends FragmentActivityBase{
	private Header header;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registerxy);
		InitView();
		InitData();
		InitListener();
	}

	private void InitView() {
		header = (Header) findViewById(R.id.header);

	}

	private void InitData() {
		header.setTitle(getResources().getString(R.string.registerxy_title));
		header.setLeftImageVewRes(R.drawable.head_left_return,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void InitListener() {

	}

}
