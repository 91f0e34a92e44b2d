/*
 * Acts only on the screen-off, screen-on and user-present actions. It has to be registered in code
 * with its wake lock, since screen on/off broadcasts do not reach receivers declared in the
 * manifest.
 */
package qtt.cellcom.com.cn.activity.pedometer.running.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * 跑步轨迹采集时的屏幕广播：熄屏时持有唤醒锁让定位继续，亮屏/解锁时释放
 */
public class TrackReceiver extends BroadcastReceiver {

	private final PowerManager.WakeLock wakeLock;

	public TrackReceiver(PowerManager.WakeLock wakeLock) {
		this.wakeLock = wakeLock;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (wakeLock == null || intent == null) {
			return;
		}
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			// The isHeld checks keep to one acquisition and avoid releasing a lock that is not
			// held, which throws for a reference-counted lock.
			if (!wakeLock.isHeld()) {
				wakeLock.acquire();
			}
		} else if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
			if (wakeLock.isHeld()) {
				wakeLock.release();
			}
		}
	}
}
