package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

import qtt.cellcom.com.cn.util.json.JSONException;
import qtt.cellcom.com.cn.util.json.JSONObject;
import qtt.cellcom.com.cn.util.json.JSONUtil;

/**
 * 订单项
 *  */
public class OrderItem implements Serializable 
{
	 private String cg;//场馆id  resourceid
	 private String type;//项目类型 project_type_code
	 private String site;//场地站位
	 private String dqTime;//到期时间
	 private String sd;//时段
	 private String amount;//数量
	 private String price;//支付总额 salesMoney  sales_money
	 
	 public OrderItem(){
	 }
	 
	 /**
	  * Builds the item from JSON text whose keys match the field names. If JSONException is
	  * thrown, the trace is printed and any field not yet assigned stays null. The object can
	  * therefore end up partly filled instead of being rejected.
	  */
	 public OrderItem(String s){
		 try {
			JSONObject json = new JSONObject(s);
			this.cg = JSONUtil.getString(json, "cg");
	    	this.type =JSONUtil.getString(json, "type");
	    	this.site = JSONUtil.getString(json, "site");
	    	this.dqTime =JSONUtil.getString(json, "dqTime");
	    	this.sd =JSONUtil.getString(json, "sd");
			this.amount = JSONUtil.getString(json, "amount");
			this.price =JSONUtil.getString(json, "price");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	 }
	 
	 /**
	  * All seven parameters are Strings, so passing them in the wrong order still compiles. Keep
	  * the order cg, type, site, dqTime, sd, amount, price.
	  */
	 public OrderItem(String cg, String type, String site, String dqTime, String sd, String amount, String price){
    	this.cg = cg;
    	this.type = type;
    	this.site = site;
    	this.dqTime = dqTime;
    	this.sd = sd;
		this.amount = amount;
		this.price = price;
	 }
	 
	 /**
	  * 场馆id
	  * @return
	  */
	public String getCg() {
		return cg;
	}
	
	/**
	 * 场馆id 
	 * @param cg
	 */
	public void setCg(String cg) {
		this.cg = cg;
	}
	
	/**
	 * 项目类型  code
	 * @return
	 */
	public String getType() {
		return type;
	}
	
	/**
	 * 项目类型  code
	 * @param type
	 */
	public void setType(String type) {
		this.type = type;
	}
	
	/**
	 * 场地站位
	 * @return
	 */
	public String getSite() {
		return site;
	}
	
	/**
	 * 场地站位
	 * @param site
	 */
	public void setSite(String site) {
		this.site = site;
	}
	
	/**
	 * 到期时间
	 * @return
	 */
	public String getDqTime() {
		return dqTime;
	}
	
	/**
	 * 到期时间
	 * @param dqTime
	 */
	public void setDqTime(String dqTime) {
		this.dqTime = dqTime;
	}
	
	/**
	 * 时段
	 * @return
	 */
	public String getSd() {
		return sd;
	}
	
	/**
	 * 时段
	 * @param sd
	 */
	public void setSd(String sd) {
		this.sd = sd;
	}
	
	/**
	 * 数量
	 * @return
	 */
	public String getAmount() {
		return amount;
	}
	
	/**
	 * 数量
	 * @param amount
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}
	
	/**
	 * 支付总额
	 * @return
	 */
	public String getPrice() {
		return price;
	}
	
	/**
	 * 支付总额
	 * @param price
	 */
	public void setPrice(String price) {
		this.price = price;
	}
	
	@Override
	public String toString() {
		return new JSONObject(this).toString();
	}
}
