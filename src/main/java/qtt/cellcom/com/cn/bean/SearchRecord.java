/*
 * Mutable search-history entry: an int id that defaults to 0, plus the record text and its type,
 * each with a getter and a setter.
 */
package qtt.cellcom.com.cn.bean;

public class SearchRecord {
	private int id;
	private String record;
	private String recordType;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getRecord() {
		return record;
	}

	public void setRecord(String record) {
		this.record = record;
	}

	public String getRecordType() {
		return recordType;
	}

	public void setRecordType(String recordType) {
		this.recordType = recordType;
	}
}
