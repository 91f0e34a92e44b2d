/*
 * Reads and writes one private SharedPreferences file for the whole app. Writes use commit(),
 * which blocks until the data is stored and returns whether that worked. clearData wipes every
 * key, including the user id and phone that the getters below read.
 */
package qtt.cellcom.com.cn.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences存取（一个文件）
 */
public class PreferencesUtils {

	public static final String PREFERENCE_NAME = "qtt_sport";

	/**
	 * Looked up on each call; the platform returns the same cached instance for a given name.
	 */
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static boolean putString(Context context, String key, String value) {
		return prefs(context).edit().putString(key, value).commit();
	}

	/** 没有时返回"" */
	public static String getString(Context context, String key) {
		return getString(context, key, "");
	}

	public static String getString(Context context, String key, String defaultValue) {
		return prefs(context).getString(key, defaultValue);
	}

	public static boolean putBoolean(Context context, String key, boolean value) {
		return prefs(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		return prefs(context).getBoolean(key, defaultValue);
	}

	public static boolean remove(Context context, String key) {
		return prefs(context).edit().remove(key).commit();
	}

	public static boolean clearData(Context context) {
		return prefs(context).edit().clear().commit();
	}

	/**
	 * Reads the "resourceId" key, so callers get "" until something stores it.
	 */
	public static String getUserId(Context context) {
		return getString(context, "resourceId");
	}

	public static String getMobilePhone(Context context) {
		return getString(context, "mobilePhone");
	}

	public static String getLocationCity(Context context) {
		return getString(context, "locationcity");
	}
}
