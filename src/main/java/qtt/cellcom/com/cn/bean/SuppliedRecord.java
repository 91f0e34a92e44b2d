/*
 * Holds three text values, suppliedRecord, timeStr and type1, with plain getters and setters; the
 * time is kept as a string and not parsed.
 */
package qtt.cellcom.com.cn.bean;

public class SuppliedRecord {

	private String suppliedRecord;
	private String timeStr;
	private String type1;
	public String getSuppliedRecord() {
		return suppliedRecord;
	}
	public void setSuppliedRecord(String suppliedRecord) {
		this.suppliedRecord = suppliedRecord;
	}
	public String getTimeStr() {
		return timeStr;
	}
	public void setTimeStr(String timeStr) {
		this.timeStr = timeStr;
	}
	public String getType1() {
		return type1;
	}
	public void setType1(String type1) {
		this.type1 = type1;
	}
	
}
