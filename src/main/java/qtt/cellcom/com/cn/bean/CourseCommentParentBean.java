/*
 * Holds a page of CourseCommentBean items plus totalRecord as a String. Its plain accessors store
 * and return the references directly, and both fields start out null.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程评论
 *
 */
public class CourseCommentParentBean implements Serializable{
    private List<CourseCommentBean> list;
    private String totalRecord;

    public List<CourseCommentBean> getList() {
        return list;
    }

    public void setList(List<CourseCommentBean> list) {
        this.list = list;
    }

    public String getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(String totalRecord) {
        this.totalRecord = totalRecord;
    }
}
