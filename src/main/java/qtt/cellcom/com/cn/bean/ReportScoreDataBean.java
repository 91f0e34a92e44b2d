/*
 * Read-only score entry of three strings: a result, a proportion and a color value.
 */
package qtt.cellcom.com.cn.bean;

public class ReportScoreDataBean {
	private String result;
	private String proportion;
	private String color;

	public String getResult() {
		return result;
	}

	public String getProportion() {
		return proportion;
	}

	public String getColor() {
		return color;
	}
}
