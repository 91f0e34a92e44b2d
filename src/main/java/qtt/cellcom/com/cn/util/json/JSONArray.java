/*
 * Wraps a platform org.json.JSONArray and rethrows org.json's checked JSONException as this
 * package's unchecked JSONException, so callers need no try blocks. Values going in pass through
 * JSONObject.unwrap, which turns this package's wrappers back into org.json objects. Values coming
 * out pass through JSONObject.wrap, so nested objects and arrays come back as this package's
 * types. A wrapper returned for a nested element shares the underlying org.json value with its
 * parent, so changes made through it show in the parent.
 */
package qtt.cellcom.com.cn.util.json;

import java.util.Collection;

/**
 * JSON数组：解析与生成由平台的org.json完成，取出的对象和数组包成本包的类型
 */
public class JSONArray {

	/**
	 * The wrapped array, package-private so JSONObject.unwrap can hand it straight to org.json.
	 */
	final org.json.JSONArray json;

	public JSONArray() {
		json = new org.json.JSONArray();
	}

	public JSONArray(String source) throws JSONException {
		try {
			json = new org.json.JSONArray(source);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		} catch (NullPointerException e) {
			throw new JSONException("null source");
		}
	}

	public JSONArray(Collection<?> collection) {
		json = new org.json.JSONArray();
		// A null collection yields an empty array. Each element goes through put(Object), so
		// JSONObject and JSONArray elements are stored as their org.json form.
		if (collection != null) {
			for (Object o : collection) {
				put(o);
			}
		}
	}

	/**
	 * Stores the given array itself, not a copy; used when handing out nested arrays so edits
	 * reach the parent.
	 */
	JSONArray(org.json.JSONArray json) {
		this.json = json;
	}

	public int length() {
		return json.length();
	}

	public boolean isNull(int index) {
		return json.isNull(index);
	}

	public Object get(int index) throws JSONException {
		try {
			return JSONObject.wrap(json.get(index));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public Object opt(int index) {
		// Returns null instead of throwing when the index is out of range.
		return JSONObject.wrap(json.opt(index));
	}

	public String getString(int index) throws JSONException {
		try {
			return json.getString(index);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public String optString(int index) {
		// Returns an empty string when the index holds no value.
		return json.optString(index);
	}

	public int getInt(int index) throws JSONException {
		try {
			return json.getInt(index);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public long getLong(int index) throws JSONException {
		try {
			return json.getLong(index);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public double getDouble(int index) throws JSONException {
		try {
			return json.getDouble(index);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public boolean getBoolean(int index) throws JSONException {
		try {
			return json.getBoolean(index);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public JSONObject getJSONObject(int index) throws JSONException {
		try {
			// Each call creates a new wrapper, but every wrapper points at the same org.json
			// object.
			return new JSONObject(json.getJSONObject(index));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public JSONObject optJSONObject(int index) {
		org.json.JSONObject o = json.optJSONObject(index);
		// Null when the element is missing or is not an object.
		return o == null ? null : new JSONObject(o);
	}

	public JSONArray getJSONArray(int index) throws JSONException {
		try {
			return new JSONArray(json.getJSONArray(index));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public JSONArray optJSONArray(int index) {
		org.json.JSONArray a = json.optJSONArray(index);
		return a == null ? null : new JSONArray(a);
	}

	public JSONArray put(Object value) {
		json.put(JSONObject.unwrap(value));
		return this;
	}

	public JSONArray put(int value) {
		json.put(value);
		return this;
	}

	public JSONArray put(long value) {
		json.put(value);
		return this;
	}

	public JSONArray put(boolean value) {
		json.put(value);
		return this;
	}

	public JSONArray put(double value) throws JSONException {
		try {
			// org.json rejects NaN and infinite doubles, which is why only this primitive overload
			// can throw.
			json.put(value);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
		return this;
	}

	public JSONArray put(int index, Object value) throws JSONException {
		try {
			// org.json pads the array with nulls when the index is past the end, and throws for a
			// negative index.
			json.put(index, JSONObject.unwrap(value));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
		return this;
	}

	public Object remove(int index) {
		// Returns the removed value in wrapped form, or null when nothing was at that index.
		return JSONObject.wrap(json.remove(index));
	}

	@Override
	public String toString() {
		return json.toString();
	}

	public String toString(int indentFactor) throws JSONException {
		try {
			// indentFactor is the number of spaces added per nesting level.
			return json.toString(indentFactor);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}
}
