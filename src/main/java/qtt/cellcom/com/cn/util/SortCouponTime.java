/*
 * Orders coupon entries by the value TimeUtils.getTimePoor returns for the second and the first
 * entry's log times, cast to int.
 */
package qtt.cellcom.com.cn.util;

import java.util.Comparator;

import qtt.cellcom.com.cn.bean.HyjBean;

public class SortCouponTime implements Comparator<HyjBean.YhjData> {
    @Override
    public int compare(HyjBean.YhjData list1, HyjBean.YhjData list2) {
        long between = TimeUtils.getTimePoor(list2.getLogtime(), list1.getLogtime());
        return (int) between;
    }
}
