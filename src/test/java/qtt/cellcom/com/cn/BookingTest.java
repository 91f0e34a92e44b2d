/*
 * Robolectric tests drive the app's venue booking flow against the HTTP back end that
 * AppTestSupport starts, and they check toasts, shown texts, slot states and the orders the app
 * records. setUp stores the preferences a logged-in user has and edits the server's tables so that
 * no seeded order is unpaid and the account's phone is already bound. Helpers open the booking
 * screen with the intent the venue detail builds, tap grid cells at computed pixel positions,
 * press submit buttons and follow each started intent into the next activity, and solve the slider
 * dialog by reading its drawn picture. All tests of this class share the server's stored data, so
 * each test that places an order cancels it at the end, which frees its slots and gives back its
 * coupon before the next test runs.
 */
package qtt.cellcom.com.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.torbedex.sport.R;
import com.torbedex.sport.wxapi.WXPayEntryActivity;

import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.activity.grzx.discountcoupon.YhjActivity;
import qtt.cellcom.com.cn.activity.grzx.wddd.OrderDetailActivity3;
import qtt.cellcom.com.cn.activity.grzx.wddd.OrderPayActivity;
import qtt.cellcom.com.cn.activity.grzx.wddd.WdddActivity2;
import qtt.cellcom.com.cn.activity.main.FeaturedZoneMoreActivity;
import qtt.cellcom.com.cn.activity.main.MainActivity;
import qtt.cellcom.com.cn.activity.quancenter.GetQuanCenter;
import qtt.cellcom.com.cn.activity.stadium.PublicStadiumOrderActivity;
import qtt.cellcom.com.cn.activity.stadium.StadiumDetailActivity2;
import qtt.cellcom.com.cn.activity.stadium.newflow.OrderSuccessActivity;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelectCouponActivity;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumAcivityTwo;
import qtt.cellcom.com.cn.activity.stadium.newflow.StadiumNoOrderNoActivityTow;
import qtt.cellcom.com.cn.activity.stadium.newflow.view.SlideImageView;
import qtt.cellcom.com.cn.activity.stadium.newflow.view.VerifySeekBar;
import qtt.cellcom.com.cn.bean.HyjBean;
import qtt.cellcom.com.cn.bean.Orders;
import qtt.cellcom.com.cn.bean.StadiumKuStore;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.widget.SSView;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

