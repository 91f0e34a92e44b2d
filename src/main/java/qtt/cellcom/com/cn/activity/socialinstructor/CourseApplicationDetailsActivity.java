/*
 * Shows one course registration passed in through the launching intent, and offers actions on it:
 * calling support or the coach, opening the course, its full plan list, attendance records,
 * appraisal and insurance terms, and cancelling the registration. onCreate binds views, then
 * initData reads the CourseOrderBean extra, registers a broadcast receiver and fills every view
 * through initViewDate, then initListener wires the clicks. Which status text and buttons appear
 * depends on the course status, the order status, the comment flag and whether signToAppraise
 * finds every plan session both called and signed. Cancelling posts to the server and, on success,
 * broadcasts to CourseOrderActivity's action so that screen can refresh.
 */
package qtt.cellcom.com.cn.activity.socialinstructor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.adapter.CoursePlanListAdapter;
import qtt.cellcom.com.cn.bean.CourseOrderBean;
import qtt.cellcom.com.cn.bean.CoursePlanListBean;
import qtt.cellcom.com.cn.bean.CourseProjectListBean;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.MyListView;

/**
 * 课程申请详情
 */
public class CourseApplicationDetailsActivity extends FragmentActivityBase implements View.OnClickListener {
	private Header header;

	private TextView mState_tv;
	private RelativeLayout mCourse_name_rl;//选修课名字
	private TextView mCourse_name_tv;//选修课名字
	/**
	 * Row wrapping the plan list; made clickable only when the course has more than four plans,
	 * and disabled otherwise.
	 */
	private RelativeLayout mCourse_rl;

	/**
	 * Link to the full plan list, visible only when the course has more than four plans.
	 */
	private TextView mAll_course_tv;
	private MyListView mListview;//选修课列表
	private TextView mStudium_name_tv,mStudium_address_tv;//选修课上课体育馆

	private TextView mCoach_name_tv,mCoach_phone_tv;//选修课上课教练

	private TextView mApplication_name_tv;//申请人
	private TextView mApplication_ordertotal_tv;//订单总金额
	private TextView mApplication_payment_tv;//已付款

	private TextView mCourse_appraise_tv;//点击课程评价
	private TextView mCourse_sign_tv;//点击考勤
	private TextView mCourse_cancel_registration_tv;//点击取消报名

	private TextView mApplication_order_tv;//报名订单编号
	private TextView mApplication_time_tv;//报名订单时间

	private TextView mPolicy_clause_info_tv;//保险课程条款

	private TextView mId_card_tv;//申请详情——身份证

	private RelativeLayout mId_card_rl;
	private View mId_card_view;
	private TextView mBirthdate_tv;//申请详情——出生日期

	private RelativeLayout mBirthdate_rl;
	private View mBirthdate_view;
	private TextView mSex_tv;//申请详情——性别

	private RelativeLayout mSex_rl;
	private View mSex_view;
	/**
	 * Container of the action buttons, hidden in the states where no action applies.
	 */
	private LinearLayout mBtn_ll;

	private CoursePlanListAdapter mCourseListAdapter;//课程计划列表适配器
	/**
	 * Plans actually shown: the first four, or all of them when there are four or fewer.
	 */
	private List<CoursePlanListBean> mListItems;//课程计划列表

