/*
 * Robolectric tests that drive the sports-training screens end to end: the home icon and training
 * web page, course lists, details, application forms, "my courses" tabs, appraisals, exits and
 * search. setUp starts the test server support and seeds the stored login and city preferences
 * that the screens read, so it must run before any activity is built. Each test builds an activity
 * with setup(), acts on its views, then takes the intent it started with next() and builds the
 * following screen from that intent. The private helpers at the end find rows, texts and buttons
 * by their visible text rather than by id, walking the view tree with all().
 */
package qtt.cellcom.com.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.torbedex.sport.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import qtt.cellcom.com.cn.activity.main.MainActivity;
import qtt.cellcom.com.cn.activity.main.MainActivityWrapper;
import qtt.cellcom.com.cn.activity.main.CourseFragment2;
import qtt.cellcom.com.cn.activity.WebViewActivity;
import qtt.cellcom.com.cn.activity.CgSearchActivity;
import qtt.cellcom.com.cn.activity.searchrecord.SearchRecordActivity;
import qtt.cellcom.com.cn.activity.socialinstructor.CoachIntroduceActivity;
import qtt.cellcom.com.cn.activity.socialinstructor.CourseApplicationActivity;
import qtt.cellcom.com.cn.activity.socialinstructor.CourseApplicationDetailsActivity;
import qtt.cellcom.com.cn.activity.socialinstructor.CourseDissolveActivity;
import qtt.cellcom.com.cn.activity.socialinstructor.CoursePlanListActivity;
import qtt.cellcom.com.cn.activity.socialinstructor.StudentPolicyInformationActivity;
import qtt.cellcom.com.cn.bean.CourseProjectListBean;
import qtt.cellcom.com.cn.activity.socialinstructor.CourseAppraisesActivity;
import qtt.cellcom.com.cn.activity.socialinstructor.CourseAppraisesDetailsActivity;
import qtt.cellcom.com.cn.activity.socialinstructor.CourseOrderActivity;
import qtt.cellcom.com.cn.activity.socialinstructor.CourseSignRecordActivity;
import qtt.cellcom.com.cn.bean.CourseOrderBean;
import qtt.cellcom.com.cn.widget.MyRatingBar;
import qtt.cellcom.com.cn.activity.socialinstructor.CourseApplicationStateActivity;
import qtt.cellcom.com.cn.activity.socialinstructor.CourseDetailsActivity;
import qtt.cellcom.com.cn.activity.socialinstructor.CourseOrderWebViewActivity;
import qtt.cellcom.com.cn.activity.socialinstructor.CourseProjectListActivity;
import qtt.cellcom.com.cn.activity.stadium.StadiumMapActivity;
import qtt.cellcom.com.cn.net.FlowConsts;
import qtt.cellcom.com.cn.util.PreferencesUtils;

