/*
 * Feedback form: the submit button checks the login state and the text, then advise posts the text
 * to the server while a progress dialog shows. isSubmit is set before the request and cleared in
 * both the success and failure callbacks. A second tap while a request is pending therefore only
 * shows a warning toast.
 */
package qtt.cellcom.com.cn.activity.more;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;

/**
 * 功能描述:意见反馈页
 */
public class AdviseActivity extends FragmentActivityBase {
	
	/**TitleBar*/
	private Header header;
	private EditText advisetv;
	private Button advisebtn;
	private boolean isSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_advise_activity);
		initView();
		initData();
		initListener();
	}

	private void initView() {
		header = (Header)findViewById(R.id.header);
		advisetv = (EditText)findViewById(R.id.advisetv);
		advisebtn = (Button)findViewById(R.id.advisebtn);
	}
	
	private void initListener() {
		advisebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String resourceId = PreferencesUtils.getString(AdviseActivity.this, "resourceId");
				String advisecontent = advisetv.getText().toString();
				// The checks run in this order: logged in (a stored resourceId exists), text not
				// empty, text not whitespace only, then length.
				if(TextUtils.isEmpty(resourceId)) {
					ToastUtils.show(AdviseActivity.this, "您未登录，请先登录！");
				} else {
					if(TextUtils.isEmpty(advisecontent)) {
						ToastUtils.show(AdviseActivity.this, "请输入您的建议!");
					} else {
						if (advisecontent.trim().isEmpty()) {
							ToastUtils.centerShow(AdviseActivity.this, "不能提交空格");
							return;
						}
						// Only ASCII spaces are removed from the text that is sent. The length
						// test also strips Unicode punctuation (\p{P}), so "abc, def!" counts as 6
						// characters and is rejected, while 16 letters plus any punctuation pass.
						// The text that is sent keeps its punctuation.
						String replace = advisecontent.replace(" ", "");
						String regEx="\\p{P}";//标点符号的正则表达式
						String replace2 = replace.replaceAll(regEx, "");
						if (replace2.length() <= 15) {
							ToastUtils.show(AdviseActivity.this, "请输入您的建议,大于15字!");
							return;
						}
						if (isSubmit) {
							ToastUtils.centerShow(AdviseActivity.this,"提交中，请勿重复点击");
						} else {
							isSubmit = true;
							advise(replace);
						}

					}
				}
			}
		});
	}
	
	private void initData() {
		header.setTitle(getResources().getString(R.string.set_advise_title));
		header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonBusiness.closeInputMethod(AdviseActivity.this);
				// The 150 ms delay lets the keyboard close after closeInputMethod before the
				// activity finishes.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, 150);//150毫秒后执行Runnable中的run方法

			}
		});
		
	}

	private void advise(final String content) {
		// The endpoint comes from the stored "saveSysAdvice" URL. If that is empty, it is derived
		// from the stored "queryStadiumAll" URL by swapping its path segment. If that path is not
		// present, the string is left unchanged.
		String saveSysAdvice = PreferencesUtils.getString(this, "saveSysAdvice");
		if (TextUtils.isEmpty(saveSysAdvice)) {
			String queryStadiumAll = PreferencesUtils.getString(this, "queryStadiumAll");
			saveSysAdvice = queryStadiumAll.replace("androidstadium/queryStadiumAll","androidadvice/saveSysAdvice");
		}
		String resourceId = PreferencesUtils.getString(this, "resourceId");
		String applyName = PreferencesUtils.getString(this, "applyName");
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("content", content);
		params.put("userId", resourceId);
		params.put("userName", applyName);
		HttpHelper.getInstances(this).send(saveSysAdvice, params,CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
			@Override
			public void onSuccess(CellComAjaxResult t) {
				DismissProgressDialog();
				try {
						// On success the sent text is saved under "content" in preferences before
						// the screen closes.
						PreferencesUtils.putString(AdviseActivity.this, "content", content);
						ToastUtils.show(AdviseActivity.this, "提交建议成功!");
					   finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				isSubmit = false;
			}

			@Override
			public void onStart() {
				super.onStart();
				ShowProgressDialog(R.string.hsc_progress);
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				// On failure the message passed in by the HTTP layer is shown, and the form stays
				// open with isSubmit cleared so the user can retry.
				super.onFailure(t, strMsg);
				DismissProgressDialog();
				isSubmit = false;
				ToastUtils.centerShow(AdviseActivity.this, strMsg);
			}
		});
	}
}
