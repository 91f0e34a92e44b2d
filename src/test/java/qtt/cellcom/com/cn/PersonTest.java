/*
 * Robolectric tests drive the app's personal-centre screens against the local HTTP server that
 * AppTestSupport runs. They cover points and coupon exchange, the message centre, feedback,
 * settings, physical test bookings and reports, and the goods mall. Each test builds an activity,
 * clicks its views, then takes the Intent the shadow recorded and builds the next screen from it,
 * so one screen's extras feed the next. Network answers arrive asynchronously and are awaited with
 * AppTestSupport.waitFor. Tests that replace a server route save it first and put it back in a
 * finally block, so later tests get the usual answers.
 */
package qtt.cellcom.com.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.torbedex.sport.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import qtt.cellcom.com.cn.activity.LoginActivity2;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.activity.grzx.GrzxActivity2;
import qtt.cellcom.com.cn.activity.grzx.integral.ExchangeDetailListActivity;
import qtt.cellcom.com.cn.activity.grzx.integral.JfxtActivity2;
import qtt.cellcom.com.cn.activity.grzx.integral.JfxtLsjlActivity;
import qtt.cellcom.com.cn.activity.grzx.integral.ScoreMallDetailActivity;
import qtt.cellcom.com.cn.activity.grzx.message.NotificationCenterActivity;
import qtt.cellcom.com.cn.activity.grzx.message.NotificationTypeActivity;
import qtt.cellcom.com.cn.activity.grzx.physicaltest.PhysicalExaminationActivity;
import qtt.cellcom.com.cn.activity.grzx.physicaltest.PhysicalExaminationDetailsActivity;
import qtt.cellcom.com.cn.activity.grzx.physicaltest.ReportDetailActivity;
import qtt.cellcom.com.cn.activity.grzx.physicaltest.ReportDetailActivity2;
import qtt.cellcom.com.cn.bean.PhysicalEnrollResultDate;
import qtt.cellcom.com.cn.activity.main.MainActivity;
import qtt.cellcom.com.cn.activity.mall.MallActivity;
import qtt.cellcom.com.cn.activity.more.AboutActivity;
import qtt.cellcom.com.cn.activity.more.AdviseActivity;
import qtt.cellcom.com.cn.activity.more.HelpAndFeedbackActivity;
import qtt.cellcom.com.cn.activity.more.Person2Activity;
import qtt.cellcom.com.cn.activity.more.PersonActivity;
import qtt.cellcom.com.cn.activity.more.ProblemFeedbackActivity;
import qtt.cellcom.com.cn.activity.more.ProblemFeedbackDetailsActivity;
import qtt.cellcom.com.cn.activity.more.SdkActivity;
import qtt.cellcom.com.cn.activity.more.SetActivity;
import qtt.cellcom.com.cn.util.PreferencesUtils;

