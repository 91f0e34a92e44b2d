/*
 * Wrapper with a raw data string and an int total that is 0 unless filled.
 */
package qtt.cellcom.com.cn.bean;

public class OuterWrapper {
	private String data;
	private int totalRecord;

	public String getData() {
		return data;
	}

	public int getTotalRecord() {
		return totalRecord;
	}
}
