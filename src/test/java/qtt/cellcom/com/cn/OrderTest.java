/*
 * Robolectric tests walk the order screens reached from the main screen's mine tab: the order list
 * by state, details, refunds, coupons and exchange codes, citizen-card binding, payment, check-in
 * codes and comments, all answered by the local test server. setUp stores the preferences a
 * logged-in user would have, with u10001 as the user whose server rows the tests read. Helpers
 * read list rows through the HeaderViewListAdapter's wrapped adapter and join each row's texts,
 * page through lists with the footer link and a 2.1 s idle, and follow started Intents with
 * next(). Tests that add rows to server tables or replace routes undo that in finally blocks.
 */
package qtt.cellcom.com.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import org.robolectric.RuntimeEnvironment;

import com.google.android.material.tabs.TabLayout;
import com.torbedex.sport.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import qtt.cellcom.com.cn.activity.grzx.discountcoupon.CitizenCardsBindActivity;
import qtt.cellcom.com.cn.activity.grzx.discountcoupon.YhjActivity;
import qtt.cellcom.com.cn.activity.grzx.discountcoupon.YhjExchangeActivity;
import qtt.cellcom.com.cn.activity.grzx.wddd.AllographOrderDetailActivity;
import qtt.cellcom.com.cn.activity.grzx.wddd.OrderDetailActivity3;
import qtt.cellcom.com.cn.activity.grzx.wddd.OrderPayActivity;
import qtt.cellcom.com.cn.activity.grzx.wddd.QplActivity2;
import qtt.cellcom.com.cn.activity.grzx.wddd.SignCodeActivity;
import qtt.cellcom.com.cn.widget.MyRatingBar;
import qtt.cellcom.com.cn.activity.refund.OrderRefundApplicationActivity;
import qtt.cellcom.com.cn.activity.refund.OrderRefundSuccessActivity;
import qtt.cellcom.com.cn.activity.stadium.StadiumDetailActivity2;
import qtt.cellcom.com.cn.activity.stadium.StadiumDetailMoreActivity2;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.bean.Commencement;
import qtt.cellcom.com.cn.activity.grzx.wddd.WdddActivity2;
import qtt.cellcom.com.cn.activity.main.MainActivity;
import qtt.cellcom.com.cn.util.PreferencesUtils;