/**
 * Robolectric runs activities, dialogs, toasts and preferences on the JVM. Each test first runs
 * setUp, which brings up the server and seeds the preferences that the screens read.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonTest {

	/**
	 * The Robolectric application. It is the Context for preferences, for Intents built by hand
	 * and for granting permissions.
	 */
	private Application app;

	@Before
	public void setUp() {
		// Called before any screen is built, so requests that a screen sends while it is being set
		// up have a server to answer them.
		AppTestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
		// as the splash stores them on the first start
		PreferencesUtils.putString(app, "queryStadiumAll", "https://api.example/sportinterNew/androidstadium/queryStadiumAll.do");
		// Guangzhou selects the default points mall and report screens. Tests of the Foshan
		// variants overwrite this value after setUp.
		PreferencesUtils.putString(app, "locationcity", "广州市");
	}

	/** Logs the seeded account in as the login screen does: its userAll answer stored by CommonBusiness. */
	private void logIn() throws Exception {
		// setDoOutput(true) makes HttpURLConnection send a POST, and reading getInputStream sends
		// the request. The loginId is the seeded account, which the personal centre later shows as
		// the nickname.
		HttpURLConnection http = (HttpURLConnection) new URL(AppTestSupport.server().base() + "/sportinterNew/androidaccount/userAll.do").openConnection();
		http.setDoOutput(true);
		http.getOutputStream().write("loginId=13800138000&password=e14fcd72fc01736928c70c08a0328de5".getBytes(StandardCharsets.UTF_8));
		// Once the reply is parsed, the screens treat the user as logged in, and the stored
		// "score" can be read back through PreferencesUtils.
		CommonBusiness.parserLoginInfo(app, new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	/**
	 * Returns the class name of the next Intent the activity started, or null when there is none.
	 * Robolectric removes each Intent from the queue as it hands it out, so a second call after a
	 * single click returns null.
	 */
	private static String nextStarted(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/**
	 * setup() takes the activity through create, start, resume and visible. When it returns, the
	 * views exist and any requests sent in those callbacks are already under way.
	 */
	private static <T extends Activity> T build(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void mineTabLeadsToPointsAndHelpAndAsksForLoginWhereAnAccountIsNeeded() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.action_page_2).performClick();
		AppTestSupport.waitFor(() -> true);

		// With no login, the points entry sends the user to the login screen, while the help entry
		// opens without one.
		main.findViewById(R.id.person_points_tv).performClick();
		assertEquals(LoginActivity2.class.getName(), nextStarted(main));
		main.findViewById(R.id.person_help_tv).performClick();
		assertEquals(HelpAndFeedbackActivity.class.getName(), nextStarted(main));

		// The same tab is clicked again after logging in and now opens the points page, so the
		// click handler checks login state when clicked, not when the tab was built.
		logIn();
		main.findViewById(R.id.person_points_tv).performClick();
		assertEquals(JfxtActivity2.class.getName(), nextStarted(main));
	}

	@Test
	public void personalCentreShowsTheAccountAndItsPointsAndOpensThePointsPage() throws Exception {
		logIn();
		// OrderDetailActivity's exit button opens it without extras
		GrzxActivity2 centre = build(GrzxActivity2.class, new Intent(app, GrzxActivity2.class));
		TextView points = centre.findViewById(R.id.hyjftv);

		// The personal centre fills its fields from a network answer, so the test waits for the
		// points text before reading the other fields.
		AppTestSupport.waitFor(() -> points.getText().length() > 0);
		assertEquals("13800138000", ((TextView) centre.findViewById(R.id.nichentv)).getText().toString());
		// The points shown must match the "score" preference that parserLoginInfo stored at login.
		assertEquals(PreferencesUtils.getString(app, "score"), points.getText().toString());
		assertEquals("100", ((TextView) centre.findViewById(R.id.cxztv)).getText().toString());

		// The "my points" row opens the same points page as the main tab.
		centre.findViewById(R.id.wdjfrl).performClick();
		assertEquals(JfxtActivity2.class.getName(), nextStarted(centre));
	}

	@Test
	public void exchangingACouponTakesItsPointsAndShowsInTheRecordsAndTheHistory() throws Exception {
		logIn();
		JfxtActivity2 points = build(JfxtActivity2.class, new Intent(app, JfxtActivity2.class));
		TextView balance = points.findViewById(R.id.jftv);
		RecyclerView coupons = points.findViewById(R.id.recycler_view);
		// The balance and the coupon list load separately, so the test waits until both have
		// arrived.
		AppTestSupport.waitFor(() -> balance.getText().length() > 0 && coupons.getAdapter().getItemCount() > 0);
		// Integer.parseInt fails unless jftv holds digits only. The number is kept so the later
		// balance can be checked against it.
		int before = Integer.parseInt(balance.getText().toString());
		assertEquals("您获得" + before + "分，可兑换下列物品", ((TextView) points.findViewById(R.id.score_tv)).getText().toString());
		// Four coupons are seeded for Guangzhou. Later tests rely on their order: position 2 is
		// the 1000-point coupon and position 3 is out of stock.
		assertEquals(4, coupons.getAdapter().getItemCount());

		// With no measure and layout pass, the RecyclerView binds no view holders and
		// findViewHolderForAdapterPosition returns null. The 1080 by 4000 layout is tall enough to
		// bind all four rows.
		coupons.measure(0, 0);
		coupons.layout(0, 0, 1080, 4000);
		coupons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.leftll).performClick();
		Intent detail = shadowOf(points).getNextStartedActivity();
		assertEquals(ScoreMallDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The balance travels to the detail screen as the String extra "score". The detail screen
		// checks the price against it before contacting the server.
		assertEquals(String.valueOf(before), detail.getStringExtra("score"));

		ScoreMallDetailActivity exchange = build(ScoreMallDetailActivity.class, detail);
		assertEquals("100积分兑换", ((Button) exchange.findViewById(R.id.dhbtn)).getText().toString());
		exchange.findViewById(R.id.dhbtn).performClick();
		// btn_dl is the confirm button of the dialog that the exchange button opens. The exchange
		// request goes to the server only after this click.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dl).performClick();
		AppTestSupport.waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));

		// A fresh points screen reloads the balance from the server. With a balance of 500, for
		// example, it must now show 400 after the 100-point exchange.
		points = build(JfxtActivity2.class, new Intent(app, JfxtActivity2.class));
		TextView after = points.findViewById(R.id.jftv);
		AppTestSupport.waitFor(() -> after.getText().length() > 0);
		assertEquals(String.valueOf(before - 100), after.getText().toString());

		points.findViewById(R.id.exchangedetail_ll).performClick();
		ExchangeDetailListActivity records = build(ExchangeDetailListActivity.class, shadowOf(points).getNextStartedActivity());
		ListView recordList = records.findViewById(R.id.listview);
		// Counts taken through ListView.getAdapter include any header and footer views, so more
		// than two is the test's sign that data rows have arrived.
		AppTestSupport.waitFor(() -> recordList.getAdapter().getCount() > 2);
		assertTrue(AppTestSupport.texts(recordList).contains("10元场馆券"));

		points.findViewById(R.id.scoredetail_ll).performClick();
		JfxtLsjlActivity history = build(JfxtLsjlActivity.class, shadowOf(points).getNextStartedActivity());
		ListView historyList = history.findViewById(R.id.listview);
		AppTestSupport.waitFor(() -> historyList.getAdapter().getCount() > 2);
		assertTrue(AppTestSupport.texts(historyList).contains("兑换10元场馆券"));
		// The points history shows the exchange under its own title and as a deduction of 100.
		assertTrue(AppTestSupport.texts(historyList).contains("-100"));
	}

	@Test
	public void pointsPageStillListsTheCityCouponsAfterItIsRecreated() throws Exception {
		logIn();
		ActivityController<JfxtActivity2> controller = Robolectric.buildActivity(JfxtActivity2.class, new Intent(app, JfxtActivity2.class)).setup();
		// The first instance must finish loading before recreate, so the test checks that a reload
		// happens rather than a load still in progress.
		AppTestSupport.waitFor(() -> ((RecyclerView) controller.get().findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 4);

		// recreate destroys the activity and builds a new one. controller.get() returns the new
		// instance from then on, which is why views are looked up again.
		controller.recreate();
		RecyclerView coupons = controller.get().findViewById(R.id.recycler_view);
		coupons.measure(0, 0);
		coupons.layout(0, 0, 1080, 4000);
		// The recreated screen must fetch and bind all four coupons again.
		AppTestSupport.waitFor(() -> coupons.getAdapter().getItemCount() == 4);
	}

	@Test
	public void anExchangeBeyondTheBalanceOrOfASoldOutCouponIsRefused() throws Exception {
		logIn();
		JfxtActivity2 points = build(JfxtActivity2.class, new Intent(app, JfxtActivity2.class));
		RecyclerView coupons = points.findViewById(R.id.recycler_view);
		AppTestSupport.waitFor(() -> coupons.getAdapter().getItemCount() > 0);
		coupons.measure(0, 0);
		coupons.layout(0, 0, 1080, 4000);

		// the sold-out coupon (stock 0) is only told
		coupons.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.leftll).performClick();
		// An out-of-stock coupon only shows a toast and starts no detail screen, which the null
		// check below confirms.
		assertEquals("本期已兑换完", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(points).getNextStartedActivity());

		// the free coupon costs 1000 points: the app refuses before asking the back end
		coupons.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.leftll).performClick();
		// The detail screen gets the real balance, which is below 1000, so the refusal dialog
		// appears without a request being sent.
		ScoreMallDetailActivity detail = build(ScoreMallDetailActivity.class, shadowOf(points).getNextStartedActivity());
		detail.findViewById(R.id.dhbtn).performClick();
		Dialog tip = ShadowDialog.getLatestDialog();
		assertEquals("您的积分不够兑换该优惠券", ((TextView) tip.findViewById(R.id.tv_content)).getText().toString());

		// a balance that the back end no longer holds is refused there
		AppTestSupport.waitFor(() -> coupons.getAdapter().getItemCount() > 2);
		// The list is measured and laid out again before the holder at position 2 is looked up a
		// second time.
		coupons.measure(0, 0);
		coupons.layout(0, 0, 1080, 4000);
		coupons.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.leftll).performClick();
		// Overwriting the extra with 5000 gets the coupon past the local balance check. The
		// request then reaches the server, which holds less than 1000 and refuses.
		Intent stale = shadowOf(points).getNextStartedActivity().putExtra("score", "5000");
		detail = build(ScoreMallDetailActivity.class, stale);
		detail.findViewById(R.id.dhbtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dl).performClick();
		// The dialog and its tv_content are looked up again on each pass, and a null view is
		// treated as not ready, because the server's refusal opens a new dialog only once the
		// answer arrives.
		AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null
				&& "您的积分不够兑换该优惠券".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString()));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void messageCentreShowsTheLatestOfEachKindAndOpeningAKindMarksItRead() throws Exception {
		logIn();
		// as the main screen's message check stores new messages
		PreferencesUtils.putString(app, "is_notification", "Y");
		PreferencesUtils.putString(app, "Ordertype", "1");
		PreferencesUtils.putString(app, "Systemtype", "4");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.action_page_2).performClick();
		AppTestSupport.waitFor(() -> true);
		// The red point on the mine tab appears because is_notification is "Y".
		assertEquals(View.VISIBLE, main.findViewById(R.id.person_message_point).getVisibility());
		main.findViewById(R.id.person_message_ll).performClick();
		// The Intent recorded for the message row is fed straight into the message centre.
		NotificationCenterActivity centre = build(NotificationCenterActivity.class, shadowOf(main).getNextStartedActivity());

		TextView system = centre.findViewById(R.id.systematic_content_tv);
		TextView order = centre.findViewById(R.id.order_transaction_content_tv);
		// Both kinds' latest messages come from the server, so the test waits for both titles
		// before checking the new-message icon.
		AppTestSupport.waitFor(() -> "系统升级通知".equals(system.getText().toString()) && "订单支付成功".equals(order.getText().toString()));
		assertEquals(View.VISIBLE, centre.findViewById(R.id.systematic_new_iv).getVisibility());

		// The Intent opened by the system row is kept and built at the end of the test, after the
		// read-state checks.
		centre.findViewById(R.id.systematic_ll).performClick();
		Intent list = shadowOf(centre).getNextStartedActivity();
		assertEquals("4", list.getStringExtra("NotificationType"));
		// Opening a kind hides its new icon at once.
		assertEquals(View.GONE, centre.findViewById(R.id.systematic_new_iv).getVisibility());
		// is_notification stays "Y" after the system kind is opened, because the order kind is
		// still unread.
		assertEquals("Y", PreferencesUtils.getString(app, "is_notification"));
		centre.findViewById(R.id.order_transaction_ll).performClick();
		// Opening the order kind empties Ordertype. Only now, with both kinds opened, does
		// is_notification become "N".
		assertEquals("", PreferencesUtils.getString(app, "Ordertype"));
		assertEquals("N", PreferencesUtils.getString(app, "is_notification"));

		NotificationTypeActivity notices = build(NotificationTypeActivity.class, list);
		ListView rows = notices.findViewById(R.id.listview);
		AppTestSupport.waitFor(() -> rows.getAdapter().getCount() > 2);
		List<String> shown = AppTestSupport.texts(rows);
		assertTrue(shown.contains("系统升级通知"));
		// The notice text keeps its line break, and texts reports it unchanged.
		assertTrue(shown.contains("系统将于周日凌晨升级\n届时暂停服务"));
	}

	@Test
	public void anAnsweredFeedbackIsFollowedFromTheSystemNotices() throws Exception {
		logIn();
		NotificationTypeActivity notices = build(NotificationTypeActivity.class,
				new Intent(app, NotificationTypeActivity.class).putExtra("NotificationType", "4"));
		ListView rows = notices.findViewById(R.id.listview);
		AppTestSupport.waitFor(() -> rows.getAdapter().getCount() > 2);
		// Adapter positions include header views, so the header count plus one is the second data
		// row. A null convertView makes the adapter inflate a fresh row view.
		View answer = rows.getAdapter().getView(rows.getHeaderViewsCount() + 1, null, rows);
		assertEquals("问题反馈回复", ((TextView) answer.findViewById(R.id.notification_title_tv)).getText().toString());
		assertEquals("你在2026-02-10向我们反馈的问题已被回复，请点击本模块查看详细回复内容。感谢你的反馈。",
				((TextView) answer.findViewById(R.id.notification_content_tv)).getText().toString());

		// The row's click handler is on its title view. For a feedback reply it opens the feedback
		// details screen.
		answer.findViewById(R.id.notification_title_tv).performClick();
		ProblemFeedbackDetailsActivity details = build(ProblemFeedbackDetailsActivity.class, shadowOf(notices).getNextStartedActivity());
		// All texts under the decor view are collected so the question and the reply can be found
		// wherever they sit in the layout.
		List<String> shown = AppTestSupport.texts(details.getWindow().getDecorView());
		assertTrue(shown.contains("预订羽毛球场时页面卡住，无法选择时段"));
		assertTrue(shown.contains("您好，问题已修复，请更新后再试。感谢您的反馈。"));
		assertTrue(shown.contains("陈晓明"));
	}

	@Test
	public void feedbackWithAPhotoIsSentFromTheHelpPages() throws Exception {
		logIn();
		HelpAndFeedbackActivity help = build(HelpAndFeedbackActivity.class, new Intent(app, HelpAndFeedbackActivity.class));
		// JsInteration is an inner class, so it is created through the help activity. Calling
		// jumpFeedback does what the help web page's script call would do.
		help.new JsInteration().jumpFeedback();
		ProblemFeedbackActivity feedback = build(ProblemFeedbackActivity.class, shadowOf(help).getNextStartedActivity());

		// The permission is granted before the camera row is clicked, so the gallery option starts
		// the picker instead of asking for access.
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		feedback.findViewById(R.id.camera_ll).performClick();
		// The camera row opens a dialog of text options, and the gallery option is clicked by its
		// label.
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选取");
		Intent picker = shadowOf(feedback).getNextStartedActivity();
		// A real 40 by 30 JPEG is written, so the feedback screen has a decodable file at the path
		// it receives.
		File photo = new File(app.getCacheDir(), "court.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The picker's result is delivered with the paths under "value" as an ArrayList of String,
		// in the form the feedback screen reads.
		shadowOf(feedback).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra("value", new ArrayList<>(Arrays.asList(photo.getAbsolutePath()))));

		// malfunction_tv selects the feedback kind before the text is typed.
		feedback.findViewById(R.id.malfunction_tv).performClick();
		((EditText) feedback.findViewById(R.id.advise_et)).setText("羽毛球场灯光太暗");
		feedback.findViewById(R.id.submit_btn).performClick();

		// The submit button turns disabled after a successful send, and the test uses that as its
		// sign that the server has answered.
		AppTestSupport.waitFor(() -> !feedback.findViewById(R.id.submit_btn).isEnabled());
		assertTrue(AppTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("反馈提交成功，我们会尽快回复"));
		// The last uploaded image's id must be stored in the last feedback's "images" field, which
		// links the upload to the feedback that was sent.
		JsonArray images = AppTestSupport.server().table("person_images").getAsJsonArray();
		JsonArray stored = AppTestSupport.server().table("person_feedback").getAsJsonArray();
		assertEquals(images.get(images.size() - 1).getAsJsonObject().get("id").getAsString(),
				stored.get(stored.size() - 1).getAsJsonObject().get("images").getAsString());
	}

	@Test
	public void feedbackWithoutPhotosIsSentAsTyped() throws Exception {
		logIn();
		HelpAndFeedbackActivity help = build(HelpAndFeedbackActivity.class, new Intent(app, HelpAndFeedbackActivity.class));
		help.new JsInteration().jumpFeedback();
		ProblemFeedbackActivity feedback = build(ProblemFeedbackActivity.class, shadowOf(help).getNextStartedActivity());

		((EditText) feedback.findViewById(R.id.advise_et)).setText("3号场 灯光一直闪烁");
		feedback.findViewById(R.id.submit_btn).performClick();

		AppTestSupport.waitFor(() -> !feedback.findViewById(R.id.submit_btn).isEnabled());
		JsonArray stored = AppTestSupport.server().table("person_feedback").getAsJsonArray();
		// The stored content matches the typed text exactly, including its inner space.
		assertEquals("3号场 灯光一直闪烁", stored.get(stored.size() - 1).getAsJsonObject().get("content").getAsString());
	}

	@Test
	public void feedbackNeedsFiveCharactersAndTheWebPagesAskALoggedOutUserToLogIn() {
		// Built without logging in. The fromClass extra is passed as a web page would pass it.
		ProblemFeedbackActivity feedback = build(ProblemFeedbackActivity.class,
				new Intent(app, ProblemFeedbackActivity.class).putExtra("fromClass", "WebViewActivity"));
		// With no resourceId, submitting sends the user to login before the text is checked.
		feedback.findViewById(R.id.submit_btn).performClick();
		assertEquals(LoginActivity2.class.getName(), nextStarted(feedback));

		// A non-empty resourceId is enough for this screen to treat the user as logged in.
		PreferencesUtils.putString(app, "resourceId", "u10001");
		((EditText) feedback.findViewById(R.id.advise_et)).setText("灯 太 暗");
		feedback.findViewById(R.id.submit_btn).performClick();
		assertEquals("反馈内容不少于5个字", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.advise_et)).setText("   ");
		feedback.findViewById(R.id.submit_btn).performClick();
		assertEquals("不能提交空格！", ShadowToast.getTextOfLatestToast());

		// An empty resourceId logs the user out again for the help page's check.
		PreferencesUtils.putString(app, "resourceId", "");
		HelpAndFeedbackActivity help = build(HelpAndFeedbackActivity.class, new Intent(app, HelpAndFeedbackActivity.class));
		help.new JsInteration().jumpFeedback();
		// Logged out, jumpFeedback opens a dialog instead of the feedback screen, and its login_tv
		// leads to login.
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.login_tv).performClick();
		assertEquals(LoginActivity2.class.getName(), nextStarted(help));
	}

	@Test
	public void settingsLeadToAboutTheSdkListAndTheCollectedInformation() {
		SetActivity set = build(SetActivity.class, new Intent(app, SetActivity.class));
		set.findViewById(R.id.aboutrl).performClick();
		AboutActivity about = build(AboutActivity.class, shadowOf(set).getNextStartedActivity());
		// The version text is only checked for its leading "V", so the test does not depend on the
		// build's version.
		assertTrue(((TextView) about.findViewById(R.id.version_tv)).getText().toString().startsWith("V"));
		about.findViewById(R.id.privacy_policy_ll).performClick();
		// The "URL" extra holds a key that names the privacy policy page, not an address.
		assertEquals("privacy_policy", shadowOf(about).getNextStartedActivity().getStringExtra("URL"));

		set.findViewById(R.id.sdkrl).performClick();
		SdkActivity sdk = build(SdkActivity.class, shadowOf(set).getNextStartedActivity());
		ListView sdks = sdk.findViewById(R.id.lv);
		// Header views are subtracted so that only the four SDK rows are counted.
		assertEquals(4, sdks.getAdapter().getCount() - sdks.getHeaderViewsCount());

		set.findViewById(R.id.personrl).performClick();
		PersonActivity person = build(PersonActivity.class, shadowOf(set).getNextStartedActivity());
		// No login in this test, so the account row leads to login, while the
		// collected-information row opens without one.
		person.findViewById(R.id.accountrl).performClick();
		assertEquals(LoginActivity2.class.getName(), nextStarted(person));
		person.findViewById(R.id.userrl).performClick();
		Person2Activity collected = build(Person2Activity.class, shadowOf(person).getNextStartedActivity());
		assertTrue(AppTestSupport.texts(collected.getWindow().getDecorView()).contains("手机号码：用于注册、登录和找回密码"));
	}

	@Test
	public void physicalTestBookingsListAndABookingIsCancelledFromItsDetailsOnce() throws Exception {
		logIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.action_page_2).performClick();
		AppTestSupport.waitFor(() -> true);
		main.findViewById(R.id.person_physical_tv).performClick();
		PhysicalExaminationActivity records = build(PhysicalExaminationActivity.class, shadowOf(main).getNextStartedActivity());
		ListView rows = records.findViewById(R.id.listview);
		// Header and footer views are removed from the count, which leaves the three seeded
		// bookings.
		AppTestSupport.waitFor(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 3);
		List<String> shown = AppTestSupport.texts(rows);
		assertTrue(shown.contains("海珠区国民体质监测站"));
		assertTrue(shown.contains("取消原因：个人时间冲突"));

		// The third data row is the booking still open, whose id is pb001.
		int booked = rows.getHeaderViewsCount() + 2;
		// performItemClick calls the list's item listener with a freshly inflated row, the same
		// way a tap on that row would.
		rows.performItemClick(rows.getAdapter().getView(booked, null, rows), booked, booked);
		Intent detailIntent = shadowOf(records).getNextStartedActivity();
		assertEquals("pb001", detailIntent.getStringExtra("reportId"));
		PhysicalExaminationDetailsActivity details = build(PhysicalExaminationDetailsActivity.class, detailIntent);
		// A second details screen is built from the same Intent. It keeps the pre-cancel state and
		// later tries to cancel the booking again.
		PhysicalExaminationDetailsActivity stale = build(PhysicalExaminationDetailsActivity.class, detailIntent);
		TextView place = details.findViewById(R.id.title_tv);
		// The test waits for both screens to load, so the second screen also shows the cancel
		// button before the first one cancels.
		AppTestSupport.waitFor(() -> "天河区国民体质监测站".equals(place.getText().toString())
				&& stale.findViewById(R.id.cancel_appointment_tv).getVisibility() == View.VISIBLE);
		assertEquals("2030-06-20  09:00 - 10:00", ((TextView) details.findViewById(R.id.test_data_tv)).getText().toString());
		assertEquals(View.VISIBLE, details.findViewById(R.id.cancel_appointment_tv).getVisibility());

		// The cancel button asks for confirmation, and btn_dl confirms. The button then hides once
		// the server answers.
		details.findViewById(R.id.cancel_appointment_tv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dl).performClick();
		AppTestSupport.waitFor(() -> details.findViewById(R.id.cancel_appointment_tv).getVisibility() == View.GONE);
		assertTrue(AppTestSupport.texts(details.getWindow().getDecorView()).contains("已取消"));
		// Guangzhou bookings are never offered a rebooking
		assertEquals(View.GONE, details.findViewById(R.id.again_appointment_tv).getVisibility());

		// a second screen of the same booking: the back end refuses to cancel it again
		stale.findViewById(R.id.cancel_appointment_tv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dl).performClick();
		// The refusal arrives as a toast from the server's answer, so the test waits for it
		// instead of asserting at once.
		AppTestSupport.waitFor(() -> "该预约已取消，不能取消".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aTestedBookingShowsItsReportAndScores() throws Exception {
		logIn();
		PhysicalExaminationActivity records = build(PhysicalExaminationActivity.class, new Intent(app, PhysicalExaminationActivity.class));
		ListView rows = records.findViewById(R.id.listview);
		AppTestSupport.waitFor(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 3);
		// The second data row is the tested booking, which offers a report link.
		View tested = rows.getAdapter().getView(rows.getHeaderViewsCount() + 1, null, rows);
		assertEquals(View.VISIBLE, tested.findViewById(R.id.report_detail_tv).getVisibility());

		tested.findViewById(R.id.report_detail_tv).performClick();
		Intent reportIntent = shadowOf(records).getNextStartedActivity();
		// With the city set to Guangzhou, the report link opens ReportDetailActivity2.
		assertEquals(ReportDetailActivity2.class.getName(), reportIntent.getComponent().getClassName());
		ReportDetailActivity2 report = build(ReportDetailActivity2.class, reportIntent);
		TextView score = report.findViewById(R.id.score_tv);
		AppTestSupport.waitFor(() -> "82分".equals(score.getText().toString()));
		assertEquals("良好", ((TextView) report.findViewById(R.id.evaluate_score_tv)).getText().toString());
		List<String> items = AppTestSupport.texts(report.findViewById(R.id.listview));
		// The list of collected texts is the assertion message, so a failure shows what the report
		// listed.
		assertTrue(items.toString(), items.contains("175cm"));

		// a booking without a report shows the no-data tip
		ReportDetailActivity2 none = build(ReportDetailActivity2.class, new Intent(app, ReportDetailActivity2.class).putExtra("reportId", "pb003"));
		// pb003 has no report, so the screen shows nodatell instead of scores.
		AppTestSupport.waitFor(() -> none.findViewById(R.id.nodatell).getVisibility() == View.VISIBLE);

		// outside Guangzhou the other report screen shows the other host's report
		PreferencesUtils.putString(app, "locationcity", "佛山市");
		// getItem uses the same header-adjusted position and returns the PhysicalEnrollResultDate
		// that the row shows.
		records.detail((PhysicalEnrollResultDate) rows.getAdapter().getItem(rows.getHeaderViewsCount() + 1));
		ReportDetailActivity other = build(ReportDetailActivity.class, shadowOf(records).getNextStartedActivity());
		TextView comment = other.findViewById(R.id.tip_tv);
		AppTestSupport.waitFor(() -> "体质良好，建议保持每周三次有氧运动".equals(comment.getText().toString()));
	}

	@Test
	public void sportsGoodsMallListsTheGoodsAndOpensOneAfterTheUserAgrees() {
		// the home screen's "Mall" icon opens it without extras
		MallActivity mall = build(MallActivity.class, new Intent(app, MallActivity.class));
		RecyclerView goods = mall.findViewById(R.id.recycler_view);
		// Two goods are seeded, and the layout below binds both rows.
		AppTestSupport.waitFor(() -> goods.getAdapter().getItemCount() == 2);
		goods.measure(0, 0);
		goods.layout(0, 0, 1080, 4000);

		goods.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_iv).performClick();
		// Tapping a product's image first shows an AlertDialog. The product page starts only after
		// its positive button is clicked.
		AlertDialog agree = (AlertDialog) ShadowDialog.getLatestDialog();
		agree.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.waitFor(() -> true);
		Intent page = shadowOf(mall).getNextStartedActivity();
		// The page's address and title come from the tapped product's data and reach the web
		// screen as extras.
		assertEquals("https://mall.example/goods/m001.html", page.getStringExtra("URL"));
		assertEquals("羽毛球拍", page.getStringExtra("title"));
	}

	@Test
	public void foshansPointsMallShowsTheCouponsOfTheChosenKind() throws Exception {
		logIn();
		PreferencesUtils.putString(app, "locationcity", "佛山市");
		JfxtActivity2 points = build(JfxtActivity2.class, new Intent(app, JfxtActivity2.class));
		RadioGroup kinds = points.findViewById(R.id.radio_group_fs);
		RecyclerView coupons = points.findViewById(R.id.recycler_view);
		// For Foshan the kinds arrive as radio buttons, two here, and the first kind loads one
		// coupon.
		AppTestSupport.waitFor(() -> kinds.getChildCount() == 2 && coupons.getAdapter().getItemCount() == 1);
		assertEquals("佛山积分兑换", AppTestSupport.texts(points.findViewById(R.id.header)).get(0));

		((RadioButton) kinds.getChildAt(1)).setChecked(true);
		coupons.measure(0, 0);
		coupons.layout(0, 0, 1080, 4000);
		// The holder for position 0 may not exist until the new data is bound, so a null holder is
		// treated as not ready.
		AppTestSupport.waitFor(() -> {
			RecyclerView.ViewHolder first = coupons.findViewHolderForAdapterPosition(0);
			return first != null && "秋季券".equals(((TextView) first.itemView.findViewById(R.id.quan_name)).getText().toString());
		});
		assertEquals("220分兑换", ((TextView) coupons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cash_cost_left_tv)).getText().toString());
	}

	@Test
	public void foshansPointsMallShowsNoCouponsForAKindWithNone() throws Exception {
		logIn();
		PreferencesUtils.putString(app, "locationcity", "佛山市");
		String path = "/androidactivity/queryActivity.do";
		// The current route is saved, so requests can be passed on to it and it can be put back at
		// the end.
		server.StandInServer.Route served = AppTestSupport.server().route(path);
		// the back end answers an empty body for a kind with no coupons
		AppTestSupport.server().on(path, request -> "fs03".equals(request.param("quanIndex")) ? "" : served.answer(request));
		try {
			JfxtActivity2 points = build(JfxtActivity2.class, new Intent(app, JfxtActivity2.class));
			RadioGroup kinds = points.findViewById(R.id.radio_group_fs);
			RecyclerView coupons = points.findViewById(R.id.recycler_view);
			View empty = points.findViewById(R.id.coupon_empty_view);
			AppTestSupport.waitFor(() -> kinds.getChildCount() == 2 && coupons.getAdapter().getItemCount() == 1);
			// While the first kind has a coupon, the empty view stays hidden.
			assertEquals(View.GONE, empty.getVisibility());

			((RadioButton) kinds.getChildAt(1)).setChecked(true);
			// The empty answer must clear the list and show the empty view, without the screen
			// failing.
			AppTestSupport.waitFor(() -> coupons.getAdapter().getItemCount() == 0 && empty.getVisibility() == View.VISIBLE);
		} finally {
			// The saved route is restored even when an assertion fails, so later tests get the
			// usual answers.
			AppTestSupport.server().on(path, served);
		}
	}

	@Test
	public void foshansPointsMallShowsNoKindsWhenTheKindsAnswerIsEmpty() throws Exception {
		logIn();
		PreferencesUtils.putString(app, "locationcity", "佛山市");
		String path = "/androidactivity/queryFsActivity.do";
		server.StandInServer.Route served = AppTestSupport.server().route(path);
		// The empty answer leaves nothing visible to wait for, so the flag records that the kinds
		// request arrived.
		AtomicBoolean asked = new AtomicBoolean();
		AppTestSupport.server().on(path, request -> {
			asked.set(true);
			return "";
		});
		try {
			JfxtActivity2 points = build(JfxtActivity2.class, new Intent(app, JfxtActivity2.class));
			AppTestSupport.waitFor(asked::get);
			// After the request arrives, the test waits another 500 ms so the screen can handle
			// the empty answer before the check runs.
			long replied = System.currentTimeMillis() + 500;
			AppTestSupport.waitFor(() -> System.currentTimeMillis() > replied);
			// An empty answer must add no radio buttons.
			assertEquals(0, ((RadioGroup) points.findViewById(R.id.radio_group_fs)).getChildCount());
		} finally {
			AppTestSupport.server().on(path, served);
		}
	}

	@Test
	public void adviceFromTheSettingsNeedsMoreThanFifteenCharacters() throws Exception {
		logIn();
		SetActivity set = build(SetActivity.class, new Intent(app, SetActivity.class));
		set.findViewById(R.id.adviserl).performClick();
		AdviseActivity advise = build(AdviseActivity.class, shadowOf(set).getNextStartedActivity());
		EditText text = advise.findViewById(R.id.advisetv);
		// Nine characters, punctuation included, so it is refused by the rule that needs more than
		// fifteen.
		text.setText("希望增加夜间场次。");
		advise.findViewById(R.id.advisebtn).performClick();
		assertEquals("请输入您的建议,大于15字!", ShadowToast.getTextOfLatestToast());

		// Twenty-five characters, so this text passes the length rule and is sent to the server.
		text.setText("希望天河体育中心羽毛球馆增加晚上十点以后的夜间场次");
		advise.findViewById(R.id.advisebtn).performClick();
		AppTestSupport.waitFor(() -> "提交建议成功!".equals(ShadowToast.getTextOfLatestToast()));
		// After a successful submit the advise screen finishes itself.
		assertTrue(advise.isFinishing());
	}

	/**
	 * Depth-first walk from root that clicks every TextView, Buttons included, whose whole text
	 * equals the given string. It does not stop at the first match, so a label that appears twice
	 * is clicked twice.
	 */
	private static void clickText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			root.performClick();
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				clickText(((ViewGroup) root).getChildAt(i), text);
			}
		}
	}
}
