/*
 * Serializable, read-only coach profile of mobilephone, name, sex, image, info and comscore. Each
 * is kept as a string with no setter.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

public class SocialCoachVoBean implements Serializable {
	private String mobilephone;
	private String name;
	private String sex;
	private String image;
	private String info;
	private String comscore;

	public String getMobilephone() {
		return mobilephone;
	}

	public String getName() {
		return name;
	}

	public String getSex() {
		return sex;
	}

	public String getImage() {
		return image;
	}

	public String getInfo() {
		return info;
	}

	public String getComscore() {
		return comscore;
	}
}
