/*
 * A form where a signed-in user writes a suggestion about one venue, tags it with one of two
 * categories and posts it to the server. onCreate runs three steps in order. initView binds the
 * widgets, initData sets up the header, reads the venue id and loads the check icons, and
 * initListener wires the clicks and the text watcher. A submit tap is checked locally and then
 * handed to advise, which posts it. The isSubmit flag blocks repeat posts until a network callback
 * clears it.
 */
package qtt.cellcom.com.cn.activity.stadium;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.bean.Comm;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;

public class StadiumAdviseActivity extends FragmentActivityBase{
	private Header mHeader;
	private EditText mAadviseEv;
	private Button mAdviseBtn;
	private TextView mAdviseTv;
	private TextView mFacilityRepairTv;
	private Drawable mSelectDrawable;
	private Drawable mNoSelectDrawable;
	/**
	 * Category sent as the type parameter: 1 after the advise label is tapped (and by default), 2
	 * after the facility-repair label is tapped.
	 */
	private int mType=1;
	/**
	 * Set to true just before advise is called, and reset in both onSuccess and onFailure, so only
	 * one request is in flight at a time.
	 */
	private boolean isSubmit;//是否正在提交
	private String cgId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.staduim_advise_activity);
		initView();
		initData();
		initListener();
	}

	/**
	 * 监听
	 */
	private void initListener() {
		mAdviseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is judged only by a non-empty resourceId in preferences, and it is checked
                // before the text so a signed-out user always gets the login prompt.
                String resourceId = PreferencesUtils.getString(StadiumAdviseActivity.this, "resourceId");
                String vvice = mAadviseEv.getText().toString();
                if(TextUtils.isEmpty(resourceId)) {
                    ToastUtils.centerShow(StadiumAdviseActivity.this, "您未登录，请先登录！");
                    return;
                }
                if(TextUtils.isEmpty(vvice)) {
                    ToastUtils.centerShow(StadiumAdviseActivity.this, "请输入你对场馆的建议或意见!");
                }else if(vvice.trim().isEmpty()) {
                    ToastUtils.centerShow(StadiumAdviseActivity.this, "不能提交空格");
                }else {
                    // Only ASCII spaces are stripped, and this stripped text is what gets sent.
                    // The length check then also drops punctuation, so "a b, c!" becomes "ab,c!",
                    // which counts as "abc" (3 characters) and is rejected, while the sent text
                    // would keep the punctuation.
                    vvice = vvice.replace(" ", "");
                    if(vvice.replaceAll("\\p{P}", "").length() < 5) {
                        ToastUtils.centerShow(StadiumAdviseActivity.this, "对场馆的建议或意见不少于5个字");
                    }else {
                        if(isSubmit) {
                            ToastUtils.centerShow(StadiumAdviseActivity.this,"提交中，请勿重复点击" );
                        }else {
                            isSubmit = true;
                            advise(vvice,mType+"");
                        }
                    }
                }
            }
        });
		mAdviseTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both labels are first reset to the unselected icon, then the tapped one gets the
				// check icon. setBounds is required because setCompoundDrawables draws using the
				// drawable's existing bounds.
				mNoSelectDrawable.setBounds(0, 0, mNoSelectDrawable.getMinimumWidth(), mNoSelectDrawable.getMinimumHeight());
				mAdviseTv.setCompoundDrawables(mNoSelectDrawable, null, null, null);
				mFacilityRepairTv.setCompoundDrawables(mNoSelectDrawable, null, null, null);
				mSelectDrawable.setBounds(0, 0, mSelectDrawable.getMinimumWidth(), mSelectDrawable.getMinimumHeight());
				mAdviseTv.setCompoundDrawables(mSelectDrawable, null, null, null);
				mType=1;
			}
		});
		mFacilityRepairTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mNoSelectDrawable.setBounds(0, 0, mNoSelectDrawable.getMinimumWidth(), mNoSelectDrawable.getMinimumHeight());
				mAdviseTv.setCompoundDrawables(mNoSelectDrawable, null, null, null);
				mFacilityRepairTv.setCompoundDrawables(mNoSelectDrawable, null, null, null);
				mSelectDrawable.setBounds(0, 0, mSelectDrawable.getMinimumWidth(), mSelectDrawable.getMinimumHeight());
				mFacilityRepairTv.setCompoundDrawables(mSelectDrawable, null, null, null);
				mType=2;
			}
		});
		mAadviseEv.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The button tracks whether the field holds any character at all, whitespace
				// included; the finer checks happen on tap.
				if(s.length()>0){
					mAdviseBtn.setEnabled(true);//可点击
					mAdviseBtn.setBackgroundResource(R.drawable.lable_tag6);
				}else{
					mAdviseBtn.setEnabled(false);
					mAdviseBtn.setBackgroundResource(R.drawable.lable_tag12);
					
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
	 * 数据初始化
	 */
	private void initData() {
		MyUtil.statusBarTheme(this,true,"#01b8fc");
		mHeader.setTitle(getResources().getString(R.string.set_advise_title));
		mHeader.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CommonBusiness.closeInputMethod(StadiumAdviseActivity.this);
				// finish is delayed 150 ms so the keyboard can close first.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						finish();
					}
				},150);
			}
		});
		// Venue id passed by the caller, sent unchanged as cgId with the post.
		cgId = getIntent().getStringExtra("cgId");
		mSelectDrawable = getResources().getDrawable(R.drawable.order_refund_application_alertdialog_check);
		mNoSelectDrawable=getResources().getDrawable(R.drawable.order_refund_application_alertdialog_no_check);

		// Starts disabled because the text watcher only fires on later edits.
		mAdviseBtn.setEnabled(false);//不能点击
	}
	/**
	 * 获取控件
	 */
	private void initView() {
		mHeader=(Header) findViewById(R.id.header);
		mAadviseEv=(EditText) findViewById(R.id.advise_et);
		mAdviseBtn=(Button) findViewById(R.id.advise_btn);
		mAdviseTv=(TextView) findViewById(R.id.advise_tv);
		mFacilityRepairTv=(TextView) findViewById(R.id.facility_repair_tv);
	}
	
	/***
	 * 添加建议或意见
	 * @param remark
	 * @param type
	 */
	private void advise(String remark,String type){
		// A stored endpoint wins. Otherwise it is derived from the venue-list URL by swapping its
		// path, e.g. ".../androidstadium/queryStadiumAll" becomes
		// ".../androidinfomess/subStadiumAdvice".
		String url =PreferencesUtils.getString(StadiumAdviseActivity.this, "subStadiumAdvice");
		if(TextUtils.isEmpty(url)){
			url =PreferencesUtils.getString(StadiumAdviseActivity.this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidinfomess/subStadiumAdvice");
		}

		String resourceId = PreferencesUtils.getString(StadiumAdviseActivity.this,"resourceId");//用户id
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("content",remark);
		params.put("userId",resourceId);
		params.put("type",type);
		params.put("cgId",cgId);
		HttpHelper.getInstances(StadiumAdviseActivity.this).send(url,
				params,CellComAjaxHttp.HttpWayMode.POST,new CellComHttpInterface.NetCallBack<CellComAjaxResult>(){

				@Override
				public void onSuccess(CellComAjaxResult o) {
                    DismissProgressDialog();
                    // An empty response shows nothing and keeps the page open, but still clears
                    // isSubmit.
                    if(!TextUtils.isEmpty(o.getResult())){
                        Comm[] comms = o.read(Comm[].class, CellComAjaxResult.ParseType.GSON);
						// The first element decides the outcome. On "fail" its info is shown and
						// the form stays for another try; any other code shows the info and closes
						// the page.
						if("fail".equals(comms[0].getReturnCode())) {
                            ToastUtils.centerShow(StadiumAdviseActivity.this, comms[0].getInfo());
                        }else {
							ToastUtils.centerShow(StadiumAdviseActivity.this, comms[0].getInfo());
                            //返回上一页
							finish();
						}
                    }
                    isSubmit = false;
				}

				@Override
				public void onStart() {
					super.onStart();
					ShowProgressDialog(R.string.hsc_progress);
				}

				@Override
				public void onFailure(Throwable throwable, String s) {
					super.onFailure(throwable, s);
                    DismissProgressDialog();
                    isSubmit = false;
                    ToastUtils.centerShow(StadiumAdviseActivity.this,s);
				}
           });
	}
}
