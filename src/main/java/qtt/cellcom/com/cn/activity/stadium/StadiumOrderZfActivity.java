/*
 * Shows the order payment screen, with a header titled "订单支付" whose left icon closes the activity
 * and whose right icon carries its own click listener.
 */
package qtt.cellcom.com.cn.activity.stadium;

import android.os.Bundle;
import android.view.View;

import com.torbedex.sport.R;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.widget.Header;

public class StadiumOrderZfActivity extends FragmentActivityBase {
	private Header header;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stadium_order_zf_activity);
		// initView must run first, because initData uses the header it looks up.
		initView();
		initData();
	}

	private void initView() {
		header = (Header) findViewById(R.id.header);
	}

	private void initData() {
		header.setTitle("订单支付");
		header.setLeftImageVewRes(R.drawable.main_left_back,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						StadiumOrderZfActivity.this.finish();
					}
				});
		header.setRightImageViewRes(R.drawable.main_right_zxzf, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
			}
		});

	}
}
