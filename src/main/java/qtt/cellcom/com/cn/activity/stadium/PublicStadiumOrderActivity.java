/*
 * Confirms and submits a venue booking for the seats passed in through the launching Intent,
 * showing their total, points and refund rule before sending anything. A tap on submit posts a
 * message to the handler, which runs isBindAccount. Its server status leads to bindAccount, to a
 * dialog, or to preSubmitOrder, which can show a confirmation dialog (when initDialogFlag has set
 * dialogFlag) and a server notice before tiJiaoStadiumAll saves the order. A save reply can ask
 * for a picture code or a slider check, and both loop back into submission carrying
 * checkCodesAuth, or imgId and x. A returned order number goes to queryOrder, which opens the
 * order detail screen or the pay screen, while isClick blocks repeated taps until a callback, an
 * error path or onStop clears it.
 */
package qtt.cellcom.com.cn.activity.stadium;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

import qtt.cellcom.com.cn.activity.WebViewActivity;
import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.activity.grzx.authentication.AuthenticatedActivity;
import qtt.cellcom.com.cn.activity.grzx.set.LoginUnwrapActivity;
import qtt.cellcom.com.cn.activity.grzx.wddd.OrderDetailActivity3;
import qtt.cellcom.com.cn.activity.grzx.wddd.OrderPayActivity;
import qtt.cellcom.com.cn.activity.grzx.wddd.WdddActivity2;
import qtt.cellcom.com.cn.activity.main.MainActivity;
import qtt.cellcom.com.cn.activity.more.SafetyCheckActivity;
import qtt.cellcom.com.cn.activity.searchrecord.SearchRecordActivity;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.activity.stadium.newflow.model.OrderShowInfoRes;
import qtt.cellcom.com.cn.activity.stadium.newflow.view.SlideImageView;
import qtt.cellcom.com.cn.activity.stadium.newflow.view.VerifySeekBar;
import qtt.cellcom.com.cn.adapter.StadiumOrderAdapter;
import qtt.cellcom.com.cn.bean.Orders;
import qtt.cellcom.com.cn.bean.requestModel.ResponseResult;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.DoubleUtil;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.MyListView;
import qtt.cellcom.com.cn.widget.VerificationCodeView;
import qtt.cellcom.com.cn.widget.camera.util.BitmapUtils;
import qtt.cellcom.com.cn.widget.model.Seat;

public class PublicStadiumOrderActivity extends FragmentActivityBase implements OnClickListener{

private Header mHeader;
private TextView mSubmit_tv;
private TextView mPrice_tv;
private TextView mCgtv;
private TextView mProject_tv;
private TextView mTotalpricetv;
/**
 * Registered in initData for broadcasts whose action is this class's name, and unregistered in
 * onDestroy.
 */
private ReceiveBroadCast receiveBroadCast;
private StadiumOrderAdapter adapter;
private MyListView mOrderListview;
/**
 * Starts as the "orderno" extra and is handed to the adapter; a successful save replaces it with
 * the "json" field of the reply.
 */
private String orderno="";
/**
 * Total shown on screen, first taken from the "total1" extra and recomputed by cancleStadium
 * through totalAmount.
 */
private double total1 = 0D;
private String isRefund;
private String openDate;
private TextView mIntegral_tv;
private TextView mDiscount_coupon_tv;
/**
 * Selected seats from the "selectSeat" extra. The same list backs the adapter, the totals, the
 * refund-time check and the save request, and cancleStadium removes entries from it in place.
 */
private ArrayList<Seat> arrayList;
private TextView mRefundmenttv;
private TextView mNoticetv;
/**
 * When it equals "1", a seat's non-empty costmoney is used instead of price0 in every total; it is
 * also sent to the save request.
 */
private String cgtype;
private PopupWindow mPopupwinow;
/**
 * Set by submitTvClick; while it is true, further taps on submit only show a toast, so one
 * submission chain runs at a time.
 */
private boolean isClick=false;
private Orders sportOrder;
private RelativeLayout mDiscount_coupon_rl;
PublicStadiumOrderActivity context;
private RelativeLayout referenceRl;
/**
 * Stays 0 unless the save reply carries "icbcPay"; queryOrder forwards it to OrderPayActivity.
 */
int icbcPayEnable=0;
/**
 * Message code that makes the handler start the binding check.
 */
private static final int GOTO_DIALOG=123;
@SuppressLint("HandlerLeak")
private Handler handler=new Handler(){ 
	  @Override
	public void handleMessage(android.os.Message msg) {
		super.handleMessage(msg);
		if(msg.what==GOTO_DIALOG){
		  isBindAccount();
		}
	}	  
};
/**
 * Picture code typed into the -14 dialog. It starts empty and is sent with every later save
 * request.
 */
String checkCodesAuth="";
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.stadium_no_orderno_activity2);
	context=this;
	// initView must run first, because initData and initListener both use the views it looks up.
	initView();
	initData();
	initListener();
}

