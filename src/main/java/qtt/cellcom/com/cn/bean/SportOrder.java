/*
 * Holds one booking order for a user: codes, total, status, payment method, contact details and a
 * list of SportBlOrderDetail items. The JSON constructor reads the scalar values first, then walks
 * the "detailJSON" array, turning each element back into text and handing it to the
 * SportBlOrderDetail constructor. The other two constructors set the list directly, either empty
 * or as supplied by the caller. toString turns the object back into JSON text through JSONObject.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONException;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONUtil;
import qtt.cellcom.com.cn.util.MyUtil;

/**
 * 订单实体类
 */
@SuppressWarnings("serial")
public class SportOrder implements Serializable {
	private String userid = "";
	// 编号
	private String code = "";
	// 总价
	private float orderTotal=0;
	// 状态信息
	private int status = 2;
	// 支付方式
	private int payment = 1;
	// 场地预订项列表
	private List<SportBlOrderDetail> sportBlOrderDetail = null;

	private String userName = "";
	private String userPhone = "";
	private String resourceId = "";
	/**
	 * Both ticket counts default to 1, here and in the JSON constructor when the key is missing.
	 */
	private int ticket = 1;
	private int ticket_Y = 1;
	private String authcode = "";
	/**是否提交评论*/
	private int isComment;
	private String cgLogo = "";
	private String cgId = "";
	/**
	 * These strings start as null. Only the JSON constructor gives them values (an empty string
	 * when the key is absent), so orders built any other way return null until a setter runs.
	 */
	private String ifsign ;
	private String orderStatus;
	private String phone,address;
	private String isUseCard;
	private String nowDate;
	private String quanid;
	
	
	
	
	
	public String getQuanid() {
		return quanid;
	}


	public void setQuanid(String quanid) {
		this.quanid = quanid;
	}


