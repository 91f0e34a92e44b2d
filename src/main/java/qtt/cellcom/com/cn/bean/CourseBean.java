/*
 * Wraps one page of CourseProjectListBean entries together with totalRecord, a count kept as text
 * that callers must parse before doing any paging arithmetic. Both fields start null.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;
import java.util.List;

public class CourseBean implements Serializable {
    private List<CourseProjectListBean> list;
    private String totalRecord;

    public List<CourseProjectListBean> getList() {
        return list;
    }

    public String getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(String totalRecord) {
        this.totalRecord = totalRecord;
    }

    public void setList(List<CourseProjectListBean> list) {
        this.list = list;
    }
}
