package qtt.cellcom.com.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedex.sport.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import qtt.cellcom.com.cn.activity.LoginActivity2;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.activity.grzx.GrzxActivity2;
import qtt.cellcom.com.cn.activity.grzx.integral.ExchangeDetailListActivity;
import qtt.cellcom.com.cn.activity.grzx.integral.JfxtActivity2;
import qtt.cellcom.com.cn.activity.grzx.integral.JfxtLsjlActivity;
import qtt.cellcom.com.cn.activity.grzx.integral.ScoreMallDetailActivity;
import qtt.cellcom.com.cn.activity.main.MainActivity;
import qtt.cellcom.com.cn.activity.more.HelpAndFeedbackActivity;
import qtt.cellcom.com.cn.util.PreferencesUtils;

@RunWith(RobolectricTestRunner.class)
public class PersonTest {

	private Application app;

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
		// as the splash stores them on the first start
		PreferencesUtils.putString(app, "queryStadiumAll", "https://api.example/sportinterNew/androidstadium/queryStadiumAll.do");
		PreferencesUtils.putString(app, "locationcity", "广州市");
	}

	/** Logs the seeded account in as the login screen does: its userAll answer stored by CommonBusiness. */
	private void logIn() throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL(AppTestSupport.startServer() + "/sportinterNew/androidaccount/userAll.do").openConnection();
		http.setDoOutput(true);
		http.getOutputStream().write("loginId=13800138000&password=e10adc3949ba59abbe56e057f20f883e".getBytes(StandardCharsets.UTF_8));
		CommonBusiness.parserLoginInfo(app, new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	private static String nextStarted(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	private static <T extends Activity> T build(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void mineTabLeadsToPointsAndHelpAndAsksForLoginWhereAnAccountIsNeeded() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.action_page_2).performClick();
		AppTestSupport.waitFor(() -> true);

		main.findViewById(R.id.person_points_tv).performClick();
		assertEquals(LoginActivity2.class.getName(), nextStarted(main));
		main.findViewById(R.id.person_help_tv).performClick();
		assertEquals(HelpAndFeedbackActivity.class.getName(), nextStarted(main));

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

		AppTestSupport.waitFor(() -> points.getText().length() > 0);
		assertEquals("13800138000", ((TextView) centre.findViewById(R.id.nichentv)).getText().toString());
		assertEquals(PreferencesUtils.getString(app, "score"), points.getText().toString());
		assertEquals("100", ((TextView) centre.findViewById(R.id.cxztv)).getText().toString());

		centre.findViewById(R.id.wdjfrl).performClick();
		assertEquals(JfxtActivity2.class.getName(), nextStarted(centre));
	}

	@Test
	public void exchangingACouponTakesItsPointsAndShowsInTheRecordsAndTheHistory() throws Exception {
		logIn();
		JfxtActivity2 points = build(JfxtActivity2.class, new Intent(app, JfxtActivity2.class));
		TextView balance = points.findViewById(R.id.jftv);
		RecyclerView coupons = points.findViewById(R.id.recycler_view);
		AppTestSupport.waitFor(() -> balance.getText().length() > 0 && coupons.getAdapter().getItemCount() > 0);
		int before = Integer.parseInt(balance.getText().toString());
		assertEquals("您获得" + before + "分，可兑换下列物品", ((TextView) points.findViewById(R.id.score_tv)).getText().toString());
		assertEquals(4, coupons.getAdapter().getItemCount());

		coupons.measure(0, 0);
		coupons.layout(0, 0, 1080, 4000);
		coupons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.leftll).performClick();
		Intent detail = shadowOf(points).getNextStartedActivity();
		assertEquals(ScoreMallDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(String.valueOf(before), detail.getStringExtra("score"));

		ScoreMallDetailActivity exchange = build(ScoreMallDetailActivity.class, detail);
		assertEquals("100积分兑换", ((Button) exchange.findViewById(R.id.dhbtn)).getText().toString());
		exchange.findViewById(R.id.dhbtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dl).performClick();
		AppTestSupport.waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));

		points = build(JfxtActivity2.class, new Intent(app, JfxtActivity2.class));
		TextView after = points.findViewById(R.id.jftv);
		AppTestSupport.waitFor(() -> after.getText().length() > 0);
		assertEquals(String.valueOf(before - 100), after.getText().toString());

		points.findViewById(R.id.exchangedetail_ll).performClick();
		ExchangeDetailListActivity records = build(ExchangeDetailListActivity.class, shadowOf(points).getNextStartedActivity());
		ListView recordList = records.findViewById(R.id.listview);
		AppTestSupport.waitFor(() -> recordList.getAdapter().getCount() > 2);
		assertTrue(AppTestSupport.texts(recordList).contains("10元场馆券"));

		points.findViewById(R.id.scoredetail_ll).performClick();
		JfxtLsjlActivity history = build(JfxtLsjlActivity.class, shadowOf(points).getNextStartedActivity());
		ListView historyList = history.findViewById(R.id.listview);
		AppTestSupport.waitFor(() -> historyList.getAdapter().getCount() > 2);
		assertTrue(AppTestSupport.texts(historyList).contains("兑换10元场馆券"));
		assertTrue(AppTestSupport.texts(historyList).contains("-100"));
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
		assertEquals("本期已兑换完", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(points).getNextStartedActivity());

		// the free coupon costs 1000 points: the app refuses before asking the back end
		coupons.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.leftll).performClick();
		ScoreMallDetailActivity detail = build(ScoreMallDetailActivity.class, shadowOf(points).getNextStartedActivity());
		detail.findViewById(R.id.dhbtn).performClick();
		Dialog tip = ShadowDialog.getLatestDialog();
		assertEquals("您的积分不够兑换该优惠券", ((TextView) tip.findViewById(R.id.tv_content)).getText().toString());

		// a balance that the back end no longer holds is refused there
		coupons.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.leftll).performClick();
		Intent stale = shadowOf(points).getNextStartedActivity().putExtra("score", "5000");
		detail = build(ScoreMallDetailActivity.class, stale);
		detail.findViewById(R.id.dhbtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dl).performClick();
		AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null
				&& "您的积分不够兑换该优惠券".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString()));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
