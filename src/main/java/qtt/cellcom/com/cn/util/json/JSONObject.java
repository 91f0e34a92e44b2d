/*
 * Wraps a platform org.json.JSONObject the same way JSONArray wraps arrays: checked org.json
 * errors become the unchecked JSONException, reads pass through wrap, and writes pass through
 * unwrap. Besides parsing a string, it can be built from a Map or, by reflection, from any
 * object's public no-argument getters. For the reflective case, wrapBeanValue turns each getter
 * result into a string, number, boolean, nested wrapper or array before it is stored. JSONArray
 * shares the static wrap and unwrap methods, so both classes convert values at the same boundary.
 */
package qtt.cellcom.com.cn.util.json;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * JSON对象：解析与生成由平台的org.json完成，取出的对象和数组包成本包的类型
 */
public class JSONObject {

	/**
	 * This is the same object org.json uses for explicit JSON null, so isNull and identity checks
	 * agree across both layers.
	 */
	public static final Object NULL = org.json.JSONObject.NULL;

	final org.json.JSONObject json;

	public JSONObject() {
		json = new org.json.JSONObject();
	}

	public JSONObject(String source) throws JSONException {
		try {
			json = new org.json.JSONObject(source);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		} catch (NullPointerException e) {
			throw new JSONException("null source");
		}
	}

	public JSONObject(Map<?, ?> map) {
		json = new org.json.JSONObject();
		if (map != null) {
			for (Map.Entry<?, ?> e : map.entrySet()) {
				// Entries with a null value are skipped, and keys go through String.valueOf, so a
				// map {1: "a", "b": null} becomes {"1":"a"}.
				if (e.getValue() != null) {
					put(String.valueOf(e.getKey()), e.getValue());
				}
			}
		}
	}

