/*
 * Wraps a pay-return bean and a pay-info bean in one serializable object, with a getter and setter
 * for each; both are null until set.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

public class PayInfoData implements Serializable {

    private PayReturnInfoVoBean PayReturnInfoVo;
    private PayInfoVoBean payInfoVo;

    public PayReturnInfoVoBean getPayReturnInfoVo() {
        return PayReturnInfoVo;
    }

    public void setPayReturnInfoVo(PayReturnInfoVoBean PayReturnInfoVo) {
        this.PayReturnInfoVo = PayReturnInfoVo;
    }

    public PayInfoVoBean getPayInfoVo() {
        return payInfoVo;
    }

    public void setPayInfoVo(PayInfoVoBean payInfoVo) {
        this.payInfoVo = payInfoVo;
    }

}
