/*
 * Shows one course's details from the CourseProjectListBean passed in the start intent: title,
 * price, images, venue, class size, the schedule and the newest comment. onCreate runs initView,
 * then initData, then initListener. initData inflates the three scroll sections in
 * loadViewForCode, fills them in initViewDate and, only when a "resourceId" preference is set,
 * asks the server for the course state and one comment. The state code saved by checkCourseShow in
 * mCourseState decides later what the enter button does in onClick. Sharing goes through the share
 * board, whose callbacks are reported to shareListener.
 */
package qtt.cellcom.com.cn.activity.socialinstructor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import net.tsz.afinal.bitmap.display.Displayer;

import qtt.cellcom.com.cn.activity.LoginActivity2;
import qtt.cellcom.com.cn.activity.WebViewActivity;
import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.stadium.StadiumMapActivity;
import qtt.cellcom.com.cn.activity.stadium.previewpicture.ImagePagerActivity;
import qtt.cellcom.com.cn.adapter.CoursePlanListAdapter;
import qtt.cellcom.com.cn.bean.CourseCommentBean;
import qtt.cellcom.com.cn.bean.CourseCommentParentBean;
import qtt.cellcom.com.cn.bean.CoursePlanListBean;
import qtt.cellcom.com.cn.bean.CourseProjectListBean;
import qtt.cellcom.com.cn.bean.Image;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.BlurBitmapUtil;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PixelUtils;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.RegExpValidator;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.MyListView;
import qtt.cellcom.com.cn.widget.RoundImageView;
import qtt.cellcom.com.cn.widget.pulltozoomview.PullToZoomScrollViewEx;

/**
 * 类描述：课程详情
 */
