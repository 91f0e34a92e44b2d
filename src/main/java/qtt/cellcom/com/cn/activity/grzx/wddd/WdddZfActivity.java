package qtt.cellcom.com.cn.activity.grzx.wddd;

import android.os.Bundle;

import qtt.cellcom.com.cn.bean.Orders;

/**
 * Order payment under its older name: OrderPayActivity, given the order id it reads from the
 * "ordercode" extra (or from the order) that the older callers pass.
 */
public class WdddZfActivity extends OrderPayActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (getIntent().getStringExtra("orderId") == null) {
			String orderId = getIntent().getStringExtra("ordercode");
			Orders orders = (Orders) getIntent().getSerializableExtra("orders");
			if (orderId == null && orders != null) {
				orderId = orders.getResourceId();
			}
			getIntent().putExtra("orderId", orderId);
		}
		super.onCreate(savedInstanceState);
	}
}
