/*
 * Runs a login screen, hosted in LoginActivity2, that signs in with a phone number and an SMS
 * code. Requesting a code first asks the server whether the number is registered
 * (checkMobilephone). It then shows an image-code dialog (getIdentifyingCode), whose submit sends
 * the SMS request (getYzm) and starts a 120-second countdown on the code button. Logging in first
 * checks device binding (isBindAccount) and then posts the number and code (login); the binding
 * flag stored in a field decides whether bindAccount is offered or presentQuan runs. The host
 * activity, the static SelStadiumTools.dialog, the handler and the countdown are shared across
 * these callbacks and released in onDestroy.
 */
package qtt.cellcom.com.cn.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface.NetCallBack;
import cellcom.com.cn.util.CellcomUtil;

import com.torbedex.sport.R;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.activity.grzx.set.LoginUnwrapActivity;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.RegExpValidator;
import qtt.cellcom.com.cn.util.ToastUtils;

/**
 * 验证码登录
 */
public class AuthCodeLoginFragment extends FragmentBase {
	
	/**
	 * countet holds the phone number; pwdet is bound to the yzmet view and holds the SMS code the
	 * user types.
	 */
	private EditText countet, pwdet;
	/**
	 * Request-code button whose label doubles as the countdown display; several handlers re-enable
	 * it only when the label still contains "获取验证码", which means no countdown is running.
	 */
	private TextView yzmbtn;
	private Button loginbtn;
	/**
	 * Clear button for countet, visible only while countet has text.
	 */
	private LinearLayout cancell;
	/**
	 * 120-second countdown started after a successful SMS request; onDestroy nulls it, so getYzm
	 * recreates it when it is null.
	 */
	private MyCount myCount;
	/**
	 * loginId and password are captured when the login button is clicked, and login later reads
	 * these fields.
	 */
	private String loginId;
	private String password;
	private Animation animation;

