/*
 * Robolectric tests that drive the app's event screens against a stub server started by
 * AppTestSupport. They cover browsing and opening events, validating and submitting the enrolment
 * form, adding team members, paying, cancelling, signing in, showing medals, and launching a group
 * sport from a venue order. Each step builds the next screen from the intent the current one
 * queued, through next, so every test follows the app's own navigation and extras. waitFor polls
 * until server replies reach the views. State shared between screens lives in preferences, which
 * setUp and login write, and in ShadowToast and the latest dialog, which the helpers read back.
 */
package qtt.cellcom.com.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.torbedex.sport.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import qtt.cellcom.com.cn.activity.grzx.events.list.ActivityListDetailsActivity;
import qtt.cellcom.com.cn.activity.grzx.events.list.AddNumberActivity;
import qtt.cellcom.com.cn.activity.grzx.events.list.DisclaimerActivity;
import qtt.cellcom.com.cn.activity.grzx.events.list.EnrollActivity;
import qtt.cellcom.com.cn.activity.grzx.events.list.EnrollFragment;
import qtt.cellcom.com.cn.activity.grzx.events.list.FillEnrollInfoActivity;
import qtt.cellcom.com.cn.activity.LoginActivity2;
import qtt.cellcom.com.cn.activity.SendStampActivity;
import qtt.cellcom.com.cn.activity.circlesociety.LaunchSportActivity;
import qtt.cellcom.com.cn.activity.grzx.events.order.ActivityEnrollDetailsActivity;
import qtt.cellcom.com.cn.activity.grzx.events.order.ActivityEnrollPayActivity;
import qtt.cellcom.com.cn.activity.grzx.events.order.ActivityEnrollrlActivity;
import qtt.cellcom.com.cn.activity.grzx.events.order.ActivitySignActivity;
import qtt.cellcom.com.cn.activity.grzx.events.order.EnrollTeamActivity;
import qtt.cellcom.com.cn.activity.grzx.events.order.EnrollTeamInfoActivity;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.activity.grzx.events.order.ActivityOrderSuccessActivity;
import qtt.cellcom.com.cn.activity.main.MainActivity;
import qtt.cellcom.com.cn.activity.sshd.SshdActivity;
import qtt.cellcom.com.cn.util.PreferencesUtils;

/**
 * The Robolectric runner shadows activities, the main looper, toasts, dialogs and popups, so whole
 * screens run on the JVM and can be inspected.
 */
@RunWith(RobolectricTestRunner.class)
public class EventTest {

