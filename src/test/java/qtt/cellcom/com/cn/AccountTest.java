/*
 * Robolectric tests of the account screens: login by SMS code or password, registration, password
 * reset and change, the profile, real-name checks, device binding, daily check-in, settings,
 * sharing, and closing the account. Each test builds real activities, taps their views, and checks
 * toasts, started intents, stored preferences and rows in the tables of AppTestSupport's server.
 * Codes come back from those tables: pictureCode fetches the picture so that a code exists, and
 * smsCode reads the code sent to a phone. Tests that change the seeded account 13800138000 write
 * its fields back in finally blocks.
 */
package qtt.cellcom.com.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torbedex.sport.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import qtt.cellcom.com.cn.activity.LoginActivity2;
import qtt.cellcom.com.cn.activity.LoginRegisterActivity;
import qtt.cellcom.com.cn.activity.ResetPasswordActivity;
import qtt.cellcom.com.cn.activity.SetPasswordActivity;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.activity.grzx.authentication.AuthenticatedActivity;
import qtt.cellcom.com.cn.activity.grzx.authentication.AuthenticatedStateActivity;
import qtt.cellcom.com.cn.activity.grzx.grxx.OtherPersonalInformationActivity;
import qtt.cellcom.com.cn.activity.grzx.grxx.PersonalInformationActivity;
import qtt.cellcom.com.cn.activity.grzx.grxx.UpdatePersonInfoActivity;
import qtt.cellcom.com.cn.activity.grzx.set.LoginUnwrapActivity;
import qtt.cellcom.com.cn.activity.grzx.set.SetShareFriendActivity;
import qtt.cellcom.com.cn.activity.grzx.set.SignActivity;
import qtt.cellcom.com.cn.activity.grzx.set.UnwrapActivity;
import qtt.cellcom.com.cn.activity.grzx.set.WechatNumberActivity;
import qtt.cellcom.com.cn.activity.grzx.wddd.OrderDetailActivity3;
import qtt.cellcom.com.cn.activity.grzx.wddd.WdddActivity2;
import qtt.cellcom.com.cn.activity.grzx.xgmm.UpdatePwdActivity;
import qtt.cellcom.com.cn.activity.main.MainActivity;
import qtt.cellcom.com.cn.activity.more.SafetyCheckActivity;
import qtt.cellcom.com.cn.activity.more.SetActivity;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.activity.unregister.UnRegisterCheckActivity;
import qtt.cellcom.com.cn.activity.unregister.UnRegisterSubmitActivity;
import qtt.cellcom.com.cn.util.ContextUtil;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * The seeded account's phone; the tests expect its resourceId to be u10001 and log in with the
	 * password 123456.
	 */
	private static final String SEEDED = "13800138000";

	private Context app;

	@Before
	public void setUp() throws Exception {
		// MyUtil.isClickAllowed keeps the last click time in a static field, but Robolectric starts the
		// clock anew in each test: on a phone that clock only grows.
		Field lastClick = MyUtil.class.getDeclaredField("lastClickTime");
		lastClick.setAccessible(true);
		// setLong with a null target writes the static field; 0 puts the last click before the
		// start of this test's clock.
		lastClick.setLong(null, 0);
		// FileProvider keeps its roots in a static cache, but each test has its own data folder.
		Field roots = FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
		// The server has to be running before reset() and before any screen sends a request.
		AppTestSupport.startServer();
		// These tests change the account and use up codes: each starts from the seed data.
		AppTestSupport.server().reset();
		app = RuntimeEnvironment.getApplication();
		// stored by the splash on every start
		PreferencesUtils.putString(app, "queryStadiumAll", "https://api.example/sportinterNew/androidstadium/queryStadiumAll.do");
	}

	/** Answers still on their way belong to this test: they are let in before the next one starts. */
	@After
	public void tearDown() throws Exception {
		Thread.sleep(300);
		AppTestSupport.waitFor(() -> true);
	}

	// ---- helpers ----

	private static JsonObject account(String phone) {
		// The tests treat the returned object as the server's own row: they read changes through a
		// row fetched earlier and restore fields by writing into it. Returns null if no row has
		// the phone.
		for (JsonElement row : AppTestSupport.server().table("accounts").getAsJsonArray()) {
			if (phone.equals(row.getAsJsonObject().get("mobilePhone").getAsString())) {
				return row.getAsJsonObject();
			}
		}
		return null;
	}

	/** Logs the seeded account in the way the app's login does: CommonBusiness stores the login answer. */
	private void loginAsSeeded() throws Exception {
		// The row is wrapped in brackets, making a JSON array with one element, which is the form
		// parserLoginInfo is given here.
		CommonBusiness.parserLoginInfo(app, "[" + account(SEEDED) + "]");
	}

	/** Loads the picture of the code dialog (Picasso's request, sent to the stand-in) and reads its code. */
	private static String pictureCode(String phone) throws Exception {
		HttpURLConnection picture = (HttpURLConnection) new URL(AppTestSupport.server().base()
				+ "/sportinterNew/notify/code.do?ticket=android" + phone).openConnection();
		// Reading the whole body completes the request. The code is then read from
		// account_image_codes under the same key as the ticket, "android" followed by the phone.
		try (InputStream in = picture.getInputStream()) {
			in.readAllBytes();
		}
		return AppTestSupport.server().table("account_image_codes").getAsJsonObject().get("android" + phone).getAsString();
	}

	private static String smsCode(String phone) {
		JsonElement code = AppTestSupport.server().table("account_sms_codes").getAsJsonObject().get(phone);
		// null when no SMS code was sent to the phone; the wrong-code test relies on this.
		return code == null ? null : code.getAsString();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Types the picture code into the code dialog and sends it; waits for the answer. */
	private static void submitPictureCode(String code) {
		// The code dialog lives in the static field SelStadiumTools.dialog; the tests wait for it
		// to be set after a code button is tapped.
		Dialog dialog = SelStadiumTools.dialog;
		((EditText) dialog.findViewById(R.id.image_code_et)).setText(code);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2)); // past MyUtil.isClickAllowed's interval of 1 s
		// Clearing earlier toasts keeps an old message from satisfying the wait below.
		ShadowToast.reset();
		dialog.findViewById(R.id.submit_btn).performClick();
		// a right code is told, then the SMS is sent and the dialog locked; a wrong one is only told
		AppTestSupport.waitFor(() -> !dialog.findViewById(R.id.image_code_et).isEnabled()
				|| (ShadowToast.getTextOfLatestToast() != null && !"图形验证码正确".equals(ShadowToast.getTextOfLatestToast())));
	}

	/** On the SMS-code screen: asks a code for phone through the picture-code dialog, then logs in with it. */
	private static void smsLogin(LoginRegisterActivity screen, String phone) throws Exception {
		// Returns right after the submit tap, without waiting, so each caller checks the toast,
		// the preferences or the screen itself.
		type(screen, R.id.phone_et, phone);
		((CheckBox) screen.findViewById(R.id.agree_cb)).setChecked(true);
		screen.findViewById(R.id.auth_code_tv).performClick();
		submitPictureCode(pictureCode(phone));
		// the app locks its code button once the SMS is sent
		AppTestSupport.waitFor(() -> !screen.findViewById(R.id.auth_code_tv).isEnabled());
		type(screen, R.id.auth_code_et, smsCode(phone));
		ShadowToast.reset();
		screen.findViewById(R.id.submit_btn).performClick();
	}

	/** Opens the main screen's mine tab, taps the entry and hands back the screen it starts. */
	private static Intent mineTab(int entry) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// action_page_2 selects the mine tab, whose fragment is then found by the tag "person".
		main.findViewById(R.id.action_page_2).performClick();
		AppTestSupport.waitFor(() -> true);
		main.getSupportFragmentManager().findFragmentByTag("person").getView().findViewById(entry).performClick();
		// null if the tapped entry started nothing.
		return shadowOf(main).getNextStartedActivity();
	}

	/**
	 * Taps 签到 on the details of the seeded account's order paid with a coupon (越秀山, QTT20260007),
	 * opened from the mine tab's 我的订单, with the location and phone-state permissions a phone gives;
	 * hands back the dialog its binding check shows.
	 */
	private static Dialog signInOnTheCouponOrder() {
		WdddActivity2 orders = Robolectric.buildActivity(WdddActivity2.class, mineTab(R.id.person_order_tv)).setup().get();
		AppTestSupport.waitFor(() -> orders.mFragments.get(0).getView() != null);
		ListView list = orders.mFragments.get(0).getView().findViewById(R.id.yzf_listview);
		// getCount of a HeaderViewListAdapter includes header and footer rows, so a count above
		// two means orders have arrived. getView is asked of the wrapped adapter, where index 1 is
		// the second order.
		AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		// newest first: QTT20260008, then QTT20260007
		((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(1, null, list).findViewById(R.id.order_item_ll).performClick();
		OrderDetailActivity3 details = Robolectric.buildActivity(OrderDetailActivity3.class, shadowOf(orders).getNextStartedActivity()).setup().get();
		AppTestSupport.waitFor(() -> "QTT20260007".equals(((TextView) details.findViewById(R.id.order_number_tv)).getText().toString()));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
		// Cleared so that the wait below sees the dialog opened by this tap, not one left from an
		// earlier step.
		SelStadiumTools.dialog = null;
		details.findViewById(R.id.authcode_iv).performClick();
		AppTestSupport.waitFor(() -> SelStadiumTools.dialog != null && SelStadiumTools.dialog.isShowing());
		return SelStadiumTools.dialog;
	}

	/**
	 * Logs the seeded account in on the password screen the mine tab opens, then signs in on its coupon
	 * order, whose binding check offers to bind this phone, and binds it (继续).
	 */
	private void loginAndBind() throws Exception {
		// With a phone stored, the password screen stays open instead of handing over to the
		// SMS-code screen.
		PreferencesUtils.putString(app, "mobilePhone2", SEEDED);
		LoginActivity2 login = Robolectric.buildActivity(LoginActivity2.class, mineTab(R.id.person_user_ll)).setup().get();
		type(login, R.id.password_et, "123456");
		((CheckBox) login.findViewById(R.id.agree_cb)).setChecked(true);
		login.findViewById(R.id.login_btn).performClick();
		// An empty resourceId means logged out, so waiting for a value waits for the login to
		// finish.
		AppTestSupport.waitFor(() -> !PreferencesUtils.getString(app, "resourceId").isEmpty());
		Dialog bind = signInOnTheCouponOrder();
		assertEquals(app.getString(R.string.bind_tips), ((TextView) bind.findViewById(R.id.tv_content)).getText().toString());
		bind.findViewById(R.id.btn_dl).performClick(); // 继续
		// The bind counts as done once the server row's imeiCode reads "android".
		AppTestSupport.waitFor(() -> "android".equals(account(SEEDED).get("imeiCode").getAsString()));
		AppTestSupport.waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast())); // the app has the reply too
	}

	private static LoginRegisterActivity smsScreen() {
		return Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
	}

	private static String toast() {
		AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** No value in the app's preferences file is the password as the user typed it. */
	private void assertPlainPasswordNotStored(String password) {
		assertFalse(app.getSharedPreferences(PreferencesUtils.PREFERENCE_NAME, Context.MODE_PRIVATE).getAll().containsValue(password));
	}

	// ---- job 1: login ----

	@Test
	public void mineTabOfALoggedOutUserLeadsToSmsCodeLoginWhichLogsIn() throws Exception {
		// Logged out, the mine tab's user entry opens the password screen.
		Intent login = mineTab(R.id.person_user_ll);
		assertEquals(LoginActivity2.class.getName(), login.getComponent().getClassName());

		// no phone stored yet: the password screen hands over to the SMS-code screen
		LoginActivity2 passwordScreen = Robolectric.buildActivity(LoginActivity2.class, login).setup().get();
		Intent sms = shadowOf(passwordScreen).getNextStartedActivity();
		assertEquals(LoginRegisterActivity.class.getName(), sms.getComponent().getClassName());
		assertTrue(passwordScreen.isFinishing());

		LoginRegisterActivity screen = Robolectric.buildActivity(LoginRegisterActivity.class, sms).setup().get();
		smsLogin(screen, SEEDED);

		assertEquals("登录成功", toast());
		assertEquals("u10001", PreferencesUtils.getString(app, "resourceId"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void wrongPictureCodeAndWrongSmsCodeAreRefused() throws Exception {
		LoginRegisterActivity screen = smsScreen();
		type(screen, R.id.phone_et, SEEDED);
		((CheckBox) screen.findViewById(R.id.agree_cb)).setChecked(true);
		screen.findViewById(R.id.auth_code_tv).performClick();
		String right = pictureCode(SEEDED);
		// The wrong code differs in its first character: "1234" becomes "2234", and "5678" becomes
		// "1678".
		submitPictureCode(right.charAt(0) == '1' ? "2" + right.substring(1) : "1" + right.substring(1));
		assertEquals("图形验证码错误", toast());
		// The refused picture code caused no SMS code.
		assertEquals(null, smsCode(SEEDED));

		ShadowToast.reset();
		submitPictureCode(right); // used up by the wrong try: a new picture is needed
		assertEquals("图形验证码已失效,请刷新获取新的图形验证码", toast());

		ShadowToast.reset();
		// A fresh picture gives a new code, which is accepted.
		submitPictureCode(pictureCode(SEEDED));
		String sent = smsCode(SEEDED);
		// Any value but the one sent: 000000, or 111111 when 000000 was sent.
		type(screen, R.id.auth_code_et, sent.equals("000000") ? "111111" : "000000");
		screen.findViewById(R.id.submit_btn).performClick();

		assertEquals("验证码错误", toast());
		// A refused SMS code leaves the user logged out.
		assertEquals("", PreferencesUtils.getString(app, "resourceId"));
	}

	@Test
	public void passwordLoginNeedsTheAgreementAndTheRightPassword() {
		PreferencesUtils.putString(app, "mobilePhone2", SEEDED); // stored by an earlier login
		LoginActivity2 screen = Robolectric.buildActivity(LoginActivity2.class).setup().get();
		// The phone stored by the earlier login is filled in.
		assertEquals(SEEDED, ((EditText) screen.findViewById(R.id.phone_et)).getText().toString());
		type(screen, R.id.password_et, "123456");
		// The agreement check comes first, even with the right password typed.
		screen.findViewById(R.id.login_btn).performClick();
		assertEquals("您需要勾选同意群体通用户协议和用户隐私政策", toast());

		((CheckBox) screen.findViewById(R.id.agree_cb)).setChecked(true);
		type(screen, R.id.password_et, "654321");
		ShadowToast.reset();
		screen.findViewById(R.id.login_btn).performClick();
		assertEquals("账号或密码错误", toast());
		assertEquals("", PreferencesUtils.getString(app, "resourceId"));

		type(screen, R.id.password_et, "123456");
		ShadowToast.reset();
		screen.findViewById(R.id.login_btn).performClick();
		assertEquals("登录成功", toast());
		assertEquals("u10001", PreferencesUtils.getString(app, "resourceId"));
		assertPlainPasswordNotStored("123456");
		assertTrue(screen.isFinishing());
	}

	@Test
	public void loginClosesItsScreenAlsoWhenTheCouponRequestAfterItFails() throws Exception {
		// the coupon request that follows a login goes to an address the back end does not answer
		PreferencesUtils.putString(app, "presentQuan", "https://api.example/sportinterNew/androidactivity/presentQuanGone.do");
		PreferencesUtils.putString(app, "mobilePhone2", SEEDED);
		LoginActivity2 screen = Robolectric.buildActivity(LoginActivity2.class).setup().get();
		type(screen, R.id.password_et, "123456");
		((CheckBox) screen.findViewById(R.id.agree_cb)).setChecked(true);
		screen.findViewById(R.id.login_btn).performClick();
		assertEquals("登录成功", toast());
		assertTrue(screen.isFinishing());

		// destroyInfo logs the user out, so the SMS-code path can be tried in the same test.
		CommonBusiness.destroyInfo(app);
		LoginRegisterActivity sms = smsScreen();
		smsLogin(sms, SEEDED);
		assertEquals("登录成功", toast());
		assertTrue(sms.isFinishing());
	}

	// ---- job 2: register ----

	@Test
	public void newPhoneRegistersBySmsCodeSetsAPasswordAndThenLogsInWithIt() throws Exception {
		String phone = "13900000001";
		LoginRegisterActivity sms = smsScreen();
		// An unknown phone logs in by SMS code too; the test then expects the account to exist and
		// the app to lead to setting a password.
		smsLogin(sms, phone);
		// Waits for the screen to close before reading the intent it started.
		AppTestSupport.waitFor(() -> sms.isFinishing());
		Intent setPassword = shadowOf(sms).getNextStartedActivity();
		assertEquals(SetPasswordActivity.class.getName(), setPassword.getComponent().getClassName());

		SetPasswordActivity screen = Robolectric.buildActivity(SetPasswordActivity.class, setPassword).setup().get();
		type(screen, R.id.password_et, "abcdefgh");
		screen.findViewById(R.id.confirm_btn).performClick();
		assertEquals("密码必须是字母和数字的组合且在8-16位之间", toast());
		// "abcdefgh" has no digit and is refused; "abc12345" mixes letters and digits and is
		// accepted.
		type(screen, R.id.password_et, "abc12345");
		ShadowToast.reset();
		screen.findViewById(R.id.confirm_btn).performClick();
		assertEquals("设置密码成功", toast());
		// The server keeps the MD5 of the password, and no preference holds the typed text.
		assertEquals(ContextUtil.encodeMD5("abc12345"), account(phone).get("password").getAsString());
		assertPlainPasswordNotStored("abc12345");

		CommonBusiness.destroyInfo(app);
		LoginActivity2 login = Robolectric.buildActivity(LoginActivity2.class).setup().get();
		// The phone from the last login is filled in on the password screen.
		assertEquals(phone, ((EditText) login.findViewById(R.id.phone_et)).getText().toString());
		type(login, R.id.password_et, "abc12345");
		assertTrue(login.findViewById(R.id.login_btn).isEnabled());
		((CheckBox) login.findViewById(R.id.agree_cb)).setChecked(true);
		ShadowToast.reset();
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("登录成功", toast());
		assertEquals(account(phone).get("resourceId").getAsString(), PreferencesUtils.getString(app, "resourceId"));
	}

	// ---- job 3: passwords ----

	@Test
	public void forgottenPasswordIsResetWithAnSmsCode() throws Exception {
		String phone = "13900000002";
		smsLogin(smsScreen(), phone); // an account without a password
		// Waits until the server row exists before logging out.
		AppTestSupport.waitFor(() -> account(phone) != null);
		CommonBusiness.destroyInfo(app);

		LoginActivity2 login = Robolectric.buildActivity(LoginActivity2.class).setup().get();
		login.findViewById(R.id.question_tv).performClick();
		PopupWindow problems = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The view with id tv_daidu_map carries 忘记密码 in this popup.
		TextView forgotten = problems.getContentView().findViewById(R.id.tv_daidu_map);
		assertEquals("忘记密码", forgotten.getText().toString());
		forgotten.performClick();
		Intent reset = shadowOf(login).getNextStartedActivity();
		assertEquals(ResetPasswordActivity.class.getName(), reset.getComponent().getClassName());

		ResetPasswordActivity screen = Robolectric.buildActivity(ResetPasswordActivity.class, reset).setup().get();
		// A phone with no account is turned away with a toast.
		type(screen, R.id.phone_et, "13900000099");
		screen.findViewById(R.id.auth_code_tv).performClick();
		assertEquals("该账号还未注册", toast());

		type(screen, R.id.phone_et, phone);
		SelStadiumTools.dialog = null;
		screen.findViewById(R.id.auth_code_tv).performClick();
		AppTestSupport.waitFor(() -> SelStadiumTools.dialog != null && SelStadiumTools.dialog.isShowing());
		ShadowToast.reset();
		submitPictureCode(pictureCode(phone));
		assertEquals("图形验证码正确", toast());

		type(screen, R.id.password_et, "new12345");
		// A wrong SMS code is refused first; then the sent one resets the password.
		type(screen, R.id.auth_code_et, smsCode(phone).equals("000000") ? "111111" : "000000");
		ShadowToast.reset();
		screen.findViewById(R.id.confirm_btn).performClick();
		assertEquals("抱歉，找回密码失败！", toast());

		type(screen, R.id.auth_code_et, smsCode(phone));
		ShadowToast.reset();
		screen.findViewById(R.id.confirm_btn).performClick();
		assertEquals("恭喜，找回密码成功！", toast());
		assertEquals(ContextUtil.encodeMD5("new12345"), account(phone).get("password").getAsString());
		assertPlainPasswordNotStored("new12345");
	}

	@Test
	public void loggedInUserChangesThePasswordGivingTheOldOne() throws Exception {
		loginAsSeeded();
		UpdatePwdActivity screen = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
		// The confirmation differs from the new password and is refused with a toast.
		type(screen, R.id.pwdet, "000000");
		type(screen, R.id.newpwdet, "abc12345");
		type(screen, R.id.pwdconfimet, "abc12346");
		screen.findViewById(R.id.subbtn).performClick();
		assertEquals("两次输入密码不一致！", toast());

		// The passwords now match, but the old password "000000" is wrong, so the change fails.
		type(screen, R.id.pwdconfimet, "abc12345");
		ShadowToast.reset();
		screen.findViewById(R.id.subbtn).performClick();
		assertEquals("修改密码失败，请稍后再试", toast());

		type(screen, R.id.pwdet, "123456");
		ShadowToast.reset();
		screen.findViewById(R.id.subbtn).performClick();
		try {
			assertEquals("恭喜，密码修改成功！", toast());
			assertEquals(ContextUtil.encodeMD5("abc12345"), account(SEEDED).get("password").getAsString());
		} finally {
			account(SEEDED).addProperty("password", ContextUtil.encodeMD5("123456")); // other tests log in with it
		}
	}

	// ---- job 4: profile ----

	@Test
	public void profileShowsTheAccountAndSavesAnEditedNickname() throws Exception {
		JsonObject row = account(SEEDED);
		// A deep copy keeps the fields as they were, and the finally block writes each of them
		// back into the live row.
		JsonObject before = row.deepCopy();
		loginAsSeeded();
		PersonalInformationActivity screen = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
		// The phone is masked, keeping the first three and the last two of its eleven digits.
		assertEquals("138******00", ((TextView) screen.findViewById(R.id.phone_tv)).getText().toString());
		assertEquals("陈晓明", ((TextView) screen.findViewById(R.id.nickname_tv)).getText().toString());
		assertEquals("女", ((TextView) screen.findViewById(R.id.gender_tv)).getText().toString());

		screen.findViewById(R.id.nickname_rl).performClick();
		Intent edit = shadowOf(screen).getNextStartedActivity();
		assertEquals(UpdatePersonInfoActivity.class.getName(), edit.getComponent().getClassName());
		UpdatePersonInfoActivity editor = Robolectric.buildActivity(UpdatePersonInfoActivity.class, edit).setup().get();
		// A thirteen-character nickname is refused; 小陈 is then accepted and closes the editor.
		type(editor, R.id.data_et, "一个超过十个字的很长的昵称");
		editor.findViewById(R.id.save_btn).performClick();
		assertEquals("输入的名字或昵称不能过长", toast());
		type(editor, R.id.data_et, "小陈");
		editor.findViewById(R.id.save_btn).performClick();
		assertTrue(editor.isFinishing());
		// The editor's result is handed to the profile screen as the system would hand it.
		shadowOf(screen).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		assertEquals("小陈", ((TextView) screen.findViewById(R.id.nickname_tv)).getText().toString());

		try {
			// Back asks whether to save, and 确定 sends the change.
			screen.onBackPressed();
			ShadowToast.reset();
			SelStadiumTools.dialog.findViewById(R.id.btn_dl).performClick(); // 确定: save
			assertEquals("修改成功", toast());
			assertEquals("小陈", account(SEEDED).get("applyName").getAsString());
			assertEquals("小陈", PreferencesUtils.getString(app, "applyName"));
			assertTrue(screen.isFinishing());
		} finally {
			before.entrySet().forEach(field -> row.add(field.getKey(), field.getValue())); // other tests read it
		}
	}

	@Test
	public void headPhotoChangedFromTheProfileIsKeptAndShown() throws Exception {
		loginAsSeeded();
		PersonalInformationActivity screen = Robolectric.buildActivity(PersonalInformationActivity.class, mineTab(R.id.person_user_ll)).setup().get();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		screen.findViewById(R.id.head_portrait_rl).performClick();
		// The sheet is the first child of the dialog's content view, and its first child is the
		// take-photo row.
		ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		sheet.getChildAt(0).performClick(); // 拍照
		// The camera returns OK with no data, after which the screen asks for a crop.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
		try (FileOutputStream photo = new FileOutputStream(new File(screen.getFilesDir(), "crop_photo.jpg"))) { // the crop app's picture
			// The JPEG is written before the crop result is delivered, so the screen finds a file
			// to read and upload.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, photo);
		}
		shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, null);
		assertEquals("更换头像成功", toast());
		// The stored photo address equals the one on the server row.
		assertEquals(PreferencesUtils.getString(app, "userPhoto"), account(SEEDED).get("userPhoto").getAsString());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.action_page_2).performClick();
		AppTestSupport.waitFor(() -> true);
		ImageView head = main.findViewById(R.id.person_head_iv);
		AppTestSupport.waitFor(() -> head.getDrawable() instanceof BitmapDrawable // the mine tab shows the 8 x 8 photo from the address
				&& ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 8);
	}

	@Test
	public void savingAnEditedNicknameKeepsTheStoredGender() throws Exception {
		JsonObject row = account(SEEDED);
		JsonObject before = row.deepCopy();
		loginAsSeeded(); // sex "1": 女
		PersonalInformationActivity screen = Robolectric.buildActivity(PersonalInformationActivity.class, mineTab(R.id.person_user_ll)).setup().get();
		screen.findViewById(R.id.nickname_rl).performClick();
		Intent edit = shadowOf(screen).getNextStartedActivity();
		UpdatePersonInfoActivity editor = Robolectric.buildActivity(UpdatePersonInfoActivity.class, edit).setup().get();
		type(editor, R.id.data_et, "小陈");
		editor.findViewById(R.id.save_btn).performClick();
		shadowOf(screen).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		try {
			screen.onBackPressed();
			ShadowToast.reset();
			SelStadiumTools.dialog.findViewById(R.id.btn_dl).performClick(); // 确定: save
			assertEquals("修改成功", toast());
			// After the save, both the server row and the preferences still hold sex 1.
			assertEquals("1", account(SEEDED).get("sex").getAsString());
			assertEquals("1", PreferencesUtils.getString(app, "sex"));
		} finally {
			before.entrySet().forEach(field -> row.add(field.getKey(), field.getValue())); // other tests read it
		}
	}

	@Test
	public void anotherUsersProfileIsReadFromTheBackEnd() {
		Intent intent = new Intent(app, OtherPersonalInformationActivity.class);
		Bundle bundle = new Bundle(); // as the circle detail puts the publisher's id
		bundle.putString("Userid", "u10001");
		intent.putExtras(bundle);
		OtherPersonalInformationActivity screen = Robolectric.buildActivity(OtherPersonalInformationActivity.class, intent).setup().get();
		TextView name = screen.findViewById(R.id.nickname_tv);
		// The profile arrives by request, so the test waits for the name to appear.
		AppTestSupport.waitFor(() -> name.length() > 0);
		assertEquals("陈晓明", name.getText().toString());
		assertEquals("女", ((TextView) screen.findViewById(R.id.gender_tv)).getText().toString());
		assertEquals("羽毛球", ((TextView) screen.findViewById(R.id.interests_tv)).getText().toString());

		// putExtras replaces Userid in the intent, so the second screen asks for an id that no
		// account has.
		bundle.putString("Userid", "u99999");
		intent.putExtras(bundle);
		Robolectric.buildActivity(OtherPersonalInformationActivity.class, intent).setup();
		assertEquals("查询失败", toast());
	}

	// ---- job 5: real-name authentication ----

	@Test
	public void realNameIsAuthenticatedByTheHandFilledIdCardForm() throws Exception {
		JsonObject row = account(SEEDED);
		JsonObject before = row.deepCopy();
		loginAsSeeded(); // not authenticated yet
		try {
			PersonalInformationActivity info = Robolectric.buildActivity(PersonalInformationActivity.class, mineTab(R.id.person_user_ll)).setup().get();
			info.findViewById(R.id.id_number_rl).performClick();
			Intent auth = shadowOf(info).getNextStartedActivity();
			assertEquals(AuthenticatedActivity.class.getName(), auth.getComponent().getClassName());

			AuthenticatedActivity screen = Robolectric.buildActivity(AuthenticatedActivity.class, auth).setup().get();
			screen.findViewById(R.id.btn_id_card).performClick();
			type(screen, R.id.name_et, "陈晓明");
			type(screen, R.id.idcard_et, "11010519491231002X");
			// The man's box is ticked first, so the test sees the gender check refuse.
			screen.findViewById(R.id.sex_man_iv).performClick();
			((CheckBox) screen.findViewById(R.id.idcard_agree_state_cb)).setChecked(true);
			SelStadiumTools.dialog = null;
			screen.findViewById(R.id.auth_code_tv).performClick();
			AppTestSupport.waitFor(() -> SelStadiumTools.dialog != null && SelStadiumTools.dialog.isShowing());
			submitPictureCode(pictureCode(SEEDED));
			type(screen, R.id.auth_code_et, smsCode(SEEDED));
			screen.findViewById(R.id.submit_tv).performClick();
			assertEquals("请选择正确的性别", toast()); // the ID number is a woman's

			screen.findViewById(R.id.sex_woman_iv).performClick();
			ShadowToast.reset();
			screen.findViewById(R.id.submit_tv).performClick();
			assertEquals("认证成功", toast());
			assertEquals("2", row.get("authStatus").getAsString());
			// Idling the main looper for one second lets the screen start the state screen.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Intent state = shadowOf(screen).getNextStartedActivity();
			assertEquals(AuthenticatedStateActivity.class.getName(), state.getComponent().getClassName());

			AuthenticatedStateActivity shown = Robolectric.buildActivity(AuthenticatedStateActivity.class, state).setup().get();
			assertEquals("已认证通过", ((TextView) shown.findViewById(R.id.state_tv)).getText().toString());
			// The name keeps its first character, and the ID keeps its first four and last four of
			// eighteen characters.
			assertEquals("陈***", ((TextView) shown.findViewById(R.id.name_tv)).getText().toString());
			assertEquals("1101**********002X", ((TextView) shown.findViewById(R.id.idcard_tv)).getText().toString());
		} finally {
			before.entrySet().forEach(field -> row.add(field.getKey(), field.getValue())); // other tests read it
		}
	}

	@Test
	public void aStateUnderReviewIsAskedOfTheBackEnd() throws Exception {
		loginAsSeeded();
		PreferencesUtils.putString(app, "authStatus", "3"); // as a login during a review told it
		PersonalInformationActivity info = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
		info.findViewById(R.id.id_number_rl).performClick();
		// The state is asked of the server, so the test waits for a started screen; peek leaves it
		// in place for getNextStartedActivity.
		AppTestSupport.waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
		assertEquals(AuthenticatedActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

		account(SEEDED).addProperty("authStatus", "2"); // the review passed
		info.findViewById(R.id.id_number_rl).performClick();
		AppTestSupport.waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
		assertEquals(AuthenticatedStateActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
	}

	// ---- job 6: binding and unbinding the device ----

	@Test
	public void settingsUnbindTheDeviceTheAccountIsBoundTo() throws Exception {
		loginAsSeeded();
		SetActivity unbound = Robolectric.buildActivity(SetActivity.class).setup().get();
		// With no binding yet, settings report the device as already unbound.
		unbound.findViewById(R.id.unwraprl).performClick();
		assertEquals("您已经解绑过了", toast());

		CommonBusiness.destroyInfo(app);
		loginAndBind();
		JsonObject row = account(SEEDED);
		loginAsSeeded(); // the app reads the binding at login
		SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
		settings.findViewById(R.id.unwraprl).performClick();
		Intent unwrap = shadowOf(settings).getNextStartedActivity();
		assertEquals(UnwrapActivity.class.getName(), unwrap.getComponent().getClassName());
		UnwrapActivity screen = Robolectric.buildActivity(UnwrapActivity.class, unwrap).setup().get();
		assertEquals("您的手机号码：" + SEEDED, ((TextView) screen.findViewById(R.id.phonetv)).getText().toString());
		screen.findViewById(R.id.unwrapbtn).performClick();
		ShadowToast.reset();
		SelStadiumTools.dialog.findViewById(R.id.btn_dl).performClick(); // 确定
		assertEquals("解绑成功", toast());
		// Unbinding clears imeiCode on the server row and logs the user out.
		assertEquals("", row.get("imeiCode").getAsString());
		assertEquals("", PreferencesUtils.getString(app, "resourceId"));
		assertEquals(LoginActivity2.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loginAndSignInOnAnotherPhoneThanTheBoundOneAreChecked() throws Exception {
		JsonObject row = account(SEEDED);
		try {
			loginAndBind();
			CommonBusiness.destroyInfo(app);
			PreferencesUtils.putString(app, "deviceToken", "token-of-another-phone"); // as push registers it there
			PreferencesUtils.putString(app, "mobilePhone2", SEEDED);
			LoginActivity2 login = Robolectric.buildActivity(LoginActivity2.class).setup().get();
			type(login, R.id.password_et, "123456");
			((CheckBox) login.findViewById(R.id.agree_cb)).setChecked(true);
			login.findViewById(R.id.login_btn).performClick();
			// A login carrying another device token goes to the safety check and stays logged out
			// until the SMS code passes.
			AppTestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
			Intent check = shadowOf(login).getNextStartedActivity();
			assertEquals(SafetyCheckActivity.class.getName(), check.getComponent().getClassName());
			assertEquals("", PreferencesUtils.getString(app, "resourceId"));

			SafetyCheckActivity screen = Robolectric.buildActivity(SafetyCheckActivity.class, check).setup().get();
			assertEquals(SEEDED, ((TextView) screen.findViewById(R.id.phone_tv)).getText().toString());
			SelStadiumTools.dialog = null;
			screen.findViewById(R.id.code_btn).performClick();
			AppTestSupport.waitFor(() -> SelStadiumTools.dialog != null && SelStadiumTools.dialog.isShowing());
			submitPictureCode(pictureCode(SEEDED));
			String sent = smsCode(SEEDED);
			type(screen, R.id.code_et, sent.equals("000000") ? "111111" : "000000");
			ShadowToast.reset();
			screen.findViewById(R.id.check_btn).performClick();
			assertEquals("验证码错误", toast());

			type(screen, R.id.code_et, sent);
			ShadowToast.reset();
			screen.findViewById(R.id.check_btn).performClick();
			assertEquals("验证成功", toast());
			assertEquals("u10001", PreferencesUtils.getString(app, "resourceId"));
			// The passed check leaves isVerify as N on the row.
			assertEquals("N", row.get("isVerify").getAsString());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the code dialog closes a second later
			// signing in on an order still wants the bound phone
			assertEquals("签到手机与绑定手机不一致，请使用原手机签到",
					((TextView) signInOnTheCouponOrder().findViewById(R.id.tv_content)).getText().toString());
		} finally {
			row.addProperty("imeiCode", ""); // other tests read it
		}
	}

	@Test
	public void aDeviceBoundAtCheckInIsUnboundFromTheLoginScreenWithAnSmsCode() throws Exception {
		PreferencesUtils.putString(app, "mobilePhone2", SEEDED);
		LoginActivity2 login = Robolectric.buildActivity(LoginActivity2.class).setup().get();
		login.findViewById(R.id.question_tv).performClick();
		// The view with id tv_gaode_map carries 解除绑定 in this popup.
		TextView unbind = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_gaode_map);
		assertEquals("解除绑定", unbind.getText().toString());
		unbind.performClick();
		Intent unwrap = shadowOf(login).getNextStartedActivity();
		assertEquals(LoginUnwrapActivity.class.getName(), unwrap.getComponent().getClassName());

		LoginUnwrapActivity screen = Robolectric.buildActivity(LoginUnwrapActivity.class, unwrap).setup().get();
		type(screen, R.id.phone_et, SEEDED);
		screen.findViewById(R.id.code_btn).performClick();
		// Before any binding, the unbind screen turns the phone away with a toast.
		assertEquals("该账号没有绑定设备", toast());

		// The bind happens while the unbind screen stays open, and its code button is tapped again
		// afterwards.
		loginAndBind();
		JsonObject row = account(SEEDED);
		SelStadiumTools.dialog = null;
		screen.findViewById(R.id.code_btn).performClick();
		AppTestSupport.waitFor(() -> SelStadiumTools.dialog != null && SelStadiumTools.dialog.isShowing());
		submitPictureCode(pictureCode(SEEDED));
		type(screen, R.id.code_et, smsCode(SEEDED));
		screen.findViewById(R.id.unwrap_btn).performClick();
		ShadowToast.reset();
		SelStadiumTools.dialog.findViewById(R.id.btn_dl).performClick(); // 确定
		assertEquals("解绑成功", toast());
		assertEquals("", row.get("imeiCode").getAsString());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void wechatAccountNameIsCopied() {
		WechatNumberActivity screen = Robolectric.buildActivity(WechatNumberActivity.class).setup().get();
		screen.findViewById(R.id.share_btn).performClick();
		assertEquals("复制成功", toast());
		ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("群体通", clip.getPrimaryClip().getItemAt(0).getText().toString());
	}

	// ---- job 7: daily check-in ----

	@Test
	public void dailyCheckInAddsItsPointsOnceADay() throws Exception {
		JsonObject row = account(SEEDED);
		loginAsSeeded();
		try {
			SignActivity screen = Robolectric.buildActivity(SignActivity.class).setup().get();
			TextView sign = screen.findViewById(R.id.sign_tv);
			TextView days = screen.findViewById(R.id.sign_number_tv);
			TextView points = screen.findViewById(R.id.jf_tv);
			AppTestSupport.waitFor(() -> days.getText().length() > 0 && points.getText().length() > 0);
			// The seed account starts with no streak and 320 points; one check-in adds 10 points
			// and disables the button.
			assertEquals("已连续打卡0天", days.getText().toString());
			assertEquals("积分：320分", points.getText().toString());

			sign.performClick();
			AppTestSupport.waitFor(() -> "已连续打卡1天".equals(days.getText().toString()) && "积分：330分".equals(points.getText().toString()));
			assertFalse(sign.isEnabled());
			assertEquals("330", row.get("score").getAsString());
		} finally {
			row.addProperty("score", "320"); // other tests read it
			// The day's check-in record for u10001 is removed along with the restored score.
			AppTestSupport.server().table("account_signs").getAsJsonObject().remove("u10001");
		}
	}

	// ---- job 8: settings and closing the account ----

	@Test
	public void settingsOfferLogOutOnlyWhenLoggedInAndLoggingOutClearsTheLogin() throws Exception {
		SetActivity loggedOut = Robolectric.buildActivity(SetActivity.class).setup().get();
		assertEquals(View.INVISIBLE, loggedOut.findViewById(R.id.log_out_ll).getVisibility());
		assertEquals(View.GONE, loggedOut.findViewById(R.id.un_registered_rl).getVisibility());

		loginAsSeeded();
		SetActivity screen = Robolectric.buildActivity(SetActivity.class).setup().get();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.log_out_ll).getVisibility());
		screen.findViewById(R.id.scavenging_caching_rl).performClick();
		// Clearing the cache empties the size text.
		assertEquals("", ((TextView) screen.findViewById(R.id.scavenging_caching_tv)).getText().toString());

		screen.findViewById(R.id.share_friend_rl).performClick();
		assertEquals(SetShareFriendActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.xgmmrl).performClick();
		Intent change = shadowOf(screen).getNextStartedActivity();
		assertEquals(ResetPasswordActivity.class.getName(), change.getComponent().getClassName());
		// Changing the password reuses the reset screen, which is told its caller through the
		// className extra.
		assertEquals(SetActivity.class.getName(), change.getStringExtra("className"));

		screen.findViewById(R.id.log_out_ll).performClick();
		assertEquals("", PreferencesUtils.getString(app, "resourceId"));
		assertEquals(LoginActivity2.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void shareBoardCopiesTheLinkAndAPlatformIsNotInstalled() {
		SetActivity settings = Robolectric.buildActivity(SetActivity.class, mineTab(R.id.person_set_tv)).setup().get();
		settings.findViewById(R.id.share_friend_rl).performClick();
		SetShareFriendActivity screen = Robolectric.buildActivity(SetShareFriendActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		screen.findViewById(R.id.share_btn).performClick();
		ShadowAlertDialog board = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("[微信, 微信朋友圈, QQ, 二维码, 复制链接]", Arrays.toString(board.getItems()));
		// Item 4 is 复制链接; item 0 below is 微信.
		board.clickOnItem(4);
		assertEquals("链接已成功拷贝", toast());
		ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains("pkgname=com.torbedex.sport"));

		screen.findViewById(R.id.share_btn).performClick();
		ShadowToast.reset();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// With no WeChat client installed, the share fails with this toast.
		assertEquals("失败no WEIXIN client installed", toast());
	}

	/** The closing checks of the logged-in user, opened from the mine tab's settings. */
	private static UnRegisterCheckActivity closingChecks() {
		SetActivity settings = Robolectric.buildActivity(SetActivity.class, mineTab(R.id.person_set_tv)).setup().get();
		settings.findViewById(R.id.un_registered_rl).performClick();
		UnRegisterCheckActivity screen = Robolectric.buildActivity(UnRegisterCheckActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		// The first result turns visible once the checks have answered.
		AppTestSupport.waitFor(() -> screen.findViewById(R.id.tv_check_result1).getVisibility() == View.VISIBLE);
		return screen;
	}

	@Test
	public void closingIsRefusedWhileTheAccountHasUnpaidOrUnusedOrders() throws Exception {
		loginAsSeeded(); // with unpaid and paid, unused orders and no refund under way
		UnRegisterCheckActivity screen = closingChecks();
		// The three results are in order: the seeded account's orders fail the first two checks,
		// and the third passes; next stays disabled.
		assertEquals("未通过 未通过 已通过", ((TextView) screen.findViewById(R.id.tv_check_result1)).getText() + " "
				+ ((TextView) screen.findViewById(R.id.tv_check_result2)).getText() + " " + ((TextView) screen.findViewById(R.id.tv_check_result3)).getText());
		assertFalse(screen.findViewById(R.id.btn_next).isEnabled());
	}

	@Test
	public void closingNeedsTheAgreementAnIdPhotoAndAnSmsCodeAndLogsTheUserOut() throws Exception {
		String phone = "13900000003";
		smsLogin(smsScreen(), phone); // a new account, logged in, without orders
		AppTestSupport.waitFor(() -> PreferencesUtils.getString(app, "resourceId").length() > 0);
		UnRegisterCheckActivity check = closingChecks();
		View next = check.findViewById(R.id.btn_next);
		assertEquals("已通过", ((TextView) check.findViewById(R.id.tv_check_result1)).getText().toString());
		assertTrue(next.isEnabled());
		next.performClick();
		// Next is tapped before the agreement is ticked, and refused.
		assertEquals("请先阅读并同意群体通注销协议", toast());
		((CheckBox) check.findViewById(R.id.un_registered_check)).setChecked(true);
		next.performClick();
		UnRegisterSubmitActivity screen = Robolectric.buildActivity(UnRegisterSubmitActivity.class, shadowOf(check).getNextStartedActivity()).setup().get();
		SelStadiumTools.dialog = null;
		screen.findViewById(R.id.tv_getCode).performClick();
		submitPictureCode(pictureCode(phone));
		AppTestSupport.waitFor(() -> !screen.findViewById(R.id.tv_getCode).isEnabled());
		type(screen, R.id.sms_code_et, smsCode(phone));
		screen.findViewById(R.id.btn_next).performClick();
		// With the SMS code typed but no ID photo, the submit is refused.
		assertEquals("请上传身份证图片", toast());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		screen.findViewById(R.id.take_photo_cv).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		// The camera is asked for with ACTION_IMAGE_CAPTURE, and the screen reads its picture from
		// photo.jpg in the cache folder.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		try (FileOutputStream photo = new FileOutputStream(new File(screen.getCacheDir(), "photo.jpg"))) { // the camera app's picture
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, photo);
		}
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
		Dialog upload = ShadowDialog.getLatestDialog();
		AppTestSupport.waitFor(() -> !upload.isShowing()); // the picture's address is in

		ShadowSystemClock.advanceBy(Duration.ofSeconds(2)); // past MyUtil.isClickAllowed's interval of 1 s
		screen.findViewById(R.id.btn_next).performClick();
		// The server row gains a "closing" field, and the app then logs the user out.
		AppTestSupport.waitFor(() -> account(phone).has("closing"));
		AppTestSupport.waitFor(() -> "".equals(PreferencesUtils.getString(app, "resourceId")));
	}

	@Test
	public void anUnreadableIdPhotoIsReportedAndLeavesNoUploadDialogOpen() throws Exception {
		smsLogin(smsScreen(), "13900000004"); // a new account, logged in, without orders
		AppTestSupport.waitFor(() -> PreferencesUtils.getString(app, "resourceId").length() > 0);
		UnRegisterCheckActivity check = closingChecks();
		((CheckBox) check.findViewById(R.id.un_registered_check)).setChecked(true);
		check.findViewById(R.id.btn_next).performClick();
		UnRegisterSubmitActivity screen = Robolectric.buildActivity(UnRegisterSubmitActivity.class, shadowOf(check).getNextStartedActivity()).setup().get();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		screen.findViewById(R.id.take_photo_cv).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		new FileOutputStream(new File(screen.getCacheDir(), "photo.jpg")).close(); // the camera app saved no picture
		ShadowBitmapFactory.setAllowInvalidImageData(false); // which a phone cannot decode
		ShadowToast.reset();
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// The empty file cannot be decoded, so the screen reports it and asks for a new photo.
		assertEquals("图片读取失败，请重新拍照", toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
