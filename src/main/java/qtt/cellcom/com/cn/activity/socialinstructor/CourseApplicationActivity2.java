/*
 * Shows a course application form for the CourseProjectListBean passed in the launching intent,
 * and posts the user's application to the server. onCreate runs initView, initData and
 * initListener in that order, since the data and listener steps use the views found first. Tapping
 * submit checks the name, shows a confirm dialog whose message depends on how near the course
 * start is, and on confirm calls submitAccountCourse. A parsed server reply opens
 * CourseApplicationStateActivity with the reply's code and info, and this screen then closes.
 */
package qtt.cellcom.com.cn.activity.socialinstructor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.activity.WebViewActivity;
import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.activity.stadium.StadiumMapActivity;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.adapter.CoursePlanListAdapter;
import qtt.cellcom.com.cn.bean.CoursePlanListBean;
import qtt.cellcom.com.cn.bean.CourseProjectListBean;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.MyListView;

/**
 * Handles clicks for the rows registered in initListener. It also holds the user-entered name
 * between the submit click and the confirm dialog's callback.
 */
public class CourseApplicationActivity2 extends FragmentActivityBase implements OnClickListener {
	private Header header;
	private TextView mApplicationPhoneTv;
	private EditText mApplicationNameEt;
	private TextView mApplicationCourseNameTv;
	private TextView mAllCourseTv;
	private MyListView mListview;
	private List<CoursePlanListBean> mListItems;
	private CoursePlanListAdapter mCourseListAdapter;
	private TextView mStudiumNameTv;
	private TextView mStudiumAddressTv;
	private TextView mPriceTv;
	private TextView mSubmitTv;
	private TextView mProtocolTv;
	private CourseProjectListBean mCourseProjectListBean;
	private LinearLayout mCourseAppointmentCancleLl;
	private LinearLayout mCourseAppointmentLl;
	/**
	 * Dialog message chosen in onClick from the time left before the course starts.
	 */
	private String info;
	/**
	 * Name read at submit time. The confirm button's callback reads this field rather than a local
	 * value.
	 */
	private String name;
	private RelativeLayout mCourseRl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_application_activity);
		initView();
		initData();
		initListener();
	}
	private void initView() {
		header = (Header) findViewById(R.id.header);
		mApplicationPhoneTv = (TextView) findViewById(R.id.application_phone_tv);
		mApplicationNameEt = (EditText) findViewById(R.id.application_name_et);
		mApplicationCourseNameTv = (TextView) findViewById(R.id.application_course_name_tv);
		mAllCourseTv = (TextView) findViewById(R.id.all_course_tv);
		mCourseRl = (RelativeLayout) findViewById(R.id.course_rl);
		mListview = (MyListView) findViewById(R.id.listview);
		mStudiumNameTv = (TextView) findViewById(R.id.studium_name_tv);
		mStudiumAddressTv = (TextView) findViewById(R.id.studium_address_tv);
		mPriceTv = (TextView) findViewById(R.id.price_tv);
		mSubmitTv = (TextView) findViewById(R.id.submit_tv);
		mProtocolTv = (TextView) findViewById(R.id.protocol_tv);
		mCourseAppointmentCancleLl = (LinearLayout) findViewById(R.id.course_appointment_cancle_ll);
		mCourseAppointmentLl = (LinearLayout) findViewById(R.id.course_appointment_ll);
	}
	
	/**
	 * Must run after initView, because it writes into the header, protocol text and form views.
	 */
	private void initData() {
		MyUtil.statusBarTheme(this, true, "#01b8fc");
		// The launching intent must carry extras holding this bean under "CourseProjectListBean".
		// Otherwise getExtras() or the later bean calls fail with a NullPointerException.
		mCourseProjectListBean = (CourseProjectListBean) this.getIntent().getExtras().getSerializable("CourseProjectListBean");
		mProtocolTv.setText(Html.fromHtml("报名即表明同意<font color=\"#01b8fc\">《课程报名条款》</font>"));

		header.setTitle("申请课程");
		header.setLeftImageVewRes(R.drawable.head_left_return, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The soft keyboard is closed first. The 150 ms delay before finish gives it time
				// to hide before the activity goes away.
				CommonBusiness.closeInputMethod(CourseApplicationActivity2.this);
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						CourseApplicationActivity2.this.finish();
					}
				}, 150);
				
			}
		});
		// Focus starts on the name field, the only input on the form.
		mApplicationNameEt.requestFocus();
		initViewDate(mCourseProjectListBean);
	}
	
	private void initListener() {
		mCourseAppointmentCancleLl.setOnClickListener(this);
		mSubmitTv.setOnClickListener(this);
		mProtocolTv.setOnClickListener(this);
		mAllCourseTv.setOnClickListener(this);
		mStudiumAddressTv.setOnClickListener(this);
		// Caps the name at 10 characters as the user types. setText re-enters onTextChanged, but
		// the text then has exactly 10 characters and fails the > 10 test, so it does not loop.
		// For example, pasting 12 characters keeps the first 10 and puts the cursor at the end.
		mApplicationNameEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String temp = mApplicationNameEt.getText().toString();
				if (temp.length() > 10) {
					mApplicationNameEt.setText(temp.substring(0,10));
					mApplicationNameEt.setSelection(10);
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
	 * Fills the form from the bean. The phone number comes from stored preferences, not from the
	 * bean.
	 */
	private void initViewDate(CourseProjectListBean listBean) {
		mApplicationPhoneTv.setText(PreferencesUtils.getString(this, "mobilePhone"));
		mApplicationCourseNameTv.setText(listBean.getTitle());
		mListItems = new ArrayList<CoursePlanListBean>();
		// The list shows at most four plans. With 6 plans the first 4 are listed and the "all
		// courses" link appears. With 3 plans all 3 are listed and the link is hidden.
		if(listBean.getSportCoursePlanList().size() > 4) {
			mAllCourseTv.setVisibility(View.VISIBLE);
			mCourseRl.setClickable(true);
			for (int i = 0; i < 4; i++) {
				mListItems.add(listBean.getSportCoursePlanList().get(i));
			}
		} else {
			mCourseRl.setClickable(false);
			mAllCourseTv.setVisibility(View.GONE);
			mListItems.addAll(listBean.getSportCoursePlanList());
		}
		mCourseListAdapter = new CoursePlanListAdapter(this, mListItems);
		mListview.setAdapter(mCourseListAdapter);
		mStudiumNameTv.setText(listBean.getCgName());
		mStudiumAddressTv.setText(listBean.getCgAdress());
		// The money string is parsed as a float, so "100" is shown as "¥ 100.0". A non-numeric or
		// null value makes parseFloat throw.
		mPriceTv.setText(Html.fromHtml("实付：<font color=\"#FFFFFF\">" + "¥ " + Float.parseFloat(listBean.getMoney())+ "</font>"));
	}

	@Override
	public void onClick(View view) {
		// A single Intent is built per click, and each case sets its own target class.
		final Intent intent = new Intent();
		switch (view.getId()) {
			case R.id.all_course_tv:
				// Opens the full plan list, passing the same bean under the same key this screen
				// reads.
				intent.setClass(this, CoursePlanListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("CourseProjectListBean", mCourseProjectListBean);
				intent.putExtras(bundle);
				startActivity(intent);
				
				break;
			case R.id.course_appointment_cancle_ll:
				// Only hides the appointment section; nothing is sent to the server.
				mCourseAppointmentLl.setVisibility(View.GONE);
				break;
			case R.id.protocol_tv:
				intent.setClass(this, WebViewActivity.class);
				// WebViewActivity receives the key "course_notice" as its URL extra, not a full
				// address.
				intent.putExtra("URL", "course_notice");
				intent.putExtra("title", "报名条款");
				startActivity(intent);
				break;
			case R.id.studium_address_tv:
				intent.setClass(this, StadiumMapActivity.class);
				// The map screen receives the venue name, address and coordinates taken straight
				// from the bean.
				intent.putExtra("address", mCourseProjectListBean.getCgAdress());
				intent.putExtra("name", mCourseProjectListBean.getCgName());
				intent.putExtra("lon", mCourseProjectListBean.getLon());
				intent.putExtra("lat", mCourseProjectListBean.getLat());
				startActivity(intent);
				break;
			case R.id.submit_tv:
				MobclickAgent.onEvent(CourseApplicationActivity2.this, "applySubmit");
				name = mApplicationNameEt.getText().toString();
				// The text watcher already keeps the field at 10 characters or fewer, so this
				// check only guards against text that got past it.
				if (name.length() > 10) {
					ToastUtils.centerShow(this, "报名人姓名字数不能多于10个字");
					return;
				} 
				if (!TextUtils.isEmpty(name)) {
					// Picks the dialog message by comparing TimeUtils.getTimePoor(now, course
					// start date) with 72. Values above 72 get the first message; 72 or less gets
					// the second.
					if (TimeUtils.getTimePoor(TimeUtils.getCurrentTimeInString(), mCourseProjectListBean.getStartCourseDate()) > 72) {
						info = "报名后需准时上课，否则会被扣信用值";
					} else {
						info = "报名后将不能退出课程，如缺勤将扣信用值";
					}
					// The left button only dismisses the dialog. The right button dismisses it and
					// then submits. Both clear the shared static SelStadiumTools.dialog, so the
					// next dialog starts from null.
					SelStadiumTools.showAlertDialogTip(CourseApplicationActivity2.this, "", info, "取消报名", "确认报名", new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (SelStadiumTools.dialog != null) {
								SelStadiumTools.dialog.dismiss();
								SelStadiumTools.dialog = null;
							}
						}
					}, new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (SelStadiumTools.dialog != null) {
								SelStadiumTools.dialog.dismiss();
								SelStadiumTools.dialog = null;
							}
							submitAccountCourse(name);
						}
					});
				} else {
					ToastUtils.show(this, "请填写报名人姓名");
				}
				break;
				
			default:
				break;
		}
		
	}
	
	/**
	 * Posts the application. Only the socialCourseId of the first plan in the bean's list is sent,
	 * so the list must not be empty.
	 */
	private void submitAccountCourse(String name) {
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("userId", PreferencesUtils.getString(CourseApplicationActivity2.this, "resourceId"));
		params.put("mobilephone", PreferencesUtils.getString(CourseApplicationActivity2.this, "mobilePhone"));
		params.put("socialCourseId", mCourseProjectListBean.getSportCoursePlanList().get(0).getSocialCourseId());
		params.put("name", name);
		// Uses a stored "submitAccountCourse" URL when one exists. Otherwise it derives one from
		// the stored "queryStadiumAll" URL by swapping its path segment, which only works if that
		// stored URL contains "androidstadium/queryStadiumAll".
		String url = PreferencesUtils.getString(this, "submitAccountCourse");
		if(TextUtils.isEmpty(url)){
			url = PreferencesUtils.getString(this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidsocialcourse/submitAccountCourse");
		}
		HttpHelper.getInstances(CourseApplicationActivity2.this).send(url, params, CellComAjaxHttp.HttpWayMode.POST,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {	
					@Override
					public void onStart() {
						super.onStart();
						// The progress dialog opened here is dismissed in both onSuccess and
						// onFailure.
						CourseApplicationActivity2.this.ShowProgressDialog(R.string.hsc_progress);
					}
					
					@Override
					public void onSuccess(CellComAjaxResult cellComAjaxResult) {
						DismissProgressDialog();
						if(!TextUtils.isEmpty(cellComAjaxResult.getResult())){
							try {
								// The reply is expected to be a JSON array. Only its first object
								// is read, for "info" and "returnCode". An empty array, a blank
								// body or a parse error each show the same failure toast.
								JSONArray jsonArray = new JSONArray(cellComAjaxResult.getResult());
								if(jsonArray.length() > 0) {
									JSONObject jsonObject = jsonArray.getJSONObject(0);
									String info = jsonObject.optString("info");
									String returnCode = jsonObject.optString("returnCode");
									Intent intent = new Intent();
									intent.setClass(CourseApplicationActivity2.this, CourseApplicationStateActivity.class);
									intent.putExtra("returnCode", returnCode);
									intent.putExtra("info", info);
									
									Bundle bundle = new Bundle();
									bundle.putSerializable("CourseProjectListBean", mCourseProjectListBean);
									intent.putExtras(bundle);
									// The result screen gets the return code, the info text and
									// the course bean, and this form is then finished so the back
									// button does not return to it.
									startActivity(intent);
									finish();
								} else {
									Toast.makeText(CourseApplicationActivity2.this, "报名失败，稍后再试", Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
								// A parse error is logged and the user is told the application failed.
								e.printStackTrace();
								Toast.makeText(CourseApplicationActivity2.this, "报名失败，稍后再试", Toast.LENGTH_LONG).show();
							}
						}else{
							Toast.makeText(CourseApplicationActivity2.this, "报名失败，稍后再试", Toast.LENGTH_LONG).show();
						}
					}
					@Override
					public void onFailure(Throwable t, String errorMsg) {
						// On network failure only the progress dialog is closed here. Any message
						// to the user comes from the superclass callback.
						super.onFailure(t, errorMsg);
						DismissProgressDialog();
					}
				});
	}
}