	/**
	 * Runs before each test. It starts the stub server, logs in as the default user and stores the
	 * phone number preference. startServer is called again later to get the server's base address,
	 * so repeated calls are expected to work.
	 */
	@Before
	public void setUp() {
		AppTestSupport.startServer();
		login("u10001");
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "mobilePhone", "13800138000");
	}

	/** The user the app sends as loginId; tests that enrol use their own, so their enrolments do not meet. */
	private static void login(String resourceId) {
		// Only the resourceId preference changes. Tests that pass an id other than the default see
		// only the enrolments that id makes on the server.
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "resourceId", resourceId);
	}

	/**
	 * Casts the found view to TextView. An id that is missing or is not a text view fails the test
	 * with an exception rather than an assertion.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * A RecyclerView creates view holders only after it is measured and laid out, so
	 * findViewHolderForAdapterPosition would return null without this. The width is exactly 1080,
	 * the height is at most 1920, and layout then uses the measured height.
	 */
	private static void layOut(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
		view.layout(0, 0, 1080, view.getMeasuredHeight());
	}

	/** The details screen of an event, opened as the home tab's event list opens it. */
	private static ActivityListDetailsActivity details(String eventId) {
		// The title, picture and URL extras are set empty, and only the id chooses the event.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityListDetailsActivity.class);
		intent.putExtra("title", "");
		intent.putExtra("pictrueUrl", "");
		intent.putExtra("URL", "");
		intent.putExtra("id", eventId);
		ActivityListDetailsActivity detail = Robolectric.buildActivity(ActivityListDetailsActivity.class, intent).setup().get();
		// A non-empty title means the event's details came back from the server and were bound, so
		// callers can read any field straight away.
		AppTestSupport.waitFor(() -> text(detail, R.id.title_tv).length() > 0);
		return detail;
	}

	@Test
	public void homeTabEventOpensItsDetailsWithGroupsAndEnrolment() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Switches the home screen to its event tab, which fills event_listview from the server.
		main.findViewById(R.id.event_tv).performClick();
		RecyclerView events = main.findViewById(R.id.event_listview);
		AppTestSupport.waitFor(() -> events.getAdapter().getItemCount() > 0);
		// The list must be laid out before the first row has a view holder that can be clicked.
		layOut(events);
		events.findViewHolderForAdapterPosition(0).itemView.performClick();

		// getNextStartedActivity takes the intent off the queue, so the details screen gets
		// exactly the extras the list row supplied.
		Intent next = shadowOf(main).getNextStartedActivity();
		ActivityListDetailsActivity detail = Robolectric.buildActivity(ActivityListDetailsActivity.class, next).setup().get();
		AppTestSupport.waitFor(() -> text(detail, R.id.title_tv).length() > 0);

		assertEquals("2025年广州市全民健身羽毛球公开赛", text(detail, R.id.title_tv));
		assertEquals("举办方：广州市体育局", text(detail, R.id.host_tv));
		assertEquals("50元", text(detail, R.id.enroll_money_tv));
		assertEquals("报名中", text(detail, R.id.subbtn));
		// The group list of this event holds three groups.
		assertEquals(3, ((android.widget.ListView) detail.findViewById(R.id.listview)).getAdapter().getCount());
	}

	@Test
	public void homeEventIconListsTheCitysEventsAfterOneLoopOfTheLoadingGifAndARowOpensItsDetails() throws Exception {
		// what the splash stores (SplashActivity.queryCity)
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "city_data", java.nio.file.Files.readString(java.nio.file.Paths.get("stubs/server/data/cities.json")));
		// locationcity chooses which city's events the list asks for.
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "locationcity", "广州市");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppTestSupport.tapHomeIcon(main, 2); // 赛事活动, appKey "Acitivity"
		// Read on the shadowed clock, which only advances as the looper is idled below.
		long tapped = android.os.SystemClock.uptimeMillis();
		SshdActivity list = next(main, SshdActivity.class);
		ListView events = list.findViewById(R.id.listview);

		// the layout's loading GIF loops in 400 + 600 ms: the list is asked for only after that
		AppTestSupport.waitFor(() -> {
			// Each poll moves the paused main looper on by 50 ms, so the GIF's delayed callbacks
			// run. Without this the simulated clock would stand still and the list would never
			// load.
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			return rows(events) == 3;
		});
		// At least 400 + 600 = 1000 ms of simulated time must pass before the rows appear.
		assertTrue(android.os.SystemClock.uptimeMillis() - tapped >= 1000);
		// loadingll is hidden once the rows are shown.
		assertEquals(View.GONE, list.findViewById(R.id.loadingll).getVisibility());

		// Header views come first in a ListView's adapter, so the first event row sits at the
		// header count.
		int first = events.getHeaderViewsCount();
		// Builds a fresh row view for that position and fires the list's item click with it, as a
		// tap would.
		events.performItemClick(events.getAdapter().getView(first, null, events), first, 0);
		ActivityListDetailsActivity detail = next(list, ActivityListDetailsActivity.class);
		AppTestSupport.waitFor(() -> text(detail, R.id.title_tv).length() > 0);
		assertEquals("2025年广州市全民健身羽毛球公开赛", text(detail, R.id.title_tv));
	}

	/** Types into the form field at position, through the form's own field adapter. */
	private static void fill(ListView fields, int position, String value) {
		// Creates a new row for the position rather than using the one on screen. Typed text
		// reaches the form's field data only through the row the adapter binds.
		View row = fields.getAdapter().getView(position, null, fields);
		((EditText) row.findViewById(R.id.content_et)).setText(value);
	}

	/** Today's age of someone born on that day, as the form checks it against the ID number. */
	private static String age(int year, int month, int day) {
		// Counts whole years only. Someone born in May of year Y is 34, not 35, in April of year
		// Y+35.
		return String.valueOf(java.time.Period.between(java.time.LocalDate.of(year, month, day), java.time.LocalDate.now()).getYears());
	}

	private static void type(View form, int id, String value) {
		((EditText) form.findViewById(id)).setText(value);
	}

	/** The activity the screen started last, built as started. */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// peekNextStartedActivity leaves the intent queued, and getNextStartedActivity then
		// removes it, so a later next on the same screen sees only newer intents.
		AppTestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails the test if the screen started a different activity than expected.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup runs the built activity through create, start and resume, so its views exist and
		// its first requests are sent.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Taps "报名" on the details and opens the enrolment form it starts. */
	private static EnrollActivity enrollForm(ActivityListDetailsActivity detail, int group) {
		// A negative group taps the main enrol button. Otherwise the state button in that group's
		// row is tapped, for example 0 for the first group.
		if (group < 0) {
			detail.findViewById(R.id.subbtn).performClick();
		} else {
			ListView groups = detail.findViewById(R.id.listview);
			groups.getAdapter().getView(group, null, groups).findViewById(R.id.state_tv).performClick();
		}
		return next(detail, EnrollActivity.class);
	}

	private static View formOf(EnrollActivity enroll, int fieldCount) {
		// Takes the last fragment in the manager. After switching to enrolling on behalf of
		// someone, a second fragment is added, and that is the form to fill.
		View form = ((EnrollFragment) enroll.getSupportFragmentManager().getFragments().get(enroll.getSupportFragmentManager().getFragments().size() - 1)).getView();
		ListView fields = form.findViewById(R.id.listview);
		// Waits until the server's dynamic fields are in the field list. Filling any earlier could
		// target rows that do not exist yet.
		AppTestSupport.waitFor(() -> fields.getAdapter().getCount() == fieldCount);
		return form;
	}

	@Test
	public void enrollingOnePersonInAFreeEventEndsOnTheSuccessScreen() {
		login("u-free");
		ActivityOrderSuccessActivity success = enrollInWalk();
		// The enrolment number begins with the event id followed by a dash.
		assertTrue(text(success, R.id.enroll_number_tv).startsWith("BM2025062-"));
		assertEquals("免费", text(success, R.id.price_tv));
	}

	/** Enrols the logged-in user alone in the free walk and opens the success screen it starts. */
	private static ActivityOrderSuccessActivity enrollInWalk() {
		EnrollActivity enroll = enrollForm(details("2025062"), -1);
		// This event is free, and the enrol form's price line says so before anything is filled.
		assertEquals("免费", text(enroll, R.id.price_tv));
		View form = formOf(enroll, 1);
		type(form, R.id.name_et, "陈晓明");
		type(form, R.id.idcard_et, "440106199005120017");
		// The one dynamic field of this event receives a phone number.
		fill(form.findViewById(R.id.listview), 0, "13900139000");
		// Ticks the agreement. Without it the form refuses to submit, as enrolmentFormRefuses…
		// shows.
		enroll.findViewById(R.id.agreen_ll).performClick();
		enroll.findViewById(R.id.subbtn).performClick();

		ActivityOrderSuccessActivity success = next(enroll, ActivityOrderSuccessActivity.class);
		AppTestSupport.waitFor(() -> text(success, R.id.enroll_number_tv).length() > 0);
		// On success the form finishes itself as well as opening the success screen.
		assertTrue(enroll.isFinishing());
		return success;
	}

	private static ActivityEnrollDetailsActivity enrolment(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityEnrollDetailsActivity.class);
		intent.putExtra("activityId", id);
		ActivityEnrollDetailsActivity detail = Robolectric.buildActivity(ActivityEnrollDetailsActivity.class, intent).setup().get();
		// A non-empty name means the enrolment's details have been loaded from the server.
		AppTestSupport.waitFor(() -> text(detail, R.id.name_tv).length() > 0);
		return detail;
	}

	@Test
	public void editingAnEnrolmentStoresTheNewName() {
		login("u-edit");
		// The success screen's orderId extra is the id the enrolment details screen takes as
		// activityId.
		String orderId = enrollInWalk().getIntent().getStringExtra("orderId");
		ActivityEnrollDetailsActivity detail = enrolment(orderId);
		assertEquals("陈晓明", text(detail, R.id.name_tv));
		detail.findViewById(R.id.update_btn).performClick();

		EnrollActivity edit = next(detail, EnrollActivity.class);
		View form = formOf(edit, 1);
		// Waits for the edit form to be prefilled from the server. Otherwise the prefill could
		// arrive after the new name and overwrite it.
		AppTestSupport.waitFor(() -> ((TextView) form.findViewById(R.id.name_et)).getText().length() > 0);
		type(form, R.id.name_et, "陈小明");
		fill(form.findViewById(R.id.listview), 0, "13900139000");
		// In edit mode the form's own update button saves, not the activity's submit button.
		form.findViewById(R.id.update_btn).performClick();
		AppTestSupport.waitFor(edit::isFinishing);
		// Opens a new details screen so the name is read back from the server, not from the edited
		// form.
		assertEquals("陈小明", text(enrolment(orderId), R.id.name_tv));
	}

	@Test
	public void teamLeaderEnrollsWithAMemberAndIsSentToPay() {
		login("u-team");
		ActivityListDetailsActivity detail = details("2025061");
		// Enrols into the first group through the group row's button.
		EnrollActivity enroll = enrollForm(detail, 0);
		// Switches to enrolling on behalf of someone else, which adds a second form fragment with
		// two dynamic fields.
		enroll.findViewById(R.id.receive_by_other_tv).performClick();
		AppTestSupport.waitFor(() -> enroll.getSupportFragmentManager().getFragments().size() == 2);
		View form = formOf(enroll, 2);
		ListView fields = form.findViewById(R.id.listview);
		type(form, R.id.name_et, "陈晓明");
		type(form, R.id.idcard_et, "440106199005120017");
		fill(fields, 0, "35");
		fill(fields, 1, "陈母");
		// add_tv opens the member list screen for the team.
		form.findViewById(R.id.add_tv).performClick();

		AddNumberActivity members = next(enroll, AddNumberActivity.class);
		members.findViewById(R.id.add_player).performClick();
		// Peeks, not pops, the request intent, because receiveResult below must match the original
		// request.
		Intent toFill = shadowOf(members).peekNextStartedActivity();
		FillEnrollInfoActivity player = next(members, FillEnrollInfoActivity.class);
		ListView playerFields = player.findViewById(R.id.listview);
		AppTestSupport.waitFor(() -> playerFields.getAdapter().getCount() == 2);
		type(player.getWindow().getDecorView(), R.id.name_et, "李伟");
		type(player.getWindow().getDecorView(), R.id.phone_et, "13900139001");
		type(player.getWindow().getDecorView(), R.id.idcard_et, "440106199506150038");
		fill(playerFields, 0, age(1995, 6, 15));
		fill(playerFields, 1, "李父");
		player.findViewById(R.id.subbtn).performClick();
		// The member form reports RESULT_OK with the member's data once the server accepts it.
		AppTestSupport.waitFor(() -> shadowOf(player).getResultCode() == Activity.RESULT_OK);
		// Delivers the member form's result to the member list the way onActivityResult would.
		// Robolectric does not return results between separately built activities by itself.
		shadowOf(members).receiveResult(toFill, Activity.RESULT_OK, shadowOf(player).getResultIntent());
		// The member list now counts one player.
		assertEquals("共计1人", text(members, R.id.tv_player_num));

		members.findViewById(R.id.confirm_tv).performClick();
		// Hands the member list's result back to the enrol form, keyed by the intent that started
		// the member list.
		shadowOf(enroll).receiveResult(members.getIntent(), Activity.RESULT_OK, shadowOf(members).getResultIntent());
		enroll.findViewById(R.id.agreen_ll).performClick();
		enroll.findViewById(R.id.subbtn).performClick();

		ActivityEnrollPayActivity pay = next(enroll, ActivityEnrollPayActivity.class);
		// With the leader and one member enrolled, the pay screen shows 100元.
		assertEquals("100元", text(pay, R.id.price_tv));
	}

	/** Enrols the logged-in user alone in the night run (80 元, one group) and opens the pay screen it starts. */
	private static ActivityEnrollPayActivity enrollInNightRun() {
		EnrollActivity enroll = enrollForm(details("2025063"), -1);
		View form = formOf(enroll, 1);
		type(form, R.id.name_et, "陈晓明");
		type(form, R.id.idcard_et, "440106199005120017");
		// The age is computed from the birth date in the ID number typed above, so the form's
		// age-against-ID check passes.
		fill(form.findViewById(R.id.listview), 0, age(1990, 5, 12));
		enroll.findViewById(R.id.agreen_ll).performClick();
		enroll.findViewById(R.id.subbtn).performClick();
		return next(enroll, ActivityEnrollPayActivity.class);
	}

	/** My enrolments, opened as the enrolment form's "我的报名" opens it, on the given tab. */
	private static ActivityEnrollrlActivity myEnrolments(int tab) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityEnrollrlActivity.class);
		// currIndex chooses the tab the screen opens on. Tab 1 holds enrolments waiting for
		// payment, and tab 3 holds finished ones.
		intent.putExtra("currIndex", tab);
		return Robolectric.buildActivity(ActivityEnrollrlActivity.class, intent).setup().get();
	}

	private static ListView list(ActivityEnrollrlActivity mine, int tab) {
		// Reads the activity's mFragments list directly. Each tab index maps to one fragment whose
		// view holds its own listview.
		return mine.mFragments.get(tab).getView().findViewById(R.id.listview);
	}

	private static int rows(ListView list) {
		// Counts data rows only. For example, an adapter count of 4 with one header and one footer
		// gives 2.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void myEnrolmentsAreListedByStateAndOpenTheirDetailsAndTeam() {
		ActivityEnrollrlActivity mine = myEnrolments(0);
		// For the default user the server's data gives 2 rows in tab 0, none in tab 1, and one
		// each in tabs 2 and 3.
		AppTestSupport.waitFor(() -> rows(list(mine, 0)) == 2 && rows(list(mine, 2)) == 1 && rows(list(mine, 3)) == 1);
		assertEquals(0, rows(list(mine, 1)));

		ListView enrolled = list(mine, 2);
		// The click handler is on the row's parent_ll, so the item click of the list is not used.
		enrolled.getAdapter().getView(enrolled.getHeaderViewsCount(), null, enrolled).findViewById(R.id.parent_ll).performClick();
		ActivityEnrollDetailsActivity detail = next(mine, ActivityEnrollDetailsActivity.class);
		AppTestSupport.waitFor(() -> text(detail, R.id.title_tv).length() > 0);
		assertEquals("海珠区社区篮球联赛", text(detail, R.id.title_tv));
		assertEquals("已报名", text(detail, R.id.enroll_status_tv));
		// look_team_tv shows the team size, here two members.
		assertEquals("成员2人", text(detail, R.id.look_team_tv));

		detail.findViewById(R.id.look_team_tv).performClick();
		EnrollTeamActivity team = next(detail, EnrollTeamActivity.class);
		RecyclerView members = team.findViewById(R.id.listview);
		AppTestSupport.waitFor(() -> members.getAdapter().getItemCount() == 2);
		// Lays the member list out so view holders exist for the click below.
		layOut(members);
		assertTrue(AppTestSupport.texts(team.getWindow().getDecorView()).containsAll(java.util.List.of("陈晓明", "李伟")));
		members.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_ll).performClick();
		EnrollTeamInfoActivity member = next(team, EnrollTeamInfoActivity.class);
		// The member screen's first fragment loads asynchronously, so the wait checks that the
		// fragment exists before reading its name.
		AppTestSupport.waitFor(() -> member.getSupportFragmentManager().getFragments().size() > 0
				&& "李伟".equals(((TextView) member.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.name_tv)).getText().toString()));
	}

	@Test
	public void unpaidEnrolmentIsCancelledFromTheToPayTab() {
		login("u-cancel");
		enrollInNightRun();
		ActivityEnrollrlActivity mine = myEnrolments(1);
		ListView toPay = list(mine, 1);
		AppTestSupport.waitFor(() -> rows(toPay) == 1);
		// Taps the cancel button on the first data row of the to-pay tab.
		toPay.getAdapter().getView(toPay.getHeaderViewsCount(), null, toPay).findViewById(R.id.cancel_btn).performClick();
		// SelStadiumTools keeps the confirmation dialog in a static field, and btn_dl confirms the
		// cancel.
		SelStadiumTools.dialog.findViewById(R.id.btn_dl).performClick();

		AppTestSupport.waitFor(() -> rows(toPay) == 0);
		ListView all = list(mine, 0);
		// The cancelled enrolment stays in tab 0 with a cancelled state.
		AppTestSupport.waitFor(() -> rows(all) == 1 && "已取消".equals(text(all, R.id.state_tv)));
	}

	private static String text(ListView list, int id) {
		// Reads a view of the first data row, skipping headers. This overload is for lists, and
		// the other text helper is for activities.
		return ((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void payingByWeChatWithoutWeChatFailsAndAPaidNotifyShowsTheSuccess() throws Exception {
		login("u-pay");
		ActivityEnrollPayActivity pay = enrollInNightRun();
		assertEquals("80元", text(pay, R.id.price_tv));
		// Sleeps in real time, not on the looper clock, before the first tap. The immediate second
		// tap below expects the too-frequent toast instead, so the pay button depends on the time
		// between taps.
		Thread.sleep(4100);
		pay.findViewById(R.id.czbtn).performClick();
		AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// WeChat is not installed under Robolectric, so the pay request fails with this toast.
		assertEquals("支付请求失败，稍后再试", ShadowToast.getTextOfLatestToast());
		pay.findViewById(R.id.czbtn).performClick();
		assertEquals("请勿频繁点击！", ShadowToast.getTextOfLatestToast());

		// The pay screen's activityId extra is the order id the stub server builds the prepay id
		// from.
		String orderId = pay.getIntent().getStringExtra("activityId");
		// Calls the server's notify path with the prepay id "prepay-" plus the order id, so the
		// server treats the order as paid.
		java.net.HttpURLConnection notify = (java.net.HttpURLConnection) new java.net.URL(AppTestSupport.startServer()
				+ server.EventHandler.WX_NOTIFY + "?prepayid=prepay-" + orderId).openConnection();
		assertEquals(200, notify.getResponseCode());
		// Sends the broadcast the pay screen listens for with data "wxzf", which leads it to open
		// the success screen.
		Intent paid = new Intent("qtt.cellcom.com.cn.activity.grzx.wddd.WdddZfActivity");
		paid.putExtra("data", "wxzf");
		pay.sendBroadcast(paid);

		ActivityOrderSuccessActivity success = next(pay, ActivityOrderSuccessActivity.class);
		AppTestSupport.waitFor(() -> text(success, R.id.payment_method_tv).length() > 0);
		assertEquals("80元", text(success, R.id.price_tv));
		assertEquals("微信支付", text(success, R.id.payment_method_tv));
	}

	@Test
	public void payingByAlipayAnswersUnpaid() throws Exception {
		login("u-alipay");
		ActivityEnrollPayActivity pay = enrollInNightRun();
		// zfbzfrl chooses Alipay as the payment method.
		pay.findViewById(R.id.zfbzfrl).performClick();
		Thread.sleep(4100);
		pay.findViewById(R.id.czbtn).performClick();
		AppTestSupport.waitFor(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
		// A cancelled Alipay payment leaves the pay screen open and starts nothing.
		assertTrue(shadowOf(pay).peekNextStartedActivity() == null);
	}

	@Test
	public void signingInAtBothPointsOfAPaidEnrolment() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySignActivity.class);
		intent.putExtra("activityId", "9001");
		ActivitySignActivity sign = Robolectric.buildActivity(ActivitySignActivity.class, intent).setup().get();
		ListView points = sign.findViewById(R.id.listview);
		AppTestSupport.waitFor(() -> points.getAdapter().getCount() == 2);

		// The second sign-in point shows its sign button.
		assertEquals(View.VISIBLE, points.getAdapter().getView(1, null, points).findViewById(R.id.sign_tv).getVisibility());
		// With no location stored in preferences, the second point refuses the sign-in.
		assertEquals("签到位置不符！", submitted(points.getAdapter().getView(1, null, points), R.id.sign_tv));
		// The sign screen reads the location from the lon and lat preferences, so storing a
		// matching position lets the same tap succeed.
		PreferencesUtils.putString(sign, "lon", "113.3175");
		PreferencesUtils.putString(sign, "lat", "23.0965");
		assertEquals("签到成功", submitted(points.getAdapter().getView(1, null, points), R.id.sign_tv));

		// The first point asks for a code in a dialog instead of checking the location.
		points.getAdapter().getView(0, null, points).findViewById(R.id.sign_tv).performClick();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.pwdet)).setText("1111");
		dialog.findViewById(R.id.subbtn).performClick();
		AppTestSupport.waitFor(() -> "签到码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong code keeps the dialog open for another attempt.
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.pwdet)).setText("5858");
		dialog.findViewById(R.id.subbtn).performClick();
		AppTestSupport.waitFor(() -> !dialog.isShowing());
		// After a correct code the list is refreshed, and that point's button is no longer
		// visible.
		AppTestSupport.waitFor(() -> points.getAdapter().getView(0, null, points).findViewById(R.id.sign_tv).getVisibility() != View.VISIBLE);
	}

	@Test
	public void completedEnrolmentOffersItsMedalInTheListAndShowsItInItsDetails() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityEnrollDetailsActivity.class);
		intent.putExtra("activityId", "9002");
		ActivityEnrollDetailsActivity detail = Robolectric.buildActivity(ActivityEnrollDetailsActivity.class, intent).setup().get();
		View medal = detail.findViewById(R.id.event_medal_btn);
		// Also waits until the latest dialog is no longer showing, so the dialog read after the
		// tap is the medal's own.
		AppTestSupport.waitFor(() -> medal.getVisibility() == View.VISIBLE && !ShadowDialog.getLatestDialog().isShowing());
		medal.performClick();

		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		// The medal dialog's title view id is titel_tv.
		assertEquals("2025-05-04 09:00-18:00  足球活动", ((TextView) dialog.findViewById(R.id.titel_tv)).getText().toString());
		assertEquals("绿茵少年，勇往直前", ((TextView) dialog.findViewById(R.id.content_tv)).getText().toString());
		ActivityEnrollrlActivity mine = myEnrolments(3);
		ListView done = list(mine, 3);
		AppTestSupport.waitFor(() -> rows(done) == 1);
		// The finished tab also shows the medal button on the enrolment's row.
		assertEquals(View.VISIBLE, done.getAdapter().getView(done.getHeaderViewsCount(), null, done).findViewById(R.id.event_medal_btn).getVisibility());
	}

	@Test
	public void theStampScreenClosesOnATap() {
		SendStampActivity stamp = Robolectric.buildActivity(SendStampActivity.class).setup().get();
		stamp.findViewById(R.id.stamp_btn).performClick();
		// One tap on the stamp button finishes the screen.
		assertTrue(stamp.isFinishing());
	}

	private static String submitted(Activity screen, int button) {
		return submitted(screen.getWindow().getDecorView(), button);
	}

	private static String submitted(View screen, int button) {
		// Clears earlier toasts first, so a toast from before the tap cannot be taken as the
		// answer.
		ShadowToast.reset();
		screen.findViewById(button).performClick();
		// Returns the first toast shown after the tap, whether the form shows it or the server's
		// reply does.
		AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void enrolmentFormRefusesAWrongPhoneIdNumberOrGenderAndNeedsTheAgreement() {
		EnrollActivity enroll = enrollForm(details("2025061"), 0);
		View form = formOf(enroll, 2);
		ListView fields = form.findViewById(R.id.listview);
		// With nothing filled in, the form asks for completeness before it checks any field's
		// format.
		assertEquals("请填写完整再提交", submitted(enroll, R.id.subbtn));
		type(form, R.id.name_et, "陈晓明");
		// Ten digits are one short of a mobile number, so the phone check fails.
		type(form, R.id.phone_et, "1380013800");
		assertEquals("手机号码格式有误，请填写正确再提交", submitted(enroll, R.id.subbtn));
		type(form, R.id.phone_et, "13800138000");
		// The last character does not match the ID number's checksum, so the ID check fails.
		type(form, R.id.idcard_et, "440106199005120018");
		assertEquals("证件号码格式有误，请填写正确再提交", submitted(enroll, R.id.subbtn));
		// A valid ID whose 17th digit is even belongs to a woman, and this group takes men only.
		type(form, R.id.idcard_et, "440106199203080028");
		assertEquals("该活动只能男性报名！", submitted(enroll, R.id.subbtn));
		type(form, R.id.idcard_et, "440106199005120017");
		// A non-numeric age is refused after the ID checks pass.
		fill(fields, 0, "三十");
		fill(fields, 1, "陈母");
		assertEquals("填写的年龄为数字", submitted(enroll, R.id.subbtn));
		fill(fields, 0, age(1990, 5, 12));
		assertEquals("需要同意协议才能报名！", submitted(enroll, R.id.subbtn));
		// agreen_tv opens the disclaimer text instead of ticking the agreement.
		enroll.findViewById(R.id.agreen_tv).performClick();
		assertEquals("参赛者须身体健康，自愿承担比赛风险。", text(next(enroll, DisclaimerActivity.class), R.id.disclaimer_tv));
	}

	@Test
	public void aFormRowBoundAgainToAnEmptyFieldShowsNoTextOfTheFieldBefore() {
		ListView fields = formOf(enrollForm(details("2025061"), 0), 2).findViewById(R.id.listview);
		View row = fields.getAdapter().getView(0, null, fields);
		((EditText) row.findViewById(R.id.content_et)).setText("30");
		// as the list does on scrolling: the age row's view is reused for the empty contact field
		View reused = fields.getAdapter().getView(1, row, fields);
		// A reused row must clear the previous field's text when bound to an empty field.
		assertEquals("", ((EditText) reused.findViewById(R.id.content_et)).getText().toString());
	}

	@Test
	public void backEndRefusesAnAgeOutsideTheChosenGroup() {
		login("u-age");
		// Group 2 has an age range the enrolling user does not meet.
		EnrollActivity enroll = enrollForm(details("2025061"), 2);
		View form = formOf(enroll, 2);
		type(form, R.id.name_et, "陈晓明");
		type(form, R.id.idcard_et, "440106199005120017");
		fill(form.findViewById(R.id.listview), 0, age(1990, 5, 12));
		fill(form.findViewById(R.id.listview), 1, "陈母");
		enroll.findViewById(R.id.agreen_ll).performClick();
		// The form's own checks pass, and the refusal comes back from the server with the group's
		// age range.
		assertEquals("年龄不符合青少年组要求（12-17岁）", submitted(enroll, R.id.subbtn));
	}

	@Test
	public void anUnpaidEnrolmentCannotBeSignedAndEnrollingAgainOffersToPayIt() {
		login("u-dup");
		String orderId = enrollInNightRun().getIntent().getStringExtra("activityId");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySignActivity.class);
		intent.putExtra("activityId", orderId);
		ActivitySignActivity sign = Robolectric.buildActivity(ActivitySignActivity.class, intent).setup().get();
		// Opening sign-in for an unpaid enrolment shows a toast saying sign-in needs a completed
		// enrolment.
		AppTestSupport.waitFor(() -> "报名成功后才能签到".equals(ShadowToast.getTextOfLatestToast()));

		EnrollActivity again = enrollForm(details("2025063"), -1);
		View form = formOf(again, 1);
		type(form, R.id.name_et, "陈晓明");
		fill(form.findViewById(R.id.listview), 0, "36");
		again.findViewById(R.id.agreen_ll).performClick();
		again.findViewById(R.id.subbtn).performClick();
		// Enrolling again in the same event shows SelStadiumTools' static dialog instead of
		// another pay screen.
		AppTestSupport.waitFor(() -> SelStadiumTools.dialog != null && SelStadiumTools.dialog.isShowing());
		// Confirming opens my enrolments, where the unpaid enrolment waits in tab 1.
		SelStadiumTools.dialog.findViewById(R.id.btn_dl).performClick();
		ActivityEnrollrlActivity mine = next(again, ActivityEnrollrlActivity.class);
		AppTestSupport.waitFor(() -> rows(list(mine, 1)) == 1);
	}

	@Test
	public void closedEventsCannotBeEnrolledAndALoggedOutUserIsSentToLogin() {
		ActivityListDetailsActivity ended = details("2025050");
		// Enrolment has closed for this event, and its button is disabled as well as relabelled.
		assertEquals("报名结束", text(ended, R.id.subbtn));
		assertTrue(!ended.findViewById(R.id.subbtn).isEnabled());
		// A full event labels its button 满人.
		assertEquals("满人", text(details("2025058"), R.id.subbtn));

		login("");
		ActivityListDetailsActivity open = details("2025062");
		// With the empty login id, the enrol button opens LoginActivity2 instead of the form.
		open.findViewById(R.id.subbtn).performClick();
		assertEquals(LoginActivity2.class.getName(), shadowOf(open).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void memberFormRefusesAnAgeNotMatchingTheIdAndARepeatedId() {
		java.util.ArrayList<qtt.cellcom.com.cn.bean.EventFieldList> player = new java.util.ArrayList<>();
		// One existing member is passed in, keyed by the field name identity, so the form can
		// check new IDs against it.
		player.add(new qtt.cellcom.com.cn.bean.EventFieldList("identity", "440106199506150038"));
		java.util.ArrayList<java.util.ArrayList<qtt.cellcom.com.cn.bean.EventFieldList>> players = new java.util.ArrayList<>();
		players.add(player);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FillEnrollInfoActivity.class);
		intent.putExtra("sex", 0);
		intent.putExtra("eventId", "2025061");
		intent.putExtra("teamId", "611");
		intent.putExtra("type", "add");
		// The member form is built directly with the extras the member list would pass, in add
		// mode for team 611.
		intent.putExtra("groupPersonType", 3);
		intent.putExtra("member", players);
		FillEnrollInfoActivity fill = Robolectric.buildActivity(FillEnrollInfoActivity.class, intent).setup().get();
		ListView fields = fill.findViewById(R.id.listview);
		AppTestSupport.waitFor(() -> fields.getAdapter().getCount() == 2);
		View form = fill.getWindow().getDecorView();
		type(form, R.id.name_et, "王强");
		type(form, R.id.phone_et, "13900139002");
		// The age typed below does not match the birth year in this ID number, so the form refuses
		// it.
		type(form, R.id.idcard_et, "44010619880101005X");
		fill(fields, 0, "20");
		fill(fields, 1, "王父");
		assertEquals("请填写正确的年龄", submitted(fill, R.id.subbtn));
		// An ID equal to the existing member's is refused as a duplicate even with a matching age.
		type(form, R.id.idcard_et, "440106199506150038");
		fill(fields, 0, age(1995, 6, 15));
		assertEquals("队员证件号重复", submitted(fill, R.id.subbtn));
	}

	@Test
	public void afterTheSuppliesDialogSignInStillOpensTheEnrolmentsOwnPoints() {
		ActivityEnrollDetailsActivity detail = enrolment("9001");
		detail.findViewById(R.id.materials_btn).performClick();
		// Closes the supplies dialog with btn_tc before signing in.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_tc).performClick();
		detail.findViewById(R.id.sign_btn).performClick();
		// The sign screen still gets this enrolment's own id after the dialog.
		assertEquals("9001", next(detail, ActivitySignActivity.class).getIntent().getStringExtra("activityId"));
	}

	/** The group sport screen, opened as "去运动" on a paid venue order (WdddActivity2.launshSport) opens it. */
	private static LaunchSportActivity launchSport(String orderCode, String... fields) {
		// Seeds the queryStadiumAll preference before the screen is built.
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "queryStadiumAll", "https://api.example/sportinterNew/androidstadium/queryStadiumAll.do");
		java.util.ArrayList<qtt.cellcom.com.cn.bean.OrderDetailJSON> slots = new java.util.ArrayList<>();
		// With no field names given, one slot on a single default field is used.
		for (String field : fields.length == 0 ? new String[]{"羽毛球1号场"} : fields) {
			qtt.cellcom.com.cn.bean.OrderDetailJSON slot = new qtt.cellcom.com.cn.bean.OrderDetailJSON();
			slot.setOpenDate("2025-06-20");
			// Slot i covers (19+i):00 to (20+i):00, so a third slot gets 21:00-22:00.
			slot.setTimeSection(19 + slots.size() + ":00-" + (20 + slots.size()) + ":00");
			slot.setFieldName(field);
			slot.setSportCode("ymq");
			slots.add(slot);
		}
		qtt.cellcom.com.cn.bean.Orders order = new qtt.cellcom.com.cn.bean.Orders();
		order.setCode(orderCode);
		order.setOrderTotal("120");
		order.setDetailJSON(slots);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LaunchSportActivity.class);
		// The order goes in as the Orders extra, with total 120 and the slots as its detail list.
		intent.putExtra("Orders", order);
		return Robolectric.buildActivity(LaunchSportActivity.class, intent).setup().get();
	}

	@Test
	public void aGroupSportIsLaunchedOnceFromAVenueOrder() {
		LaunchSportActivity launch = launchSport("DD20250620001");
		assertEquals("2025-06-20", text(launch, R.id.launch_sport_date_tv));
		// Publishing without choosing a headcount is refused.
		assertEquals("请选择人数", submitted(launch, R.id.publish_btn));
		launch.findViewById(R.id.launch_sport_number_tv).performClick();
		// Confirms the popup's default choice, which sets 6 people.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_confirm).performClick();
		assertEquals("6人", text(launch, R.id.launch_sport_number_tv));
		// 20元 per person matches the order total of 120 spread over 6 people.
		assertEquals("20元/人", text(launch, R.id.launch_sport_price_tv));
		((EditText) launch.findViewById(R.id.launch_sport_content_et)).setText("周五晚上一起打球");
		assertEquals("发布成功", submitted(launch, R.id.publish_btn));
		// A successful publish finishes the screen.
		assertTrue(launch.isFinishing());

		LaunchSportActivity again = launchSport("DD20250620001");
		again.findViewById(R.id.launch_sport_number_tv).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_confirm).performClick();
		((EditText) again.findViewById(R.id.launch_sport_content_et)).setText("再约一次");
		// The server refuses a second group sport for the same order code.
		assertEquals("该订单已发起过约练", submitted(again, R.id.publish_btn));
	}

	@Test
	public void aVenueOrderThatGoesBackToAFieldListsEachRunOfItsSlots() {
		ListView slots = launchSport("DD20250620002", "羽毛球1号场", "羽毛球2号场", "羽毛球1号场").findViewById(R.id.listview);
		// Fields 1, 2 and 1 form three runs of consecutive slots, so the list shows three rows.
		assertEquals(3, slots.getAdapter().getCount());
	}
}
