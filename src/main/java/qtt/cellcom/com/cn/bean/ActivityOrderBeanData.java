/*
 * Serializable wrapper holding one ActivityOrderDetailBean in the field OrderDtl, reached through
 * a single getter and setter.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

public class ActivityOrderBeanData implements Serializable {
    private ActivityOrderDetailBean OrderDtl;

    public ActivityOrderDetailBean getOrderDtl() {
        return OrderDtl;
    }

    public void setOrderDtl(ActivityOrderDetailBean orderDtl) {
        OrderDtl = orderDtl;
    }
}
