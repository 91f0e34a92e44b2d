/*
 * Mutable holder pairing a name with a list of coupon strings; both fields stay null until set.
 */
package qtt.cellcom.com.cn.activity.stadium.detail.adpater;

import java.util.List;

public class CouponData {
	private String name;
	private List<String> couponList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getCouponList() {
		return couponList;
	}

	public void setCouponList(List<String> couponList) {
		this.couponList = couponList;
	}
}
