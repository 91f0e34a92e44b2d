/*
 * Read-only pair of a sport name and a URL string.
 */
package qtt.cellcom.com.cn.bean;

public class CourseTypeBean {
	private String sportName;
	private String url;

	public String getSportName() {
		return sportName;
	}

	public String getUrl() {
		return url;
	}
}
