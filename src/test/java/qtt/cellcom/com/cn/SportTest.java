/*
 * End-to-end Robolectric tests drive the pedometer and running screens through real clicks, faked
 * location fixes and faked step-counter events, then check what the screens show. Most tests reach
 * the pedometer home the way a user does, through the main screen's featured zones, and open each
 * further screen from the intent the previous one started. The tests share back-end state and run
 * in name order: the run saved in b raises the totals and rankings that later tests expect, and
 * the group created in d is the one h finds the user created. Small helpers read list adapters,
 * advance the main looper's clock and fake a held finish button.
 */
package qtt.cellcom.com.cn;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.torbedex.sport.R;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.activity.LoginActivity2;
import qtt.cellcom.com.cn.activity.MyApplication;
import qtt.cellcom.com.cn.activity.main.FeaturedZoneMoreActivity;
import qtt.cellcom.com.cn.activity.main.MainActivity;
import qtt.cellcom.com.cn.activity.main.MainActivityWrapper;
import qtt.cellcom.com.cn.activity.pedometer.running.CountdownActivity;
import qtt.cellcom.com.cn.activity.pedometer.running.service.RunningService;
import qtt.cellcom.com.cn.activity.pedometer.step.service.StepService;
import qtt.cellcom.com.cn.activity.running.CreateRunningGroupActivity;
import qtt.cellcom.com.cn.activity.running.HistoricalTrackActivity;
import qtt.cellcom.com.cn.activity.running.RankingDetailsActivity;
import qtt.cellcom.com.cn.activity.running.RankingListActivity;
import qtt.cellcom.com.cn.activity.running.RunningGroupSearchActivity;
import qtt.cellcom.com.cn.activity.running.RunningActivity;
import qtt.cellcom.com.cn.activity.running.RunningRecordActivity;
import qtt.cellcom.com.cn.activity.running.RunningShareActivity;
import qtt.cellcom.com.cn.activity.running.RunningFinishActivity;
import qtt.cellcom.com.cn.bean.PersonalRankingListDataBean;
import qtt.cellcom.com.cn.bean.RankingListBean;
import qtt.cellcom.com.cn.bean.RunningRecordBean;
import qtt.cellcom.com.cn.util.PreferencesUtils;

