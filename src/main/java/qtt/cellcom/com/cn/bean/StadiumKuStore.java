/*
 * Serializable stock entry holding prices, costs, three discount values and a nested Yb7day
 * object. Only discount0 and discount7 can be changed after creation.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

public class StadiumKuStore implements Serializable {
	/**
	 * opendate and openDate are distinct fields with distinct getters that differ only in case, so
	 * each value must be read through its own getter.
	 */
	private String opendate;
	private String openDate;
	private String ordernum;
	private String price;
	private String price1;
	private String costmoney;
	private String costmoney1;
	private String discount0;
	private String discount7;
	private String discount10;
	/**
	 * Yb7day must be Serializable as well, or serializing an instance with a non-null yb7day
	 * throws NotSerializableException.
	 */
	private Yb7day yb7day;

	public String getOpendate() {
		return opendate;
	}

	public String getOpenDate() {
		return openDate;
	}

	public String getOrdernum() {
		return ordernum;
	}

	public String getPrice() {
		return price;
	}

	public String getPrice1() {
		return price1;
	}

	public String getCostmoney() {
		return costmoney;
	}

	public String getCostmoney1() {
		return costmoney1;
	}

	public String getDiscount0() {
		return discount0;
	}

	public void setDiscount0(String discount0) {
		this.discount0 = discount0;
	}

	public String getDiscount7() {
		return discount7;
	}

	public void setDiscount7(String discount7) {
		this.discount7 = discount7;
	}

	public String getDiscount10() {
		return discount10;
	}

	public Yb7day getYb7day() {
		return yb7day;
	}
}
