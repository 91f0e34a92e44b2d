/*
 * Serializable, read-only project entry with image path, name, count, resource id and sport name.
 * It has no setters, so its values can come only from deserialization or reflection.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

public class CircleSocietyProjectData implements Serializable {
	private String imgPath;
	private String name;
	private String nums;
	private String resourceid;
	private String sportName;

	public String getImgPath() {
		return imgPath;
	}

	public String getName() {
		return name;
	}

	public String getNums() {
		return nums;
	}

	public String getResourceid() {
		return resourceid;
	}

	public String getSportName() {
		return sportName;
	}
}
