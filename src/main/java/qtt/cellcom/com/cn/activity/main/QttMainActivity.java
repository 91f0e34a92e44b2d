/*
 * Hosts the app's bottom-tab home screen, where each radio button maps to a numeric page index and
 * setTabSelection swaps the fragment shown in the tab content area. Fragments are created on first
 * use and tagged, and initData looks them up by the same tags, so a recreated activity reuses
 * restored fragments instead of adding copies. A broadcast receiver lets other screens switch tabs
 * or refresh fragments. Network calls compare server message totals with counters in preferences
 * and light red dots through showPoint. mHandler chains the coupon request, the coupon screen and
 * a once-a-day authentication prompt.
 */
package qtt.cellcom.com.cn.activity.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cellcom.com.cn.net.CellComAjaxHttp.HttpWayMode;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.CellComAjaxResult.ParseType;
import cellcom.com.cn.net.base.CellComHttpInterface.NetCallBack;

import com.torbedex.sport.R;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

import qtt.cellcom.com.cn.activity.LoginActivity2;
import qtt.cellcom.com.cn.activity.MyApplication;
import qtt.cellcom.com.cn.activity.SendStampActivity;
import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.grzx.authentication.AuthenticatedActivity;
import qtt.cellcom.com.cn.activity.grzx.message.NotificationTypeActivity;
import qtt.cellcom.com.cn.activity.grzx.wddd.PrizeActivity;
import qtt.cellcom.com.cn.activity.grzx.wddd.WdddActivity2;
import qtt.cellcom.com.cn.activity.pedometer.running.utils.BitmapUtil;
import qtt.cellcom.com.cn.activity.pedometer.step.UpdateUiCallBack;
import qtt.cellcom.com.cn.activity.pedometer.step.service.StepService;
import qtt.cellcom.com.cn.activity.socialinstructor.CourseOrderActivity;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.bean.AuthenticatedBean;
import qtt.cellcom.com.cn.bean.InteractiveMessageComm;
import qtt.cellcom.com.cn.bean.NotificationBaseBean;
import qtt.cellcom.com.cn.bean.SportLaunch;
import qtt.cellcom.com.cn.bean.TrainUserInfo;
import qtt.cellcom.com.cn.net.FlowConsts;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.widget.DKDragView;

/**
 * Also acts as the click listener of the floating drag view, which opens the prize page when a
 * prize link was loaded.
 */
public class QttMainActivity extends FragmentActivityBase implements DKDragView.onDragViewClickListener{
	/**
	 * Obtained in initData; setTabSelection and the tag lookups depend on it, so initData must run
	 * before any tab switch.
	 */
	private FragmentManager fragmentManager;
	private RadioGroup mRadioGroup;
	private RadioButton tabRbCompetition, tabRbMainContent,tabRbActivity,tabRbCourse;
	private RadioButton tabRbPerson,tabRbHome,tabRbExamination;
	private RadioButton tabRbPedometer;

	private DKDragView dKDragView;
	private LinearLayout dragViewll;

	private ReceiveBroadCast receiveBroadCast;

	/**
	 * The eight fragment fields are null until their tab is first opened or a restored fragment is
	 * found by tag; every caller null-checks them before use.
	 */
	private CompetitionFragment mCompetitionFragment;
	private CompetitionFragment2 mAcitivtyFragment;
	private StadiumFragment2 mStadiumFragment;
	private PersonFragment2 mPersonFragment;
	private StadiumListFragment mStadiumListFragment;
	private PedometerFragment2 mPedometerFragment;
	//课程
	private CourseFragment2 mCourseFragment;
	//体检
	private PhysicalExaminationFragment mPhysicalExaminationFragment;

	/**
	 * Link from the first launch-image entry; onClick ignores taps while it is empty.
	 */
	private String prizeUrl;
	// 退出应用
	private long mExitTime;
	/**
	 * Index of the visible tab (2 to 9), saved under the key "qtt" and restored in onCreate; 6,
	 * the home tab, is the default.
	 */
	private int currentPage = 6;
	/**
	 * The three message codes mHandler switches on; VERSION_UPDATE starts the coupon request,
	 * SENDQUAN opens the coupon screen and AUTHENTICATION shows the dialog.
	 */
	private final static int SENDQUAN = 2;
	private final static int VERSION_UPDATE = 3;
	private final static int AUTHENTICATION = 4;
	/**
	 * Holds "no" or "yes"; the dialog's third button toggles it and saves it under "isForbid", and
	 * "yes" stops isAuthentication from queuing the dialog.
	 */
	private String isForbid = "no";

