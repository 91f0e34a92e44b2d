/*
 * Hosts the app's two bottom tabs, creating each tab's fragment on its first selection and
 * afterwards only hiding and showing it, and sets the status bar colour per tab. On creation it
 * also registers a broadcast receiver whose "data" extra triggers refreshes of those fragments,
 * asks once for fine location permission, and posts a pop-up query whose reply may show a notice
 * dialog. The notice dialog and its countdown timer share the positiveButton field: the dialog
 * disables the button and the timer enables it again. The receiver is registered in initData and
 * unregistered in onDestroy.
 */
package qtt.cellcom.com.cn.activity.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PersistableBundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cellcom.com.cn.bean.BaseRes;
import cellcom.com.cn.bean.CommonData;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.baidu.mapapi.SDKInitializer;
import com.torbedex.sport.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.UMShareAPI;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.activity.main.model.QueryPopWindowRes;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;

@SuppressLint("NonConstantResourceId")
public class MainActivity extends FragmentActivityBase {

	private static final String TAG = "MainActivity";
	private BottomNavigationView bottomNavigationView;
	private Context context;
	MainActivity activity;
	private FragmentManager fragmentManager;
	private MainFragment mainFragment;
	private PersonFragment2 mPersonFragment;
	/**
	 * Time of the last back press that showed the exit toast; it starts at 0, so the first press
	 * always shows the toast.
	 */
	private long mExitTime;
	private ReceiveBroadCast receiveBroadCast;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passing null instead of the saved state means no fragment state is restored from it, so
		// mainFragment and mPersonFragment start null and setTabSelection below builds the first
		// tab afresh.
		super.onCreate(null);
		// Privacy consent for the map SDK is set only on this re-creation path, when a saved state
		// exists.
		if (savedInstanceState != null) {
			SDKInitializer.setAgreePrivacy(getApplicationContext(),true);
		}
		setContentView(R.layout.activity_main);
		MyUtil.statusBarTheme(this,true,"#7EC2EF");
		Log.d(TAG, "onCreate: "+savedInstanceState);

		context = this;
		activity = this;
		bottomNavigationView = findViewById(R.id.main_bottom_tab_bar);

