/*
 * Lets the user rate a course on two star bars, write a review, and submit it. initListener maps
 * whole-star ratings to text labels, caps the input at 200 characters and keeps a live character
 * counter. The header's submit view validates in a fixed order before calling
 * submitCourseCommentByAccount. The isSubmit flag blocks a second submit while a request is
 * pending and is cleared in both network callbacks. A successful response sends refresh broadcasts
 * to the order list, the main activity and, when a className extra was given, the application
 * details screen, then closes after 1.5 s.
 */
package qtt.cellcom.com.cn.activity.socialinstructor;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.umeng.analytics.MobclickAgent;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.MyRatingBar;

/**
 * 评价课程
 * 
 */
public class CourseAppraisesActivity extends FragmentActivityBase {
	private Header header;
	private MyRatingBar mCoach_attitude_score_rb; // 教练态度评分
	private TextView mCoach_attitud_tv; // 教练的态度
	private MyRatingBar mDescription_score_rb; // 与描述是否相符
	private TextView mDescription_score_tv; // 描述是否相符文字显示
	private EditText mCourse_appraises_et; // 输入框
	private TextView mNumber_words_tv; // 输入了多少字
	/** 防止重复提交 */
	private boolean isSubmit = false;
	/** 友盟PageName */
	private String mPageName = "commentPage";
	/** 请求回来是从哪个类传过来的 */
	private String mFromClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_appraises_activity);
		initView();
		initData();
		initListener();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(this);
		MobclickAgent.onEvent(this, mPageName);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
	
	// 控件
	private void initView() {
		header = (Header) findViewById(R.id.header);
		mCoach_attitude_score_rb = (MyRatingBar) findViewById(R.id.coach_attitude_score_rb);
		mCoach_attitud_tv = (TextView) findViewById(R.id.coach_attitud_tv);
		mDescription_score_rb = (MyRatingBar) findViewById(R.id.description_score_rb);
		mDescription_score_tv = (TextView) findViewById(R.id.description_score_tv);
		mCourse_appraises_et = (EditText) findViewById(R.id.course_appraises_et);
		mNumber_words_tv = (TextView) findViewById(R.id.number_words_tv);

	}

	// 设置数据
	private void initData() {
		MyUtil.statusBarTheme(this, true, "#01b8fc");
		// A non-empty className extra is the only condition for the extra broadcast to
		// CourseApplicationDetailsActivity after a successful submit.
		mFromClass = getIntent().getStringExtra("className"); //获取从那里过来的
		// 标题
		header.setTitle("评价课程");
		header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyboard is closed first, and finish is delayed 150 ms after that.
				CommonBusiness.closeInputMethod(CourseAppraisesActivity.this);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						CourseAppraisesActivity.this.finish();
					}
				}, 150);
			}
		});
		TextView title = new TextView(CourseAppraisesActivity.this);
		title.setText("提交");
		title.setTextSize(16);
		title.setTextColor(Color.WHITE);
		header.setRightView(title, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 提交评价
				float descriptionRb = mDescription_score_rb.getStarRating();
				float coach_attitude_score_rb = mCoach_attitude_score_rb.getStarRating();
				String courseAppraisesEt = mCourse_appraises_et.getText().toString();
				CommonBusiness.closeInputMethod(CourseAppraisesActivity.this);
				// Checks run in order (attitude rating, description rating, empty text,
				// whitespace-only text), and only the first failing check is reported.
				if (coach_attitude_score_rb <= 0) {
					ToastUtils.centerShow(CourseAppraisesActivity.this, "请为教练的态度评分");
				} else if (descriptionRb <= 0) {
					ToastUtils.centerShow(CourseAppraisesActivity.this, "请为描述是否相符评分");
				} else if (TextUtils.isEmpty(courseAppraisesEt)) {
					ToastUtils.centerShow(CourseAppraisesActivity.this, "请填写评价内容");
				} else if (courseAppraisesEt.trim().isEmpty()) {
					ToastUtils.centerShow(CourseAppraisesActivity.this, "不能提交空格");
				} else {
					// 过滤特殊字符后的输入框
					String changeStr=courseAppraisesEt.replace(" ", "");
					String str = changeStr.replaceAll("\\p{P}", "");
					if (str.length() < 10) {
						ToastUtils.centerShow(CourseAppraisesActivity.this, "评价内容应多于10字");
					} else if (str.length() > 200) {
						ToastUtils.centerShow(CourseAppraisesActivity.this, "评价内容不能多于200字");
					} else {
						// The flag is raised before the request is sent; onSuccess and onFailure
						// both lower it again.
						if (isSubmit) {
							ToastUtils.centerShow(CourseAppraisesActivity.this, "提交中，请勿重复点击");
						} else {
							isSubmit = true;
							submitCourseCommentByAccount(descriptionRb, coach_attitude_score_rb, changeStr);
						}
					}
				}
			}
		});
		mDescription_score_rb.setIsIndicator(false);
		mCoach_attitude_score_rb.setIsIndicator(false);
	}
	
	// 监听
	private void initListener() {
		mCoach_attitude_score_rb.setOnClickRatingBarListener(new MyRatingBar.OnClickRatingBarListener() {
			@Override
			public void clickRatingBar(float star) {
				// Only exact whole-star values change the label; any other value leaves the
				// previous text in place.
				if (star == 1.0f) {
					mCoach_attitud_tv.setText("极差");
				} else if (star == 2.0f) {
					mCoach_attitud_tv.setText("较差");
				} else if (star == 3.0f) {
					mCoach_attitud_tv.setText("一般");
				} else if (star == 4.0f) {
					mCoach_attitud_tv.setText("较好");
				} else if (star == 5.0f) {
					mCoach_attitud_tv.setText("极好");
				}
			}
		});

		mDescription_score_rb.setOnClickRatingBarListener(new MyRatingBar.OnClickRatingBarListener() {

			@Override
			public void clickRatingBar(float star) {
				if (star == 1.0f) {
					mDescription_score_tv.setText("极差");
				} else if (star == 2.0f) {
					mDescription_score_tv.setText("较差");
				} else if (star == 3.0f) {
					mDescription_score_tv.setText("一般");
				} else if (star == 4.0f) {
					mDescription_score_tv.setText("较好");
				} else if (star == 5.0f) {
					mDescription_score_tv.setText("极好");
				}
			}
		});

		// 输入了多少
		mCourse_appraises_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int editTextCount = mCourse_appraises_et.getText().toString().length();
				// Truncating with setText fires this callback again with 200 characters, and that
				// second call updates the counter. For example, pasting 205 characters leaves 200,
				// puts the cursor at the end and shows "200/200".
				if (editTextCount > 200) {
					mCourse_appraises_et.setText(mCourse_appraises_et.getText().toString().substring(0, 200));
					mCourse_appraises_et.setSelection(200);
					return;
				}
				mNumber_words_tv.setText(editTextCount + "/" + 200);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	/**
	 * 提交评价接口
	 * 
	 * @param score
	 *            与描述是否相符
	 * @param qualityScore
	 *            教练态度
	 * @param content
	 *            评价内容
	 */
	private void submitCourseCommentByAccount(final float score, final float qualityScore, final String content) {
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("userId", PreferencesUtils.getString(this, "resourceId"));
		params.put("mobilephone", PreferencesUtils.getString(this, "mobilePhone")); // 手机
		params.put("courseOrderId", getIntent().getStringExtra("courseOrderId"));
		params.put("content", content);
		// Ratings are sent as truncated integers, so 3.5 stars is sent as "3". qualityScore
		// carries the attitude rating and score carries the description rating, in the caller's
		// argument order.
		params.put("attitudeScore", (int) qualityScore + "");
		params.put("conformScore", (int) score + "");
		
		String url = PreferencesUtils.getString(this, "submitCourseCommentByAccount");
		// The fallback endpoint is built by replacing the path segment of the stored stadium URL,
		// as the other course requests do.
		if (TextUtils.isEmpty(url)) {
			url = PreferencesUtils.getString(this, "queryStadiumAll");
			url = url.replace("androidstadium/queryStadiumAll", "androidsocialcourse/submitCourseCommentByAccount");
		}
		HttpHelper.getInstances(this).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

			@Override
			public void onSuccess(CellComAjaxResult data) {
				if (!TextUtils.isEmpty(data.getResult())) {
					try {
						JSONArray array = new JSONArray(data.getResult());
						if (array.length() > 0) {
							JSONObject object = array.getJSONObject(0);
							String info = object.optString("info"); // 提示信息
							String returnCode = object.optString("returnCode");// success : 成功 failed : 失败
							ToastUtils.centerShow(CourseAppraisesActivity.this, info);
							// The server's info is toasted for any result, but broadcasts and the
							// delayed finish happen only on "success". The 1.5 s delay keeps the
							// toast visible before the screen closes.
							if ("success".equalsIgnoreCase(returnCode)) {
								MobclickAgent.onEvent(CourseAppraisesActivity.this, "commentSubmit");
								Intent intent = new Intent();
								intent.putExtra("data", "upView");
								intent.setAction(CourseOrderActivity.class.getName());
								CourseAppraisesActivity.this.sendBroadcast(intent);
								//如果是从报名详情界面过来发出广播
								if (!TextUtils.isEmpty(mFromClass)) {
									Intent mIntent = new Intent();
									mIntent.putExtra("data", "upView");
									mIntent.setAction(CourseApplicationDetailsActivity.class.getName());
									CourseAppraisesActivity.this.sendBroadcast(mIntent);
								}
								
								Intent mIntent = new Intent();
								mIntent.putExtra("data", "is_updata_PersonFragment");
								mIntent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
								CourseAppraisesActivity.this.sendBroadcast(mIntent);
								
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										CourseAppraisesActivity.this.finish();
									}
								}, 1500);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// This runs whether or not the response parsed, so a bad response also re-enables
				// submitting.
				isSubmit = false;
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				isSubmit = false;
				ToastUtils.centerShow(CourseAppraisesActivity.this, strMsg);
			}

		});
	}
	
}
