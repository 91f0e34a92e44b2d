/*
 * Carries the PaySuccess result of a completed payment in one field, null until setPaySuccess is
 * called.
 */
package qtt.cellcom.com.cn.bean;

/**
 * description: 付款成功后的实体类
 */

public class PayOrderSuccessData {
    private PaySuccess paySuccess;

    public PaySuccess getPaySuccess() {
        return paySuccess;
    }

    public void setPaySuccess(PaySuccess paySuccess) {
        this.paySuccess = paySuccess;
    }
}
