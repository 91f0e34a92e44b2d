/*
 * Holds a sport's name and path as two strings with getters only.
 */
package qtt.cellcom.com.cn.activity.main.model;

public class SportIco {
	private String sportName;
	private String path;

	public String getSportName() {
		return sportName;
	}

	public String getPath() {
		return path;
	}
}