	/**
	 * Parses in the order written. An exception from a scalar read, or from a non-numeric payment
	 * or isComment, ends construction, while a JSONException inside the detail loop is caught.
	 */
	public SportOrder(String jsontxt) throws JSONException {
		JSONObject jsObj = new JSONObject(jsontxt);
		this.userid = JSONUtil.getString(jsObj, "userid");
		this.userName = JSONUtil.getString(jsObj, "userName", "");
		this.userPhone = JSONUtil.getString(jsObj, "userPhone", "");
		this.resourceId = JSONUtil.getString(jsObj, "resourceId", "");
		this.code = JSONUtil.getString(jsObj, "code");
		this.orderTotal = (float) JSONUtil.getDouble(jsObj, "orderTotal");
		this.status = JSONUtil.getInt(jsObj, "status");
		// The payment method's code, such as 8; a missing or empty value gives 0.
		String curPayment = JSONUtil.getString(jsObj, "payment","");
		this.payment = Integer.valueOf(("".equals(curPayment)?"0":curPayment));
		this.ticket = JSONUtil.getInt(jsObj, "ticket",1);
		this.ticket_Y = JSONUtil.getInt(jsObj, "ticket_Y",1);
		this.cgLogo =  JSONUtil.getString(jsObj, "cgLogo", "");
		// The raw logo path is replaced by the result of MyUtil.encodeImagePath, so getCgLogo does
		// not return the text as received.
		this.cgLogo = MyUtil.encodeImagePath(cgLogo);
		this.cgId =  JSONUtil.getString(jsObj, "cgId", "");
		this.authcode = JSONUtil.getString(jsObj, "authcode","");
		this.ifsign = JSONUtil.getString(jsObj, "ifsign","");
		// orderStatus reads the same "status" key as status, but as text: a JSON status of 3 gives
		// status 3 and orderStatus "3".
		this.orderStatus = JSONUtil.getString(jsObj, "status","");
		this.phone = JSONUtil.getString(jsObj, "phone","");
		this.address = JSONUtil.getString(jsObj, "address","");
		this.isUseCard = JSONUtil.getString(jsObj, "isUseCard","");
		this.nowDate = JSONUtil.getString(jsObj, "nowDate","");
		this.quanid =  JSONUtil.getString(jsObj, "quanid","");
		String curIsComment = JSONUtil.getString(jsObj, "isComment","0");
		// An empty isComment counts as 0 ("" gives 0, "1" gives 1). Text that is not a whole
		// number makes Integer.valueOf throw NumberFormatException out of the constructor.
		this.isComment = Integer.valueOf(("".equals(curIsComment)?"0":curIsComment));
		
		
		
		
		// The field starts null, so this always creates a fresh list. The order therefore holds a
		// non-null, possibly empty list even when detailJSON is missing.
		if (sportBlOrderDetail == null) {
			sportBlOrderDetail = new ArrayList<SportBlOrderDetail>();
		}
		JSONArray jsArray = JSONUtil.getJSONArray(jsObj, "detailJSON");
		if (jsArray != null && jsArray.length() > 0) {
			// A JSONException at element i stops the loop: items 0 to i-1 stay in the list, the
			// rest are dropped, and construction still completes.
			try {
				SportBlOrderDetail detailJSON;
				int len = jsArray.length();
				for (int i = 0; i < len; i++) {
					detailJSON = new SportBlOrderDetail(jsArray
							.getJSONObject(i).toString());
					sportBlOrderDetail.add(detailJSON);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Starts with an empty detail list and every other field at its initial value.
	 */
	public SportOrder() {
		this.sportBlOrderDetail = new ArrayList<SportBlOrderDetail>();
	}

	/**
	 * Stores the caller's list reference itself, so changes made through either side are seen by
	 * both; a null list stays null.
	 */
	public SportOrder(String userid, String code, float total, int status,
			int payment, List<SportBlOrderDetail> sportBlOrderDetail) {
		super();
		this.userid = userid;
		this.code = code;
		this.orderTotal = total;
		this.status = status;
		this.payment = payment;
		this.sportBlOrderDetail = sportBlOrderDetail;
	}

	public String toString() {
		return new JSONObject(this).toString();
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userId) {
		this.userid = userId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * getOrdertotal/setOrdertotal and getOrderTotal/setOrderTotal all use the one orderTotal
	 * field.
	 */
	public float getOrdertotal() {
		return orderTotal;
	}

	public void setOrdertotal(float ordertotal) {
		this.orderTotal = ordertotal;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getPayment() {
		return payment;
	}

	public void setPayment(int payment) {
		this.payment = payment;
	}

	public List<SportBlOrderDetail> getSportBlOrderDetail() {
		return sportBlOrderDetail;
	}

	public void setSportBlOrderDetail(
			List<SportBlOrderDetail> sportBlOrderDetail) {
		this.sportBlOrderDetail = sportBlOrderDetail;
	}

	public String getAuthcode() {
		return authcode;
	}

	public void setAuthcode(String authcode) {
		this.authcode = authcode;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public float getOrderTotal() {
		return orderTotal;
	}

	public void setOrderTotal(float orderTotal) {
		this.orderTotal = orderTotal;
	}

	public int getTicket() {
		return ticket;
	}

	public void setTicket(int ticket) {
		this.ticket = ticket;
	}

	public int getTicket_Y() {
		return ticket_Y;
	}

	public void setTicket_Y(int ticket_Y) {
		this.ticket_Y = ticket_Y;
	}

	public int getIsComment() {
		return isComment;
	}

	public void setIsComment(int isComment) {
		this.isComment = isComment;
	}

	public String getCgLogo() {
		return cgLogo;
	}

	public void setCgLogo(String cgLogo) {
		this.cgLogo = cgLogo;
	}

	public String getCgId() {
		return cgId;
	}

	public void setCgId(String cgId) {
		this.cgId = cgId;
	}

	public String getIfsign() {
		return ifsign;
	}

	public void setIfsign(String ifsign) {
		this.ifsign = ifsign;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIsUseCard() {
		return isUseCard;
	}

	public void setIsUseCard(String isUseCard) {
		this.isUseCard = isUseCard;
	}

	public String getNowDate() {
		return nowDate;
	}

	public void setNowDate(String nowDate) {
		this.nowDate = nowDate;
	}
	
	
	
	

}
