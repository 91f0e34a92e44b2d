/*
 * Verifies a phone number for an order. The screen reads the saved number, asks the server for a
 * verification code and starts a sixty-second countdown. It accepts the typed code only if it
 * matches the server's reply while the countdown is still running. An SMS broadcast receiver
 * registered in onCreate fills the code field automatically, and onDestroy stops the timer and
 * unregisters the receiver. The fields yzm and btnflg carry state between the request callback,
 * the timer and the submit button. Leaving by the header button or the back key finishes with
 * RESULT_OK, while a successful check finishes with RESULT_CANCELED.
 */
package qtt.cellcom.com.cn.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.stadium.SelStadiumAcivity;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.SmsUtil;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;

/**
 * 订单验证
 *
 */
public class OrderCheckActivity extends FragmentActivityBase{

	private Header header;
	private Button yzmbtn,subbtn;
	private TextView countet;
	private EditText yamet;
	
	/**
	 * yzm holds the last code returned by the server, and btnflg is "Y" while the countdown ticks
	 * and "N" after it ends. Both start empty.
	 */
	private String yzm="",btnflg="";
	private MyCount myCount;
	private BroadcastReceiver counterActionReceiver;  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ordercheckactivity);
		counterActionReceiver = new BroadcastReceiver() {    
            
            @Override    
            public void onReceive(Context context, Intent intent) {  
            	
            	
            	//获得传过来的参数  
           	    Bundle bundle = intent.getExtras();  
           	    if (bundle != null) {  
                    // The "pdus" extra carries the raw PDUs of the incoming SMS, and only the
                    // first one is decoded below.
                    Object myObj[] = (Object[]) bundle.get("pdus");  
                    
                    if(myObj.length != 0){
                        SmsMessage message = SmsMessage.createFromPdu((byte[])myObj[0]);
                        //获取短信息内容  
                        String msg = message.getMessageBody();  
                        //获取时间戳  
                        Date date = new Date(message.getTimestampMillis());  
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
                        String time = sdf.format(date);  
                        //获取发送方的手机号  
                        String from = message.getOriginatingAddress();  
                        //判断内容是否包含我们的认证短信 
                      
                         if (msg != null && msg.indexOf(SmsUtil.SMS_CONTENT) != -1) {  
                             //验证码位于短信前缀之后   
                             int index = msg.indexOf(SmsUtil.SMS_CONTENT) + SmsUtil.SMS_CONTENT.length();  
                             //截取验证码  
                             if (msg.length() >= index + 4) {
                             // The code is the four characters right after SmsUtil.SMS_CONTENT:
                             // for a prefix of length 5 found at position 10, index is 15, and the
                             // guard above needs a message length of at least 19 before characters
                             // 15 to 18 are taken.
                             msg = msg.substring(index, index+4);   
                             //把验证码显示到EditText上  
                             yamet.setText(msg);
                             }
                    }  
              }  
    
           } 
        }
        };
		        //intentFilter是通过addAction的方式过滤，所以，这里我要写我们所需要监听的Action  
        IntentFilter counterActionFilter = new IntentFilter(SmsUtil.SMS_RECEIVED);  
        // Registered before the views are set up, and paired with unregisterReceiver in onDestroy.
        registerReceiver(counterActionReceiver, counterActionFilter); 
		
		InitView();
		InitData();
		InitListener();
	}
	
	
	private void InitData() {
		// 60000 ms in total with a tick every 1000 ms gives the sixty-second window in which a
		// fetched code can be submitted.
		myCount = new MyCount(60000,1000);
		header.setTitle(getResources().getString(R.string.getpwdback_yzm));
		header.setLeftImageVewRes(R.drawable.head_left_return,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent it = new Intent(OrderCheckActivity.this,SelStadiumAcivity.class);
						setResult(RESULT_OK, it);
						OrderCheckActivity.this.finish();
					}
				});
		
	}
	
	private void InitListener() {
		
		yzmbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				String countettxt =  countet.getText().toString();
				String yzmtxt =  yamet.getText().toString();
				if(TextUtils.isEmpty(countettxt)){
					ToastUtils.show(OrderCheckActivity.this, "请输入手机号码");
				}else{
					// Whatever is currently in the code field is sent as checkCode along with the
					// number.
					getYzm(countettxt,yzmtxt);
				}
				
			}
		});
		
		subbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				String countettxt =  countet.getText().toString();
				String yamettxt =  yamet.getText().toString();
				
				if(TextUtils.isEmpty(countettxt)){
					ToastUtils.show(OrderCheckActivity.this, "手机号码不能为空！");
				}else if(TextUtils.isEmpty(yamettxt)){
					ToastUtils.show(OrderCheckActivity.this, "请输入验证码");
				}else if(!yamettxt.equals(yzm)){
					ToastUtils.show(OrderCheckActivity.this, "验证码错误");
				}else{
					
					
					// Passes only while the timer is ticking; once onFinish sets "N", a matching
					// code is reported as timed out.
					if(btnflg.equals("Y")){
						ToastUtils.show(OrderCheckActivity.this, "验证成功");
						
						Intent it = new Intent(OrderCheckActivity.this,SelStadiumAcivity.class);
						setResult(RESULT_CANCELED, it);
						OrderCheckActivity.this.finish();
					}else{
						ToastUtils.show(OrderCheckActivity.this, "验证超时");
					}
					
					
				}
				
			}
		});
	}
	
	private void InitView() {

		header = (Header) findViewById(R.id.header);
		countet = (TextView) findViewById(R.id.countet);
		yamet = (EditText) findViewById(R.id.yzmet);
		subbtn = (Button) findViewById(R.id.subbtn);
		yzmbtn = (Button) findViewById(R.id.yzmbtn);
		
		String mobilePhone = PreferencesUtils.getString(OrderCheckActivity.this, "mobilePhone");
		countet.setText(mobilePhone);
		
	}
	

	
	public void getYzm(String Account , String Password) {

		// The endpoint URL is read from preferences under the phoneVerCode key.
		String url = PreferencesUtils.getString(OrderCheckActivity.this, "phoneVerCode");
		
		
		CellComAjaxParams ajaxParam = new CellComAjaxParams();
		ajaxParam.put("mobilePhone", Account);
		ajaxParam.put("checkCode", Password);
		ajaxParam.put("type", "2");
		
		HttpHelper.getInstances(OrderCheckActivity.this).send(url, ajaxParam, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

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

			@Override
			public void onSuccess(CellComAjaxResult cellComAjaxResult) {
				
				DismissProgressDialog();
				String rflg = cellComAjaxResult.getResult();
				if(rflg!=null && !TextUtils.isEmpty(rflg)){
					// A positive number is treated as the code itself: it is stored in yzm, the
					// button is disabled and the countdown starts. Zero or negative values are
					// error codes, and only -100, -101 and -102 get a message.
					if(Integer.parseInt(rflg) > 0){
						yzm = cellComAjaxResult.getResult();
						yzmbtn.setBackgroundResource(R.drawable.getpwdback_yzm);
						yzmbtn.setEnabled(false);
						myCount.start();
						ToastUtils.show(OrderCheckActivity.this, "验证码获取成功");
					}else {
						if(rflg.equals("-100")){
							ToastUtils.show(OrderCheckActivity.this, "手机号码已经被注册");
						}else if(rflg.equals("-101")){
							ToastUtils.show(OrderCheckActivity.this, "获取验证码太频繁");
						}else if(rflg.equals("-102")){
							ToastUtils.show(OrderCheckActivity.this, "限广东省号码");
						}
                        
					}
				}else{
					ToastUtils.show(OrderCheckActivity.this, "验证码获取失败");
				}

			}
		});

	}
	
	 /* 定义一个倒计时的内部类 */ 
    public class MyCount extends CountDownTimer {      
        public MyCount(long millisInFuture, long countDownInterval) {      
            super(millisInFuture, countDownInterval);      
        }     
        @Override      
        public void onFinish() {      
        	// Runs when the sixty seconds elapse: it marks the code as expired and re-enables the
        	// button with its original label.
        	btnflg = "N";
        	yzmbtn.setEnabled(true);
        	yzmbtn.setText(getResources().getString(R.string.getpwdback_yzm));
 			yzmbtn.setBackgroundResource(R.drawable.getpwdback_yzm);
        } 
        
        
        @Override      
        public void onTick(long millisUntilFinished) {
        	btnflg = "Y";
        	yzmbtn.setBackgroundResource(R.drawable.getpwdback_yzm1);
            // Whole seconds left, padded to two digits: 7500 ms gives 7 and shows "07秒", while
            // 15000 ms shows "15秒".
            int times = (int) (millisUntilFinished / 1000);  
            if (times <= 9)  
            {  
            	
            	yzmbtn.setText("0" +times + "秒"); 
            }  
            else  
            {  
            	yzmbtn.setText(times + "秒");  
            }        
        }      
    }  
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    	// Cancelling stops the further onTick and onFinish calls that would otherwise touch the
    	// button after the activity is gone.
    	if (myCount != null) {
    		myCount.cancel();
        }
    	
    	unregisterReceiver(counterActionReceiver);
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			Intent it = new Intent(OrderCheckActivity.this,SelStadiumAcivity.class);
			setResult(RESULT_OK, it);
			OrderCheckActivity.this.finish();
		}
		// Returning false leaves the event unconsumed, even after the back key has finished the
		// activity.
		return false;
	}
}