/**
 * Robolectric supplies the Android framework, so activities, dialogs, toasts and started intents
 * can be inspected through their shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

	/**
	 * The test application context, shared by setUp and the tests for reading and writing
	 * preferences.
	 */
	private Context context;

	@Before
	public void setUp() {
		// The server is started before any preference is written or activity built, since the
		// screens load their data from it.
		AppTestSupport.startServer();
		context = RuntimeEnvironment.getApplication();
		// What the splash and the login store (SplashActivity.queryCity, CommonBusiness.parserLoginInfo).
		PreferencesUtils.putString(context, "queryStadiumAll", "https://api.example/sportinterNew/androidstadium/queryStadiumAll.do");
		// The user id also appears in the expected training token and order lookups
		// ("train-u10001", userId "u10001"), so these values must stay in step with those
		// assertions.
		PreferencesUtils.putString(context, "resourceId", "u10001");
		PreferencesUtils.putString(context, "mobilePhone", "13800138000");
		// Stored as an opaque value; aWrongPasswordGetsNoTrainingToken overwrites it to show that
		// sign-in depends on it.
		PreferencesUtils.putString(context, "password2", "e14fcd72fc01736928c70c08a0328de5");
		PreferencesUtils.putString(context, "cxz", "100");
		PreferencesUtils.putString(context, "locationcity", "广州市");
		try {
			// The path is relative to the working directory of the test run, so tests must run
			// from the project root for the city list to load.
			PreferencesUtils.putString(context, "city_data", new String(Files.readAllBytes(Paths.get("stubs/server/data/cities.json")), StandardCharsets.UTF_8));
		} catch (IOException e) {
			// An unreadable file fails the test in setup instead of letting screens run with no
			// city data.
			throw new AssertionError(e);
		}
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so two calls on one activity yield
	 * successive intents. A null result fails the test at once, before any later code dereferences
	 * it.
	 */
	private static Intent next(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertTrue("an activity was started", intent != null);
		return intent;
	}

	@Test
	public void homeCourseIconOpensTheTrainingHomeThatSignsInWithTheBackEndsToken() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppTestSupport.tapHomeIcon(main, 3); // 体育培训, appKey "Course"

		Intent intent = next(main);
		assertEquals(MainActivityWrapper.class.getName(), intent.getComponent().getClassName());
		// The wrapper is built from the very intent the home screen started, so its extras choose
		// the hosted fragment.
		MainActivityWrapper wrapper = Robolectric.buildActivity(MainActivityWrapper.class, intent).setup().get();
		CourseFragment2 home = (CourseFragment2) wrapper.getSupportFragmentManager().findFragmentByTag("course");
		WebView web = home.getView().findViewById(R.id.web_view);

		// Sign-in runs in the background; the token is written under "trainToken" as "train-" plus
		// the resource id. Only once it is there is the login call to the page checked.
		AppTestSupport.waitFor(() -> "train-u10001".equals(PreferencesUtils.getString(context, "trainToken")));
		// The page is signed in through a javascript: URL whose arguments are the platform, the
		// token and the stored phone; the check is a prefix, so any further arguments are not
		// checked.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:trainLogin('android','train-u10001','13800138000'"));
	}

	@Test
	public void aWrongPasswordGetsNoTrainingToken() {
		// With a wrong password and an empty token, a token still empty afterwards shows that
		// sign-in stored nothing.
		PreferencesUtils.putString(context, "password2", "0000");
		PreferencesUtils.putString(context, "trainToken", "");
		Robolectric.buildActivity(CourseOrderWebViewActivity.class).setup();
		// The condition only turns true 1500 ms after this point, which gives the page's
		// background sign-in time to finish before the token is read.
		long end = System.currentTimeMillis() + 1500;
		AppTestSupport.waitFor(() -> System.currentTimeMillis() > end);
		assertEquals("", PreferencesUtils.getString(context, "trainToken"));
	}

	@Test
	public void theTrainingPageOpensTheOrdersPageAndTheVenueMap() {
		// A preset token lets this test skip sign-in and exercise only the page's JavaScript
		// bridge.
		PreferencesUtils.putString(context, "trainToken", "train-u10001");
		// The "name" extra makes the wrapper host the training fragment directly instead of coming
		// from the home icon.
		Intent intent = new Intent(context, MainActivityWrapper.class).putExtra("name", "CourseFragment2");
		MainActivityWrapper wrapper = Robolectric.buildActivity(MainActivityWrapper.class, intent).setup().get();
		WebView web = wrapper.findViewById(R.id.web_view);
		// The object registered under the JavaScript name "action"; calling its methods here
		// stands in for the web page calling them.
		CourseFragment2.JsInteration page = (CourseFragment2.JsInteration) shadowOf(web).getJavascriptInterface("action");

		page.jumpTrainOrder();
		AppTestSupport.waitFor(() -> true);
		Intent orders = next(wrapper);
		assertEquals(CourseOrderWebViewActivity.class.getName(), orders.getComponent().getClassName());
		CourseOrderWebViewActivity ordersPage = Robolectric.buildActivity(CourseOrderWebViewActivity.class, orders).setup().get();
		WebView ordersWeb = ordersPage.findViewById(R.id.web_view);
		// The orders page loads the orders address constant with the token appended; a different
		// token or extra separator would fail this equality.
		assertEquals(FlowConsts.TRAIN_ORDERS + "train-u10001", shadowOf(ordersWeb).getLastLoadedUrl());

		// Arguments are longitude, latitude and address; the map screen must show the address
		// unchanged.
		page.jumpTrainMap(113.3262, 23.1397, "广州市天河区体育西路299号");
		Intent map = next(wrapper);
		assertEquals(StadiumMapActivity.class.getName(), map.getComponent().getClassName());
		StadiumMapActivity mapPage = Robolectric.buildActivity(StadiumMapActivity.class, map).setup().get();
		assertEquals("广州市天河区体育西路299号", ((TextView) mapPage.findViewById(R.id.stadium_map_address_tv)).getText().toString());
	}

	/**
	 * Opens the badminton list and returns the details screen of the course at the given data
	 * position, counted after any header rows.
	 */
	private CourseDetailsActivity openBadmintonCourse(int position) {
		Intent list = new Intent(context, CourseProjectListActivity.class).putExtra("title", "羽毛球");
		CourseProjectListActivity courses = Robolectric.buildActivity(CourseProjectListActivity.class, list).setup().get();
		ListView listView = courses.findViewById(R.id.listview);
		// Waits for more than two rows beyond the headers, so positions 0 to 2 exist; with one
		// header the count must exceed 3.
		AppTestSupport.waitFor(() -> listView.getAdapter().getCount() > listView.getHeaderViewsCount() + 2);
		// Adapter positions include headers: with one header, position 0 becomes row 1.
		int row = listView.getHeaderViewsCount() + position;
		// The row view, position and id are all the absolute row, as a real tap would report them.
		listView.performItemClick(listView.getAdapter().getView(row, null, listView), row, row);
		return Robolectric.buildActivity(CourseDetailsActivity.class, next(courses)).setup().get();
	}

	@Test
	public void aSportsCourseListOpensTheDetailsWithItsPlansCoachAndVenue() {
		CourseDetailsActivity details = openBadmintonCourse(0);
		List<String> shown = AppTestSupport.texts(details.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("少儿羽毛球基础班"));
		// The details must show the course's opening rule as well as its title.
		assertTrue(shown.contains("满10人即开班"));
		TextView enter = details.findViewById(R.id.course_enter_tv);
		// The apply button text is set after the course state loads, so it is awaited rather than
		// read at once.
		AppTestSupport.waitFor(() -> "马上报名".contentEquals(enter.getText()));

		details.findViewById(R.id.studium_address_rl).performClick();
		Intent map = next(details);
		assertEquals(StadiumMapActivity.class.getName(), map.getComponent().getClassName());
		// The longitude travels as a string extra; the same value is passed to jumpTrainMap above.
		assertEquals("113.3262", map.getStringExtra("lon"));
	}

	@Test
	public void applyingForACourseIsKeptAndTheCourseShowsAsApplied() {
		CourseDetailsActivity details = openBadmintonCourse(0);
		TextView enter = details.findViewById(R.id.course_enter_tv);
		// Tapping before the state loads could take another branch, so the apply label is awaited
		// first.
		AppTestSupport.waitFor(() -> "马上报名".contentEquals(enter.getText()));
		enter.performClick();
		// peekNextStartedActivity leaves the intent queued, so next() below can still take it.
		AppTestSupport.waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
		CourseApplicationActivity form = Robolectric.buildActivity(CourseApplicationActivity.class, next(details)).setup().get();

		// With the name empty, submitting is refused first with the name prompt.
		form.findViewById(R.id.submit_tv).performClick();
		assertEquals("请填写报名人姓名", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.application_name_et)).setText("陈小明");
		((EditText) form.findViewById(R.id.application_idcard_et)).setText("440106201503010012");
		// The name and an identity number are filled above; this number differs from the accepted
		// one only in its last digit and is refused as malformed.
		form.findViewById(R.id.submit_tv).performClick();
		assertEquals("身份证号格式不正确", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.application_idcard_et)).setText("440106201503010013");
		// With an accepted number entered above, the form fills the birth field from it before
		// submitting.
		assertEquals("2015-03-01", ((TextView) form.findViewById(R.id.application_birth_tv)).getText().toString());
		form.findViewById(R.id.submit_tv).performClick();
		// Submitting opens a confirmation dialog; the application is only sent once its confirm
		// button is pressed.
		clickButton(ShadowDialog.getLatestDialog(), "确认报名");
		AppTestSupport.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		Intent state = next(form);
		assertEquals(CourseApplicationStateActivity.class.getName(), state.getComponent().getClassName());
		// The result screen gets the outcome through the "returnCode" extra.
		assertEquals("success", state.getStringExtra("returnCode"));
		CourseApplicationStateActivity result = Robolectric.buildActivity(CourseApplicationStateActivity.class, state).setup().get();
		assertTrue(AppTestSupport.texts(result.getWindow().getDecorView()).contains("报名成功"));
		result.findViewById(R.id.look_course_btn).performClick();
		// From the success result the user can go straight to my courses.
		assertEquals(CourseOrderActivity.class.getName(), next(result).getComponent().getClassName());

		CourseDetailsActivity again = openBadmintonCourse(0);
		TextView enterAgain = again.findViewById(R.id.course_enter_tv);
		// Opening the same course again must show it as applied, so the application has to be
		// remembered beyond the form.
		AppTestSupport.waitFor(() -> "已报名".contentEquals(enterAgain.getText()));
	}

	@Test
	public void aPastKeywordSearchedAsCoursesFindsItsCoursesAndAnUnknownOneTheSimilarCourses() {
		// Outside 广州市 the search screen shows no type, and a past keyword is searched again as 课程.
		PreferencesUtils.putString(context, "locationcity", "佛山市");
		// The keyword is typed and searched below, then the search screen is reopened from home to
		// find it in the history list.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.searchrl).performClick();
		SearchRecordActivity record = Robolectric.buildActivity(SearchRecordActivity.class, next(main)).setup().get();
		((EditText) record.findViewById(R.id.addresset)).setText("游泳");
		// This search records the keyword; the second visit below lists it first in the history.
		record.findViewById(R.id.search_text_tv).performClick();
		main.findViewById(R.id.searchrl).performClick();
		SearchRecordActivity again = Robolectric.buildActivity(SearchRecordActivity.class, next(main)).setup().get();
		((ListView) again.findViewById(R.id.host_listview)).performItemClick(null, 0, 0);
		Intent intent = next(again);
		assertEquals("课程", intent.getStringExtra("searchType"));

		CgSearchActivity search = Robolectric.buildActivity(CgSearchActivity.class, intent).setup().get();
		ListView found = search.findViewById(R.id.listview);
		// listed() joins every row's texts, so contains() is a substring match over the whole
		// list.
		AppTestSupport.waitFor(() -> listed(found).contains("成人游泳速成班"));
		// Because matching is by substring, the badminton check proves no badminton course is
		// among the swimming results.
		assertTrue(listed(found).contains("成人游泳夜间班") && !listed(found).contains("羽毛球"));
		// The header count is taken before the unknown search so the extra header it adds can be
		// counted.
		int headers = found.getHeaderViewsCount();
		EditText keyword = search.findViewById(R.id.addresset);
		keyword.setText("冰球");
		// The editor action is fired on the focused keyword field, as the keyboard's search key
		// would send it.
		shadowOf(search).setCurrentFocus(keyword);
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppTestSupport.waitFor(() -> listed(found).contains("少儿羽毛球基础班"));
		// An unknown keyword adds exactly one header and fills the list with other courses,
		// checked here through the badminton course.
		assertEquals(headers + 1, found.getHeaderViewsCount());
	}

	@Test
	public void aCourseNobodyHasAppraisedShowsNoAppraisals() {
		// The third badminton course has no appraisals, so its comment label falls back to the
		// empty text.
		CourseDetailsActivity details = openBadmintonCourse(2);
		TextView appraisals = details.findViewById(R.id.course_comment_tv);
		AppTestSupport.waitFor(() -> "暂无评论".contentEquals(appraisals.getText()));
	}

	/** My courses as the notification centre opens them, showing the list of the tab at index. */
	private ListView orderTab(CourseOrderActivity orders, int index, int rows) {
		// Tabs are taken by their index in the fragment manager, which assumes fragments are added
		// in tab order.
		Fragment tab = orders.getSupportFragmentManager().getFragments().get(index);
		ListView list = tab.getView().findViewById(R.id.listview);
		// Waits until the adapter exists and holds headers, footers and the wanted rows: with one
		// header, one footer and rows 4, at least 6.
		AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= list.getHeaderViewsCount() + list.getFooterViewsCount() + rows);
		return list;
	}

	private static View row(ListView list, int position) {
		// Turns a data position into the adapter position by skipping the headers, and builds that
		// row view fresh.
		return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
	}

	private CourseOrderActivity myCourses() {
		// The extras match how the notification centre opens the screen, including the user whose
		// orders are listed.
		Intent intent = new Intent(context, CourseOrderActivity.class).putExtra("class", "NotificationTypeActivity").putExtra("userId", "u10001");
		return Robolectric.buildActivity(CourseOrderActivity.class, intent).setup().get();
	}

	@Test
	public void myCoursesListTheOrdersByStateAndOpenTheSignRecords() {
		CourseOrderActivity orders = myCourses();
		// At least four orders in the "all" tab; position() fails if either title is missing.
		ListView all = orderTab(orders, 0, 4);
		position(all, "羽毛球进阶班");
		position(all, "青少年篮球提高班");
		ListView toSign = orderTab(orders, 2, 1);
		// Exactly one order waits for signing: the count less footers must equal headers plus one.
		assertEquals(toSign.getHeaderViewsCount() + 1, toSign.getAdapter().getCount() - (toSign.getFooterViewsCount()));

		row(toSign, 0).findViewById(R.id.course_sign_tv).performClick();
		Intent intent = next(orders);
		// The sign button passes the order's course id on to the sign record screen.
		assertEquals("c4", intent.getStringExtra("socialCourseId"));
		CourseSignRecordActivity signs = Robolectric.buildActivity(CourseSignRecordActivity.class, intent).setup().get();
		ListView records = signs.findViewById(R.id.listview);
		// Sign records are awaited until exactly one row shows; this list is expected to have no
		// header or footer.
		AppTestSupport.waitFor(() -> records.getAdapter().getCount() == 1);
	}

	@Test
	public void anAppraisalIsCheckedKeptAndShownFirstInTheCoursesAppraisals() {
		CourseOrderActivity orders = myCourses();
		ListView toAppraise = orderTab(orders, 3, 1);
		// getItem at the header count is the first data item, the order whose course is appraised
		// below.
		CourseOrderBean basketball = (CourseOrderBean) toAppraise.getAdapter().getItem(toAppraise.getHeaderViewsCount());
		assertEquals("青少年篮球提高班", basketball.getCourseVo().getTitle());
		row(toAppraise, 0).findViewById(R.id.course_appraise_tv).performClick();
		CourseAppraisesActivity appraise = Robolectric.buildActivity(CourseAppraisesActivity.class, next(orders)).setup().get();
		// The submit control is found by its text, anywhere in the window.
		View submit = textView(appraise.getWindow().getDecorView(), "提交");

		submit.performClick();
		// Validation runs in order: the coach attitude rating is checked before the other rating
		// and the content.
		assertEquals("请为教练的态度评分", ShadowToast.getTextOfLatestToast());
		((MyRatingBar) appraise.findViewById(R.id.coach_attitude_score_rb)).setStarRating(5);
		((MyRatingBar) appraise.findViewById(R.id.description_score_rb)).setStarRating(4);
		// Both ratings are set above, so the next refusal is about the content length.
		EditText content = appraise.findViewById(R.id.course_appraises_et);
		content.setText("很好，很好");
		submit.performClick();
		// The five-character text is refused; content needs more than ten characters.
		assertEquals("评价内容应多于10字", ShadowToast.getTextOfLatestToast());
		content.setText("教练讲解细致，孩子的运球进步很大");
		submit.performClick();
		// The accepted text is sent; success is reported only by a toast, so the toast is awaited.
		AppTestSupport.waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));

		// The appraisal list is opened for the same course bean the order carried.
		Intent intent = new Intent(context, CourseAppraisesDetailsActivity.class).putExtra("CourseProjectListBean", basketball.getCourseVo());
		CourseAppraisesDetailsActivity list = Robolectric.buildActivity(CourseAppraisesDetailsActivity.class, intent).setup().get();
		ListView appraisals = list.findViewById(R.id.listview);
		// At least two appraisals are expected, and the new one must be the first data row.
		AppTestSupport.waitFor(() -> appraisals.getAdapter().getCount() >= appraisals.getHeaderViewsCount() + 2);
		assertTrue(AppTestSupport.texts(row(appraisals, 0)).contains("教练讲解细致，孩子的运球进步很大"));
	}

	@Test
	public void theCourseDetailsOpenTheWholeLessonPlanAndTheCoachsPage() {
		CourseDetailsActivity details = openBadmintonCourse(0);
		details.findViewById(R.id.course_rl).performClick();
		CoursePlanListActivity plans = Robolectric.buildActivity(CoursePlanListActivity.class, next(details)).setup().get();
		ListView lessons = plans.findViewById(R.id.listview);
		// The plan list must reach from the first lesson to the sixth.
		position(lessons, "第1堂");
		position(lessons, "第6堂");

		details.findViewById(R.id.course_introduce_rl).performClick();
		CoachIntroduceActivity coach = Robolectric.buildActivity(CoachIntroduceActivity.class, next(details)).setup().get();
		List<String> shown = AppTestSupport.texts(coach.getWindow().getDecorView());
		// The introduction is matched exactly, including its two leading full-width spaces.
		assertTrue(shown.toString(), shown.contains("李教练") && shown.contains("4.8") && shown.contains("　　国家二级运动员，执教8年"));
	}

	@Test
	public void myCoursesShowEachTabOnceWhenRecreatedAndAnExitStillRefreshesThem() {
		// This test first applies for a course so my courses has a new order to exit below; the
		// steps match the applying test.
		CourseDetailsActivity details = openBadmintonCourse(0);
		TextView enter = details.findViewById(R.id.course_enter_tv);
		AppTestSupport.waitFor(() -> "马上报名".contentEquals(enter.getText()));
		enter.performClick();
		AppTestSupport.waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
		// The name and a valid number are filled next, then submitted and confirmed.
		CourseApplicationActivity form = Robolectric.buildActivity(CourseApplicationActivity.class, next(details)).setup().get();
		((EditText) form.findViewById(R.id.application_name_et)).setText("陈小明");
		((EditText) form.findViewById(R.id.application_idcard_et)).setText("440106201503010013");
		form.findViewById(R.id.submit_tv).performClick();
		clickButton(ShadowDialog.getLatestDialog(), "确认报名");
		// Waiting for the result screen's intent ensures the application went through before my
		// courses is opened.
		AppTestSupport.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);

		// Turning the phone recreates my courses.
		Intent intent = new Intent(context, CourseOrderActivity.class).putExtra("class", "NotificationTypeActivity").putExtra("userId", "u10001");
		// The extras match myCourses(); the controller is kept so the activity can be recreated,
		// as a rotation would.
		ActivityController<CourseOrderActivity> controller = Robolectric.buildActivity(CourseOrderActivity.class, intent).setup();
		controller.recreate();
		CourseOrderActivity orders = controller.get();
		// After recreation there must be exactly four fragments, one per tab, not a restored set
		// plus a new one.
		assertEquals(4, orders.getSupportFragmentManager().getFragments().size());
		ListView toOpen = orderTab(orders, 1, 1);
		AppTestSupport.waitFor(() -> listed(toOpen).contains("少儿羽毛球基础班"));
		// The cancel button of the new order's row, found by its title, starts the exit.
		toOpen.getAdapter().getView(position(toOpen, "少儿羽毛球基础班"), null, toOpen).findViewById(R.id.course_cancel_registration_tv).performClick();
		clickButton(ShadowDialog.getLatestDialog(), "确认");
		AppTestSupport.waitFor(() -> "退出成功".equals(ShadowToast.getTextOfLatestToast()));
		// After the exit succeeds the tab must refresh and drop the course without being reopened.
		AppTestSupport.waitFor(() -> !listed(toOpen).contains("少儿羽毛球基础班"));
	}

	/** The application details of the user's order of the course titled so, from my courses' tab. */
	private CourseApplicationDetailsActivity applicationDetails(int tab, String title) {
		// Opens my courses, waits for at least one row in the tab, then taps the row with that
		// title.
		CourseOrderActivity orders = myCourses();
		ListView list = orderTab(orders, tab, 1);
		View row = list.getAdapter().getView(position(list, title), null, list);
		row.findViewById(R.id.course_order_item_ll).performClick();
		return Robolectric.buildActivity(CourseApplicationDetailsActivity.class, next(orders)).setup().get();
	}

	@Test
	public void aDissolvedCoursesApplicationLeadsToSimilarCoursesAndFromAFullOneToItsList() {
		CourseApplicationDetailsActivity details = applicationDetails(0, "少儿游泳暑期班");
		List<String> shown = AppTestSupport.texts(details.getWindow().getDecorView());
		// The details must show the dissolution reason, applicant name and gender, the formatted
		// price and the order number together.
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("课程因报名人数不足，已解散", "陈小明", "男", "¥ 390.0", "KC20260601001")));
		details.findViewById(R.id.course_name_rl).performClick();
		CourseDissolveActivity dissolved = Robolectric.buildActivity(CourseDissolveActivity.class, next(details)).setup().get();
		ListView similar = dissolved.findViewById(R.id.listview);
		// More than three similar courses are awaited beyond the headers.
		AppTestSupport.waitFor(() -> similar.getAdapter().getCount() > similar.getHeaderViewsCount() + 3);
		// The dissolved course itself is left out of its similar courses.
		assertTrue(!listed(similar).contains("少儿游泳暑期班"));
		// position() returns the absolute adapter index, so it is used unchanged for the click.
		int at = position(similar, "成人游泳速成班");
		similar.performItemClick(similar.getAdapter().getView(at, null, similar), at, at);

		CourseDetailsActivity full = Robolectric.buildActivity(CourseDetailsActivity.class, next(dissolved)).setup().get();
		TextView enter = full.findViewById(R.id.course_enter_tv);
		// A full course replaces the apply label with a link to similar courses.
		AppTestSupport.waitFor(() -> "人数已满，查看相似课程".contentEquals(enter.getText()));
		enter.performClick();
		CourseProjectListActivity list = Robolectric.buildActivity(CourseProjectListActivity.class, next(full)).setup().get();
		ListView others = list.findViewById(R.id.listview);
		AppTestSupport.waitFor(() -> listed(others).contains("成人游泳夜间班"));
		assertTrue(AppTestSupport.texts(list.getWindow().getDecorView()).contains("相似课程"));
		// The similar list shows other courses of the kind but not the full one it came from.
		assertTrue(listed(others).contains("成人游泳夜间班") && !listed(others).contains("成人游泳速成班"));
	}

	@Test
	public void theApplicationDetailsOpenTheStudentsPolicyAndItsTerms() {
		CourseApplicationDetailsActivity details = applicationDetails(0, "青少年篮球提高班");
		// The policy screen is opened from the application details.
		details.findViewById(R.id.policy_clause_info_tv).performClick();
		StudentPolicyInformationActivity policy = Robolectric.buildActivity(StudentPolicyInformationActivity.class, next(details)).setup().get();
		assertTrue(AppTestSupport.texts(policy.getWindow().getDecorView()).contains("学员保单信息"));
		policy.findViewById(R.id.policy_clause_tv).performClick();
		Intent terms = next(policy);
		assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
		// The terms page gets a key in its "URL" extra rather than a full address.
		assertEquals("course_notice", terms.getStringExtra("URL"));
	}

	@Test
	public void exitingACourseBeforeItOpensFreesThePlaceAndWorksOnce() {
		// Tab 1 holds orders whose course has not opened yet.
		CourseApplicationDetailsActivity details = applicationDetails(1, "成人游泳夜间班");
		details.findViewById(R.id.course_name_rl).performClick();
		Intent course = next(details);
		// The course intent is kept so the details can be rebuilt after the exit from the same
		// extras.
		TextView before = Robolectric.buildActivity(CourseDetailsActivity.class, course).setup().get().findViewById(R.id.course_enter_tv);
		AppTestSupport.waitFor(() -> "已报名".contentEquals(before.getText()));

		details.findViewById(R.id.course_cancel_registration_tv).performClick();
		clickButton(ShadowDialog.getLatestDialog(), "确认");
		AppTestSupport.waitFor(() -> "退出成功".equals(ShadowToast.getTextOfLatestToast()));
		// A fresh details screen for the same course must offer applying again, showing the place
		// was freed.
		TextView after = Robolectric.buildActivity(CourseDetailsActivity.class, course).setup().get().findViewById(R.id.course_enter_tv);
		AppTestSupport.waitFor(() -> "马上报名".contentEquals(after.getText()));

		// A second exit on the same details is refused with the already-exited message.
		details.findViewById(R.id.course_cancel_registration_tv).performClick();
		clickButton(ShadowDialog.getLatestDialog(), "确认");
		AppTestSupport.waitFor(() -> "您已退出该课程".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aFullCoursesApplicationResultOffersOtherCoursesAndKeepsOneReminder() {
		Intent swimming = new Intent(context, CourseProjectListActivity.class).putExtra("title", "游泳");
		ListView courses = Robolectric.buildActivity(CourseProjectListActivity.class, swimming).setup().get().findViewById(R.id.listview);
		// More than one data row is awaited so the full course can be found.
		AppTestSupport.waitFor(() -> courses.getAdapter().getCount() > courses.getHeaderViewsCount() + 1);
		// getItem takes the absolute position that position() returns, headers included.
		CourseProjectListBean full = (CourseProjectListBean) courses.getAdapter().getItem(position(courses, "成人游泳速成班"));
		// As CourseApplicationActivity opens it when the back end refuses the application.
		Intent intent = new Intent(context, CourseApplicationStateActivity.class).putExtra("returnCode", "failed").putExtra("info", "报名人数已满").putExtra("CourseProjectListBean", full);
		// The intent above carries the failure code, the refusal message and the course, as a
		// refused application would.
		CourseApplicationStateActivity result = Robolectric.buildActivity(CourseApplicationStateActivity.class, intent).setup().get();
		ListView others = result.findViewById(R.id.listview);
		// More than three other courses are listed beyond the headers.
		AppTestSupport.waitFor(() -> others.getAdapter().getCount() > others.getHeaderViewsCount() + 3);
		List<String> shown = AppTestSupport.texts(result.getWindow().getDecorView());
		// The refusal message shows and the success text does not.
		assertTrue(shown.toString(), shown.contains("报名人数已满") && !shown.contains("报名成功"));

		// The first tap sets a reminder; the second is refused, so only one reminder is kept per
		// course.
		result.findViewById(R.id.notice_btn).performClick();
		AppTestSupport.waitFor(() -> "有名额时将通知您".equals(ShadowToast.getTextOfLatestToast()));
		result.findViewById(R.id.notice_btn).performClick();
		AppTestSupport.waitFor(() -> "您已设置过提醒".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aCourseWithoutPriceIsListedAndOpensItsDetailsAndApplicationForm() {
		Intent list = new Intent(context, CourseProjectListActivity.class).putExtra("title", "乒乓球");
		CourseProjectListActivity courses = Robolectric.buildActivity(CourseProjectListActivity.class, list).setup().get();
		ListView listView = courses.findViewById(R.id.listview);
		// At least one data row beyond the headers and footers is awaited.
		AppTestSupport.waitFor(() -> listView.getAdapter().getCount() > listView.getHeaderViewsCount() + listView.getFooterViewsCount());
		int row = position(listView, "社区乒乓球公益班");
		listView.performItemClick(listView.getAdapter().getView(row, null, listView), row, row);
		CourseDetailsActivity details = Robolectric.buildActivity(CourseDetailsActivity.class, next(courses)).setup().get();
		TextView enter = details.findViewById(R.id.course_enter_tv);
		AppTestSupport.waitFor(() -> "马上报名".contentEquals(enter.getText()));
		enter.performClick();
		AppTestSupport.waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
		CourseApplicationActivity form = Robolectric.buildActivity(CourseApplicationActivity.class, next(details)).setup().get();
		// With no price, the form shows the label and currency sign with nothing after them.
		assertEquals("实付：¥ ", ((TextView) form.findViewById(R.id.price_tv)).getText().toString());
	}

	/** The absolute position of the first row of the list showing text. */
	private static int position(ListView list, String text) {
		// Rows are scanned from index 0, headers included, so the first matching row wins and the
		// returned index can be used directly with the adapter.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Matching is by substring over the row's joined texts, so a shorter title can match a
			// longer one.
			if (AppTestSupport.texts(list.getAdapter().getView(i, null, list)).toString().contains(text)) {
				return i;
			}
		}
		// A missing title fails the test by name instead of returning an index.
		throw new AssertionError("no row " + text);
	}

	/**
	 * Joins the texts of every row, headers and footers included, for substring checks across the
	 * whole list.
	 */
	private static String listed(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row view is built fresh from the adapter, so the result reflects the current
			// data, not what was last drawn.
			out.append(AppTestSupport.texts(list.getAdapter().getView(i, null, list)));
		}
		return out.toString();
	}

	/**
	 * Returns the first view in tree order whose text equals the given text; Buttons are TextViews
	 * and can match too.
	 */
	private static View textView(View root, String text) {
		for (View view : all(root)) {
			if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
				return view;
			}
		}
		throw new AssertionError("no text " + text);
	}

	/**
	 * Clicks the first Button in the dialog whose text equals the given text, searching the
	 * dialog's whole window.
	 */
	private static void clickButton(Dialog dialog, String text) {
		for (View view : all(dialog.getWindow().getDecorView())) {
			if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
				view.performClick();
				return;
			}
		}
		// A dialog without that button fails the test instead of silently doing nothing.
		throw new AssertionError("no button " + text);
	}

	/**
	 * Collects the view and all its descendants depth-first, each parent before its children,
	 * which fixes the order in which the finders above match.
	 */
	private static List<View> all(View view) {
		List<View> out = new java.util.ArrayList<>();
		out.add(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(all(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}
}
