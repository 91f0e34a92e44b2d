package qtt.cellcom.com.cn.activity.pedometer.running.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.IBinder;

/**
 * Plays silence in a loop while a run is recorded, so the system keeps the process (and the
 * run's location tracking) alive with the screen off.
 */
public class PlayerMusicService extends Service {
	private static final int SAMPLE_RATE = 8000;
	private AudioTrack audioTrack;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (audioTrack == null) {
			try {
				byte[] silence = new byte[SAMPLE_RATE]; // half a second of 16-bit mono silence
				audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE,
						AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, silence.length,
						AudioTrack.MODE_STATIC);
				audioTrack.write(silence, 0, silence.length);
				audioTrack.setLoopPoints(0, silence.length / 2, -1);
				audioTrack.play();
			} catch (Exception e) {
				e.printStackTrace();
				audioTrack = null;
			}
		}
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		if (audioTrack != null) {
			try {
				audioTrack.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			audioTrack.release();
			audioTrack = null;
		}
		super.onDestroy();
	}
}