private void initView(){
	mHeader=(Header) findViewById(R.id.header);
	mSubmit_tv=(TextView) findViewById(R.id.submit_tv);
    mPrice_tv=(TextView)findViewById(R.id.price_tv);
	mCgtv=(TextView) findViewById(R.id.cgtv);
	mProject_tv=(TextView) findViewById(R.id.project_tv);
	mTotalpricetv=(TextView) findViewById(R.id.totalpricetv);
	mIntegral_tv=(TextView) findViewById(R.id.integral_tv);
	mDiscount_coupon_tv=(TextView) findViewById(R.id.discount_coupon_tv);
	mDiscount_coupon_rl=(RelativeLayout) findViewById(R.id.discount_coupon_rl);
	mOrderListview=(MyListView) findViewById(R.id.listview);
	mRefundmenttv=(TextView) findViewById(R.id.refundment_tv);
	mNoticetv=(TextView) findViewById(R.id.notice_tv);
	referenceRl=(RelativeLayout) findViewById(R.id.reference_rl);
}
private void initData(){
     MyUtil.statusBarTheme(this,true,"#01b8fc");
	  mHeader.setTitle("确认订单");
	  mHeader.setLeftImageVewRes(R.drawable.main_left_back, new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	});
	  // The Intent carries the display strings, refund flag, order number, total, open date, venue
	  // type and seat list; later requests read further extras such as "cgCode" and "resourceid"
	  // straight from it.
	  Intent intent = getIntent();
	  String projectName = intent.getStringExtra("sport");
	  mProject_tv.setText(projectName);
	  String cgname=getIntent().getStringExtra("name");
	  mCgtv.setText(cgname);
	  isRefund=getIntent().getStringExtra("isRefund");
	  orderno=getIntent().getStringExtra("orderno");
	  total1=getIntent().getDoubleExtra("total1",0.0);
	  openDate=getIntent().getStringExtra("openDate");
	  cgtype=getIntent().getStringExtra("cgtype");
	  String  booking = getIntent().getStringExtra("booking");
	  // A "booking" value of "Y" (any case) shows the reference row.
	  if("Y".equalsIgnoreCase(booking)){
		  referenceRl.setVisibility(View.VISIBLE);
	  }
	  arrayList=(ArrayList<Seat>) getIntent().getSerializableExtra("selectSeat");
		// The coupon row is disabled here and keeps this fixed text; nothing in this class enables
		// it again.
		mDiscount_coupon_rl.setEnabled(false);
		mDiscount_coupon_rl.setClickable(false);
		mDiscount_coupon_tv.setText("该场馆无可用优惠券");
		// The adapter is created only for a non-empty seat list. cancleStadium and the
		// confirmation dialog in preSubmitOrder both reuse it.
		if(arrayList.size()>0){
		adapter=new StadiumOrderAdapter(this, arrayList);
		adapter.setOrdersno(orderno);
		mOrderListview.setAdapter(adapter);
		}
		// The amount is wrapped in a red font tag and rendered through Html.fromHtml.
		mTotalpricetv.setText(Html.fromHtml("合计金额："+"<font color=\"#ed0000\">¥ "+total1+"</font>"));
		mNoticetv.setText(Html.fromHtml("*支付即表明同意"+"<font color=\"#ed0000\">《示例平台订场须知》</font>"));
		if("Y".equalsIgnoreCase(isRefund)){
			mRefundmenttv.setText("*该场馆支持进场12小时前申请退款");
		}else{
			mRefundmenttv.setText("*该场馆不支持进场12小时前申请退款");
		}
		// Without a card, price and points both show total1, e.g. 80.0 gives "¥ 80.0" and
		// "+80.0积分", and a zero total relabels the button. With a card, the coupon row is hidden,
		// the price reads 0 and the points are fixed at 1.
		if (!SelStadiumTools.isHaveUseCard(arrayList)) {
			mIntegral_tv.setText("+" +(total1) + "积分");
			mPrice_tv.setText("¥ "+total1);
			if(total1==0){
				mSubmit_tv.setText("预订");
			}
		} else {
			mDiscount_coupon_rl.setVisibility(View.GONE);
			mIntegral_tv.setText("+1积分");
			mPrice_tv.setText("¥ "+0);
			mSubmit_tv.setText("预订");
		}	
		
		// The action is this class's own name, so only broadcasts sent with that exact action
		// reach ReceiveBroadCast.
		receiveBroadCast=new ReceiveBroadCast();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(PublicStadiumOrderActivity.class.getName());
		registerReceiver(receiveBroadCast, intentFilter);	
		// Starts an asynchronous config fetch; dialogFlag stays false until that reply arrives.
		initDialogFlag();
}
private void initListener(){
	mSubmit_tv.setOnClickListener(this);
	mNoticetv.setOnClickListener(this);
}
@Override
public void onClick(View v) {
	switch (v.getId()) {
	// Opens the booking notice page by passing the key "instructions_rule" as the URL extra to
	// WebViewActivity.
	case R.id.notice_tv:
        Intent intent = new Intent();
        intent.putExtra("URL", "instructions_rule");
        intent.setClass(this, WebViewActivity.class);
        startActivity(intent);
		break;
	case R.id.submit_tv:
		 submitTvClick();

		break;

	default:
		break;
	}
}
void submitTvClick(){

	HashMap<String, String> map=new HashMap<String, String>();
	// The analytics event is logged on every tap, including taps ignored by the isClick guard.
	map.put("Page","下单页");
	MobclickAgent.onEvent(PublicStadiumOrderActivity.this,"orderList_pay", map);
	if(!isClick){
	ShowProgressDialog(R.string.hsc_progress);	
	// Any queued GOTO_DIALOG message is removed before a new one is sent, so at most one is
	// pending.
	handler.removeMessages(GOTO_DIALOG);
	Message msg=Message.obtain();
	msg.what=GOTO_DIALOG;
	handler.sendMessage(msg);
	// Cleared again by the isBindAccount callbacks, by failures in the save and query calls, and
	// by onStop.
	isClick=true;
	}else{
	ToastUtils.show(PublicStadiumOrderActivity.this, "点击过于频繁，请耐心等待");	
	}
}
/**
 * 删除某一条场次并重新计算金额
 * @param position
 */
