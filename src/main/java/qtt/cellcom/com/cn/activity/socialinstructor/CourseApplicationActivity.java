/*
 * Shows a course sign-up form filled from the CourseProjectListBean passed in the launching
 * intent, collects the applicant's name, ID card number, birth date and sex, and posts the
 * sign-up. onCreate finds the views first, then fills them, then wires listeners, because both
 * later steps use the view fields. Tapping submit checks the fields in a fixed order and opens a
 * confirmation dialog whose text depends on how soon the course starts. Only that dialog's confirm
 * button calls submitAccountCourse. That method reads the fields again, posts them with the stored
 * user id and phone, and on a parsable reply hands the server's info and returnCode to
 * CourseApplicationStateActivity.
 */
package qtt.cellcom.com.cn.activity.socialinstructor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.activity.WebViewActivity;
import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.bean.CourseProjectListBean;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.RegExpValidator;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.RoundImageView;
import qtt.cellcom.com.cn.widget.datepickerview.CustomDatePicker;

public class CourseApplicationActivity extends FragmentActivityBase implements
		View.OnClickListener {
	private CustomDatePicker customDatePicker;
	private Header header;
	private RoundImageView mCourse_pictrue_rv;
	private TextView mCourse_name_tv;
	private TextView mCourse_date_tv;
	private TextView mStudium_name_tv;
	private TextView mStudium_address_tv;
	private TextView mIntroduce_tv;
	private TextView mApplication_phone_tv;
	private EditText mApplication_name_et;
	private EditText mApplication_idcard_et;
	private TextView mApplication_birth_tv;
	private ImageView mSex_man_iv;// 男
	private ImageView mSex_woman_iv;// 女
	private TextView mPrice_tv;// 支付价格
	private TextView mSubmit_tv;
	private TextView mApplication_protocol_tv;// 报名条款
	private TextView mInsurance_protocol_tv;// 保险条款
	private LinearLayout mCourse_appointment_cancle_ll;
	private LinearLayout mCourse_appointment_ll;
	/**
	 * Holds the confirmation dialog text chosen on each submit tap.
	 */
	private String info;
	private FinalBitmap mFinalBitmap;
	/**
	 * Half-size copy of the loading drawable, used as both the placeholder and the error image
	 * when the course picture loads.
	 */
	private Bitmap mLoadingBitmap;
	/**
	 * Deserialized from the launching intent in initData; every later step reads the course from
	 * here.
	 */
	private CourseProjectListBean mCourseProjectListBean;
	/**
	 * 0 means man and 1 means woman. It starts at 0, so a user who never taps either icon is
	 * submitted as "0".
	 */
	private int sex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_application_activity2);
		initView();
		initData();
		initListener();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page-start and page-end calls in onResume and onPause are paired under the same page
		// name for analytics timing.
		MobclickAgent.onPageStart("CourseApplicationActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CourseApplicationActivity");
		MobclickAgent.onPause(this);
	}

	private void initView() {
		header = (Header) findViewById(R.id.header);
		mCourse_pictrue_rv = (RoundImageView) findViewById(R.id.course_pictrue_rv);
		mCourse_name_tv = (TextView) findViewById(R.id.course_name_tv);
		mCourse_date_tv = (TextView) findViewById(R.id.course_date_tv);
		mStudium_name_tv = (TextView) findViewById(R.id.studium_name_tv);
		mStudium_address_tv = (TextView) findViewById(R.id.studium_address_tv);
		mIntroduce_tv = (TextView) findViewById(R.id.introduce_tv);
		mApplication_phone_tv = (TextView) findViewById(R.id.application_phone_tv);
		mApplication_name_et = (EditText) findViewById(R.id.application_name_et);
		mApplication_idcard_et = (EditText) findViewById(R.id.application_idcard_et);
		mApplication_birth_tv = (TextView) findViewById(R.id.application_birth_tv);
		mSex_man_iv = (ImageView) findViewById(R.id.sex_man_iv);
		mSex_woman_iv = (ImageView) findViewById(R.id.sex_woman_iv);
		mPrice_tv = (TextView) findViewById(R.id.price_tv);
		mSubmit_tv = (TextView) findViewById(R.id.submit_tv);
		mApplication_protocol_tv = (TextView) findViewById(R.id.application_protocol_tv);
		mInsurance_protocol_tv = (TextView) findViewById(R.id.insurance_protocol_tv);
		mCourse_appointment_cancle_ll = (LinearLayout) findViewById(R.id.course_appointment_cancle_ll);
		mCourse_appointment_ll = (LinearLayout) findViewById(R.id.course_appointment_ll);
	}

	private void initData() {
		MyUtil.statusBarTheme(this, true, "#01b8fc");
		// The extras must hold a serialized bean under this key, because the fields below
		// dereference it directly.
		mCourseProjectListBean = (CourseProjectListBean) getIntent()
				.getExtras().getSerializable("CourseProjectListBean");
		header.setTitle("申请课程");
		header.setLeftImageVewRes(R.drawable.head_left_return,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CommonBusiness.closeInputMethod(CourseApplicationActivity.this);
						// The finish is delayed 150 ms after the input method is closed, so the
						// keyboard is dismissed before the activity goes away.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								CourseApplicationActivity.this.finish();
							}
						}, 150);
					}
				});
		BitmapFactory.Options options=new BitmapFactory.Options();
		// An inSampleSize of 2 decodes at half width and half height, a quarter of the pixels.
		options.inSampleSize=2;
		mLoadingBitmap=BitmapFactory.decodeResource(this.getResources(), R.drawable.loading,options);
		mFinalBitmap = FinalBitmap.create(this);
		String imagePath = mCourseProjectListBean.getImagePath();
		if (TextUtils.isEmpty(imagePath)) {
			mCourse_pictrue_rv.setImageDrawable(this.getResources().getDrawable(R.drawable.loading));
		} else {
			// imagePath may list several comma-separated paths; only the first one is displayed.
			String[] splitPath = imagePath.split(",");
			if (splitPath != null && splitPath.length > 0) {
				mFinalBitmap.display(mCourse_pictrue_rv, splitPath[0],
						mLoadingBitmap, mLoadingBitmap,false);
			} else {
				mCourse_pictrue_rv.setImageDrawable(this.getResources()
						.getDrawable(R.drawable.loading));
			}
		}
		mCourse_name_tv.setText(mCourseProjectListBean.getTitle());
		String startDate = TimeUtils.getMday(mCourseProjectListBean
				.getStartCourseDate());
		String endDate = TimeUtils.getMday(mCourseProjectListBean
				.getEndCourseDate());
		// Dashes in each date from TimeUtils.getMday become dots, and the start and end dates are
		// joined by a tilde.
		mCourse_date_tv.setText("上课日期:" + startDate.replace("-", ".") + "~"
				+ endDate.replace("-", "."));
		mStudium_name_tv.setText(mCourseProjectListBean.getCgName());
		mStudium_address_tv.setText(mCourseProjectListBean.getCgAdress());
		mApplication_name_et.requestFocus();
		// The phone shown is the one stored in preferences, and submitAccountCourse sends that
		// same stored value.
		mApplication_phone_tv.setText(PreferencesUtils.getString(this,
				"mobilePhone"));
		// The money string is parsed to a float before concatenation, so "30" is shown as "¥
		// 30.0". Empty money shows only the symbol.
		mPrice_tv.setText(Html.fromHtml("实付：<font color=\"#FFFFFF\">¥ "
				+ (TextUtils.isEmpty(mCourseProjectListBean.getMoney()) ? "" : Float.parseFloat(mCourseProjectListBean.getMoney()))
				+ "</font>"));
		// The picker must exist before any tap on the birth field, which initListener enables
		// afterwards.
		initDatePicker();
	}

	private void initListener() {
		mSubmit_tv.setOnClickListener(this);
		mSex_woman_iv.setOnClickListener(this);
		mSex_man_iv.setOnClickListener(this);
		mApplication_protocol_tv.setOnClickListener(this);
		mInsurance_protocol_tv.setOnClickListener(this);
		mCourse_appointment_cancle_ll.setOnClickListener(this);
		mApplication_birth_tv.setOnClickListener(this);
		mApplication_name_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Truncating to 10 characters calls setText, which fires this watcher again. The
				// text is then at most 10 long, so it does not recurse further.
				int maxNum = 10;
				String inputString = mApplication_name_et.getText().toString();
				if (inputString.length() > maxNum) {
					String substring = inputString.substring(0, maxNum);
					mApplication_name_et.setText(substring);
					// Puts the cursor at the end of the truncated text.
					mApplication_name_et.setSelection(maxNum);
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
		mApplication_idcard_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Keeps the ID number at 18 characters by the same truncate-and-reset pattern as
				// the name field.
				int maxNum = 18;
				String inputString = mApplication_idcard_et.getText()
						.toString();
				if (inputString.length() > maxNum) {
					String substring = inputString.substring(0, maxNum);
					mApplication_idcard_et.setText(substring);
					mApplication_idcard_et.setSelection(maxNum);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 根据身份证号自动设置出生日期
				String cardNo = mApplication_idcard_et.getText().toString();
				// Only a number that passes IsIDcard fills the birth date. The parts are joined
				// with dashes, so year "1990", month "03" and date "07" give "1990-03-07".
				if (RegExpValidator.IsIDcard(cardNo)) {
					String year = RegExpValidator.getYearByIdCard(cardNo);
					String month = RegExpValidator.getMonthByIdCard(cardNo);
					String date = RegExpValidator.getDateByIdCard(cardNo);
					String dateTime = year + "-" + month + "-" + date;
					mApplication_birth_tv.setText(dateTime);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// A single Intent is built for each click; only the two protocol cases use it.
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.submit_tv:
			// 提交事件
			MobclickAgent.onEvent(this, "applySubmit");
			String name = mApplication_name_et.getText().toString();
			String idCard = mApplication_idcard_et.getText().toString();
			String birth = mApplication_birth_tv.getText().toString();
			// Checks run in order: name empty, name characters, name length, ID empty, ID format,
			// birth empty, then birth matching the ID. The first failure shows a toast and
			// returns.
			if (TextUtils.isEmpty(name)) {
				ToastUtils.show(this, "请填写报名人姓名");
				return;
			}else if(!(MyUtil.isLetterDigit(name)||MyUtil.isChinese(name))){
				ToastUtils.show(this,"提交失败，姓名含有非法字符");
				return;
			}else if(name.length()>10){
				ToastUtils.centerShow(this, "报名人姓名字数不能多于10个字");
				return;
			}
			if (TextUtils.isEmpty(idCard)) {
				ToastUtils.show(this, "请填写学员身份证号");
				return;
			} else if (!RegExpValidator.IsIDcard(idCard)) {
				ToastUtils.show(this, "身份证号格式不正确");
				return;
			}
			if (TextUtils.isEmpty(birth)) {
				ToastUtils.show(this, "请选择出生日期");
				return;
			} else {
				// In an 18-digit resident ID, characters 6 to 13 are the birth date as yyyyMMdd.
				// For "123456199003071234" the substring is "19900307", which must equal the birth
				// text "1990-03-07" with its dashes removed.
				if (idCard.length() > 14) {
					String substring = idCard.substring(6, 14);
					String replace = birth.replace("-", "");
					if (!substring.equals(replace)) {
						ToastUtils.show(this, "身份证信息与出生日期不一致");
						return;
					}
				}
			}

			// 当前时间距离上课时间
			String currentTime = TimeUtils.getCurrentTimeInString();
			String courseStartTime=mCourseProjectListBean.getStartCourseDate();
			// When the gap from now to the course start returned by getTimePoor exceeds 72, the
			// milder notice is used; at 72 or below, the stricter one is used.
			double timePoor = TimeUtils.getTimePoor(currentTime, courseStartTime);
			if(timePoor>72){
				info = "报名后需准时上课，否则会被扣信用值";
			}else{
				info = "报名后将不能退出课程，如缺勤将扣信用值";
			}
			// The dialog handle is the static SelStadiumTools.dialog. Each button dismisses it and
			// nulls it, so the next tip starts from null.
			SelStadiumTools.showAlertDialogTip(this, "", info, "取消报名", "确认报名",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (SelStadiumTools.dialog != null) {
								SelStadiumTools.dialog.dismiss();
								SelStadiumTools.dialog = null;
							}
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (SelStadiumTools.dialog != null) {
								SelStadiumTools.dialog.dismiss();
								SelStadiumTools.dialog = null;
							}
							MobclickAgent.onEvent( CourseApplicationActivity.this, "courseOrderSuccess");
							// The categorized order event is logged only when the course has a
							// non-empty sport name.
							if(mCourseProjectListBean!=null){
								String sportName = mCourseProjectListBean.getSportName();
								if (!TextUtils.isEmpty(sportName)) {
									HashMap<String,String>map=new HashMap<>();
									map.put("Category", sportName);
									MobclickAgent.onEvent( CourseApplicationActivity.this, "orderSuccess",map);
								} 
							}
							// The request is sent only after the analytics events are recorded.
							submitAccountCourse();
						}
					});
			break;
		case R.id.sex_man_iv:
			// 男
			mSex_man_iv.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.select));
			mSex_woman_iv.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.no_select));

			// The two icons are swapped between select and no_select images, so exactly one looks
			// chosen and matches sex.
			sex = 0;
			break;
		case R.id.sex_woman_iv:
			// 女
			mSex_man_iv.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.no_select));
			mSex_woman_iv.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.select));
			sex = 1;
			break;
		case R.id.application_protocol_tv:
			// 报名条款
			intent.setClass(this, WebViewActivity.class);
			// Both protocol links open WebViewActivity with the same URL key and differ only in
			// the title extra.
			intent.putExtra("URL", "course_notice");
			intent.putExtra("title", "课程报名条款");
			this.startActivity(intent);
			break;
		case R.id.insurance_protocol_tv:
			// 保险条款
			intent.setClass(this, WebViewActivity.class);
			intent.putExtra("URL", "course_notice");
			intent.putExtra("title", "保险条款");
			this.startActivity(intent);
			break;
		case R.id.course_appointment_cancle_ll:
			// 关闭报名须知
			mCourse_appointment_ll.setVisibility(View.GONE);
			break;
		case R.id.application_birth_tv:
			// 选择日期
			String time = mApplication_birth_tv.getText().toString();
			// An empty birth field opens the picker at 1980-06-15; otherwise it opens at the date
			// already shown.
			if (TextUtils.isEmpty(time)) {
				customDatePicker.show("1980-06-15");
			} else {
				customDatePicker.show(time);
			}
			break;
		default:
			break;
		}
	}

	private void initDatePicker() {
		String now;
		// now is formatted as "yyyy-MM-dd HH:mm" to match the picker's start bound, and it becomes
		// the picker's upper bound, so future birth dates cannot be chosen.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",
				Locale.CHINA);
		now = sdf.format(new Date());
		customDatePicker = new CustomDatePicker(this,
				new CustomDatePicker.ResultHandler() {
					@Override
					public void handle(String time) { // 回调接口，获得选中的时间
						// Keeps the text before the first space, so "1985-04-20 00:00" becomes
						// "1985-04-20", the same dash form that the submit check compares.
						mApplication_birth_tv.setText(time.split(" ")[0]);
					}
				}, "1940-01-01 00:00", now);
		// Hides the hour and minute columns, so only a day is picked.
		customDatePicker.showSpecificTime(false);
		customDatePicker.setIsLoop(false);// 禁止循环滚动
	}

	/**
	 * 提交申请课程
	 */
	private void submitAccountCourse() {
		// The fields are read again here rather than passed in, so the values sent are those on
		// screen when the user confirms.
		String name = mApplication_name_et.getText().toString();
		String idCard = mApplication_idcard_et.getText().toString();
		String birth = mApplication_birth_tv.getText().toString();

		CellComAjaxParams params = new CellComAjaxParams();
		params.put("userId",
				PreferencesUtils.getString(CourseApplicationActivity.this,
						"resourceId"));
		params.put("mobilephone",
				PreferencesUtils.getString(CourseApplicationActivity.this,
						"mobilePhone"));
		// The course id is taken from the first entry of the bean's course plan list.
		params.put(
				"socialCourseId",
				mCourseProjectListBean
						.getSportCoursePlanList()
						.get(0)
						.getSocialCourseId());
		params.put("name", name);
		params.put("idcard", idCard);
		params.put("birthday", birth);
		params.put("sex", sex + "");
		String saveUrl = PreferencesUtils.getString(CourseApplicationActivity.this,
				"submitAccountCourse");
		// When no dedicated URL is stored, it is derived from the stadium query URL by swapping
		// the path, so "…/androidstadium/queryStadiumAll" becomes
		// "…/androidsocialcourse/submitAccountCourse".
		if (TextUtils.isEmpty(saveUrl)) {
			saveUrl = PreferencesUtils.getString(CourseApplicationActivity.this,"queryStadiumAll");
			saveUrl = saveUrl.replace("androidstadium/queryStadiumAll",
					"androidsocialcourse/submitAccountCourse");
		}
		HttpHelper.getInstances(CourseApplicationActivity.this).send(saveUrl,
				params, CellComAjaxHttp.HttpWayMode.POST,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

					@Override
					public void onStart() {
						super.onStart();
						// The progress dialog opened here is closed by onFailure and by onSuccess
						// before any parsing.
						ShowProgressDialog(R.string.hsc_progress);
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						// A network failure only closes the progress dialog; no message is shown
						// and the form stays filled.
						DismissProgressDialog();
					}

					@Override
					public void onSuccess(CellComAjaxResult t) {
						DismissProgressDialog();
						// An empty body or an empty JSON array both lead to the same retry-later
						// toast.
						if (!TextUtils.isEmpty(t.getResult())) {
							try {
								JSONArray resultArray = new JSONArray(
										t.getResult());
								if (resultArray.length() > 0) {
									JSONObject jsonObject = resultArray
											.getJSONObject(0);
									String info = jsonObject.optString("info");
									String returnCode = jsonObject.optString("returnCode");
									
									Intent intent=new Intent();
									intent.setClass(CourseApplicationActivity.this, CourseApplicationStateActivity.class);
									// Any returnCode, success or not, is forwarded; the state
									// screen receives info and returnCode as strings, with
									// optString giving "" for missing keys.
									intent.putExtra("returnCode", returnCode);
									intent.putExtra("info", info);
									Bundle bundle=new Bundle();
									bundle.putSerializable("CourseProjectListBean", mCourseProjectListBean);
									intent.putExtras(bundle);
									CourseApplicationActivity.this.startActivity(intent);
									
									// Finishing removes the form from the back stack, so returning
									// from the state screen does not show it again.
									CourseApplicationActivity.this.finish();
								} else {
									Toast.makeText(
											CourseApplicationActivity.this,
											"报名失败，稍后再试", Toast.LENGTH_LONG)
											.show();
								}
							} catch (Exception e) {
								// A parse failure is logged and reported. The progress dialog has
								// already been dismissed and the user stays on the form.
								e.printStackTrace();
								Toast.makeText(CourseApplicationActivity.this,
										"报名失败，稍后再试", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(CourseApplicationActivity.this,
									"报名失败，稍后再试", Toast.LENGTH_LONG).show();
						}
					}

				});

	}
}
