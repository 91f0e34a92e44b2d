/*
 * Holds one ActivityEnrollrlDetailPageInfo as the serializable root of the enrollment response,
 * with only a getter and setter around it.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

/**
 * 我的报名
 */
public class ActivityEnrollrlDetailData implements Serializable {
    private ActivityEnrollrlDetailPageInfo PageInfo;

    public ActivityEnrollrlDetailPageInfo getPageInfo() {
        return PageInfo;
    }

    public void setPageInfo(ActivityEnrollrlDetailPageInfo pageInfo) {
        PageInfo = pageInfo;
    }
}
