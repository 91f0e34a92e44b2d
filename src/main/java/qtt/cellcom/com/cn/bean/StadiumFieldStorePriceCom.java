/*
 * Holds four text values, fieldCode, resourceid, startTime and endTime, with plain accessors, and
 * is marked @Root for Simple XML.
 */
package qtt.cellcom.com.cn.bean;

import org.simpleframework.xml.Root;

@Root
public class StadiumFieldStorePriceCom {

	private String endTime;
	private String fieldCode;
	
	private String resourceid;
	private String startTime;
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getFieldCode() {
		return fieldCode;
	}
	public void setFieldCode(String fieldCode) {
		this.fieldCode = fieldCode;
	}
	public String getResourceid() {
		return resourceid;
	}
	public void setResourceid(String resourceid) {
		this.resourceid = resourceid;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

}