		// Every tab tap goes through setTabSelection; returning true marks the tapped item as
		// selected.
		bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
			@Override
			public boolean onNavigationItemSelected(@NonNull MenuItem item) {
				int itemId = item.getItemId();
				setTabSelection(itemId);
				return true;
			}
		});

		//去掉长按提示。
		bottomNavigationView.findViewById(R.id.action_page_1).setOnLongClickListener(view -> true);
		bottomNavigationView.findViewById(R.id.action_page_2).setOnLongClickListener(view -> true);
		fragmentManager = getSupportFragmentManager();
		// Showing the first tab here creates mainFragment before initData registers the receiver
		// that refreshes it.
		setTabSelection(R.id.action_page_1);
		initData();
		String isFirst = PreferencesUtils.getString(this,"isFirstMain");
		// The prompt appears while the flag is unset or "1"; both dialog buttons store "first", so
		// after one answer the prompt is not shown again unless the flag is set back to "1".
		if(TextUtils.isEmpty(isFirst)||"1".equals(isFirst)){
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (!MyUtil.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
					new MaterialAlertDialogBuilder(this).setTitle("请开启手机定位权限").setMessage("当您查询附场馆时，需要使用到定位权限").setPositiveButton("好的", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							PreferencesUtils.putString(MainActivity.this,"isFirstMain","first");
							// Request code 200 tags this location permission request.
							MainActivity.this.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 200);
						}
					}).setCancelable(false).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							PreferencesUtils.putString(MainActivity.this,"isFirstMain","first");
						}
					}).show();
				}
			}
		}

	}

	@Override
	public void onSaveInstanceState( Bundle outState,  PersistableBundle outPersistentState) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d(TAG, "onRestart: ");
		if(bottomNavigationView!=null)
			bottomNavigationView.setSelectedItemId(0);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 如果点在后退键上

			// 如果当前时间与mExitTime相减大于2000（2秒）
			if (System.currentTimeMillis() - mExitTime > 2000) {

				// Example: a press at 10000 ms stores mExitTime 10000; a second press at 11500 ms
				// gives 1500, not over 2000, so the else branch finishes the activity, while a
				// second press at 12500 ms would show the toast again.
				Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();

				mExitTime = System.currentTimeMillis();// 从1970到现在的毫秒数

			} else {
				finish();// 关闭当前页面
			}
			return true;// 如果code等于这个东西，表明已经处理了该事件，不向下传播了

		}
		return super.onKeyDown(keyCode, event);// 返回父类方法处理事件
	}
	/**
	 * Registers the refresh receiver for the main-activity action, then fires the pop-up query;
	 * onDestroy unregisters it only when receiveBroadCast is non-null.
	 */
	private void initData() {
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("qtt.cellcom.com.cn.activity.QttMainActivity");
		registerReceiver(receiveBroadCast, filter);
		queryPopWindow();
	}

	/**
	 * 根据传入的菜单项id来设置选中的tab页。
	 *
	 * @param itemId
	 *            底部导航菜单项的id。
	 */
	private void setTabSelection(int itemId ) {
		// All fragment changes for one tab switch go in a single transaction: hide everything,
		// then add or show the chosen fragment. An id matching neither tab leaves every fragment
		// hidden.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (itemId) {
		case R.id.action_page_1:
			if (mainFragment == null) {
				mainFragment = new MainFragment();
				// Added under its tag only on the first selection; later selections reuse the held
				// instance through show.
				transaction.add(R.id.tab_content, mainFragment, "mainFragment");
			} else {
				transaction.show(mainFragment);
			}
			MyUtil.statusBarTheme(this,true,"#7EC2EF");
			break;
		case R.id.action_page_2:
			if (mPersonFragment == null) {
				mPersonFragment = new PersonFragment2();
				transaction.add(R.id.tab_content, mPersonFragment, "person");
			} else {
				transaction.show(mPersonFragment);
			}
			MyUtil.statusBarTheme(this,true,"#01b8fc");
			break;
			default:
		}
		// commitAllowingStateLoss lets the switch run even after the state has been saved, at the
		// cost that this change may be lost if the activity is re-created.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 *
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (mainFragment != null) {
			transaction.hide(mainFragment);
		}
		if (mPersonFragment != null) {
			transaction.hide(mPersonFragment);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiveBroadCast != null) {
			unregisterReceiver(receiveBroadCast);
		}
	}

	/**
	 * Dispatches on the "data" extra; a string matches at most one of the four values. "is_updata"
	 * refreshes both tabs and passes type 1 to the person tab, while "is_updata_PersonFragment"
	 * passes type 0.
	 */
	public class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String data = intent.getStringExtra("data");
			if ("is_updata_StadiumFragment".equals(data)) {
				updataStadiumFragment();
			}
			if ("is_updata_PersonFragment".equals(data)) {
				updataPersonFragment(0);
				setIsVisibility();
			}
			if ("is_updata".equals(data)) {
				updataStadiumFragment();
				updataPersonFragment(1);
				setIsVisibility();
			}
			if ("is_show_notification".equals(data)) {
				showPersonFragmentPoint();
			}
		}
	}

	public void setIsVisibility() {
	}

	public void updataStadiumFragment() {
		// Does nothing until the first tab has been created.
		if (mainFragment != null) {
			mainFragment.updateStadiumFragment();
		}
	}

	public void updataPedometerFragment() {
	}

	private void showPersonFragmentPoint() {
		if (mPersonFragment != null) {
			mPersonFragment.showPersonFragmentPoint();
		}
	}

	/**
	 * Countdown for the notice dialog's button, started in showPopWindow with 6000 ms and 1000 ms
	 * ticks. onTick shows the whole seconds left, truncated: at 5400 ms it shows 5, and at 400 ms
	 * it shows 0, which enables the button early. onFinish enables the button and restores the
	 * plain label in any case.
	 */
	public class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			if (positiveButton != null) {
				positiveButton.setEnabled(true);
				positiveButton.setText("知道了");
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (positiveButton != null) {
				int num = (int) (millisUntilFinished / 1000);
				positiveButton.setText("知道了" + "(" + num + ")");
				if (num < 1) {
					positiveButton.setEnabled(true);
					positiveButton.setText("知道了");
				}
			}
		}
	}

	/**
	 * Positive button of the latest type "1" notice dialog; MyCount relabels it on each tick.
	 */
	Button positiveButton;
	public void updataPersonFragment(int type) {
		if (mPersonFragment != null) {
			mPersonFragment.updataPersonFragment(type);
		}
	}

	public void changeDKDragView() {
	}

	String prizeUrl;

	/**
	 * Posts the city code and user id to the pop-up query. The stored city name is turned into a
	 * code by CommonBusiness, and 440100 is sent only when no city is stored. A reply with code 0
	 * and return code "success" that carries data leads to showPopWindow.
	 */
	private void queryPopWindow() {
		CellComAjaxParams params = new CellComAjaxParams();
		String locationcity = PreferencesUtils.getString(this, "locationcity");
		String citycode = "440100";
		if (!TextUtils.isEmpty(locationcity)) {
			citycode = CommonBusiness.getCityCodeByName(this, locationcity);
		}
		String userid = PreferencesUtils.getString(this, "resourceId");
		params.put("city", citycode);
		params.put("userid", userid);
		String url = "https://api.example/sportgateway/api"	+ "/platInform/queryPopWindow.do";
		HttpHelper.getInstances(context).postJson(url, params, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
			@Override
			public void onSuccess(CellComAjaxResult data) {
				Log.d(TAG, "PLATINFORM_QUERY_POP_WINDOW: " + data.getResult());
				BaseRes<CommonData<QueryPopWindowRes>> commonDataBaseRes = data.readJson(new TypeToken<BaseRes<CommonData<QueryPopWindowRes>>>() {
				}.getType());
				if (commonDataBaseRes.getCode() == 0 && "success".equals(commonDataBaseRes.getData().getReturnCode())) {
					QueryPopWindowRes queryPopWindowRes = commonDataBaseRes.getData().getData();
					if (queryPopWindowRes != null) {
						// With no user id, a pop-up is shown only when its resourceid differs from
						// the one stored under "pop_window", so an anonymous user sees each pop-up
						// once; a user with an id sees it on every query.
						if (TextUtils.isEmpty(userid)) {
							String pop_window = PreferencesUtils.getString(context, "pop_window", "");
							if (!pop_window.equals(queryPopWindowRes.getResourceid())) {
								PreferencesUtils.putString(context, "pop_window", queryPopWindowRes.getResourceid());
								showPopWindow(queryPopWindowRes);
							}
						} else {
							showPopWindow(queryPopWindowRes);
						}
					}
				}
			}
		});
	}

	/**
	 * Type "1" shows a non-cancelable HTML dialog whose button stays disabled during the
	 * countdown; type "2" hands off to SelStadiumTools; any other type shows nothing.
	 */
	void showPopWindow(QueryPopWindowRes queryPopWindowRes) {
		String type = queryPopWindowRes.getType();
		switch (type) {
			case "1":			{
				// The empty click handler still closes the dialog, because AlertDialog buttons
				// dismiss it by default; show() must run before getButton can return the button.
				positiveButton = new MaterialAlertDialogBuilder(this).setTitle(queryPopWindowRes.getTitle()).setMessage(Html.fromHtml(queryPopWindowRes.getContent())).setPositiveButton("知道了(5)", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setCancelable(false).show().getButton(DialogInterface.BUTTON_POSITIVE);
				positiveButton.setEnabled(false);
				MyCount mc = new MyCount(6000, 1000);
				mc.start();
				break;
			}

			case "2":
				SelStadiumTools.showQttMainActivityAlertDialog(this,queryPopWindowRes);

				break;
		}
	}

}
