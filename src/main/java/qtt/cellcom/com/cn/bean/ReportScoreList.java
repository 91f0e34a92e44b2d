/*
 * Read-only report line giving a title, a result and its unit, each kept as a string.
 */
package qtt.cellcom.com.cn.bean;

public class ReportScoreList {
	private String title;
	private String result;
	private String unit;

	public String getTitle() {
		return title;
	}

	public String getResult() {
		return result;
	}

	public String getUnit() {
		return unit;
	}
}