public void cancleStadium(int position){
		// Removes the seat from the shared list. The adapter and the totals below all read that
		// same list.
		arrayList.remove(position);				
		adapter.notifyDataSetChanged();
	    // Recomputed from the remaining seats, not adjusted by subtracting the removed seat's
	    // price.
	    total1=totalAmount();
		mTotalpricetv.setText(Html.fromHtml("合计金额："+"<font color=\"#ed0000\">¥"+total1+"</font>"));
		// Points follow the total when no card is used. A total below 1, such as 0.5, earns
		// "+1积分", and a total like 35.5 is cut at the decimal point to "+35积分". A used card always
		// gives "+1积分".
		if (total1 >= 0 && !SelStadiumTools.isHaveUseCard(arrayList)) {
			if (total1 < 1) {
				mIntegral_tv.setText("+1积分");
			} else {
				if(String.valueOf(total1).contains(".")){
					String str = "" + total1;
					mIntegral_tv.setText("+" + str.substring(0, str.indexOf(".")) + "积分");
				}else{
					mIntegral_tv.setText("+" + total1 + "积分");
				}
			}
		} else {
			mIntegral_tv.setText("+1积分");
		}	
		// The price shows the total only when it is positive and no card is used; otherwise it
		// shows 0.
		mPrice_tv.setText("¥ "+(total1 > 0 && !SelStadiumTools.isHaveUseCard(arrayList) ? total1 : 0));
		// A zero total or a used card makes the button read "预订"; any other case restores "提交订单".
		if(total1==0 || SelStadiumTools.isHaveUseCard(arrayList)){
			mSubmit_tv.setText("预订");
		}else{
		    mSubmit_tv.setText("提交订单");
		}
}
/**
 * 合计金额
 * @return
 */
private double totalAmount(){
	 // Sums unit price times selected count over all seats. With cgtype "1", a seat with costmoney
	 // "40" and count 1 plus a seat with only price0 "50" and count 2 give 40 + 100 = 140.
	 Double total = 0D;
	if(arrayList.size()>0){
		for(final Seat seat:arrayList){
			int selnum=seat.getSelNum();
			if(!TextUtils.isEmpty(cgtype)){
				if(cgtype.equals("1")){
					// costmoney takes precedence only when cgtype is "1" and costmoney is
					// non-empty; in all other cases price0 is used.
					if(seat.getCostmoney() == null || TextUtils.isEmpty(seat.getCostmoney())){
						total = DoubleUtil.add(DoubleUtil.mul(Double.parseDouble(seat.getPrice0()), selnum), total);
					}else{
						total = DoubleUtil.add(DoubleUtil.mul(Double.parseDouble(seat.getCostmoney()), selnum), total);
					}
				}else{
					total = DoubleUtil.add(DoubleUtil.mul(Double.parseDouble(seat.getPrice0()), selnum), total);
				}
			}else {
				total = DoubleUtil.add(DoubleUtil.mul(Double.parseDouble(seat.getPrice0()), selnum), total);
			}	
		}
	}	
	return total;
}

/**
 * 导航弹窗
 */
private void navigation(){
	// Each call inflates a fresh view and attaches three navigation handlers to it.
	View popupView = LayoutInflater.from(this).inflate(R.layout.popup_window, null);
	RelativeLayout homeLl=(RelativeLayout)popupView.findViewById(R.id.popup_home_ll);
	RelativeLayout searchLl=(RelativeLayout)popupView.findViewById(R.id.popup_search_ll);
	RelativeLayout personalLl=(RelativeLayout)popupView.findViewById(R.id.popup_personal_ll);
	// Home and personal both broadcast a tab request to the main activity's action, then open
	// MainActivity after one second.
	homeLl.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			 mPopupwinow.dismiss();
			 Intent intent=new Intent();
			 intent.putExtra("data", "is_open_home");
			 intent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
			 sendBroadcast(intent);
			 Handler handler=new Handler();
			 handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					 Intent intent=new Intent(PublicStadiumOrderActivity.this,MainActivity.class);
					 startActivity(intent);
				}
			}, 1000);
		}
	});
	// Search opens the record search screen and closes this one.
	searchLl.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			mPopupwinow.dismiss();
			Intent intent=new Intent();
			intent.setClass(PublicStadiumOrderActivity.this, SearchRecordActivity.class);
			startActivity(intent);
			finish();
		}
	});
	personalLl.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			 mPopupwinow.dismiss();
			 Intent intent=new Intent();
			 intent.putExtra("data", "is_open_personfragment");
			 intent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
			 sendBroadcast(intent);
			 Handler handler=new Handler();
			 handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					 Intent intent=new Intent(PublicStadiumOrderActivity.this,MainActivity.class);
					 startActivity(intent);
				}
			}, 1000);
		}
	});
	//创建PopupWindow
			if(null == mPopupwinow ){
				mPopupwinow = new PopupWindow(popupView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,true);   
				mPopupwinow.setBackgroundDrawable(new ColorDrawable(0));
			}
		// Shown as a focusable drop-down under the header, aligned to the right.
		mPopupwinow.showAsDropDown(mHeader,0,0,Gravity.RIGHT);
}
/**
 * 广播接收
 */
public class ReceiveBroadCast extends BroadcastReceiver{