public class CourseDetailsActivity extends FragmentActivityBase implements
		OnClickListener {
	/**
	 * Pull-to-zoom container; loadViewForCode gives it the three sections below as header, zoom
	 * background and scroll content.
	 */
	private PullToZoomScrollViewEx scrollView;
	private Header header;

	/**
	 * The three inflated sections; the views found inside them are only valid once loadViewForCode
	 * has run.
	 */
	private View headView;
	private View zoomView;
	private View contentView;
	// 头布局
	private RoundImageView picture;
	private TextView titil;
	private TextView price;
	private RelativeLayout mPictureRl;
	private ImageView zoomPicture; // 放大图片
	// 内容布局
	private TextView mStudiumName;
	private RelativeLayout mStudiumAddressRl;
	private TextView mStudiumAddress;
	private RelativeLayout mCoursePeopleNumberRl;
	private TextView mCoursePeopleNumber;
	private RelativeLayout mCourseIntroduceRl;
	private LinearLayout mCourseSummaryLl;
	private TextView mCourseIntroduce;
	private RelativeLayout mCourseRl;
	private TextView mLookAllCourse;
	private MyListView mListview;
	private RelativeLayout mCourseCommentRl;
	private RelativeLayout mCourseNoticeRl;
	private TextView mCourseNotice;
	private TextView mCourseAppointmentNoticeTv;
	private LinearLayout mCourseAppointmentNoticeLl;
	private LinearLayout mCourseAppointmentCancleLl;
	private TextView mCourseEnter;
	private TextView mCourseComment;
	private TextView mCourseCommentScore;
	private TextView mAllCourseComment;
	private LinearLayout mCourseCommentLayout;
	private ImageView mPhoto;
	private TextView mName;
	private TextView mCommentDate;
	private TextView mAttitude;
	private TextView mDescribe;
	private TextView mComment;
	private LinearLayout mView_ll;
	private LinearLayout mView_ll2;
	private FinalBitmap mFinalBitmap;
	/**
	 * Course image placeholder, decoded at half width and height in initData; it is used for both
	 * loading and failure.
	 */
	private Bitmap mLoadingBitmap;
	/**
	 * Rows handed to the schedule adapter: the first four plans at most, or all of them when there
	 * are four or fewer.
	 */
	private List<CoursePlanListBean> mListItems;
	private CoursePlanListAdapter mCourseListAdapter;
	/**
	 * Code from checkCourseShow's "returnCode". It stays null while the user is logged out or
	 * before the reply arrives, and onClick then falls through to checkAccountCourse.
	 */
	private String mCourseState;
	/**
	 * Analytics event id sent when checkAccountCourse succeeds.
	 */
	private String mPageName = "courseDetail";
	private CourseProjectListBean mCourseProjectListBean;
	/**
	 * Placeholder for the commenter's photo in queryCourseCommentList.
	 */
	private Bitmap mheaderBitmap;
	private String mFromClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: initData needs the views found by loadViewForCode, and initListener
		// attaches to fields that only exist after initData.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_details_activity);
		initView();
		initData();
		initListener();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Closes any progress dialog still showing, such as the one shareListener.onStart opens
		// before the user leaves for a share app.
		DismissProgressDialog();
		MobclickAgent.onPageStart("CourseDetailsActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CourseDetailsActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化控件
	 * 
	 */
	private void initView() {
		// scrollView is looked up again in loadViewForCode. The other views live in inflated
		// sections and are bound there.
		scrollView = (PullToZoomScrollViewEx) findViewById(R.id.scroll_view);
		header = (Header) findViewById(R.id.header);
	}

	/**
	 * 初始化数据
	 * 
	 */
	private void initData() {
		// Colours the status bar to match the header before any content is built.
		MyUtil.statusBarTheme(this, true, "#01b8fc");
		// 动态加载布局
		loadViewForCode();

		// Assumes the intent carries a CourseProjectListBean. Every later step reads from it.
		Bundle bundle = getIntent().getExtras();
		mCourseProjectListBean = (CourseProjectListBean) bundle
				.getSerializable("CourseProjectListBean");
		// No stored "resourceId" is treated as logged out: the button offers sign-up, the comment
		// row is disabled and no server call is made. Otherwise the state and comment requests
		// start. Both read the first plan's socialCourseId, so the bean needs at least one plan.
		if (TextUtils.isEmpty(PreferencesUtils.getString(this, "resourceId"))) {
			mCourseEnter.setText("马上报名");
			mCourseEnter.setBackgroundColor(Color.parseColor("#01b8fc"));
			mCourseAppointmentNoticeLl.setVisibility(View.VISIBLE);
			mCourseCommentRl.setEnabled(false);
			mCourseCommentRl.setClickable(false);
		} else {
			checkCourseShow();
			queryCourseCommentList();
		}
		// Image loader for every remote image on this screen. Its displayer blurs only the view
		// tagged "zoomPicture", so the header thumbnail and the comment photo are passed through
		// unblurred.
		mFinalBitmap = FinalBitmap.create(this);
		mFinalBitmap.configDisplayer(new Displayer() {

			@Override
			public void loadCompletedisplay(View imageView, Bitmap bitmap,
					BitmapDisplayConfig arg2, FinalBitmap arg3) {
				try {
					if (imageView != null) {
						if ("zoomPicture".equalsIgnoreCase((String) imageView
								.getTag())) {
							// The blurred copy (radius 20) is held in a local. The field of the
							// same name still holds the comment-photo placeholder.
							Bitmap mheaderBitmap = BlurBitmapUtil.blurBitmap(
									CourseDetailsActivity.this, bitmap, 20);
							zoomPicture.setImageBitmap(mheaderBitmap);
						}
					}
				} catch (Exception e) {
					// If blurring throws, the zoom background falls back to the plain loading
					// drawable.
					zoomPicture.setImageDrawable(getResources().getDrawable(
							R.drawable.loading));
				}

			}

			@Override
			public void loadFailDisplay(View imageView, Bitmap bitmap,
					FinalBitmap arg2) {
				if (imageView != null) {
					if ("zoomPicture".equalsIgnoreCase((String) imageView
							.getTag())) {
						// On a failed load the zoom background still gets a blurred look, taken
						// from the loading drawable instead.
						Bitmap mheaderBitmap = BlurBitmapUtil.blurBitmap(
								CourseDetailsActivity.this, BitmapFactory
										.decodeResource(CourseDetailsActivity.this
												.getResources(),
												R.drawable.loading), 20);
						zoomPicture.setImageBitmap(mheaderBitmap);
					}
				}

			}
		});
		// Set before initViewDate starts any load, so the displayer can recognise this view when
		// its image arrives.
		zoomPicture.setTag("zoomPicture");
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// A sample size of 2 decodes at half width and half height, so the placeholders use a
		// quarter of the pixels.
		opts.inSampleSize = 2;
		mLoadingBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.loading, opts);
		mheaderBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.photo, opts);
		// Caller tag read from the intent. Nothing else in this class reads it.
		mFromClass = getIntent().getStringExtra("fromclass");
		header.setTitle("课程详情");
		header.setLeftImageVewRes(R.drawable.head_left_return,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						CourseDetailsActivity.this.finish();
					}
				});

		header.setRightImageViewRes(R.drawable.course_share,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Share board with no item background shapes and no page indicator. It
						// lists WeChat, WeChat Moments, QQ and QZone.
						ShareBoardConfig config = new ShareBoardConfig();
						config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
						config.setIndicatorVisibility(false);
						new ShareAction(CourseDetailsActivity.this)
								.setDisplayList(SHARE_MEDIA.WEIXIN,
										SHARE_MEDIA.WEIXIN_CIRCLE,
										SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
								.setShareboardclickCallback(
										new ShareBoardlistener() {

											@Override
											public void onclick(
													SnsPlatform platform,
													SHARE_MEDIA share_media) {
												// The copy and copy-link entries do nothing. Every
												// other entry builds a web share.
												if (platform.mKeyword
														.equals("umeng_sharebutton_copy")
														|| platform.mKeyword
																.equals("umeng_sharebutton_copyurl")) {

												} else {
													// The thumbnail is the first comma-separated image
													// path, or none when the path is empty.
													String[] courseIcon = TextUtils.isEmpty(mCourseProjectListBean
															.getImagePath()) ? null : mCourseProjectListBean
															.getImagePath()
															.split(",");
													UMImage image = courseIcon == null ? null : new UMImage(
															CourseDetailsActivity.this,
															courseIcon[0]);
													// The link carries the course's resourceid as
													// courseId.
													UMWeb web = new UMWeb(
															"http://app.example/weixin/weChat/views/course/detail.html?courseId="
																	+ mCourseProjectListBean
																			.getResourceid());
													// Moments and QZone get the service prefix plus the
													// summary as the title. WeChat and QQ get the course
													// title. The description is always prefix plus
													// summary.
													if (platform.mPlatform == SHARE_MEDIA.WEIXIN_CIRCLE
															|| platform.mPlatform == SHARE_MEDIA.QZONE) {
														web.setTitle("惠民服务-"
																+ mCourseProjectListBean
																		.getSummary());
													} else {
														web.setTitle(mCourseProjectListBean
																.getTitle());
													}
													web.setDescription("惠民服务-"
															+ mCourseProjectListBean
																	.getSummary());
													if (image != null) {
														web.setThumb(image);
													}
													// Shares to the platform the user picked, with
													// shareListener handling progress and the result
													// toasts.
													new ShareAction(
															CourseDetailsActivity.this)
															.withMedia(web)
															.setPlatform(
																	share_media)
															.setCallback(
																	shareListener)
															.share();
												}

											}
										}).open(config);

					}
				});

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The zoom header is the full screen width and 130dp tall. For example, a 1080px-wide
		// screen at density 3 gives 1080 x 390 px.
		int mScreenWidth = metrics.widthPixels;
		LayoutParams localObject = new LayoutParams(mScreenWidth,
				PixelUtils.dp2px(130));

		scrollView.setHeaderLayoutParams(localObject);
		// Runs last, after the loader, placeholders and header size are ready.
		initViewDate(mCourseProjectListBean);

	}

	private void initListener() {
		// Every listener goes to this activity's onClick, which dispatches on view id. Rows
		// disabled elsewhere (comments, schedule) ignore taps even though they are registered
		// here.
		mStudiumAddressRl.setOnClickListener(this);
		mCoursePeopleNumberRl.setOnClickListener(this);
		mCourseIntroduceRl.setOnClickListener(this);
		mCourseRl.setOnClickListener(this);
		mCourseCommentRl.setOnClickListener(this);
		mCourseNoticeRl.setOnClickListener(this);
		mCourseEnter.setOnClickListener(this);
		mCourseAppointmentCancleLl.setOnClickListener(this);
		picture.setOnClickListener(this);
		mPictureRl.setOnClickListener(this);
	}

	/**
	 * 动态加载布局
	 */
	private void loadViewForCode() {
		scrollView = (PullToZoomScrollViewEx) findViewById(R.id.scroll_view);
		// All three sections are inflated without a parent and then handed to the scroll view,
		// which owns their placement.
		headView = LayoutInflater.from(this).inflate(
				R.layout.course_details_head_view, null, false);
		zoomView = LayoutInflater.from(this).inflate(
				R.layout.course_details_zoom_view, null, false);
		contentView = LayoutInflater.from(this).inflate(
				R.layout.course_details_content_view, null, false);
		scrollView.setHeaderView(headView);
		scrollView.setZoomView(zoomView);
		scrollView.setScrollContentView(contentView);
		// 头布局
		picture = (RoundImageView) headView.findViewById(R.id.picture_iv);
		titil = (TextView) headView.findViewById(R.id.titil_tv);
		price = (TextView) headView.findViewById(R.id.price_tv);
		mPictureRl = (RelativeLayout) headView.findViewById(R.id.picture_rl);
		// 放大图片
		zoomPicture = (ImageView) zoomView.findViewById(R.id.iv_zoom);
		// 内容布局
		mStudiumName = (TextView) contentView
				.findViewById(R.id.studium_name_tv);
		mStudiumAddressRl = (RelativeLayout) contentView
				.findViewById(R.id.studium_address_rl);
		mStudiumAddress = (TextView) contentView
				.findViewById(R.id.studium_address_tv);
		mCoursePeopleNumberRl = (RelativeLayout) contentView
				.findViewById(R.id.course_people_number_rl);
		mCoursePeopleNumber = (TextView) contentView
				.findViewById(R.id.course_people_number_tv);
		mCourseIntroduceRl = (RelativeLayout) contentView
				.findViewById(R.id.course_introduce_rl);
		mCourseSummaryLl = (LinearLayout) contentView
				.findViewById(R.id.course_summary_ll);
		mCourseIntroduce = (TextView) contentView
				.findViewById(R.id.course_introduce_tv);
		mCourseRl = (RelativeLayout) contentView.findViewById(R.id.course_rl);
		mLookAllCourse = (TextView) contentView
				.findViewById(R.id.look_all_course_tv);
		mListview = (MyListView) contentView.findViewById(R.id.listview);
		mCourseCommentRl = (RelativeLayout) contentView
				.findViewById(R.id.course_comment_rl);
		mCourseNoticeRl = (RelativeLayout) contentView
				.findViewById(R.id.course_notice_rl);
		mCourseNotice = (TextView) contentView
				.findViewById(R.id.course_notice_tv);
		// These four are looked up on the activity, not in contentView, so they sit in the
		// activity layout outside the scrolling content.
		mCourseAppointmentNoticeTv = (TextView) findViewById(R.id.course_appointment_notice_tv);
		mCourseAppointmentNoticeLl = (LinearLayout) findViewById(R.id.course_appointment_notice_ll);
		mCourseAppointmentCancleLl = (LinearLayout) findViewById(R.id.course_appointment_cancle_iv);
		mCourseEnter = (TextView) findViewById(R.id.course_enter_tv);
		mView_ll = (LinearLayout) contentView.findViewById(R.id.view_ll);
		mView_ll2 = (LinearLayout) contentView.findViewById(R.id.view_ll2);
		// 课程评论
		mCourseComment = (TextView) contentView
				.findViewById(R.id.course_comment_tv);
		mCourseCommentScore = (TextView) contentView
				.findViewById(R.id.course_comment_score_tv);
		mAllCourseComment = (TextView) contentView
				.findViewById(R.id.all_course_comment_tv);
		mCourseCommentLayout = (LinearLayout) contentView
				.findViewById(R.id.course_comment_layout);
		// The single comment preview's views are found inside mCourseCommentLayout so
		// queryCourseCommentList can fill or hide them as a block.
		mPhoto = (ImageView) mCourseCommentLayout.findViewById(R.id.photo_iv);
		mName = (TextView) mCourseCommentLayout.findViewById(R.id.name_tv);
		mCommentDate = (TextView) mCourseCommentLayout
				.findViewById(R.id.comment_date_tv);
		mAttitude = (TextView) mCourseCommentLayout
				.findViewById(R.id.attitude_tv);
		mDescribe = (TextView) mCourseCommentLayout
				.findViewById(R.id.describe_tv);
		mComment = (TextView) mCourseCommentLayout
				.findViewById(R.id.comment_tv);
	}

	/**
	 * 页面数据
	 */
	private void initViewDate(CourseProjectListBean mCourseProjectListBean2) {
		// Fills the three sections from the bean. It needs mFinalBitmap and the placeholders, so
		// initData calls it last.
		titil.setText(mCourseProjectListBean2.getTitle());
		// The amount is parsed as a float, so "100" is shown as "¥ 100.0". An empty value leaves
		// the price blank; another non-numeric value throws NumberFormatException.
		price.setText(TextUtils.isEmpty(mCourseProjectListBean2.getMoney()) ? "" : "¥ "
				+ Float.parseFloat(mCourseProjectListBean2.getMoney()));
		if (!TextUtils.isEmpty(mCourseProjectListBean2.getImagePath())) {
			String[] courseIcon = mCourseProjectListBean2.getImagePath().split(
					",");
			// A path of only commas, such as ",", splits into an empty array, so this length check
			// sends it to the placeholder branch.
			if (courseIcon != null && courseIcon.length > 0) {
				mFinalBitmap.display(picture, courseIcon[0], mLoadingBitmap,
						mLoadingBitmap, false);
				// The same URL loads into the thumbnail and then into the zoom view. Clearing its
				// memory cache in between makes the second display fetch it again instead of
				// reusing the in-memory entry, and the blur is applied in the displayer.
				mFinalBitmap.clearMemoryCache(courseIcon[0]);
				mFinalBitmap.display(zoomPicture, courseIcon[0],
						mLoadingBitmap, mLoadingBitmap, false);
			} else {
				zoomPicture.setImageDrawable(getResources().getDrawable(
						R.drawable.loading));
				picture.setImageDrawable(getResources().getDrawable(
						R.drawable.loading));
			}
		} else {
			picture.setImageDrawable(getResources().getDrawable(
					R.drawable.loading));
			// With no image path, the zoom background is the blurred loading drawable, with the
			// plain drawable if blurring throws.
			try {
				Bitmap blurBitmap = BlurBitmapUtil.blurBitmap(this,
						BitmapFactory.decodeResource(this.getResources(),
								R.drawable.loading), 20);
				zoomPicture.setImageBitmap(blurBitmap);
			} catch (Exception e) {
				zoomPicture.setImageDrawable(getResources().getDrawable(
						R.drawable.loading));
			}

		}

		mStudiumName.setText(mCourseProjectListBean2.getCgName());
		mStudiumAddress.setText(mCourseProjectListBean2.getCgAdress());
		// The class size reads as a minimum to open, for example minNum 5 gives "满5人即开班".
		mCoursePeopleNumber.setText("满"
				+ mCourseProjectListBean2.getMinNum() + "人即开班");
		// The summary block stays in its layout default state unless a summary exists.
		if (!TextUtils.isEmpty(mCourseProjectListBean2.getSummary())) {
			mCourseIntroduce.setText(mCourseProjectListBean2.getSummary());
			mCourseSummaryLl.setVisibility(View.VISIBLE);
		}
		mCourseNotice.setText(mCourseProjectListBean2.getInfo());
		mCourseAppointmentNoticeTv.setText(mCourseProjectListBean2
				.getInstruction());
		mListItems = new ArrayList<CoursePlanListBean>();
		// More than four plans shows only the first four and enables the row that opens the full
		// list. For example, 6 plans show 4 rows plus "look all". Four or fewer are all shown and
		// the row is disabled.
		if (mCourseProjectListBean2.getSportCoursePlanList().size() > 4) {
			mLookAllCourse.setVisibility(View.VISIBLE);
			mCourseRl.setClickable(true);
			for (int i = 0; i < 4; i++) {
				mListItems
						.add(mCourseProjectListBean2.getSportCoursePlanList()
								.get(i));
			}
		} else {
			mCourseRl.setClickable(false);
			mCourseRl.setEnabled(false);
			mLookAllCourse.setVisibility(View.GONE);
			mListItems.addAll(mCourseProjectListBean2
					.getSportCoursePlanList());
		}
		mCourseListAdapter = new CoursePlanListAdapter(CourseDetailsActivity.this,mListItems);
		mListview.setAdapter(mCourseListAdapter);
		// Scrolls back to the top once the schedule is filled in.
		scrollView.smoothScrollToUp();
	}

	@Override
	public void onClick(View v) {
		// One Intent is shared by most cases. The sign-up branch and the picture branch build
		// their own.
		Intent intent = new Intent();
		Bundle bundle = null;
		switch (v.getId()) {
		case R.id.studium_address_rl:
			intent.setClass(CourseDetailsActivity.this,
					StadiumMapActivity.class);
			// The map screen gets the venue name, address and coordinates.
			intent.putExtra("address", mCourseProjectListBean.getCgAdress());
			intent.putExtra("name", mCourseProjectListBean.getCgName());
			intent.putExtra("lon", mCourseProjectListBean.getLon());
			intent.putExtra("lat", mCourseProjectListBean.getLat());
			startActivity(intent);
			break;
		case R.id.course_people_number_rl:
			// Tapping the class-size row only scrolls the content down and opens no screen.
			scrollView.smoothScrollToDown();
			break;
		case R.id.course_introduce_rl:
			intent.setClass(CourseDetailsActivity.this,
					CoachIntroduceActivity.class);
			bundle = new Bundle();
			// The coach object and the course detail text go to the coach page.
			bundle.putSerializable("SocialCoachVo",
					mCourseProjectListBean.getSocialCoachVo());
			intent.putExtras(bundle);
			intent.putExtra("detail", mCourseProjectListBean.getDetail());
			startActivity(intent);
			break;
		case R.id.course_rl:
			intent.setClass(CourseDetailsActivity.this,
					CoursePlanListActivity.class);
			bundle = new Bundle();
			bundle.putSerializable("CourseProjectListBean",
					mCourseProjectListBean);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.course_comment_rl:
			intent.setClass(CourseDetailsActivity.this,
					CourseAppraisesDetailsActivity.class);
			bundle = new Bundle();
			bundle.putSerializable("CourseProjectListBean",
					mCourseProjectListBean);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.course_notice_rl:
			intent.setClass(CourseDetailsActivity.this, WebViewActivity.class);
			// "course_notice" is a key passed as URL to the web view, and the title names it as
			// the sign-up terms.
			intent.putExtra("URL", "course_notice");
			intent.putExtra("title", "报名条款");
			startActivity(intent);
			break;
		case R.id.course_enter_tv:
			// Logged-out users go to login and this screen closes, so they come back through a
			// fresh launch.
			if (TextUtils.isEmpty(PreferencesUtils.getString(this, "resourceId"))) {
				OpenActivity(LoginActivity2.class);
				finish();
			} else {
				// For codes "001" and "004" (the button reads as similar courses), a course list
				// opens with the sport name as its title. Any other state, including a still-null
				// one, goes to the server eligibility check.
				if ("001".equals(mCourseState) || "004".equals(mCourseState)) {
					Intent intent1 = new Intent();
					intent1.setClass(CourseDetailsActivity.this,
							CourseProjectListActivity.class);
					intent1.putExtra("title",
							mCourseProjectListBean.getSportName());
					// The whole bean goes under "resourceid", tagged with this class as
					// "fromclass".
					intent1.putExtra("resourceid", mCourseProjectListBean);
					intent1.putExtra("fromclass",
							CourseDetailsActivity.class.getName());
					startActivity(intent1);
				} else {
					checkAccountCourse();
				}

			}

			break;
		case R.id.course_appointment_cancle_iv:
			// Closing the notice also hides mView_ll2, which the state handling hides as well.
			mCourseAppointmentNoticeLl.setVisibility(View.GONE);
			mView_ll2.setVisibility(View.GONE);
			break;
		case R.id.picture_iv:
		case R.id.picture_rl:
			if (mCourseProjectListBean != null) {
				String imagePath = mCourseProjectListBean.getImagePath();
				if (!TextUtils.isEmpty(imagePath)) {
					String[] imagePaths = imagePath.split(",");
					// Builds one Image per comma-separated path for the full-screen pager. An
					// empty split result opens nothing.
					if (imagePaths != null && imagePaths.length >= 1) {
						List<Image> photoList = new ArrayList<Image>();
						for (int i = 0; i < imagePaths.length; i++) {
							Image tempAdvertisementBean = new Image();
							tempAdvertisementBean.setImagePath(imagePaths[i]);
							photoList.add(tempAdvertisementBean);
						}

						Intent imageBrower = new Intent(this,
								ImagePagerActivity.class);
						// 大图浏览
						imageBrower.putExtra("image_urls",
								(Serializable) photoList);
						startActivity(imageBrower);
					}
				}
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Asks the server whether this account may sign up for the first plan. The reply is a JSON
	 * array whose first object holds "returnCode" and "info".
	 */
	private void checkAccountCourse() {
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("userId",
				PreferencesUtils.getString(this, "resourceId"));
		params.put("mobilephone",
				PreferencesUtils.getString(this, "mobilePhone"));
		params.put(
				"socialCourseId",
				mCourseProjectListBean.getSportCoursePlanList().get(0)
						.getSocialCourseId());
		// The endpoint comes from preferences or, if absent, from the stored queryStadiumAll URL
		// with its path swapped, so ".../androidstadium/queryStadiumAll" becomes
		// ".../androidsocialcourse/checkAccountCourse". The same rule is used in the two requests
		// below.
		String interfaceName = PreferencesUtils.getString(this,
				"checkAccountCourse");
		if (TextUtils.isEmpty(interfaceName))
			interfaceName = PreferencesUtils.getString(this, "queryStadiumAll")
					.replace("androidstadium/queryStadiumAll",
							"androidsocialcourse/checkAccountCourse");
		HttpHelper
				.getInstances(this)
				.send(interfaceName, params, CellComAjaxHttp.HttpWayMode.POST,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

					@Override
					public void onSuccess(CellComAjaxResult result) {
						if (!TextUtils.isEmpty(result.getResult())) {
							try {
								JSONArray jsonArray = new JSONArray(
										result.getResult());
								if (jsonArray.length() > 0) {
									JSONObject jsonObject = jsonArray
											.getJSONObject(0);
									String msg = jsonObject.optString("info");
									// On "success" the sign-up event is logged and the application
									// form opens with the bean. This screen then finishes. Any
									// other code shows the server's "info" text.
									if ("success".equalsIgnoreCase(jsonObject
											.optString("returnCode"))) {
										MobclickAgent.onEvent(
												CourseDetailsActivity.this,
												mPageName);
										Intent intent = new Intent();
										intent.setClass(
												CourseDetailsActivity.this,
												CourseApplicationActivity.class);
										Bundle bundle = new Bundle();
										bundle.putSerializable(
												"CourseProjectListBean",
												mCourseProjectListBean);
										intent.putExtras(bundle);
										startActivity(intent);
										finish();
									} else {
										ToastUtils.centerShow(
												CourseDetailsActivity.this,
												msg);
									}

								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						// Network failures show the library's message as a centred toast.
						super.onFailure(t, strMsg);
						ToastUtils.centerShow(CourseDetailsActivity.this,
								strMsg);
					}

				});

	}

	/**
	 * 
	 * 课程状态
	 * 
	 */
	private void checkCourseShow() {
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("userId",
				PreferencesUtils.getString(this, "resourceId"));
		params.put("mobilephone",
				PreferencesUtils.getString(this, "mobilePhone"));
		params.put(
				"socialCourseId",
				mCourseProjectListBean.getSportCoursePlanList().get(0)
						.getSocialCourseId());
		String interfaceName = PreferencesUtils.getString(this,
				"checkCourseShow");
		if (TextUtils.isEmpty(interfaceName))
			interfaceName = PreferencesUtils.getString(this, "queryStadiumAll")
					.replace("androidstadium/queryStadiumAll",
							"androidsocialcourse/checkCourseShow");
		HttpHelper
				.getInstances(this)
				.send(interfaceName, params, CellComAjaxHttp.HttpWayMode.POST,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

					@Override
					public void onSuccess(CellComAjaxResult result) {
						if (!TextUtils.isEmpty(result.getResult())) {
							try {
								JSONArray jsonArray = new JSONArray(
										result.getResult());
								if (jsonArray.length() > 0) {
									JSONObject jsonObject = jsonArray
											.getJSONObject(0);
									mCourseState = jsonObject
											.optString("returnCode");
									// "success", and any code not listed here, leaves the sign-up
									// button active with the notice shown. "001" and "004" turn it
									// into a white similar-course link. "002" and "003" grey it
									// out and disable it.
									if ("success"
											.equalsIgnoreCase(mCourseState)) {
										mCourseEnter.setText("马上报名");
										mCourseEnter.setBackgroundColor(Color
												.parseColor("#01b8fc"));
										mCourseAppointmentNoticeLl
												.setVisibility(View.VISIBLE);
									} else if ("001".equals(mCourseState)) {
										mCourseEnter
												.setText("已下架，查看相似课程");
										mCourseEnter.setTextColor(Color.parseColor("#01b8fc"));
										mCourseEnter
												.setBackgroundColor(Color
														.parseColor("#FFFFFF"));
										mView_ll2.setVisibility(View.GONE);
									} else if ("002".equals(mCourseState)) {
										mCourseEnter.setClickable(false);
										mCourseEnter.setEnabled(false);
										mCourseEnter.setText("报名已结束");
										mCourseEnter
												.setBackgroundColor(Color
														.parseColor("#707070"));
										mView_ll2.setVisibility(View.GONE);
									} else if ("003".equals(mCourseState)) {
										mCourseEnter.setClickable(false);
										mCourseEnter.setEnabled(false);
										mCourseEnter.setText("已报名");
										mCourseEnter
												.setBackgroundColor(Color
														.parseColor("#707070"));
										mView_ll2.setVisibility(View.GONE);
									} else if ("004".equals(mCourseState)) {
										// "004" also logs a separate analytics event before
										// restyling.
										MobclickAgent.onEvent(
												CourseDetailsActivity.this,
												"full_similarCourse");
										mCourseEnter.setTextColor(Color.parseColor("#01b8fc"));
										mCourseEnter
												.setBackgroundColor(Color
														.parseColor("#FFFFFF"));
										mCourseEnter.setText("人数已满，查看相似课程");
										mView_ll2.setVisibility(View.GONE);
									} else {
										mCourseEnter.setText("马上报名");
										mCourseEnter.setBackgroundColor(Color
												.parseColor("#01b8fc"));
										mCourseAppointmentNoticeLl
												.setVisibility(View.VISIBLE);
									}

								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						ToastUtils.centerShow(CourseDetailsActivity.this,
								strMsg);
					}

				});

	}

	/**
	 * 
	 * 查询课程评论列表
	 * 
	 */
	private void queryCourseCommentList() {
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("userId",
				PreferencesUtils.getString(this, "resourceId"));
		params.put("pageIndex", "1");
		params.put("pageSize", "1");
		params.put(
				"socialCourseId",
				mCourseProjectListBean.getSportCoursePlanList().get(0)
						.getSocialCourseId());
		String interfaceName = PreferencesUtils.getString(this,
				"queryCourseCommentList");
		if (TextUtils.isEmpty(interfaceName))
			interfaceName = PreferencesUtils.getString(this, "queryStadiumAll")
					.replace("androidstadium/queryStadiumAll",
							"androidsocialcourse/queryCourseCommentList");
		HttpHelper
				.getInstances(this)
				.send(interfaceName, params, CellComAjaxHttp.HttpWayMode.POST,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

					@Override
					public void onSuccess(CellComAjaxResult result) {
						if (!TextUtils.isEmpty(result.getResult())) {
							try {
								// The block is shown before parsing. Any exception below falls
								// into the catch, which hides it again.
								mCourseComment.setText("课程评论");
								mCourseCommentScore.setVisibility(View.VISIBLE);
								mAllCourseComment.setVisibility(View.VISIBLE);
								mCourseCommentLayout.setVisibility(View.VISIBLE);
								if (!TextUtils
										.isEmpty(mCourseProjectListBean
												.getComCourse())) {
									// The course score is parsed as a float, so "4" shows as
									// "(4.0分)" and "4.5" as "(4.5分)". A non-numeric score throws
									// and leads to the no-comments state.
									mCourseCommentScore.setText("("
											+ Float.parseFloat(mCourseProjectListBean.getComCourse()) + "分)");
								}

								CourseCommentParentBean[] courseCommentParentBeans = result
										.read(CourseCommentParentBean[].class,
												CellComAjaxResult.ParseType.GSON);
								// Only the first comment of the first parent entry is used. An
								// empty array or empty list throws, and the catch below shows
								// the no-comments state.
								CourseCommentBean courseCommentBean = courseCommentParentBeans[0]
										.getList().get(0);
								String imagePath = courseCommentBean
										.getImagePath();
								// With no photo path the bundled avatar is set directly. Otherwise
								// the loader shows mheaderBitmap while loading and on failure, and
								// this view is shown unblurred because it carries no tag.
								if (TextUtils.isEmpty(imagePath)) {
									mPhoto.setImageDrawable(getResources()
											.getDrawable(R.drawable.photo));
								} else {
									mFinalBitmap.display(mPhoto, imagePath,
											mheaderBitmap, mheaderBitmap, false);
								}
								String applyName = courseCommentBean
										.getApplyName();
								// A blank name shows as an anonymous visitor.
								if (TextUtils.isEmpty(applyName)) {
									mName.setText("匿名游客");
								} else {
									// 手机号中间四位隐藏
									if (RegExpValidator.IsHandset(applyName)) {
										// The first part is always substring(0, 3), so
										// "13812345678" becomes "138" + "****" + "5678".
										applyName = applyName.substring(0,
												applyName.length()
														- applyName.substring(3)
																.length())
												+ "****"
												+ applyName.substring(7);
									}
									mName.setText(applyName);
								}
								mCommentDate.setText(TimeUtils
										.getYyr(courseCommentBean
												.getCreateDate()));
								mComment
										.setText(courseCommentBean.getContent());
								String attitudeScore = courseCommentBean
										.getAttitudeScore();
								String conformScore = courseCommentBean
										.getConformScore();
								// Each score line is set INVISIBLE rather than GONE when empty, so
								// the other line keeps its place.
								if (TextUtils.isEmpty(attitudeScore)) {
									mAttitude.setVisibility(View.INVISIBLE);
								} else {
									// The score label is wrapped in a coloured font tag and
									// rendered through Html.fromHtml.
									mAttitude
											.setText(Html
													.fromHtml("教练态度:<font color=\"#46B653\">"
															+ commentToString(attitudeScore)
															+ "</font>"));
								}
								if (TextUtils.isEmpty(conformScore)) {
									mDescribe.setVisibility(View.INVISIBLE);
								} else {
									mDescribe
											.setText(Html
													.fromHtml("描述相符:<font color=\"#F26463\">"
															+ commentToString(conformScore)
															+ "</font>"));
								}
							} catch (Exception e) {
								e.printStackTrace();
								// The same no-comments state is set for a parse failure, an empty
								// reply and a network failure. It also disables the row that opens
								// all comments.
								mCourseComment.setText("暂无评论");
								mCourseCommentScore.setVisibility(View.GONE);
								mAllCourseComment.setVisibility(View.GONE);
								mCourseCommentLayout.setVisibility(View.GONE);
								mCourseCommentRl.setClickable(false);
								mCourseCommentRl.setEnabled(false);
							}
						} else {
							mCourseComment.setText("暂无评论");
							mCourseCommentScore.setVisibility(View.GONE);
							mAllCourseComment.setVisibility(View.GONE);
							mCourseCommentLayout.setVisibility(View.GONE);
							mCourseCommentRl.setClickable(false);
							mCourseCommentRl.setEnabled(false);
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						ToastUtils.centerShow(CourseDetailsActivity.this,
								strMsg);
						mCourseComment.setText("暂无评论");
						mCourseCommentScore.setVisibility(View.GONE);
						mAllCourseComment.setVisibility(View.GONE);
						mCourseCommentLayout.setVisibility(View.GONE);
						mCourseCommentRl.setClickable(false);
						mCourseCommentRl.setEnabled(false);
					}

				});

	}

	/**
	 * 
	 * 不同分数描述
	 * 
	 */
	private String commentToString(String str) {
		// Turns a score from "1" to "5" into a label from very poor to excellent. Any other value,
		// null included, gives "", which leaves only the prefix showing.
		if ("1".equals(str)) {
			return "极差";
		} else if ("2".equals(str)) {
			return "较差";
		} else if ("3".equals(str)) {
			return "一般";
		} else if ("4".equals(str)) {
			return "较好";
		} else if ("5".equals(str)) {
			return "极好";
		}
		return "";
	}
	/**
	 * Receives share results from the board's ShareAction. It shows the progress dialog on start
	 * and dismisses it with a toast on success, error or cancel.
	 */
	private UMShareListener shareListener = new UMShareListener() {

		@Override
		public void onStart(SHARE_MEDIA share_media) {
			ShowProgressDialog(R.string.hsc_progress);
		}

		@Override
		public void onResult(SHARE_MEDIA share_media) {
			DismissProgressDialog();
			Toast.makeText(CourseDetailsActivity.this, "成功了", Toast.LENGTH_LONG)
					.show();
		}

		@Override
		public void onError(SHARE_MEDIA share_media, Throwable throwable) {
			DismissProgressDialog();
			// The error toast adds the throwable's message to the failure text.
			Toast.makeText(CourseDetailsActivity.this,
					"失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA share_media) {
			DismissProgressDialog();
			Toast.makeText(CourseDetailsActivity.this, "取消了", Toast.LENGTH_LONG)
					.show();
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result on to the share SDK, which is how it learns the outcome when a
		// platform app returns.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

	}
}
