/*
 * Wraps the result of a user-related call: a returnCode with info text, a nums string and the
 * UserInfo carried in obj. It is not Serializable, and every field starts null until set.
 */
package qtt.cellcom.com.cn.bean;

public class AuthenticatedBean {

    private UserInfo obj;
    private String returnCode;
    private String info;
    private String nums;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public UserInfo getObj() {
        return obj;
    }

    public void setObj(UserInfo obj) {
        this.obj = obj;
    }


}
