/*
 * Shows a static rule-explanation screen whose content comes from its layout; the header carries a
 * title and a back button that closes the activity.
 */
package qtt.cellcom.com.cn.activity.grzx.yhj;

import android.os.Bundle;
import android.view.View;

import com.torbedex.sport.R;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.widget.Header;

public class YhjDetailActivity extends FragmentActivityBase {

	private Header header;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// InitView must run before InitData, which dereferences header.
		setContentView(R.layout.grzx_hyj_detail_activity);
		InitView();
		InitData();
		InitListener();
	}

	private void InitData() {
		header.setTitle(getResources().getString(R.string.grzx_gzsm_title));
		header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	private void InitListener() {

	}

	private void InitView() {
		header = (Header) findViewById(R.id.header);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
