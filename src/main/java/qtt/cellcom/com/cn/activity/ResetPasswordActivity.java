/*
 * Runs a forgotten-password flow: the user enters a phone number, obtains an SMS code and submits
 * a new password. Tapping the code label first checks that the number is registered
 * (checkMobilephone). It then opens a graphic-code dialog held by SelStadiumTools
 * (getIdentifyingCode), whose submit calls getYzm; a "100" reply starts the 120-second MyCount
 * countdown. The confirm button calls modifyPwd, which posts the MD5 of the new password and
 * stores it in preferences on success. authCodeTv's enabled state guards against duplicate code
 * requests: it is disabled when a request starts and re-enabled on the failure paths, on dialog
 * close or cancel, and when the countdown ends.
 */
package qtt.cellcom.com.cn.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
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
import cellcom.com.cn.net.base.CellComHttpInterface;
import cellcom.com.cn.util.CellcomUtil;

import com.torbedex.sport.R;
import com.squareup.picasso.Picasso;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.activity.more.SetActivity;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.ContextUtil;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.RegExpValidator;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.BounceScrollView;

public class ResetPasswordActivity extends FragmentActivityBase {
	private LinearLayout backll, parentLl;
	private Button subbtn;
	private EditText phoneEt, pwdet, authCodeEt;
	private TextView authCodeTv;
	/**
	 * Set back to true whenever mHandler handles a message.
	 */
	private boolean isclick = true;
	/**
	 * Caller's class name from the launching intent; when it names SetActivity, the phone field is
	 * locked.
	 */
	private String className;
	private MyCount myCount;

	private BounceScrollView mBounceScrollView;

	/**
	 * Last keyboard state seen by the layout listener, so the form is moved only when that state
	 * changes.
	 */
	private boolean mIsSoftKeyboardShowing;

	private ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener;

	/**
	 * Full display height in pixels, the baseline for deciding whether the soft keyboard is open.
	 */
	private int mScreenHeight;

