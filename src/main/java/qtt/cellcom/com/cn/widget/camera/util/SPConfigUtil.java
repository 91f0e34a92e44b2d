package qtt.cellcom.com.cn.widget.camera.util;

import android.content.Context;
import android.content.SharedPreferences;

import qtt.cellcom.com.cn.activity.MyApplication;

/** Small app-wide settings (e.g. whether the first-start notice was accepted), kept in SharedPreferences. */
public class SPConfigUtil {

	private static final String NAME = "sp_config";

	private SPConfigUtil() {
	}

	private static SharedPreferences preferences() {
		Context context = MyApplication.context;
		return context == null ? null : context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/** The stored value, or null when none was saved. */
	public static String load(String key) {
		SharedPreferences sp = preferences();
		return sp == null ? null : sp.getString(key, null);
	}

	public static void save(String key, String value) {
		SharedPreferences sp = preferences();
		if (sp != null) {
			sp.edit().putString(key, value).apply();
		}
	}
}
