/*
 * Lets a signed-in user change their password: the three fields are checked on the device, then
 * the old and new passwords are sent as MD5 hashes in a POST, and the returned code decides the
 * outcome. onCreate must run initView before initData and initListener, because both attach
 * handlers to the views it looks up. A global layout listener is added in initData and removed in
 * onDestroy. It compares the visible window height with the screen height to judge whether the
 * soft keyboard is up, and shifts the root layout upward while it is. When the result is "100",
 * the new hash is saved in preferences and the screen closes.
 */
package qtt.cellcom.com.cn.activity.grzx.xgmm;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import qtt.cellcom.com.cn.activity.LoginActivity2;
import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.net.FlowConsts;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.AESEncoding;
import qtt.cellcom.com.cn.util.ContextUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.BounceScrollView;
import qtt.cellcom.com.cn.widget.Header;

public class UpdatePwdActivity extends FragmentActivityBase {

	private EditText pwdet;
	private EditText newpwdet;
	private EditText pwdconfirmet;
	private Button subbtn;
	private  BounceScrollView mBounceScrollView;
	private  LinearLayout backll;
	private  Header header;
	
	private RelativeLayout mParent_layout;    //主界面布局
	private int mScreenHeight; //主界面高度
	private boolean mIsSoftKeyboardShowing;    //是否显示软键盘
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.grzx_updatepwd_activity_two);
		initView();
		initData();
		initListener();
	}
	
	private void initListener() {
		backll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				CommonBusiness.closeInputMethod(UpdatePwdActivity.this);
				finish();
			}
		});
		
		mBounceScrollView.setCallBack(new BounceScrollView.Callback() {
			
			@Override
			public void callback() {
				CommonBusiness.closeInputMethod(UpdatePwdActivity.this);
			}
		});
		
		subbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				String pwdtxt = pwdet.getText().toString();
				String newpwdtxt = newpwdet.getText().toString();
				String pwdconfirmtxt = pwdconfirmet.getText().toString();
				
				// The checks run in order and stop at the first failure, so with every field empty
				// only the old-password prompt appears.
				if(TextUtils.isEmpty(pwdtxt)){
					ToastUtils.show(UpdatePwdActivity.this, "请输入原密码！");
					return;
				}
				
				if(TextUtils.isEmpty(newpwdtxt)){
					ToastUtils.show(UpdatePwdActivity.this, "请输入新密码！");
					return;
				}
				
				if(TextUtils.isEmpty(pwdconfirmtxt)){
				    ToastUtils.show(UpdatePwdActivity.this, "请再次新输入密码！");
					return;
				}
				
				// String.equals compares exactly, so a trailing space in one field counts as a
				// mismatch; empty values were already rejected above.
				if(!newpwdtxt.equals(pwdconfirmtxt)){
					ToastUtils.show(UpdatePwdActivity.this, "两次输入密码不一致！");
					return;
				}
				
				
				modifyPwd(pwdtxt,newpwdtxt);
				
			}
		});
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the listener registered on the same decor-view observer in initData, so it
		// stops reacting to layout passes once the activity is gone.
		getWindow().getDecorView().getViewTreeObserver()
        .removeOnGlobalLayoutListener(mLayoutChangeListener);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Only the hardware back key sets an explicit RESULT_CANCELED; the header arrow and backll
		// just call finish.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == event.ACTION_DOWN) {
			
			setResult(RESULT_CANCELED, new Intent(UpdatePwdActivity.this, LoginActivity2.class));
			finish();
			
		}
		return false;
	}
	
	
	/**
	 * 修改密码
	 * 
	 * **/
	
	private void modifyPwd(final String oldpwdtxt,final String newpwdtxt){
		// The user id, the endpoint URL and the phone number all come from preferences written
		// elsewhere in the app.
		String userId = PreferencesUtils.getString(UpdatePwdActivity.this, "resourceId");
	    String url = PreferencesUtils.getString(UpdatePwdActivity.this, "updatePassword"); //修改密码接口
	    
	    if(TextUtils.isEmpty(url)){
	    // When no updatePassword URL is stored, it is derived from the stadium query URL by
	    // swapping the path, e.g. ".../androidstadium/queryStadiumAll" becomes
	    // ".../androidaccount/updatePassword"; if that path is absent, String.replace returns the
	    // URL unchanged.
	    url = PreferencesUtils.getString(UpdatePwdActivity.this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidaccount/updatePassword");
	    }
	   
	  //获取手机号
		String MobilePhone = PreferencesUtils.getString(UpdatePwdActivity.this, "mobilePhone");
	    
	    CellComAjaxParams param = new CellComAjaxParams();
		param.put("userId", userId);
		// Both passwords go over the wire as encodeMD5 hashes, and type is always "1".
		param.put("passwordOld", ContextUtil.encodeMD5(oldpwdtxt));
		param.put("password", ContextUtil.encodeMD5(newpwdtxt));
		param.put("phone", MobilePhone);
		param.put("type", "1");
		
	    // onStart shows the progress dialog; onFailure only dismisses it and shows no message.
	    HttpHelper.getInstances(UpdatePwdActivity.this).send(url, param,CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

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
			public void onSuccess(CellComAjaxResult result) {
				try{
					// An empty body counts as failure.
					if(TextUtils.isEmpty(result.getResult())){
						DismissProgressDialog();
						ToastUtils.show(UpdatePwdActivity.this, "修改密码失败，请稍后再试");
					}else{
						
						DismissProgressDialog();
						
						// Only "100" counts as success and "-100" gives the failure toast; any
						// other non-empty code just closes the dialog with no message.
						if("100".equals(result.getResult())){
							
							PreferencesUtils.getString(UpdatePwdActivity.this, "passwordOld", AESEncoding.Encrypt(oldpwdtxt, FlowConsts.key));  
							// The same new-password hash is stored under both "password2" and
							// "password".
							PreferencesUtils.putString(UpdatePwdActivity.this, "password2",ContextUtil.encodeMD5(newpwdtxt));  
							
							PreferencesUtils.putString(UpdatePwdActivity.this, "password",ContextUtil.encodeMD5(newpwdtxt));  
							
							ToastUtils.show(UpdatePwdActivity.this, "恭喜，密码修改成功！");
							finish();
						}
						
						if("-100".equals(result.getResult())){
							ToastUtils.show(UpdatePwdActivity.this, "修改密码失败，请稍后再试");
						}
					}
					
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}
	    	
	    });
	}
	
	
	private void initData() {
		
		// The full display height is the baseline that the visible frame is measured against in
		// onGlobalLayout.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenHeight = dm.heightPixels;
		mIsSoftKeyboardShowing = false;
		
		mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                boolean isKeyboardShowing = false;
                    // Only the old- and new-password fields are checked, so focus on the confirm
                    // field falls into the else branch and resets the layout.
                    if(newpwdet.hasFocus()||pwdet.hasFocus()){
                	Rect r = new Rect();

                    //r will be populated with the coordinates of your view that area still visible.
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                    // Example: screen 1920, visible frame 1100 gives a difference of 820, above
                    // 1920/3 = 640, so the keyboard counts as shown.
                    int heightDiff = mScreenHeight - (r.bottom - r.top);
                     /**
                     * 阀值设置为屏幕高度的1 / 3 ，原因
                     * 构建一个标准的键盘高度，当屏幕高度和键盘高度差大于该高度时，
                     * 可以认为已经触发了键盘，否则不考虑（有些场景即使触发了键盘
                     * 但是可以忽略不计，因为没有直接影响）
                     */
                    isKeyboardShowing = heightDiff > mScreenHeight / 3;
                    
                    /**
                    * 如果之前软键盘状态为显示，现在为关闭，或者之前为关闭，现在为显示，则表示软键盘的状态发生了改变
                    */
                   if (mIsSoftKeyboardShowing && !isKeyboardShowing) {
                       // State changes and setY run only on a transition, so the many layout
                       // passes with no change leave the layout alone.
                       mIsSoftKeyboardShowing = isKeyboardShowing;
                       mParent_layout.setY(0);
                   } else if (!mIsSoftKeyboardShowing && isKeyboardShowing) {
                       mIsSoftKeyboardShowing = isKeyboardShowing;
                       // Moves the layout up by a quarter of the screen, e.g. -480 px on a 1920 px
                       // screen, to keep the focused field above the keyboard.
                       mParent_layout.setY(-mScreenHeight/4);
                   }
                   return ;
                    
                } else {
                    //两个输入框都没有焦点时，恢复布局位置
                    mIsSoftKeyboardShowing = false;
                    mParent_layout.setY(0);
                    return ;
                }

               
            }
        };
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);
		
		
		
		// Sets the header title and gives its left arrow a plain finish.
		header.setTitle(getResources().getString(R.string.grzx_xgmm));
		header.setLeftImageVewRes(R.drawable.head_left_return,new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		// These lookups must happen before initData and initListener, which use every one of these
		// fields.
		mParent_layout= (RelativeLayout) findViewById(R.id.main_parent_layout);
		header = (Header) findViewById(R.id.header);
		backll = (LinearLayout) findViewById(R.id.backll);
		newpwdet = (EditText) findViewById(R.id.newpwdet);
		pwdet = (EditText) findViewById(R.id.pwdet);
		pwdconfirmet = (EditText) findViewById(R.id.pwdconfimet);
		subbtn = (Button) findViewById(R.id.subbtn);
		mBounceScrollView = (BounceScrollView) findViewById(R.id.scrollview);
		
	}
	
	/**上下布局需要处理键盘覆盖输入框问题*/
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener;

}
