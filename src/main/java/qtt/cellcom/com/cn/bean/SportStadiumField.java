/*
 * Describes one bookable field of a venue, together with its list of SportStadiumFieldPriceCom
 * price entries. The JSON constructor reads the scalar values with defaults, always creates the
 * price list, and then fills it from the "priceComList" array by re-serializing each element and
 * parsing it with SportStadiumFieldPriceCom. The no-argument constructor sets nothing, so its list
 * and strings stay null until the setters run. toString renders the object through JSONObject.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONException;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONUtil;

/**
 * 空闲场次
 */
@SuppressWarnings("serial")
public class SportStadiumField implements Serializable {
	private String resourceid;
	private String fieldCode;
	private String fieldName;
	private String cgCode;
	private String cgName;
	private String ispublish;
	/**
	 * Not read by the JSON constructor; it changes only through setFlgDeleted.
	 */
	private String flgDeleted;
	private int orderDays;

	private List<SportStadiumFieldPriceCom> priceComList = null;

	public SportStadiumField(String jsontxt) throws JSONException {
		JSONObject jsObj = new JSONObject(jsontxt);
		this.resourceid = JSONUtil.getString(jsObj, "resourceid","");
		this.fieldCode = JSONUtil.getString(jsObj, "fieldCode","");
		this.fieldName = JSONUtil.getString(jsObj, "fieldName","");
		this.cgCode = JSONUtil.getString(jsObj, "cgCode","");
		this.cgName = JSONUtil.getString(jsObj, "cgName","");
		// ispublish falls back to "N" when absent, and orderDays falls back to 0.
		this.ispublish = JSONUtil.getString(jsObj, "ispublish","N");
		this.orderDays = JSONUtil.getInt(jsObj, "orderDays",0);
		if (priceComList == null) {
			priceComList = new ArrayList<SportStadiumFieldPriceCom>();
		}
		// With the null default and the check below, the list stays empty when no array or an
		// empty array is returned.
		JSONArray jsArray = JSONUtil.getJSONArray(jsObj, "priceComList",null);
		if (jsArray != null && jsArray.length() > 0) {
			// A JSONException at element i ends the loop: entries 0 to i-1 are kept, and
			// construction still completes.
			try {
				SportStadiumFieldPriceCom nSportStadiumFieldPriceCom;
				int len = jsArray.length();
				for (int i = 0; i < len; i++) {
					nSportStadiumFieldPriceCom = new SportStadiumFieldPriceCom(jsArray.getJSONObject(i).toString());
					priceComList.add(nSportStadiumFieldPriceCom);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Leaves priceComList null, unlike the JSON constructor, so callers must check for null or
	 * call setPriceComList first.
	 */
	public SportStadiumField(){
	}
	
	public int getOrderDays() {
		return orderDays;
	}
	public void setOrderDays(int orderDays) {
		this.orderDays = orderDays;
	}
	public String getResourceid() {
		return resourceid;
	}
	public void setResourceid(String resourceid) {
		this.resourceid = resourceid;
	}
	public String getFieldCode() {
		return fieldCode;
	}
	public void setFieldCode(String fieldCode) {
		this.fieldCode = fieldCode;
	}
	public String getFieldName() {
		return fieldName;
	}
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	public String getCgCode() {
		return cgCode;
	}
	public void setCgCode(String cgCode) {
		this.cgCode = cgCode;
	}
	public String getCgName() {
		return cgName;
	}
	public void setCgName(String cgName) {
		this.cgName = cgName;
	}
	public String getIspublish() {
		return ispublish;
	}
	public void setIspublish(String ispublish) {
		this.ispublish = ispublish;
	}
	public String getFlgDeleted() {
		return flgDeleted;
	}
	public void setFlgDeleted(String flgDeleted) {
		this.flgDeleted = flgDeleted;
	}
	public List<SportStadiumFieldPriceCom> getPriceComList() {
		return priceComList;
	}
	public void setPriceComList(List<SportStadiumFieldPriceCom> priceComList) {
		this.priceComList = priceComList;
	}
	/**
	 * json打印
	 */
	public String toString() {
		return new JSONObject(this).toString();
	}

}
