/*
 * Shows the details of one venue booking order and runs the actions a user can take on it. The
 * order comes either as a serialized extra or, when that is absent, from a server query by user id
 * and code. initOrderInfo fills every view once the order is known. On the way it derives
 * mStartTime and mEndTime through showOrderList, getOrderMinAndMaxTime and getOrderTimeSection,
 * merges items by store id, and sets each button's visibility from the status string. Clicks go
 * through onClick: venue detail, map navigation, dialing, sign-in with time and distance checks,
 * refund, cancel and payment. ReceiveBroadCast takes a photo path and finishes a photo sign-in,
 * and a CountDownTimer shows the time left to pay.
 */
package qtt.cellcom.com.cn.activity.grzx.wddd;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;
import cellcom.com.cn.util.Tracking;

import com.torbedex.sport.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import qtt.cellcom.com.cn.activity.WebViewActivity;
import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.circlesociety.LaunchSportActivity;
import qtt.cellcom.com.cn.activity.refund.OrderRefundApplicationActivity;
import qtt.cellcom.com.cn.activity.refund.OrderRefundSuccessActivity;
import qtt.cellcom.com.cn.activity.stadium.StadiumDetailActivity2;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.adapter.OrdersListAdapter2;
import qtt.cellcom.com.cn.adapter.ProjectAdapter;
import qtt.cellcom.com.cn.bean.OrderDetailJSON;
import qtt.cellcom.com.cn.bean.Orders;
import qtt.cellcom.com.cn.bean.Project;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.CameraProvider;
import qtt.cellcom.com.cn.util.DoubleUtil;
import qtt.cellcom.com.cn.util.MapViewUtils;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.NetUtils;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.MyListView;
import qtt.cellcom.com.cn.widget.camera.CameraActivity;
import qtt.cellcom.com.cn.widget.popupwindow.BottomPhotoPop;
import qtt.cellcom.com.cn.widget.popupwindow.ListViewPopupWindow;
import qtt.cellcom.com.cn.widget.popupwindow.ListViewPopupWindow.AddAdapter;
import qtt.cellcom.com.cn.widget.popupwindow.ListViewPopupWindow.ItemClick;

/**
 * @Description: 第三方订单详情界面
 */
public class AllographOrderDetailActivity extends FragmentActivityBase implements OnClickListener {
	/**
	 * 跳转请求码
	 */
	private static final int REQUEST_CODE = 123;
	/**
	 * Result code that onActivityResult reads as carrying an "isComment" extra. Only resultCode is
	 * compared, because both activities started for a result use the same REQUEST_CODE.
	 */
	private static final int RESULT_CODE = 132;
	/**
	 * Result code whose "data" extra "updata" hides the launch-sport button.
	 */
	private static final int RESULT_CODE_TWO = 112;
	private Header mHeader;
	/**
	 * 场馆名称
	 */
	private TextView mStadium_name_tv;
	/**
	 * 场馆地址
	 */
	private TextView mStadium_adress_tv;
	/**
	 * 场馆电话
	 */
	private ImageView mStadium_phone_iv;
	/**
	 * 运动项目名称
	 */
	private TextView mStadium_project_tv;
	/**
	 * 预定日期
	 */
	private TextView mStadium_date_tv;
	/**
	 * 下单时间
	 */
	private TextView mPlace_order_time_tv;
	/**
	 * 订单编号
	 */
	private TextView mOrder_number_tv;
	/**
	 * 支付方式
	 */
	private TextView mPayment_method_tv;
	/**
	 * 支付方式布局
	 */
	private RelativeLayout paymentMethodRl;
	/**
	 * 退订说明
	 */
	private TextView mRefundment_tv;
	/**
	 * 删除订单
	 */
	private TextView mDelete_order_tv;
	/**
	 * 重新预定
	 */
	private TextView mAgain_order_tv;
	/**
	 * 申请退订
	 */
	private TextView mApply_unsubscribe_order_tv;
	/**
	 * 评价场馆
	 */
	private TextView mEvaluate_stadium_tv;

	/**
	 * Shown only for status "3" or "2"; it opens the refund progress screen with the order's
	 * refund id.
	 */
	private TextView mRefund_order_tv;
	/**
	 * Pay and cancel are shown only for status "0". Both are hidden again when the countdown ends
	 * or a cancel succeeds.
	 */
	private TextView mPay_order_tv;
	private TextView mCancel_order_tv;
	/**
	 * Popup that lists several venue phone numbers. A new one is built on every phone click that
	 * finds more than one number.
	 */
	private ListViewPopupWindow mProjectPopupWindow;
	private RelativeLayout mParent_rl;
	/**
	 * 参赛人数
	 */
	private TextView numberTv;
	/**
	 * 发起运动
	 */
	private TextView mLaunsh_sport_btn;
	/**
	 * 支付剩余时间
	 */
	private TextView mOrder_time_tv;
	/**
	 * Shows one row per distinct store id, each carrying its repeat count in selNum.
	 */
	private MyListView mListview;
	private TextView mTotal_price_tv;
	private TextView mCoupon_tv;
	private TextView mPay_price_tv;
	private RelativeLayout mAuthcode_rl;
	/**
	 * Sign-in button. initOrderInfo picks its text and background from ifsign, the time window and
	 * isPhoto.
	 */
	private TextView mAuthcode_iv;
	/**
	 * Order being shown. It stays null until it arrives in the intent or from
	 * queryAllographOrderDetail, and onClick does nothing while it is null.
	 */
	private Orders orders;
	private String userId;

	private LinearLayout mOrder_status_ll;
	private LinearLayout mStadium_info_ll;

	/**
	 * Created at most once, for an unpaid order, and cancelled in onDestroy.
	 */
	private MyCount myCount;
	/**
	 * Filled by showOrderList and getOrderMinAndMaxTime as the first item's open date, a space,
	 * then the earliest start or latest end clock time. All sign-in and refund time checks read
	 * them.
	 */
	private String mStartTime;
	private String mEndTime;
	/**
	 * 当前位置的经度和纬度
	 */
	private String longitude;
	private String latitude;
	private String xfm = "";
	/**
	 * Photo path received by ReceiveBroadCast. Once set, it is sent as "path" with every later
	 * tiJiaoQianDao call.
	 */
	private String takePhoto;
	/**
	 * Minute limits of the sign-in window, copied from the order. They are read with
	 * Float.parseFloat, so a non-numeric value throws inside onClick.
	 */
	private String afterMin;
	private String beforMin;
	/**
	 * Distance limit, parsed as a float, that the computed distance must stay below for an on-site
	 * sign-in.
	 */
	private String mStandardis;
	/**
	 * Server's current time taken from the order. Every time comparison uses it in place of the
	 * device clock.
	 */
	private String mServerTime;

	/**
	 * 跳转是谁的界面
	 */
	private String fromClass;
	private String playTime = "";