	/**
	 * Any message it receives resets isclick; its queue is cleared in onDestroy.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			isclick = true;
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initData and initListener, because both dereference the views
		// it looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_password_layout);
		initView();
		initData();
		initListener();
	}

	private void initData() {
		// Prefills the saved number and puts the cursor at its end.
		String phone = PreferencesUtils.getString(ResetPasswordActivity.this,
				"mobilePhone");
		if (!TextUtils.isEmpty(phone)) {
			phoneEt.setText(phone);
			phoneEt.setSelection(phone.length());
			phoneEt.requestFocus();
		}
		className = getIntent().getStringExtra("className");

		// When opened from SetActivity the number cannot be focused or edited, so the stored
		// number is the one used.
		if (SetActivity.class.getName().equalsIgnoreCase(className)) {
			phoneEt.setFocusable(false);
			phoneEt.setFocusableInTouchMode(false);
		}

		handler = new Handler();
		// Spins the dialog's refresh control about its centre: one turn per 500 ms, repeated
		// without end (-1), at linear speed.
		animation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(500);
		animation.setRepeatCount(-1);
		LinearInterpolator lirInterpolator = new LinearInterpolator();
		animation.setInterpolator(lirInterpolator);
		animation.setFillAfter(false);
		// 120000 ms total with a tick every 1000 ms, which gives a 120-second countdown shown in
		// whole seconds.
		myCount = new MyCount(120000, 1000);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenHeight = dm.heightPixels;
		mIsSoftKeyboardShowing = false;

		// 获取界面布局改变监听器
		mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {

				// The form is shifted only while the password field has focus.
				boolean pwd = pwdet.hasFocus();
				if (pwd) {
					Rect r = new Rect();
					ResetPasswordActivity.this.getWindow().getDecorView()
							.getWindowVisibleDisplayFrame(r);
					// The keyboard counts as open when the visible frame is shorter than the
					// screen by more than a third; e.g. screen 1920, visible 1100: 820 > 640, so
					// open.
					boolean isKeyboardShowing = mScreenHeight - (r.bottom - r.top) > mScreenHeight / 3;
					// Acting only on transitions avoids resetting the position on every layout
					// pass.
					if (mIsSoftKeyboardShowing && !isKeyboardShowing) {
						mIsSoftKeyboardShowing = isKeyboardShowing;
						/** 还原 */
						parentLl.setY(0);
					} else if (!mIsSoftKeyboardShowing && isKeyboardShowing) {
						// Moves the form up by an eighth of the screen height, e.g. 1920 / 8 = 240
						// px.
						mIsSoftKeyboardShowing = isKeyboardShowing;
						/** 上移 */
						parentLl.setY(-(mScreenHeight / 8));
					}
				} else {
					mIsSoftKeyboardShowing = false;
					/** 还原 */
					parentLl.setY(0);
				}
			}
		};

		// 为界面根视图添加布局改变监听器
		getWindow().getDecorView().getViewTreeObserver()
				.addOnGlobalLayoutListener(mLayoutChangeListener);
	}

	private void initListener() {
		backll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the keyboard before finishing so it does not stay up over the previous
				// screen.
				CommonBusiness.closeInputMethod(ResetPasswordActivity.this);
				finish();
			}
		});

		// Any bounce of the scroll view also closes the keyboard.
		mBounceScrollView.setCallBack(new BounceScrollView.Callback() {
			@Override
			public void callback() {
				CommonBusiness.closeInputMethod(ResetPasswordActivity.this);
			}
		});

		authCodeTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = phoneEt.getText().toString();
				if (TextUtils.isEmpty(phone)) {
					ToastUtils.show(ResetPasswordActivity.this, "请输入手机号码");
					return;
				}

				if (!RegExpValidator.IsHandset(phone)) {
					ToastUtils.show(ResetPasswordActivity.this, "手机号码格式错误");
					return;
				}
				// Disabled before the network check so repeated taps cannot start a second
				// request; checkMobilephone and the dialog handlers re-enable it.
				authCodeTv.setEnabled(false);
				checkMobilephone(phone);
			}
		});


		subbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = phoneEt.getText().toString();
				String pwd = pwdet.getText().toString();
				String checkCode = authCodeEt.getText().toString();
				// Checks run in order and the first failure shows a centred toast and stops, so no
				// request is sent with a missing field.
				if (TextUtils.isEmpty(phone)) {
					ToastUtils.centerShow(ResetPasswordActivity.this, "请输入手机号码");
					return;
				}

				if (!RegExpValidator.IsHandset(phone)) {
					ToastUtils.centerShow(ResetPasswordActivity.this, "手机号码格式错误");
					return;
				}
				if (TextUtils.isEmpty(checkCode)) {
					ToastUtils.centerShow(ResetPasswordActivity.this, "请输入验证码");
					return;
				}
				if (TextUtils.isEmpty(pwd)) {
					ToastUtils.centerShow(ResetPasswordActivity.this, "请输入新密码");
					return;
				}
				// MyUtil.isLetterDigit2 alone decides whether the password is accepted; the toast
				// states the letter-and-digit, 8 to 16 character requirement.
				if (!MyUtil.isLetterDigit2(pwd)) {
					ToastUtils.centerShow(ResetPasswordActivity.this,
							"密码必须是字母和数字的组合且在8-16位之间");
					return;
				}

				// The SMS code is passed both as checkCode and as ramdcode.
				modifyPwd(phone, checkCode, pwd, checkCode);

			}
		});

		// Each of the three watchers enables confirm only when all three fields are non-empty: its
		// own field is read from s, the others from their current text.
		phoneEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0 && !TextUtils.isEmpty(authCodeEt.getText().toString())
						&& !TextUtils.isEmpty(pwdet.getText().toString())) {
					subbtn.setEnabled(true);
					subbtn.setBackground(getResources().getDrawable(
							R.drawable.button_radius_blue));
				} else {
					subbtn.setEnabled(false);
					subbtn.setBackground(getResources().getDrawable(
							R.drawable.button_radius_gray));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Same rule as the phone watcher, seen from the code field.
		authCodeEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0 && !TextUtils.isEmpty(phoneEt.getText().toString())
						&& !TextUtils.isEmpty(pwdet.getText().toString())) {
					subbtn.setEnabled(true);
					subbtn.setBackground(getResources().getDrawable(
							R.drawable.button_radius_blue));
				} else {
					subbtn.setEnabled(false);
					subbtn.setBackground(getResources().getDrawable(
							R.drawable.button_radius_gray));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Same rule again, seen from the password field.
		pwdet.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0 && !TextUtils.isEmpty(phoneEt.getText().toString())
						&& !TextUtils.isEmpty(authCodeEt.getText().toString())) {
					subbtn.setEnabled(true);
					subbtn.setBackground(getResources().getDrawable(
							R.drawable.button_radius_blue));
				} else {
					subbtn.setEnabled(false);
					subbtn.setBackground(getResources().getDrawable(
							R.drawable.button_radius_gray));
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

	private void initView() {
		backll = findViewById(R.id.back_ll);
		parentLl = findViewById(R.id.parent_ll);
		phoneEt = findViewById(R.id.phone_et);
		pwdet = findViewById(R.id.password_et);
		authCodeEt = findViewById(R.id.auth_code_et);
		subbtn = findViewById(R.id.confirm_btn);
		authCodeTv = findViewById(R.id.auth_code_tv);
		mBounceScrollView = findViewById(R.id.scrollview);
	}

	/**
	 * Kept in a field so the refresh handler reloads the image for the same ticket.
	 */
	private String url;

	/**
	 * 图形验证码
	 *
	 * @param phone
	 */
	public void getIdentifyingCode(String phone) {
		// The ticket ties the graphic code to this phone; getYzm sends the same ticket so the
		// server can match the code.
		ticket = "android" + phone;
		long timestamp = System.currentTimeMillis();
		// authstring is the MD5 of the timestamp joined with a fixed salt, and the same timestamp
		// is sent alongside it.
		url = "https://app.sportservice.example/sportinterNew/notify/code.do?ticket=" + ticket + "&timestamp="
				+ timestamp + "&authstring="
				+ CellcomUtil.encodeMD5(timestamp + "YOUR_AUTH_SALT");
		// After the URL come the input watcher and three click handlers: refresh, submit and
		// close, in that order, as their bodies show.
		SelStadiumTools.showiDentifyingCode(this, url, new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				identifyCode = s.toString();
				// Input made only of spaces is rejected with a toast and does not change the
				// submit button.
				if (identifyCode.length() > 0 && identifyCode.trim().isEmpty()) {
					ToastUtils.centerShow(ResetPasswordActivity.this, "不能输入空格");
					return;
				}

				// Submit is enabled only at exactly four characters; any other length disables it
				// and greys it out.
				if (identifyCode.length() == 4) {
					((TextView) SelStadiumTools.dialog.getWindow().findViewById(R.id.submit_btn)).setEnabled(true);
					((TextView) SelStadiumTools.dialog.getWindow().findViewById(R.id.submit_btn)).setBackground(getResources().getDrawable(R.drawable.lable_tag15));
				} else {
					((TextView) SelStadiumTools.dialog.getWindow().findViewById(R.id.submit_btn)).setEnabled(false);
					((TextView) SelStadiumTools.dialog.getWindow().findViewById(R.id.submit_btn)).setBackground(getResources().getDrawable(R.drawable.lable_tag_gray));
				}
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.startAnimation(animation);
				ImageView imageCodeIv = SelStadiumTools.dialog.getWindow()
						.findViewById(R.id.image_code_iv);
				// Appending the current time makes each refresh URL unique, so Picasso does not
				// return its cached image.
				Picasso.with(ResetPasswordActivity.this).load(url + "&time=" + System.currentTimeMillis()).into(imageCodeIv);
				// Stops the spin after one second.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						v.clearAnimation();
					}
				}, 1000);
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// MyUtil.isClickAllowed throttles repeated taps on submit.
				if (MyUtil.isClickAllowed()) {
					getYzm(phone, identifyCode);
				}
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SelStadiumTools.dialog.dismiss();
				// Re-enabled only while the label still shows its initial prompt; during a
				// countdown MyCount.onFinish does it instead.
				if (authCodeTv.getText().toString().contains("获取验证码")) {
					authCodeTv.setEnabled(true);
				}
			}
		});
	}

	private String ticket;
	/**
	 * Last text typed in the dialog, updated by the watcher in getIdentifyingCode.
	 */
	private String identifyCode = "";

	/**
	 * 获取验证码
	 *
	 * @param phone
	 */
	public void getYzm(final String phone, String code) {
		// The endpoint is read from preferences; if it is absent, it is built from the
		// queryStadiumAll address by swapping its path.
		String url = PreferencesUtils.getString(
				ResetPasswordActivity.this, "sendPhoneCode");
		if (TextUtils.isEmpty(url)) {
			url = PreferencesUtils.getString(
					ResetPasswordActivity.this, "queryStadiumAll");
			url = url.replace("androidstadium/queryStadiumAll",
					"androidnewaccount/sendPhoneCode");
		}
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("mobilePhone", phone);
		// Type "1" is sent here and type "2" in modifyPwd.
		params.put("type", "1");
		params.put("ticket", ticket);
		params.put("code", code);

		HttpHelper.getInstances(ResetPasswordActivity.this).send(url, params,
				CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

					@Override
					public void onStart() {
						super.onStart();
						ShowProgressDialog(R.string.hsc_progress);
					}

					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						DismissProgressDialog();
						authCodeTv.setEnabled(true);
					}

					@Override
					public void onSuccess(CellComAjaxResult arg0) {

						DismissProgressDialog();
						// An empty result and each listed error code show a toast and re-enable
						// the label so the user can retry.
						if (TextUtils.isEmpty(arg0.getResult())) {
							ToastUtils.centerShow(ResetPasswordActivity.this,
									"验证码获取失败");
							authCodeTv.setEnabled(true);
						} else if ("100".equals(arg0.getResult())) {
							// On "100" the label stays disabled, the dialog's input and submit are
							// locked, and the countdown starts.
							authCodeTv.setEnabled(false);
							((TextView) SelStadiumTools.dialog.getWindow().findViewById(R.id.submit_btn)).setEnabled(false);
							((EditText) SelStadiumTools.dialog.getWindow().findViewById(R.id.image_code_et)).setEnabled(false);
							((TextView) SelStadiumTools.dialog.getWindow().findViewById(R.id.submit_btn)).setBackground(getResources().getDrawable(R.drawable.lable_tag_gray));
							myCount.start();
							ToastUtils.centerShow(ResetPasswordActivity.this,
									"图形验证码正确");
						} else if ("-102".equals(arg0.getResult())) {
							ToastUtils.centerShow(ResetPasswordActivity.this,
									"今天验证短信已达上限，请使用密码登录或联系客服处理");
							authCodeTv.setEnabled(true);
						} else if ("-103".equals(arg0.getResult())) {
							ToastUtils.centerShow(ResetPasswordActivity.this,
									"手机号码还没注册");
							authCodeTv.setEnabled(true);
						} else if ("-104".equals(arg0.getResult())) {
							ToastUtils.centerShow(ResetPasswordActivity.this,
									"手机号码已经注册");
							authCodeTv.setEnabled(true);
						} else if ("-106".equals(arg0.getResult())) {
							ToastUtils.centerShow(ResetPasswordActivity.this,
									"图形验证码错误");
							authCodeTv.setEnabled(true);
						} else if ("-107".equals(arg0.getResult())) {
							authCodeTv.setEnabled(true);
							ToastUtils.centerShow(ResetPasswordActivity.this,
									"图形验证码已失效,请刷新获取新的图形验证码");
						} else {
							// Unlisted codes only re-enable the label, with no message.
							authCodeTv.setEnabled(true);
						}
						// The dialog closes 1.5 s after success so its toast can be seen first.
						if ("100".equals(arg0.getResult())) {
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									SelStadiumTools.dialog.dismiss();
								}
							}, 1500);
						}
					}
				});
	}

	/**
	 * Shows the remaining seconds on the code label and gives it back when time runs out.
	 */
	public class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Enables the label and restores its prompt text, which is what the "contains" checks
			// elsewhere look for.
			authCodeTv.setEnabled(true);
			authCodeTv.setText(getResources().getString(
					R.string.getpwdback_yzm));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division drops the fraction and values under 10 get a leading zero: 9500 ms
			// gives "09秒", 45000 ms gives "45秒".
			int time = (int) (millisUntilFinished / 1000);
			if (time <= 9) {
				authCodeTv.setText("0" + time + "秒");
			} else {
				authCodeTv.setText(time + "秒");
			}
		}
	}

	/**
	 * 修改密码
	 *
	 * @param phone
	 * @param checkCode
	 * @param pwd
	 * @param ramdcode
	 */
	public void modifyPwd(final String phone, final String checkCode, final String pwd,
						  final String ramdcode) {
		// Same lookup-then-fallback as getYzm, with a different path.
		String url = PreferencesUtils.getString(ResetPasswordActivity.this,
				"updatePassword");
		if (TextUtils.isEmpty(url)) {
			url = PreferencesUtils.getString(ResetPasswordActivity.this,
					"queryStadiumAll");
			url = url.replace("androidstadium/queryStadiumAll",
					"androidaccount/updatePassword");
		}
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("phone", phone);
		// Only the MD5 of the password is sent, and the same hash is stored on success.
		params.put("password", ContextUtil.encodeMD5(pwd));
		params.put("checkCode", checkCode);
		params.put("ramdcode", ramdcode);
		params.put("type", "2");

		HttpHelper.getInstances(ResetPasswordActivity.this).send(url, params,
				CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

					@Override
					public void onStart() {
						super.onStart();
						ShowProgressDialog(R.string.hsc_progress);
					}

					// A network failure only closes the progress dialog; the form stays as it was.
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						DismissProgressDialog();

					}

					@Override
					public void onSuccess(CellComAjaxResult arg0) {
						try {
							DismissProgressDialog();
							if (TextUtils.isEmpty(arg0.getResult())) {
								ToastUtils.show(ResetPasswordActivity.this,
										"抱歉，找回密码失败！");

							} else if ("100".equals(arg0.getResult())) {
								// On success the phone and the hashed password are stored (under
								// two password keys), "enablepassword" is removed, and the screen
								// closes.
								PreferencesUtils.putString(
										ResetPasswordActivity.this, "phone",
										phone);
								PreferencesUtils.putString(
										ResetPasswordActivity.this, "password2",
										ContextUtil.encodeMD5(pwd));
								PreferencesUtils.putString(
										ResetPasswordActivity.this, "password",
										ContextUtil.encodeMD5(pwd));
								PreferencesUtils.remove(
										ResetPasswordActivity.this,
										"enablepassword");
								ToastUtils.show(ResetPasswordActivity.this,
										"恭喜，找回密码成功！");
								ResetPasswordActivity.this.finish();
							} else {
								ToastUtils.show(ResetPasswordActivity.this,
										"抱歉，找回密码失败！");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// authCodeTv is null-checked here, and the label is re-enabled only when no countdown is
		// running.
		if (authCodeTv != null) {
			if (authCodeTv.getText().toString().contains("获取验证码")) {
				authCodeTv.setEnabled(true);
			}
		}
		// The cancel listener is set again on every resume; cancelling the dialog frees the label
		// when idle and hides the keyboard.
		SelStadiumTools.getInstance(this).setOnCancelListener(
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (authCodeTv.getText().toString().contains("获取验证码")) {
							authCodeTv.setEnabled(true);
						}
						CommonBusiness.hideInput(ResetPasswordActivity.this);
					}
				});
	}

	private Animation animation;
	private Handler handler;

	@Override
	protected void onDestroy() {
		super.onDestroy();

		CommonBusiness.closeInputMethod(this);

		// Removes the layout listener added in initData so it is not called after the activity is
		// gone.
		getWindow().getDecorView().getViewTreeObserver()
				.removeOnGlobalLayoutListener(mLayoutChangeListener);

		// Cancelling the countdown stops ticks that would update destroyed views.
		if (myCount != null) {
			myCount.cancel();
			myCount = null;
		}

		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}

		// Drops the pending clearAnimation and dialog-dismiss runnables.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}

		// SelStadiumTools.dialog is static, so it is dismissed, its listener cleared and the field
		// nulled, so it no longer refers to this activity.
		if (SelStadiumTools.dialog != null) {
			if (SelStadiumTools.dialog.isShowing()) {
				SelStadiumTools.dialog.dismiss();
			}
			SelStadiumTools.dialog.setOnCancelListener(null);
			SelStadiumTools.dialog = null;
		}

		DismissProgressDialog();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reports RESULT_CANCELED and finishes; the method returns false in every case.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			ResetPasswordActivity.this.setResult(RESULT_CANCELED, new Intent(
					ResetPasswordActivity.this, LoginActivity2.class));
			ResetPasswordActivity.this.finish();

		}

		return false;

	}

	/**
	 * 检验手机号码
	 *
	 * @param phone
	 */
	public void checkMobilephone(final String phone) {
		// The label is re-enabled if anything in building or sending the request throws.
		try {
			String url = PreferencesUtils.getString(ResetPasswordActivity.this,
					"checkMobilephone");
			if (TextUtils.isEmpty(url)) {
				url = PreferencesUtils.getString(ResetPasswordActivity.this,
						"queryStadiumAll");
				url = url.replace("androidstadium/queryStadiumAll",
						"androidaccount/checkMobilephone");
			}
			CellComAjaxParams params = new CellComAjaxParams();
			params.put("mobilephone", phone);
			// Fixed key sent with every check.
			params.put("keys", "YOUR_API_KEY");// 唯一不变
			HttpHelper.getInstances(ResetPasswordActivity.this).send(url,
					params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
						@Override
						public void onSuccess(CellComAjaxResult data) {
							// The number counts as registered only when the trimmed result equals
							// "SUCCESS"; any other reply shows "not registered".
							if ("SUCCESS".equals(data.getResult()
									.toString().trim())) {
								getIdentifyingCode(phone);
							} else {
								authCodeTv.setEnabled(true);
								ToastUtils.centerShow(
										ResetPasswordActivity.this,
										"该账号还未注册");
							}
						}

						public void onFailure(Throwable t, String strMsg) {
							super.onFailure(t, strMsg);
							authCodeTv.setEnabled(true);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			authCodeTv.setEnabled(true);
		}
	}
}
