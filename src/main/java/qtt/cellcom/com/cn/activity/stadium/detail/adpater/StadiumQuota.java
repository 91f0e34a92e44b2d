/*
 * Read-only holder of three string fields (image, showName, num) with getters only.
 */
package qtt.cellcom.com.cn.activity.stadium.detail.adpater;

public class StadiumQuota {
	private String image;
	private String showName;
	private String num;

	public String getImage() {
		return image;
	}

	public String getShowName() {
		return showName;
	}

	public String getNum() {
		return num;
	}
}