	/**
	 * Kept as a field so the popup adapter callback can read the split numbers after onClick
	 * returns.
	 */
	private String[] phones;
	//百度地图，高德地图，目的地的经度和纬度
	private String targetLocationLat, targetLocationLon;
	//当前位置的经纬度，位置名称，地址
	private String currentPositionLat, currentPositionLon, currentAddress;
	//目的地名称
	private String searchKeyword;
	/**
	 * Map chooser. It is shown only when both map apps are installed and is dismissed by
	 * onClickListener after a choice.
	 */
	private BottomPhotoPop mBottomPhotoPop;
	/**
	 * Registered in initData and unregistered in onDestroy. Its broadcast drives the photo sign-in
	 * and can close this screen.
	 */
	private ReceiveBroadCast receiveBroadCast;
	//判断百度地图,高德地图客户端是否安装了
	private boolean isbaidu, isgaode;
	/**
	 * Order matters: initView must bind the views before initData, because initData may call
	 * initOrderInfo, which writes to them at once.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allograph_order_detail);

		this.initView();
		this.initData();
		this.initListener();
	}

	/**
	 * @Description:初始化View
	 */
	private void initView() {
		// Every field bound here is written by initOrderInfo, so each view must exist in the
		// layout before any order data arrives.
		mHeader = (Header) findViewById(R.id.header);
		mStadium_name_tv = (TextView) findViewById(R.id.stadium_name_tv);
		mStadium_adress_tv = (TextView) findViewById(R.id.stadium_adress_tv);
		mStadium_phone_iv = (ImageView) findViewById(R.id.stadium_phone_iv);
		mStadium_project_tv = (TextView) findViewById(R.id.stadium_project_tv);
		mStadium_date_tv = (TextView) findViewById(R.id.stadium_date_tv);
		mListview = (MyListView) findViewById(R.id.listview);
		mTotal_price_tv = (TextView) findViewById(R.id.total_price_tv);
		mCoupon_tv = (TextView) findViewById(R.id.coupon_tv);
		mPay_price_tv = (TextView) findViewById(R.id.pay_price_tv);
		mAuthcode_iv = (TextView) findViewById(R.id.authcode_iv);
		mAuthcode_rl = (RelativeLayout) findViewById(R.id.authcode_rl);
		mPlace_order_time_tv = (TextView) findViewById(R.id.place_order_time_tv);
		mOrder_number_tv = (TextView) findViewById(R.id.order_number_tv);
		mPayment_method_tv = (TextView) findViewById(R.id.payment_method_tv);
		mDelete_order_tv = (TextView) findViewById(R.id.delete_order_tv);
		mAgain_order_tv = (TextView) findViewById(R.id.again_order_tv);
		mApply_unsubscribe_order_tv = (TextView) findViewById(R.id.apply_unsubscribe_order_tv);
		mEvaluate_stadium_tv = (TextView) findViewById(R.id.evaluate_stadium_tv);
		mRefund_order_tv = (TextView) findViewById(R.id.refund_order_tv);
		mPay_order_tv = (TextView) findViewById(R.id.pay_order_tv);
		mCancel_order_tv = (TextView) findViewById(R.id.cancel_order_tv);
		mLaunsh_sport_btn = (TextView) findViewById(R.id.launsh_sport_btn);
		mOrder_time_tv = (TextView) findViewById(R.id.order_time_tv);
		mRefundment_tv = (TextView) findViewById(R.id.refundment_tv);

		mOrder_status_ll = (LinearLayout) findViewById(R.id.order_status_ll);
		mStadium_info_ll = (LinearLayout) findViewById(R.id.stadium_info_ll);
		mParent_rl = (RelativeLayout) findViewById(R.id.parent_rl);
		paymentMethodRl = (RelativeLayout) findViewById(R.id.payment_method_rl);

		numberTv = (TextView) findViewById(R.id.number_tv);
	}

	/**
	 * @Description:初始化数据
	 */
	@SuppressLint("NewApi")
	private void initData() {
		//设置状态栏颜色
		MyUtil.statusBarTheme(this, true, "#01b8fc");
		// Listens only for this class's name as the action. Because it is not exported, only
		// broadcasts from this app reach it.
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction(AllographOrderDetailActivity.class.getName());
		ContextCompat.registerReceiver(this, receiveBroadCast, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

		mHeader.setLeftImageVewRes(R.drawable.head_left_return, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Opens the rules page by passing the key "instructions_rule" under "URL".
		mHeader.setRightImageViewRes(R.drawable.circle_question_questionmark, new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("URL", "instructions_rule");
				intent.setClass(AllographOrderDetailActivity.this, WebViewActivity.class);
				startActivity(intent);
			}
		});

		// getExtras() must not be null here, so the starting intent needs at least one extra.
		orders = (Orders) getIntent().getExtras().getSerializable("orders");
		String code = getIntent().getStringExtra("code");
		fromClass = getIntent().getStringExtra("class");
		userId = getIntent().getStringExtra("userId");
		// With an order in the intent the views fill at once. Otherwise they fill later, and only
		// if the query succeeds.
		if (orders != null) {
			this.initOrderInfo();
		} else {
			this.queryAllographOrderDetail(userId, code);
		}

		mOrder_status_ll.setVisibility(View.INVISIBLE);
	}

	/**
	 * Every clickable view routes to this activity's onClick. The map chooser popup uses the
	 * separate onClickListener.
	 */
	private void initListener() {
		mStadium_info_ll.setOnClickListener(this);
		mDelete_order_tv.setOnClickListener(this);
		mLaunsh_sport_btn.setOnClickListener(this);
		mAgain_order_tv.setOnClickListener(this);
		mEvaluate_stadium_tv.setOnClickListener(this);
		mRefund_order_tv.setOnClickListener(this);
		mPay_order_tv.setOnClickListener(this);
		mCancel_order_tv.setOnClickListener(this);
		mApply_unsubscribe_order_tv.setOnClickListener(this);
		mStadium_phone_iv.setOnClickListener(this);
		mStadium_adress_tv.setOnClickListener(this);
		mAuthcode_iv.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked. The two result codes below are told apart only by resultCode
		// and their extras.
		if (data == null) {
			return;
		}
		if (RESULT_CODE == resultCode) {
			String isComment = data.getStringExtra("isComment");
			if (!TextUtils.isEmpty(isComment)) {
				if ("YES".equals(isComment)) {
					mEvaluate_stadium_tv.setText("已评价");
					mEvaluate_stadium_tv.setClickable(false);
					mEvaluate_stadium_tv.setEnabled(false);
				}
			}
		}
		if (RESULT_CODE_TWO == resultCode) {
			String result = data.getStringExtra("data");
			if (!TextUtils.isEmpty(result)) {
				if ("updata".equals(result)) {
					mLaunsh_sport_btn.setVisibility(View.GONE);
				}
			}
		}
		// The bundle read here is not kept.
		data.getExtras();
	}



