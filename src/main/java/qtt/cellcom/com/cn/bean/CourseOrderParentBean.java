/*
 * Wraps a page of CourseOrderBean entries, each of which pairs two beans, with totalRecord kept as
 * text. The getter returns the stored list itself, so edits made through it affect this object.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程 订单
 *
 */
public class CourseOrderParentBean implements Serializable {
    private List<CourseOrderBean> list;
    private String totalRecord;

    public List<CourseOrderBean> getList() {
        return list;
    }

    public void setList(List<CourseOrderBean> list) {
        this.list = list;
    }

    public String getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(String totalRecord) {
        this.totalRecord = totalRecord;
    }
}