	/**
	 * Created and registered in initData, unregistered in onDestroy.
	 */
	private ReceiveBroadCast receiveBroadCast;
	/**
	 * Order read from the intent's "CourseOrderBean" extra; initViewDate and every click branch
	 * read it, so it must be set before either runs.
	 */
	private CourseOrderBean mCourseOrderBean;
	/**
	 * Used both as the analytics page name and as the event id logged on each resume.
	 */
	private String mPageName = "orderDetail";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_application_details_activity);
		// initView must run first because initData and initListener dereference the views it
		// finds.
		initView();
		initData();
		initListener();
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart here pairs with onPageEnd in onPause; the page event is counted on every
		// resume, not only on creation.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
		MobclickAgent.onEvent(this, mPageName);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
	private void initView() {
		header = (Header) findViewById(R.id.header);
		mState_tv = (TextView) findViewById(R.id.state_tv);
		mCourse_name_rl = (RelativeLayout) findViewById(R.id.course_name_rl);
		mCourse_name_tv = (TextView) findViewById(R.id.course_name_tv);
		mCourse_rl = (RelativeLayout) findViewById(R.id.course_rl);
		mAll_course_tv = (TextView) findViewById(R.id.all_course_tv);

		mListview = (MyListView) findViewById(R.id.listview);
		mStudium_name_tv = (TextView) findViewById(R.id.studium_name_tv);
		mStudium_address_tv = (TextView) findViewById(R.id.studium_address_tv);
		mCoach_name_tv = (TextView) findViewById(R.id.coach_name_tv);
		mCoach_phone_tv = (TextView) findViewById(R.id.coach_phone_tv);
		mApplication_name_tv = (TextView) findViewById(R.id.application_name_tv);
		mApplication_ordertotal_tv = (TextView) findViewById(R.id.application_ordertotal_tv);
		mApplication_payment_tv = (TextView) findViewById(R.id.application_payment_tv);
		mCourse_appraise_tv = (TextView) findViewById(R.id.course_appraise_tv);
		mCourse_sign_tv = (TextView) findViewById(R.id.course_sign_tv);
		mCourse_cancel_registration_tv = (TextView) findViewById(R.id.course_cancel_registration_tv);
		mApplication_order_tv = (TextView) findViewById(R.id.application_order_tv);
		mApplication_time_tv = (TextView) findViewById(R.id.application_time_tv);
		mPolicy_clause_info_tv = (TextView) findViewById(R.id.policy_clause_info_tv);

		mId_card_tv = (TextView) findViewById(R.id.id_card_tv);
		mId_card_rl = (RelativeLayout) findViewById(R.id.id_card_rl);
		mId_card_view = findViewById(R.id.id_card_view);

		mBirthdate_tv = (TextView) findViewById(R.id.birthdate_tv);
		mBirthdate_rl = (RelativeLayout) findViewById(R.id.birthdate_rl);
		mBirthdate_view = findViewById(R.id.birthdate_view);

		mSex_tv = (TextView) findViewById(R.id.sex_tv);
		mSex_rl = (RelativeLayout) findViewById(R.id.sex_rl);
		mSex_view = findViewById(R.id.sex_view);

		mBtn_ll = (LinearLayout) findViewById(R.id.btn_ll);
	}

	private void initData() {
		MyUtil.statusBarTheme(this, true, "#01b8fc");
		// getExtras() must be non-null and hold the bean, since initViewDate dereferences it
		// without checks.
		mCourseOrderBean = (CourseOrderBean) this.getIntent().getExtras().getSerializable("CourseOrderBean");

		header.setTitle("课程报名详情");
		header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The right header button is built in code and dials the customer service line.
		TextView rightView = new TextView(this);
		rightView.setText("致电客服");
		rightView.setTextSize(16);
		rightView.setTextColor(Color.WHITE);
		header.setRightView(rightView, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//拨打电话
				Intent intent = new Intent(Intent.ACTION_DIAL);//系统拨打电话
				Uri data = Uri.parse("tel:" +"020-12345678");//客服电话
				intent.setData(data);
				// The dial intent is started only if some app can handle it; otherwise the tap
				// does nothing.
				if (intent.resolveActivity(getPackageManager()) != null) {
					startActivity(intent);
				}
			}
		});
		// The receiver listens for an action named after this class's full name.
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(CourseApplicationDetailsActivity.class.getName());
		registerReceiver(receiveBroadCast, intentFilter);
		initViewDate(mCourseOrderBean);
	}

	private void initListener() {
		mAll_course_tv.setOnClickListener(this);
		mCoach_phone_tv.setOnClickListener(this);
		mCourse_sign_tv.setOnClickListener(this);
		mCourse_cancel_registration_tv.setOnClickListener(this);
		mCourse_appraise_tv.setOnClickListener(this);
		mCourse_name_rl.setOnClickListener(this);
		mPolicy_clause_info_tv.setOnClickListener(this);
	}

	/**
	 * Fills all views from the order and its course; the order part, the course, its coach object
	 * and its plan list are each dereferenced without checks, so all must be present.
	 */
	private void initViewDate(CourseOrderBean mCourseOrderBean) {
		CourseProjectListBean courseVo = mCourseOrderBean.getCourseVo();//课程信息
		mApplication_order_tv.setText(mCourseOrderBean.getCourseOrderVo().getCode());
		mApplication_time_tv.setText(mCourseOrderBean.getCourseOrderVo().getCreateDate());

		//身份证，出生日期，性别
		if (TextUtils.isEmpty(mCourseOrderBean.getCourseOrderVo().getBirthday())){
			mBirthdate_rl.setVisibility(View.GONE);
			mBirthdate_view.setVisibility(View.GONE);
		}else {
			mBirthdate_tv.setText(mCourseOrderBean.getCourseOrderVo().getBirthday());
		}

		if (TextUtils.isEmpty(mCourseOrderBean.getCourseOrderVo().getIdCard())){
			mId_card_rl.setVisibility(View.GONE);
			mId_card_view.setVisibility(View.GONE);
		}else {
			mId_card_tv.setText(mCourseOrderBean.getCourseOrderVo().getIdCard());
		}

		if (TextUtils.isEmpty(mCourseOrderBean.getCourseOrderVo().getSex())){
			mSex_rl.setVisibility(View.GONE);
			mSex_view.setVisibility(View.GONE);
		}else {
			// "0" maps to male; any other non-empty value, for example "1", maps to female.
			if ("0".equals(mCourseOrderBean.getCourseOrderVo().getSex())){
				mSex_tv.setText("男");
			}else {
				mSex_tv.setText("女");
			}
		}

		mCourse_name_tv.setText(courseVo.getTitle());
		mStudium_name_tv.setText(courseVo.getCgName());
		mStudium_address_tv.setText(courseVo.getCgAdress());
		mCoach_name_tv.setText("教练:"+courseVo.getSocialCoachName());
		mCoach_phone_tv.setText(courseVo.getSocialCoachVo().getMobilephone());

		//课程计划，超过4条时只显示前4条
		mListItems = new ArrayList<CoursePlanListBean>();
		// Example: six plans show the first four and make the full-list link visible; four plans
		// show all four and hide the link.
		if (courseVo.getSportCoursePlanList().size() > 4) {
			mAll_course_tv.setVisibility(View.VISIBLE);
			mCourse_rl.setClickable(true);
			for (int i = 0; i < 4; i++) {
				mListItems.add(courseVo.getSportCoursePlanList().get(i));
			}
		} else {
			mCourse_rl.setClickable(false);
			mCourse_rl.setEnabled(false);
			mAll_course_tv.setVisibility(View.GONE);
			mListItems.addAll(courseVo.getSportCoursePlanList());
		}
		mCourseListAdapter = new CoursePlanListAdapter(this, mListItems);
		mListview.setAdapter(mCourseListAdapter);

		//订单
		mApplication_name_tv.setText(mCourseOrderBean.getCourseOrderVo().getName());
		// The amount string is parsed as a float before display, so "120" shows as "¥ 120.0"; a
		// non-numeric value throws NumberFormatException here.
		mApplication_ordertotal_tv.setText("¥ " +Float.parseFloat( mCourseOrderBean.getCourseOrderVo().getOrdertotal()));
		mApplication_payment_tv.setText("¥ " +Float.parseFloat( mCourseOrderBean.getCourseOrderVo().getOrdertotal()));

		String isComment = mCourseOrderBean.getCourseOrderVo().getIsComment(); //"Y"-已评价
		String status = mCourseOrderBean.getCourseOrderVo().getStatus(); //报名订单状态
		// The appraise button needs all three: order status "1", isComment not "Y", and every plan
		// session called and signed.
		if ("1".equalsIgnoreCase(status) && !"Y".equalsIgnoreCase(isComment) && signToAppraise(mCourseOrderBean.getCourseVo().getSportCoursePlanList())){
			mCourse_appraise_tv.setVisibility(View.VISIBLE);
		}else {
			mCourse_appraise_tv.setVisibility(View.GONE);
		}
		// The course status picks the status text and which buttons show; an order status of "4"
		// switches to the closed message in states 2, 3 and 5.
		String courseStatus = mCourseOrderBean.getCourseVo().getStatus();//课程状态
		// States "0" and "1" hide the status text and every action.
		if ("0".equalsIgnoreCase(courseStatus)) {
			mState_tv.setVisibility(View.GONE);
			mCourse_sign_tv.setVisibility(View.GONE);
			mCourse_cancel_registration_tv.setVisibility(View.GONE);
			mBtn_ll.setVisibility(View.GONE);
		} else if ("1".equalsIgnoreCase(courseStatus)) {
			mState_tv.setVisibility(View.GONE);
			mCourse_sign_tv.setVisibility(View.GONE);
			mCourse_cancel_registration_tv.setVisibility(View.GONE);
			mBtn_ll.setVisibility(View.GONE);
		} else if ("2".equalsIgnoreCase(courseStatus)) {
			mState_tv.setVisibility(View.VISIBLE);
			mCourse_sign_tv.setVisibility(View.GONE);//不显示签到
			if ("4".equalsIgnoreCase(mCourseOrderBean.getCourseOrderVo().getStatus())){
                mCourse_cancel_registration_tv.setVisibility(View.GONE);
                mBtn_ll.setVisibility(View.GONE);
                mState_tv.setText("课程申请已关闭");
            }else {
                mCourse_cancel_registration_tv.setVisibility(View.VISIBLE);//可以取消报名
            }
		} else if ("3".equalsIgnoreCase(courseStatus)) {
			mState_tv.setVisibility(View.VISIBLE);
			mCourse_sign_tv.setVisibility(View.VISIBLE);//可以查看签到
			mCourse_cancel_registration_tv.setVisibility(View.GONE);//不能取消报名
            //课程评价并且送积分
            boolean b = signToAppraise(mCourseOrderBean.getCourseVo().getSportCoursePlanList());
            // Example: order status "1" with all plans signed shows the appraise-for-points text
            // when not yet commented and the completion text when commented.
            if ("1".equalsIgnoreCase(status) && !"Y".equalsIgnoreCase(isComment) && b) {
                mState_tv.setText("评价课程送积分");
            } else if ("1".equalsIgnoreCase(status) && "Y".equalsIgnoreCase(isComment) && b){
                mState_tv.setText("恭喜你完成了课程");
            }else {
                // Otherwise the closed message for order status "4", else the class-started
                // notice.
                if ("4".equalsIgnoreCase(mCourseOrderBean.getCourseOrderVo().getStatus())) {
                    mState_tv.setText("课程申请已关闭");
                } else {
                    mState_tv.setText("课程成功开班，如需更改上课时间，请先与教练协商一致，再由教练统一更改时间。");
                }
            }
		} else if ("4".equalsIgnoreCase(courseStatus)) {//已解散
			// Dissolved courses show the under-enrolment message and hide every action.
			mState_tv.setVisibility(View.VISIBLE);
			mState_tv.setText("课程因报名人数不足，已解散");
			mCourse_sign_tv.setVisibility(View.GONE);
			mCourse_cancel_registration_tv.setVisibility(View.GONE);
			mBtn_ll.setVisibility(View.GONE);
		} else if ("5".equalsIgnoreCase(courseStatus)) {
			// State "5" picks its text like state 3, but shows attendance only once all sessions
			// are signed; otherwise the button row is hidden and the status text appears only for
			// a closed order.
			mState_tv.setVisibility(View.VISIBLE);
			mCourse_cancel_registration_tv.setVisibility(View.GONE);//不能取消报名
			//课程评价并且送积分
			if ("1".equalsIgnoreCase(status) && !"Y".equalsIgnoreCase(isComment) && signToAppraise(mCourseOrderBean.getCourseVo().getSportCoursePlanList())) {//没评价
				mState_tv.setText("评价课程送积分");
				mCourse_sign_tv.setVisibility(View.VISIBLE);
			} else if ("1".equalsIgnoreCase(status) && "Y".equalsIgnoreCase(isComment) && signToAppraise(mCourseOrderBean.getCourseVo().getSportCoursePlanList())) {//已经评价
				mState_tv.setText("恭喜你完成了课程");
				mCourse_sign_tv.setVisibility(View.VISIBLE);
			}else {
				mCourse_sign_tv.setVisibility(View.GONE);
				mBtn_ll.setVisibility(View.GONE);
				if ("4".equalsIgnoreCase(mCourseOrderBean.getCourseOrderVo().getStatus())){
					mState_tv.setText("课程申请已关闭");
					mState_tv.setVisibility(View.VISIBLE);
				}else {
					mState_tv.setVisibility(View.GONE);
				}
			}
		} else {//其他状态
			// Any unlisted course status hides the status text and all actions.
			mState_tv.setVisibility(View.GONE);
			mCourse_sign_tv.setVisibility(View.GONE);
			mCourse_cancel_registration_tv.setVisibility(View.GONE);
			mBtn_ll.setVisibility(View.GONE);
		}
	}


	@Override
	public void onClick(View v) {
		// One intent is shared by all branches; each branch sets its own target class.
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.all_course_tv://全部课程
				intent.setClass(CourseApplicationDetailsActivity.this, CoursePlanListActivity.class);
				Bundle bundle = new Bundle();
				// The full plan list gets the whole course bean, not the four-item subset shown
				// here.
				bundle.putSerializable("CourseProjectListBean", mCourseOrderBean.getCourseVo());
				intent.putExtras(bundle);
				startActivity(intent);
				break;

			case R.id.coach_phone_tv://教练电话
				String mobilephone = mCourseOrderBean.getCourseVo().getSocialCoachVo().getMobilephone();
				// Nothing happens when the coach has no number.
				if (!TextUtils.isEmpty(mobilephone)) {
					//取第一个符号或字母之前的号码
					String a[] = mobilephone.split("[`~!@#$%^&*()+=|{}':;',//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|[a-zA-Z]");

					Intent intent3;
					intent3 = new Intent(Intent.ACTION_DIAL);//系统拨打电话
					// Example: "12345abc" splits on the letters, so "12345" is dialled; trim drops
					// spaces around the kept part.
					Uri data3 = Uri.parse("tel:" + a[0].trim());//拨打的电话号码
					intent3.setData(data3);
					if (intent3.resolveActivity(getPackageManager()) != null) {
						startActivity(intent3);
					}
				}
				break;
			case R.id.course_name_rl://选修课课程
			    String status = mCourseOrderBean.getCourseVo().getStatus();
                Bundle bundle2 = new Bundle();
                // A dissolved course (status "4") opens the dissolve screen with an empty bundle;
                // any other status opens the course details with the course bean and a fromclass
                // marker.
                if ("4".equals(status)) {
                    intent.setClass(CourseApplicationDetailsActivity.this, CourseDissolveActivity.class);
                }else {
                    intent.setClass(CourseApplicationDetailsActivity.this, CourseDetailsActivity.class);
                    intent.putExtra("fromclass","CourseOrderActivity");
                    bundle2.putSerializable("CourseProjectListBean", mCourseOrderBean.getCourseVo());
                }
                intent.putExtras(bundle2);
                startActivity(intent);
				break;
			case R.id.course_sign_tv://点击考勤
				intent.setClass(CourseApplicationDetailsActivity.this, CourseSignRecordActivity.class);
				// The course id comes from the first plan, so this branch relies on a non-empty
				// plan list.
				intent.putExtra("socialCourseId",mCourseOrderBean.getCourseVo().getSportCoursePlanList().get(0).getSocialCourseId());
				startActivity(intent);
				break;

			case R.id.course_cancel_registration_tv://取消报名
				// The cancel event is logged on this tap and again, with a Page attribute, only
				// after confirming.
				MobclickAgent.onEvent(this,"cancelOrder");
				String title = "";
				String content = "每个用户仅能退出一次";
				String back_type = "取消";
				String right_type = "确认";
				SelStadiumTools.showAlertDialogTip(this, title,
						content, back_type, right_type, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Both buttons dismiss the dialog held in the static
								// SelStadiumTools.dialog field and null it; the left one does
								// nothing more.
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
								// The dialog is dismissed first, then the cancellation request is
								// sent.
								accountRefCourse();//取消报名
								HashMap<String, String> hashMap = new HashMap<String, String>();
								hashMap.put("Page","详情页");
								MobclickAgent.onEvent(CourseApplicationDetailsActivity.this,"cancelOrder",hashMap);
							}
						});

				break;
			case R.id.course_appraise_tv://课程评价
				intent.setClass(this,CourseAppraisesActivity.class);
				intent.putExtra("className","CourseApplicationDetailsActivity");
				// Appraisal and insurance screens both receive the order's resource id and this
				// class's simple name as className.
				intent.putExtra("courseOrderId",mCourseOrderBean.getCourseOrderVo().getResourceid());
				startActivity(intent);
				break;
			case R.id.policy_clause_info_tv://保险课程条款
				intent.setClass(this,StudentPolicyInformationActivity.class);
				intent.putExtra("className","CourseApplicationDetailsActivity");
				intent.putExtra("courseOrderId",mCourseOrderBean.getCourseOrderVo().getResourceid());
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	//取消课程报名
	private void accountRefCourse() {
		// Sends the user id and phone stored in preferences, plus the course and order ids of this
		// registration.
		CellComAjaxParams param = new CellComAjaxParams();
		param.put("userId", PreferencesUtils.getString(this, "resourceId"));
		param.put("mobilephone", PreferencesUtils.getString(this, "mobilePhone"));
		param.put("socialCourseId", mCourseOrderBean.getCourseOrderVo().getSocialCourseid());
		param.put("courseOrderId", mCourseOrderBean.getCourseOrderVo().getResourceid());
		String accountRefCourseUrl = PreferencesUtils.getString(this, "accountRefCourse");
		//未保存accountRefCourse地址时，由queryStadiumAll地址推出
		if (TextUtils.isEmpty(accountRefCourseUrl)){
			String queryStadiumAllUrl = PreferencesUtils.getString(this, "queryStadiumAll");
			// Example: a stored URL ending in androidstadium/queryStadiumAll becomes the same URL
			// ending in androidsocialcourse/accountRefCourse.
			accountRefCourseUrl = queryStadiumAllUrl.replace("androidstadium/queryStadiumAll", "androidsocialcourse/accountRefCourse");
		}

		HttpHelper.getInstances(this).send(accountRefCourseUrl, param, CellComAjaxHttp.HttpWayMode.POST, new
				CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
					@Override
					public void onSuccess(CellComAjaxResult cellComAjaxResult) {
						// An empty response body is ignored with no toast.
						if (!TextUtils.isEmpty(cellComAjaxResult.getResult())) {
							try {
								JSONArray jsonArray = new JSONArray(cellComAjaxResult.getResult());
								// Only the first object of the returned array is read.
								if (jsonArray.length() > 0) {
									JSONObject jsonObject = jsonArray.getJSONObject(0);
									String info = jsonObject.optString("info");

									String returnCode = jsonObject.optString("returnCode");
									// A case-insensitive "success" broadcasts "upView" to
									// CourseOrderActivity's action, not to this screen's receiver;
									// the server's info text is toasted whatever code comes back.
									if ("success".equalsIgnoreCase(returnCode)) {
										Intent intent = new Intent();
										intent.putExtra("data", "upView");
										intent.setAction(CourseOrderActivity.class.getName());
										sendBroadcast(intent);
									}
									ToastUtils.centerShow(CourseApplicationDetailsActivity.this, info);
								}
							} catch (Exception e) {
								// Parse errors are only printed; the user sees no message.
								e.printStackTrace();
							}
						}
					}
					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						// Network failures show the failure message as a toast.
						ToastUtils.centerShow(CourseApplicationDetailsActivity.this, strMsg);
					}
				});

	}
	/**
	 * 判断课程计划是否全部已点名且已签到
	 */
	private boolean signToAppraise(List<CoursePlanListBean> sportCoursePlanList) {
		// Collects plans whose isCallName and isSign are both "Y", ignoring case, and returns true
		// only if that count equals the list size; e.g. 3 plans with 2 qualifying give false, and
		// an empty list gives true because 0 equals 0.
		List<CoursePlanListBean> listItems = new ArrayList<CoursePlanListBean>();
		boolean b = false;
		for (int i = 0; i < sportCoursePlanList.size(); i++) {
			CoursePlanListBean bean = sportCoursePlanList.get(i);
			if ("Y".equalsIgnoreCase(bean.getIsCallName())){
				if ("Y".equalsIgnoreCase(bean.getIsSign())){
					listItems.add(bean);
				}
			}
		}
		if (sportCoursePlanList.size() == listItems.size()) {
			b = true;
		}
		return b;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters only if initData got as far as creating the receiver.
		if (receiveBroadCast != null) {
			unregisterReceiver(receiveBroadCast);
		}

	}

	/**
	 * Handles broadcasts on this class's action: data "upView" switches the status text to the
	 * course-completed message and hides the appraise button; any other data is ignored.
	 */
	public class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String data = intent.getStringExtra("data");
			if ("upView".equals(data)) {
				mState_tv.setText("恭喜你完成了课程");
				mCourse_appraise_tv.setVisibility(View.GONE);
			}
		}
	}
}