/** The orders part: order lists, details, refunds, coupons, payment, check-in codes, comments, billing. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	/**
	 * The application context, set in setUp and used for preferences and for the Intents built
	 * directly.
	 */
	private Context context;

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		context = RuntimeEnvironment.getApplication();
		// what the splash and the login store (SplashActivity.queryCity, CommonBusiness.parserLoginInfo)
		PreferencesUtils.putString(context, "queryStadiumAll", "https://api.example/sportinterNew/androidstadium/queryStadiumAll.do");
		// u10001 is the user id the server answers for; the coupon test counts rows with this
		// userid and the notification Intents pass the same id.
		PreferencesUtils.putString(context, "resourceId", "u10001");
		PreferencesUtils.putString(context, "mobilePhone", "13800138000");
		PreferencesUtils.putString(context, "mobilePhone2", "13800138000");
		PreferencesUtils.putString(context, "applyName", "陈晓明");
	}

	/**
	 * Advances the paused main looper by the given virtual time, running every posted or delayed
	 * message due in it.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The order list opened from the mine tab's "我的订单" link. */
	private WdddActivity2 openMyOrders() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// action_page_2 selects the mine tab; that tab's views appear later, hence the wait for
		// person_order_tv.
		main.findViewById(R.id.action_page_2).performClick();
		AppTestSupport.waitFor(() -> main.findViewById(R.id.person_order_tv) != null);
		main.findViewById(R.id.person_order_tv).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(WdddActivity2.class.getName(), intent.getComponent().getClassName());
		// The order list is built from the Intent the main screen started, so it gets the same
		// extras as in the app.
		return Robolectric.buildActivity(WdddActivity2.class, intent).setup().get();
	}

	/** The list of the shown page, once its first answer is in. */
	private static ListView shownList(WdddActivity2 orders, int tab) {
		// mFragments holds the order list's pages by tab index.
		Fragment page = orders.mFragments.get(tab);
		AppTestSupport.waitFor(() -> page.getView() != null);
		// Tab 1 uses the listview id; the other tabs use yzf_listview.
		ListView list = page.getView().findViewById(tab == 1 ? R.id.listview : R.id.yzf_listview);
		// Either data rows or a visible no-data view mark the first answer, so an empty tab also
		// returns.
		AppTestSupport.waitFor(() -> rows(list) > 0 || page.getView().findViewById(R.id.nodatall).getVisibility() == View.VISIBLE);
		return list;
	}

	/** Selects a tab of the order list and gives its list. */
	private static ListView tab(WdddActivity2 orders, int tab) {
		((TabLayout) orders.findViewById(R.id.tab_header)).getTabAt(tab).select();
		return shownList(orders, tab);
	}

	private static int rows(ListView list) {
		// Counts data rows only by asking the wrapped adapter, so the header and footer are left
		// out; before the list has an adapter it counts 0.
		return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** Row i as the adapter builds it. */
	private static View row(ListView list, int i) {
		// Builds a fresh row from the wrapped adapter rather than reading an on-screen child, so
		// rows off screen can be read too; measure(0, 0) uses unspecified specs so the row lays
		// out its texts.
		View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(i, null, list);
		row.measure(0, 0);
		return row;
	}

	private static String rowText(ListView list, int i) {
		// Joining with "|" lets assertions match neighbouring texts, e.g. "越秀山体育场|已支付" needs the
		// venue text directly followed by its state.
		return String.join("|", AppTestSupport.texts(row(list, i)));
	}

	/** The list footer's "查看更多", shown while more can be loaded. */
	private static TextView more(ListView list) {
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		// The footer comes after the headers and the data rows, so its position is
		// getHeadersCount() + rows.
		View footer = adapter.getView(adapter.getHeadersCount() + rows(list), null, list);
		// The footer's first child is the load-more link.
		return (TextView) ((android.view.ViewGroup) footer).getChildAt(0);
	}

	// ---- job 1: my orders by state ----

	@Test
	public void mineTabOrdersLinkShowsAllOrdersFiveAPageUntilAllAreLoaded() {
		WdddActivity2 orders = openMyOrders();
		ListView list = shownList(orders, 0);

		// The first page holds 5 orders.
		assertEquals(5, rows(list));
		// Each round clicks load-more, idles 2.1 s past the fragment's 2 s delay and waits for
		// more rows; the loop ends only when the link hides after the last page.
		while (more(list).getVisibility() == View.VISIBLE) {
			int before = rows(list);
			more(list).performClick();
			idle(2100);
			AppTestSupport.waitFor(() -> rows(list) > before);
		}
		assertTrue(rows(list) > 5);
		String all = "";
		for (int i = 0; i < rows(list); i++) {
			all += rowText(list, i) + "\n";
		}
		// The joined rows are the failure message, so a failing run shows everything listed.
		assertTrue(all, all.contains("越秀山体育场|已支付") && all.contains("天河体育中心|已退款") && all.contains("天河体育中心|已消费"));
	}

	@Test
	public void eachStateTabListsOnlyItsOrders() {
		WdddActivity2 orders = openMyOrders();
		// Index 0 is unused; tabs 1 to 3 are unpaid, paid and consumed, and a row's second text is
		// its state.
		String[] states = {"", "待支付", "已支付", "已消费"};
		for (int tab = 1; tab <= 3; tab++) {
			ListView list = tab(orders, tab);
			assertTrue(rows(list) > 0);
			for (int i = 0; i < rows(list); i++) {
				assertEquals(states[tab], AppTestSupport.texts(row(list, i)).get(1));
			}
		}
	}

	@Test
	public void cancellingAnUnpaidOrderAsksFirstThenTheBackEndCancelsIt() {
		WdddActivity2 orders = openMyOrders();
		ListView list = tab(orders, 1);
		int before = rows(list);
		View first = row(list, 0);
		// The first unpaid row carries the pay button.
		assertTrue(AppTestSupport.texts(first).contains("去支付"));

		first.findViewById(R.id.cancel_order_tv).performClick();
		// The cancel tap opens an AlertDialog whose message warns about cancelling too often; the
		// order is only cancelled after its positive button.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.text)).getText().toString().startsWith("取消订单次数过多"));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		AppTestSupport.waitFor(() -> "取消订单成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The list reloads with one row fewer than before the cancel.
		AppTestSupport.waitFor(() -> rows(list) == before - 1);
	}

	/** The row of the shown list whose texts hold all the given ones. */
	private static View rowWith(ListView list, String... texts) {
		// Returns the first row whose texts include every given text, each compared as a whole
		// text, not a substring.
		for (int i = 0; i < rows(list); i++) {
			View row = row(list, i);
			if (AppTestSupport.texts(row).containsAll(java.util.Arrays.asList(texts))) {
				return row;
			}
		}
		throw new AssertionError("no row with " + java.util.Arrays.toString(texts));
	}

	/** The view under root showing the text. */
	private static View withText(View root, String text) {
		// Depth-first search: the first TextView whose whole text matches is returned, and null
		// when none does.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				View found = withText(((android.view.ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Same as NewsTest.next: takes one started Intent, checks its class and builds that screen.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String shown(Activity activity) {
		// Every text in the activity's window joined with "|", for contains checks.
		return String.join("|", AppTestSupport.texts(activity.getWindow().getDecorView()));
	}

	// ---- job 2: order details ----

	@Test
	public void tappingAnOrderShowsItsDetailsFromTheBackEnd() {
		WdddActivity2 orders = openMyOrders();
		ListView list = tab(orders, 2);
		// order_item_ll is the row's tappable body that opens the details.
		rowWith(list, "越秀山体育场").findViewById(R.id.order_item_ll).performClick();

		OrderDetailActivity3 detail = next(orders, OrderDetailActivity3.class);
		// The detail fields come from a request, so the test waits for the order number before
		// reading them.
		AppTestSupport.waitFor(() -> "QTT20260007".equals(((TextView) detail.findViewById(R.id.order_number_tv)).getText().toString()));
		String text = shown(detail);
		assertTrue(text, text.contains("越秀山体育场") && text.contains("已支付") && text.contains("篮球") && text.contains("¥120.00"));
	}

	@Test
	public void aCrossDistrictOrderOpensFromItsNotificationByCode() {
		// The Intent carries what a notification puts in: code, the starting class name and
		// userId.
		Intent intent = new Intent(context, AllographOrderDetailActivity.class);
		intent.putExtra("code", "ch10007");
		intent.putExtra("class", "NotificationTypeActivity");
		intent.putExtra("userId", "u10001");
		AllographOrderDetailActivity detail = Robolectric.buildActivity(AllographOrderDetailActivity.class, intent).setup().get();

		AppTestSupport.waitFor(() -> "QTT20260007".equals(((TextView) detail.findViewById(R.id.order_number_tv)).getText().toString()));
		String text = shown(detail);
		assertTrue(text, text.contains("越秀山体育场") && text.contains("不支持退订"));
	}

	@Test
	public void anOrderWhoseFieldsAlternateIsListedAndOpensWithItsDetails() {
		// one field, another, then the first again, as sorted by time
		com.google.gson.JsonArray rows = AppTestSupport.server().table("orders").getAsJsonArray();
		com.google.gson.JsonObject order = null;
		for (com.google.gson.JsonElement row : rows) {
			// Copies order QTT20260007 so the seeded row stays unchanged; if several rows had that
			// code, the last one would be kept.
			if ("QTT20260007".equals(row.getAsJsonObject().get("code").getAsString())) {
				order = row.getAsJsonObject().deepCopy();
			}
		}
		order.addProperty("code", "QTT20260099");
		com.google.gson.JsonArray details = new com.google.gson.JsonArray();
		// Slots alternate fields 1, 2, 1; each is a copy of the order's first detail with only
		// field name and time changed.
		String[][] slots = {{"1号场", "14:00-15:00"}, {"2号场", "14:00-15:00"}, {"1号场", "15:00-16:00"}};
		for (String[] slot : slots) {
			com.google.gson.JsonObject detail = order.getAsJsonArray("detailJSON").get(0).getAsJsonObject().deepCopy();
			detail.addProperty("fieldName", slot[0]);
			detail.addProperty("timeSection", slot[1]);
			details.add(detail);
		}
		order.add("detailJSON", details);
		// Added to the live table so the next requests return it; the finally removes the same
		// object again.
		rows.add(order);
		try {
			Intent intent = new Intent(context, AllographOrderDetailActivity.class);
			intent.putExtra("code", "QTT20260099");
			intent.putExtra("class", "NotificationTypeActivity");
			intent.putExtra("userId", "u10001");
			AllographOrderDetailActivity detail = Robolectric.buildActivity(AllographOrderDetailActivity.class, intent).setup().get();

			AppTestSupport.waitFor(() -> "QTT20260099".equals(((TextView) detail.findViewById(R.id.order_number_tv)).getText().toString()));
			assertTrue(shown(detail).contains("越秀山体育场"));

			// the newest order, first among the paid ones
			assertTrue(rowText(tab(openMyOrders(), 2), 0).contains("越秀山体育场"));
		} finally {
			rows.remove(order);
		}
	}

	@Test
	public void aPaidOrderWithoutDetailsIsListedAndOpensItsDetails() {
		com.google.gson.JsonArray rows = AppTestSupport.server().table("orders").getAsJsonArray();
		com.google.gson.JsonObject order = null;
		for (com.google.gson.JsonElement row : rows) {
			if ("QTT20260007".equals(row.getAsJsonObject().get("code").getAsString())) {
				order = row.getAsJsonObject().deepCopy();
			}
		}
		order.addProperty("code", "QTT20260098");
		// An empty detailJSON array gives a paid order with no booked slots.
		order.add("detailJSON", new com.google.gson.JsonArray());
		rows.add(order);
		try {
			WdddActivity2 orders = openMyOrders();
			ListView list = tab(orders, 2);
			String first = rowText(list, 0);
			// The test expects the copy as the first paid row, with its state and the amount paid.
			assertTrue(first, first.contains("已支付") && first.contains("实付：¥120.00"));

			// and its details open
			row(list, 0).findViewById(R.id.order_item_ll).performClick();
			OrderDetailActivity3 detail = next(orders, OrderDetailActivity3.class);
			AppTestSupport.waitFor(() -> "QTT20260098".equals(((TextView) detail.findViewById(R.id.order_number_tv)).getText().toString()));
		} finally {
			rows.remove(order);
		}
	}

	// ---- job 6: refunds ----

	@Test
	public void aRefundIsAppliedForWithTheRatioFollowedAndWithdrawn() {
		WdddActivity2 orders = openMyOrders();
		ListView list = tab(orders, 2);
		// The row must hold both the venue and the refund link.
		rowWith(list, "天河体育中心", "申请退订").findViewById(R.id.apply_unsubscribe_order_tv).performClick();

		OrderRefundApplicationActivity apply = next(orders, OrderRefundApplicationActivity.class);
		TextView refund = apply.findViewById(R.id.refund_price_tv);
		AppTestSupport.waitFor(() -> refund.getText().length() > 0);
		// The amount and the 100% ratio come from the application screen's own request.
		assertEquals("¥80.00", refund.getText().toString());
		assertEquals("退款比例100%", ((TextView) apply.findViewById(R.id.refund_scale_tv)).getText().toString());

		apply.findViewById(R.id.refund_btn).performClick();
		// An empty reason is refused with a toast before any dialog.
		assertEquals("请输入退款理由", ShadowToast.getTextOfLatestToast());
		((TextView) apply.findViewById(R.id.reason_et)).setText("临时有事");
		apply.findViewById(R.id.refund_btn).performClick();
		// SelStadiumTools.dialog is a static field holding the dialog that class showed last;
		// tapping btn_tc on it goes on with the submission.
		AppTestSupport.waitFor(() -> SelStadiumTools.dialog != null && SelStadiumTools.dialog.isShowing());
		SelStadiumTools.dialog.findViewById(R.id.btn_tc).performClick();

		// The application screen finishes after submitting and starts the progress screen.
		AppTestSupport.waitFor(() -> apply.isFinishing());
		OrderRefundSuccessActivity progress = next(apply, OrderRefundSuccessActivity.class);
		assertEquals(View.VISIBLE, progress.findViewById(R.id.refund_submit_application_btn).getVisibility());
		// Withdrawing is offered while the refund is pending; tapping it withdraws the
		// application.
		progress.findViewById(R.id.refund_submit_application_btn).performClick();
		AppTestSupport.waitFor(() -> "已取消退订申请".equals(ShadowToast.getTextOfLatestToast()));

		// the order is paid again: it can be applied for once more
		ListView paid = tab(openMyOrders(), 2);
		// rowWith throws when no row matches, so finding the row is the assertion.
		rowWith(paid, "天河体育中心", "申请退订");
	}

	@Test
	public void refundProgressShowsTheRefundOfARefundedOrderAndItCannotBeWithdrawn() {
		WdddActivity2 orders = openMyOrders();
		ListView list = shownList(orders, 0);
		// Loads every page so the refunded order, which is not on the first page, is in the list.
		while (more(list).getVisibility() == View.VISIBLE) {
			int before = rows(list);
			more(list).performClick();
			idle(2100);
			AppTestSupport.waitFor(() -> rows(list) > before);
		}
		rowWith(list, "已退款").findViewById(R.id.refund_order_tv).performClick();

		OrderRefundSuccessActivity progress = next(orders, OrderRefundSuccessActivity.class);
		TextView info = progress.findViewById(R.id.order_refund_success_info);
		AppTestSupport.waitFor(() -> info.getText().toString().startsWith("恭喜您，已成功退款"));
		// The submission time comes from the server's refund record.
		assertEquals("2026-11-20 09:00:00", ((TextView) progress.findViewById(R.id.user_submit_date_tv)).getText().toString());
		// A finished refund hides the withdraw button.
		assertEquals(View.GONE, progress.findViewById(R.id.refund_submit_application_btn).getVisibility());
	}

	// ---- job 7: coupons ----

	/** The coupon screen opened from the mine tab's coupon link. */
	private YhjActivity openCoupons() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.action_page_2).performClick();
		// The coupon link appears only once the mine tab's views exist.
		AppTestSupport.waitFor(() -> main.findViewById(R.id.person_coupon_tv) != null);
		main.findViewById(R.id.person_coupon_tv).performClick();
		return next(main, YhjActivity.class);
	}

	/** The coupon names shown on page i of the coupon screen. */
	private static String couponPage(YhjActivity coupons, int i) {
		// mFragments holds the coupon pages: 0 unused, 1 used, 2 expired.
		Fragment page = coupons.mFragments.get(i);
		AppTestSupport.waitFor(() -> page.getView() != null);
		ListView list = page.getView().findViewById(R.id.listview);
		// Expects at least one coupon on the page before reading it.
		AppTestSupport.waitFor(() -> rows(list) > 0);
		String all = "";
		for (int r = 0; r < rows(list); r++) {
			all += rowText(list, r) + "\n";
		}
		return all;
	}

	@Test
	public void mineTabCouponsListUnusedUsedAndExpiredCoupons() {
		YhjActivity coupons = openCoupons();
		String unused = couponPage(coupons, 0);
		assertTrue(unused, unused.contains("满100减20元订场券") && unused.contains("满100可用") && unused.contains("免费体验券"));
		// The unused page must hold none of the used or expired coupons.
		assertFalse(unused.contains("满50减10元订场券") || unused.contains("七折订场券"));
		// tv_title2 and tv_title3 switch to the used and expired pages.
		coupons.findViewById(R.id.tv_title2).performClick();
		assertTrue(couponPage(coupons, 1).contains("满50减10元订场券"));
		coupons.findViewById(R.id.tv_title3).performClick();
		String expired = couponPage(coupons, 2);
		assertTrue(expired, expired.contains("七折订场券") && expired.contains("2、2026-03-31过期"));
	}

	@Test
	public void usedAndExpiredCouponsShowTheirNameAndAmountGreyed() {
		YhjActivity coupons = openCoupons();
		for (int i = 1; i <= 2; i++) {
			// Page 1 is used, page 2 expired; each page is waited on before its first row is read.
			coupons.findViewById(i == 1 ? R.id.tv_title2 : R.id.tv_title3).performClick();
			couponPage(coupons, i);
			View row = row(coupons.mFragments.get(i).getView().findViewById(R.id.listview), 0);
			// 0xFFD2D2D2 is an opaque grey, the same for the name and the amount of used and
			// expired rows.
			assertEquals(0xFFD2D2D2, ((TextView) row.findViewById(R.id.coupon_name_tv)).getCurrentTextColor());
			assertEquals(0xFFD2D2D2, ((TextView) row.findViewById(R.id.cupon_amount_tv)).getCurrentTextColor());
		}
	}

	@Test
	public void anExchangeCodeGivesItsCouponOnceAndALowerCaseFirstLetterIsUpperCased() {
		YhjExchangeActivity exchange = Robolectric.buildActivity(YhjExchangeActivity.class,
				new Intent(context, YhjExchangeActivity.class)).setup().get();
		TextView code = exchange.findViewById(R.id.exchange_et);
		// An empty code is refused by toast without a request.
		exchange.findViewById(R.id.exchange_tv).performClick();
		assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());

		// The lower-case code is accepted, and the same code in capitals is then reported used, so
		// both spellings reach the same code.
		code.setText("dh2026new");
		exchange.findViewById(R.id.exchange_tv).performClick();
		AppTestSupport.waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
		code.setText("DH2026NEW");
		exchange.findViewById(R.id.exchange_tv).performClick();
		AppTestSupport.waitFor(() -> "兑换码已被使用".equals(ShadowToast.getTextOfLatestToast()));
		// A code the server does not hold gets its own message.
		code.setText("NOSUCHCODE");
		exchange.findViewById(R.id.exchange_tv).performClick();
		AppTestSupport.waitFor(() -> "兑换码不存在".equals(ShadowToast.getTextOfLatestToast()));

		// The exchanged coupon is then listed among the unused ones.
		assertTrue(couponPage(openCoupons(), 0).contains("新人兑换券"));
	}

	@Test
	public void aFailedLoadMoreOfUnusedCouponsIsAskedForAgainWithoutSkippingAPage() {
		String path = "/androidnorder/queryNewQuan.do";
		// Keeps the real route so the wrapper can forward to it and the finally block can restore
		// it.
		server.StandInServer.Route real = AppTestSupport.server().route(path);
		com.google.gson.JsonArray coupons = AppTestSupport.server().table("orders_coupons").getAsJsonArray();
		// The seeded size marks where the added coupons start, for trimming them off afterwards.
		int seeded = coupons.size();
		// A one-element array so the lambda can read a flag the test flips.
		boolean[] down = {false};
		try {
			// Twelve copies of the first coupon with new ids and names give enough rows for more
			// than one page.
			for (int i = 1; i <= 12; i++) {
				com.google.gson.JsonObject coupon = coupons.get(0).getAsJsonObject().deepCopy();
				coupon.addProperty("resourceid", "q3000" + i);
				coupon.addProperty("name", "加赠券" + i);
				coupons.add(coupon);
			}
			// Counts the unused coupons of u10001 (status "1"), the row count the list must reach
			// after all pages load.
			int unused = 0;
			for (com.google.gson.JsonElement coupon : coupons) {
				unused += "u10001".equals(coupon.getAsJsonObject().get("userid").getAsString())
						&& "1".equals(coupon.getAsJsonObject().get("status").getAsString()) ? 1 : 0;
			}
			// Forwards every request to the real route unless down is set, in which case it
			// throws.
			AppTestSupport.server().on(path, request -> {
				if (down[0]) {
					throw new IllegalStateException("network down");
				}
				return real.answer(request);
			});
			YhjActivity screen = openCoupons();
			couponPage(screen, 0);
			ListView list = screen.mFragments.get(0).getView().findViewById(R.id.listview);
			// The first page holds 10 coupons.
			assertEquals(10, rows(list));

			// With the route throwing, load-more fails; 1 s of wall time lets that failure finish
			// before the route is brought back.
			down[0] = true;
			more(list).performClick();
			idle(2100);
			long until = System.currentTimeMillis() + 1000;
			AppTestSupport.waitFor(() -> System.currentTimeMillis() > until);
			down[0] = false;
			// The retry must ask for the same page; skipping one would leave the count short of
			// the unused total.
			more(list).performClick();
			idle(2100);
			AppTestSupport.waitFor(() -> rows(list) > 10);
			assertEquals(unused, rows(list));
		} finally {
			// Restores the route and removes the added coupons even when an assertion fails.
			AppTestSupport.server().on(path, real);
			while (coupons.size() > seeded) {
				coupons.remove(coupons.size() - 1);
			}
		}
	}

	@Test
	public void theCouponScreenRecreatedAfterRotationKeepsItsThreePagesOnce() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.action_page_2).performClick();
		AppTestSupport.waitFor(() -> main.findViewById(R.id.person_coupon_tv) != null);
		main.findViewById(R.id.person_coupon_tv).performClick();
		org.robolectric.android.controller.ActivityController<YhjActivity> screen =
				Robolectric.buildActivity(YhjActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		couponPage(screen.get(), 0);

		// recreate destroys the activity and builds it again, as a rotation does.
		screen.recreate();
		idle(100);
		// Exactly 3 fragments and 3 pager children, one per page, must exist after the rebuild.
		assertEquals(3, screen.get().getSupportFragmentManager().getFragments().size());
		assertEquals(3, ((ViewPager) screen.get().findViewById(R.id.view_pager)).getChildCount());
		assertTrue(couponPage(screen.get(), 0).contains("满100减20元订场券"));
	}

	@Test
	public void aCitizenCardOfEighteenCharactersIsBoundAndTheScreenThenShowsIt() {
		CitizenCardsBindActivity bind = Robolectric.buildActivity(CitizenCardsBindActivity.class,
				new Intent(context, CitizenCardsBindActivity.class)).setup().get();
		TextView number = bind.findViewById(R.id.dhqet);
		bind.findViewById(R.id.dhqbtn).performClick();
		assertEquals("请输入社保卡卡面社会保障号码", ShadowToast.getTextOfLatestToast());
		// 17 characters are refused as a wrong format.
		number.setText("44010619900512123");
		bind.findViewById(R.id.dhqbtn).performClick();
		assertEquals("社会保障号格式不正确", ShadowToast.getTextOfLatestToast());
		// 18 characters pass the check and go to the server.
		number.setText("440106199005121234");
		bind.findViewById(R.id.dhqbtn).performClick();

		AppTestSupport.waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
		// The input block hides once the card is bound.
		assertEquals(View.GONE, bind.findViewById(R.id.citizen_cards_ll).getVisibility());
		// A new screen reads the binding back and shows the card number.
		CitizenCardsBindActivity again = Robolectric.buildActivity(CitizenCardsBindActivity.class,
				new Intent(context, CitizenCardsBindActivity.class)).setup().get();
		assertTrue(shown(again).contains("您的社保卡已绑定\n卡号为440106199005121234"));
	}

	// ---- job 3: paying an unpaid order ----

	@Test
	public void payingAnUnpaidOrderByAlipayReachesThePaymentWhichAnswersUnpaid() {
		WdddActivity2 orders = openMyOrders();
		ListView list = tab(orders, 1);
		// The first unpaid row offering payment opens the pay screen.
		rowWith(list, "去支付").findViewById(R.id.pay_order_tv).performClick();

		OrderPayActivity pay = next(orders, OrderPayActivity.class);
		// The price starts with the order's 60.00.
		assertTrue(((TextView) pay.findViewById(R.id.price_tv)).getText().toString().startsWith("¥ 60.00"));
		// zfbzfrl picks Alipay; czbtn starts the payment.
		pay.findViewById(R.id.zfbzfrl).performClick();
		pay.findViewById(R.id.czbtn).performClick();

		// The test expects the cancel toast and the pay screen still open.
		AppTestSupport.waitFor(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pay.isFinishing());
		// The order is still unpaid afterwards.
		assertTrue(rowText(tab(openMyOrders(), 1), 0).contains("待支付"));
	}

	// ---- job 5: check-in codes ----

	/** The details of the order in the row holding the texts, on the given tab. */
	private OrderDetailActivity3 detailOf(int tab, String... texts) {
		// Opens the order list, taps the matching row on the given tab and waits until the order
		// number is filled.
		WdddActivity2 orders = openMyOrders();
		ListView list = tab(orders, tab);
		rowWith(list, texts).findViewById(R.id.order_item_ll).performClick();
		OrderDetailActivity3 detail = next(orders, OrderDetailActivity3.class);
		AppTestSupport.waitFor(() -> ((TextView) detail.findViewById(R.id.order_number_tv)).getText().length() > 0);
		return detail;
	}

	@Test
	public void aConsumedOrderShowsItsCheckInCodeStruckThrough() {
		// Location permission and a stored position are needed before the code screen can open.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		PreferencesUtils.putString(context, "lon", "113.3245");
		PreferencesUtils.putString(context, "lat", "23.1418");
		OrderDetailActivity3 detail = detailOf(3, "天河体育中心");
		detail.findViewById(R.id.authcode_iv).performClick();

		// The code screen starts only after the detail screen's own checks, so the test waits for
		// a queued Intent; peek leaves it for next().
		AppTestSupport.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		SignCodeActivity code = next(detail, SignCodeActivity.class);
		TextView authCode = code.findViewById(R.id.check_code_tv);
		// The code shows as two groups of four digits with two spaces between them.
		assertTrue(authCode.getText().toString().matches("\\d{4}  \\d{4}"));
		// A consumed order's code is drawn struck through.
		assertTrue((authCode.getPaintFlags() & android.graphics.Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals("已消费", ((TextView) code.findViewById(R.id.state_tv)).getText().toString());
	}

	@Test
	public void aPaidOrderCannotBeSignedInBeforeItsTime() {
		// Phone state permission is also granted for the binding step below.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.READ_PHONE_STATE);
		PreferencesUtils.putString(context, "lon", "113.3245");
		PreferencesUtils.putString(context, "lat", "23.1418");
		OrderDetailActivity3 detail = detailOf(2, "越秀山体育场");
		detail.findViewById(R.id.authcode_iv).performClick();
		// paid with a coupon: the first check-in offers to bind this phone to the account (继续)
		AppTestSupport.waitFor(() -> SelStadiumTools.dialog != null && SelStadiumTools.dialog.isShowing());
		// btn_dl accepts the binding offer.
		SelStadiumTools.dialog.findViewById(R.id.btn_dl).performClick();
		AppTestSupport.waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
		// The second tap now reaches the check-in time check.
		detail.findViewById(R.id.authcode_iv).performClick();

		AppTestSupport.waitFor(() -> SelStadiumTools.dialog != null && SelStadiumTools.dialog.isShowing());
		assertEquals("未到签到时间，请在开场前30分钟内签到",
				((TextView) SelStadiumTools.dialog.findViewById(R.id.tv_content)).getText().toString());
		// No code screen is started when it is too early.
		assertEquals(null, shadowOf(detail).peekNextStartedActivity());
	}

	// ---- job 4: commenting a finished order ----

	@Test
	public void aFinishedOrderIsCommentedWithAPhotoOnceWithEveryScoreAndFiveCharacters() throws Exception {
		WdddActivity2 orders = openMyOrders();
		ListView list = tab(orders, 3);
		// Counts the consumed orders still offering a comment, to compare after submitting.
		int uncommented = 0;
		for (int i = 0; i < rows(list); i++) {
			uncommented += AppTestSupport.texts(row(list, i)).contains("评价场馆") ? 1 : 0;
		}
		rowWith(list, "评价场馆").findViewById(R.id.evaluate_stadium_tv).performClick();
		QplActivity2 comment = next(orders, QplActivity2.class);
		assertEquals("天河体育中心", ((TextView) comment.findViewById(R.id.name_tv)).getText().toString());

		// a photo from the album
		pickAlbumPhoto(comment, "court.png");

		TextView text = comment.findViewById(R.id.comment_et);
		// The text has five characters counting its two spaces and is still refused.
		text.setText("场 地 好");
		comment.findViewById(R.id.submit_btn).performClick();
		assertEquals("评价内容不少于5个字", ShadowToast.getTextOfLatestToast());
		// Long enough now, but the ratings are still empty, so the next refusal is about scores.
		text.setText("地板防滑，灯光明亮");
		comment.findViewById(R.id.submit_btn).performClick();
		assertEquals("请给每项评价打分", ShadowToast.getTextOfLatestToast());
		((MyRatingBar) comment.findViewById(R.id.general_evaluation_rb)).setStarRating(5);
		((MyRatingBar) comment.findViewById(R.id.service_attitude_rb)).setStarRating(4);
		((MyRatingBar) comment.findViewById(R.id.environmental_health_rb)).setStarRating(4);
		comment.findViewById(R.id.submit_btn).performClick();

		AppTestSupport.waitFor(() -> "感谢您的评价！".equals(ShadowToast.getTextOfLatestToast()));
		// 1.6 s of virtual time lets the screen's delayed finish run.
		idle(1600);
		assertTrue(comment.isFinishing());
		WdddActivity2 mine = openMyOrders();
		ListView after = tab(mine, 3);
		int left = 0;
		for (int i = 0; i < rows(after); i++) {
			left += AppTestSupport.texts(row(after, i)).contains("评价场馆") ? 1 : 0;
		}
		// Exactly one order fewer offers a comment.
		assertEquals(uncommented - 1, left);

		// the venue's comments, reached by ordering again, hold it first
		rowWith(after, "天河体育中心").findViewById(R.id.again_order_tv).performClick();
		StadiumDetailActivity2 venue = next(mine, StadiumDetailActivity2.class);
		venue.findViewById(R.id.more_stadium_info).performClick();
		// The first pager child holds the venue's comment list.
		ListView comments = ((ViewPager) next(venue, StadiumDetailMoreActivity2.class).findViewById(R.id.view_pager)).getChildAt(0).findViewById(R.id.listview);
		// The list holds 3 comments, the new one included.
		AppTestSupport.waitFor(() -> rows(comments) == 3);
		// The new comment comes first.
		assertEquals("地板防滑，灯光明亮", ((Commencement) ((HeaderViewListAdapter) comments.getAdapter()).getWrappedAdapter().getItem(0)).getContent());
	}

	/** Adds a photo from the album to the comment screen. */
	private static void pickAlbumPhoto(QplActivity2 comment, String name) throws Exception {
		// Read permission lets the album option start its picker.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
		comment.findViewById(R.id.camera_ll).performClick();
		// The photo chooser is a dialog; its album option is found by its text.
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选取").performClick();
		// The picker Intent is kept so the result can be delivered for it.
		Intent pick = shadowOf(comment).getNextStartedActivity();
		// A real 40x30 PNG in the cache dir gives the screen a file it can read.
		java.io.File photo = new java.io.File(comment.getCacheDir(), name);
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
			android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		ArrayList<String> picked = new ArrayList<>();
		picked.add(photo.getAbsolutePath());
		// The result carries the path list under "value" and is delivered to the screen as the
		// answer to the picker Intent.
		shadowOf(comment).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("value", picked));
	}

	@Test
	public void aCommentWhosePhotoWasRemovedIsSentWithoutIt() throws Exception {
		com.google.gson.JsonArray comments = AppTestSupport.server().table("stadium_comments").getAsJsonArray();
		// Comments added from here on are this test's and are removed in finally.
		int before = comments.size();
		WdddActivity2 orders = openMyOrders();
		rowWith(tab(orders, 3), "评价场馆").findViewById(R.id.evaluate_stadium_tv).performClick();
		QplActivity2 comment = next(orders, QplActivity2.class);
		try {
			pickAlbumPhoto(comment, "net.png");
			// the photo is removed again: only the add cell is left
			android.widget.GridView grid = comment.findViewById(R.id.gridview);
			// Cell 0 holds the picked photo; its cancel icon removes it.
			grid.getAdapter().getView(0, null, grid).findViewById(R.id.cancel_iv).performClick();

			((TextView) comment.findViewById(R.id.comment_et)).setText("球网有点松，其他都好");
			((MyRatingBar) comment.findViewById(R.id.general_evaluation_rb)).setStarRating(4);
			((MyRatingBar) comment.findViewById(R.id.service_attitude_rb)).setStarRating(4);
			((MyRatingBar) comment.findViewById(R.id.environmental_health_rb)).setStarRating(4);
			comment.findViewById(R.id.submit_btn).performClick();

			AppTestSupport.waitFor(() -> "感谢您的评价！".equals(ShadowToast.getTextOfLatestToast()));
			// The comment stored at index before carries an empty imagelist.
			assertEquals(0, comments.get(before).getAsJsonObject().getAsJsonArray("imagelist").size());
		} finally {
			// the order is uncommented again for the other comment test
			while (comments.size() > before) {
				// Removes each added comment and resets isComment on the order whose resourceId it
				// names.
				String orderId = comments.remove(before).getAsJsonObject().get("orderId").getAsString();
				for (com.google.gson.JsonElement row : AppTestSupport.server().table("orders").getAsJsonArray()) {
					if (orderId.equals(row.getAsJsonObject().get("resourceId").getAsString())) {
						row.getAsJsonObject().addProperty("isComment", 0);
					}
				}
			}
		}
	}
}
