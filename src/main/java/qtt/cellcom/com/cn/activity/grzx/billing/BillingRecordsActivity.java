/*
 * Hosts the week and month billing tabs in one container, switching between them by hiding and
 * showing fragments instead of replacing them. Fragments are created on first selection and
 * tagged, and the tags let a recreated activity find them again so they are not added twice. The
 * week tab is selected when the screen opens.
 */
package qtt.cellcom.com.cn.activity.grzx.billing;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torbedex.sport.R;

import qtt.cellcom.com.cn.widget.Header;

public class BillingRecordsActivity extends FragmentActivity implements View.OnClickListener {

	private Header mHeader;
	private TextView mWeek;
	private TextView mMonth;
	private FragmentManager mFragmentManager;
	private WeekBillingFragment2 mWeekBillingFragment;
	private MonthBillingFragment2 mMonthBillingFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_billing_records);
		initView();
		initData();
		initListener();
	}

	public void initView() {
		mHeader = (Header) findViewById(R.id.header);
		mWeek = (TextView) findViewById(R.id.week_tv);
		mMonth = (TextView) findViewById(R.id.month_tv);
	}

	public void initData() {
		mHeader.setTitle("账单记录");
		mHeader.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BillingRecordsActivity.this.finish();
			}
		});
		mFragmentManager = getSupportFragmentManager();
		// Tag lookups return the fragments the manager restored after recreation, or null on first
		// launch, in which case setTabSelection creates them.
		mWeekBillingFragment = (WeekBillingFragment2) mFragmentManager.findFragmentByTag("weekBilling");
		mMonthBillingFragment = (MonthBillingFragment2) mFragmentManager.findFragmentByTag("monthBilling");
		setTabSelection(0);
	}

	public void initListener() {
		mWeek.setOnClickListener(this);
		mMonth.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.week_tv:
			setTabSelection(0);
			break;
		case R.id.month_tv:
			setTabSelection(1);
			break;
		}
	}

	/**
	 * Index 0 selects week and 1 selects month; any other value only resets both colors and hides
	 * both fragments.
	 */
	private void setTabSelection(int index) {
		// 每次选中之前先清楚掉上次的选中状态
		clearSelection();
		FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(mTransaction);
		switch (index) {
		case 0:
			mWeek.setTextColor(Color.parseColor("#01b8fc"));
			if (mWeekBillingFragment == null) {
				mWeekBillingFragment = new WeekBillingFragment2();
				// The tag passed here is what initData looks up when the activity is recreated.
				mTransaction.add(R.id.content_fl, mWeekBillingFragment, "weekBilling");
			} else {
				mTransaction.show(mWeekBillingFragment);
			}
			break;
		case 1:
			mMonth.setTextColor(Color.parseColor("#01b8fc"));
			if (mMonthBillingFragment == null) {
				mMonthBillingFragment = new MonthBillingFragment2();
				mTransaction.add(R.id.content_fl, mMonthBillingFragment, "monthBilling");
			} else {
				mTransaction.show(mMonthBillingFragment);
			}
			break;
		}
		// The commit is applied asynchronously, after this method returns.
		mTransaction.commit();
	}

	private void clearSelection() {
		mMonth.setTextColor(Color.parseColor("#333333"));
		mWeek.setTextColor(Color.parseColor("#333333"));
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (mWeekBillingFragment != null) {
			transaction.hide(mWeekBillingFragment);
		}
		if (mMonthBillingFragment != null) {
			transaction.hide(mMonthBillingFragment);
		}
	}
}
