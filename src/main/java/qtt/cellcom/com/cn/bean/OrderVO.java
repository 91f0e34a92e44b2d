/*
 * Groups one order's header fields (stadium, user, total and date) with a list of OrderDetailVO
 * lines. Which constructor runs decides whether that list starts empty or null, and
 * addListOrderDetailVo covers the null case before appending.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.util.json.JSONObject;

public class OrderVO implements Serializable
{
	private String stadiumResourceId;
	private String userId;
	private String ordertotal;// 订单总金额
	private String subscribeDate;// 订单时间
	private List<OrderDetailVO> listOrderDetailVo = null;

	/**
	 * The string argument is not read and listOrderDetailVo stays null, so getListOrderDetailVo
	 * returns null until a list is set or added.
	 */
	public OrderVO(String s) 
	{
	}

	public OrderVO() 
	{
		listOrderDetailVo = new ArrayList<OrderDetailVO>();
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getOrdertotal() {
		return ordertotal;
	}

	public void setOrdertotal(String ordertotal) {
		this.ordertotal = ordertotal;
	}

	public String getSubscribeDate() {
		return subscribeDate;
	}

	public void setSubscribeDate(String subscribeDate) {
		this.subscribeDate = subscribeDate;
	}

	public String getStadiumResourceId() {
		return stadiumResourceId;
	}

	public void setStadiumResourceId(String stadiumResourceId) {
		this.stadiumResourceId = stadiumResourceId;
	}

	public List<OrderDetailVO> getListOrderDetailVo() {
		return listOrderDetailVo;
	}

	/**
	 * Stores the given list itself, so later addListOrderDetailVo calls append into the caller's
	 * list.
	 */
	public void setListOrderDetailVo(List<OrderDetailVO> listOrderDetailVo) {
		this.listOrderDetailVo = listOrderDetailVo;
	}

	/**
	 * Creating the list on first use lets this work after the string constructor; a null argument
	 * makes addAll throw NullPointerException.
	 */
	public void addListOrderDetailVo(List<OrderDetailVO> listOrderDetailVo) {
		if (this.listOrderDetailVo == null) {
			this.listOrderDetailVo = new ArrayList<OrderDetailVO>();
		}
		this.listOrderDetailVo.addAll(listOrderDetailVo);
	}

	@Override
	public String toString() {
		return new JSONObject(this).toString();
	}
}
