/*
 * Holds one entry form's values: name, sex, birthday, idCard, lxfs, address, title, playday and
 * xmbs, all strings with a getter and setter each. Because it is Serializable and every field is a
 * String, a filled form can be written out with Java serialization.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

public class BmInfo implements Serializable {
	private String address;
	/**
	 * Stored as entered; no date format is checked or enforced.
	 */
	private String birthday;
	private String idCard;
	private String lxfs;
	private String name;
	/**
	 * Also a free string with no format check.
	 */
	private String playday;
	private String sex;
	private String title;
	private String xmbs;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getLxfs() {
		return lxfs;
	}

	public void setLxfs(String lxfs) {
		this.lxfs = lxfs;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPlayday() {
		return playday;
	}

	public void setPlayday(String playday) {
		this.playday = playday;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getXmbs() {
		return xmbs;
	}

	public void setXmbs(String xmbs) {
		this.xmbs = xmbs;
	}
}
