/*
 * Registers the step counter in onCreate, or the step detector when there is no counter, and
 * onSensorChanged turns each event into a number of new steps. A positive count goes to
 * DbUtils.addSteps, then today's total from DbUtils.getTodayData updates the notification and the
 * callback. onStartCommand puts the service in the foreground with that total. Clients bind
 * through StepBinder to reach the service and call registerCallback; only one callback is kept,
 * and a new one replaces the last.
 */
package qtt.cellcom.com.cn.activity.pedometer.step.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import qtt.cellcom.com.cn.activity.pedometer.step.UpdateUiCallBack;
import qtt.cellcom.com.cn.activity.pedometer.step.utils.DbUtils;

/**
 * Counts steps from the phone's step sensor (step counter, else step detector), stores them per
 * hour in DbUtils and tells the registered callback today's total. It runs in the foreground
 * with today's steps in its notification.
 */
public class StepService extends Service implements SensorEventListener {
	private static final int NOTIFICATION_ID = 0x5354;
	private static final String CHANNEL_ID = "step_service";
	private final StepBinder binder = new StepBinder();
	private SensorManager sensorManager;
	/**
	 * Null until registered, and read on each counted step.
	 */
	private UpdateUiCallBack mCallback;
	/** Last value of the step counter (steps since boot), -1 before the first reading. */
	private float lastCounter = -1;

	public class StepBinder extends Binder {
		public StepService getService() {
			return StepService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			Sensor counter = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
			if (counter != null) {
				// With neither sensor present, nothing is registered and the count never changes.
				sensorManager.registerListener(this, counter, SensorManager.SENSOR_DELAY_NORMAL);
			} else {
				Sensor detector = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
				if (detector != null) {
					sensorManager.registerListener(this, detector, SensorManager.SENSOR_DELAY_NORMAL);
				}
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each start command re-enters the foreground with today's stored total.
		startForeground(NOTIFICATION_ID, buildNotification(DbUtils.getTodayData(this)));
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public void registerCallback(UpdateUiCallBack callback) {
		mCallback = callback;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		int steps;
		if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
			float value = event.values[0];
			// The counter reports a running total, so new steps are the difference from the last
			// reading: 1000 then 1012 gives 12. The first reading only sets the base, and a
			// smaller value (a counter reset) gives 0 and becomes the new base.
			steps = lastCounter < 0 || value < lastCounter ? 0 : (int) (value - lastCounter);
			lastCounter = value;
		} else {
			// The detector fires once per step, counted as one.
			steps = event.values[0] > 0 ? 1 : 0;
		}
		// An event that adds no steps writes nothing and notifies no one.
		if (steps > 0) {
			DbUtils.addSteps(this, steps);
			int today = DbUtils.getTodayData(this);
			NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			if (manager != null) {
				manager.notify(NOTIFICATION_ID, buildNotification(today));
			}
			if (mCallback != null) {
				mCallback.updateUi(today);
			}
		}
	}

	private Notification buildNotification(int todaySteps) {
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "计步", NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		return builder.setSmallIcon(getApplicationInfo().icon != 0 ? getApplicationInfo().icon
				: android.R.drawable.ic_menu_directions)
				.setContentTitle("计步中")
				.setContentText("今日步数：" + todaySteps)
				.setOngoing(true)
				.build();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onDestroy() {
		if (sensorManager != null) {
			// Sensor events stop before the service leaves the foreground, and
			// stopForeground(true) also removes the notification.
			sensorManager.unregisterListener(this);
		}
		stopForeground(true);
		super.onDestroy();
	}
}
