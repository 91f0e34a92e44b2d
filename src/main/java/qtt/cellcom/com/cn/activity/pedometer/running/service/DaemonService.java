/*
 * Builds and posts the notification on each start command under one fixed id, so repeated starts
 * replace it rather than stack, and onDestroy cancels that same id. The notification goes through
 * NotificationManager, not startForeground, and binding returns null.
 */
package qtt.cellcom.com.cn.activity.pedometer.running.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * Keeps a run alive while it is recorded: shows an ongoing "running" notification and asks to be
 * restarted if the system stops it; the notification goes when the service is stopped.
 */
public class DaemonService extends Service {
	private static final int NOTIFICATION_ID = 0x5252;
	private static final String CHANNEL_ID = "running_daemon";

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager != null) {
			Notification.Builder builder;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// Android 8 and later need a channel before posting, and creating an existing
				// channel again is allowed; low importance keeps the notification silent.
				manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "跑步",
						NotificationManager.IMPORTANCE_LOW));
				builder = new Notification.Builder(this, CHANNEL_ID);
			} else {
				builder = new Notification.Builder(this);
			}
			// A system icon is used when the app's icon resource is 0.
			builder.setSmallIcon(getApplicationInfo().icon != 0 ? getApplicationInfo().icon
					: android.R.drawable.ic_menu_mylocation)
					.setContentTitle("跑步中")
					.setContentText("正在记录您的跑步")
					.setOngoing(true);
			manager.notify(NOTIFICATION_ID, builder.build());
		}
		// START_STICKY asks the system to recreate the service after killing it; the intent may
		// then be null, which this method never reads.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager != null) {
			manager.cancel(NOTIFICATION_ID);
		}
		super.onDestroy();
	}
}