/**
 * Name ordering matters because later tests assert totals, rows and groups that earlier tests
 * leave on the back end, so renaming a test can move it ahead of the data it needs.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the run test adds a run to the user's totals
public class SportTest {

	/**
	 * The Robolectric application, fetched again in setUp before each test; its preferences hold
	 * the signed-in user that the screens read.
	 */
	private Application app;

	@Before
	public void setUp() {
		// Called first so that the requests the screens make later in the test have something to
		// answer them.
		AppTestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
		// Granted up front so the run screens may use location.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// A non-empty resourceId marks the user as signed in. Test g clears it to check the
		// signed-out paths, and u10001 is the USERID that test d expects in a group after joining
		// it.
		PreferencesUtils.putString(app, "resourceId", "u10001");
		PreferencesUtils.putString(app, "mobilePhone", "13800138000");
		PreferencesUtils.putString(app, "mobilePhone2", "13800138000");
		PreferencesUtils.putString(app, "applyName", "陈晓明");
		// the splash starts the Baidu location and trace clients before the main screen
		((MyApplication) app).initBaiDu();
	}

	/**
	 * Advances the main looper's clock by millis and runs every task due in that span, so timers,
	 * countdowns and once-a-second fixes happen without real waiting.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Checks that the intent names the expected activity before building it, so a click that led
	 * elsewhere fails here with both class names. setup() takes the activity through create, start
	 * and resume.
	 */
	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Takes the next started activity off the shadow's queue, so two calls return different
	 * intents, and null once the queue is empty.
	 */
	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The pedometer home as the home tab's "运动计步" icon (in its featured zones) opens it. */
	private MainActivityWrapper pedometerHome() throws Exception {
		// what the splash keeps: the cities and the located city
		PreferencesUtils.putString(app, "city_data", new String(Files.readAllBytes(Paths.get("stubs/server/data/cities.json")), UTF_8));
		// The city the main screen treats as located, stored alongside the city list put just
		// above.
		PreferencesUtils.putString(app, "locationcity", "广州市");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View more = main.findViewById(R.id.tv_featured_zone_more);
		// The zones arrive asynchronously, so the more button is clicked repeatedly until the
		// intent it starts carries the zone list in its data extra. Each attempt's intent is
		// consumed by next and discarded.
		AppTestSupport.waitFor(() -> {
			more.performClick();
			Intent intent = next(main);
			return intent != null && intent.getSerializableExtra("data") != null;
		});
		// A fresh click is needed once the data is in, because waitFor has already taken its
		// intent off the queue.
		more.performClick();
		FeaturedZoneMoreActivity zone = open(FeaturedZoneMoreActivity.class, next(main));
		RecyclerView icons = zone.findViewById(R.id.recycler_view);
		View step = null;
		// Scans the visible icon rows for one whose texts include the step label. If several
		// match, the last one wins; if none matches, step stays null and the click below throws.
		for (int i = 0; i < icons.getChildCount(); i++) {
			if (AppTestSupport.texts(icons.getChildAt(i)).contains("运动计步")) {
				step = icons.getChildAt(i);
			}
		}
		step.performClick();
		Intent intent = next(zone);
		// The wrapper hosts a page chosen by the name extra, so this checks that the icon asked
		// for the pedometer page.
		assertEquals("PedometerFragment2", intent.getStringExtra("name"));
		return open(MainActivityWrapper.class, intent);
	}

	@Test
	public void a_stepIconOpensThePedometerHomeWithTheUsersTotalsAndGroups() throws Exception {
		MainActivityWrapper home = pedometerHome();
		TextView steps = home.findViewById(R.id.step_number_tv);
		TextView km = home.findViewById(R.id.kilometre_tv);
		ListView groups = home.findViewById(R.id.listview);
		// The totals load after the screen opens, hence the wait. 10300 is the user's step total
		// before test b adds its run.
		AppTestSupport.waitFor(() -> "10300".equals(steps.getText().toString()));
		assertEquals("8.15km", km.getText().toString());
		// the groups the user runs in
		AppTestSupport.waitFor(() -> names(groups).size() > 0);
		assertEquals(List.of("珠江夜跑团"), names(groups));
	}

	@Test
	public void b_aRunCountsStepsTimeAndDistanceFromTheFixesAndIsSavedWhenFinished() throws Exception {
		// A step-counter sensor is added to the shadow SensorManager so the step service has one
		// to register on and step() below has a listener to reach.
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
		shadowOf(sensors).addSensor(counter);
		MainActivityWrapper home = pedometerHome();
		home.findViewById(R.id.running_iv).performClick();
		CountdownActivity countdown = open(CountdownActivity.class, next(home));
		// Four seconds carry the countdown screen through its count, so it starts the run screen.
		idle(4000);
		RunningActivity run = startRun(next(countdown));
		// The counter reports cumulative steps. This first reading of 5000 is the run's baseline,
		// so the later 6500 gives 6500 − 5000 = 1500 steps, as the finish screen shows.
		step(sensors, counter, 5000);
		// 100 fixes 11 m apart, one a second, heading north
		for (int i = 0; i < 100; i++) {
			LocationClient.feed(23.1400 + i * 0.0001, 113.3300);
			idle(1000);
		}
		step(sensors, counter, 6500);
		idle(3000);
		// The clock reads 00:01:43 because 100 fixes one second apart plus 3 s of idle make 103 s.
		// Pace is time per kilometre: 103 s / 1.08 km ≈ 95 s, shown as 01'35''.
		assertEquals("1.08", text(run, R.id.kilometre_tv));
		assertEquals("00:01:43", text(run, R.id.time_count_tv));
		assertEquals("01'35''", text(run, R.id.speed_distribution_tv));

		// Holding the finish button costs about two more seconds of clock, so the finish screen
		// reads 00:01:45.
		RunningFinishActivity finish = open(RunningFinishActivity.class, holdToFinish(run));
		assertEquals("00:01:45", text(finish, R.id.time_count_tv));
		assertEquals("1500", text(finish, R.id.step_tv));
		assertEquals("1.08KM", text(finish, R.id.kilometre_tv));
		// A run with distance earns a point and shows the points row; test f checks that a run
		// without distance hides it.
		assertEquals("积分+1", text(finish, R.id.integral_tv));
		assertEquals(View.VISIBLE, finish.findViewById(R.id.integral_rl).getVisibility());
		finish.findViewById(R.id.run_share_tv).performClick();
		idle(1000);
		RunningShareActivity share = open(RunningShareActivity.class, next(finish));
		share.findViewById(R.id.save_local_tv).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// the back end keeps the run: the pedometer home's totals grow by it
		TextView steps = pedometerHome().findViewById(R.id.step_number_tv);
		// 10300 before, plus the run's 1500 steps, makes 11800.
		AppTestSupport.waitFor(() -> "11800".equals(steps.getText().toString()));
	}

	@Test
	public void c_theRecordsListTheRunsNewestFirstAndARowShowsThatRunAndTheTrackOfItsFixes() throws Exception {
		MainActivityWrapper home = pedometerHome();
		home.findViewById(R.id.kilometre_ll).performClick();
		RunningRecordActivity records = open(RunningRecordActivity.class, next(home));
		ListView list = records.findViewById(R.id.listview);
		// Three rows: test b's run from today and two older runs already on the back end.
		AppTestSupport.waitFor(() -> rows(list).size() == 3);
		List<RunningRecordBean> rows = rows(list);
		// The list is newest first, so the run test b saved today heads it.
		assertEquals(LocalDate.now().toString(), rows.get(0).getDay());
		assertEquals(List.of("2025-03-09", "2025-03-02"), List.of(rows.get(1).getDay(), rows.get(2).getDay()));

		// the run of test b, with the fixes it was fed
		list.performItemClick(null, position(list, rows.get(0)), 0);
		HistoricalTrackActivity track = open(HistoricalTrackActivity.class, next(records));
		String saved = rows.get(0).getCreateDate();
		// The date label rebuilds the saved createDate as month 月 day 日 followed by the time.
		// Characters 5–6 are the month, 8–9 the day, and everything from 11 on is the time.
		assertEquals(saved.substring(5, 7) + "月" + saved.substring(8, 10) + "日 " + saved.substring(11), text(track, R.id.date_tv));
		assertEquals("1.08KM", text(track, R.id.kilometre_tv));
		assertEquals("00:01:45", text(track, R.id.time_count_tv));
		// The pace here uses the full 105 s: 105 s / 1.08 km ≈ 97 s, shown as 01'37'', two seconds
		// slower than the live screen's 01'35''.
		assertEquals("01'37''", text(track, R.id.speed_distribution_tv));
		assertEquals("1500", text(track, R.id.step_tv));
		// A short idle lets the map draw before its overlays are read.
		idle(100);
		BaiduMap map = ((MapView) track.findViewById(R.id.map_view)).getMap();
		// start marker, the track's line and the end marker
		assertEquals(3, map.getOverlays().size());
		List<LatLng> line = ((PolylineOptions) map.getOverlays().get(1).getOptions()).getPoints();
		// All 100 fixes of test b come back in the line. The end marker sits at 23.1400 + 99 ×
		// 0.0001 = 23.1499.
		assertEquals(100, line.size());
		assertEquals(23.1400, line.get(0).latitude, 1e-9);
		assertEquals(23.1499, ((Marker) map.getOverlays().get(2)).getPosition().latitude, 1e-9);
	}

	@Test
	public void d_groupsAreRankedByTheirRunnersStepsAndCanBeCreatedSearchedAndJoined() throws Exception {
		MainActivityWrapper home = pedometerHome();
		home.findViewById(R.id.group_ranking_tv).performClick();
		RankingListActivity ranking = open(RankingListActivity.class, next(home));
		// Both ranking pages are read straight from their fragments' lists: page 0 ranks all-time
		// steps and page 1 ranks today's.
		ListView all = page(ranking, 0);
		ListView today = page(ranking, 1);
		AppTestSupport.waitFor(() -> names(all).size() == 3 && names(today).size() == 3);
		assertEquals(List.of("珠江夜跑团", "天河晨跑团", "越秀山跑团"), names(all));
		assertEquals(List.of("17100", "14600", "2600"), steps(all));
		// Only the user's group has steps today: the 1500 from test b's run.
		assertEquals(List.of("1500", "0", "0"), steps(today));

		ranking.findViewById(R.id.join_iv).performClick();
		CreateRunningGroupActivity create = open(CreateRunningGroupActivity.class, next(ranking));
		((EditText) create.findViewById(R.id.running_group_name_et)).setText("海珠江畔跑团");
		((EditText) create.findViewById(R.id.running_group_manifesto_et)).setText("沿着江边一起跑");
		create.findViewById(R.id.submit_btn).performClick();
		// Creation is confirmed by toast; the 800 ms idle gives the screen time to finish itself
		// afterwards.
		AppTestSupport.waitFor(() -> "创建成功".equals(ShadowToast.getTextOfLatestToast()));
		idle(800);
		assertTrue(create.isFinishing());

		ranking.findViewById(R.id.search_iv).performClick();
		RunningGroupSearchActivity search = open(RunningGroupSearchActivity.class, next(ranking));
		((EditText) search.findViewById(R.id.addresset)).setText("江");
		search.findViewById(R.id.search_text_tv).performClick();
		ListView found = search.findViewById(R.id.listview);
		// The keyword matches every name containing 江: the group the user was already in and the
		// one just created.
		AppTestSupport.waitFor(() -> names(found).size() == 2);
		assertEquals(List.of("珠江夜跑团", "海珠江畔跑团"), names(found));

		((EditText) search.findViewById(R.id.addresset)).setText("晨跑");
		search.findViewById(R.id.search_text_tv).performClick();
		AppTestSupport.waitFor(() -> names(found).equals(List.of("天河晨跑团")));
		RankingListBean group = items(found, RankingListBean.class).get(0);
		// An empty USERID marks a group the user has not joined. After joining, the reloaded
		// search shows u10001 in that field.
		assertEquals("", group.getUSERID());
		found.performItemClick(null, position(found, group), 0);
		RankingDetailsActivity details = open(RankingDetailsActivity.class, next(search));
		// The details load asynchronously; the group has two members before the user joins.
		AppTestSupport.waitFor(() -> text(details, R.id.people_number_tv).equals("人数：2人"));
		assertEquals("创建人：李晨跑", text(details, R.id.creator_tv));
		details.findViewById(R.id.submit_btn).performClick();
		AppTestSupport.waitFor(() -> "加入成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(details.isFinishing());
		// the search list reloads and shows the user in the group
		AppTestSupport.waitFor(() -> "u10001".equals(items(found, RankingListBean.class).get(0).getUSERID()));
	}

	@Test
	public void e_pausingStopsClockAndFixesAndZigzagsWithinTenMetresAreThinnedAway() throws Exception {
		MainActivityWrapper home = pedometerHome();
		home.findViewById(R.id.running_iv).performClick();
		CountdownActivity countdown = open(CountdownActivity.class, next(home));
		idle(4000);
		RunningActivity run = startRun(next(countdown));
		// north 11 m a fix, swinging 4 m east and west: the Douglas-Peucker thinning keeps the line
		for (int i = 0; i < 100; i++) {
			// Odd fixes sit 0.00004° east of even ones, a swing of about 4 m, yet the distance
			// must equal test b's straight line, 1.08 km.
			LocationClient.feed(23.1400 + i * 0.0001, 113.3300 + (i % 2) * 0.00004);
			idle(1000);
		}
		idle(3000);
		assertEquals("1.08", text(run, R.id.kilometre_tv));

		// While paused, the next 20 fixes and 20 s of idle must change neither the clock nor the
		// distance.
		run.findViewById(R.id.pause_status_iv).performClick();
		assertEquals("暂停跑步", text(run, R.id.header));
		String time = text(run, R.id.time_count_tv);
		for (int i = 100; i < 120; i++) {
			LocationClient.feed(23.1400 + i * 0.0001, 113.3300);
			idle(1000);
		}
		assertEquals(time, text(run, R.id.time_count_tv));
		assertEquals("1.08", text(run, R.id.kilometre_tv));
		// After resuming, two seconds of idle must move the clock again.
		run.findViewById(R.id.start_status_iv).performClick();
		assertEquals("跑步中", text(run, R.id.header));
		idle(2000);
		assertTrue(!time.equals(text(run, R.id.time_count_tv)));
		// Ends the run; the finish intent is left unread.
		holdToFinish(run);
	}

	@Test
	public void f_twoRunsInADayKeepTheirOwnStepsAndARunWithoutDistanceIsNotSavedNorEarnsPoints() throws Exception {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
		shadowOf(sensors).addSensor(counter);
		TextView totals = pedometerHome().findViewById(R.id.step_number_tv);
		// Waits for the totals so that before holds the loaded value rather than the initial 0.
		AppTestSupport.waitFor(() -> !"0".equals(totals.getText().toString()));
		String before = totals.getText().toString();
		// Two runs on the same day, of 300 and then 200 steps.
		for (int steps : new int[] { 300, 200 }) {
			RunningActivity run = startRun(new Intent(app, RunningActivity.class));
			// Each run first reports 9000 as its baseline, then 9000 plus its steps. The finish
			// screens showing 300 and then 200 prove that each run counts from its own first
			// reading, although both see the same counter values.
			step(sensors, counter, 9000);
			step(sensors, counter, 9000 + steps);
			idle(5000);
			RunningFinishActivity finish = open(RunningFinishActivity.class, holdToFinish(run));
			assertEquals(String.valueOf(steps), text(finish, R.id.step_tv));
			// No fixes were fed, so distance stays at 0.00 and the points row is GONE.
			assertEquals("0.00KM", text(finish, R.id.kilometre_tv));
			assertEquals(View.GONE, finish.findViewById(R.id.integral_rl).getVisibility());
			// the finished run's step service counts no more, as the system destroys it
			for (SensorEventListener listener : shadowOf(sensors).getListeners()) {
				sensors.unregisterListener(listener);
			}
		}
		TextView after = pedometerHome().findViewById(R.id.step_number_tv);
		AppTestSupport.waitFor(() -> !"0".equals(after.getText().toString()));
		// Neither run had any distance, so neither was saved and the total is unchanged.
		assertEquals(before, after.getText().toString());
	}

	@Test
	public void g_withoutLoginRunsRecordsAndGroupsLeadToLoginButThePersonalRankingShows() throws Exception {
		// An empty resourceId is what these screens treat as signed out.
		PreferencesUtils.putString(app, "resourceId", "");
		MainActivityWrapper home = pedometerHome();
		// Each of the four areas must start the login screen instead of its own screen.
		for (int id : new int[] { R.id.running_iv, R.id.step_ll, R.id.kilometre_ll, R.id.group_ranking_tv }) {
			home.findViewById(id).performClick();
			assertEquals(LoginActivity2.class.getName(), next(home).getComponent().getClassName());
		}
		assertEquals("请登录", ShadowToast.getTextOfLatestToast());
		// Signed out, the home shows 0 steps instead of the user's total.
		assertEquals("0", text(home, R.id.step_number_tv));

		home.findViewById(R.id.individual_ranking_tv).performClick();
		RankingListActivity ranking = open(RankingListActivity.class, next(home));
		assertEquals("个人排行榜", text(ranking, R.id.titil_tv));
		ListView all = page(ranking, 0);
		AppTestSupport.waitFor(() -> items(all, PersonalRankingListDataBean.class).size() == 4);
		List<String> runners = new ArrayList<>();
		for (PersonalRankingListDataBean runner : items(all, PersonalRankingListDataBean.class)) {
			runners.add(runner.getAPPLYNAME() + " " + runner.getALLSTEPS());
		}
		// Sorted by all-time steps; the user's 11800 is 10300 plus test b's run.
		assertEquals(List.of("李晨跑 12000", "陈晓明 11800", "王一鸣 5300", "赵小雨 2600"), runners);
	}

	@Test
	public void h_groupRulesNamesAndManifestosMembersAndCreators() throws Exception {
		MainActivityWrapper home = pedometerHome();
		home.findViewById(R.id.group_ranking_tv).performClick();
		RankingListActivity ranking = open(RankingListActivity.class, next(home));
		ranking.findViewById(R.id.join_iv).performClick();
		CreateRunningGroupActivity create = open(CreateRunningGroupActivity.class, next(ranking));
		EditText name = create.findViewById(R.id.running_group_name_et);
		EditText manifesto = create.findViewById(R.id.running_group_manifesto_et);
		// Each row is a name, a manifesto and the toast the form must answer with: a name that is
		// too short, a manifesto that is too short, and a name already taken.
		String[][] refused = { { "跑团", "一起跑步吧", "跑团名字不能少于3个字" }, { "越秀晚跑团", "跑步", "跑团宣言不少于5个字" },
				{ "天河晨跑团", "一起跑步吧", "跑团名字已存在" } };
		for (String[] input : refused) {
			name.setText(input[0]);
			manifesto.setText(input[1]);
			create.findViewById(R.id.submit_btn).performClick();
			// Refusal is checked by toast alone; afterwards the screen must still be open.
			AppTestSupport.waitFor(() -> input[2].equals(ShadowToast.getTextOfLatestToast()));
		}
		idle(1000);
		assertTrue(!create.isFinishing());

		ranking.findViewById(R.id.search_iv).performClick();
		RunningGroupSearchActivity search = open(RunningGroupSearchActivity.class, next(ranking));
		// A search with the keyword box empty is refused with a toast.
		search.findViewById(R.id.search_text_tv).performClick();
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());

		// a member may leave; the creator has no button
		RankingDetailsActivity member = details(ranking, "珠江夜跑团");
		assertEquals("退出跑团", text(member, R.id.submit_btn));
		member.findViewById(R.id.submit_btn).performClick();
		AppTestSupport.waitFor(() -> "已退出跑团".equals(ShadowToast.getTextOfLatestToast()));
		RankingDetailsActivity creator = details(ranking, "海珠江畔跑团");
		assertEquals(View.GONE, creator.findViewById(R.id.submit_ll).getVisibility());
	}

	@Test
	public void i_theTrackViewSaysSoWhenTheTraceServiceHasNoTrack() throws Exception {
		MainActivityWrapper home = pedometerHome();
		// The steps area opens the same records screen that the distance area opens in test c.
		home.findViewById(R.id.step_ll).performClick();
		RunningRecordActivity records = open(RunningRecordActivity.class, next(home));
		ListView list = records.findViewById(R.id.listview);
		AppTestSupport.waitFor(() -> rows(list).size() > 0);
		// the oldest run, whose fixes the trace service never kept
		list.performItemClick(null, position(list, rows(list).get(rows(list).size() - 1)), 0);
		open(HistoricalTrackActivity.class, next(records));
		AppTestSupport.waitFor(() -> "抱歉，历史轨迹查询失败。".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void j_turningThePhoneKeepsOnePedometerHome() throws Exception {
		MainActivityWrapper home = pedometerHome();
		// Builds a second wrapper from the same intent; recreate() then puts it through a
		// configuration change, as a rotation does.
		ActivityController<MainActivityWrapper> turned = Robolectric.buildActivity(MainActivityWrapper.class, home.getIntent()).setup();
		turned.recreate();
		// One child in content_frame means the pedometer page was not added again when the
		// activity was rebuilt.
		assertEquals(1, ((ViewGroup) turned.get().findViewById(R.id.content_frame)).getChildCount());
	}

	@Test
	public void k_aPullReloadsThePersonalRanking() throws Exception {
		MainActivityWrapper home = pedometerHome();
		home.findViewById(R.id.individual_ranking_tv).performClick();
		RankingListActivity ranking = open(RankingListActivity.class, next(home));
		ListView all = page(ranking, 0);
		AppTestSupport.waitFor(() -> items(all, PersonalRankingListDataBean.class).size() == 4);
		// Starts a pull on the list, then idles so the reload can run.
		AppTestSupport.startPull(all);
		idle(2000);
		AppTestSupport.waitFor(() -> items(all, PersonalRankingListDataBean.class).size() == 4);
		// the pull header stops once the list is asked again
		assertEquals("下拉刷新", ((TextView) ReflectionHelpers.getField(all, "mHeaderHint")).getText().toString());
	}

	@Test
	public void l_aLoopBackToTheStartKeepsItsDistanceAndLiftingTheFingerAfterAFullHoldIsNoTap() throws Exception {
		// Opened directly, without the home or countdown, since only the route and the finish
		// button matter here.
		RunningActivity run = startRun(new Intent(app, RunningActivity.class));
		// three fixes at the start, where the track begins, then 50 fixes 11 m apart north and back
		for (int i = -2; i <= 100; i++) {
			// For i = −2..0, max(0, i ≤ 50 ? i : 100 − i) gives 0, so the latitude stays put. It
			// then climbs to 50 steps north at i = 50 and returns to 0 at i = 100. That is 100
			// legs of about 11.1 m, or 1.11 km, so coming back to the start must not cancel the
			// distance.
			LocationClient.feed(23.1400 + Math.max(0, i <= 50 ? i : 100 - i) * 0.0001, 113.3300);
			idle(1000);
		}
		idle(3000);
		assertEquals("1.11", text(run, R.id.kilometre_tv));
		RunningFinishActivity finish = open(RunningFinishActivity.class, holdToFinish(run));
		assertEquals("1.11KM", text(finish, R.id.kilometre_tv));
		long now = SystemClock.uptimeMillis();
		// The finger lifts only after the hold has already finished the run, so it must not
		// produce the hold-to-finish toast.
		run.findViewById(R.id.control_view).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
		assertTrue(!"长按结束".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void m_aRunnerWithoutHeadPhotoIsShownInThePersonalRanking() throws Exception {
		MainActivityWrapper home = pedometerHome();
		home.findViewById(R.id.individual_ranking_tv).performClick();
		ListView all = page(open(RankingListActivity.class, next(home)), 0);
		AppTestSupport.waitFor(() -> items(all, PersonalRankingListDataBean.class).size() == 4);
		// The fourth and last runner, whose image path is empty.
		PersonalRankingListDataBean runner = items(all, PersonalRankingListDataBean.class).get(3);
		assertEquals("赵小雨", runner.getAPPLYNAME());
		assertEquals("", runner.getIMAGES_PATH());
		// The row view is built straight from the adapter, showing that a runner without a photo
		// still gets a row with their name.
		assertTrue(AppTestSupport.texts(all.getAdapter().getView(position(all, runner), null, all)).contains("赵小雨"));
	}

	@Test
	public void n_aClosedGroupSearchNoLongerListensForGroupChanges() throws Exception {
		MainActivityWrapper home = pedometerHome();
		home.findViewById(R.id.group_ranking_tv).performClick();
		RankingListActivity ranking = open(RankingListActivity.class, next(home));
		ranking.findViewById(R.id.search_iv).performClick();
		Intent intent = next(ranking);
		assertEquals(RunningGroupSearchActivity.class.getName(), intent.getComponent().getClassName());
		// Built through a controller so its lifecycle can be driven all the way to destroy after
		// the back button finishes it.
		ActivityController<RunningGroupSearchActivity> search = Robolectric.buildActivity(RunningGroupSearchActivity.class, intent).setup();
		search.get().findViewById(R.id.backiv).performClick();
		idle(200);
		assertTrue(search.get().isFinishing());
		search.pause().stop().destroy();
		// Receivers are looked up by the search activity's class name used as an action. An empty
		// result means the screen unregistered its receiver on destroy.
		assertTrue(shadowOf(app).getReceiversForIntent(new Intent(RunningGroupSearchActivity.class.getName())).isEmpty());
	}

	/** A group's details, opened from its row in the ranking's first page. */
	private static RankingDetailsActivity details(RankingListActivity ranking, String group) {
		ListView all = page(ranking, 0);
		AppTestSupport.waitFor(() -> names(all).contains(group));
		// The index from names lines up with the index in items, because both walk the same
		// adapter entries filtered to RankingListBean.
		RankingListBean row = items(all, RankingListBean.class).get(names(all).indexOf(group));
		all.performItemClick(null, position(all, row), 0);
		RankingDetailsActivity details = open(RankingDetailsActivity.class, next(ranking));
		// Waiting for the people count ensures the details have loaded before the caller reads or
		// clicks them.
		AppTestSupport.waitFor(() -> text(details, R.id.people_number_tv).startsWith("人数"));
		return details;
	}

	private static ListView page(RankingListActivity ranking, int index) {
		ViewPager pager = ranking.findViewById(R.id.pager);
		// Reads the list from the fragment the adapter returns for index, which relies on that
		// fragment already having a view.
		Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
		return page.getView().findViewById(R.id.listview);
	}

	private static List<String> steps(ListView list) {
		List<String> steps = new ArrayList<>();
		for (RankingListBean group : items(list, RankingListBean.class)) {
			steps.add(group.getALLSTEPS());
		}
		return steps;
	}

	/**
	 * Collects adapter items of the given type in adapter order and skips entries of other types.
	 */
	private static <T> List<T> items(ListView list, Class<T> type) {
		List<T> items = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (type.isInstance(list.getAdapter().getItem(i))) {
				items.add(type.cast(list.getAdapter().getItem(i)));
			}
		}
		return items;
	}

	private static List<RunningRecordBean> rows(ListView list) {
		return items(list, RunningRecordBean.class);
	}

	/**
	 * Matches by identity (==), not equals; an item missing from the adapter fails the test.
	 */
	private static int position(ListView list, Object item) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) == item) {
				return i;
			}
		}
		throw new AssertionError("not listed: " + item);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Builds the run screen with its running and step services bound, as the system binds them. */
	private RunningActivity startRun(Intent runIntent) {
		// The services are built and created by hand, and their binders registered with the shadow
		// application. When the run screen binds to either service, it is connected to these
		// instances.
		RunningService running = Robolectric.buildService(RunningService.class).create().get();
		StepService step = Robolectric.buildService(StepService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, RunningService.class),
				new ComponentName(app, RunningService.class), running.onBind(null));
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, StepService.class),
				new ComponentName(app, StepService.class), step.onBind(null));
		RunningActivity run = open(RunningActivity.class, runIntent);
		// A brief idle delivers the service connections before the caller feeds fixes or steps.
		idle(10);
		return run;
	}

	/** Holds the finish button until its ring is full; answers the screen the run leads to. */
	private static Intent holdToFinish(RunningActivity run) {
		long now = SystemClock.uptimeMillis();
		// Only ACTION_DOWN is sent, so the finger stays down while the clock runs.
		run.findViewById(R.id.control_view).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// After 2.5 s, the loop idles 100 ms at a time until the run screen starts its next
		// activity.
		idle(2500);
		AppTestSupport.waitFor(() -> {
			idle(100);
			// peek leaves the intent queued, so next below can take it and return it.
			return shadowOf(run).peekNextStartedActivity() != null;
		});
		return next(run);
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		for (RankingListBean group : items(list, RankingListBean.class)) {
			names.add(group.getNAME());
		}
		return names;
	}

	private void step(SensorManager sensors, Sensor counter, float total) {
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[] { total }).setTimestamp(1).build());
	}
}
