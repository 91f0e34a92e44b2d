/*
 * Holds a resource id and a title, both null until filled.
 */
package qtt.cellcom.com.cn.bean;

public class AdvertisementObject {
	private String resourceId;
	private String title;

	public String getResourceId() {
		return resourceId;
	}

	public String getTitle() {
		return title;
	}
}
