/*
 * Read-only activity entry with a title and showStart and showEnd values, all strings.
 */
package qtt.cellcom.com.cn.bean;

public class RunActivitys {
	private String title;
	private String showStart;
	private String showEnd;

	public String getTitle() {
		return title;
	}

	public String getShowStart() {
		return showStart;
	}

	public String getShowEnd() {
		return showEnd;
	}
}
