/*
 * Parses one page of a paged JSON reply into page index, page size and total record count. It
 * keeps the page's rows as raw JSON text for a later parse.
 */
package qtt.cellcom.com.cn.bean.requestModel;

import qtt.cellcom.com.cn.util.MyAndroidJson.JSONException;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONUtil;

/**
 * One page of a paged reply: the page figures and the page's rows ("data") as JSON text.
 */
public class ResponsePageModel {
	private int pageIndex;
	private int pageSize;
	private int totalRecord;
	private String data;

	public ResponsePageModel(String jsontxt) throws JSONException {
		JSONObject jsObj = new JSONObject(jsontxt);
		// Missing numeric keys fall back to 0 through the default argument given to
		// JSONUtil.getInt.
		this.pageIndex = JSONUtil.getInt(jsObj, "pageIndex", 0);
		this.pageSize = JSONUtil.getInt(jsObj, "pageSize", 0);
		this.totalRecord = JSONUtil.getInt(jsObj, "totalRecord", 0);
		// A missing or null data key becomes the text [] so that callers always have an array to
		// parse. Any other value, array or not, is stored in its toString form.
		this.data = jsObj.has("data") && !jsObj.isNull("data") ? jsObj.get("data").toString() : "[]";
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getTotalRecord() {
		return totalRecord;
	}

	public String getData() {
		return data;
	}
}
