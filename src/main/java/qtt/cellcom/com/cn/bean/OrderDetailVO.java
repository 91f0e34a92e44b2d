/*
 * Describes one order detail line by project, card method code, fairway and price ids and an
 * amount, all kept as strings. toString renders the object through the project's JSONObject.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

import qtt.cellcom.com.cn.util.json.JSONObject;

public class OrderDetailVO implements Serializable {
	/**
	 * Starting values of "" and "1" mean a fresh instance returns no null from its getters until a
	 * setter is passed null.
	 */
	private String projectId = "";// 以 , 隔开
	private String cd = "";// 发卡方法code
	private String fairwayResourceid = "";// 以 , 隔开
	private String priceResourceId = "";// 以 , 隔开
	private String mount = "1";//更多变通方法进来的

	/**
	 * The result argument is not read; this constructor leaves the same defaults as the
	 * no-argument one.
	 */
	public OrderDetailVO(String result) {
	}

	public OrderDetailVO() {
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getCd() {
		return cd;
	}

	public void setCd(String cd) {
		this.cd = cd;
	}

	public String getFairwayResourceid() {
		return fairwayResourceid;
	}

	public void setFairwayResourceid(String fairwayResourceid) {
		this.fairwayResourceid = fairwayResourceid;
	}

	public String getPriceResourceId() {
		return priceResourceId;
	}

	public void setPriceResourceId(String priceResourceId) {
		this.priceResourceId = priceResourceId;
	}

	public String getMount() {
		return mount;
	}

	public void setMount(String mount) {
		this.mount = mount;
	}

	@Override
	public String toString() {
		return new JSONObject(this).toString();
	}
}
