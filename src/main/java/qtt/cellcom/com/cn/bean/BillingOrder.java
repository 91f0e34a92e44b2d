/*
 * Holds billing figures for one order: its number, a total count, the total amount and the amount
 * left, each kept as a string with a plain getter and setter.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

public class BillingOrder implements Serializable {
    /**
     * 总余号数
     */
    private String quanNum;
    /**
     * 总金额
     */
    private String sumoney;
    /**
     * 剩余金额
     */
    private String spareMoney;
    /**
     * 订单号码
     */
    private String orderNum;

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    /**
     * Counts and amounts are text, so any arithmetic needs parsing first and must allow for null
     * or empty values.
     */
    public String getQuanNum() {
        return quanNum;
    }

    public void setQuanNum(String quanNum) {
        this.quanNum = quanNum;
    }

    public String getSpareMoney() {
        return spareMoney;
    }

    public void setSpareMoney(String spareMoney) {
        this.spareMoney = spareMoney;
    }

    public String getSumoney() {
        return sumoney;
    }

    public void setSumoney(String sumoney) {
        this.sumoney = sumoney;
    }

}
