/*
 * Holds one row of ten String fields, of which only createDate, isSign and sn have accessors. The
 * other seven can be set or read only inside this class or through field-level reflection.
 */
package qtt.cellcom.com.cn.bean;

/**
 * 课程签到
 *
 */
public class CourseSignRecordBean {
    private String coursePlanId;
    private String createDate;
    /**
     * Kept as text rather than as a boolean, so callers compare its string value.
     */
    private String isSign;
    private String name;
    private String resourceid;
    private String sn;
    private String socialCourseId;
    private String socialCourseName;
    private String updateDate;
    private String userid;

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getIsSign() {
        return isSign;
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
