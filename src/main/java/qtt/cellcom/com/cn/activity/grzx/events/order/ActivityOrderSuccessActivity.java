/*
 * Shows the result of a paid activity registration. It notifies other pages by broadcast and loads
 * the paid order from the server with the id passed as "orderId". It then fills the price, times,
 * registration number and payment method rows, hiding any row whose data is empty. The event id
 * from that reply is kept for the back button, which opens the event details. The details link
 * opens the registration details with the same id, and each resume sends a broadcast chosen by
 * whether a "from" extra was given.
 */
package qtt.cellcom.com.cn.activity.grzx.events.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.grzx.events.list.ActivityListDetailsActivity;
import qtt.cellcom.com.cn.activity.grzx.events.list.EnrollActivity;
import qtt.cellcom.com.cn.bean.PayOrderSuccessBean;
import qtt.cellcom.com.cn.bean.PaySuccess;
import qtt.cellcom.com.cn.net.FlowConsts;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.widget.Header;

/**
 *活动订单支付成功界面
 */
public class ActivityOrderSuccessActivity extends FragmentActivityBase implements View.OnClickListener{
	
	private Header mHeader;
	private TextView mPrice_tv,mEnroll_time_tv,mPayment_time_tv,mEnroll_number_tv,mPayment_method_tv,mBack_btn,mDetail_tv;

	private String orderId,eventId,fromClass;
	private LinearLayout mEnroll_time_ll,mPayment_time_ll,mEnroll_number_ll,mPayment_method_ll;
	
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.activity_order_success_activity);
		initView();
		initData();
		initListener();
    }
    
    private void initView(){
    	mHeader=(Header)findViewById(R.id.header);
    	mPrice_tv=(TextView)findViewById(R.id.price_tv);
    	mEnroll_time_tv=(TextView)findViewById(R.id.enroll_time_tv);
    	mPayment_time_tv=(TextView)findViewById(R.id.payment_time_tv);
    	mEnroll_number_tv=(TextView)findViewById(R.id.enroll_number_tv);
    	mPayment_method_tv=(TextView)findViewById(R.id.payment_method_tv);
    	mBack_btn=(TextView)findViewById(R.id.back_btn);
    	mDetail_tv=(TextView)findViewById(R.id.detail_tv);
    	mPrice_tv =(TextView)findViewById(R.id.price_tv);
    	/*数据为空时隐藏*/
    	mEnroll_time_ll=(LinearLayout)findViewById(R.id.enroll_time_ll);
    	mPayment_time_ll=(LinearLayout)findViewById(R.id.payment_time_ll);
    	mEnroll_number_ll=(LinearLayout)findViewById(R.id.enroll_number_ll);
    	mPayment_method_ll=(LinearLayout)findViewById(R.id.payment_method_ll);
    }
    
    /**
     * Broadcasts with the enroll details class name as the action first, then starts the detail
     * request. The header back icon only finishes this page without opening another.
     */
    private void initData(){
        Intent intent = new Intent();
        intent.setAction(ActivityEnrollDetailsActivity.class.getName());
        sendBroadcast(intent);
    	orderId=getIntent().getStringExtra("orderId");
    	mHeader.setTitle("报名成功");
    	mHeader.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	getPayDetail(orderId);
    }
    
    private void initListener(){
    	mBack_btn.setOnClickListener(this);
    	mDetail_tv.setOnClickListener(this);
    }
    
	/**
	 * Runs on every resume, not just once, so the broadcast repeats each time the page returns. A
	 * non-empty "from" targets the ActivityEnrollrlActivity action; otherwise the EnrollActivity
	 * action receives "data"="close".
	 */
	@Override
	protected void onResume() {
		super.onResume();
		fromClass = getIntent().getStringExtra("from");
		if(!TextUtils.isEmpty(fromClass)){
			Intent intent = new Intent();
			intent.setAction(ActivityEnrollrlActivity.class.getName());
			sendBroadcast(intent);
		} else {
			Intent intent = new Intent();
			intent.setAction(EnrollActivity.class.getName());
			intent.putExtra("data", "close");
			sendBroadcast(intent);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			// eventId is set only after getPayDetail succeeds, so before then, or when the reply
			// has no event id, this button does nothing.
			if(!TextUtils.isEmpty(eventId)){
				Intent intent = new Intent();
				intent.setClass(ActivityOrderSuccessActivity.this, ActivityListDetailsActivity.class);
				intent.putExtra("id", eventId);
				startActivity(intent); 
				finish();
			}
			break;
		case R.id.detail_tv:
			Intent intent = new Intent(this, ActivityEnrollDetailsActivity.class);
			// The same registration id that loaded this page is passed on as "activityId".
			intent.putExtra("activityId", orderId);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
	
    /**
     * 订单详情
     */
    private void getPayDetail(String id){
    	// The progress dialog opened in onStart is dismissed on both failure and success. A parse
    	// error or null data in the reply is caught and only printed, leaving the rows as laid
    	// out.
    	String url= FlowConsts.PAYSUCCESS;
   		CellComAjaxParams params=new CellComAjaxParams();
   		params.put("id", id);//我的报名的唯一ID
   		HttpHelper.getInstances(this).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
			@Override
			public void onSuccess(CellComAjaxResult t) {
			try{
				DismissProgressDialog();
				PayOrderSuccessBean payOrderBean=t.read(PayOrderSuccessBean.class, CellComAjaxResult.ParseType.GSON);
				PaySuccess paySuccess=payOrderBean.getData().getPaySuccess();
				//数据填充
				initOrderData(paySuccess);
			}catch (Exception e){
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
     * 初始化订单数据
     */
    private void initOrderData(PaySuccess paySuccess){
//    	活动ID，返回时要调用
    	eventId=paySuccess.getEventId();
    	// An empty total leaves the price text unchanged. A numeric zero such as "0" or "0.00"
    	// shows "免费", and "12.5" shows "12.5元". A non-numeric value throws, the caller's catch
    	// absorbs it, and the later rows stay unfilled.
    	if(!TextUtils.isEmpty(paySuccess.getTotalMoney())){
    		if(Float.parseFloat(paySuccess.getTotalMoney()) == 0.0F){
    			mPrice_tv.setText("免费");
    		}else {
    			mPrice_tv.setText(paySuccess.getTotalMoney()+"元");
			}
    	}
    	
    	if(TextUtils.isEmpty(paySuccess.getCreateDate())){
    		mEnroll_time_ll.setVisibility(View.GONE);
    	}else {
    		mEnroll_time_tv.setText(paySuccess.getCreateDate());
		}
    	if(TextUtils.isEmpty(paySuccess.getPayTime())){
    		mPayment_time_ll.setVisibility(View.GONE);
    	}else {
    		mPayment_time_tv.setText(paySuccess.getPayTime());
		}
    	if(TextUtils.isEmpty(paySuccess.getCode())){
    		mEnroll_number_ll.setVisibility(View.GONE);
    	}else {
    		mEnroll_number_tv.setText(paySuccess.getCode());
		}
    	
    	// "0" and "1" map to the first two labels; any other non-empty value falls through to the
    	// Alipay label.
    	String method=paySuccess.getPayType();
    	if(TextUtils.isEmpty(method)){
    		mPayment_method_ll.setVisibility(View.GONE);
    	}else {
    		if("0".equals(method)){
        		mPayment_method_tv.setText("银联支付");
        	}else if("1".equals(method)){
        		mPayment_method_tv.setText("微信支付");
        	}else{
        		mPayment_method_tv.setText("支付宝支付");
        	}
		}
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
