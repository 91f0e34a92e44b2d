/*
 * Keeps one instance per cache directory in a static map keyed by absolute path; get builds the
 * directory under the app's cache dir, and the constructor creates it on first use.
 */
package qtt.cellcom.com.cn.util;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 磁盘缓存：每个缓存目录一个实例（默认在应用cache目录下的ACache）
 */
public class ACache {

	/**
	 * Only read and written inside synchronized(INSTANCES) in get, since HashMap is not
	 * thread-safe.
	 */
	private static final Map<String, ACache> INSTANCES = new HashMap<String, ACache>();

	private final File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	public static ACache get(Context context) {
		File dir = new File(context.getCacheDir(), "ACache");
		synchronized (INSTANCES) {
			// Keying by absolute path makes repeated calls for the same directory return the same
			// instance.
			ACache cache = INSTANCES.get(dir.getAbsolutePath());
			if (cache == null) {
				cache = new ACache(dir);
				INSTANCES.put(dir.getAbsolutePath(), cache);
			}
			return cache;
		}
	}
}
