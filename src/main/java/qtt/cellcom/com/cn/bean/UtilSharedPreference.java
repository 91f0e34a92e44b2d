/*
 * Persists login details and cached display text in one private preferences file, with a getter
 * and setter pair per key. Each call reopens the file, and each save commits synchronously, so a
 * value can be read as soon as its save returns. Only the password is DES-encoded with a fixed key
 * on save and decoded on read; the other values are stored as given. Getters return false or an
 * empty string for keys never saved.
 */
package qtt.cellcom.com.cn.bean;

import android.content.Context;
import android.content.SharedPreferences;

import qtt.cellcom.com.cn.util.DES;

/**
 * 偏好文件
 * 
 */
public class UtilSharedPreference {

    /**
     * Every method here uses this file; changing it makes previously saved values unreachable.
     */
    private static String fileName = "Info";

    public static void savePWDFlag(Context context, boolean pwdFlag) {

        SharedPreferences settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("remember", pwdFlag);
        editor.commit();
    }

    public static boolean getPWDFlag(Context context) {

        SharedPreferences settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return settings.getBoolean("remember", false);
    }

    public static void savePWD(Context context, String name, String value) {

        SharedPreferences settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("loginName", name);
        DES des = new DES();
        // A null encoding result is stored as an empty string, which getLoginPWD then treats as no
        // saved password.
        String res=des.encodeDES(value, "YOUR_DES_KEY");
        if(res==null){
        	res="";
        }
        editor.putString("PWD",res);
        editor.commit();
    }

    public static String getLoginName(Context context) {

        SharedPreferences settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return settings.getString("loginName", "");
    }

	public static String getLoginPWD(Context context) {
		SharedPreferences settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		DES des = new DES();
		String str=settings.getString("PWD", "");
		// Decoding is skipped for the empty default, so a password that was never saved returns ""
		// without calling DES.
		if(!"".equals(str)){
			str=des.decondeDES(str, "YOUR_DES_KEY");
		}
		// A decode that returns null also yields "", so callers never receive null.
		if(str==null){
			str="";
		}
		return str;
	}

    /**
     * Stored separately from the remember flag; nothing in this class links the two.
     */
    public static void saveAutoLoginFlag(Context context, boolean autoFlag) {
        SharedPreferences settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("auto", autoFlag);
        editor.commit();

    }

    public static boolean getAutoLoginFlag(Context context) {

        SharedPreferences settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return settings.getBoolean("auto", false);
    }

    /*
	 * 热门场馆推荐信息
	 */
	public static String getPopularCourt(Context context) {

		SharedPreferences settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		return settings.getString("popularCourt", "");
	}
	
	/**
	 * Cached as the raw string with no encoding; getPopularCourt returns "" until this is first
	 * called.
	 */
	public static void savePopularCourt(Context context, String value) {

		SharedPreferences settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("popularCourt", value);
		editor.commit();
	}
	/*
	 * 用户公告消息信息
	 */
	public static  String getPublicNews(Context context) {
		
		SharedPreferences settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		return settings.getString("publicNews", "");
	}
	public static void savePublicNews(Context context, String value) {
		
		SharedPreferences settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("publicNews", value);
		editor.commit();
	}

}
