/*
 * Reads typed values from a JSONObject without failing on absent keys. Each getter first checks
 * has(key) and !isNull(key), and only then calls the object's own typed getter; otherwise it
 * returns a default. The overloads without a default fall back to false, 0 or null. double2Int is
 * unrelated to JSON and sorts a number into levels 0 to 5.
 */
package qtt.cellcom.com.cn.util.MyAndroidJson;

/**
 * JsonUtil
 * 
 */
public class JSONUtil {
	
	/**
	 * boolean Default false
	 */
	public static boolean getBoolean(JSONObject jsonObject,String key) throws JSONException{
		// A key mapped to JSON null counts as missing, so {"a":null} gives false here. A present
		// value of another type still reaches getBoolean, which may throw the declared
		// JSONException.
		return jsonObject.has(key)&&!jsonObject.isNull(key)?jsonObject.getBoolean(key):false;
	}
	/**
	 * boolean
	 */
	public static boolean getBoolean(JSONObject jsonObject,String key,boolean defvalue) throws JSONException{
		return jsonObject.has(key)&&!jsonObject.isNull(key)?jsonObject.getBoolean(key):defvalue;
	}
	
	/**
	 * int Default 0
	 */
	public static int getInt(JSONObject jsonObject,String key) throws JSONException{
		return jsonObject.has(key)&&!jsonObject.isNull(key)?jsonObject.getInt(key):0;
	}
	/**
	 * int
	 */
	public static int getInt(JSONObject jsonObject,String key,int defvalue) throws JSONException{
		return jsonObject.has(key)&&!jsonObject.isNull(key)?jsonObject.getInt(key):defvalue;
	}
	

	/**
	 * float
	 */
	public static Float getFloat(JSONObject jsonObject,String key,int defvalue) throws JSONException{
		// The int default is promoted to float before boxing, so a default of 3 comes back as 3.0f
		// and the boxed result is never null.
		return jsonObject.has(key)&&!jsonObject.isNull(key)?jsonObject.getFloat(key):defvalue;
	}
	/**
	 * long Default 0
	 */
	public static long getLong(JSONObject jsonObject,String key) throws JSONException{
		return jsonObject.has(key)&&!jsonObject.isNull(key)?jsonObject.getLong(key):0;
	}
	/**
	 * long
	 */
	public static long getLong(JSONObject jsonObject,String key,long defvalue) throws JSONException{
		return jsonObject.has(key)&&!jsonObject.isNull(key)?jsonObject.getLong(key):defvalue;
	}
	
	/**
	 * double Default 0
	 */
	public static double getDouble(JSONObject jsonObject,String key) throws JSONException{
		return jsonObject.has(key)&&!jsonObject.isNull(key)?jsonObject.getDouble(key):0;
	}
	/**
	 * double
	 */
	public static double getDouble(JSONObject jsonObject,String key,long defvalue) throws JSONException{
		// The long default is widened to double, so 7 comes back as 7.0.
		return jsonObject.has(key)&&!jsonObject.isNull(key)?jsonObject.getDouble(key):defvalue;
	}
	

	/**
	 * String Default null
	 */
	public static String getString(JSONObject jsonObject,String key) throws JSONException{
		// Unlike the numeric getters, a missing or null key yields null, so callers must check the
		// result.
		return jsonObject.has(key)&&!jsonObject.isNull(key)?jsonObject.getString(key):null;
	}
	
	/**
	 * String
	 */
	public static String getString(JSONObject jsonObject,String key,String defvalue) throws JSONException{
		return jsonObject.has(key)&&!jsonObject.isNull(key)?jsonObject.getString(key):defvalue;
	}
	
	/**
	 * JSONObject Default null
	 */
	public static JSONObject getJSONObject(JSONObject jsonObject,String key) throws JSONException{
		return jsonObject.has(key)&&!jsonObject.isNull(key)?jsonObject.getJSONObject(key):null;
	}
	
	/**
	 * JSONObject
	 */
	public static JSONObject getJSONObject(JSONObject jsonObject,String key,JSONObject defvalue) throws JSONException{
		return jsonObject.has(key)&&!jsonObject.isNull(key)?jsonObject.getJSONObject(key):defvalue;
	}
	
	/**
	 * JSONArray Default null
	 */
	public static JSONArray getJSONArray(JSONObject jsonObject,String key) throws JSONException{
		return jsonObject.has(key)&&!jsonObject.isNull(key)?jsonObject.getJSONArray(key):null;
	}
	
	/**
	 * JSONArray
	 */
	public static JSONArray getJSONArray(JSONObject jsonObject,String key,JSONArray defvalue) throws JSONException{
		return jsonObject.has(key)&&!jsonObject.isNull(key)?jsonObject.getJSONArray(key):defvalue;
	}

	
	/**
	 * double转int
	 */
	public static int double2Int(double temp) {
		// The cast truncates toward zero before bucketing: 20.9 becomes 20 and maps to 1, 80.5
		// becomes 80 and maps to 4, and anything from 81 up maps to 5.
		int level = (int) temp;
		int result = 0;
		// Values below 1 map to 0, including 0.99 and all negatives; NaN also casts to 0 and lands
		// here.
		if (level < 1) {
			result = 0;
		} else if (level > 0 && level <=20) {
			result = 1;

		} else if (level > 20 && level <=40) {
			result = 2;

		} else if (level > 40 && level <=60) {
			result = 3;

		} else if (level > 60 && level <=80) {
			result = 4;

		} else {
			result = 5;
		}

		return result;
	}
}