/** Venue booking: slots, the order's confirmation with the slider, its payment and the success screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookingTest {

	/**
	 * Computed once when the class loads, as an ISO date string such as 2024-05-02 from
	 * LocalDate.toString. It is passed as openDate, and the seed data's taken slots are
	 * tomorrow's.
	 */
	private static final String TOMORROW = LocalDate.now().plusDays(1).toString();
	private Context context;

	@Before
	public void setUp() {
		// The server data is reset only when the calling class differs from the last caller. The
		// first test of this class therefore starts from the seed data, and later tests see what
		// earlier ones stored.
		AppTestSupport.startServer();
		context = RuntimeEnvironment.getApplication();
		// What the splash and the login store.
		PreferencesUtils.putString(context, "queryStadiumAll", "https://api.example/sportinterNew/androidstadium/queryStadiumAll.do");
		// The login check reads this account id; submittingIsRefusedOnAnEmulatorAndWithoutLogin
		// empties it to get the not-logged-in toast.
		PreferencesUtils.putString(context, "resourceId", "u10001");
		PreferencesUtils.putString(context, "mobilePhone", "13800138000");
		PreferencesUtils.putString(context, "mobilePhone2", "13800138000");
		// The Foshan test overrides this with 佛山市 after setUp has run.
		PreferencesUtils.putString(context, "locationcity", "广州市");
		// The orders part seeds unpaid orders of this account, and the order check refuses a new
		// booking while one is unpaid: these tests start with them cancelled.
		for (JsonElement order : AppTestSupport.server().table("orders").getAsJsonArray()) {
			// This runs before every test and edits every order in the table, including any that
			// an earlier test of this class left behind.
			order.getAsJsonObject().addProperty("status", "4");
		}
		// A coupon order asks this phone to be bound to the account first (the account part's tests bind
		// it through the app): these tests start with it bound.
		AppTestSupport.server().table("accounts").getAsJsonArray().get(0).getAsJsonObject().addProperty("imeiCode", "android");
	}

	/** The emulated device set up as a phone's: build, baseband, sensors, camera flash, a dialer. */
	private void phone() {
		// Granted so that the app's check of the phone-state permission succeeds on the emulated
		// device.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		// The build fields are set to one consistent set of device values. Without phone(),
		// submitting is refused with the "暂未兼容你的手机" toast, as
		// submittingIsRefusedOnAnEmulatorAndWithoutLogin shows.
		ShadowBuild.setFingerprint("Xiaomi/cepheus/cepheus:11/RKQ1.200826.002/V12.5.1.0:user/release-keys");
		ShadowBuild.setModel("MI 9");
		ShadowBuild.setProduct("cepheus");
		ShadowBuild.setBrand("Xiaomi");
		ShadowBuild.setManufacturer("Xiaomi");
		ShadowBuild.setDevice("cepheus");
		ShadowBuild.setHardware("qcom");
		// Gives the build a non-empty baseband version.
		ShadowBuild.setRadioVersion("MPSS.HI.2.0.c4");
		SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// Eight common sensor types are registered with the shadow SensorManager, so that the
		// app's sensor queries return them.
		int[] types = {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_LIGHT,
				Sensor.TYPE_PROXIMITY, Sensor.TYPE_GRAVITY, Sensor.TYPE_PRESSURE, Sensor.TYPE_STEP_COUNTER};
		for (int type : types) {
			shadowOf(sensors).addSensor(ShadowSensor.newInstance(type));
		}
		PackageManager pm = context.getPackageManager();
		// Reports camera flash as a system feature of the device.
		shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		// Registers an activity for ACTION_DIAL with the default category and the tel scheme, so
		// that a query for a dialer resolves to it.
		android.content.ComponentName dialer = new android.content.ComponentName("com.android.dialer", "com.android.dialer.Dial");
		shadowOf(pm).addActivityIfNotPresent(dialer);
		IntentFilter filter = new IntentFilter(Intent.ACTION_DIAL);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("tel");
		shadowOf(pm).addIntentFilterForActivity(dialer, filter);
	}

	/**
	 * SelStadiumAcivityTwo as the venue detail's StadiumFragment opens it for tomorrow's date: the
	 * venue's bookType "1" (fields only) or "3" (fields and tickets; booking "N" on the ticket tab).
	 * Venues by their code in the venue list: THTY (cgtype "1"), PYYD and HZTY (cgtype "0").
	 */
	private SelStadiumAcivityTwo open(String cgCode, String cgtype, String sportCode, String sport, String bookType,
			String booking, String isUseQuan) {
		// Two dates, today and tomorrow, are parsed from JSON that holds only opendate. Position 1
		// selects the second of them, which matches openDate.
		ArrayList<StadiumKuStore> dates = new ArrayList<>();
		for (int day = 0; day < 2; day++) {
			dates.add(new com.google.gson.Gson().fromJson("{\"opendate\":\"" + LocalDate.now().plusDays(day) + "\"}", StadiumKuStore.class));
		}
		Intent intent = new Intent(context, SelStadiumAcivityTwo.class);
		intent.putExtra("cgCode", cgCode);
		intent.putExtra("sportCode", sportCode);
		intent.putExtra("position", 1);
		intent.putExtra("openDate", TOMORROW);
		intent.putExtra("value", dates);
		// Copies the name and resourceid of the venue whose code equals cgCode. If no venue
		// matches, both extras stay unset; if several match, the last one wins.
		for (JsonElement venue : AppTestSupport.server().table("venues").getAsJsonArray()) {
			if (cgCode.equals(venue.getAsJsonObject().get("code").getAsString())) {
				intent.putExtra("name", venue.getAsJsonObject().get("name").getAsString());
				intent.putExtra("resourceid", venue.getAsJsonObject().get("resourceid").getAsString());
			}
		}
		intent.putExtra("address", "广州市");
		intent.putExtra("sport", sport);
		intent.putExtra("cgtype", cgtype);
		intent.putExtra("project", "Y,N,ymq,12,羽毛球_N,Y,yy,18,游泳");
		intent.putExtra("bookType", bookType);
		intent.putExtra("booking", booking);
		intent.putExtra("isRefund", "Y");
		intent.putExtra("isrealname", "N");
		intent.putExtra("isUseQuan", isUseQuan);
		intent.putExtra("quanIndex", "");
		intent.putExtra("ballSportCode", "");
		// setup() runs create, start and resume, so the screen sends its requests from there. The
		// activity is returned before any answer arrives, so callers wait through grid or
		// openTickets.
		return Robolectric.buildActivity(SelStadiumAcivityTwo.class, intent).setup().get();
	}

	/** The booking screen of the cgtype "1" venue's badminton fields. */
	private SelStadiumAcivityTwo openBooking() {
		// THTY with bookType "1" (fields only), booking "Y" and coupons allowed ("Y").
		return grid(open("THTY", "1", "ymq", "羽毛球", "1", "Y", "Y"));
	}

	/**
	 * Blocks until the grid's slot states have loaded. In these tests
	 * getConditions(grid).get(row).get(column) is 1 for a free cell and 2 for a taken one.
	 */
	private static SelStadiumAcivityTwo grid(SelStadiumAcivityTwo activity) {
		SSView grid = activity.findViewById(R.id.ssview);
		// Both checks are needed: the list of rows can exist before its first row has been filled.
		AppTestSupport.waitFor(() -> SSView.getConditions(grid).size() > 0 && !SSView.getConditions(grid).get(0).isEmpty());
		return activity;
	}

	/** The ticket tab of a venue's sport (bookType "3", booking "N"), its ticket kinds loaded. */
	private SelStadiumAcivityTwo openTickets(String cgCode, String cgtype, String sportCode, String sport) {
		// Coupons are allowed only for cgtype "1" venues, matching what the booking screen
		// receives for them.
		SelStadiumAcivityTwo activity = open(cgCode, cgtype, sportCode, sport, "3", "N", "1".equals(cgtype) ? "Y" : "N");
		RecyclerView kinds = activity.findViewById(R.id.stadium_listView);
		// After the ticket kinds arrive, frame() lays the RecyclerView out. Without it,
		// findViewHolderForAdapterPosition returns no holder in pick and claim.
		AppTestSupport.waitFor(() -> kinds.getAdapter().getItemCount() > 0);
		frame();
		return activity;
	}

	private static void frame() {
		// Advances the paused main looper's clock by 100 ms and runs every task that falls due in
		// that time, including delayed posts.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
	}

	/** Taps the ticket kinds at these places in the list. */
	private static void pick(SelStadiumAcivityTwo tickets, int... positions) {
		RecyclerView kinds = tickets.findViewById(R.id.stadium_listView);
		for (int position : positions) {
			// Each position must already be laid out, or findViewHolderForAdapterPosition returns
			// null and this call throws. A frame after each tap lets the list redraw before the
			// next tap.
			kinds.findViewHolderForAdapterPosition(position).itemView.performClick();
			frame();
		}
	}

	/** Presses "+" times times on a chosen ticket's row; the count the row shows. */
	private static String add(SelStadiumAcivityTwo tickets, int row, int times) {
		// Rows are the ListView's current child views, so row must be a visible child index. For
		// example, add(tickets, 0, 4) with a per-order limit of 3 returns "3", as
		// ticketLimitsOfOneOrder shows.
		android.widget.ListView chosen = tickets.findViewById(R.id.id_listview_sel);
		for (int i = 0; i < times; i++) {
			chosen.getChildAt(row).findViewById(R.id.id_img_add).performClick();
			frame();
		}
		return ((android.widget.TextView) chosen.getChildAt(row).findViewById(R.id.id_tv_num)).getText().toString();
	}

	/** Presses the screen's submit button (some wait half a second): the screen it starts. */
	private static Intent next(Activity screen) {
		// Some screens post their submit handling with a delay. The 600 ms idle covers that delay
		// before the wait for a started activity begins.
		screen.findViewById(R.id.cg_btn).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
		AppTestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		// getNextStartedActivity removes the intent from the shadow's queue, so a later peek on
		// the same screen sees only newer starts.
		return shadowOf(screen).getNextStartedActivity();
	}

	private static StadiumNoOrderNoActivityTow confirm(Activity screen) {
		Intent next = next(screen);
		// Both the fields screen and the ticket tab of a cgtype "1" venue lead to this confirm
		// screen; cgtype "0" venues go to PublicStadiumOrderActivity instead.
		assertEquals(StadiumNoOrderNoActivityTow.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(StadiumNoOrderNoActivityTow.class, next).setup().get();
	}

	/** Submits the confirm screen with its coupon shown and the slider solved: the next screen's intent. */
	private static Intent submit(StadiumNoOrderNoActivityTow confirm) {
		// Waiting for the default coupon makes sure the confirm screen's coupon request has been
		// answered before submitting, so the total already includes the coupon.
		AppTestSupport.waitFor(() -> texts(confirm).contains("10元抵用券"));
		confirm.findViewById(R.id.submit_tv).performClick();
		slide(true);
		// The toast count is taken after the slide. The wait then ends either on the next screen
		// or on a new toast; when the back end refuses the order, no activity is started and this
		// method returns null.
		int toasts = ShadowToast.shownToastCount();
		AppTestSupport.waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts);
		return shadowOf(confirm).getNextStartedActivity();
	}

	/** Taps the grid cell of a time row (0: 08:00) and a field column (0: 1号场). */
	private static void tap(SSView grid, int row, int column) {
		// Pixel centre of the cell: x = 56dp + cellWidth × (column + 0.5), with cellWidth = (width
		// − 56dp) / 5, or 60dp while the grid has no width. For example, at density 1 and a width
		// of 356, cellWidth is 60, so column 1 gives x = 56 + 90 = 146, and row 0 gives y = 36 +
		// 22 = 58.
		float density = grid.getResources().getDisplayMetrics().density;
		float available = grid.getWidth() - 56 * density;
		float cellWidth = available > 0 ? available / 5 : 60 * density;
		float x = 56 * density + cellWidth * (column + 0.5f);
		float y = 36 * density + 44 * density * (row + 0.5f);
		long now = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up event comes 50 ms after the down event at the same point, so the grid reads it as
		// a tap rather than a drag.
		grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Lets the grid's delayed handling and any toast run before the caller checks the result.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
	}

	private static List<String> texts(Activity activity) {
		// Only visible TextViews with text are collected, so hidden views and empty labels never
		// appear in the assertions.
		return AppTestSupport.texts(activity.getWindow().getDecorView());
	}

	private static List<String> texts(android.app.Dialog dialog) {
		return AppTestSupport.texts(dialog.getWindow().getDecorView());
	}

	/** Chooses two slots and submits: the confirm screen the app starts. */
	private StadiumNoOrderNoActivityTow confirmScreen(SelStadiumAcivityTwo booking) {
		// Chooses 08:00 and the next row on the same field, column 1. At ¥40 each this gives 80,
		// shown as 70 after the default 10元抵用券.
		SSView grid = booking.findViewById(R.id.ssview);
		tap(grid, 0, 1);
		tap(grid, 1, 1);
		return confirm(booking);
	}

	/** Drags the slider of the shown captcha dialog onto the gap of its picture (or off it). */
	private static void slide(boolean ontoGap) {
		// The dialog's views are created after it shows, so the wait also requires the slide image
		// to be present.
		AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.slide_image_view) != null);
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		SlideImageView picture = dialog.findViewById(R.id.slide_image_view);
		VerifySeekBar bar = dialog.findViewById(R.id.sb_dy);
		// The picture is drawn into a 400 by 200 bitmap so that its pixels can be read, which
		// needs native graphics mode.
		Bitmap drawn = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
		picture.draw(new Canvas(drawn));
		// The doubled picture is 320 wide; the gap is the dark run right of the block drawn at x 0.
		int gap = 70;
		// If no dark pixel is found before x 320, gap ends at 320.
		while (gap < 320 && Color.red(drawn.getPixel(gap, 80)) > 60) {
			gap++;
		}
		// moveMax is 320 − 40 = 280. Progress scales the target onto the bar: for example, a gap
		// at 140 gives round(140 × 10000 / 280) = 5000, and the wrong slide aims 40 pixels short
		// of the gap.
		int moveMax = 320 - 160 / 4;
		int target = ontoGap ? gap : gap - 40;
		bar.setProgress(Math.round(target * 10000f / moveMax));
		// setProgress alone does not end a drag. The check runs on release, so the bar's own
		// listener is called with onStopTrackingTouch directly.
		SeekBar.OnSeekBarChangeListener listener = shadowOf((SeekBar) bar).getOnSeekBarChangeListener();
		listener.onStopTrackingTouch(bar);
	}

	/** Books two slots through the confirm screen and the slider: the payment screen's intent. */
	private Intent bookToPayment() {
		// phone() comes first because submitting is refused on the default emulated device.
		phone();
		return submit(confirmScreen(openBooking()));
	}

	/** Cancels the order as the order detail screen does, freeing its slots. */
	private void cancel(Orders order) {
		// The activity is only constructed, with no lifecycle calls, and deleteOrder is invoked on
		// it directly. The success toast shows that the back end accepted the cancel.
		OrderDetailActivity3 detail = Robolectric.buildActivity(OrderDetailActivity3.class,
				new Intent(context, OrderDetailActivity3.class).putExtra("code", order.getCode()).putExtra("orders", order)).get();
		detail.deleteOrder(order);
		AppTestSupport.waitFor(() -> "取消订单成功！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void slotsShowTakenOnesAndThePriceOfTheChosen() {
		SelStadiumAcivityTwo booking = openBooking();
		SSView grid = booking.findViewById(R.id.ssview);
		// Tomorrow 19:00 on 1号场 is taken in the seed data; 08:00 is free.
		assertEquals(2, (int) SSView.getConditions(grid).get(3).get(0));
		assertEquals(1, (int) SSView.getConditions(grid).get(0).get(0));
		// Choosing a free cell shows the field's name and a price that contains 40 in the screen's
		// summary.
		tap(grid, 0, 0);
		List<String> shown = texts(booking);
		assertTrue(shown.toString(), shown.contains("1号场"));
		assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("40")));
		// A taken slot cannot be chosen.
		tap(grid, 3, 0);
		assertEquals(2, (int) SSView.getConditions(grid).get(3).get(0));
	}

	@Test
	public void limitsOfOneOrder() {
		SelStadiumAcivityTwo booking = openBooking();
		SSView grid = booking.findViewById(R.id.ssview);
		tap(grid, 0, 0);
		// Three different fields in the same hour: the third tap is refused by the per-day limit
		// of two fields.
		tap(grid, 0, 1);
		tap(grid, 0, 2);
		assertEquals("一天只能限订两片场地，两个时间段", ShadowToast.getTextOfLatestToast());
		// With (0,0) and (1,0) chosen, the third time slot on field 0 at (2,0) breaks the
		// per-field limit of two.
		tap(grid, 1, 0);
		tap(grid, 2, 0);
		assertEquals("一片场地最多只能预订两个时间段", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void submittingIsRefusedOnAnEmulatorAndWithoutLogin() {
		SelStadiumAcivityTwo booking = openBooking();
		tap(booking.findViewById(R.id.ssview), 0, 0);
		// This first press runs before phone(), so the device check refuses it at once.
		booking.findViewById(R.id.cg_btn).performClick();
		assertEquals("暂未兼容你的手机，请先到“运动汇”公众号操作", ShadowToast.getTextOfLatestToast());
		phone();
		PreferencesUtils.putString(context, "resourceId", "");
		// With the device set up, the login check runs next, and its toast appears only once the
		// looper has run, so it is awaited.
		booking.findViewById(R.id.cg_btn).performClick();
		AppTestSupport.waitFor(() -> "您未登录，请先登录！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void confirmWithCouponAndSliderRecordsTheOrderAndTakesTheSlots() {
		Intent pay = bookToPayment();
		assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
		Orders order = (Orders) pay.getSerializableExtra("orders");
		assertEquals("0", order.getStatus());
		// Two slots at 40 give 80, and 80 − 10 = 70.
		assertEquals("70.0", order.getOrderTotal()); // less the 10元抵用券
		// The booked slots are now taken; a second order is refused while this one is unpaid.
		SelStadiumAcivityTwo again = openBooking();
		SSView grid = again.findViewById(R.id.ssview);
		// Cell (0,1) is one of the two slots just booked, so it now reads taken.
		assertEquals(2, (int) SSView.getConditions(grid).get(0).get(1));
		tap(grid, 2, 2);
		// A new choice cannot be submitted while the first order is unpaid; a dialog offering
		// "去支付" appears instead.
		again.findViewById(R.id.cg_btn).performClick();
		AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && AppTestSupport.texts(
				ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("去支付"));
		// Cancelling frees the booked slots for the later tests of this class.
		cancel(order);
	}

	@Test
	public void aWrongSlideAsksAgain() {
		phone();
		StadiumNoOrderNoActivityTow confirm = confirmScreen(openBooking());
		confirm.findViewById(R.id.submit_tv).performClick();
		// After a wrong slide the dialog stays open and shows the failure toast, so a second slide
		// in the same dialog can still pass.
		slide(false);
		AppTestSupport.waitFor(() -> "验证失败，请重新拖动滑块".equals(ShadowToast.getTextOfLatestToast()));
		slide(true);
		AppTestSupport.waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
		cancel((Orders) shadowOf(confirm).getNextStartedActivity().getSerializableExtra("orders"));
	}

	@Test
	public void paymentAnswersUnpaidAndCancellingFreesTheSlots() throws Exception {
		Intent pay = bookToPayment();
		OrderPayActivity payment = Robolectric.buildActivity(OrderPayActivity.class, pay).setup().get();
		Thread.sleep(4100); // the pay button takes one press in four seconds
		// Chooses the zfbzfrl payment row before pressing pay; the payment answering unpaid shows
		// the "取消支付" toast.
		payment.findViewById(R.id.zfbzfrl).performClick();
		payment.findViewById(R.id.czbtn).performClick();
		AppTestSupport.waitFor(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
		Orders order = (Orders) pay.getSerializableExtra("orders");
		cancel(order);
		SSView grid = openBooking().findViewById(R.id.ssview);
		// After the cancel, the booked cell (0,1) reads free again.
		assertEquals(1, (int) SSView.getConditions(grid).get(0).get(1));
	}

	@Test
	public void aPaidWeChatPaymentShowsTheSuccessScreen() throws Exception {
		Intent pay = bookToPayment();
		Orders order = (Orders) pay.getSerializableExtra("orders");
		OrderPayActivity payment = Robolectric.buildActivity(OrderPayActivity.class, pay).setup().get();
		Thread.sleep(4100); // the pay button takes one press in four seconds
		// Chooses the wxzfrl payment row before pressing pay.
		payment.findViewById(R.id.wxzfrl).performClick();
		payment.findViewById(R.id.czbtn).performClick();
		// The condition is already true, so this idles the main looper once and runs the pay
		// press's pending work.
		AppTestSupport.waitFor(() -> true);
		// Test code only: WeChat answers paid.
		WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
		PayResp resp = new PayResp();
		// errCode 0 is the success code in the SDK's BaseResp.
		resp.errCode = 0;
		wx.onResp(resp);
		AppTestSupport.waitFor(() -> shadowOf(payment).peekNextStartedActivity() != null);
		Intent next = shadowOf(payment).getNextStartedActivity();
		assertEquals(OrderSuccessActivity.class.getName(), next.getComponent().getClassName());
		OrderSuccessActivity success = Robolectric.buildActivity(OrderSuccessActivity.class, next).setup().get();
		List<String> shown = texts(success);
		// The success screen shows the order's code and "微信" as the way it was paid.
		assertTrue(shown.toString(), shown.contains(order.getCode()) && shown.contains("微信"));
		cancel(order);
	}

	@Test
	public void ticketsByNumberAreOrderedAndCountedOff() {
		phone();
		SelStadiumAcivityTwo tickets = openTickets("THTY", "1", "ymq", "羽毛球");
		List<String> shown = texts(tickets);
		// Sold-out kinds (家庭票) are not offered; each kind shows the tickets left.
		assertTrue(shown.toString(), shown.contains("成人票") && shown.contains("(剩2)") && !shown.contains("家庭票"));
		pick(tickets, 0, 1);
		assertTrue(texts(tickets).contains("室内")); // the chosen kinds' hall is indoor (fieldType "1")
		// A picked kind starts at 1, so one press of "+" shows 2.
		assertEquals("2", add(tickets, 0, 1));
		assertEquals("2", add(tickets, 1, 1));
		Intent pay = submit(confirm(tickets));
		assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
		Orders order = (Orders) pay.getSerializableExtra("orders");
		// detail entry 1 is the second kind, with the two tickets chosen.
		assertEquals("80.0", order.getOrderTotal()); // 90 less the 10元抵用券
		assertEquals(2, order.getDetailJSON().get(1).getSelNum());
		List<String> after = texts(openTickets("THTY", "1", "ymq", "羽毛球"));
		// The reopened list shows the counts left after this order.
		assertTrue(after.toString(), after.contains("(剩18)") && !after.contains("儿童票"));
		cancel(order);
	}

	@Test
	public void ticketLimitsOfOneOrder() {
		phone();
		SelStadiumAcivityTwo tickets = openTickets("THTY", "1", "ymq", "羽毛球");
		// Submitting with no kind chosen is refused before any request is sent.
		tickets.findViewById(R.id.cg_btn).performClick();
		AppTestSupport.waitFor(() -> "请选择门票".equals(ShadowToast.getTextOfLatestToast()));
		// Five taps: the fifth kind is refused because at most four kinds can be chosen.
		pick(tickets, 0, 1, 2, 3, 4);
		assertEquals("最多选择4个", ShadowToast.getTextOfLatestToast());
		// At most the kind's limit per order (3), and the tickets left are checked on submission.
		assertEquals("3", add(tickets, 0, 4));
		assertEquals("3", add(tickets, 1, 2));
		// Kinds 2 and 3 are tapped again and dropped, so only the first two kinds are submitted.
		pick(tickets, 2, 3); // a second tap drops a kind
		// The back end refuses the order, and its toast is the last one shown; since no order is
		// created, nothing needs cancelling.
		assertEquals(null, submit(confirm(tickets)));
		assertEquals("场地已预订,请重新选择!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aVenueOfAnotherTypeBooksSlotsOnItsOwnOrderScreen() {
		phone();
		// PYYD with cgtype "0" and coupons off ("N"), so submitting goes to a different order
		// screen.
		SelStadiumAcivityTwo booking = grid(open("PYYD", "0", "ymq", "羽毛球", "1", "Y", "N"));
		SSView grid = booking.findViewById(R.id.ssview);
		// Tomorrow 09:00 on 2号场 is taken in the seed data.
		assertEquals(2, (int) SSView.getConditions(grid).get(1).get(1));
		tap(grid, 0, 0);
		tap(grid, 1, 0);
		Intent next = next(booking);
		assertEquals(PublicStadiumOrderActivity.class.getName(), next.getComponent().getClassName());
		PublicStadiumOrderActivity confirm = Robolectric.buildActivity(PublicStadiumOrderActivity.class, next).setup().get();
		// Two slots on this venue come to ¥60, with no coupon applied.
		assertTrue(texts(confirm).contains("¥ 60.0"));
		confirm.findViewById(R.id.submit_tv).performClick();
		slide(true);
		AppTestSupport.waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
		Orders order = (Orders) shadowOf(confirm).getNextStartedActivity().getSerializableExtra("orders");
		assertEquals("番禺英东体育馆", order.getName());
		assertEquals("0", order.getCgtype());
		assertEquals("60.0", order.getOrderTotal());
		// Reopening the grid shows the booked cell (0,0) as taken.
		assertEquals(2, (int) SSView.getConditions(grid(open("PYYD", "0", "ymq", "羽毛球", "1", "Y", "N")).findViewById(R.id.ssview)).get(0).get(0));
		cancel(order);
	}

	@Test
	public void slotLimitsOfAVenueOfAnotherType() {
		phone();
		SelStadiumAcivityTwo booking = grid(open("PYYD", "0", "ymq", "羽毛球", "1", "Y", "N"));
		booking.findViewById(R.id.cg_btn).performClick();
		// The submit check runs after a delay, so the looper is advanced before the toast is read.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
		assertEquals("请选择时间段！", ShadowToast.getTextOfLatestToast());
		SSView grid = booking.findViewById(R.id.ssview);
		tap(grid, 0, 0);
		tap(grid, 1, 0);
		tap(grid, 2, 0);
		tap(grid, 0, 1);
		// Five slots are chosen in total; submitting then hits this venue's limit of four time
		// slots.
		tap(grid, 2, 1);
		booking.findViewById(R.id.cg_btn).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
		assertEquals("最多只能订4个时间段！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ticketsOfAVenueOfAnotherTypeGoToItsOwnOrderScreen() {
		phone();
		SelStadiumAcivityTwo tickets = openTickets("HZTY", "0", "yy", "游泳");
		// The swimming tickets of HZTY show five left.
		assertTrue(texts(tickets).contains("(剩5)"));
		pick(tickets, 0);
		// The second press is capped, so the count stays at 2.
		assertEquals("2", add(tickets, 0, 2)); // two of this kind at most
		Intent next = next(tickets);
		assertEquals(PublicStadiumOrderActivity.class.getName(), next.getComponent().getClassName());
		PublicStadiumOrderActivity confirm = Robolectric.buildActivity(PublicStadiumOrderActivity.class, next).setup().get();
		assertTrue(texts(confirm).toString(), texts(confirm).contains("¥ 50.0"));
	}

	@Test
	public void aCouponChosenFromTheListChangesTheTotal() {
		phone();
		StadiumNoOrderNoActivityTow confirm = confirmScreen(openBooking());
		AppTestSupport.waitFor(() -> texts(confirm).contains("10元抵用券"));
		assertTrue(texts(confirm).contains("¥ 70.0"));
		confirm.findViewById(R.id.discount_coupon_rl).performClick();
		// Tapping the coupon row starts SelectCouponActivity for a result; the intent is built
		// into that activity directly.
		Intent list = shadowOf(confirm).getNextStartedActivity();
		SelectCouponActivity coupons = Robolectric.buildActivity(SelectCouponActivity.class, list).setup().get();
		XListView view = coupons.findViewById(R.id.listview);
		// The count includes the list's header and footer around the three coupons.
		AppTestSupport.waitFor(() -> view.getAdapter().getCount() > 3); // header, three coupons, footer
		// A fixed coupon needs the order to reach its amount (80 here); the list counts its header.
		view.performItemClick(null, 3, 3);
		assertEquals("订单金额满200以上才可以使用", ShadowToast.getTextOfLatestToast());
		// Adapter position 2 is the second coupon, 满60减20券, which the 80 order reaches, so
		// choosing it finishes the list.
		view.performItemClick(null, 2, 2);
		assertTrue(coupons.isFinishing());
		// Robolectric does not pass a result between activities built separately, so the list's
		// result intent is delivered to the confirm screen by hand.
		shadowOf(confirm).receiveResult(list, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
		List<String> shown = texts(confirm);
		// 80 − 20 = 60.
		assertTrue(shown.toString(), shown.contains("满60减20券") && shown.contains("¥ 60.0"));
		// The back end takes the coupon off by its rule too; cancelling gives it back.
		confirm.findViewById(R.id.submit_tv).performClick();
		slide(true);
		AppTestSupport.waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
		Orders order = (Orders) shadowOf(confirm).getNextStartedActivity().getSerializableExtra("orders");
		assertEquals("60.0", order.getOrderTotal());
		cancel(order);
		// Page 0 of my coupons lists 满60减20券 again after the cancel.
		assertTrue(rows(list(mine(R.id.person_coupon_tv, YhjActivity.class).mFragments.get(0), R.id.listview)).contains("满60减20券"));
	}

	private static <T extends Activity> T open(Intent intent, Class<T> type) {
		// Asserts the component first, so a wrong screen fails here with a clear message and is
		// never built as another type.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The details of the home list's first venue (天河体育中心), opened by tapping it on the home tab. */
	private static StadiumDetailActivity2 homeVenue() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView venues = main.findViewById(R.id.host_listview);
		AppTestSupport.waitFor(() -> venues.getAdapter().getCount() > 0);
		// The first home-list row is clicked; its started intent opens the venue detail.
		venues.performItemClick(null, 0, 0);
		return open(shadowOf(main).getNextStartedActivity(), StadiumDetailActivity2.class);
	}

	/** The screen a link of the mine tab opens. */
	private static <T extends Activity> T mine(int link, Class<T> type) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Switches to the mine tab; its views are created later, so the link is awaited.
		main.findViewById(R.id.action_page_2).performClick();
		AppTestSupport.waitFor(() -> main.findViewById(link) != null);
		main.findViewById(link).performClick();
		return open(shadowOf(main).getNextStartedActivity(), type);
	}

	/** A page's list (with a header and a footer), once it has rows. */
	private static ListView list(Fragment page, int list) {
		// getCount includes the header and the footer, so more than 2 means at least one row has
		// loaded.
		AppTestSupport.waitFor(() -> page.getView() != null && ((ListView) page.getView().findViewById(list)).getCount() > 2);
		return page.getView().findViewById(list);
	}

	/** The texts of a list's rows, a line each. */
	private static String rows(ListView list) {
		// The wrapped adapter leaves out the header and footer. getView with a null view builds a
		// fresh row each time, so rows off screen are read too.
		android.widget.ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < rows.getCount(); i++) {
			all.append(AppTestSupport.texts(rows.getView(i, null, list))).append("\n");
		}
		return all.toString();
	}

	@Test
	public void aVenueOfTheHomeListIsBookedWithACouponAndTheOrderShowsInMyOrders() {
		phone();
		StadiumDetailActivity2 detail = homeVenue();
		// The date strip has seven entries once it has loaded.
		AppTestSupport.waitFor(() -> detail.findViewById(R.id.horizon_listview) != null
				&& ((AdapterView<?>) detail.findViewById(R.id.horizon_listview)).getAdapter().getCount() == 7);
		((AdapterView<?>) detail.findViewById(R.id.horizon_listview)).performItemClick(null, 1, 1);
		// The second date is tapped, as open's position 1, and the booking started from it goes
		// through the confirm screen and the slider.
		Intent pay = submit(confirmScreen(grid(open(shadowOf(detail).getNextStartedActivity(), SelStadiumAcivityTwo.class))));
		Orders order = (Orders) pay.getSerializableExtra("orders");
		assertEquals("70.0", order.getOrderTotal());
		// The coupon is used: the next booking is not offered it.
		assertTrue(rows(list(mine(R.id.person_coupon_tv, YhjActivity.class).mFragments.get(0), R.id.listview)).indexOf("10元抵用券") < 0);

		WdddActivity2 orders = mine(R.id.person_order_tv, WdddActivity2.class);
		ListView list = list(orders.mFragments.get(0), R.id.yzf_listview);
		String first = rows(list).split("\n")[0];
		// The newest order is the first row, showing the venue and the amount paid after the
		// coupon.
		assertTrue(first, first.contains("天河体育中心") && first.contains("实付：¥70.00"));
		((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list).findViewById(R.id.order_item_ll).performClick();
		OrderDetailActivity3 details = open(shadowOf(orders).getNextStartedActivity(), OrderDetailActivity3.class);
		AppTestSupport.waitFor(() -> texts(details).contains(order.getCode()));
		// The detail shows 优惠订单, the price before the coupon (¥80.00) and the booked field 2号场.
		assertTrue(texts(details).toString(), texts(details).containsAll(List.of("优惠订单", "¥80.00", "2号场")));
		cancel(order);
	}

	@Test
	public void aVenueOfTheHomeListShowsItsCouponsInADialog() {
		StadiumDetailActivity2 detail = homeVenue();
		// The coupon row appears once the venue's coupons have loaded.
		AppTestSupport.waitFor(() -> detail.findViewById(R.id.show_coupon_ll).getVisibility() == View.VISIBLE);
		assertTrue(texts(detail).contains("满80减15元"));
		detail.findViewById(R.id.show_coupon_ll).performClick();
		// The coupon dialog is held in the static SelStadiumTools.dialog, not in ShadowDialog's
		// latest.
		AppTestSupport.waitFor(() -> SelStadiumTools.dialog != null && SelStadiumTools.dialog.isShowing());
		List<String> shown = texts(SelStadiumTools.dialog);
		assertTrue(shown.toString(), shown.containsAll(List.of("羽毛球", "满80减15元", "网球", "10元")));
	}

	@Test
	public void aCouponClaimedInTheCouponCentreIsAmongMyCouponsAndTakenWhenBookingItsVenue() throws Exception {
		// The city list is read from a path relative to the working directory, so the test must
		// run from the module root.
		PreferencesUtils.putString(context, "city_data", new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data/cities.json")), "UTF-8"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View more = main.findViewById(R.id.tv_featured_zone_more);
		// Each click's intent is taken off the queue by getNextStartedActivity. Clicks repeat
		// until the intent carries the zone data, and one more click after the loop opens the
		// screen with that data.
		AppTestSupport.waitFor(() -> {
			more.performClick();
			return shadowOf(main).getNextStartedActivity().getSerializableExtra("data") != null;
		});
		more.performClick();
		RecyclerView icons = open(shadowOf(main).getNextStartedActivity(), FeaturedZoneMoreActivity.class).findViewById(R.id.recycler_view);
		for (int i = 0; i < icons.getChildCount(); i++) {
			// Clicks every icon whose texts include 领券中心.
			if (AppTestSupport.texts(icons.getChildAt(i)).contains("领券中心")) {
				icons.getChildAt(i).performClick();
			}
		}
		// The icons' context is the FeaturedZoneMoreActivity that started the coupon centre.
		GetQuanCenter centre = open(shadowOf((Activity) icons.getContext()).getNextStartedActivity(), GetQuanCenter.class);
		RecyclerView offers = centre.findViewById(R.id.quan_center_rv);
		// The centre offers four coupons once loaded; row 0 is claimed.
		AppTestSupport.waitFor(() -> offers.getAdapter().getItemCount() == 4);
		claim(offers, 0);
		AppTestSupport.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));

		assertTrue(rows(list(mine(R.id.person_coupon_tv, YhjActivity.class).mFragments.get(0), R.id.listview)).contains("天河羽毛球满80减15券"));
		// Taken on the confirm screen of two ¥40 slots at the home list's 天河体育中心, a venue that takes it.
		phone();
		StadiumDetailActivity2 detail = homeVenue();
		AppTestSupport.waitFor(() -> detail.findViewById(R.id.horizon_listview) != null
				&& ((AdapterView<?>) detail.findViewById(R.id.horizon_listview)).getAdapter().getCount() == 7);
		((AdapterView<?>) detail.findViewById(R.id.horizon_listview)).performItemClick(null, 1, 1);
		StadiumNoOrderNoActivityTow confirm = confirmScreen(grid(open(shadowOf(detail).getNextStartedActivity(), SelStadiumAcivityTwo.class)));
		AppTestSupport.waitFor(() -> texts(confirm).contains("10元抵用券"));
		confirm.findViewById(R.id.discount_coupon_rl).performClick();
		Intent list = shadowOf(confirm).getNextStartedActivity();
		SelectCouponActivity coupons = open(list, SelectCouponActivity.class);
		XListView view = coupons.findViewById(R.id.listview);
		AppTestSupport.waitFor(() -> rows(view).contains("天河羽毛球满80减15券"));
		android.widget.ListAdapter shown = ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter();
		int claimed = 0;
		// Looks up the claimed coupon by name among the wrapped rows, then adds 1 for the header
		// when clicking.
		while (!"天河羽毛球满80减15券".equals(((HyjBean.YhjData) shown.getItem(claimed)).getName())) {
			claimed++;
		}
		view.performItemClick(null, claimed + 1, claimed + 1);
		assertTrue(coupons.isFinishing());
		shadowOf(confirm).receiveResult(list, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
		confirm.findViewById(R.id.submit_tv).performClick();
		slide(true);
		AppTestSupport.waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
		Orders order = (Orders) shadowOf(confirm).getNextStartedActivity().getSerializableExtra("orders");
		// Two slots at 40 give 80, and the claimed coupon takes 15 off: 80 − 15 = 65.
		assertEquals("65.0", order.getOrderTotal());
		String first = rows(list(mine(R.id.person_order_tv, WdddActivity2.class).mFragments.get(0), R.id.yzf_listview)).split("\n")[0];
		assertTrue(first, first.contains("实付：¥65.00"));
		// After the booking, the claimed coupon is listed on the second page of my coupons.
		assertTrue(rows(list(mine(R.id.person_coupon_tv, YhjActivity.class).mFragments.get(1), R.id.listview)).contains("天河羽毛球满80减15券"));
		cancel(order);
	}

	/** Taps "立即领取" on a row of coupons on offer and confirms its reminder. */
	private static void claim(RecyclerView offers, int row) {
		// The frame lays out the rows so that the holder for row exists.
		frame();
		offers.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_submit_btn).performClick();
		// The confirm button of the reminder in the static dialog finishes the claim.
		SelStadiumTools.dialog.findViewById(R.id.btn_dl).performClick(); // 确定
	}

	@Test
	public void aFoshanVenueSheetClaimsACouponOnceAndAsksForRealNameWhereItNeedsIt() {
		PreferencesUtils.putString(context, "locationcity", "佛山市");
		// SDTY, a cgtype "0" Foshan venue with coupons off on its booking screen.
		SelStadiumAcivityTwo booking = grid(open("SDTY", "0", "ymq", "羽毛球", "1", "Y", "N"));
		booking.findViewById(R.id.tv_show_bottom_coupon).performClick();
		AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		RecyclerView offers = ShadowDialog.getLatestDialog().findViewById(R.id.rv_coupon_list);
		AppTestSupport.waitFor(() -> offers.getAdapter() != null && offers.getAdapter().getItemCount() == 2);
		// Claiming row 1 asks for real-name verification, shown as a dialog with 去认证.
		claim(offers, 1);
		AppTestSupport.waitFor(() -> SelStadiumTools.dialog != null && texts(SelStadiumTools.dialog).contains("去认证"));
		// The sheet swaps in a new adapter after a successful claim, so the old one is kept to
		// detect the reload.
		RecyclerView.Adapter<?> before = offers.getAdapter();
		claim(offers, 0);
		AppTestSupport.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()) && offers.getAdapter() != before);
		// Claimed once: its row is then off.
		frame();
		// After the reload, row 0's claim button is disabled.
		assertTrue(!offers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_submit_btn).isEnabled());
	}

	@Test
	public void theCouponSheetOfAHomeListVenueShowsEachCouponsAmount() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView venues = main.findViewById(R.id.host_listview);
		AppTestSupport.waitFor(() -> venues.getAdapter().getCount() > 0);
		int row = 0;
		// Searches the home list row by row for the venue's name.
		while (!AppTestSupport.texts(venues.getAdapter().getView(row, null, venues)).contains("顺德体育中心")) {
			row++;
		}
		venues.performItemClick(null, row, row);
		StadiumDetailActivity2 detail = open(shadowOf(main).getNextStartedActivity(), StadiumDetailActivity2.class);
		AppTestSupport.waitFor(() -> detail.findViewById(R.id.horizon_listview) != null
				&& ((AdapterView<?>) detail.findViewById(R.id.horizon_listview)).getAdapter().getCount() == 7);
		((AdapterView<?>) detail.findViewById(R.id.horizon_listview)).performItemClick(null, 1, 1);
		SelStadiumAcivityTwo booking = grid(open(shadowOf(detail).getNextStartedActivity(), SelStadiumAcivityTwo.class));
		booking.findViewById(R.id.tv_show_bottom_coupon).performClick();
		AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		RecyclerView offers = ShadowDialog.getLatestDialog().findViewById(R.id.rv_coupon_list);
		AppTestSupport.waitFor(() -> offers.getAdapter() != null && offers.getAdapter().getItemCount() == 2);
		frame();
		// 顺德体育中心's badminton offers: 满30减5元 takes 5 off, and 8元 is worth 8
		assertEquals("5", ((TextView) offers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_money)).getText().toString());
		assertEquals("8", ((TextView) offers.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_money)).getText().toString());
	}

	@Test
	public void switchingToTheVenueTabLeavesNoTicketListBehind() {
		SelStadiumAcivityTwo screen = openTickets("THTY", "1", "ymq", "羽毛球");
		// Switches from the ticket tab to the venue tab; grid() then waits for the slot grid to
		// load.
		screen.findViewById(R.id.book_stadium_ll).performClick();
		frame();
		grid(screen);
		// The venue tab's grid replaces the ticket tab's list, which no longer lies under it.
		assertEquals(null, screen.findViewById(R.id.stadium_listView));
	}

	@Test
	public void aFixedCouponWithoutAMinimumIsTakenFromTheList() {
		com.google.gson.JsonArray coupons = AppTestSupport.server().table("orders_coupons").getAsJsonArray();
		// Copies 满60减20券 without fullMoney, with its own resourceid, name and amount 5, and
		// appends it to the coupons the back end offers.
		com.google.gson.JsonObject noMinimum = coupons.get(1).getAsJsonObject().deepCopy(); // 满60减20券, a fixed coupon
		noMinimum.remove("fullMoney");
		noMinimum.addProperty("resourceid", "q20099");
		noMinimum.addProperty("name", "立减5元券");
		noMinimum.addProperty("money", "5");
		coupons.add(noMinimum);
		try {
			phone();
			StadiumNoOrderNoActivityTow confirm = confirmScreen(openBooking());
			AppTestSupport.waitFor(() -> texts(confirm).contains("10元抵用券"));
			confirm.findViewById(R.id.discount_coupon_rl).performClick();
			Intent list = shadowOf(confirm).getNextStartedActivity();
			SelectCouponActivity choice = Robolectric.buildActivity(SelectCouponActivity.class, list).setup().get();
			XListView view = choice.findViewById(R.id.listview);
			AppTestSupport.waitFor(() -> rows(view).contains("立减5元券"));
			android.widget.ListAdapter shown = ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter();
			int row = 0;
			// Looks up the added coupon by name among the wrapped rows.
			while (!"立减5元券".equals(((HyjBean.YhjData) shown.getItem(row)).getName())) {
				row++;
			}
			view.performItemClick(null, row + 1, row + 1); // the list counts its header
			assertTrue(choice.isFinishing());
			shadowOf(confirm).receiveResult(list, Activity.RESULT_OK, shadowOf(choice).getResultIntent());
			// 80 − 5 = 75: with no minimum amount, the coupon applies to the order.
			assertTrue(texts(confirm).toString(), texts(confirm).contains("¥ 75.0"));
		} finally {
			// Removes the added coupon even when an assertion fails, so the later tests of this
			// class do not see it.
			coupons.remove(noMinimum);
		}
	}
}