	/**
	 * Value of the "is_click_course" preference as read by setCourseBg; empty means the course tab
	 * has not been marked yet.
	 */
	private String isFirst;//课程是不是第一次打开

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The saved page is read before initData, because initData opens that tab through
		// setTabSelection.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qtt_main_layout);
		if (null != savedInstanceState) {
			currentPage = savedInstanceState.getInt("qtt");
		}
		// The order matters: initData reads the RadioButtons found by initView, and initListener
		// attaches listeners only after the first tab is shown, so the startup selection fires no
		// analytics event.
		initView();
		initData();
		initListener();
	}
	private void initView(){
		dKDragView = (DKDragView) findViewById(R.id.dragview);
		dragViewll = (LinearLayout) findViewById(R.id.dragview_ll);
		mRadioGroup = (RadioGroup) findViewById(R.id.tabs_rg);
		tabRbActivity = (RadioButton) findViewById(R.id.tab_rb_activity);
		tabRbMainContent = (RadioButton) findViewById(R.id.tab_rb_stadium);
		tabRbCompetition = (RadioButton) findViewById(R.id.tab_rb_competition);
		tabRbPerson = (RadioButton) findViewById(R.id.tab_rb_person);
		tabRbPedometer = (RadioButton) findViewById(R.id.tab_rb_pedometer);
		tabRbHome = (RadioButton) findViewById(R.id.tab_rb_home);
		tabRbCourse = (RadioButton) findViewById(R.id.tab_rb_course);
		tabRbExamination = (RadioButton) findViewById(R.id.tab_rb_examination);

	}
	private void initData(){
		// The status bar colour is set here once; each later tab change sets it again in the
		// checked-change listener.
		MyUtil.statusBarTheme(this,true,"#01b8fc");
		BitmapUtil.init();
		// The receiver is registered for one custom action and unregistered in onDestroy; until
		// then, senders can switch tabs or refresh fragments through it.
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("qtt.cellcom.com.cn.activity.QttMainActivity");
		registerReceiver(receiveBroadCast, intentFilter);
		fragmentManager = getSupportFragmentManager();
		// The tags must match those passed to fragmentTransaction.add in setTabSelection.
		// Otherwise restored fragments stay attached but unreferenced, hideFragments cannot hide
		// them, and a second copy is added on top.
		mStadiumFragment = (StadiumFragment2) fragmentManager.findFragmentByTag("mainContent");
		mAcitivtyFragment = (CompetitionFragment2) fragmentManager.findFragmentByTag("activity");
		mCompetitionFragment = (CompetitionFragment) fragmentManager.findFragmentByTag("competition");
		mPersonFragment = (PersonFragment2) fragmentManager.findFragmentByTag("person");
		mPedometerFragment = (PedometerFragment2) fragmentManager.findFragmentByTag("pedometer");
		mStadiumListFragment = (StadiumListFragment) fragmentManager.findFragmentByTag("stadiumlist");
		mCourseFragment = (CourseFragment2) fragmentManager.findFragmentByTag("course");
		mPhysicalExaminationFragment = (PhysicalExaminationFragment) fragmentManager.findFragmentByTag("physicalExamination");
		setTabSelection(currentPage);
		// The message polls and the training token request are sent only when a user id
		// ("resourceId") is stored, i.e. for a signed-in user.
		String userId = PreferencesUtils.getString(this,"resourceId");
		if(!TextUtils.isEmpty(userId)){
			getinteractiveMess(userId);
			// Types "1" to "4" poll order, announcement, stadium and system messages; each keeps
			// its own counter in preferences.
			getMess("1");
			getMess("2");
			getMess("3");
			getMess("4");
			getTrainToken();
		}

	}
	private void initListener(){
		dKDragView.setOnDragViewClickListener(this);
		// post queues setCentre on the view's message queue, so it runs after the view has been
		// attached and laid out rather than during onCreate.
		dKDragView.post(new Runnable() {
			@Override
			public void run() {
				dKDragView.setCentre();
			}
		});
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The analytics map gets one entry whose key names the tab and whose value is the
				// stored city, or "" when none is stored. The activity tab adds no entry, so its
				// event is sent with an empty map.
				HashMap<String,String> map=new HashMap<>();
				String str= PreferencesUtils.getString(QttMainActivity.this,"locationcity");
				if(TextUtils.isEmpty(str))
					str="";
				switch (checkedId) {
					case R.id.tab_rb_activity: { // 活动
						// Each case both shows the page and records currentPage, so the page saved
						// in onSaveInstanceState follows the user's last choice.
						setTabSelection(9);
						currentPage = 9;
						MyUtil.statusBarTheme(QttMainActivity.this,true,"#01b8fc");
						break;
					}
					case R.id.tab_rb_competition: { // 赛事
						map.put("Activity",str);
						setTabSelection(3);
						currentPage = 3;
						MyUtil.statusBarTheme(QttMainActivity.this,true,"#01b8fc");
						break;
					}
					case R.id.tab_rb_course: { // 课程
						map.put("Course",str);
						setTabSelection(7);
						currentPage = 7;
						MyUtil.statusBarTheme(QttMainActivity.this,true,"#01b8fc");
						break;
					}
					case R.id.tab_rb_examination: { // 体检
						map.put("BodayCheck",str);
						setTabSelection(8);
						currentPage = 8;
						MyUtil.statusBarTheme(QttMainActivity.this,true,"#01b8fc");
						break;
					}

					case R.id.tab_rb_home:{ // 首页
						map.put("Homepage",str);
						setTabSelection(6);
						currentPage = 6;
						MyUtil.statusBarTheme(QttMainActivity.this,true,"#01b8fc");
						break;
					}

					case R.id.tab_rb_pedometer:{ // 运动
						map.put("Run",str);
						setTabSelection(5);
						currentPage = 5;
						MyUtil.statusBarTheme(QttMainActivity.this,true,"#01b8fc");
						break;
					}

					case R.id.tab_rb_person: { // 个人中心
						map.put("Personal",str);
						setTabSelection(4);
						currentPage = 4;
						// The personal tab is the only tab that passes false as the second
						// status-bar argument.
						MyUtil.statusBarTheme(QttMainActivity.this,false,"#01b8fc");
						break;
					}

					case R.id.tab_rb_stadium: { // 场馆
						map.put("StadiumList",str);
						setTabSelection(2);
						currentPage = 2;
						MyUtil.statusBarTheme(QttMainActivity.this,true,"#01b8fc");
						break;
					}
				}
				MobclickAgent.onEvent(QttMainActivity.this,"tabBar",map);
			}
		});
	}
	@SuppressWarnings("deprecation")
	private void setTabSelection(int index) {
		clearSelection();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		hideFragments(fragmentTransaction);
		switch (index) {
			case 2://场馆
				tabRbMainContent.setTextColor(Color.parseColor("#333333"));

				dKDragView.setVisibility(View.GONE);
				// Lazy creation: the fragment is added under its tag on the first visit and only
				// shown afterwards, so it keeps its state between tab switches.
				if (mStadiumListFragment == null) {
					mStadiumListFragment = new StadiumListFragment();
					fragmentTransaction.add(R.id.tab_content, mStadiumListFragment, "stadiumlist");
				} else {
					fragmentTransaction.show(mStadiumListFragment);
				}
				break;
			case 3://赛事
				tabRbCompetition.setTextColor(Color.parseColor("#333333"));
				dKDragView.setVisibility(View.GONE);

				if (mCompetitionFragment == null) {
					mCompetitionFragment = new CompetitionFragment();
					fragmentTransaction.add(R.id.tab_content, mCompetitionFragment, "competition");
				} else {
					fragmentTransaction.show(mCompetitionFragment);
				}
				break;
			case 4://个人
				tabRbPerson.setTextColor(Color.parseColor("#333333"));
				dKDragView.setVisibility(View.VISIBLE);
				if (mPersonFragment == null) {
					mPersonFragment = new PersonFragment2();
					fragmentTransaction.add(R.id.tab_content, mPersonFragment, "person");
				} else {
					fragmentTransaction.show(mPersonFragment);
				}
				break;
			case 5://运动
				tabRbPedometer.setTextColor(Color.parseColor("#333333"));
				dKDragView.setVisibility(View.GONE);
				if (mPedometerFragment == null) {
					mPedometerFragment = new PedometerFragment2();
					fragmentTransaction.add(R.id.tab_content, mPedometerFragment, "pedometer");
				} else {
					fragmentTransaction.show(mPedometerFragment);
				}
				break;
			case 6:   //首页
				tabRbHome.setTextColor(Color.parseColor("#333333"));
				dKDragView.setVisibility(View.VISIBLE);
				if (mStadiumFragment == null) {
					mStadiumFragment = new StadiumFragment2();
					fragmentTransaction.add(R.id.tab_content, mStadiumFragment, "mainContent");
				} else {
					fragmentTransaction.show(mStadiumFragment);
				}
				break;
			case 7: // 课程
				tabRbCourse.setTextColor(Color.parseColor("#333333"));
				dKDragView.setVisibility(View.GONE);
				if (mCourseFragment == null) {
					mCourseFragment = new CourseFragment2();
					fragmentTransaction.add(R.id.tab_content, mCourseFragment, "course");
				} else {
					fragmentTransaction.show(mCourseFragment);
				}
				break;
			case 8: // 体检
				tabRbExamination.setTextColor(Color.parseColor("#333333"));
				dKDragView.setVisibility(View.GONE);
				if (mPhysicalExaminationFragment == null) {
					mPhysicalExaminationFragment = new PhysicalExaminationFragment();
					fragmentTransaction.add(R.id.tab_content, mPhysicalExaminationFragment, "physicalExamination");
				} else {
					fragmentTransaction.show(mPhysicalExaminationFragment);
				}
				break;
			case 9: // 活动
				tabRbActivity.setTextColor(Color.parseColor("#333333"));
				dKDragView.setVisibility(View.GONE);
				if (mAcitivtyFragment == null) {
					mAcitivtyFragment = new CompetitionFragment2();
					fragmentTransaction.add(R.id.tab_content, mAcitivtyFragment, "activity");
				} else {
					fragmentTransaction.show(mAcitivtyFragment);
				}
				break;
		}
		// commitAllowingStateLoss is used because tab switches can also come from the broadcast
		// receiver after the state has been saved. There, commit() would throw
		// IllegalStateException; this call accepts that such a transaction may not be restored.
		fragmentTransaction.commitAllowingStateLoss();
	}

	private void clearSelection() {
		// Grey marks an unselected label; setTabSelection then paints the selected one "#333333".
		tabRbPerson.setTextColor(Color.parseColor("#A0A0A0"));
		tabRbCompetition.setTextColor(Color.parseColor("#A0A0A0"));
		tabRbMainContent.setTextColor(Color.parseColor("#A0A0A0"));
		tabRbPedometer.setTextColor(Color.parseColor("#A0A0A0"));
		tabRbHome.setTextColor(Color.parseColor("#A0A0A0"));
		tabRbCourse.setTextColor(Color.parseColor("#A0A0A0"));
		tabRbExamination.setTextColor(Color.parseColor("#A0A0A0"));
		tabRbActivity.setTextColor(Color.parseColor("#A0A0A0"));
	}

	/**
	 * Every fragment created so far is hidden, so after the following show or add only the
	 * selected one is visible.
	 */
	private void hideFragments(FragmentTransaction fragmentTransaction) {
		if (mStadiumFragment != null) {
			fragmentTransaction.hide(mStadiumFragment);
		}
		if (mAcitivtyFragment != null) {
			fragmentTransaction.hide(mAcitivtyFragment);
		}
		if (mCompetitionFragment != null) {
			fragmentTransaction.hide(mCompetitionFragment);
		}
		if (mPersonFragment != null) {
			fragmentTransaction.hide(mPersonFragment);
		}
		if (mPedometerFragment != null) {
			fragmentTransaction.hide(mPedometerFragment);
		}
		if (mStadiumListFragment != null) {
			fragmentTransaction.hide(mStadiumListFragment);
		}
		if (mCourseFragment != null) {
			fragmentTransaction.hide(mCourseFragment);
		}
		if (mPhysicalExaminationFragment != null) {
			fragmentTransaction.hide(mPhysicalExaminationFragment);
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The value is written before super saves the fragment state; onCreate reads it back with
		// the same "qtt" key.
		outState.putInt("qtt", currentPage);
		super.onSaveInstanceState(outState);
	}

	/**
	 * 全部关闭
	 */
	public void closeActivityAll() {
		// Finishes every activity in the application's list; onDestroy calls it so that closing
		// this screen also closes the screens opened from it.
		ArrayList<Activity> arrayList = (ArrayList<Activity>) ((MyApplication)getApplication()).getListActivity();
		for (int i = 0; i < arrayList.size(); i++) {
			arrayList.get(i).finish();
		}
	}

	@Override
	public  boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// When the course fragment exists and isFinishActivity() returns false, the back press
			// is consumed and nothing else happens here.
			if(null != mCourseFragment){
				if(!mCourseFragment.isFinishActivity())
					return true;
			}
			// The tab bar is shown again because fragments can hide it through hideRadioGroup.
			mRadioGroup.setVisibility(View.VISIBLE);
			// Example: a press at 10000 ms shows the toast and stores 10000; a second press at
			// 11500 ms is 1500 ms later, not over 2000, so the activity finishes. A press at 12500
			// ms would show the toast again instead.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(QttMainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				QttMainActivity.this.finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		// Shows or hides tabs by the stored city, using the same rules as setIsVisibility. Unlike
		// setIsVisibility, it does not refresh the pedometer fragment.
		super.onStart();
		String address= PreferencesUtils.getString(QttMainActivity.this,"locationcity");
		// An exact match on the first city shows the pedometer and course tabs and hides
		// competition, examination and activity.
		if((!TextUtils.isEmpty(address))&&address.equals("广州市")){
			tabRbPedometer.setVisibility(View.VISIBLE);
			tabRbCourse.setVisibility(View.VISIBLE);
			tabRbCompetition.setVisibility(View.GONE);
			tabRbExamination.setVisibility(View.GONE);
			tabRbActivity.setVisibility(View.GONE);
		} else {
			// 佛山显示活动和体检
			// 其它城市不显示体检
			if (!TextUtils.isEmpty(address) && address.contains("佛山")) {
				tabRbExamination.setVisibility(View.VISIBLE);
				tabRbActivity.setVisibility(View.VISIBLE);
				tabRbCompetition.setVisibility(View.GONE);
			} else {
				tabRbExamination.setVisibility(View.GONE);
				tabRbActivity.setVisibility(View.VISIBLE);
				tabRbCompetition.setVisibility(View.GONE);
			}
			tabRbPedometer.setVisibility(View.GONE);
			tabRbCourse.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Red dots are refreshed on each resume, so counts saved while another screen was open
		// show up on return.
		showPoint();
		// 延迟2秒处理推送跳转，并加载悬浮图
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Runs only when the launch intent was tagged as coming from the application
				// class, for example when a notification was tapped.
				if ("MyApplication".equals(getIntent().getStringExtra("fromclass"))) {
					String accessToken = PreferencesUtils.getString(QttMainActivity.this, "resourceId");
					if (TextUtils.isEmpty(accessToken)) {
						Intent intent = new Intent();
						intent.setClass(QttMainActivity.this, LoginActivity2.class);
						QttMainActivity.this.startActivity(intent);
					} else {
						String stype = getIntent().getStringExtra("stype");
						Intent intent = new Intent();
						// stype "1" opens the orders screen, "2" course orders and "3" the
						// notification list with type "3"; any other value opens nothing.
						if ("1".equals(stype)) {
							intent.setClass(QttMainActivity.this, WdddActivity2.class);
							QttMainActivity.this.startActivity(intent);
						} else if ("2".equals(stype)) {
							intent.setClass(QttMainActivity.this, CourseOrderActivity.class);
							QttMainActivity.this.startActivity(intent);
						} else if ("3".equals(stype)) {
							intent.setClass(QttMainActivity.this, NotificationTypeActivity.class);
							intent.putExtra("NotificationType", "3");
							QttMainActivity.this.startActivity(intent);
						}
					}
					// The marker is cleared so later resumes of the same intent do not route
					// again.
					getIntent().putExtra("fromclass","");
				}
				// The floating launch image is requested on each resume; launchImg shows or hides
				// the drag container from the response.
				launchImg("5");
			}
		}, 2000);
	}
	@Override
	protected void onStop() {
		// Dropping queued messages here cancels a pending VERSION_UPDATE or dialog message once
		// the screen is no longer visible.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// isBind becomes true only after setupService binds the step service; without that the
		// unbind is skipped.
		if(isBind)
			unbindService(conn);
		if (receiveBroadCast != null) {
			unregisterReceiver(receiveBroadCast);
		}

		// mHandler is set to null so the network callbacks that check it stop posting messages
		// after destruction.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		// A broadcast with the download-service action is sent on destruction, for whichever
		// receiver listens for it.
		Intent service = new Intent();
		service.setAction("qtt.cellcom.com.cn.activity.DownloadService");
		sendBroadcast(service);
		MobclickAgent.onKillProcess(this);
		closeActivityAll();
		super.onDestroy();
	}

	@Override
	public void onClick() {
		// The prize page opens only if launchImg stored a link from the last launch-image
		// response.
		if(!TextUtils.isEmpty(prizeUrl)){
			Intent intent = new Intent(QttMainActivity.this, PrizeActivity.class);
			intent.putExtra("prizeUrl", prizeUrl);
			startActivity(intent);
		}
	}

	/**
	 * Runs on the thread that created the activity, so the network callbacks hand their UI work to
	 * it through messages.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case VERSION_UPDATE:
					presentQuan();
					break;
				case SENDQUAN:
					Intent intent = new Intent(QttMainActivity.this, SendStampActivity.class);
					// msg.obj holds the message text from the coupon response, passed to the
					// coupon screen as "content".
					intent.putExtra("content", msg.obj.toString());
					startActivity(intent);
					break;
				case AUTHENTICATION:
					// The dialog gets the server's info text and three click listeners: cancel, go
					// to authentication, and a checkbox that turns the daily prompt off or on.
					SelStadiumTools.showAuthenticationDislog(QttMainActivity.this,msg.obj.toString(),"取消","去认证"
							, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (SelStadiumTools.dialog != null) {
										SelStadiumTools.dialog.dismiss();
										SelStadiumTools.dialog = null;
									}
								}
							},
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (SelStadiumTools.dialog != null) {
										SelStadiumTools.dialog.dismiss();
										SelStadiumTools.dialog = null;
									}
									OpenActivity(AuthenticatedActivity.class);
								}
							},
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Toggles the opt-out and swaps the checkbox image in the open
									// dialog; the new value is saved at once, so it holds even if
									// the dialog is closed with cancel.
									if("no".equalsIgnoreCase(isForbid)){
										isForbid = "yes";
										((ImageView)SelStadiumTools.dialog.getWindow().findViewById(R.id.dialog_agree_state_iv)).
												setImageDrawable(getResources().getDrawable(R.drawable.dialog_agree_yes));
									}else{
										isForbid = "no";
										((ImageView)SelStadiumTools.dialog.getWindow().findViewById(R.id.dialog_agree_state_iv)).
												setImageDrawable(getResources().getDrawable(R.drawable.dialog_agree_no));
									}
									PreferencesUtils.putString(QttMainActivity.this, "isForbid", isForbid);
								}
							});
					break;
			}
		}
	};

	/**
	 * Reads the "data" extra; each known value opens a tab or refreshes fragments, and unknown
	 * values are ignored.
	 */
	public class ReceiveBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String str = intent.getStringExtra("data");
			if ("is_open_physical".equals(str)) {
				// setChecked fires the group listener only when the check state changes, and that
				// path also updates currentPage and analytics. The explicit setTabSelection shows
				// the page even when the button was already checked.
				tabRbExamination.setChecked(true);
				setTabSelection(8);
			}
			if ("is_open_competition".equals(str)) {
				tabRbCompetition.setChecked(true);
				setTabSelection(3);
			}

			if ("is_open_personfragment".equals(str)) {
				tabRbPerson.setChecked(true);
				setTabSelection(4);
				MyUtil.statusBarTheme(QttMainActivity.this,false,"#333333");
			}
			if ("is_open_home".equals(str)) {
				tabRbHome.setChecked(true);
				setTabSelection(6);
			}
			if ("is_open_stadiumlistfragment".equals(str)) {
				tabRbMainContent.setChecked(true);
				setTabSelection(2);
			}
			if ("is_open_course".equals(str)) {
				tabRbCourse.setChecked(true);
				setTabSelection(7);
			}
			if ("is_updata_StadiumFragment".equals(str)) {
				updataStadiumFragment();
			}
			if ("is_updata_PersonFragment".equals(str)) {
				// A personal-data update refreshes the personal fragment with flag 0, while the
				// general "is_updata" path passes 1.
				updataPersonFragment(0);
				updataPhysicalExaminationFragment();
				setIsVisibility();
				showPoint();
			}
			if ("is_updata_pedometerFragment".equalsIgnoreCase(str)) {
				updataPedometerFragment();
			}
			if ("is_updata".equals(str)) {
				updataStadiumFragment();
				updataPersonFragment(1);
				updataCompetitionFragment();
				setIsVisibility();
			}
			if ("is_updata_versions".equals(str)) {
				// Queued messages are cleared first so repeated broadcasts leave one
				// VERSION_UPDATE, delivered 1500 ms later, which starts presentQuan.
				if (mHandler != null) {
					mHandler.removeCallbacksAndMessages(null);
					Message msg = Message.obtain();
					msg.what = VERSION_UPDATE;
					mHandler.sendMessageDelayed(msg, 1500);
				}
				setIsVisibility();
			}
			if("is_show_notification".equals(str)){
				showPoint();
			}
		}
	}
	/**
	 * 小红点显示
	 */
	public synchronized  void showPoint() {
		// Asks the home, personal and stadium-list fragments that exist to redraw their red dots
		// from the flags and counters in preferences.
		showStadiumFragmentPoint();
		showPersonFragmentPoint();
		showStadiumListFragmentPoint();
	}

	/**
	 * 根据定位城市设置底部tab的显示
	 */
	public void setIsVisibility() {
		// Same city rules as onStart; for the exact-match city it also refreshes the pedometer
		// fragment, which the receiver uses after a location or login change.
		String address = PreferencesUtils.getString(QttMainActivity.this, "locationcity");
		if ((!TextUtils.isEmpty(address)) && address.equals("广州市")) {
			//广州市显示运动和课程
			tabRbPedometer.setVisibility(View.VISIBLE);
			tabRbCompetition.setVisibility(View.GONE);
			tabRbCourse.setVisibility(View.VISIBLE);
			tabRbExamination.setVisibility(View.GONE);
			tabRbActivity.setVisibility(View.GONE);
			updataPedometerFragment();
		} else {
			// 佛山显示活动和体检
			// 其它城市不显示体检
			if (!TextUtils.isEmpty(address) && address.contains("佛山")) {
				tabRbExamination.setVisibility(View.VISIBLE);
				tabRbActivity.setVisibility(View.VISIBLE);
				tabRbCompetition.setVisibility(View.GONE);
			} else {
				tabRbExamination.setVisibility(View.GONE);
				tabRbActivity.setVisibility(View.VISIBLE);
				tabRbCompetition.setVisibility(View.GONE);
			}
			tabRbPedometer.setVisibility(View.GONE);
			tabRbCourse.setVisibility(View.GONE);
		}
	}

	private void updataPhysicalExaminationFragment(){
		if (mPhysicalExaminationFragment != null) {
			mPhysicalExaminationFragment.updataPhysicalExaminationFragment();
		}
	}

	private void showPersonFragmentPoint() {
		if (mPersonFragment != null) {
			mPersonFragment.showPersonFragmentPoint();
		}
	}

	private void showStadiumFragmentPoint() {
		if (mStadiumFragment != null) {
			mStadiumFragment.showStadiumFragmentPoint();
		}
	}
	private void showStadiumListFragmentPoint(){
		if(mStadiumListFragment != null){
			mStadiumListFragment.showStadiumListFragmentPoint();
		}
	}
	public void updataStadiumFragment() {
		if (mStadiumFragment != null) {
			mStadiumFragment.updataStadiumFragment();
		}
	}

	public void updataPedometerFragment() {
		if (mPedometerFragment != null) {
			mPedometerFragment.updataPedometerFragment();
		}
	}

	public void updataCompetitionFragment() {
		if (mAcitivtyFragment != null) {
			mAcitivtyFragment.updataCompetitionFragment();
		}
	}

	/**
	 * Forwards the flag unchanged; the receiver passes 0 on a personal update and 1 on a general
	 * update.
	 */
	public void updataPersonFragment(int isUpdata) {
		if (mPersonFragment != null) {
			mPersonFragment.updataPersonFragment(isUpdata);
		}
	}

	/**
	 * 发劵
	 */
	public void presentQuan() {
		// Skipped when no user is signed in; the request needs the user id.
		String resourceId = PreferencesUtils.getString(this, "resourceId");
		if (TextUtils.isEmpty(resourceId))
			return;
		// The endpoint comes from preferences when stored. Otherwise it is derived from the stored
		// stadium-list address by swapping its path segment; the later request methods use the
		// same pattern.
		String path = PreferencesUtils.getString(QttMainActivity.this, "presentQuan");
		if(TextUtils.isEmpty(path)){
			path = PreferencesUtils.getString(QttMainActivity.this, "queryStadiumAll");
			path = path.replace("androidstadium/queryStadiumAll", "androidactivity/presentQuan");
		}
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("userId", resourceId);
		HttpHelper.getInstances(QttMainActivity.this).send(path, params,
				HttpWayMode.POST, new NetCallBack<CellComAjaxResult>() {
					@Override
					public void onSuccess(CellComAjaxResult result) {
						try {
							if (!TextUtils.isEmpty(result.getResult())) {
								// The response is a JSON array whose element 0 is the code and
								// element 1 the message. Code "100" shows the coupon screen, and
								// any other code moves on to the authentication check.
								JSONArray array = new JSONArray(result.getResult());
								String code = array.getString(0);
								String message = array.getString(1);
								if ("100".equals(code)) {
									if (mHandler != null) {
										Message msg = Message.obtain();
										msg.what = SENDQUAN;
										msg.obj = message;
										mHandler.sendMessage(msg);
									}
								}else {
									isAuthentication();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 判断是否认证
	 */
	public void isAuthentication() {
		String resourceId = PreferencesUtils.getString(this, "resourceId");
		if (TextUtils.isEmpty(resourceId))
			return;
		String phone = PreferencesUtils.getString(this, "mobilePhone");
		// Sends the user id and stored mobile number to the authentication-check endpoint, which
		// is derived the same way as in presentQuan.
		String path = PreferencesUtils.getString(QttMainActivity.this, "checkAuth");
		if(TextUtils.isEmpty(path)){
			path = PreferencesUtils.getString(QttMainActivity.this, "queryStadiumAll");
			path = path.replace("androidstadium/queryStadiumAll", "authaccount/checkAuth");
		}
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("userId", resourceId);
		params.put("mobilephone", phone);
		HttpHelper.getInstances(QttMainActivity.this).send(path, params,
				HttpWayMode.POST, new NetCallBack<CellComAjaxResult>() {
					@Override
					public void onSuccess(CellComAjaxResult result) {
						try {
							if (!TextUtils.isEmpty(result.getResult())) {
								AuthenticatedBean[] beans = result.read(AuthenticatedBean[].class, ParseType.GSON);
								if (beans.length > 0) {
									// The dialog is queued only when the first entry reports
									// "success", the user has not opted out, and "authSameDay" is
									// empty or not today.
									if("success".equalsIgnoreCase(beans[0].getReturnCode())){
										String forbid = PreferencesUtils.getString(QttMainActivity.this, "isForbid");
										Log.e("authSameDay", forbid);
										if(TextUtils.isEmpty(forbid)||"no".equalsIgnoreCase(forbid)){
											String authSameDay = PreferencesUtils.getString(QttMainActivity.this, "authSameDay");
											Log.e("authSameDay", authSameDay);
											if(TextUtils.isEmpty(authSameDay)||!TimeUtils.IsToday(authSameDay)){
												Message msg = Message.obtain();
												msg.what = AUTHENTICATION;
												msg.obj = beans[0].getInfo();
												mHandler.sendMessage(msg);
												// Today's date is stored right after queuing the
												// message, which limits the prompt to once per
												// calendar day.
												PreferencesUtils.putString(QttMainActivity.this, "authSameDay",
														TimeUtils.getCurrentTimeInString(TimeUtils.DATE_FORMAT_DATE));
											}
										}
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	private boolean isBind = false;
	/**
	 * On connection, registers a callback on the step service that turns each step total into a
	 * broadcast.
	 */
	ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			StepService.StepBinder stepBinder = (StepService.StepBinder)service;
			//数据的回调
			stepBinder.getService().registerCallback(new UpdateUiCallBack() {
				@Override
				public void updateUi(int stepSum) {
					//更新步行数
					sendStepBroadcast(stepSum);
				}
			});


		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
	};

	/**
	 * 启动并绑定计步服务
	 */
	private void setupService() {
		// From Android O onward a background app must start the service with
		// startForegroundService. The bind result is kept in isBind so onDestroy only unbinds a
		// successful bind.
		Intent intent = new Intent(this, StepService.class);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			startForegroundService(intent);
		} else {
			startService(intent);
		}
		isBind = bindService(intent, conn, Context.BIND_AUTO_CREATE);
	}

	public void sendStepBroadcast(int stepSum) {
		Intent step = new Intent();
		// The step total goes out as the "steps" int extra on this action, for receivers that show
		// the count.
		step.setAction("android.intent.action.StepCountReceiver");
		step.putExtra("steps", stepSum);
		sendBroadcast(step);
	}

	/**
	 * 设置课程tab显示图片
	 */
	private void setCourseBg(){
		// The first call finds the key empty, stores "no" and uses the main_course1 icon; every
		// later call uses main_course.
		isFirst = PreferencesUtils.getString(this, "is_click_course");
		if(TextUtils.isEmpty(isFirst)){
			PreferencesUtils.putString(this,"is_click_course","no");
			Drawable topDrawable = getResources().getDrawable(R.drawable.main_course1);
			// setCompoundDrawables draws a drawable within its own bounds, so the bounds are set
			// to the minimum size first; with zero bounds nothing would be visible.
			topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
			tabRbCourse.setCompoundDrawables(null, topDrawable, null,null);
		}else {
			Drawable topDrawable = getResources().getDrawable(R.drawable.main_course);
			topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
			tabRbCourse.setCompoundDrawables(null, topDrawable, null,null);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The share API receives the result too, so share or login flows started from this
		// activity's fragments can finish.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	public void getinteractiveMess(String userId) {

		CellComAjaxParams ajaxParams = new CellComAjaxParams();

		String getinteractionMess = PreferencesUtils.getString(
				QttMainActivity.this, "qinteractiveMess");
		if (TextUtils.isEmpty(getinteractionMess)) {
			String mPersonMess = PreferencesUtils.getString(
					QttMainActivity.this, "queryStadiumAll");
			getinteractionMess = mPersonMess.replace(
					"androidstadium/queryStadiumAll",
					"androidinfomess/qinteractiveMess");
		}

		ajaxParams.put("userId", userId);
		// One page of size 1 is requested because only getTotalRecord of the first entry is used.
		ajaxParams.put("pageSize", "1");
		ajaxParams.put("pageIndex", "1");
		HttpHelper.getInstances(QttMainActivity.this).send(getinteractionMess,
				ajaxParams, HttpWayMode.POST,
				new NetCallBack<CellComAjaxResult>() {
					@Override
					public void onSuccess(CellComAjaxResult result) {

						if (!TextUtils.isEmpty(result.getResult())) {

							InteractiveMessageComm[] interactiveMessageComms = result
									.read(InteractiveMessageComm[].class, ParseType.GSON);
							if (interactiveMessageComms != null
									&& interactiveMessageComms.length > 0) {
								String interactiveMessageNumber = PreferencesUtils
										.getString(getApplicationContext(),
												"interactiveMessageNumber");
								// On the first response the total is only stored, and the dot is
								// lit when it is above zero. Later, a larger total lights it:
								// stored "3" and server "5" gives 3 < 5, so "is_notification"
								// becomes "Y", "5" is stored, and showPoint runs.
								if (TextUtils.isEmpty(interactiveMessageNumber)) {
									PreferencesUtils.putString(
											getApplicationContext(),
											"interactiveMessageNumber",
											interactiveMessageComms[0]
													.getTotalRecord());
									if (Integer.parseInt(interactiveMessageComms[0]
											.getTotalRecord()) > 0) {
										PreferencesUtils.putString(
												getApplicationContext(),
												"is_notification", "Y");
										PreferencesUtils.putString(
												getApplicationContext(),
												"interactiveMessageNumber",
												interactiveMessageComms[0]
														.getTotalRecord());
										PreferencesUtils.putString(
												getApplicationContext(),
												"Interactivetype", "5");

										showPoint();
									}
								} else if (Integer.parseInt(interactiveMessageNumber) < Integer
										.parseInt(interactiveMessageComms[0]
												.getTotalRecord())) {
									PreferencesUtils.putString(
											getApplicationContext(),
											"is_notification", "Y");
									PreferencesUtils.putString(
											getApplicationContext(),
											"interactiveMessageNumber",
											interactiveMessageComms[0]
													.getTotalRecord());
									PreferencesUtils.putString(
											getApplicationContext(),
											"Interactivetype", "5");

									showPoint();
								}
							}

						}

					}
				});
	}

	/**
	 * Type "1" queries order messages with user id and phone, "2" and any other value query push
	 * messages of type "1" and "2", and "3" queries stadium notices. Each uses a page size of 1.
	 */
	public void getMess(final String type) {

		CellComAjaxParams ajaxParams = new CellComAjaxParams();
		String getMess = "";
		if ("1".equals(type)) {
			getMess = PreferencesUtils.getString(QttMainActivity.this,
					"getOrderPushMess");
			if (TextUtils.isEmpty(getMess)) {
				String mPersonMess = PreferencesUtils.getString(
						QttMainActivity.this, "queryStadiumAll");
				getMess = mPersonMess.replace(
						"androidstadium/queryStadiumAll",
						"androidpushmess/getOrderPushMess");
			}
			ajaxParams.put("userId", PreferencesUtils.getString(
					QttMainActivity.this, "resourceId"));
			ajaxParams.put("mobilephone", PreferencesUtils.getString(
					QttMainActivity.this, "mobilePhone"));
		} else if ("2".equals(type)) {
			getMess = PreferencesUtils.getString(QttMainActivity.this,
					"getPushMessByType");
			if (TextUtils.isEmpty(getMess)) {
				String mPersonMess = PreferencesUtils.getString(
						QttMainActivity.this, "queryStadiumAll");
				getMess = mPersonMess.replace(
						"androidstadium/queryStadiumAll", "androidpushmess/getPushMessByType");
			}
			ajaxParams.put("userId", PreferencesUtils.getString(
					QttMainActivity.this, "resourceId"));
			ajaxParams.put("type", "1");
		} else if ("3".equals(type)) {
			getMess = PreferencesUtils.getString(QttMainActivity.this,
					"queryCoStadiumNotice");
			if (TextUtils.isEmpty(getMess)) {
				String mPersonMess = PreferencesUtils.getString(
						QttMainActivity.this, "queryStadiumAll");
				getMess = mPersonMess.replace(
						"androidstadium/queryStadiumAll",
						"sportandroid/queryCoStadiumNotice");
			}
			ajaxParams.put("userId", PreferencesUtils.getString(
					QttMainActivity.this, "resourceId"));

		} else {
			getMess = PreferencesUtils.getString(QttMainActivity.this,
					"getPushMessByType");
			if (TextUtils.isEmpty(getMess)) {
				String mPersonMess = PreferencesUtils.getString(
						QttMainActivity.this, "queryStadiumAll");
				getMess = mPersonMess.replace(
						"androidstadium/queryStadiumAll", "androidpushmess/getPushMessByType");
			}
			ajaxParams.put("userId", PreferencesUtils.getString(
					QttMainActivity.this, "resourceId"));
			ajaxParams.put("type", "2");
		}
		ajaxParams.put("pageSize", "1");
		ajaxParams.put("pageIndex", "1");
		HttpHelper.getInstances(QttMainActivity.this).send(getMess,
				ajaxParams, HttpWayMode.POST,
				new NetCallBack<CellComAjaxResult>() {

					@Override
					public void onSuccess(CellComAjaxResult result) {
						try {
							// Parse or number errors here are caught and printed, so a malformed
							// response leaves the counters unchanged.
							NotificationBaseBean[] notificationBaseBeans = result.read(NotificationBaseBean[].class, ParseType.GSON);
							if (notificationBaseBeans != null
									&& notificationBaseBeans.length > 0) {
								// Each type keeps its own counter and type marker in preferences.
								// A first response stores the total and sets "is_notification" to
								// "Y" whatever the total is, and a later larger total does the
								// same. For example, stored "2" and server "4" updates the counter
								// to "4".
								if ("1".equals(type)) {
									String Interactivetype = PreferencesUtils.getString(getApplicationContext(), "orderMessageNumber");
									if (TextUtils.isEmpty(Interactivetype)) {
										PreferencesUtils.putString(getApplicationContext(), "is_notification", "Y");
										PreferencesUtils.putString(getApplicationContext(), "orderMessageNumber", notificationBaseBeans[0].getTotalRecord());
										PreferencesUtils.putString(getApplicationContext(), "Ordertype", "1");
										showPoint();
									} else if (Integer.parseInt(Interactivetype) < Integer.parseInt(notificationBaseBeans[0].getTotalRecord())) {
										PreferencesUtils.putString(getApplicationContext(), "is_notification", "Y");
										PreferencesUtils.putString(getApplicationContext(), "orderMessageNumber", notificationBaseBeans[0].getTotalRecord());
										PreferencesUtils.putString(getApplicationContext(), "Ordertype", "1");
										showPoint();
									}
								} else if ("2".equals(type)) {

									String announcementsMessageNumber = PreferencesUtils
											.getString(getApplicationContext(),
													"announcementsMessageNumber");
									if (TextUtils
											.isEmpty(announcementsMessageNumber)) {
										PreferencesUtils.putString(
												getApplicationContext(),
												"is_notification", "Y");
										PreferencesUtils
												.putString(
														getApplicationContext(),
														"announcementsMessageNumber",
														notificationBaseBeans[0]
																.getTotalRecord());
										PreferencesUtils
												.putString(
														getApplicationContext(),
														"Announcementstype",
														"2");

										showPoint();
									} else if (Integer
											.parseInt(announcementsMessageNumber) < Integer
											.parseInt(notificationBaseBeans[0]
													.getTotalRecord())) {
										PreferencesUtils.putString(
												getApplicationContext(),
												"is_notification", "Y");
										PreferencesUtils
												.putString(
														getApplicationContext(),
														"announcementsMessageNumber",
														notificationBaseBeans[0]
																.getTotalRecord());
										PreferencesUtils
												.putString(
														getApplicationContext(),
														"Announcementstype",
														"2");

										showPoint();
									}

								} else if ("3".equals(type)) {

									String stadiumsMessageNumber = PreferencesUtils
											.getString(getApplicationContext(),
													"stadiumsMessageNumber");
									if (TextUtils
											.isEmpty(stadiumsMessageNumber)) {
										PreferencesUtils.putString(
												getApplicationContext(),
												"is_notification", "Y");
										PreferencesUtils
												.putString(
														getApplicationContext(),
														"stadiumsMessageNumber",
														notificationBaseBeans[0]
																.getTotalRecord());
										PreferencesUtils.putString(
												getApplicationContext(),
												"Stadiumstype", "3");

										showPoint();
									} else if (Integer
											.parseInt(stadiumsMessageNumber) < Integer
											.parseInt(notificationBaseBeans[0]
													.getTotalRecord())) {
										PreferencesUtils.putString(
												getApplicationContext(),
												"is_notification", "Y");
										PreferencesUtils
												.putString(
														getApplicationContext(),
														"stadiumsMessageNumber",
														notificationBaseBeans[0]
																.getTotalRecord());
										PreferencesUtils.putString(
												getApplicationContext(),
												"Stadiumstype", "3");

										showPoint();
									}
								} else {
									String SystemMessageNumber = PreferencesUtils
											.getString(getApplicationContext(),"systemMessageNumber");
									Log.e("systemMessageNumber",SystemMessageNumber+"systemMessageNumber");
									if (TextUtils.isEmpty(SystemMessageNumber)) {
										PreferencesUtils.putString(
												getApplicationContext(),
												"is_notification", "Y");
										PreferencesUtils.putString(
												getApplicationContext(),
												"systemMessageNumber",
												notificationBaseBeans[0]
														.getTotalRecord());
										PreferencesUtils
												.putString(
														getApplicationContext(),
														"Systemtype",
														"4");

										showPoint();
									} else if (Integer
											.parseInt(SystemMessageNumber) < Integer
											.parseInt(notificationBaseBeans[0]
													.getTotalRecord())) {
										PreferencesUtils.putString(
												getApplicationContext(),
												"is_notification", "Y");
										PreferencesUtils.putString(
												getApplicationContext(),
												"systemMessageNumber",
												notificationBaseBeans[0]
														.getTotalRecord());
										PreferencesUtils
												.putString(
														getApplicationContext(),
														"Systemtype",
														"4");

										showPoint();
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});
	}

	public void changeDKDragView(){
		// Delegates to the drag view's changeLayout; callers use it to rearrange the floating
		// view.
		dKDragView.changeLayout();
	}

	private void launchImg(String type) {

		CellComAjaxParams params = new CellComAjaxParams();
		// Requests launch images of the given type; onResume passes "5" for the floating image.
		String path = PreferencesUtils.getString(QttMainActivity.this, "launchImgNew");
		if(TextUtils.isEmpty(path)){
			path = PreferencesUtils.getString(QttMainActivity.this, "queryStadiumAll");
			path = path.replace("androidstadium/queryStadiumAll", "androiddict/launchImgNew");
		}
		params.put("type", type);
		HttpHelper.getInstances(QttMainActivity.this).send(path, params, HttpWayMode.POST, new NetCallBack<CellComAjaxResult>() {
					@Override
					public void onSuccess(CellComAjaxResult result) {
						// An empty response hides the whole floating container. A parsed list
						// shows the first entry's image in the drag view and keeps its link for
						// onClick.
						if (TextUtils.isEmpty(result.getResult())) {
							dragViewll.setVisibility(View.GONE);
						} else {
							try {
								SportLaunch[] launchs = result.read(SportLaunch[].class, ParseType.GSON);
								if (launchs != null && launchs.length > 0) {
									prizeUrl = launchs[0].getUrls();
									Picasso.with(QttMainActivity.this).load(launchs[0].getUrl()).into(dKDragView);
									dragViewll.setVisibility(View.VISIBLE);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
		);
	}
	/**
	 * Lets fragments hide the bottom tabs; a back press shows them again.
	 */
	public void hideRadioGroup(boolean isHide){
		if(null != mRadioGroup){
			if(isHide){
				mRadioGroup.setVisibility(View.GONE);
			}else
				mRadioGroup.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Sends phone, stored password, the "cxz" credit value and an empty openId as a JSON POST. On
	 * code "0" it stores the returned token under "trainToken".
	 */
	public void getTrainToken() {
		String phone = PreferencesUtils.getString(this, "mobilePhone");
		String password = PreferencesUtils.getString(this, "password2");
		String credit = PreferencesUtils.getString(this, "cxz");
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("phone", phone);
		params.put("password", password);
		params.put("openId", "");
		params.put("credit", credit);
		HttpHelper.getInstances(this).send(FlowConsts.TRAIN_TOKEN, params,
				"application/json", HttpWayMode.POST, new NetCallBack<CellComAjaxResult>() {
					@Override
					public void onSuccess(CellComAjaxResult result) {
						TrainUserInfo info = result.read(TrainUserInfo.class, ParseType.GSON);
						if(null != info && "0".equals(info.getCode())){
							PreferencesUtils.putString(QttMainActivity.this, "trainToken",info.getData().getToken());
						}
					}
				});
	}
}
