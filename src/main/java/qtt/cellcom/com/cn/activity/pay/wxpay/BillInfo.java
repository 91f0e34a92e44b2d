/*
 * Parses the JSON of a WeChat order with Gson into public fields named after its keys; the key
 * "package" maps to packageValue because package is a Java keyword.
 */
package qtt.cellcom.com.cn.activity.pay.wxpay;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class BillInfo {
	public String appid;
	public String partnerid;
	public String prepayid;
	public String noncestr;
	public String timestamp;
	@SerializedName("package")
	public String packageValue;
	public String sign;
	public String wx_callback;

	public static BillInfo getBillInfo(String wxorder) {
		return new Gson().fromJson(wxorder, BillInfo.class);
	}
}
