/*
 * Pairs one CourseOrderVoBean with one CourseProjectListBean (the same type CourseBean lists), so
 * a single object carries both values. Either part stays null until its setter runs, so readers
 * need to check each one.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

/**
 * 课程实体
 *
 */
public class CourseOrderBean implements Serializable {
    private CourseOrderVoBean courseOrderVo;
    private CourseProjectListBean courseVo;

    public CourseOrderVoBean getCourseOrderVo() {
        return courseOrderVo;
    }

    public void setCourseOrderVo(CourseOrderVoBean courseOrderVo) {
        this.courseOrderVo = courseOrderVo;
    }

    public CourseProjectListBean getCourseVo() {
        return courseVo;
    }

    public void setCourseVo(CourseProjectListBean courseVo) {
        this.courseVo = courseVo;
    }
}
