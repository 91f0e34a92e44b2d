/*
 * Holds one comment or reply as String fields plus a list of nested beans of the same type, so a
 * comment and its replies form a tree that callers walk through getMesgList. Each accessor stores
 * or returns the value directly, with no copying or checks. The userid group and the toUserid
 * group each pair an id with a matching name field and image field. The class is Serializable so
 * an instance and its nested list can be written to an object stream together.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;
import java.util.List;

public class CommentAndReplyBean implements Serializable {
    private String aboutPracticeId;
    private String content;
    private String createDate;
    private String memberLevel1;
    private String memberLevel2;
    /**
     * Each element is another CommentAndReplyBean with its own mesgList, so nesting can go to any
     * depth. A leaf may hold either null or an empty list, and code that walks the tree has to
     * handle both.
     */
    private List<CommentAndReplyBean> mesgList;
    private String resourceid;
    private String rsResourceid;
    private String toUserid;
    private String toUseridImage;
    private String toUseridName;
    private String type;
    private String userid;
    private String useridImage;
    private String useridName;

    public String getMemberLevel1() {
        return memberLevel1;
    }

    public void setMemberLevel1(String memberLevel1) {
        this.memberLevel1 = memberLevel1;
    }

    public String getMemberLevel2() {
        return memberLevel2;
    }

    public void setMemberLevel2(String memberLevel2) {
        this.memberLevel2 = memberLevel2;
    }

    public String getToUseridImage() {
        return toUseridImage;
    }

    public void setToUseridImage(String toUseridImage) {
        this.toUseridImage = toUseridImage;
    }

    public String getToUseridName() {
        return toUseridName;
    }

    public void setToUseridName(String toUseridName) {
        this.toUseridName = toUseridName;
    }

    public String getUseridImage() {
        return useridImage;
    }

    public void setUseridImage(String useridImage) {
        this.useridImage = useridImage;
    }

    public String getUseridName() {
        return useridName;
    }

    public void setUseridName(String useridName) {
        this.useridName = useridName;
    }

    public String getAboutPracticeId() {
        return aboutPracticeId;
    }

    public void setAboutPracticeId(String aboutPracticeId) {
        this.aboutPracticeId = aboutPracticeId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * Returns the live list reference, so adding to or removing from it changes this bean's
     * children directly.
     */
    public List<CommentAndReplyBean> getMesgList() {
        return mesgList;
    }

    public void setMesgList(List<CommentAndReplyBean> mesgList) {
        this.mesgList = mesgList;
    }

    public String getResourceid() {
        return resourceid;
    }

    public void setResourceid(String resourceid) {
        this.resourceid = resourceid;
    }

    public String getRsResourceid() {
        return rsResourceid;
    }

    public void setRsResourceid(String rsResourceid) {
        this.rsResourceid = rsResourceid;
    }

    public String getToUserid() {
        return toUserid;
    }

    public void setToUserid(String toUserid) {
        this.toUserid = toUserid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Prints all fifteen fields. mesgList is rendered through the list's own toString, which calls
     * this method on each child, so the output nests. For example, a comment with one reply whose
     * list is empty prints mesgList=[CommentAndReplyBean [..., mesgList=[], ...]], while a null
     * list prints mesgList=null.
     */
    @Override
    public String toString() {
        return "CommentAndReplyBean [aboutPracticeId=" + aboutPracticeId
                + ", content=" + content + ", createDate=" + createDate
                + ", mesgList=" + mesgList + ", resourceid=" + resourceid
                + ", rsResourceid=" + rsResourceid + ", toUserid=" + toUserid
                + ", type=" + type + ", userid=" + userid + ", memberLevel1="
                + memberLevel1 +", memberLevel2="
                + memberLevel2 + ", toUseridImage=" + toUseridImage
                + ", toUseridName=" + toUseridName + ", useridImage="
                + useridImage + ", useridName=" + useridName + "]";
    }
}
