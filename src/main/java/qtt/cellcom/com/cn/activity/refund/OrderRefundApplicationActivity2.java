/*
 * Runs the refund application screen for a venue order. When started with extras whose className
 * is "OrderDetailActivity2", it fills in the venue name, order code, order total and a default
 * refund of 0.8 times the total. Tapping a reason chip appends that chip's label to the remark
 * field. Submitting re-derives the amount from the displayed total and posts it to a refund URL
 * held in preferences. On a success code it opens the success screen, broadcasts a refresh to two
 * order-list actions and finishes. A global layout listener, added in initData and removed in
 * onDestroy, lifts the form while the soft keyboard is up.
 */
package qtt.cellcom.com.cn.activity.refund;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import qtt.cellcom.com.cn.activity.WebViewActivity;
import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.grzx.wddd.WdddActivity2;
import qtt.cellcom.com.cn.bean.OrderRefund;
import qtt.cellcom.com.cn.bean.Orders;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.DoubleUtil;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;

/**
 * 场地退款申请Activity
 */
public class OrderRefundApplicationActivity2 extends FragmentActivityBase implements View.OnClickListener {
	private Header mHeader;
	/**
	 * 场地退款申请须知TextView
	 */
	private TextView mOrder_refund_application_instructions_tv;
	/**
	 * 场馆名称
	 */
	private TextView mStadium_name_tv;
	/**
	 * 订单编号
	 */
	private TextView mOrder_number_tv;
	/**
	 * 下单合计
	 */
	private TextView mOrder_money_tv;
	/**
	 * 退款金额
	 */
	private TextView mOrder_refund_money_tv;
	/**
	 * 退款原因和备注
	 */
	private RelativeLayout mOrder_refund_why_rl;
	/**
	 * 退款原因
	 */
	private TextView mOrder_refund_why_tv;
	/**
	 * 备注信息
	 */
	private EditText mOrder_refund_reason_et;
	/**
	 * 临时有事TextView
	 */
	private TextView mTemporary_have_something_tv;
	/**
	 * 天气原因TextView
	 */
	private TextView mWeather_reason_tv;
	/**
	 * 场馆闭馆TextView
	 */
	private TextView mVenues_closed_tv;
	/**
	 * 其他信息TextView
	 */
	private TextView mInformation_is_not_tv;
	/**
	 * 提交申请BUtton
	 */
	private Button mSubmit_application;
	/**
	 * 违约退款说明TextView
	 */
	private TextView mExchange_txt_hint;
	/**
	 * 备注信息 选项布局LinearLayout
	 */
	private LinearLayout mOrder_refund_reason_ll;
	/**
	 * 伸缩布局
	 */
	private RelativeLayout mParent_layout;
	/**
	 * 手机屏幕高度
	 */
	private int mScreenHeight;
	/**
	 * 是否显示软件盘
	 */
	private boolean mIsSoftKeyboardShowing;
	/**
	 * 弹出dialog 选择退款原因
	 */
	private Dialog mDialog;
	/**
	 * 软件盘弹起监听listener
	 */
	private ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener;
	/**
	 * 用于提交请求是参数类型
	 */
	private String mType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_refund_application_activity);
		// initView must run first because initData and initListener both use the view fields it
		// assigns.
		initView();
		initData();
		initListener();
	}

	/**
	 * 初始化控件
	 */
	private void initView(){
		mHeader = (Header) findViewById(R.id.header);
		mOrder_refund_application_instructions_tv = (TextView) findViewById(R.id.order_refund_application_instructions_tv);
		mStadium_name_tv = (TextView) findViewById(R.id.stadium_name_tv);
		mOrder_number_tv = (TextView) findViewById(R.id.order_number_tv);
		mOrder_money_tv = (TextView)findViewById(R.id.order_money_tv);
		mOrder_refund_money_tv = (TextView)findViewById(R.id.order_refund_money_tv);
		mOrder_refund_why_rl = (RelativeLayout)findViewById(R.id.order_refund_why_rl);
		mOrder_refund_why_tv = (TextView)findViewById(R.id.order_refund_why_tv);
		mOrder_refund_reason_et = (EditText)findViewById(R.id.order_refund_reason_et);
		mTemporary_have_something_tv = (TextView)findViewById(R.id.temporary_have_something_tv);
		mWeather_reason_tv = (TextView)findViewById(R.id.weather_reason_tv);
		mVenues_closed_tv = (TextView)findViewById(R.id.venues_closed_tv);
		mInformation_is_not_tv = (TextView)findViewById(R.id.information_is_not_tv);
		mSubmit_application = (Button)findViewById(R.id.submit_application);
		mExchange_txt_hint = (TextView) findViewById(R.id.exchange_txt_hint);
		mOrder_refund_reason_ll = (LinearLayout)findViewById(R.id.order_refund_reason_ll);
		mParent_layout = (RelativeLayout)findViewById(R.id.main_parent_layout);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		// 手机屏幕高度
		mScreenHeight = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getHeight();

		// Holds the last keyboard state the listener acted on, so the layout moves only when that
		// state changes, not on every layout pass.
		mIsSoftKeyboardShowing = false;

		mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// 获取当前界面可视部分
				Rect r = new Rect();
				// The visible frame leaves out the area covered by the soft keyboard, so the
				// difference from the screen height approximates the keyboard height.
				getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
				// 此处就是用来获取键盘的高度的，在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
				int heightDifference = mScreenHeight
						- (r.bottom - r.top);

				// 软件盘弹起时布局上移的高度
				int shiftUpHeight = mScreenHeight / 3 + 100;

				// 判断软件盘是否显示
				boolean isKeyboardShowing = heightDifference > mScreenHeight / 3;
				// Worked example with a screen height of 1920: the threshold is 640 and the shift
				// is 740. A visible height of 1000 gives a difference of 920, so the form moves to
				// y = -740, and it returns to 0 once the difference drops to 640 or less.
				if (mIsSoftKeyboardShowing && !isKeyboardShowing) {
					mIsSoftKeyboardShowing = isKeyboardShowing;
					mParent_layout.setY(0);
				} else if (!mIsSoftKeyboardShowing && isKeyboardShowing) {
					mIsSoftKeyboardShowing = isKeyboardShowing;
					mParent_layout.setY(-shiftUpHeight);
				}
			}
		};
		// Registered on the decor view so every layout pass of the window is seen; onDestroy
		// removes this same listener instance.
		getWindow().getDecorView().getViewTreeObserver()
				.addOnGlobalLayoutListener(mLayoutChangeListener);
		
		Bundle b = getIntent().getExtras();
		String className = b.getString("className");
		String stadiumName = b.getString("stadiumName");
		// For any other className the order fields keep their layout defaults, and the submit
		// handler later parses whatever the total view contains.
		if ("OrderDetailActivity2".equals(className)) {
			Orders orders = (Orders) b.getSerializable("orders");
			if (null != orders) {
				mStadium_name_tv.setText(stadiumName);
				mOrder_number_tv.setText(orders.getCode());
				// The total is shown with a "元" suffix, and later amount calculations strip that
				// suffix from this view's text before parsing.
				mOrder_money_tv.setText(orders.getOrderTotal()+"元");

				// The total must be numeric text, or parseDouble throws. The parsed total and 0.8
				// go to DoubleUtil.mul, so a total of "100" is meant to show 80% of it, matching
				// the existing note about a 20% fee.
				String orderRefundMoney = String.valueOf(DoubleUtil.mul(Double.valueOf(java.lang.Double.parseDouble(orders.getOrderTotal())), Double.valueOf(0.8)));// 默认退款为20%的违约费用

				mOrder_refund_money_tv.setText(orderRefundMoney + "元");
			}
		}
		
		mHeader.setTitle("场地退订");
		mHeader.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		String exchangeTxtHint = getResources().getString(R.string.exchange_txt_hint) ;
		String orderRefundApplicationInstructions = getResources().getString(R.string.order_refund_application_instructions);
		
		// The string resources carry HTML markup, which Html.fromHtml renders as styled text
		// instead of showing the tags.
		mExchange_txt_hint.setText(Html.fromHtml(exchangeTxtHint));
		mOrder_refund_application_instructions_tv.setText(Html.fromHtml(orderRefundApplicationInstructions));
	}

	/**
	 * 设置监听事件
	 */
	private void initListener() {
		mOrder_refund_why_rl.setOnClickListener(this);
		mSubmit_application.setOnClickListener(this);
		mTemporary_have_something_tv.setOnClickListener(this);
		mWeather_reason_tv.setOnClickListener(this);
		mVenues_closed_tv.setOnClickListener(this);
		mInformation_is_not_tv.setOnClickListener(this);
		mExchange_txt_hint.setOnClickListener(this);
		mOrder_refund_reason_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Checks the length after every edit but only shows a toast. The text is not
				// trimmed, so a remark longer than 50 characters can still be submitted.
				if (mOrder_refund_reason_et.getText().toString().length() > 50) {
					ToastUtils.show(OrderRefundApplicationActivity2.this,"非常抱歉，评论只能在50字之内");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	
	/**
	 * Click事件监听
	 */
	@Override
	public void onClick(View v) {
		// Read before the switch so a chip click appends its label to the current remark. For
		// example, "早" plus "天气原因" becomes "早天气原因", and tapping the same chip twice appends it
		// twice.
		String orderRefundReasonStr = mOrder_refund_reason_et.getText().toString() ;
		switch (v.getId()) {
			//临时有事
			case R.id.temporary_have_something_tv:
						mOrder_refund_reason_et.setText(orderRefundReasonStr+mTemporary_have_something_tv.getText());
						setTextViewSelected(mTemporary_have_something_tv);
				break;
			//天气原因
			case R.id.weather_reason_tv:
						mOrder_refund_reason_et.setText(orderRefundReasonStr+mWeather_reason_tv.getText());
						setTextViewSelected(mWeather_reason_tv);
				break;
			//场馆闭馆
			case R.id.venues_closed_tv:
						mOrder_refund_reason_et.setText(orderRefundReasonStr+mVenues_closed_tv.getText());
						setTextViewSelected(mVenues_closed_tv);
				break;
			//其他信息
			case R.id.information_is_not_tv:
						mOrder_refund_reason_et.setText(orderRefundReasonStr+mInformation_is_not_tv.getText());
						setTextViewSelected(mInformation_is_not_tv);
				break;
			//违约退款说明
			case R.id.exchange_txt_hint:
						Intent intent = new Intent(OrderRefundApplicationActivity2.this,WebViewActivity.class) ;
						intent.putExtra("URL", "back_change_rule");
						startActivity(intent) ;
				break; 
			//申请退款
			case R.id.submit_application:
						// Setting mType to "1" here means the empty-type check below passes and
						// the 0.8 calculation runs, whatever the dialog chose earlier.
						mType = "1"; // 默认为20%违约费用

						// The stored resourceId is what submitApplication sends as the userId
						// parameter.
						String resourceId = PreferencesUtils.getString(OrderRefundApplicationActivity2.this, "resourceId");
						String mobile = PreferencesUtils.getString(OrderRefundApplicationActivity2.this, "mobilePhone");
						String orderCode = mOrder_number_tv.getText().toString();
						String orderRefundReason = mOrder_refund_reason_et.getText().toString();

						if(TextUtils.isEmpty(mType)){
							ToastUtils.show(OrderRefundApplicationActivity2.this,"请选择退款原因");
							return ;
						}
						
						if(TextUtils.isEmpty(orderRefundReason)){
							ToastUtils.show(OrderRefundApplicationActivity2.this,"请填写备注信息");
							return ;
						}

						// The amount comes from the order total view, not the refund view. The "元"
						// suffix must be removed or parseDouble throws, and that exception is not
						// caught here.
						String orderRefundMoney = mOrder_money_tv.getText().toString().replace("元", "");// 从界面获取当前的金额值
						if(mType.equals("1"))// 根据类型进行计算
							orderRefundMoney = String.valueOf(DoubleUtil.mul(Double.valueOf(java.lang.Double.parseDouble(orderRefundMoney)), Double.valueOf(0.8)));// 默认退款为20%的违约费用

					submitApplication(resourceId, mobile, orderCode, orderRefundReason, orderRefundMoney);

				break; 
			default:
				break;
		}
		// Every click moves the caret to the end of the remark, because setText puts the cursor
		// back at the start.
		mOrder_refund_reason_et.setSelection(mOrder_refund_reason_et.getText().toString().length());
	}
	/**
	 * 设置TextView 选中状态
	 * @param view
	 */
	private void setTextViewSelected(TextView view){
		// Keeps exactly one chip selected: all four are cleared before the clicked one is set.
		mTemporary_have_something_tv.setSelected(false);
		mWeather_reason_tv.setSelected(false);
		mVenues_closed_tv.setSelected(false);
		mInformation_is_not_tv.setSelected(false);
		view.setSelected(true);
	}
	/**
	 * 弹出选择退款是因为个人原因还是其他原因
	 */
	public void showPersonReasonAlertDialogTip(final Context mContext) {

		// The dialog is shown first and its window content is then replaced by the custom layout,
		// so the findViewById calls below search that layout.
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.show();
		// Back and outside taps do not close it; it closes only through the delayed dismiss after
		// an option is picked.
		mDialog.setCancelable(false);
		mDialog.getWindow().setContentView(R.layout.order_refund_application_alertdialog_layout);

		final TextView personTv = (TextView) mDialog.getWindow().findViewById(
				R.id.person_reason_tv);
		final TextView otherTv = (TextView) mDialog.getWindow().findViewById(
				R.id.orther_reason_tv);

		final ImageView personIv = (ImageView) mDialog.getWindow().findViewById(
				R.id.person_reason_iv);
		final ImageView otherIv = (ImageView) mDialog.getWindow().findViewById(
				R.id.orther_reason_iv);

		//个人原因
		personIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				personIv.setImageDrawable(mContext.getResources().getDrawable(
						R.drawable.order_refund_application_alertdialog_check));
				otherIv.setImageDrawable(mContext.getResources().getDrawable(
						R.drawable.order_refund_application_alertdialog_no_check));
				personTv.setTextColor(mContext.getResources().getColor(
						R.color.blue));
				otherTv.setTextColor(mContext.getResources().getColor(
						R.color.black));
				mOrder_refund_why_tv.setText(personTv.getText().toString());
				// The personal-reason option sets type "1" and, after 500 ms, shows 0.8 times the
				// parsed total as the refund. The delay keeps the new check icon visible briefly
				// before the dialog closes.
				mType = "1"; // 默认为20%违约费用
				new Handler().postDelayed(new Runnable() {
		            public void run() {
						String orderRefundMoney = String.valueOf(DoubleUtil.mul(Double.valueOf(java.lang.Double.parseDouble(mOrder_money_tv.getText().toString().replace("元", ""))), Double.valueOf(0.8)));// 默认退款为20%的违约费用
						mOrder_refund_money_tv.setText(orderRefundMoney + "元");
						mDialog.dismiss();
		            }
		        }, 500);
			}
		});

		// 其他
		otherIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				personIv.setImageDrawable(mContext.getResources().getDrawable(
						R.drawable.order_refund_application_alertdialog_no_check));
				otherIv.setImageDrawable(mContext.getResources().getDrawable(
						R.drawable.order_refund_application_alertdialog_check));
				personTv.setTextColor(mContext.getResources().getColor(
						R.color.black));
				otherTv.setTextColor(mContext.getResources().getColor(
						R.color.blue));
				mOrder_refund_why_tv.setText(otherTv.getText().toString());
				mType = "2";
				new Handler().postDelayed(new Runnable() {
		            public void run() {
						// The other-reason option copies the total text unchanged, suffix
						// included, so the refund view shows the full order amount.
						String orderRefundMoney = mOrder_money_tv.getText().toString();// 全额退款
						mOrder_refund_money_tv.setText(orderRefundMoney);
						mDialog.dismiss();
		            }
		        }, 500);

			}
		});

		// The dialog width is the display width minus 200 pixels; on a 1080-pixel-wide screen it
		// is 880.
		WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
		lp.width = ((WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth() - 200;
		mDialog.getWindow().setAttributes(lp);
		
	}

	@Override
	protected void onDestroy() {
		// Removing the listener stops keyboard handling from touching mParent_layout after the
		// activity is destroyed.
		getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutChangeListener);
		super.onDestroy();
	}
	
	/**
	 * 提交退款申请请求
	 */
	private void submitApplication(String userId,String mobile,String orderCode,String info,String money){
		// A stored submitRefundLogs URL is preferred. Otherwise it is built from the
		// queryStadiumAll URL by swapping the path, so ".../androidstadium/queryStadiumAll"
		// becomes ".../androidrefundlogs/submitRefundLogs". If the stored URL lacks that
		// substring, it is used unchanged.
		String url = PreferencesUtils.getString(this, "submitRefundLogs");
		if(TextUtils.isEmpty(url)){
			url = PreferencesUtils.getString(this,"queryStadiumAll").replace("androidstadium/queryStadiumAll",
					"androidrefundlogs/submitRefundLogs");
		}

		CellComAjaxParams params = new CellComAjaxParams();
		params.put("userId", userId);
		params.put("orderCode", orderCode);
		// The type comes from the mType field, not from a parameter, so it is whatever the last
		// click set.
		params.put("type", mType);
		params.put("info", info);
		params.put("money", money);
		params.put("mobilephone", mobile);
		HttpHelper.getInstances(this).send(url, params, CellComAjaxHttp.HttpWayMode.POST,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

					@Override
					public void onStart() {
						super.onStart();
						// The progress dialog opened here is closed in both onSuccess and
						// onFailure.
						ShowProgressDialog(R.string.hsc_progress);
					}

					@Override
					public void onSuccess(CellComAjaxResult t) {
						try {
							DismissProgressDialog();
							// The response is a JSON array. Element 0 is a status code: "1" means
							// element 1 is an array of refund records, "-100" means element 1 is a
							// message to show, and anything else is a generic failure.
							if (TextUtils.isEmpty(t.getResult())) {
								ToastUtils.show(OrderRefundApplicationActivity2.this,
										"抱歉，申请退款失败！");
								return ;
							}
							JSONArray arrays = new JSONArray(t.getResult());
							String code = arrays.getString(0);
							if ("1".equals(code)) {
								// The result is replaced by the inner array so Gson can read it as
								// OrderRefund[]. Only the first record goes to the success screen,
								// and an empty array throws, which lands in the catch with the
								// failure toast.
								t.setResult(arrays.getJSONArray(1).toString());
								OrderRefund[] orderRefund = t.read(
										OrderRefund[].class, CellComAjaxResult.ParseType.GSON);
								Intent intent = new Intent(OrderRefundApplicationActivity2.this,
										OrderRefundSuccessActivity.class);
								intent.putExtra("OrderRefund", orderRefund[0]);
								startActivity(intent);
								// Two broadcasts with data "updata" use the order list screens'
								// action names, so receivers registered for those actions can
								// reload their lists.
								Intent mIntent = new Intent();
								mIntent.putExtra("data", "updata");
								mIntent.setAction(WdddActivity2.class.getName());
								sendBroadcast(mIntent);

								Intent mIntentZf = new Intent();
								mIntentZf.putExtra("data", "updata");
								mIntentZf.setAction("qtt.cellcom.com.cn.activity.grzx.wddd.WdddZfActivity");
								sendBroadcast(mIntentZf);
								// Finishing after starting the success screen removes the
								// filled-in form from the back stack.
								finish();
							}else if("-100".equals(code)){
								ToastUtils.show(OrderRefundApplicationActivity2.this,arrays.getString(1));
							} else {
								ToastUtils.show(OrderRefundApplicationActivity2.this,
										"抱歉，申请退款失败！");
							}
						} catch (Exception e) {
							// A parse error, a missing element or a Gson failure all end in the
							// same failure toast.
							e.printStackTrace();
							ToastUtils.show(OrderRefundApplicationActivity2.this,
									"抱歉，申请退款失败！");
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						// On a network failure this code only closes the progress dialog; any user
						// message depends on the superclass callback.
						DismissProgressDialog();
					}

				});

	}
}
