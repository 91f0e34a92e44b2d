/*
 * Hosts the two order-list fragments declared in the layout and shows one at a time as the bottom
 * radio group changes. It also relays item actions from those lists to the right fragment or to
 * the detail screen. fragments has three slots, but only slot 0 (unpaid, cast to WzfActivity) and
 * slot 1 (paid, cast to YzfActivity) are filled, and the relay casts depend on those types. detail
 * opens OrderDetailActivity with the order and the "WdddActivity" tag, which gives that screen a
 * back arrow.
 */
package qtt.cellcom.com.cn.activity.grzx.wddd;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torbedex.sport.R;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.bean.Orders;
import qtt.cellcom.com.cn.widget.Header;

/**
 * 我的订单
 */
public class WdddActivity extends FragmentActivityBase {
	private RadioGroup bottomRg;
	private RadioButton rb,rb2;
	private FragmentManager fragmentManager;
	private Fragment[] fragments;
	private FragmentTransaction fragmentTransaction;
	private Header header;
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grzx_wddd_activity);

		fragments = new Fragment[3];
		fragmentManager = getSupportFragmentManager();
		fragments[0] = fragmentManager.findFragmentById(R.id.fragement_wei);
		fragments[1] = fragmentManager.findFragmentById(R.id.fragement_yi);

		// Both fragments are hidden before one is shown, so only the unpaid list is visible at
		// start; every tab change repeats this hide-both-then-show step.
		fragmentTransaction = fragmentManager.beginTransaction()
				.hide(fragments[0]).hide(fragments[1]);
		fragmentTransaction.show(fragments[0]).commit();

		// initView must come first, because initData and initListener use the header and radio
		// views it binds.
		initView();
		initData();
		initListener();
	}

	private void initListener() {
		bottomRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			@SuppressLint("ResourceAsColor")
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A new transaction is begun on each change, because a committed
				// FragmentTransaction cannot be committed again.
				fragmentTransaction = fragmentManager
						.beginTransaction().hide(fragments[0]).hide(fragments[1]);
				if (checkedId == R.id.rbOne) {// 未支付

					fragmentTransaction.show(fragments[0]).commit();
					// Text colours swap so that the selected tab is white and the other uses
					// os_app_bg_.
					rb.setTextColor(getResources().getColor(R.color.white));
					rb2.setTextColor(getResources().getColor(R.color.os_app_bg_));

				} else if (checkedId == R.id.rbTwo) {// 已支付
					fragmentTransaction.show(fragments[1]).commit();
					rb2.setTextColor(getResources().getColor(R.color.white));
					rb.setTextColor(getResources().getColor(R.color.os_app_bg_));
				}
			}
		});
	}

	private void initData() {
		header.setTitle(getResources().getString(R.string.grzx_wddd_title));
		header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Matches the unpaid fragment shown at start; rb2 keeps its layout colour until the first
		// tab change.
		rb.setTextColor(getResources().getColor(R.color.white));
	}

	private void initView() {
		header = (Header) findViewById(R.id.header);// 头部导航条
		
		bottomRg = (RadioGroup) findViewById(R.id.bottomRg);// 底部的RadioGroup
		rb = (RadioButton) findViewById(R.id.rbOne);// 第一个底部RadioButton
		rb2 = (RadioButton) findViewById(R.id.rbTwo);// 第二个底部RadioButton
	}

	public void qplClick(Orders orders) {
		// Forwarded only when isComment is not 1; orders already commented on are ignored.
		if (1 != orders.getIsComment()) {
			((YzfActivity)fragments[1]).qplClick(orders);
		}
	}

	public void xqClick() {
		((YzfActivity)fragments[1]).xqClick();
	}

	/**
	 * Routes to the unpaid list, while deleteClick2 routes the same action to the paid list.
	 */
	public void deleteClick(Orders orders) {
		((WzfActivity)fragments[0]).deleteClick(orders);
	}

	public void deleteClick2(Orders orders) {
		((YzfActivity)fragments[1]).deleteClick(orders);
	}

	public void qzfClick(Orders orders) {
		((WzfActivity)fragments[0]).qzfClick(orders);
	}

	public void detail(Orders orders) {
		Intent intent = new Intent(this, OrderDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("orders", orders);
		intent.putExtras(bundle);
		// OrderDetailActivity compares this tag to choose between a back arrow and its exit
		// button.
		intent.putExtra("class", "WdddActivity");
		startActivity(intent);
	}
}
