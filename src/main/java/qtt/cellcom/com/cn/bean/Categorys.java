/*
 * Holds one category with an id, name, count, code and memo, built empty, from three values, or by
 * parsing a JSON string. Unlike most beans here, string fields start as empty strings and counts
 * starts at 1, so a new instance has no null fields until a setter stores one. toString turns the
 * bean back into JSON through the project's JSONObject.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

import qtt.cellcom.com.cn.util.MyAndroidJson.JSONException;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONUtil;

public class Categorys implements Serializable {

    private String resourceid = "";
    private String name = "";
    /**
     * counts is 1 for the no-argument constructor, but the JSON constructor sets it to 0 when the
     * key is missing.
     */
    private int counts = 1;
    private String code = "";
    private String memo = "";

    public Categorys() {

    }

    /**
     * Missing keys fall back to empty strings. counts is read as text with default "0", and a null
     * or empty result is replaced by "0" before Integer.valueOf, so "" gives 0 and "5" gives 5,
     * while a value such as "abc" throws NumberFormatException.
     */
    public Categorys(String jsonstr) throws JSONException {
        JSONObject json = new JSONObject(jsonstr);
        resourceid = JSONUtil.getString(json, "resourceid", "");
        name = JSONUtil.getString(json, "name", "");
        String counts_tmp = JSONUtil.getString(json, "counts", "0");
        counts_tmp = counts_tmp == null || "".equals(counts_tmp) ? "0" : counts_tmp;
        counts = Integer.valueOf(counts_tmp);
        code = JSONUtil.getString(json, "code", "");
        memo = JSONUtil.getString(json, "memo", "");
    }

    /**
     * code and memo keep their empty-string defaults here.
     */
    public Categorys(String resourceid, String name, int counts) {
        this.resourceid = resourceid;
        this.name = name;
        this.counts = counts;
    }

    public String getResourceid() {
        return resourceid;
    }

    public void setResourceid(String resourceid) {
        this.resourceid = resourceid;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return new JSONObject(this).toString();
    }
}
