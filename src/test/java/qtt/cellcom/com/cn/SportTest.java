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
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.LocationClient;
import com.torbedex.sport.R;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.activity.MyApplication;
import qtt.cellcom.com.cn.activity.main.FeaturedZoneMoreActivity;
import qtt.cellcom.com.cn.activity.main.MainActivity;
import qtt.cellcom.com.cn.activity.main.MainActivityWrapper;
import qtt.cellcom.com.cn.activity.pedometer.running.CountdownActivity;
import qtt.cellcom.com.cn.activity.pedometer.running.service.RunningService;
import qtt.cellcom.com.cn.activity.pedometer.step.service.StepService;
import qtt.cellcom.com.cn.activity.running.RunningActivity;
import qtt.cellcom.com.cn.activity.running.RunningFinishActivity;
import qtt.cellcom.com.cn.bean.RankingListBean;
import qtt.cellcom.com.cn.util.PreferencesUtils;

@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the run test adds a run to the user's totals
public class SportTest {

	private Application app;

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		PreferencesUtils.putString(app, "resourceId", "u10001");
		PreferencesUtils.putString(app, "mobilePhone", "13800138000");
		PreferencesUtils.putString(app, "mobilePhone2", "13800138000");
		PreferencesUtils.putString(app, "applyName", "陈晓明");
		// the splash starts the Baidu location and trace clients before the main screen
		((MyApplication) app).initBaiDu();
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The pedometer home as the home tab's "运动计步" icon (in its featured zones) opens it. */
	private MainActivityWrapper pedometerHome() throws Exception {
		// what the splash keeps: the cities and the located city
		PreferencesUtils.putString(app, "city_data", new String(Files.readAllBytes(Paths.get("stubs/server/data/cities.json")), UTF_8));
		PreferencesUtils.putString(app, "locationcity", "广州市");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View more = main.findViewById(R.id.tv_featured_zone_more);
		AppTestSupport.waitFor(() -> {
			more.performClick();
			Intent intent = next(main);
			return intent != null && intent.getSerializableExtra("data") != null;
		});
		more.performClick();
		FeaturedZoneMoreActivity zone = open(FeaturedZoneMoreActivity.class, next(main));
		RecyclerView icons = zone.findViewById(R.id.recycler_view);
		View step = null;
		for (int i = 0; i < icons.getChildCount(); i++) {
			if (AppTestSupport.texts(icons.getChildAt(i)).contains("运动计步")) {
				step = icons.getChildAt(i);
			}
		}
		step.performClick();
		Intent intent = next(zone);
		assertEquals("PedometerFragment2", intent.getStringExtra("name"));
		return open(MainActivityWrapper.class, intent);
	}

	@Test
	public void a_stepIconOpensThePedometerHomeWithTheUsersTotalsAndGroups() throws Exception {
		MainActivityWrapper home = pedometerHome();
		TextView steps = home.findViewById(R.id.step_number_tv);
		TextView km = home.findViewById(R.id.kilometre_tv);
		ListView groups = home.findViewById(R.id.listview);
		AppTestSupport.waitFor(() -> "10300".equals(steps.getText().toString()));
		assertEquals("8.15km", km.getText().toString());
		// the groups the user runs in
		AppTestSupport.waitFor(() -> names(groups).size() > 0);
		assertEquals(List.of("珠江夜跑团"), names(groups));
	}

	@Test
	public void b_aRunCountsStepsTimeAndDistanceFromTheFixesAndIsSavedWhenFinished() throws Exception {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
		shadowOf(sensors).addSensor(counter);
		MainActivityWrapper home = pedometerHome();
		home.findViewById(R.id.running_iv).performClick();
		CountdownActivity countdown = open(CountdownActivity.class, next(home));
		idle(4000);
		RunningActivity run = startRun(next(countdown));
		step(sensors, counter, 5000);
		// 100 fixes 11 m apart, one a second, heading north
		for (int i = 0; i < 100; i++) {
			LocationClient.feed(23.1400 + i * 0.0001, 113.3300);
			idle(1000);
		}
		step(sensors, counter, 6500);
		idle(3000);
		assertEquals("1.08", text(run, R.id.kilometre_tv));
		assertEquals("00:01:43", text(run, R.id.time_count_tv));
		assertEquals("01'34''", text(run, R.id.speed_distribution_tv));

		RunningFinishActivity finish = open(RunningFinishActivity.class, holdToFinish(run));
		assertEquals("00:01:45", text(finish, R.id.time_count_tv));
		assertEquals("1500", text(finish, R.id.step_tv));
		assertEquals("1.08KM", text(finish, R.id.kilometre_tv));
		assertEquals("积分+1", text(finish, R.id.integral_tv));
		assertEquals(View.VISIBLE, finish.findViewById(R.id.integral_rl).getVisibility());
		// the back end keeps the run: the pedometer home's totals grow by it
		TextView steps = pedometerHome().findViewById(R.id.step_number_tv);
		AppTestSupport.waitFor(() -> "11800".equals(steps.getText().toString()));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Builds the run screen with its running and step services bound, as the system binds them. */
	private RunningActivity startRun(Intent runIntent) {
		RunningService running = Robolectric.buildService(RunningService.class).create().get();
		StepService step = Robolectric.buildService(StepService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, RunningService.class),
				new ComponentName(app, RunningService.class), running.onBind(null));
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, StepService.class),
				new ComponentName(app, StepService.class), step.onBind(null));
		RunningActivity run = open(RunningActivity.class, runIntent);
		idle(10);
		return run;
	}

	/** Holds the finish button until its ring is full; answers the screen the run leads to. */
	private static Intent holdToFinish(RunningActivity run) {
		long now = SystemClock.uptimeMillis();
		run.findViewById(R.id.control_view).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		idle(2500);
		AppTestSupport.waitFor(() -> {
			idle(100);
			return shadowOf(run).peekNextStartedActivity() != null;
		});
		return next(run);
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof RankingListBean) {
				names.add(((RankingListBean) list.getAdapter().getItem(i)).getNAME());
			}
		}
		return names;
	}

	private void step(SensorManager sensors, Sensor counter, float total) {
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[] { total }).setTimestamp(1).build());
	}
}