	/**
	 * Latest text of the image-code input, sent as the "code" parameter when the dialog's submit
	 * is clicked.
	 */
	private String identifyCode = "";
	/**
	 * Runs the delayed animation stop and dialog dismiss; removed and nulled in onDestroy so
	 * queued posts do not run after the fragment is gone.
	 */
	private Handler handler;
	/**
	 * Set in getIdentifyingCode; getYzm sends the same ticket with the typed image code, and the
	 * refresh handler reloads url.
	 */
	private String ticket;
	private String url;
	private LoginActivity2 mLoginActivity2;
	/**
	 * flag and discription are written by isBindAccount and bindAccount; login reads flag to
	 * choose between offering a bind ("100") and going straight on ("101").
	 */
	private String flag;
	private String discription;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host is not LoginActivity2; every toast, preference
		// read and request below uses this reference.
		mLoginActivity2 = (LoginActivity2) activity ;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.auth_code_login_layout, container, false);
		// initView must run first, because initData and initListener use the views it looks up.
		initView(mView);
		initData();
		initListener();
		return mView;
	}

	public void initView(View mView) {
		countet = (EditText) mView.findViewById(R.id.countet);
		pwdet = (EditText) mView.findViewById(R.id.yzmet);
		yzmbtn = (TextView) mView.findViewById(R.id.yzmbtn);
		loginbtn = (Button) mView.findViewById(R.id.loginbtn);
		cancell = (LinearLayout) mView.findViewById(R.id.cancel_ll);
	}

	public void initData() {
		// Prefills the last stored number; setText runs before initListener adds the TextWatcher,
		// so the clear button has to be made visible here by hand.
		String mobilePhone2 = PreferencesUtils.getString(mLoginActivity2, "mobilePhone2");
		if(!TextUtils.isEmpty(mobilePhone2)){
			countet.setText(mobilePhone2);
			cancell.setVisibility(View.VISIBLE);
		}
		// 120000 ms in total with a tick every 1000 ms, so the label counts down from about 119
		// seconds.
		myCount = new MyCount(120000, 1000);
		handler = new Handler();

		// Rotates around the view's own centre (pivots 0.5, 0.5), one turn per 500 ms at constant
		// speed, repeating until clearAnimation is called.
		animation = new RotateAnimation(0.0f, 359f, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(500);// 设置动画持续时间
		animation.setRepeatCount(Animation.INFINITE);
		LinearInterpolator lin = new LinearInterpolator();
		animation.setInterpolator(lin);
		animation.setFillAfter(false);
	}

	public void initListener() {
		loginbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order (empty number, number format, empty code), and the first
				// failure shows a toast and stops the click.
				loginId = countet.getText().toString();
				password = pwdet.getText().toString();
				if (TextUtils.isEmpty(loginId)) {
					ToastUtils.show(mLoginActivity2, "请输入手机号");
					return;
				}

				if (!RegExpValidator.IsHandset(loginId)) {
					ToastUtils.show(mLoginActivity2, "手机号码格式错误");
					return;
				}

				if (TextUtils.isEmpty(password)) {
					ToastUtils.show(mLoginActivity2, "请输入验证码");
					return;
				}

				// Login is not sent here; the binding check's answer decides whether login runs.
				isBindAccount(loginId);
			}
		});

		yzmbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String mobilephone = countet.getText().toString();
				if (TextUtils.isEmpty(mobilephone)) {
					ToastUtils.show(mLoginActivity2, "请输入手机号码");
					return;
				}
				if (!RegExpValidator.IsHandset(mobilephone)) {
					ToastUtils.show(mLoginActivity2, "手机号码格式错误");
					return;
				}
				// Disabled before the asynchronous check to block repeat taps; each failure path
				// in checkMobilephone and getYzm re-enables it.
				yzmbtn.setEnabled(false);
				checkMobilephone(mobilephone);
			}
		});
		cancell.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				countet.setText("");
			}
		});
		countet.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reads the field rather than s; both hold the same text here.
				if (countet.getText().toString().length() > 0) {
					cancell.setVisibility(View.VISIBLE);
				} else {
					cancell.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}
	
	public void getIdentifyingCode(final String phone) {
		// “android”+手机号
		ticket = "android" + phone;
		long timestamp = System.currentTimeMillis();
		// authstring is the MD5 of the timestamp concatenated with a fixed suffix; the timestamp
		// and the hash are both sent so the request can be checked.
		String authstringtemp = timestamp + "YOUR_AUTH_SALT";
		String authstring = CellcomUtil.encodeMD5(authstringtemp);

		// Kept in a field so the refresh click can reload the same image address.
		url = "https://app.sport.example/sportinterNew/notify/code.do?ticket=" + ticket + "&timestamp=" + timestamp + "&authstring="
				+ authstring;

		// Judging by their bodies, the arguments after the URL are the watcher for the image-code
		// input and the click handlers for refresh, submit and close, in that order.
		SelStadiumTools.showiDentifyingCode(mLoginActivity2, url, new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence sequence, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Whitespace-only input such as two spaces shows a toast and returns, leaving the
				// submit button as it was.
				identifyCode = s.toString();
				if (identifyCode.length() > 0) {
					if (identifyCode.trim().isEmpty()) {
						ToastUtils.centerShow(mLoginActivity2, "不能输入空格");
						return;
					}
				}
				// Submit is enabled only at exactly four characters: "ab1c" enables it, while
				// "ab1" or "ab1cd" grays it out.
				if (identifyCode.length() == 4) {
					((TextView) SelStadiumTools.dialog.getWindow().findViewById(R.id.submit_btn)).setEnabled(true);
					((TextView) SelStadiumTools.dialog.getWindow().findViewById(R.id.submit_btn))
							.setBackground(mLoginActivity2.getResources().getDrawable(R.drawable.lable_tag15));
				} else {
					((TextView) SelStadiumTools.dialog.getWindow().findViewById(R.id.submit_btn)).setEnabled(false);
					((TextView) SelStadiumTools.dialog.getWindow().findViewById(R.id.submit_btn))
							.setBackground(mLoginActivity2.getResources().getDrawable(R.drawable.lable_tag_gray));
				}
			}
		}, new OnClickListener() {
			@Override
			public void onClick(final View view) {
				// The refresh view spins for 1000 ms (the delay below), which is two 500 ms turns.
				view.startAnimation(animation);

				ImageView imageCodeIv = (ImageView) SelStadiumTools.dialog.getWindow().findViewById(R.id.image_code_iv);

				// Appending the current millis makes each URL distinct, so Picasso fetches a fresh
				// image instead of serving its cached one.
				Picasso.with(mLoginActivity2).load(url + "&time=" + System.currentTimeMillis()).into(imageCodeIv);

				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						view.clearAnimation();
					}
				}, 1000);

			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyUtil.isClickAllowed()) {
					// Passes type "5" with the image code typed so far; repeated taps are dropped
					// whenever MyUtil.isClickAllowed returns false.
					getYzm(phone, "5", identifyCode);
				}

			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {
				SelStadiumTools.dialog.dismiss();
				// Re-enables the code button only if no countdown has replaced its label.
				if (yzmbtn.getText().toString().contains("获取验证码")) {
					yzmbtn.setEnabled(true);
				}
			}
		});

	}
	
	
	/**
	 * 获得验证码 100 成功 -106 图形验证码错误 -107 图形验证码已失效,请刷新获取新的图形验证码 -102
	 * 短信发送频繁 -103 手机号码未注册 -104 手机号码已注册
	 */
	public void getYzm(final String mobilePhone, final String type, final String code) {
		try {
			// The endpoint comes from the "sendPhoneCode" preference, or else from the stored
			// queryStadiumAll URL with its path segment swapped; any exception while building the
			// request is caught below and the button is re-enabled.
			String mUrl = PreferencesUtils.getString(mLoginActivity2, "sendPhoneCode");
			if (TextUtils.isEmpty(mUrl))
				mUrl = PreferencesUtils.getString(mLoginActivity2, "queryStadiumAll").replace("androidstadium/queryStadiumAll",
						"androidnewaccount/sendPhoneCode");

			CellComAjaxParams params = new CellComAjaxParams();
			params.put("mobilePhone", mobilePhone);
			params.put("type", type);
			params.put("ticket", ticket);
			params.put("code", code);

			HttpHelper.getInstances(mLoginActivity2).send(mUrl, params, CellComAjaxHttp.HttpWayMode.POST,
					new NetCallBack<CellComAjaxResult>() {
						@Override
						public void onSuccess(CellComAjaxResult result) {
							DismissProgressDialog();
							if (result != null && !TextUtils.isEmpty(result.getResult())) {
								String flag = result.getResult();
								// On "100" the dialog's input and submit are locked, the countdown
								// starts, and the dialog closes 1.5 s later, leaving time for the
								// toast to be seen.
								if ("100".equals(flag)) {
									yzmbtn.setEnabled(false);

									((TextView) SelStadiumTools.dialog.getWindow().findViewById(R.id.submit_btn)).setEnabled(false);
									((EditText) SelStadiumTools.dialog.getWindow().findViewById(R.id.image_code_et)).setEnabled(false);
									((TextView) SelStadiumTools.dialog.getWindow().findViewById(R.id.submit_btn))
											.setBackground(mLoginActivity2.getResources().getDrawable(R.drawable.lable_tag_gray));

									// myCount is null after onDestroy, so a fresh timer with the
									// same 120 s / 1 s settings is built.
									if (myCount != null) {
										myCount.start();
									} else {
										myCount = new MyCount(120000, 1000);
										myCount.start();
									}
									ToastUtils.centerShow(mLoginActivity2, "图形验证码正确");
								} else if ("-102".equals(flag)) {
									// Each code other than "100", including unlisted ones,
									// re-enables the button so the user can retry; unlisted codes
									// show no message.
									yzmbtn.setEnabled(true);
									ToastUtils.centerShow(mLoginActivity2, "短信发送频繁");
								} else if ("-103".equals(flag)) {
									yzmbtn.setEnabled(true);
									ToastUtils.centerShow(mLoginActivity2, "手机号码还没注册");
								} else if ("-104".equals(flag)) {
									yzmbtn.setEnabled(true);
									ToastUtils.centerShow(mLoginActivity2, "手机号码已经注册");
								} else if ("-106".equals(flag)) {
									ToastUtils.centerShow(mLoginActivity2, "图形验证码错误");
									yzmbtn.setEnabled(true);
								} else if ("-107".equals(flag)) {
									yzmbtn.setEnabled(true);
									ToastUtils.centerShow(mLoginActivity2, "图形验证码已失效,请刷新获取新的图形验证码");
								} else {
									yzmbtn.setEnabled(true);
								}
								
								if("100".equals(flag)){
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											SelStadiumTools.dialog.dismiss();
										}
									}, 1500);
								}
							} 
						}

						@Override
						public void onFailure(Throwable t, String strMsg) {
							super.onFailure(t, strMsg);
							DismissProgressDialog();
							// Shows the network layer's message and frees the button for another
							// attempt.
							ToastUtils.show(mLoginActivity2, strMsg);
							yzmbtn.setEnabled(true);
						}

						@Override
						public void onStart() {
							super.onStart();
							ShowProgressDialog(R.string.hsc_progress);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			yzmbtn.setEnabled(true);
		}

	}
	
	/**
	 * 判断当前手机号是否已经绑定账户
	 */
	private void isBindAccount(final String mobilePhone) {
		String mUrl = "https://app.sport.example/sportinterNew/androidaccount/isBindAccount.do";
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("mobilephone", mobilePhone);
		HttpHelper.getInstances(mLoginActivity2).send(mUrl, params, CellComAjaxHttp.HttpWayMode.POST,
				new NetCallBack<CellComAjaxResult>() {
					@Override
					public void onSuccess(CellComAjaxResult result) {
						DismissProgressDialog();
						try {
							if (TextUtils.isEmpty(result.getResult())) {
								ToastUtils.show(mLoginActivity2, "登录超时,请稍后再试");
							} else {
								// The response is a JSON array [flag, description], e.g. ["-102",
								// "..."]; flag is stored in the field because login reads it
								// later.
								final JSONArray mArray = new JSONArray(result.getResult());
								flag = mArray.getString(0);
								discription = mArray.getString(1);

								// "-100" shows the description in a tip dialog, "-102" offers to
								// open LoginUnwrapActivity with this number, and any other flag
								// goes on to login.
								if ("-100".equals(flag)) {
									SelStadiumTools.showTipDislog(mLoginActivity2, "", discription, "知道了", new OnClickListener() {
										@Override
										public void onClick(View v) {
											if (SelStadiumTools.dialog != null)
												SelStadiumTools.dialog.dismiss();
										}
									});
								} else if ("-102".equals(flag)) {
									SelStadiumTools.showAlertDialogTip(mLoginActivity2, "温馨提示", "当前账号与手机设备绑定不一致，是否需要解绑", "取消", "解绑",
											new OnClickListener() {
												@Override
												public void onClick(View v) {
													if (SelStadiumTools.dialog != null)
														SelStadiumTools.dialog.dismiss();
												}
											}, new OnClickListener() {
												@Override
												public void onClick(View v) {
													if (SelStadiumTools.dialog != null)
														SelStadiumTools.dialog.dismiss();

													Intent intent = new Intent();
													intent.putExtra("phone", mobilePhone);// 当前登录手机号
													intent.setClass(mLoginActivity2, LoginUnwrapActivity.class);
													startActivity(intent);
												}
											});
								} else {
									// Uses the fields captured at click time; they hold the same
									// number as mobilePhone here.
									login(loginId,password);
								}
							}
						} catch (Exception e) {
							// Parse errors are only printed; the progress dialog has already been
							// dismissed.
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
	 * -101:验证码错误 -100:登录失败
	 */
	private void login(final String mobilePhone, final String pwd) {
		// Endpoint resolution works as in getYzm: the stored preference first, else the derived
		// URL.
		String mUrl = PreferencesUtils.getString(mLoginActivity2, "userAllByMess");
		if (TextUtils.isEmpty(mUrl))
			mUrl = PreferencesUtils.getString(mLoginActivity2, "queryStadiumAll").replace("androidstadium/queryStadiumAll",
					"androidaccount/userAllByMess");

		CellComAjaxParams params = new CellComAjaxParams();
		params.put("loginId", mobilePhone);
		// The SMS code is sent under "ramdcode", together with the stored deviceToken.
		params.put("ramdcode", pwd);
		params.put("deviceToken", PreferencesUtils.getString(mLoginActivity2, "deviceToken"));

		HttpHelper.getInstances(mLoginActivity2).send(mUrl, params, CellComAjaxHttp.HttpWayMode.POST,
				new NetCallBack<CellComAjaxResult>() {
					@Override
					public void onSuccess(CellComAjaxResult result) {
						DismissProgressDialog();
						try {
							// Empty or "-1" means timeout, "-100" failure and "-101" a wrong code;
							// any other result is treated as the login payload and parsed by
							// CommonBusiness.parserLoginInfo.
							if (TextUtils.isEmpty(result.getResult()) || "-1".equals(result.getResult())) {
								ToastUtils.show(mLoginActivity2, "登录超时,请稍后再试");
							} else if ("-100".equals(result.getResult())) {
								ToastUtils.show(mLoginActivity2, "登录失败");
							} else if ("-101".equals(result.getResult())) {
								ToastUtils.show(mLoginActivity2, "验证码错误");
							} else {
								String res = result.getResult().toString();
								CommonBusiness.parserLoginInfo(mLoginActivity2, res);
								// Uses the stored resourceId as the analytics profile id;
								// bindAccount and presentQuan send the same stored value as the
								// user id.
								MobclickAgent.onProfileSignIn(PreferencesUtils.getString(mLoginActivity2, "resourceId"));

								// flag here is the one left by isBindAccount. "100" asks whether
								// to bind: cancel clears the stored login with destroyInfo,
								// continue calls bindAccount. "101" notifies and calls
								// presentQuan. Other flags stop after parsing.
								if ("100".equals(flag)) {
									SelStadiumTools.showAlertDialogTip(mLoginActivity2, "温馨提示", getString(R.string.bind_tips), "取消", "继续",
											new OnClickListener() {
												@Override
												public void onClick(View v) {
													if (SelStadiumTools.dialog != null)
														SelStadiumTools.dialog.dismiss();

													CommonBusiness.destroyInfo(mLoginActivity2);
												}
											}, new OnClickListener() {
												@Override
												public void onClick(View v) {
													if (SelStadiumTools.dialog != null)
														SelStadiumTools.dialog.dismiss();

													bindAccount();
												}
											});

								} else if ("101".equals(flag)) {
									Intent intent = new Intent();
									intent.putExtra("data", "is_updata_PersonFragment");
									// Broadcast with extra data "is_updata_PersonFragment" under
									// an action named after the main activity, sent before
									// presentQuan moves on.
									intent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
									mLoginActivity2.sendBroadcast(intent);
									presentQuan();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtils.show(mLoginActivity2, "登录失败,请稍后再试");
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
	 * 绑定账户
	 */
	private void bindAccount(){
		// Sends the resourceId stored by login. The reply is again [flag, description]: "-100"
		// shows the description and clears the stored login; anything else marks the login in
		// preferences and follows the same broadcast-then-presentQuan path as login's "101" case.
		String mUrl = "https://app.sport.example/sportinterNew/androidaccount/bindAccount.do";
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("userID", PreferencesUtils.getString(mLoginActivity2, "resourceId"));
		HttpHelper.getInstances(mLoginActivity2).send(mUrl, params, CellComAjaxHttp.HttpWayMode.POST,
				new NetCallBack<CellComAjaxResult>() {
					@Override
					public void onSuccess(CellComAjaxResult result) {
						DismissProgressDialog();
						try {
							if (TextUtils.isEmpty(result.getResult())) {
								ToastUtils.show(mLoginActivity2, "登录超时,请稍后再试");
							} else {
								final JSONArray mArray = new JSONArray(result.getResult());
								flag = mArray.getString(0);
								discription = mArray.getString(1);

								if ("-100".equals(flag)) {
									ToastUtils.show(mLoginActivity2, discription);
									CommonBusiness.destroyInfo(mLoginActivity2);
								} else {
									PreferencesUtils.putString(mLoginActivity2, "imeiCode", "db");//通过绑定登录
									
									Intent intent = new Intent();
									intent.putExtra("data", "is_updata_PersonFragment");
									intent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
									mLoginActivity2.sendBroadcast(intent);
									presentQuan();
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
	
	public void presentQuan(){
		// Endpoint resolution uses the stored preference first, then the path derived from
		// queryStadiumAll.
		String mUrl = PreferencesUtils.getString(mLoginActivity2, "presentQuan");
		if (TextUtils.isEmpty(mUrl))
			mUrl = PreferencesUtils.getString(mLoginActivity2, "queryStadiumAll").replace("androidstadium/queryStadiumAll",
					"androidactivity/presentQuan");
		
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("userId", PreferencesUtils.getString(mLoginActivity2, "resourceId"));
		
		HttpHelper.getInstances(mLoginActivity2).send(mUrl, params, CellComAjaxHttp.HttpWayMode.POST,new NetCallBack<CellComAjaxResult>() {
			
			@Override
			public void onSuccess(CellComAjaxResult result) {
				// Empty results, parse exceptions and network failures all fall back to
				// gotoActivity; only flag "100" opens SendStampActivity instead.
				try {
					if (TextUtils.isEmpty(result.getResult())) {
						mLoginActivity2.gotoActivity();
					} else {
						CommonBusiness.closeInputMethod(mLoginActivity2);
						final JSONArray mArray = new JSONArray(result.getResult());
						String flag = mArray.getString(0);
						String content = mArray.getString(1);
						
						if ("100".equals(flag)) {//弹出领取邮票
							// The server's content is passed on as an extra, and the host is
							// finished so Back does not return to the login screen.
							Intent intent = new Intent(mLoginActivity2,SendStampActivity.class);
							intent.putExtra("content", content);
							startActivity(intent);
							mLoginActivity2.finish();
						} else {
							mLoginActivity2.gotoActivity();
						}
					}
				} catch (Exception e) {
					mLoginActivity2.gotoActivity();
				}

			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				mLoginActivity2.gotoActivity();
			}
		});
	}
	
	@Override
	public void onDestroy() {
		
		// Cancelling stops onTick and onFinish from writing to the button after destruction;
		// nulling makes getYzm build a new timer.
		if (myCount != null) {
			myCount.cancel();
			myCount = null;
		}
		if (handler != null) {
			// A null token removes every pending post, including the animation stop and the
			// delayed dialog dismiss.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		
		// The dialog is a static field, so it is dismissed, its cancel listener cleared and the
		// field nulled so it does not keep this fragment's views alive.
		if (SelStadiumTools.dialog != null) {
			if (SelStadiumTools.dialog.isShowing()) {
				SelStadiumTools.dialog.dismiss();
			}
			SelStadiumTools.dialog.setOnCancelListener(null);
			SelStadiumTools.dialog = null;
		}
		DismissProgressDialog();
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// After returning to the screen, the button is freed only if no countdown is running.
		if(yzmbtn != null && yzmbtn.getText().toString().contains("获取验证码")){
			yzmbtn.setEnabled(true);
		}
		
		// The cancel listener restores the code button under the same label rule and hides the
		// keyboard.
		SelStadiumTools.getInstance(mLoginActivity2).setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (yzmbtn.getText().toString().contains("获取验证码")) {
						yzmbtn.setEnabled(true);
					}
					CommonBusiness.hideInput(mLoginActivity2);
				}
			});
	}
	
	/**
	 * 检测当前手机号, 是否已注册
	 */
	public void checkMobilephone(final String mobilephone) {
		try {
			String mUrl = PreferencesUtils.getString(mLoginActivity2, "checkMobilephone");
			if (TextUtils.isEmpty(mUrl))
				mUrl = PreferencesUtils.getString(mLoginActivity2, "queryStadiumAll").replace("androidstadium/queryStadiumAll",
						"androidaccount/checkMobilephone");

			CellComAjaxParams params = new CellComAjaxParams();
			params.put("mobilephone", mobilephone);
			params.put("keys", "YOUR_CHECK_KEYS");

			HttpHelper.getInstances(mLoginActivity2).send(mUrl, params, CellComAjaxHttp.HttpWayMode.POST,
					new NetCallBack<CellComAjaxResult>() {
						@Override
						public void onSuccess(CellComAjaxResult result) {
							// Only the exact trimmed text "SUCCESS" opens the image-code dialog;
							// any other reply shows the not-registered toast and frees the button.
							String mResult = result.getResult().toString().trim();
							if ("SUCCESS".equals(mResult)) {
								getIdentifyingCode(mobilephone);
							} else {
								yzmbtn.setEnabled(true);
								ToastUtils.centerShow(mLoginActivity2, "该账号还未注册");
							}
						}

						@Override
						public void onFailure(Throwable t, String strMsg) {
							super.onFailure(t, strMsg);
							yzmbtn.setEnabled(true);
						}

					});
		} catch (Exception e) {
			e.printStackTrace();
			yzmbtn.setEnabled(true);
		}

	}

	/**
	 * Countdown shown on yzmbtn; when it finishes, it restores the label that the "获取验证码" checks
	 * elsewhere depend on.
	 */
	public class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			if (yzmbtn != null) {
				yzmbtn.setEnabled(true);
				yzmbtn.setText("获取验证码");
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (yzmbtn != null) {
				// Whole seconds, truncated: 119400 ms shows "119秒", and 8700 ms gives 8, which is
				// padded to "08秒".
				int m = (int) (millisUntilFinished / 1000);
				if (m <= 9) {
					yzmbtn.setText("0" + (int) (millisUntilFinished / 1000) + "秒");
				} else {
					yzmbtn.setText((int) (millisUntilFinished / 1000) + "秒");
				}
			}
		}
	}
}
