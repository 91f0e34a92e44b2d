/*
 * Shows today's step total on a dial, with a completion percentage measured against 10000 steps,
 * and a 24-hour chart built from the hourly records in DbUtils. When the view is created, it loads
 * today's total and registers a receiver for live step broadcasts. Each broadcast updates the dial
 * and the percentage, then schedules a chart rebuild ten seconds later; onStart also rebuilds the
 * chart. Tapping the step area opens the login screen when no user id is stored, and otherwise
 * opens the sport record screen on its step page.
 */
package qtt.cellcom.com.cn.activity.pedometer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qtt.cellcom.com.cn.activity.LoginActivity2;
import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.activity.main.MainActivity;
import qtt.cellcom.com.cn.activity.pedometer.management.SportRecordActivity;
import qtt.cellcom.com.cn.activity.pedometer.step.bean.StepHourData;
import qtt.cellcom.com.cn.activity.pedometer.step.utils.DbUtils;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.widget.ChartView;
import qtt.cellcom.com.cn.widget.DialProgressBar;

public class StepCountFragment extends FragmentBase implements View.OnClickListener{
	private LinearLayout mStepNumber;
	private DialProgressBar mPedometerCircle;
	private ChartView mChartView;
	private MainActivity mQttMainActivity;
	private StepCountReceiver mStepCountReceiver;
	/**
	 * Latest count from a broadcast, held as a float so the percentage division stays in floating
	 * point.
	 */
	private float mSteps;
	private PedometerInterface mPedometerInterface;
	private TextView mCurrPercent;
	/**
	 * The chart data is shared by every rebuild: the hour labels "1:00" to "24:00", four axis
	 * ticks, and a map from label to steps whose keys are all overwritten on each rebuild.
	 */
	private List<String> xValue = new ArrayList<String>();
	private List<Integer> yValue = new ArrayList<Integer>();
	private Map<String, Integer> value = new HashMap<String, Integer>();

	private String mUserId;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast fails for any other host activity, and every later context, receiver and
		// preference call goes through this reference.
		mQttMainActivity = (MainActivity) activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mViews = inflater.inflate(R.layout.pedometer_stepcount_fragment, null);
		initView(mViews);
		initData();
		initListener();
		return mViews;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver is created in initData, so it is unregistered here only if the view was
		// created.
		if(mStepCountReceiver != null){
			mQttMainActivity.unregisterReceiver(mStepCountReceiver);
		}
	}
	public  void setOnPedometerInterface(PedometerInterface pedometerInterface) {
		this.mPedometerInterface = pedometerInterface;
	}
	@Override
	public void onResume() {
		super.onResume();
		if(mPedometerInterface != null)	mPedometerInterface.resetViewPagerHeight(1);
	}
	public void initView(View mView){
		mStepNumber = (LinearLayout) mView.findViewById(R.id.step_number);
		mPedometerCircle = (DialProgressBar) mView.findViewById(R.id.pedometer_circle);
		mChartView = (ChartView) mView.findViewById(R.id.chartview);
		mCurrPercent = (TextView) mView.findViewById(R.id.currPercent_tv);
	}
	private void initData() {
		// An empty id means the user is not logged in; onClick reads it again so a later login is
		// seen.
		mUserId = PreferencesUtils.getString(mQttMainActivity, "resourceId");
		mStepCountReceiver = new StepCountReceiver();
		// QttMainActivity sends each step count under this action; onDestroy unregisters it.
		ContextCompat.registerReceiver(mQttMainActivity, mStepCountReceiver, new IntentFilter("android.intent.action.StepCountReceiver"), ContextCompat.RECEIVER_NOT_EXPORTED);
		int steps = DbUtils.getTodayData(mQttMainActivity);
		mPedometerCircle.setValue(steps);
		mPedometerCircle.setRotationX(0);
		// Percent is steps / 100 as text; for example, 5000 steps gives "50.0", which has one
		// decimal and is left as is.
		String currPer = steps/10000f* 100+"";
		// keep at most two decimal places
		if(currPer.contains(".")){
			int index = currPer.indexOf(".");
			// Trims only when two or more digits follow the point, so "12.3456" becomes "12.34"
			// (truncated, not rounded).
			if(currPer.length()>= index+3){
				currPer = currPer.substring(0,index+3);
			}
		}
		mCurrPercent.setText("完成率"+currPer+"%");
	}
    public void initListener(){
    	mStepNumber.setOnClickListener(this);
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.step_number:
			mUserId = PreferencesUtils.getString(mQttMainActivity, "resourceId");
			if(TextUtils.isEmpty(mUserId)){
				OpenActivity(LoginActivity2.class);
			} else {
				Intent intent = new Intent();
				intent.setClass(mQttMainActivity, SportRecordActivity.class);
				// SportRecordActivity checks this extra and opens on its step page (index 1).
				intent.putExtra("from", "StepCountFragment");
				mQttMainActivity.startActivity(intent );
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onStart() {
		// The chart is rebuilt each time the fragment becomes visible, not only on first creation.
		initStepData();
		super.onStart();
	}
	/**
	 * Max starts at the first record's steps, or at 5000 with no records, and grows only with
	 * records scanned before a match for each hour. For example, records (hour 3, 800) and (hour
	 * 5, 6000) make max 6000 and ticks 0, 6100, 12200, 18300. Hours with no record stay 0, records
	 * with hours outside 1..24 still raise max, and non-numeric step text throws
	 * NumberFormatException.
	 */
	private synchronized void initStepData() {
		List<StepHourData> dayDatas = DbUtils.getHourData(mQttMainActivity);
		xValue.clear();
		yValue.clear();
		String max = "5000";
		if(dayDatas.size()>0){
			max = dayDatas.get(0).getStep();
		}
		for (int i = 1; i <= 24; i++) {
			xValue.add(i + ":00");
			value.put(i + ":00", 0);
			if (dayDatas.size() > 0) {
				for (int j = 0; j < dayDatas.size(); j++) {
					int x = dayDatas.get(j).getHour();
					if (i == x) {
						value.put(i + ":00", Integer.parseInt(dayDatas.get(j)
								.getStep()));
						break;
					} else {
						if(Integer.parseInt(max)<Integer.parseInt(dayDatas.get(j).getStep())){
							max = dayDatas.get(j).getStep();
						}
					}
				}
			}
		}
		// The ticks are evenly spaced from 0 in steps of max + 100, so the top tick is three times
		// that.
		for (int i = 0; i < 4; i++) {
			int y = (Integer.parseInt(max) + 100) * i;
			yValue.add(y);
		}
		mChartView.setValue(value, xValue, yValue);
	}
	private class StepCountReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null){
				// A broadcast without the "steps" extra shows 0.
				mSteps = intent.getIntExtra("steps", 0);
				mPedometerCircle.setValue(mSteps);
				String currPer = mSteps/10000f* 100+"";
				if(currPer.contains(".")){
					int index = currPer.indexOf(".");
					if(currPer.length()>= index+3){
						currPer = currPer.substring(0,index+3);
					}
				}
				mCurrPercent.setText("完成率"+currPer+"%");
				// Each broadcast queues its own rebuild, so several broadcasts within ten seconds
				// cause several rebuilds.
				Handler handler = new Handler();  
				handler.postDelayed(new Runnable() {  
		            public void run() {
		            	initStepData();
		            }  
		        }, 10000);  
			}
		}
	}
	
}