	/**
	 * Handles the two options of the map chooser. Each option hands current position, address,
	 * venue name and destination to MapViewUtils. The popup is dismissed after either choice, and
	 * any exception is only printed.
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
					//选择百度地图
					case R.id.tv_daidu_map:
						MapViewUtils.getInstance().baiduAPI(AllographOrderDetailActivity.this, currentPositionLon, currentPositionLat, currentAddress, searchKeyword, targetLocationLon, targetLocationLat);
						break;
					//选择高德地图
					case R.id.tv_gaode_map:
						MapViewUtils.getInstance().gaodeAPI(AllographOrderDetailActivity.this, currentPositionLon, currentPositionLat, currentAddress, searchKeyword, targetLocationLon, targetLocationLat);
						break;
					default:
						break;
				}
				mBottomPhotoPop.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Guards every button while the order query is still pending or has failed.
		if (orders == null) {
			return;
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		switch (v.getId()) {
			// Opens the venue detail screen, passing the venue id under "resourceid".
			case R.id.stadium_info_ll:
				if (orders != null) {
					intent.setClass(this, StadiumDetailActivity2.class);
					bundle.putSerializable("resourceid", orders.getCgId());
					intent.putExtras(bundle);
					startActivity(intent);
				}
				break;
			// Collects the destination from the order and the current position and address from
			// preferences. It then picks a target by checking two map apps by package name: both
			// installed shows the chooser, only one launches it directly, and none shows a toast.
			case R.id.stadium_adress_tv:
				//目的地的经度和纬度
				targetLocationLon = orders.getLon();
				targetLocationLat = orders.getLat();
				//当前位置的经度、纬度和地址
				currentPositionLat = PreferencesUtils.getString(AllographOrderDetailActivity.this, "lat");
				currentPositionLon = PreferencesUtils.getString(AllographOrderDetailActivity.this, "lon");
				currentAddress = PreferencesUtils.getString(AllographOrderDetailActivity.this, "position");
				//目的地名称，也就是场馆名称
				searchKeyword = orders.getDetailJSON().get(0).getCgName();
				isbaidu=MapViewUtils.getInstance().isInstallByread(AllographOrderDetailActivity.this,"com.baidu.BaiduMap");
				isgaode=MapViewUtils.getInstance().isInstallByread(AllographOrderDetailActivity.this,"com.autonavi.minimap");
				if (isbaidu == true && isgaode == true) {
					mBottomPhotoPop = new BottomPhotoPop(AllographOrderDetailActivity.this, onClickListener, "百度地图", "高德地图");
					mBottomPhotoPop.showAtLocation((View) findViewById(R.id.parent_rl), Gravity.CENTER, 0, 0);
				} else if (isbaidu == true && isgaode == false) {
					MapViewUtils.getInstance().baiduAPI(this, currentPositionLon, currentPositionLat, currentAddress, searchKeyword, targetLocationLon, targetLocationLat);
				} else if (isbaidu == false&&isgaode == true) {
					MapViewUtils.getInstance().gaodeAPI(this, currentPositionLon, currentPositionLat, currentAddress, searchKeyword, targetLocationLon, targetLocationLat);
				}else{
					ToastUtils.show(this,"没有安装高德或百度地图客户端");
				}
				break;
			case R.id.stadium_phone_iv:

				try {
					String mobile = orders.getPhone();
					if (!TextUtils.isEmpty(mobile)) {
						// Splits on ASCII and full-width punctuation and on ASCII letters, so
						// "123/456" gives two numbers. Spaces are not separators, which is why the
						// single number is trimmed before dialing.
						String regEx = "[`~!@#$%^&*()+=|{}':;',//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|[a-zA-Z]";
						phones = mobile.split(regEx);
						// Two or more parts show a popup to choose from. A single part dials
						// directly.
						if (phones.length > 1) {
							mProjectPopupWindow = new ListViewPopupWindow(AllographOrderDetailActivity.this);
							mProjectPopupWindow.setAddAdapter(new AddAdapter() {

								@Override
								public void addAdapter(ListView listview) {
									List<Project> projectList = new ArrayList<Project>();
									for (int i = 0; i < phones.length; i++) {
										Project project = new Project();
										project.setXmName(phones[i]);
										projectList.add(project);
									}
									ProjectAdapter projectAdapter = new ProjectAdapter(AllographOrderDetailActivity.this, projectList);
									listview.setAdapter(projectAdapter);
								}
							});
							mProjectPopupWindow.setItemClick(new ItemClick() {

								@Override
								public void setOnItemClick(AdapterView<?> parent, View view, int position, long id) {
									mProjectPopupWindow.dimissPopupwindow();
									Project project = (Project) parent.getItemAtPosition(position);
									if (project != null) {
										// ACTION_DIAL only fills in the dialer and needs no call
										// permission. resolveActivity keeps the call from running
										// when no dialer exists.
										Intent intent_dh = new Intent(Intent.ACTION_DIAL);
										intent_dh.setData(Uri.parse("tel:" + project.getXmName()));
										if (intent_dh.resolveActivity(getPackageManager()) != null) {
											startActivity(intent_dh);
										}
									}
								}
							});
							mProjectPopupWindow.setShowCancel(0);
							mProjectPopupWindow.setAnimationStyle(R.style.anim_popup_dir);
							mProjectPopupWindow.setPopupWindowBackground();
							mProjectPopupWindow.show(mParent_rl, Gravity.BOTTOM | Gravity.CENTER, 0, 0, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
						} else {
							String mMobile = phones[0].trim();
							Intent intent_dh = new Intent(Intent.ACTION_DIAL);
							intent_dh.setData(Uri.parse("tel:" + mMobile));
							if (intent_dh.resolveActivity(getPackageManager()) != null) {
								startActivity(intent_dh);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// LaunchSportActivity may return RESULT_CODE_TWO, and onActivityResult then hides this
			// button.
			case R.id.launsh_sport_btn:
				bundle.putSerializable("Orders", orders);
				intent.setClass(AllographOrderDetailActivity.this, LaunchSportActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, REQUEST_CODE);
				break;
			case R.id.authcode_iv:
				// An order with isAuth "Y" goes straight to the sign-code screen if it is already
				// signed or has no quanid. Otherwise the user is told to verify ID offline, and no
				// location or time checks run.
				if ("Y".equalsIgnoreCase(orders.getIsAuth())) {
					if ("Y".equalsIgnoreCase(orders.getIfsign()) || TextUtils.isEmpty(orders.getQuanid())) {
						// The online sign log is posted before the sign-in itself, and its
						// response is ignored.
						tiJiaoQianDao2();
						// A real sign-in is submitted only when ifsign is "N". An already signed
						// order just reopens the code screen.
						if ("N".equalsIgnoreCase(orders.getIfsign())) {
							tiJiaoQianDao(longitude, latitude);
							Intent intent1 = new Intent();
							intent1.putExtra("data", "updata");
							// Tells the order list screen to reload.
							intent1.setAction(WdddActivity2.class.getName());
							AllographOrderDetailActivity.this.sendBroadcast(intent1);
						}
						bundle.putSerializable("orders", orders);
						intent.setClass(AllographOrderDetailActivity.this, SignCodeActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}else{
						SelStadiumTools.showTipDislog(this, "", "请携带身份证到线下读卡验证",
								"好的", new OnClickListener() {
									@Override
									public void onClick(View v) {
										if (SelStadiumTools.dialog != null) {
											SelStadiumTools.dialog.dismiss();
											SelStadiumTools.dialog = null;
										}
									}
								});
					}
				} else {
					// The sign log is posted on every click in this branch, even when the checks
					// below later refuse the sign-in.
					tiJiaoQianDao2();
					longitude = PreferencesUtils.getString(this, "lon");
					latitude = PreferencesUtils.getString(this, "lat");
					// Same shortcut as the auth branch: signed orders, or orders with no quanid,
					// skip the time and distance checks.
					if ("Y".equalsIgnoreCase(orders.getIfsign()) || TextUtils.isEmpty(orders.getQuanid())) {
						if ("N".equalsIgnoreCase(orders.getIfsign())) {
							tiJiaoQianDao(longitude, latitude);
							Intent intent1 = new Intent();
							intent1.putExtra("data", "updata");
							intent1.setAction(WdddActivity2.class.getName());
							AllographOrderDetailActivity.this.sendBroadcast(intent1);
						}
						bundle.putSerializable("orders", orders);
						intent.setClass(AllographOrderDetailActivity.this, SignCodeActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						// If the server time, end time or afterMin is missing, the click does
						// nothing after the sign log.
						if (!TextUtils.isEmpty(mServerTime) && !TextUtils.isEmpty(mEndTime) && !TextUtils.isEmpty(afterMin)) {

							//判断是否在场馆系统消费时间内
							if (TimeUtils.getMinutePoor(mEndTime, mServerTime) > Float.parseFloat(afterMin)) {
								ToastUtils.getInsance().show("无法签到，已过消费时间");
								return;
							}
							Double appartment;
							/**
							 * 在签到时间段内
							 *   当前时间-服务器商定的时间  小于等于  系统设置签到范围     并且
							 *   当地的服务器时间-订单结束时间  大于等于   系统设置的退单时间
							 */
							if (TimeUtils.getMinutePoor(mServerTime, mStartTime) <= Float.parseFloat(beforMin) && TimeUtils.getMinutePoor(mServerTime, mEndTime) >= -Float.parseFloat(afterMin)) {
								String lon = orders.getLon();
								String lat = orders.getLat();
								// Distance is computed only when the venue's and the user's
								// coordinates are all present. Otherwise it is 0, and 0 fails the
								// check below.
								if (!TextUtils.isEmpty(lon) && !TextUtils.isEmpty(lat) && !TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
									appartment = TimeUtils.getDistance(Double.parseDouble(longitude), Double.parseDouble(latitude), Double.parseDouble(lon), Double.parseDouble(lat));
								} else {
									appartment = (double) 0;
								}
								// Accepts only 0 < distance < mStandardis. For example, 150 with a
								// limit of 500 passes, and 0 from missing coordinates goes to the
								// location-failure path.
								if (Math.abs(appartment) > 0 && Math.abs(appartment) < Float.parseFloat(mStandardis)) {
									// With a required photo and a camera, the sign-in is not sent
									// here. ReceiveBroadCast sends it once the camera flow
									// broadcasts the photo path. Without a camera, the sign-in is
									// sent without a photo.
									if ("Y".equalsIgnoreCase(orders.getIsPhoto())) {
										if (CameraProvider.hasCamera()) {
											OpenActivity(CameraActivity.class);
										} else {
											tiJiaoQianDao(longitude, latitude);
											Intent intent1 = new Intent();
											intent1.putExtra("data", "updata");
											intent1.setAction(WdddActivity2.class.getName());
											AllographOrderDetailActivity.this.sendBroadcast(intent1);
											bundle.putSerializable("orders", orders);
											intent.setClass(AllographOrderDetailActivity.this, SignCodeActivity.class);
											intent.putExtras(bundle);
											startActivity(intent);
										}
									} else {
										tiJiaoQianDao(longitude, latitude);
										Intent intent1 = new Intent();
										intent1.putExtra("data", "updata");
										intent1.setAction(WdddActivity2.class.getName());
										AllographOrderDetailActivity.this.sendBroadcast(intent1);
										bundle.putSerializable("orders", orders);
										intent.setClass(AllographOrderDetailActivity.this, SignCodeActivity.class);
										intent.putExtras(bundle);
										startActivity(intent);
									}
								} else {
									// Location out of range: the user is first asked to turn on
									// location services, if they are off.
									if (!NetUtils.isOPen(this)) {
										SelStadiumTools.showAlertDialogTip(AllographOrderDetailActivity.this, "",
												"请在系统设置中开启GPS位置服务\n"
														+ "享受惠民补贴的订单，须本人到场馆前台签到", "暂不", "去设置", new OnClickListener() {

													@Override
													public void onClick(View v) {

														if (SelStadiumTools.dialog != null) {
															SelStadiumTools.dialog.dismiss();
															SelStadiumTools.dialog = null;
														}
													}
												}, new OnClickListener() {

													@Override
													public void onClick(View v) {
														if (SelStadiumTools.dialog != null) {
															SelStadiumTools.dialog.dismiss();
															SelStadiumTools.dialog = null;
														}
														openGPS();
													}
												});
										return;
									}
									// When qdIsOpen is "1", a wrong location blocks the sign-in.
									// With coarse location permission granted it shows a failure
									// dialog; without it, the user is sent to the app settings
									// page. Any other value lets the user confirm and sign in
									// anyway.
									if ("1".equals(orders.getQdIsOpen())) {
										boolean isAllow = (PermissionChecker.checkSelfPermission(AllographOrderDetailActivity.this, "android.permission.ACCESS_COARSE_LOCATION") == PermissionChecker.PERMISSION_GRANTED);
										if (isAllow) {
											showTipDislog("", "位置不符合，签到失败", "知道了", 1);
										} else {
											SelStadiumTools.showAlertDialogTip(AllographOrderDetailActivity.this, "",
													"请开启应用获取位置权限",
													"暂不", "去设置", new OnClickListener() {

														@Override
														public void onClick(View v) {

															if (SelStadiumTools.dialog != null) {
																SelStadiumTools.dialog.dismiss();
																SelStadiumTools.dialog = null;
															}
														}
													}, new OnClickListener() {

														@Override
														public void onClick(View v) {
															if (SelStadiumTools.dialog != null) {
																SelStadiumTools.dialog.dismiss();
																SelStadiumTools.dialog = null;
															}
															getAppDetailSettingIntent(AllographOrderDetailActivity.this);
														}
													});
										}
									} else {
										SelStadiumTools.showAlertDialogTip(AllographOrderDetailActivity.this, "温馨提示", "要求用户到达场馆现场进行“签到”，违规“签到”将被记录，并无法获得相应的积分。", "取消", "继续签到", new OnClickListener() {

											@Override
											public void onClick(View v) {

												if (SelStadiumTools.dialog != null) {
													SelStadiumTools.dialog.dismiss();
													SelStadiumTools.dialog = null;
												}
											}
										}, new OnClickListener() {

											@Override
											public void onClick(View v) {
												if (SelStadiumTools.dialog != null) {
													SelStadiumTools.dialog.dismiss();
													SelStadiumTools.dialog = null;
												}
												tiJiaoQianDao(longitude, latitude);
												Intent intent1 = new Intent();
												intent1.putExtra("data", "updata");
												intent1.setAction(WdddActivity2.class.getName());
												AllographOrderDetailActivity.this.sendBroadcast(intent1);
												bundle.putSerializable("orders", orders);
												// intent1 already carries the refresh action and
												// "data" extra from the broadcast above. setClass
												// makes it explicit, so it still opens
												// SignCodeActivity.
												intent1.setClass(AllographOrderDetailActivity.this, SignCodeActivity.class);
												intent1.putExtras(bundle);
												startActivity(intent1);
											}
										});
									}
								}
							} else {
								// Server time is outside the window built from mStartTime,
								// mEndTime, beforMin and afterMin.
								showTipDislog("", "签到失败，请按照订单的运动时间到场签到", "知道了", 0);
							}
						}
					}

				}
				break;
			case R.id.again_order_tv:
				// Logs the event twice, once plain and once with a page attribute. It then opens
				// the venue detail and closes this screen.
				MobclickAgent.onEvent(this, "orderAgain_stadium");
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("Page", "详情页");
				MobclickAgent.onEvent(this, "orderAgain_stadium", hashMap);
				intent.setClass(this, StadiumDetailActivity2.class);
				bundle.putSerializable("resourceid", orders.getCgId());
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
				break;
			case R.id.evaluate_stadium_tv:
				// QplActivity2 may return RESULT_CODE with isComment "YES", and the button then
				// turns into a disabled "已评价".
				intent.setClass(this, QplActivity2.class);
				bundle.putString("className", "OrderDetailActivity2");
				bundle.putSerializable("orders", orders);
				intent.putExtras(bundle);
				startActivityForResult(intent, REQUEST_CODE);
				break;
			case R.id.apply_unsubscribe_order_tv:
				MobclickAgent.onEvent(this, "debookApply");
				if (!TextUtils.isEmpty(mStartTime) && !TextUtils.isEmpty(mStartTime)) {
					// 订单开始时间-服务器当前时间之差距
					double timePoor = TimeUtils.getTimePoor(mServerTime, mStartTime);
					if (timePoor >= 12) {
						String message = getResources().getString(R.string.order_refund_tips);
						double scale = 0.8;
						if (timePoor > 48) {
							message = getResources().getString(R.string.order_refund_tips48);
							scale = 1;
						}
						final double refundScale = scale;
						SelStadiumTools.showAlertDialogTip(AllographOrderDetailActivity.this, "温馨提示", message, "狠心退订", "我再想想", new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (SelStadiumTools.dialog != null) {
									SelStadiumTools.dialog.dismiss();
									SelStadiumTools.dialog = null;
								}
								// The first listener opens the refund form with the order, the
								// scale and the venue name. The second listener only closes the
								// dialog.
								Intent intent = new Intent(AllographOrderDetailActivity.this, OrderRefundApplicationActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("orders", orders);
								bundle.putDouble("refundScale", refundScale);
								bundle.putString("className", "OrderDetailActivity2");
								bundle.putString("stadiumName", orders.getName());
								intent.putExtras(bundle);
								startActivity(intent);
							}
						}, new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (SelStadiumTools.dialog != null) {
									SelStadiumTools.dialog.dismiss();
									SelStadiumTools.dialog = null;
								}
							}
						});
					} else {
						ToastUtils.show(this, "12小时之内不能退订");
					}
				}
				break;
			case R.id.refund_order_tv:
				// Opens the refund progress screen with the order's refund id.
				intent.setClass(AllographOrderDetailActivity.this, OrderRefundSuccessActivity.class);
				intent.putExtra("refundId", orders.getRefundId());
				startActivity(intent);
				break;
			case R.id.cancel_order_tv:
				MobclickAgent.onEvent(this, "orderCancel_stadium");
				HashMap<String, String> hashMap1 = new HashMap<String, String>();
				hashMap1.put("Page", "详情页");
				MobclickAgent.onEvent(this, "orderCancel_stadium", hashMap1);
				// Nothing is sent unless the second listener confirms, which then calls
				// deleteOrder.
				SelStadiumTools.showAlertDialogTip(this, "温馨提示", "您确定取消该订单？", "取消", "确定", new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (SelStadiumTools.dialog != null) {
							SelStadiumTools.dialog.dismiss();
							SelStadiumTools.dialog = null;
						}
					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (SelStadiumTools.dialog != null) {
							SelStadiumTools.dialog.dismiss();
							SelStadiumTools.dialog = null;
						}
						deleteOrder(orders);
					}
				});
				break;
			case R.id.pay_order_tv:
				MobclickAgent.onEvent(this, "orderList_pay");
				HashMap<String, String> hashMap2 = new HashMap<String, String>();
				hashMap2.put("Page", "详情页");
				MobclickAgent.onEvent(this, "orderList_pay", hashMap2);

				intent.setClass(this, OrderPayActivity.class);
				// The order's resourceId is passed as "orderId", along with the whole order. The
				// slide-from-bottom animation applies to this start.
				intent.putExtra("orderId", orders.getResourceId());
				intent.putExtra("orders",orders);
				startActivity(intent);
				overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
				break;
		}
	}

	/**
	 * @Description:初始化订单详情里面的 商品信息，惠民补贴，优惠券 信息
	 */
	public void initOrderInfo() {
		// These server values must be copied first, because the sign-in checks in onClick and the
		// label choice below read them.
		mStandardis = orders.getStandardis();
		mServerTime = orders.getNowDate();
		beforMin = orders.getBeforMin();
		afterMin = orders.getAfterMin();
		// A new list, so the de-duplication below leaves the order's own list intact. The items
		// are shared, though, so the setSelNum calls do change the order's entries.
		List<OrderDetailJSON> detailJSONList = new ArrayList<OrderDetailJSON>();
		detailJSONList.addAll(orders.getDetailJSON());
		// Must run before the status checks below, which read mStartTime and mEndTime.
		showOrderList(orders);

		//设置下单时间
		mPlace_order_time_tv.setText(orders.getCreateDate());
		// Either text is replaced by the computed difference further down.
		if (!TextUtils.isEmpty(orders.getQuanName())) {
			mCoupon_tv.setText("¥0.00");
		} else {
			mCoupon_tv.setText("¥0.00");
		}
		if ("Y".equalsIgnoreCase(orders.getIsStadiumRef())) {
			mRefundment_tv.setText("进场12小时前可退");
		} else {
			mRefundment_tv.setText("不支持退订");
		}
		String address = orders.getAddress();
		if (!TextUtils.isEmpty(address)) {
			mStadium_adress_tv.setText(address);
		}

		//设置预定日期
		playTime = orders.getDetailJSON().get(0).getOpenDate();
		mStadium_date_tv.setText(playTime + "  (周" + TimeUtils.getWeek(playTime) + ")");
		mStadium_project_tv.setText(orders.getDetailJSON().get(0).getSportName());
		String cgName = orders.getDetailJSON().get(0).getCgName();
		mStadium_name_tv.setText(cgName);
		//设置订单号
		mOrder_number_tv.setText(orders.getCode());
		OrdersListAdapter2 ordersListAdapter = null;
		// Counts how many entries share each store id. Store ids [A, A, B] give selNum 2, 2 and 1.
		// getStoreid must not be null.
		int k = 0;
		for (int i = 0; i < detailJSONList.size(); i++) {
			OrderDetailJSON orderDetailJSON = detailJSONList.get(i);
			for (int j = 0; j < detailJSONList.size(); j++) {
				if (orderDetailJSON.getStoreid().equals(detailJSONList.get(j).getStoreid())) {
					k = k + 1;
				}
			}
			orderDetailJSON.setSelNum(k);
			k = 0;
		}
		//集合去重
		for (int i = 0; i < detailJSONList.size() - 1; i++) {
			for (int j = detailJSONList.size() - 1; j > i; j--) {
				if (detailJSONList.get(j).getStoreid().equals(detailJSONList.get(i).getStoreid())) {
					detailJSONList.remove(j);
				}
			}
		}

		ordersListAdapter = new OrdersListAdapter2(this, detailJSONList);
		mListview.setAdapter(ordersListAdapter);
		// Sums price times selNum over the merged items. With A at 30 × 2 and B at 20 × 1, the
		// total is 80.
		double totalAmount = totalAmount(detailJSONList);
		mTotal_price_tv.setText("¥" + DoubleUtil.formatStr(String.valueOf(totalAmount)));
		mPay_price_tv.setText("¥" + orders.getOrderTotal());

		// The gap between the item total and the paid total goes into the coupon field. 80 − 60 =
		// 20 shows as a positive amount, and a paid total above the item total shows with a
		// leading minus. A non-numeric orderTotal throws.
		double sub = totalAmount - Double.parseDouble(orders.getOrderTotal());
		if (sub >= 0) {
			mCoupon_tv.setText("¥" + DoubleUtil.formatStr(String.valueOf(sub)));
		} else {
			mCoupon_tv.setText("-¥" + DoubleUtil.formatStr(String.valueOf(Math.abs(sub))));
		}

		mHeader.setTitle("订单详情");

		String status = orders.getStatus();
		// Status "0" or "4" hides the payment row. For other statuses, payment codes "7", "8" and
		// "11" map to their labels, and anything else, empty included, shows "其他".
		if ("0".equalsIgnoreCase(status) || "4".equalsIgnoreCase(status)) {
			paymentMethodRl.setVisibility(View.GONE);
		} else {
			paymentMethodRl.setVisibility(View.VISIBLE);
			String payment = orders.getPayment();
			if (!TextUtils.isEmpty(payment)) {
				if ("7".equals(payment)) {
					mPayment_method_tv.setText("支付宝");
				} else if ("8".equals(payment)) {
					mPayment_method_tv.setText("微信");
				} else if ("11".equals(payment)) {
					mPayment_method_tv.setText("翼支付");
				} else {
					mPayment_method_tv.setText("其他");
				}
			} else {
				mPayment_method_tv.setText("其他");
			}
		}
		if ("0".equals(status)) {
			mCancel_order_tv.setVisibility(View.VISIBLE);
			// The timer starts only once, even if this method runs again. effectHour is multiplied
			// by 1000 as milliseconds, so "900" counts down 900000 ms in 1-second ticks. An empty
			// or non-positive value hides pay and the timer, and a non-numeric value throws.
			if (myCount == null) {
				String effectHour = orders.getEffectHour();
				if (!TextUtils.isEmpty(effectHour) && Integer.parseInt(effectHour) > 0) {
					//设置订单的支付剩余时间
					myCount = new MyCount(Integer.parseInt(effectHour) * 1000, 1000);
					myCount.start();
					mPay_order_tv.setVisibility(View.VISIBLE);
					mOrder_time_tv.setVisibility(View.VISIBLE);
				} else {
					mPay_order_tv.setVisibility(View.GONE);
					mOrder_time_tv.setVisibility(View.GONE);
				}
			}

		} else {
			mPay_order_tv.setVisibility(View.GONE);
			mCancel_order_tv.setVisibility(View.GONE);
			mOrder_time_tv.setVisibility(View.GONE);
		}

		//订单开始时间
		String beginTime = orders.getDetailJSON().get(0).getOpenDate();
		String sportName = orders.getDetailJSON().get(0).getSportName();
		if ("1".equals(status)) {
			// For status "1", once the begin date has passed by TimeUtils' reckoning, both sport
			// and refund buttons are hidden.
			if (TimeUtils.getTimePoor2(beginTime, mServerTime) > 0) {
				mApply_unsubscribe_order_tv.setVisibility(View.GONE);
				mLaunsh_sport_btn.setVisibility(View.GONE);
			} else {
				//订单结束前才可以发起运动
				if (TimeUtils.getTimePoor(mServerTime, mEndTime) > 0) {
					if ("Y".equalsIgnoreCase(orders.getIsUseCard())) {
						mLaunsh_sport_btn.setVisibility(View.GONE);
					} else {
						if (TextUtils.isEmpty(orders.getAboutPracticeId())) {
							if (!TextUtils.isEmpty(sportName) && "羽毛球网球乒乓球篮球足球桌球台球".contains(sportName)) {
								try {
									if (!"N".equalsIgnoreCase(orders.getIsTicket())) {
										mLaunsh_sport_btn.setVisibility(View.GONE);
									}
								} catch (Exception e) {
								}
							} else {
								mLaunsh_sport_btn.setVisibility(View.GONE);
							}
						} else {
							mLaunsh_sport_btn.setVisibility(View.GONE);
						}

					}
				} else {
					mLaunsh_sport_btn.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(orders.getAboutPracticeId())) {
					// 该订单是和运动一起购买的
					mApply_unsubscribe_order_tv.setVisibility(View.GONE);
				} else {
					//距开始时间24小时以上才可以申请退订
					if (TimeUtils.getTimePoor(mServerTime, mStartTime) >= 24) {
						// 场馆是否支持退订
						if ("Y".equalsIgnoreCase(orders.getIsStadiumRef())) {
							if (!"1".equals(orders.getIsRefund())) {
								if (Float.parseFloat(orders.getOrderTotal()) >= 0) {
									// 可以正常退款
									mApply_unsubscribe_order_tv.setVisibility(View.VISIBLE);
								} else {
									mApply_unsubscribe_order_tv.setVisibility(View.GONE);
								}
							} else {
								mApply_unsubscribe_order_tv.setVisibility(View.GONE);
							}
						} else {
							mApply_unsubscribe_order_tv.setVisibility(View.GONE);
						}
					} else {
						mApply_unsubscribe_order_tv.setVisibility(View.GONE);
					}
				}
			}
		} else {
			mLaunsh_sport_btn.setVisibility(View.GONE);
			mApply_unsubscribe_order_tv.setVisibility(View.GONE);
		}
		// Refund progress is shown only for statuses "3" and "2".
		if ("3".equals(status) || "2".equals(status)) {
			mRefund_order_tv.setVisibility(View.VISIBLE);
		} else {
			mRefund_order_tv.setVisibility(View.GONE);
		}
		if ("6".equals(status)) {
			// isComment 1 hides the button and 0 shows it. Any other value leaves it as the layout
			// set it.
			if (orders.getIsComment() == 1) {
				mEvaluate_stadium_tv.setEnabled(false);
				mEvaluate_stadium_tv.setText("已评价");
				mEvaluate_stadium_tv.setVisibility(View.GONE);
			} else if (orders.getIsComment() == 0) {
				mEvaluate_stadium_tv.setEnabled(true);
				mEvaluate_stadium_tv.setText("评价场馆");
				mEvaluate_stadium_tv.setVisibility(View.VISIBLE);
			}
		} else {
			mEvaluate_stadium_tv.setVisibility(View.GONE);
		}
		// Every status except "0" can be booked again.
		if ("0".equals(status)) {
			mAgain_order_tv.setVisibility(View.GONE);
		} else {
			mAgain_order_tv.setVisibility(View.VISIBLE);
		}
		// The sign-in row is shown for statuses "1", "6" and "5". Unsigned orders get a gray "签到"
		// once the window has closed, or "拍照签到" if a photo is required. Otherwise they keep the
		// layout's label. The row is hidden when the timing values are missing.
		if ("1".equals(status) || "6".equals(status) || "5".equals(status)) {
			mAuthcode_rl.setVisibility(View.VISIBLE);
			if ("Y".equals(orders.getIfsign())) {
				mAuthcode_iv.setBackgroundResource(R.drawable.lable_tag6);
				mAuthcode_iv.setText("已签到");
			} else {
				if (!TextUtils.isEmpty(mServerTime) && !TextUtils.isEmpty(mEndTime) && !TextUtils.isEmpty(afterMin)) {
					// 筛选过期的订单
					if (TimeUtils.getMinutePoor(mEndTime, mServerTime) > Float.parseFloat(afterMin)) {
						mAuthcode_iv.setBackgroundResource(R.drawable.lable_gray);
						mAuthcode_iv.setText("签到");
					} else if ("Y".equalsIgnoreCase(orders.getIsPhoto())) {
						mAuthcode_iv.setBackgroundResource(R.drawable.lable_tag6);
						mAuthcode_iv.setText("拍照签到");
					}
				} else {
					mAuthcode_rl.setVisibility(View.GONE);
				}
			}
		}
		// Shows the participant count only when the order has one.
		if (!TextUtils.isEmpty(orders.getSportsNum())) {
			numberTv.setText(orders.getSportsNum() + "人参与");
		}
	}

	/**
	 * @Description: 遍历商品金额的总和
	 */
	private double totalAmount(List<OrderDetailJSON> orderDetailJSONs) {
		// An empty list returns 0.0. priceTotal must parse as a double, and DoubleUtil does the
		// multiply and add.
		Double totalAmount = 0.0;
		if (orderDetailJSONs.size() > 0) {
			Double amount;
			for (OrderDetailJSON product : orderDetailJSONs) {
				amount = DoubleUtil.mul(Double.parseDouble(product.getPriceTotal()), product.getSelNum());
				totalAmount = DoubleUtil.add(amount, totalAmount);
			}
		}
		return totalAmount;
	}

	/**
	 * @Description:取消未支付订单
	 */
	public void deleteOrder(final Orders orders) {
		// Uses the saved "deleteOrderById" URL if there is one. Otherwise it derives the URL by
		// swapping the path segment inside the saved "queryStadiumAll" URL.
		String url = PreferencesUtils.getString(this, "deleteOrderById");
		if (TextUtils.isEmpty(url)) {
			url = PreferencesUtils.getString(this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidorder/deleteOrderById");
		}
		CellComAjaxParams params = new CellComAjaxParams();
		// The user id comes from the "resourceId" preference, not from the intent's userId.
		params.put("userId", PreferencesUtils.getString(AllographOrderDetailActivity.this, "resourceId"));
		params.put("orderId", orders.getResourceId());
		HttpHelper.getInstances(this).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

			@Override
			public void onSuccess(CellComAjaxResult result) {
				try {
					// Only a result of "0" counts as success. An empty result shows a failure
					// toast, and any other value is ignored.
					if (TextUtils.isEmpty(result.getResult())) {
						ToastUtils.show(AllographOrderDetailActivity.this, "取消订单失败！");
					} else {
						if ("0".equals(result.getResult())) {
							//通知“我的订单”的界面,进行更新数据
							ToastUtils.centerShow(AllographOrderDetailActivity.this, "取消订单成功！");
							//发送广播更新数据
							Intent intent = new Intent();
							// Success sends two broadcasts, one tagged for the main screen and one
							// telling the order list to reload, and then hides the unpaid
							// controls.
							intent.putExtra("data", "is_updata_PersonFragment");
							intent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
							AllographOrderDetailActivity.this.sendBroadcast(intent);

							Intent intent1 = new Intent();
							intent1.putExtra("data", "updata");
							intent1.setAction(WdddActivity2.class.getName());
							AllographOrderDetailActivity.this.sendBroadcast(intent1);
							//设置界面状态
							mCancel_order_tv.setVisibility(View.GONE);
							mPay_order_tv.setVisibility(View.GONE);
							mOrder_time_tv.setVisibility(View.GONE);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}




	public void showTipDislog(String title, String tipstr, String buttontext, final int type) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// The dialog is shown before its window content is replaced. Replacing it earlier would be
		// overwritten when show builds the default layout.
		dialog.show();
		dialog.setCancelable(false);
		dialog.getWindow().setContentView(R.layout.sys_xxtz_qx_layout);
		TextView mTv_content = (TextView) dialog.getWindow().findViewById(R.id.tv_content);
		TextView mTitletv = (TextView) dialog.getWindow().findViewById(R.id.titletv);
		Button mBtnDl = (Button) dialog.getWindow().findViewById(R.id.btn_dl);
		ImageView closedialog = (ImageView) dialog.getWindow().findViewById(R.id.dialog_close_iv);
		closedialog.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		if (!TextUtils.isEmpty(tipstr)) {
			// Text containing "<" is rendered as HTML, and other text is set as plain text.
			if (tipstr.contains("<")) {
				mTv_content.setText(Html.fromHtml(tipstr));
			} else {
				mTv_content.setText(tipstr);
			}
		}
		if (TextUtils.isEmpty(title)) {
			mTitletv.setVisibility(View.GONE);
		} else {
			mTitletv.setVisibility(View.VISIBLE);
			mTitletv.setText(title);
		}
		mBtnDl.setText(buttontext);
		mBtnDl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Only type 2 grays the sign-in button. The calls in this class pass 0 or 1, which
				// only close the dialog.
				if (type == 2) {
					mAuthcode_iv.setBackgroundResource(R.drawable.authcode_gray);
				}

			}
		});
		WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		// Width is the display width minus 200 pixels, so a 1080-pixel display gives an 880-pixel
		// dialog.
		p.width = d.getWidth() - 200;
		dialog.getWindow().setAttributes(p);
	}

	/**
	 * 链接系统控制GPS设置
	 */
	public void openGPS() {
		Intent GPSIntent = new Intent();
		GPSIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			// Falls back to the general settings screen when no activity handles the location
			// settings action.
			GPSIntent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			startActivity(GPSIntent);
		} catch (Exception e) {
			GPSIntent.setAction(Settings.ACTION_SETTINGS);
			startActivity(GPSIntent);
		}
	}

	/**
	 * 开启系统设置应用详情界面
	 * @param context
	 */
	private void getAppDetailSettingIntent(Context context) {
		Intent localIntent = new Intent();
		localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Opens this app's own details page so the user can grant the location permission.
		localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
		localIntent.setData(Uri.fromParts("package", getPackageName(), null));
		startActivity(localIntent);
	}


	/**
	 * 提交签到信息
	 */
	private void tiJiaoQianDao(String longitude, String latitude) {
		CellComAjaxParams params = new CellComAjaxParams();
		// The URL comes from the saved "usersign" value or, failing that, from the same path swap
		// on "queryStadiumAll".
		String url = PreferencesUtils.getString(this, "usersign");
		if (TextUtils.isEmpty(url)) {
			url = PreferencesUtils.getString(this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidorder/usersign");
		}
		String resourceId = PreferencesUtils.getString(this, "resourceId");
		String address = PreferencesUtils.getString(this, "position");
		String code = "";
		if (orders != null && !TextUtils.isEmpty(orders.getCode())) {
			code = orders.getCode();
		}
		// The photo path is added whenever one has been received, so a stored path is sent again
		// with later submissions.
		if (!TextUtils.isEmpty(takePhoto)) {
			params.put("path", takePhoto);
		}
		params.put("userid", resourceId);
		params.put("phone", PreferencesUtils.getString(this, "mobilePhone"));
		params.put("code", code);
		params.put("address", address);
		params.put("lon", longitude);
		params.put("lat", latitude);
		// Coordinates are the arguments given, not preferences. The device's Android id goes in
		// "mac".
		params.put("mac", Tracking.getAndroidId(this));

		// Only a failed sign-in is reported, by a toast.
		HttpHelper.getInstances(this).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(CellComAjaxResult result) {
				if (!TextUtils.isEmpty(result.getResult())) {

				} else {
					ToastUtils.show(AllographOrderDetailActivity.this, "签到提交失败，请重试");
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				ToastUtils.show(AllographOrderDetailActivity.this, "签到提交失败，请重试");
			}
		});
	}


	/**
	 * 提交线上签到
	 */
	private void tiJiaoQianDao2() {
		CellComAjaxParams params = new CellComAjaxParams();
		// Posts the same fields as tiJiaoQianDao, but with coordinates always read from
		// preferences and no photo. The response is ignored.
		String url = PreferencesUtils.getString(this, "userSignLog");
		if (TextUtils.isEmpty(url)) {
			url = PreferencesUtils.getString(this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "comprivider/userSignLog");
		}
		String resourceId = PreferencesUtils.getString(this, "resourceId");
		String longitude = PreferencesUtils.getString(this, "lon");
		String latitude = PreferencesUtils.getString(this, "lat");
		String address = PreferencesUtils.getString(this, "position");
		String code = "";
		if (orders != null && !TextUtils.isEmpty(orders.getCode())) {
			code = orders.getCode();
		}
		params.put("userid", resourceId);
		params.put("phone", PreferencesUtils.getString(this, "mobilePhone"));
		params.put("code", code);
		params.put("address", address);
		params.put("lon", longitude);
		params.put("lat", latitude);
		params.put("mac", Tracking.getAndroidId(this));


		HttpHelper.getInstances(this).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

			@Override
			public void onSuccess(CellComAjaxResult result) {

			}
		});
	}

	/**
	 * @Description:发送新版本数据的广播通知
	 */
	public void sendNewDataBroadcast(String result) {
		Intent intent = new Intent();
		intent.putExtra("data", result);
		// Broadcasts to the app-level receiver. onStart sends "start" and onDestroy sends "stop".
		intent.setAction("com.torbedex.sport.MyApplication");
		sendBroadcast(intent);
	}

	public class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A non-empty "data" is taken as the captured photo path. It is stored, the sign-in is
			// submitted, the order list is told to reload, and the sign-code screen opens.
			String result = intent.getStringExtra("data");
			if (!TextUtils.isEmpty(result)) {
				takePhoto = result;
				tiJiaoQianDao(longitude, latitude);
				Intent intent1 = new Intent();
				intent1.putExtra("data", "updata");
				intent1.setAction(WdddActivity2.class.getName());
				AllographOrderDetailActivity.this.sendBroadcast(intent1);
				Bundle bundle = new Bundle();
				bundle.putSerializable("orders", orders);
				// The received intent is reused. setClass makes it explicit, and it keeps its
				// original action and "data" extra along with the order.
				intent.setClass(AllographOrderDetailActivity.this, SignCodeActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				// A broadcast on this action with no "data" closes the screen.
				AllographOrderDetailActivity.this.finish();
			}

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is always set once initData has run, so unregistering here pairs with that
		// registration.
		if (receiveBroadCast != null) {
			this.unregisterReceiver(receiveBroadCast);
		}
		// 关闭获取位置计数器
		sendNewDataBroadcast("stop");
		// 关闭支付计时器
		if (myCount != null) {
			myCount.cancel();
			myCount = null;
		}
	}



	// 定义我的计数器类
	public class MyCount extends CountDownTimer {

		/**
		 * initOrderInfo creates this with a 1000 ms interval, so onTick updates the label once a
		 * second.
		 */
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When time runs out, the pay controls are hidden and the same two refresh broadcasts
			// as a successful cancel are sent.
			mPay_order_tv.setVisibility(View.GONE);
			mOrder_time_tv.setVisibility(View.GONE);
			//通知“我的订单”的界面,进行更新数据
			Intent intent = new Intent();
			intent.putExtra("data", "is_updata_PersonFragment");
			intent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
			AllographOrderDetailActivity.this.sendBroadcast(intent);

			Intent intent1 = new Intent();
			intent1.putExtra("data", "updata");
			intent1.setAction(WdddActivity2.class.getName());
			AllographOrderDetailActivity.this.sendBroadcast(intent1);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mOrder_time_tv.setText(TimeUtils.formatTime(millisUntilFinished));
		}
	}

	/**
	 * @Description:按场地整理订单时间段，得出订单的开始和结束时间
	 */
	private void showOrderList(Orders orders) {
		// Walks the items in order, joining time sections of consecutive items on the same field
		// with "," and starting a new group with ";". Fields [F1, F1, F2] with sections
		// 08:00-09:00, 09:00-10:00 and 10:00-11:00 give "08:00-09:00,09:00-10:00;10:00-11:00".
		List<OrderDetailJSON> orderDetailJSONs = new ArrayList<OrderDetailJSON>();
		List<OrderDetailJSON> detailJSONs = new ArrayList<OrderDetailJSON>();
		String timeSectionHand = "";
		String timeSectionAll = "";
		String fieldNameHand = "";
		for (int a = 0; a < orders.getDetailJSON().size(); a++) {
			OrderDetailJSON detailJSON = orders.getDetailJSON().get(a);
			OrderDetailJSON detailJSON2 = new OrderDetailJSON();
			timeSectionAll = timeSectionAll + detailJSON.getTimeSection() + ",";
			if (a == 0) {
				fieldNameHand = detailJSON.getFieldName();
				timeSectionHand = timeSectionHand + detailJSON.getTimeSection();
				// Both times begin as the first item's open date. getOrderMinAndMaxTime appends
				// the clock times later.
				mStartTime = mEndTime = detailJSON.getOpenDate();
			} else {
				if (!detailJSON.getFieldName().equals(fieldNameHand)) {
					timeSectionHand = timeSectionHand + ";" + detailJSON.getTimeSection();
					fieldNameHand = detailJSON.getFieldName();
				} else {
					timeSectionHand = timeSectionHand + "," + detailJSON.getTimeSection();
				}
			}
			detailJSON2.setCgName(detailJSON.getCgName());
			detailJSON2.setSportName(detailJSON.getSportName());
			detailJSON2.setOpenDate(detailJSON.getOpenDate());
			detailJSON2.setTimeSection(detailJSON.getTimeSection());
			detailJSON2.setFieldName(detailJSON.getFieldName());
			orderDetailJSONs.add(detailJSON2);
		}
		String[] fieldTsArrays = timeSectionHand.split(";");
		List<String> tempList = new ArrayList<String>();
		List<String> fields = new ArrayList<String>();
		for (int b = 0; b < orderDetailJSONs.size(); b++) {
			fields.add(orderDetailJSONs.get(b).getFieldName());
		}
		// Keeps distinct field names in first-seen order. Fields F1, F2, F1 give three groups but
		// two names, so the unpaired branch below is taken.
		for (Iterator<String> iterator = fields.iterator(); iterator.hasNext(); ) {
			String str = iterator.next();
			if (tempList.contains(str)) {
				iterator.remove();
				continue;
			}
			tempList.add(str);
		}
		// Groups and field names are paired only when their counts match. Otherwise the groups are
		// added without field names.
		if (tempList.size() == fieldTsArrays.length) {
			for (int c = 0; c < tempList.size(); c++) {
				OrderDetailJSON detailJSON = new OrderDetailJSON();
				detailJSON.setTimeSection(fieldTsArrays[c]);
				detailJSON.setFieldName(tempList.get(c));
				detailJSONs.add(detailJSON);
			}
		} else {
			for (String fieldTs : fieldTsArrays) {
				OrderDetailJSON detailJSON = new OrderDetailJSON();
				detailJSON.setTimeSection(fieldTs);
				detailJSONs.add(detailJSON);
			}
		}
		// The returned span string is dropped. This call is made only for its effect on mStartTime
		// and mEndTime.
		getOrderMinAndMaxTime(detailJSONs);
	}

	/**
	 * Takes the earliest start and latest end across the merged group spans. A negative
	 * getHourPoor replaces the start, and a positive one replaces the end.
	 */
	private String getOrderMinAndMaxTime(List<OrderDetailJSON> orderDetailJSONs) {
		double sf;
		List<OrderDetailJSON> orderTimeList = getOrderTimeSection(orderDetailJSONs);
		// Needs at least one section. An empty list, from no entries above,
		// makes get(0) throw out of initOrderInfo. Each section must also contain "-", or index 1
		// is out of range.
		String[] timeSectionArrays = orderTimeList.get(0).getTimeSection().split("-");
		String startTime = timeSectionArrays[0];
		String endTime = timeSectionArrays[1];
		for (int e = 0; e < orderTimeList.size(); e++) {
			String[] timeString = orderTimeList.get(e).getTimeSection().split("-");
			//获取开始时间最早时间段
			sf = TimeUtils.getHourPoor(startTime, timeString[0]);
			if (sf < 0) {
				startTime = timeString[0];
			}
			//获取结束时间市最晚时间段
			sf = TimeUtils.getHourPoor(endTime, timeString[1]);
			if (sf > 0) {
				endTime = timeString[1];
			}
		}
		// Appends to the dates showOrderList stored, so that method must run first.
		mStartTime += " " + startTime.trim();
		mEndTime += " " + endTime.trim();

		return startTime + "-" + endTime;
	}

	/**
	 * Reduces each group's comma-separated slots to one span. "08:00-09:00,09:00-10:00" becomes
	 * "08:00-10:00". Groups with empty text are skipped, and the field name is stored in the
	 * cgName slot.
	 */
	private List<OrderDetailJSON> getOrderTimeSection(List<OrderDetailJSON> detailJSONs) {
		List<OrderDetailJSON> orderDetailJSONs = new ArrayList<OrderDetailJSON>();
		for (int j = 0; j < detailJSONs.size(); j++) {
			OrderDetailJSON bean = detailJSONs.get(j);
			String timeSection = bean.getTimeSection();
			if (!TextUtils.isEmpty(timeSection)) {
				OrderDetailJSON detailJSON = new OrderDetailJSON();
				String[] timeSectionArrays = timeSection.split(",");
				String[] timeString = timeSectionArrays[0].split("-");
				String startTime = timeString[0];
				String endTime = timeString[1];
				double sf;
				for (int e = 0; e < timeSectionArrays.length; e++) {
					timeString = timeSectionArrays[e].split("-");
					sf = TimeUtils.getHourPoor(startTime, timeString[0]);
					if (sf < 0) {
						startTime = timeString[0];
					}
					sf = TimeUtils.getHourPoor(endTime, timeString[1]);
					if (sf > 0) {
						endTime = timeString[1];
					}
				}
				detailJSON.setTimeSection(startTime + "-" + endTime);
				detailJSON.setCgName(bean.getFieldName());
				orderDetailJSONs.add(detailJSON);
			}
		}
		return orderDetailJSONs;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the screen becomes visible, not only on the first creation.
		sendNewDataBroadcast("start"); //开启获取位置计数器
	}

	/**
	 * @Description: 根据传递过来的Code，或者User_id查询当前的订单详情
	 */
	private void queryAllographOrderDetail(String userId, String changeId) {
		// The URL comes from the saved "queryChangeOrder" value or, failing that, from the path
		// swap on "queryStadiumAll".
		String url = PreferencesUtils.getString(this, "queryChangeOrder");
		if (TextUtils.isEmpty(url)) {
			url = PreferencesUtils.getString(this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidnorder/queryChangeOrder");
		}
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("userId", userId);
		params.put("changeId", changeId);
		HttpHelper.getInstances(this).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
			@Override
			public void onSuccess(CellComAjaxResult result) {
				try {
					// Expects a JSON array whose first object holds "returnCode" and "info". On
					// "success", "info" is parsed as an array of orders, and the first one fills
					// the screen. Any other outcome leaves orders null and the buttons inert.
					JSONArray jsonArray = new JSONArray(result.getResult());
					JSONObject jsonObject = jsonArray.getJSONObject(0);
					String returnCode = jsonObject.getString("returnCode");
					if ("success".equalsIgnoreCase(returnCode)) {
						result.setResult(jsonObject.getString("info"));
						Orders[] orderArray = result.read(Orders[].class, CellComAjaxResult.ParseType.GSON);
						if (orderArray != null && orderArray.length > 0) {
							orders = orderArray[0];
							initOrderInfo();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
