/*
 * Holds sign-in data: continuDays and nowDaySign as Strings plus a list of SignPerDayData, each
 * stored and returned by reference.
 */
package qtt.cellcom.com.cn.bean;

import java.util.List;

public class SignData {
    private String continuDays;
    private String nowDaySign;
    private List<SignPerDayData> list;

    public String getContinuDays() {
        return continuDays;
    }

    public void setContinuDays(String continuDays) {
        this.continuDays = continuDays;
    }

    /**
     * Returns the same list object that was set, so changes a caller makes to it alter this bean.
     */
    public List<SignPerDayData> getList() {
        return list;
    }

    public void setList(List<SignPerDayData> list) {
        this.list = list;
    }

    public String getNowDaySign() {
        return nowDaySign;
    }

    public void setNowDaySign(String nowDaySign) {
        this.nowDaySign = nowDaySign;
    }
}
