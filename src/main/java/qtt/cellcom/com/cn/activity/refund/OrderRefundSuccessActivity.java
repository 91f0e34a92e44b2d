/*
 * Shows the state of one order refund request as a three-step progress view: user request, stadium
 * decision, platform payout. The OrderRefund comes either as a serialized intent extra or, when
 * that is absent, from a POST of the "refundId" extra to a refund-log endpoint. In both cases
 * chageStates maps its numeric status onto the step views before the scroll view is shown.
 * mOrderCode is taken from whichever record was displayed, and the cancel button posts it to a
 * cancel endpoint. On a "100" reply that path broadcasts a list update and finishes, while cgId
 * only decides where the back button leads.
 */
package qtt.cellcom.com.cn.activity.refund;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.grzx.wddd.WdddActivity2;
import qtt.cellcom.com.cn.activity.stadium.StadiumDetailActivity2;
import qtt.cellcom.com.cn.bean.OrderRefund;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.BounceScrollView;
import qtt.cellcom.com.cn.widget.Header;

public class OrderRefundSuccessActivity extends FragmentActivityBase implements
		View.OnClickListener {
	private Header mHeader;
	/**
	 * Made visible only after a refund record has been applied to the views, either directly in
	 * initData or in the query callback when at least one record came back.
	 */
	private BounceScrollView mBounceScrollView;
	/** 返回 */
	private Button mBack_btn;
	/** 提交申请 */
	private Button mRefund_submit_application_btn;
	 /**退款成功了 */
	private TextView mOrder_refund_success_info;
	 /**小圆圈 */
	private ImageView mOrder_refund_success_iv;
	 /**三个阶段*/
	private LinearLayout mOrder_refund_progress_ll;
	/**用户发起退款*/
	private LinearLayout mUser_submit_ll;
	/**用户发起退款日期*/
	private TextView mUser_submit_date_tv;
	/**场馆发起退款圆圈图片*/
	private ImageView mStaduim_submit_iv;
	/**场馆发起退款LinearLayout*/
	private LinearLayout mStaduim_submit_ll;
	/**场馆发起退款LinearLayout平台处理之前*/
	private LinearLayout mStaduim_submit_before_ll;
	/**场馆发起退款标题*/
	private TextView mStaduim_submit_title_tv;
	/**场馆发起退款日期*/
	private TextView mStaduim_submit_date_tv;
	/**平台发起退款*/
	private LinearLayout mQqt_submit_ll;
	/**平台发起退款圆圈图片*/
	private ImageView mQqt_submit_title_iv;
	/**平台发起退款标题*/
	private TextView mQqt_submit_title_tv;
	/**场馆拒绝理由 */
	private LinearLayout mStadium_refund_reason_ll;
	/**场馆拒绝理由 */
	private TextView mStadium_refund_reason_tv;
	//订单编号
	private String mOrderCode;
	/**
	 * Stadium id read from the "cgId" intent extra; when non-empty, the back button opens the
	 * stadium detail screen with it before finishing.
	 */
	private String cgId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.order_refund_success_activity);
		 
		 // initView must run first because initData, chageStates and the network callbacks all
		 // write to the views it looks up.
		 initView();
		 initData();
		 initListener();
	}
	
	
	private void initView() {
		mHeader = (Header) findViewById(R.id.header);
		mUser_submit_ll = (LinearLayout) findViewById(R.id.user_submit_ll);
		mUser_submit_date_tv = (TextView) findViewById(R.id.user_submit_date_tv);
		mStaduim_submit_iv = (ImageView) findViewById(R.id.staduim_submit_iv);
		mStaduim_submit_ll = (LinearLayout) findViewById(R.id.staduim_submit_ll);
		mStaduim_submit_before_ll = (LinearLayout) findViewById(R.id.staduim_submit_before_ll);
		mStaduim_submit_title_tv = (TextView) findViewById(R.id.staduim_submit_title_tv);
		mStaduim_submit_date_tv = (TextView) findViewById(R.id.staduim_submit_date_tv);
		mQqt_submit_ll = (LinearLayout) findViewById(R.id.qqt_submit_ll);
		mQqt_submit_title_iv = (ImageView) findViewById(R.id.qqt_submit_title_iv);
		mQqt_submit_title_tv = (TextView) findViewById(R.id.qqt_submit_title_tv);
		mBack_btn = (Button) findViewById(R.id.back_btn);
		mRefund_submit_application_btn = (Button) findViewById(R.id.refund_submit_application_btn);
		mOrder_refund_success_info = (TextView) findViewById(R.id.order_refund_success_info);
		mOrder_refund_success_iv = (ImageView) findViewById(R.id.order_refund_success_iv);
		mOrder_refund_progress_ll = (LinearLayout) findViewById(R.id.order_refund_progress_ll);
		mStadium_refund_reason_ll = (LinearLayout) findViewById(R.id.stadium_refund_reason_ll);
		mStadium_refund_reason_tv = (TextView) findViewById(R.id.stadium_refund_reason_tv);
		mBounceScrollView = (BounceScrollView) findViewById(R.id.bouncescrollview);
	}

	private void initData() {

		mHeader.setTitle("退订记录");
		mHeader.setLeftImageVewRes(R.drawable.head_left_return,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						OrderRefundSuccessActivity.this.finish();
					}
				});

		// Two entry paths: a caller that already holds the record passes it here, otherwise only a
		// "refundId" string is expected and the record is fetched.
		OrderRefund mOrderRefund = (OrderRefund) getIntent().getSerializableExtra("OrderRefund");
		cgId = getIntent().getStringExtra("cgId");
		
		if (mOrderRefund !=null) {
			mOrderCode = mOrderRefund.getOrderCode();
			
			// Views are filled before the scroll view is revealed so the user never sees the
			// unstyled layout.
			chageStates(mOrderRefund);
			
			mBounceScrollView.setVisibility(View.VISIBLE);
			
		}else {
			String	refundId = getIntent().getStringExtra("refundId");
			
			//查询退款记录
			queryRefundLogs(refundId);
			
		}
		
	}

	private void initListener() {
		mBack_btn.setOnClickListener(this);
		mRefund_submit_application_btn.setOnClickListener(this);

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn://返回
			
			// With no stadium id (null or empty) the button only finishes, returning to whatever
			// screen is below.
			if (!TextUtils.isEmpty(cgId)) {
				Intent intentStadium = new Intent();
				intentStadium.setClass(this, StadiumDetailActivity2.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("resourceid", cgId);
				intentStadium.putExtras(bundle);
				startActivity(intentStadium);
			}
			this.finish();
			
			
			break;
			
		case R.id.refund_submit_application_btn://取消退款申请
			
			// mOrderCode is null until a record has been shown, and whatever it holds at this
			// moment is what gets posted.
			canCelApplication(mOrderCode);
			
			break;
		}
	}

	/**订单退订的状态
	 * 0-用户发起退款取消 1-用户发起退款等待处理，2-场馆同意退款,平台处理中，
	 * 3-场馆拒绝退款,4-退款成功，5-已申请退款，退款失败，6-成功绑定手机号，7-发起退款，退款金额已转账到场馆账户 */
	private void chageStates(OrderRefund mOrderRefund) {

		// The status is a numeric string; Integer.parseInt below throws NumberFormatException for
		// anything else, which the query callback's try block catches but the initData path does
		// not.
		String status = mOrderRefund.getStatus();
		String updateDate = mOrderRefund.getUpdateDate();
		String createDate = mOrderRefund.getCreateDate();
		
		// An empty or null status leaves the layout exactly as inflated, with no dates set.
		if (!TextUtils.isEmpty(status)) {
			
			mUser_submit_date_tv.setText(createDate);
			
			// Only statuses 1, 6 and values outside 0–7 keep the cancel button; every other case
			// hides it. Example: status "4" colours all three steps blue, shows the wallet icon
			// and hides the cancel button.
			switch (Integer.parseInt(status)) {
			case 0:
				
				mOrder_refund_success_info.setText("你已经取消退订申请\n请及时进场消费");
				mOrder_refund_success_iv.setImageResource(R.drawable.order_refund_cancel_iv);
				mOrder_refund_progress_ll.setVisibility(View.GONE);
	
				mRefund_submit_application_btn.setVisibility(View.GONE);
				
				break;
			case 1:
				
				mUser_submit_date_tv.setText(createDate);
				
				break;

			case 2:
			case 7:
				
				mOrder_refund_success_info.setText("场馆已同意退款！\n群体通人员正在审核请耐心等待");
				mUser_submit_date_tv.setText(createDate);
				
				mStaduim_submit_title_tv.setTextColor(getResources().getColor(R.color.blue));
				mStaduim_submit_iv.setImageResource(R.drawable.order_refund_success_curstep_iv);
				mOrder_refund_success_iv.setImageResource(R.drawable.order_refund_stadium_success);
				
				//三角
				mStaduim_submit_ll.setBackgroundColor(getResources().getColor(R.color.blue));
				// The record's update date is used as the date of the stadium step, since that is
				// the last change before the platform step.
				mStaduim_submit_date_tv.setText(updateDate);
				mStaduim_submit_date_tv.setVisibility(View.VISIBLE);
				
				mQqt_submit_ll.setBackgroundColor(getResources().getColor(R.color.blue));
				
				mRefund_submit_application_btn.setVisibility(View.GONE);
				
				break;
			case 3:
				
				mOrder_refund_success_iv.setImageResource(R.drawable.order_refund_stadium_refuse);
				mOrder_refund_success_info.setText("场馆拒绝了您的退款申请");
				
				mStadium_refund_reason_ll.setVisibility(View.VISIBLE);
				mOrder_refund_progress_ll.setVisibility(View.GONE);
				// The stadium's refusal reason comes from getNoainfo and is shown in place of the
				// hidden progress steps.
				mStadium_refund_reason_tv.setText(mOrderRefund.getNoainfo());
				
				mRefund_submit_application_btn.setVisibility(View.GONE);
				
				break;
			case 4:
				
				mOrder_refund_success_iv.setImageResource(R.drawable.order_refund_success_wallet);
				mOrder_refund_success_info.setText("恭喜您，已成功退款！\n款项将于7个工作日内返回原账户");
				
				mUser_submit_date_tv.setText(createDate);
				
				mStaduim_submit_title_tv.setTextColor(getResources().getColor(R.color.blue));
				mStaduim_submit_iv.setImageResource(R.drawable.order_refund_success_curstep_iv);
				//三角
				mStaduim_submit_ll.setBackgroundColor(getResources().getColor(R.color.blue));
				mStaduim_submit_date_tv.setText(updateDate);
				mStaduim_submit_date_tv.setVisibility(View.VISIBLE);
				
				mQqt_submit_ll.setBackgroundColor(getResources().getColor(R.color.blue));
				mQqt_submit_title_iv.setImageResource(R.drawable.order_refund_success_curstep_iv);
				mQqt_submit_title_tv.setTextColor(getResources().getColor(R.color.blue));
				
				mRefund_submit_application_btn.setVisibility(View.GONE);
				break;

			case 5:
				
				mOrder_refund_success_info.setText("退订失败，请查看付款账号是否正常或联系客服");
				mUser_submit_date_tv.setText(createDate);
				
				mStaduim_submit_title_tv.setTextColor(getResources().getColor(R.color.blue));
				mStaduim_submit_iv.setImageResource(R.drawable.order_refund_success_curstep_iv);
				//三角
				mStaduim_submit_ll.setBackgroundColor(getResources().getColor(R.color.blue));
				mStaduim_submit_date_tv.setText(updateDate);
				mStaduim_submit_date_tv.setVisibility(View.VISIBLE);
				
				mOrder_refund_success_iv.setImageResource(R.drawable.order_refund_stadium_refuse);
				
				mQqt_submit_ll.setBackgroundColor(getResources().getColor(R.color.blue));
				// Status 5 reaches the platform step but marks it as failed, with an orange title
				// and its text replaced by a failure label.
				mQqt_submit_title_iv.setImageResource(R.drawable.order_refund_curstep_iv);
				mQqt_submit_title_tv.setTextColor(getResources().getColor(R.color.orange));
				mQqt_submit_title_tv.setText("退款失败");
				
				mRefund_submit_application_btn.setVisibility(View.GONE);
				break;
				
			case 6:
				
				mUser_submit_date_tv.setText(createDate);
				
				break;
			}
		
		}
		
	};

	/**
	 * 查询退款记录
	 */
	private void queryRefundLogs(String refundId) {
		
		// URL lookup: a stored "queryRefundLogs" preference wins; otherwise the stored
		// "queryStadiumAll" URL is rewritten, so "…/androidstadium/queryStadiumAll" becomes
		// "…/androidrefundlogs/queryRefundLogs" on the same host.
		String	queryRefundLogs = PreferencesUtils.getString(OrderRefundSuccessActivity.this,"queryRefundLogs");
		if (TextUtils.isEmpty(queryRefundLogs)) {
			String	queryStadiumAll = PreferencesUtils.getString(OrderRefundSuccessActivity.this,"queryStadiumAll");
			queryStadiumAll = queryStadiumAll.replace("androidstadium/queryStadiumAll","androidrefundlogs/queryRefundLogs");
			queryRefundLogs = queryStadiumAll;
		}
		
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("refundId", refundId);
		
		HttpHelper.getInstances(OrderRefundSuccessActivity.this).send(queryRefundLogs, params,
				CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

					@Override
					public void onStart() {

						super.onStart();
						// The dialog opened here is closed on every completion path: failure, the
						// delayed success runnable, or the exception handler.
						ShowProgressDialog(R.string.hsc_progress);
					}

					@Override
					public void onFailure(Throwable error, String strMsg) {

						super.onFailure(error, strMsg);
						DismissProgressDialog();
					}
					
					@Override
					public void onSuccess(CellComAjaxResult t) {
						try {
							if (TextUtils.isEmpty(t.getResult())) {
								ToastUtils.show(OrderRefundSuccessActivity.this, "抱歉，查询失败！");
							}else{
								// The body is parsed with Gson as an array of records and only the
								// first is displayed; an empty array leaves the scroll view hidden
								// and mOrderCode unchanged.
								OrderRefund[] mOrderRefundArray = t.read(OrderRefund[].class, CellComAjaxResult.ParseType.GSON);
								if (mOrderRefundArray.length > 0) {
									chageStates(mOrderRefundArray[0]);
									
									// Setting the order code here gives the cancel button a value
									// when the screen was opened with only a refund id.
									mOrderCode = mOrderRefundArray[0].getOrderCode();
									
									mBounceScrollView.setVisibility(View.VISIBLE);
								}
								
							}
							// On success, including an empty result, the dialog is closed 500 ms
							// later rather than immediately.
							new Handler().postDelayed(new Runnable() {

								public void run() {

									DismissProgressDialog();
								}
							}, 500);
						} catch (Exception e) {

							e.printStackTrace();
							// Parsing or status errors close the dialog at once and leave the
							// screen hidden.
							DismissProgressDialog();
						}
					}

				});
	}
	
	/**
	 * 取消退款申请
	 */
	private void canCelApplication(String orderCode) {
		
		// Same lookup scheme as the query: a stored "cancelRefundLogs" preference, or the
		// "queryStadiumAll" URL with its path rewritten to the cancel endpoint.
		String	cancelRefundLogs = PreferencesUtils.getString(OrderRefundSuccessActivity.this,"cancelRefundLogs");
		if (TextUtils.isEmpty(cancelRefundLogs)) {
			String	queryStadiumAll = PreferencesUtils.getString(OrderRefundSuccessActivity.this,"queryStadiumAll");
			queryStadiumAll = queryStadiumAll.replace("androidstadium/queryStadiumAll","androidrefundlogs/cancelRefundLogs");
			cancelRefundLogs = queryStadiumAll;
			
		}
		
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("orderCode", orderCode);
		
		HttpHelper.getInstances(OrderRefundSuccessActivity.this).send(cancelRefundLogs, params,
				CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

					@Override
					public void onStart() {

						super.onStart();
						ShowProgressDialog(R.string.hsc_progress);
					}

					@Override
					public void onFailure(Throwable error, String strMsg) {

						super.onFailure(error, strMsg);
						DismissProgressDialog();
					}
					
					@Override
					public void onSuccess(CellComAjaxResult t) {
						try {
							// The dialog is closed before parsing, so later failures only show a
							// toast or a stack trace.
							DismissProgressDialog();
							if (TextUtils.isEmpty(t.getResult())) {
								ToastUtils.show(OrderRefundSuccessActivity.this, "抱歉，取消退款申请失败！");
							}else{
								// The reply is a JSON array whose element 0 is a result code and
								// element 1 a message. "100" means success, "-100" shows the
								// server's message, and any other code shows the generic failure
								// toast.
								JSONArray mArray = new JSONArray(t.getResult());
								String resultCode = mArray.getString(0);
								if ("100".equals(resultCode)) {
									ToastUtils.show(OrderRefundSuccessActivity.this, mArray.getString(1));
									// After 1000 ms a broadcast whose action is WdddActivity2's
									// class name, with "data" set to "updata", is sent so a
									// listening order list can refresh, and then this screen
									// closes.
									new Handler().postDelayed(new Runnable() {

										public void run() {
											//发送广播更新列表
											Intent mIntent = new Intent();
											mIntent.putExtra("data", "updata");
											mIntent.setAction(WdddActivity2.class.getName());
											OrderRefundSuccessActivity.this.sendBroadcast(mIntent);
											
											OrderRefundSuccessActivity.this.finish();
										}
									}, 1000);
									
								}else if ("-100".equals(resultCode)) {
									ToastUtils.show(OrderRefundSuccessActivity.this, mArray.getString(1));
								}else {
									ToastUtils.show(OrderRefundSuccessActivity.this, "抱歉，取消退款申请失败！");
								}
								
							}
						} catch (Exception e) {

							// A body that is not a JSON array with these elements ends here with
							// only a stack trace and no toast.
							e.printStackTrace();
						}
					}

				});
	}
	
}
