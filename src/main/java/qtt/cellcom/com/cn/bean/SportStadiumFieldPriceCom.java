/*
 * Price slot parsed from JSON text, holding an id, a field code, and start and end times as
 * strings.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

import qtt.cellcom.com.cn.util.MyAndroidJson.JSONException;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONUtil;

/**
 * One entry of a field's "priceComList".
 */
@SuppressWarnings("serial")
public class SportStadiumFieldPriceCom implements Serializable {
	private String resourceid;
	private String fieldCode;
	private String startTime;
	private String endTime;

	/**
	 * Parses jsontxt as a single JSON object and copies four keys, passing an empty string as each
	 * fallback. Malformed text ends in the declared JSONException, so no partly built object is
	 * returned.
	 */
	public SportStadiumFieldPriceCom(String jsontxt) throws JSONException {
		JSONObject jsObj = new JSONObject(jsontxt);
		this.resourceid = JSONUtil.getString(jsObj, "resourceid", "");
		this.fieldCode = JSONUtil.getString(jsObj, "fieldCode", "");
		this.startTime = JSONUtil.getString(jsObj, "startTime", "");
		this.endTime = JSONUtil.getString(jsObj, "endTime", "");
	}
}
