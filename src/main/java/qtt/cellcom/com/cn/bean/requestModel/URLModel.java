/*
 * Maps codes to URL strings for adding to requests. The string constructor reads a JSON array
 * whose elements each supply a code key and a trimmed name value; isContainURL guards getURLValue,
 * and addURLInfo inserts or replaces entries.
 */
package qtt.cellcom.com.cn.bean.requestModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import qtt.cellcom.com.cn.util.json.JSONArray;
import qtt.cellcom.com.cn.util.json.JSONException;
import qtt.cellcom.com.cn.util.json.JSONObject;
import qtt.cellcom.com.cn.util.json.JSONUtil;

/**
 * 功能 放置添加到request中需要添加的一些内容 如用户信息
 */
public class URLModel implements Serializable {

	Map<String, String> urlInfo = null;
	
	public URLModel() {
		urlInfo = new HashMap<String, String>();
	}
	
	public URLModel(String urlInfo) throws JSONException {
		this.urlInfo = new HashMap<String, String>();
		// Text that is not a JSON array throws out of the constructor, but an element that fails
		// to parse only prints its trace and is skipped; a repeated code keeps the last value.
		JSONArray jsonArray = new JSONArray(urlInfo);
		if (jsonArray != null && jsonArray.length() > 0) {
			int count = jsonArray.length();
			for (int i = 0; i < count; i++) {
				try {
					JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
					String key = JSONUtil.getString(jsonObject, "code", "");
					String value = JSONUtil.getString(jsonObject, "name", "");
					this.urlInfo.put(key, value.trim());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 功能 判断是否包含key
	 * @param key
	 * @return
	 */
	public boolean isContainURL(String key) {
		if (urlInfo != null && urlInfo.containsKey(key)) {
			return true;
		}
		return false;
	}
	
	/**
	 * 功能 根据key获取对应的URL
	 * @param key
	 * @return
	 */
	public String getURLValue(String key) {
		// An absent key yields an empty string, so only isContainURL tells it apart from a stored
		// empty value.
		String keyValue = "";
		if (isContainURL(key)) {
			keyValue = urlInfo.get(key);
		}
		return keyValue;
	}
	
	/**
	 * 功能 添加URL信息
	 * @param key
	 * @param url
	 * @return
	 */
	public boolean addURLInfo(String key , String url) {
		if (urlInfo == null) {
			urlInfo = new HashMap<String, String>();
		}
		urlInfo.put(key, url);
		return true;
	}
	
}
