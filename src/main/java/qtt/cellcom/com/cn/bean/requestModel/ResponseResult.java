/*
 * Holds one server reply split into an integer flag, a description text and a payload left as a
 * raw JSON string. The string constructor fills all three from the reply body; the empty
 * constructor keeps the field defaults so they can be set by hand.
 */
package qtt.cellcom.com.cn.bean.requestModel;

import java.io.Serializable;

import qtt.cellcom.com.cn.util.MyAndroidJson.JSONException;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONUtil;

/**
 * 功能 返回的结果集
 */
public class ResponseResult implements Serializable {

    private int flag = 0; // 操作结果
    private String discription = ""; // 描述信息
    private String json = ""; // json中的实际数据

    public ResponseResult() {

    }

    /**
     * Throws JSONException when responseData is not a JSON object; flag is given -1 as its default
     * here, unlike the field's initial 0.
     */
    public ResponseResult(String responseData) throws JSONException {
        JSONObject robj = new JSONObject(responseData);
        flag = JSONUtil.getInt(robj, "flag", -1);
        discription = JSONUtil.getString(robj, "discription", "");
        json = JSONUtil.getString(robj, "json", "");
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getDiscription() {
        return discription;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

}