	@Override
	public void onReceive(Context receiverContext, Intent intent) {
		if("close".equals(intent.getStringExtra("data"))){
			new Handler().postDelayed(new Runnable() {
				public void run() {
					finish();
				}
			}, 800);
		 }
	  }
 }
	/**
	 * Target of the permission request started from the dialog in isBindAccount; it only logs, so
	 * the order flow does not resume after permission is granted.
	 */
	void readPhoneStatePermission(){	
		 Log.d("", "授权成功");	 
}
	private void isBindAccount() {
	// When hasPermission returns false, the user gets a non-cancellable permission prompt and
	// the flow stops. No order is sent in that case.
	if (!MyUtil.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
		new MaterialAlertDialogBuilder(this).setTitle("请开启手机信息权限").setMessage("为了您更好的体验体育惠民服务，我们需要用到手机设备码信息").setPositiveButton("好的", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Asks for the phone-state permission through the dispatcher; the user then has to
				// tap submit again.
				PublicStadiumOrderActivityPermissionsDispatcher.readPhoneStatePermissionWithPermissionCheck(context);
			}
		}).setCancelable(false).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
		// Cleared here so the next tap on submit is accepted.
		isClick = false;
		DismissProgressDialog();
		return;
	} else {
		CellComAjaxParams params = new CellComAjaxParams();
		// The stored phone number is also passed to the unbind screen in the -102 branch.
		final String mobilephone = PreferencesUtils.getString(context, "mobilePhone2");
		params.put("mobilephone", mobilephone);
		HttpHelper.getInstances(context).send("https://sport-app.example/sportinterNew/androidaccount/isBindAccount.do", params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
			
			@Override
			public void onSuccess(CellComAjaxResult result) {	
				DismissProgressDialog();
				// Cleared before parsing, so any outcome below allows another tap.
				isClick = false;
				try {
					if (TextUtils.isEmpty(result.getResult())) {
						ToastUtils.show(context, "登录超时,请稍后再试");
					} else {
						// The reply is an array whose first element is a status code and whose
						// second is a message to show.
						JSONArray leaguearry = new JSONArray(result.getResult());
						String status = leaguearry.getString(0);
						String msg = leaguearry.getString(1);
						// Status -100 only shows the server message; no order is sent.
						if ("-100".equals(status)) {
							SelStadiumTools.showTipDislog(context, "", msg, "知道了", new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (SelStadiumTools.dialog != null) {
										SelStadiumTools.dialog.dismiss();
										SelStadiumTools.dialog=null;
									}
								}
							});
						} else if ("-102".equals(status)) {
							SelStadiumTools.showAlertDialogTip(context, "温馨提示", "当前账号与手机设备绑定不一致，是否需要解绑","取消", "解绑", new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (SelStadiumTools.dialog != null) {
										SelStadiumTools.dialog.dismiss();
										SelStadiumTools.dialog=null;
									}
								}
							}, new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (SelStadiumTools.dialog != null) {
										SelStadiumTools.dialog.dismiss();
										SelStadiumTools.dialog=null;
									}
									Intent  intent=new Intent();
									intent.putExtra("phone", mobilephone);
									intent.setClass(context, LoginUnwrapActivity.class);
									startActivity(intent);
								}
							});
						} else {
							// Status 100 asks for confirmation and then calls bindAccount; that
							// path does not go on to submit the order.
							if ("100".equals(status)) {
								SelStadiumTools.showAlertDialogTip(context, "温馨提示", getString(R.string.bind_tips), "取消", "继续", new OnClickListener() {
									@Override
									public void onClick(View v) {
										if (SelStadiumTools.dialog != null) {
											SelStadiumTools.dialog.dismiss();
											SelStadiumTools.dialog=null;
										}
									}
								}, new OnClickListener() {
									@Override
									public void onClick(View v) {
										if (SelStadiumTools.dialog != null) {
											SelStadiumTools.dialog.dismiss();
											SelStadiumTools.dialog=null;
										}
										bindAccount();
									}
								});
							} else {
								// Any other status continues to the order pre-check.
								preSubmitOrder();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				ShowProgressDialog(R.string.hsc_progress);
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				DismissProgressDialog();
				isClick = false;
			}
		});
	}



}

    /**
     * Set by initDialogFlag when the config enables the confirmation dialog for the current city;
     * preSubmitOrder turns it off only while it calls itself.
     */
    private boolean dialogFlag;
    private void preSubmitOrder() {
        ShowProgressDialog(R.string.hsc_progress);
        // Clearing imgId means the first slider request after this shows no retry toast.
        imgId = "";
        if (dialogFlag) {
            // Closes any dialog SelStadiumTools is still showing before this one opens.
            SelStadiumTools.dismiss();
            View view = LayoutInflater.from(context).inflate(R.layout.stadium_no_order_pre_submit_dialog, null);
            TextView refundRuleTv = view.findViewById(R.id.refund_rule);
            TextView courseRuleTv = view.findViewById(R.id.instructions_rule);
            TextView tv_lt_12 = view.findViewById(R.id.text_lt_12);
            TextView stadiumNameTv = view.findViewById(R.id.text_stadium_name);
            stadiumNameTv.setText(mCgtv.getText());
            MyListView mListView = view.findViewById(R.id.listview);
            // The adapter is shared with the main list, so prices are hidden here and shown again
            // by both dialog buttons.
            adapter.setHidePrice(true);
            mListView.setAdapter(adapter);

            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            // 按距开场的小时数提示退订规则
            for (Seat seat : arrayList) {
                String startTime = seat.getStartTime();
                // Start times not in the five-character form with a colon, such as "19:00", are
                // skipped.
                if (startTime.length() != 5 || !startTime.contains(":")) {
                    continue;
                }
                // Compares now with the seat's open date and start time, both in "yyyy-MM-dd
                // HH:mm" form.
                double timePoor = TimeUtils.getTimePoor(sdf.format(date), seat.getOpenDate() + " " + startTime);
                if (timePoor <= 12) {
                    tv_lt_12.setVisibility(View.VISIBLE);
                    break;
                } else if (timePoor < 48) {
                    tv_lt_12.setText("您选择的场次时段，在开场前12-48小时内。若下单成功，申请退订时，仅退回支付金额的80%，20%作为占场费结算给场馆。请谨慎下单!");
                    tv_lt_12.setVisibility(View.VISIBLE);
                    break;
                }
            }
            // Both rule links open WebViewActivity; this one passes the full refund rule page
            // address.
            refundRuleTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("URL", "https://sport-app.example/weixin/rule/commonProblemRule.html?link=unsubscribe");
                    intent.setClass(context, WebViewActivity.class);
                    startActivity(intent);
                }
            });

            courseRuleTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("URL", "instructions_rule");
                    intent.setClass(context, WebViewActivity.class);
                    startActivity(intent);
                }
            });

            refundRuleTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("URL", "https://sport-app.example/weixin/rule/commonProblemRule.html?link=unsubscribe");
                    intent.setClass(context, WebViewActivity.class);
                    startActivity(intent);
                }
            });

            // The dialog cannot be cancelled by tapping outside it, so the user has to press one
            // of the two buttons.
            new MaterialAlertDialogBuilder(context)
                    .setCancelable(false)
                    .setView(view).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            DismissProgressDialog();
                            adapter.setHidePrice(false);
                            adapter.notifyDataSetChanged();
                        }
                    }).setPositiveButton("提交订单", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            DismissProgressDialog();
                            adapter.setHidePrice(false);
                            adapter.notifyDataSetChanged();
                            // dialogFlag is switched off only for the nested call, so that call
                            // skips this dialog and reaches the server check; it is restored
                            // afterwards so the next submission shows the dialog again.
                            dialogFlag = false;
                            preSubmitOrder();
                            dialogFlag = true;
                        }
                    }).show();
            return;
        }

        // Asks the server whether a notice must be shown for this user and venue before saving.
        String resourceId = PreferencesUtils.getString(context, "resourceId");
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("userId", resourceId);
        params.put("cgCode", getIntent().getStringExtra("cgCode"));
        HttpHelper.getInstances(context).send("https://sport-app.example/sportinterNew/androidnorder/orderShowInfo.do", params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                DismissProgressDialog();
                OrderShowInfoRes orderShowInfoRes = result.readJson(OrderShowInfoRes.class);
                // With isShow "Y", isContinue "Y" lets the user confirm and then save; any other
                // isContinue only shows the notice and stops. Without isShow, the order is saved
                // directly.
                if ("Y".equals(orderShowInfoRes.getIsShow())) {
                    if ("Y".equals(orderShowInfoRes.getIsContinue())) {
                        SelStadiumTools.showAlertDialogTip(context, "提示", orderShowInfoRes.getShowInfo(), "取消", "确定", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SelStadiumTools.dismiss();
                            }
                        }, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SelStadiumTools.dismiss();
                                tiJiaoStadiumAll();
                            }
                        });
                    } else {
                        SelStadiumTools.showTipDislog(context, "提示", orderShowInfoRes.getShowInfo(), "确定", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SelStadiumTools.dismiss();
                            }
                        });
                    }
                } else {
                    tiJiaoStadiumAll();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                DismissProgressDialog();
            }
        });
    }

    /**
	 * 提交订单(全部场馆)
	 */
	 private void tiJiaoStadiumAll(){
		 // Builds the save request from stored user and location values, Intent extras and the
		 // current seats.
		 CellComAjaxParams params=new CellComAjaxParams();
		 String userID = PreferencesUtils.getString(PublicStadiumOrderActivity.this, "resourceId");
		 String subAdress = PreferencesUtils.getString(PublicStadiumOrderActivity.this, "position"); 
		 String lat = PreferencesUtils.getString(PublicStadiumOrderActivity.this, "lat"); 
		 String lon = PreferencesUtils.getString(PublicStadiumOrderActivity.this, "lon");
		 // The "resourceid" extra is sent both as cgId and as stadiumResourceId.
		 String cgId = getIntent().getStringExtra("resourceid");//场馆resouceId
		 params.put("userID", userID);
		 params.put("cgId", cgId);
		 params.put("cgCode", getIntent().getStringExtra("cgCode"));
		 params.put("stadiumResourceId",cgId);
		 params.put("terminal", "5");
		 params.put("openDate", openDate);
		 params.put("queryType", "android");
		 params.put("cgtpye", cgtype);
		 // Missing stored location values are sent as empty strings.
		 params.put("subAdress", subAdress==null?"":subAdress);
		 params.put("lat", lat==null?"":lat);
		 params.put("lon", lon==null?"":lon);
         // Sent on every save; it stays empty until a picture code has been entered.
         params.put("checkCodesAuth", checkCodesAuth);
         // x is set only by a finished slider drag. Clearing it after use means the captcha fields
         // go with just one request.
         if(x!=null){
             params.put("captchaId", imgId);
             params.put("captchaPoint", x+"");
             x=null;
         }

		 // Builds comma-joined seat ids plus one count per seat. Seats A with 2 and B with 1 give
		 // storeIds "A,B", numA=2 and numB=1; the total uses the same rule as totalAmount.
		 if(arrayList.size()>0){
		 Double total= 0D;
		 String stores="";
		 for(final Seat seat:arrayList){
			 stores=stores+seat.getResourceid()+",";
			 int selNum=seat.getSelNum();
			 String key="num"+seat.getResourceid();
			  if(cgtype!=null && !TextUtils.isEmpty(cgtype)){
					if(cgtype.equals("1")){
						if(seat.getCostmoney() == null || TextUtils.isEmpty(seat.getCostmoney())){
							total = DoubleUtil.add(DoubleUtil.mul(Double.parseDouble(seat.getPrice0()), selNum), total);
						}else{
							total = DoubleUtil.add(DoubleUtil.mul(Double.parseDouble(seat.getCostmoney()), selNum), total);
						}
					}else{
						total = DoubleUtil.add(DoubleUtil.mul(Double.parseDouble(seat.getPrice0()), selNum), total);
					}
				}else {
					total = DoubleUtil.add(DoubleUtil.mul(Double.parseDouble(seat.getPrice0()), selNum), total);
				}	
              params.put(key, String.valueOf(selNum));
		  }
		   // Drops the trailing comma added after the last id.
		   String str = stores.substring(0, stores.length()-1);  
		   params.put("storeIds", str); 
		   // A used card sends a total of "0"; otherwise the computed sum is sent.
		   if (!SelStadiumTools.isHaveUseCard(arrayList)) {
				params.put("ordertotal", String.valueOf(total));
			} else {
				params.put("ordertotal", "0");
			}
		   }
			params.put("loginType","0");
		   HttpHelper.getInstances(this).postJson("https://sport-app.example/sportinterNew/androidsign/saveOrder.do", params, new CellComHttpInterface.NetCallBack<CellComAjaxResult>(){

			@Override
			public void onStart() {
				super.onStart();
				 ShowProgressDialog(R.string.hsc_progress);
			}

			@Override
		public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				DismissProgressDialog();
				isClick=false;
		}

		@Override
		public void onSuccess(CellComAjaxResult result) {
			 DismissProgressDialog();
			 // An empty reply does nothing beyond dismissing the progress dialog.
			 if(TextUtils.isEmpty(result.getResult())){ 
			 }else{
				    try {
				    	org.json.JSONArray leaguearry = new org.json.JSONArray(result.getResult());
					    org.json.JSONObject temp = null;
						// Only the first object of the reply array is read as the result.
						ResponseResult r=new ResponseResult(leaguearry.getJSONObject(0).toString());
						// Negative flags mean the order was not saved. Each flag picks its own
						// message or next step, and isClick is cleared so the user can retry.
						if(r.getFlag() < 0) {
							isClick = false;
							if(-3 == r.getFlag()){ 
								ToastUtils.centerShow(PublicStadiumOrderActivity.this, "场地已预订,请重新选择!");
							}else if(-4 == r.getFlag()){
								ToastUtils.centerShow(PublicStadiumOrderActivity.this, "提交超时,请稍后再试!");
							}else if(-6 == r.getFlag()) {
								// Flag -6 offers to open the order list at tab index 1.
								SelStadiumTools.showTipDislog(PublicStadiumOrderActivity.this, "温馨提示", r.getDiscription(), "去支付", new OnClickListener() {
									@Override
									public void onClick(View v) {
										if (SelStadiumTools.dialog != null) {
											SelStadiumTools.dialog.dismiss();
											SelStadiumTools.dialog = null;
										}
										Intent intent = new Intent();
										intent.setClass(PublicStadiumOrderActivity.this, WdddActivity2.class);
										intent.putExtra("currIndex", 1);
										startActivity(intent);
									}
								});
							}else if(-7 == r.getFlag()) { 
								// Flag -7 offers to open the identity authentication screen.
								SelStadiumTools.showTipDislog(PublicStadiumOrderActivity.this, "温馨提示", r.getDiscription(), "去认证", new OnClickListener() {
									@Override
									public void onClick(View v) {
										if (SelStadiumTools.dialog != null) {
											SelStadiumTools.dialog.dismiss();
											SelStadiumTools.dialog = null;
										}
										OpenActivity(AuthenticatedActivity.class);
									}
								});
							} else if(-9 == r.getFlag()) { 
								SelStadiumTools.showTipDislog(PublicStadiumOrderActivity.this, "温馨提示", r.getDiscription(), "确定", new OnClickListener() {
									@Override
									public void onClick(View v) {
										if (SelStadiumTools.dialog != null) {
											SelStadiumTools.dialog.dismiss();
											SelStadiumTools.dialog = null;
										}
									}
								});
							} else if(-8 == r.getFlag()) { 
								SelStadiumTools.showTipDislog(PublicStadiumOrderActivity.this, "温馨提示", r.getDiscription(), "确定", new OnClickListener() {
									@Override
									public void onClick(View v) {
										if (SelStadiumTools.dialog != null) {
											SelStadiumTools.dialog.dismiss();
											SelStadiumTools.dialog = null;
										}
									}
								});
							} else if(-14 == r.getFlag()){
                                // Flag -14 asks for a picture code. The image is loaded with the
                                // reply's json value as its key, and the timestamp plus the
                                // no-cache policies make each load fetch a fresh image.
                                final View view = LayoutInflater.from(context).inflate(R.layout.stadium_no_orderno_activity2_auth_code_dialog, null);
                                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
                                final AlertDialog dialog = builder.setTitle("请输入图形验证码")
                                        .setCancelable(false)
                                        .setView(view)
                                        .show();
                                ImageView imageView = view.findViewById(R.id.captcha);
                                Picasso.with(context)
                                        .load("https://sport-app.example/sportgateway/api/authCode.do?checkCodesAuth=" + r.getJson() + "&t=" + System.currentTimeMillis())
                                        .networkPolicy(NetworkPolicy.NO_CACHE)
                                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                                        .into(imageView);
                                VerificationCodeView vcView = view.findViewById(R.id.verification_code);
                                vcView.setVerificationCodeFinishListener(new VerificationCodeView.VerificationCodeFinishListener() {
                                    @Override
                                    public void onFinish(String code) {
                                        // The entered code is kept in checkCodesAuth and the whole
                                        // flow restarts from submitTvClick, binding check
                                        // included.
                                        checkCodesAuth = code;
                                        dialog.dismiss();
                                        submitTvClick();
                                    }
                                });
                            } else {
								// Any other negative flag just shows the server's description.
								ToastUtils.centerShow(PublicStadiumOrderActivity.this, r.getDiscription());
							}
						} else {
						    // This flag asks for a slider check instead of saving. The toast
						    // appears only when imgId is already set, which means an earlier
						    // slider attempt failed.
						    if (r.getFlag() == 20240904) {
                                if (!TextUtils.isEmpty(imgId)) {
                                    ToastUtils.show(PublicStadiumOrderActivity.this, r.getDiscription());
                                }
                                gotoSliderVerify();
                                return;
                            }
                            org.json.JSONArray orderArray = new org.json.JSONArray(result.getResult());
							temp = orderArray.getJSONObject(0);
							temp.getInt("flag");
								// For a saved order, the "json" field holds the order number used
								// by queryOrder.
								orderno = temp.getString("json");
								String discription = temp.getString("discription");
								// The ICBC pay flag is optional in the reply.
								if(temp.has("icbcPay")){
								   icbcPayEnable=temp.getInt("icbcPay");
								}
								// An empty order number shows the description and ends the flow.
								if(!TextUtils.isEmpty(orderno)){
									queryOrder(orderno);
								} else {
									ToastUtils.centerShow(PublicStadiumOrderActivity.this, discription);
									DismissProgressDialog();
									isClick=false;
								}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} 
			 }
		}
		   });
	 }
	 /**
	  * 绑定账号
	  */
		private void bindAccount(){
		 // Sends only the stored user id.
		 CellComAjaxParams params=new CellComAjaxParams();
		 params.put("userID", PreferencesUtils.getString(context, "resourceId"));
		 HttpHelper.getInstances(context).send("https://sport-app.example/sportinterNew/androidaccount/bindAccount.do", params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
			@Override
			public void onSuccess(CellComAjaxResult result) {	 
				DismissProgressDialog();	
				try {
					if (TextUtils.isEmpty(result.getResult())) {
						ToastUtils.show(context, "登录超时,请稍后再试");
					} else {
						 JSONArray leaguearry = new JSONArray(result.getResult());
						    String status = leaguearry.getString(0);
							String msg = leaguearry.getString(1);
						// Status -100 shows the message and calls CommonBusiness.destroyInfo.
						if("-100".equals(status)){
							ToastUtils.show(context, msg);
							CommonBusiness.destroyInfo(context);
						}else{
							// On success, a user whose stored isVerify is "Y" has destroyInfo
							// called and goes to SafetyCheckActivity; any other user only triggers
							// a refresh broadcast. Neither path submits the order.
							ToastUtils.show(context, "绑定成功");
							String isVerify = PreferencesUtils.getString(context,"isVerify");
							if("Y".equalsIgnoreCase(isVerify)){
								CommonBusiness.destroyInfo(context);
								Intent intent = new Intent(context, SafetyCheckActivity.class);
								intent.putExtra("phone", PreferencesUtils.getString(context,"mobilePhone2"));
								startActivity(intent);							
							}else{
								Intent intent = new Intent();
								intent.putExtra("data", "is_updata_PersonFragment");
								intent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
								sendBroadcast(intent);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				 ShowProgressDialog(R.string.hsc_progress);
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				DismissProgressDialog();
			}
		});
	}
	private void queryOrder(String orderno) {
		// Loads the saved order by its code and opens the next screen.
		CellComAjaxParams params = new CellComAjaxParams();
		String userID = PreferencesUtils.getString(PublicStadiumOrderActivity.this, "resourceId");
		String orderDetailInfo = PreferencesUtils.getString(PublicStadiumOrderActivity.this, "orderDetailInfo");
		String orderDetailInfoTemp="";
		// Without a stored detail URL, one is derived from the stored venue query URL by swapping
		// its path segment for the order detail path.
		if(TextUtils.isEmpty(orderDetailInfo)){
		    String  queryStadiumAllTemp = PreferencesUtils.getString(PublicStadiumOrderActivity.this, "queryStadiumAll");
		    orderDetailInfoTemp=queryStadiumAllTemp.replace("androidstadium/queryStadiumAll", "androidorder/orderDetailInfo");
		}else{
			orderDetailInfoTemp=orderDetailInfo;
		}
		
	    params.put("code", orderno);
		params.put("userId", userID);
		// Looks the order up by code; orderId is sent empty.
		params.put("orderId", "");
		HttpHelper.getInstances(PublicStadiumOrderActivity.this)
				.send(orderDetailInfoTemp, 
						params,
						CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
					        @Override
					        public void onSuccess(CellComAjaxResult result) {
				              DismissProgressDialog();
					          if (TextUtils.isEmpty(result.getResult())) {
								ToastUtils.show(PublicStadiumOrderActivity.this, "提交订单失败");
								isClick=false;
						} else {
							try {
								// The reply is read as an order array and only its first entry is
								// used.
								final Orders[] orders = result.read(Orders[].class, CellComAjaxResult.ParseType.GSON);
								sportOrder = orders[0];
					// A total of zero or less, such as "0.00", means no payment is needed, so the
					// detail screen opens and this one closes.
					if(Float.parseFloat(sportOrder.getOrderTotal())<= 0){
						ToastUtils.show(PublicStadiumOrderActivity.this, "该场地已成功被预订");
						Intent intent = new Intent(PublicStadiumOrderActivity.this, OrderDetailActivity3.class);
						intent.putExtra("code",orders[0].getCode());
						intent.putExtra("orders",sportOrder);
						startActivity(intent);
						PublicStadiumOrderActivity.this.finish();
					}else{
						// A paid order refreshes the personal tab through a broadcast and opens
						// the pay screen on top of this one, which stays open.
						Intent intent = new Intent();
						intent.putExtra("data", "is_updata_PersonFragment");
						intent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
						sendBroadcast(intent);
						Intent intent1 = new Intent(PublicStadiumOrderActivity.this, OrderPayActivity.class);
						intent1.putExtra("orderId", sportOrder.getResourceId());
						intent1.putExtra("orders", sportOrder);
						intent1.putExtra("from","PublicStadiumOrderActivity");
						intent1.putExtra("icbcPayEnable", icbcPayEnable);
						startActivity(intent1);
						overridePendingTransition(R.anim.push_bottom_in,R.anim.push_bottom_out);
					}
	                } catch (Exception e) {
							e.printStackTrace();
							isClick=false;
					}
						}
				     }

			      @Override
			      public void onFailure(Throwable t, String strMsg) {
					   isClick=false; 
			           super.onFailure(t, strMsg);
					   DismissProgressDialog();
				    }
		        });
   }
	@Override
	protected void onStop() {
		// Cleared so that returning to this screen accepts a new tap on submit.
		this.isClick = false;
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		if(receiveBroadCast != null){
			unregisterReceiver(receiveBroadCast);
		}
		if (handler != null) {
			// Drops any queued GOTO_DIALOG message before the handler is released.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
	}

	private void initDialogFlag() {
		{
			CellComAjaxParams params = new CellComAjaxParams();
			// The config key fetched decides whether preSubmitOrder shows its confirmation dialog.
			params.put("key", "order_show_1");
			HttpHelper.getInstances(context).postJson("https://sport-app.example/sportgateway/api/activity/queryAppConfig.do", params, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
				@Override
				public void onSuccess(CellComAjaxResult result) {
					String areaName = PreferencesUtils.getString(context, "locationcity");
					String areaCode = CommonBusiness.getCityCodeByName(context, areaName);
					JsonObject resJson = result.readJson(JsonObject.class);
					// Needs exactly one data entry, whose "value" is itself a JSON string holding
					// "city" and "refShow".
					if (resJson.has("data") && resJson.getAsJsonArray("data").size() == 1) {
						String dataJson = resJson.getAsJsonArray("data").get(0).getAsJsonObject().get("value").getAsString();
						JsonObject jsonObject = new Gson().fromJson(dataJson, JsonObject.class);
						String city = jsonObject.get("city").getAsString();
						String show = jsonObject.get("refShow").getAsString();
						// dialogFlag becomes true only when the city code matches the stored
						// location city and refShow is "Y". With no failure handler, any other
						// outcome leaves it false.
						if (areaCode.equals(city) && "Y".equals(show)) {
							dialogFlag = true;
						}
					}
				}
			});
		}
	}

    /**
     * Slider position sent with the next save; null when no drag has finished.
     */
    Integer x = null;
    /**
     * The slider dialog, shown once the puzzle images arrive and dismissed when the drag ends.
     */
    AlertDialog dialog = null;
    private void gotoSliderVerify() {
        final View view = LayoutInflater.from(context).inflate(R.layout.verify_order_pre_submit_dialog, null);

        VerifySeekBar verifySeekBar = view.findViewById(R.id.sb_dy);
        SlideImageView imageView = view.findViewById(R.id.slide_image_view);
        // The range 0 to 10000 is mapped to a fraction by multiplying by 0.0001, so progress 2500
        // moves the block a quarter of the way.
        verifySeekBar.setMax(10000);

        Drawable progressbarDrawable = getResources().getDrawable(R.drawable.seekbar_progress);
        verifySeekBar.setProgressDrawable(progressbarDrawable);

        Drawable thumbDrawable = getResources().getDrawable(R.drawable.seekbar_thumb_selector);
        verifySeekBar.setThumb(thumbDrawable);
        verifySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                imageView.setMove(progress * 0.0001);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.i("qtt", "onStartTrackingTouch");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.i("qtt", "onStopTrackingTouch");
                // The view's offset is halved before sending, e.g. a move of 180 sends 90. The
                // dialog closes and the save is retried at once, so each drag is one attempt.
                x = imageView.getMoveX() / 2;
                dialog.dismiss();
                tiJiaoStadiumAll();
            }
        });//设置监听器
        // Fetches a new puzzle; the dialog appears only after a successful reply.
        HttpHelper.getInstances(context).send("https://sport-app.example/sportinterNew/captcha/sliderVerify.do", CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

            @Override
            public void onSuccess(CellComAjaxResult result) {
                DismissProgressDialog();
                try {
                    if (TextUtils.isEmpty(result.getResult())) {
                        ToastUtils.show(context, "登录超时,请稍后再试");
                    } else {
                        JSONObject resJson = new JSONObject(result.getResult());
                        String imageId = resJson.getString("imageId");
                        // Kept for the captcha fields of the save request and for the retry toast
                        // check.
                        PublicStadiumOrderActivity.this.imgId = imageId;
                        String bgImg = resJson.getString("bgImg");
                        String blockImg = resJson.getString("blockImg");
                        Integer y = resJson.getInt("y");
                        // The data URL prefix is removed before each image is decoded from base64.
                        imageView.setImageBitmap(BitmapUtils.base64ToBitmap(bgImg.replace("data:image/jpeg;base64,", "")));
                        imageView.setVerifyBitmap(BitmapUtils.base64ToBitmap(blockImg.replace("data:image/jpeg;base64,", "")));
                        // The block starts at x 2, and the server's y is doubled for display, so a
                        // y of 40 places it at 80.
                        imageView.setX(2);
                        imageView.setY(y * 2);
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
                        dialog = builder.setCancelable(false).setView(view).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                ShowProgressDialog(R.string.hsc_progress);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                DismissProgressDialog();
            }
        });
    }
    /**
     * Puzzle id from the slider reply; preSubmitOrder clears it.
     */
    String imgId = "";
}
