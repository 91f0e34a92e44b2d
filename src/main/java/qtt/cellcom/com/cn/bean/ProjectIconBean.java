/*
 * Read-only sport entry giving its code, display name and image path, all kept as strings.
 */
package qtt.cellcom.com.cn.bean;

public class ProjectIconBean {
	private String sportCode;
	private String sportName;
	private String imagePath;

	public String getSportCode() {
		return sportCode;
	}

	public String getSportName() {
		return sportName;
	}

	public String getImagePath() {
		return imagePath;
	}
}