	/** 由对象的公开getter（getXxx、isXxx）生成，值为null的不放 */
	public JSONObject(Object bean) {
		json = new org.json.JSONObject();
		if (bean == null) {
			return;
		}
		// getMethods lists inherited public methods too. The filter drops static methods, methods
		// with parameters, void methods and methods declared by Object, so getClass never becomes
		// a "class" key.
		for (Method method : bean.getClass().getMethods()) {
			if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
					|| method.getReturnType() == Void.TYPE || method.getDeclaringClass() == Object.class) {
				continue;
			}
			String name = method.getName();
			String key;
			// The length checks skip bare "get" and "is". getUserName yields "UserName" and isOpen
			// yields "Open".
			if (name.startsWith("get") && name.length() > 3) {
				key = name.substring(3);
			} else if (name.startsWith("is") && name.length() > 2) {
				key = name.substring(2);
			} else {
				continue;
			}
			// The first letter is lowercased unless the second letter is also uppercase, so
			// acronyms survive: "UserName" becomes "userName", "URL" stays "URL", and "X" becomes
			// "x".
			if (key.length() == 1 || !Character.isUpperCase(key.charAt(1))) {
				key = key.substring(0, 1).toLowerCase() + key.substring(1);
			}
			try {
				Object value = method.invoke(bean);
				if (value != null) {
					// Because a NaN or infinite double makes json.put throw, the catch below drops
					// that key too.
					json.put(key, unwrap(wrapBeanValue(value)));
				}
			} catch (Exception e) {
				// a getter that fails is left out
			}
		}
	}

	/**
	 * The order of the checks decides the result. Scalars and existing wrappers pass through, with
	 * a Character turned into a one-character string. A Map goes through the Map constructor, so
	 * its values are not converted here. Collections and arrays become JSONArray, with null
	 * elements stored as NULL and every other element converted recursively. Enums and other
	 * java.* types, for example a Date, become their toString(). Anything else is treated as
	 * another bean.
	 */
	private static Object wrapBeanValue(Object value) {
		if (value instanceof String || value instanceof Number || value instanceof Boolean
				|| value instanceof Character || value instanceof JSONObject || value instanceof JSONArray
				|| value instanceof JSONString) {
			return value instanceof Character ? value.toString() : value;
		}
		if (value instanceof Map) {
			return new JSONObject((Map<?, ?>) value);
		}
		if (value instanceof Collection) {
			JSONArray array = new JSONArray();
			for (Object o : (Collection<?>) value) {
				array.put(o == null ? NULL : wrapBeanValue(o));
			}
			return array;
		}
		if (value.getClass().isArray()) {
			JSONArray array = new JSONArray();
			for (int i = 0; i < Array.getLength(value); i++) {
				Object o = Array.get(value, i);
				array.put(o == null ? NULL : wrapBeanValue(o));
			}
			return array;
		}
		if (value instanceof Enum || value.getClass().getName().startsWith("java.")) {
			return value.toString();
		}
		return new JSONObject(value);
	}

	/**
	 * Stores the given object itself, not a copy, so nested wrappers edit their parent's data.
	 */
	JSONObject(org.json.JSONObject json) {
		this.json = json;
	}

	/**
	 * Turns org.json containers into this package's wrappers that share them. Every other value,
	 * including null and NULL, is returned unchanged.
	 */
	static Object wrap(Object value) {
		if (value instanceof org.json.JSONObject) {
			return new JSONObject((org.json.JSONObject) value);
		}
		if (value instanceof org.json.JSONArray) {
			return new JSONArray((org.json.JSONArray) value);
		}
		return value;
	}

	/**
	 * The reverse of wrap. The text of a JSONString is parsed again with JSONTokener, so "[1,2]"
	 * becomes an org.json array. Maps and collections are handed to org.json.JSONObject.wrap, and
	 * the raw value is kept if that throws.
	 */
	static Object unwrap(Object value) {
		if (value instanceof JSONObject) {
			return ((JSONObject) value).json;
		}
		if (value instanceof JSONArray) {
			return ((JSONArray) value).json;
		}
		if (value instanceof JSONString) {
			try {
				return new org.json.JSONTokener(((JSONString) value).toJSONString()).nextValue();
			} catch (org.json.JSONException e) {
				throw new JSONException(e);
			}
		}
		if (value instanceof Map || value instanceof java.util.Collection) {
			try {
				return org.json.JSONObject.wrap(value);
			} catch (RuntimeException e) {
				return value;
			}
		}
		return value;
	}

	public boolean has(String key) {
		return json.has(key);
	}

	public boolean isNull(String key) {
		return json.isNull(key);
	}

	public int length() {
		return json.length();
	}

	public Iterator<String> keys() {
		return json.keys();
	}

	public JSONArray names() {
		org.json.JSONArray names = json.names();
		// org.json gives null for an object with no keys, and that null is passed on.
		return names == null ? null : new JSONArray(names);
	}

	public Object get(String key) throws JSONException {
		try {
			return wrap(json.get(key));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public Object opt(String key) {
		return wrap(json.opt(key));
	}

	public String getString(String key) throws JSONException {
		try {
			return json.getString(key);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public String optString(String key) {
		// Returns an empty string when the key is missing.
		return json.optString(key);
	}

	public String optString(String key, String defaultValue) {
		return json.optString(key, defaultValue);
	}

	public int getInt(String key) throws JSONException {
		try {
			return json.getInt(key);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public int optInt(String key) {
		// Returns 0 when the key is missing or cannot be read as a number.
		return json.optInt(key);
	}

	public int optInt(String key, int defaultValue) {
		return json.optInt(key, defaultValue);
	}

	public long getLong(String key) throws JSONException {
		try {
			return json.getLong(key);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public long optLong(String key) {
		return json.optLong(key);
	}

	public double getDouble(String key) throws JSONException {
		try {
			return json.getDouble(key);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public double optDouble(String key) {
		return json.optDouble(key);
	}

	public float getFloat(String key) throws JSONException {
		// Reads the value as a double and narrows it, so large or precise values lose digits.
		return (float) getDouble(key);
	}

	public boolean getBoolean(String key) throws JSONException {
		try {
			return json.getBoolean(key);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public boolean optBoolean(String key) {
		return json.optBoolean(key);
	}

	public JSONObject getJSONObject(String key) throws JSONException {
		try {
			// A new wrapper over the same nested org.json object, so edits through it show in this
			// object.
			return new JSONObject(json.getJSONObject(key));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public JSONObject optJSONObject(String key) {
		org.json.JSONObject o = json.optJSONObject(key);
		// Null when the key is missing or its value is not an object.
		return o == null ? null : new JSONObject(o);
	}

	public JSONArray getJSONArray(String key) throws JSONException {
		try {
			return new JSONArray(json.getJSONArray(key));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public JSONArray optJSONArray(String key) {
		org.json.JSONArray a = json.optJSONArray(key);
		return a == null ? null : new JSONArray(a);
	}

	public JSONObject put(String key, Object value) throws JSONException {
		try {
			// The value is unwrapped first. A null value removes the key in org.json, and a NaN or
			// infinite number throws.
			json.put(key, unwrap(value));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
		return this;
	}

	public JSONObject put(String key, int value) throws JSONException {
		// Primitive overloads box their value and route it through put(String, Object), so all
		// puts share one error path.
		return put(key, Integer.valueOf(value));
	}

	public JSONObject put(String key, long value) throws JSONException {
		return put(key, Long.valueOf(value));
	}

	public JSONObject put(String key, double value) throws JSONException {
		return put(key, Double.valueOf(value));
	}

	public JSONObject put(String key, boolean value) throws JSONException {
		return put(key, Boolean.valueOf(value));
	}

	public Object remove(String key) {
		// Returns the removed value in wrapped form, or null when the key was absent.
		return wrap(json.remove(key));
	}

	@Override
	public String toString() {
		return json.toString();
	}

	public String toString(int indentFactor) throws JSONException {
		try {
			return json.toString(indentFactor);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}
}
