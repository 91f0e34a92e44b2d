/*
 * Carries one answer record: its own id, the ids cgId and cgquestId beside it, its content and
 * date, the author's id, name, image and uptype, and a matching set of to* fields for the user
 * being answered. Counts such as pointPraise and reNum, the flag isConfrom and both type fields
 * are kept as strings. Every field starts null and is read and written only through plain getters
 * and setters.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

public class AnswerBean implements Serializable {
    /**
     * cganswerId identifies this answer, separate from cgId, cgquestId and resourceid, which are
     * other ids stored alongside it.
     */
    private String cganswerId;
    /**
     * isConfrom is a flag kept as text, so checks compare strings and must allow for null.
     */
    private String isConfrom;
    private String cgId;
    private String cgquestId;
    private String content;
    private String createDate;
    private String uptype;
    private String userid;
    private String userName;
    private String resourceid;
    private String image;
    /**
     * pointPraise and reNum are counts held as text; readers must parse them and handle null or
     * empty values.
     */
    private String pointPraise;
    private String reNum;
    /**
     * toUptype, toImage, toUserName and toUserid mirror uptype, image, userName and userid for the
     * user on the other side, and stay null until set.
     */
    private String toUptype;
    private String toImage;
    private String toUserName;
    private String toUserid;
    /**
     * type and type1 are two independent strings; nothing in this class relates one to the other.
     */
    private String type;
    private String type1;

    public String getCganswerId() {
        return cganswerId;
    }

    public void setCganswerId(String cganswerId) {
        this.cganswerId = cganswerId;
    }

    public String getToUptype() {
        return toUptype;
    }

    public void setToUptype(String toUptype) {
        this.toUptype = toUptype;
    }

    public String getToImage() {
        return toImage;
    }

    public void setToImage(String toImage) {
        this.toImage = toImage;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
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

    public String getType1() {
        return type1;
    }

    public void setType1(String type1) {
        this.type1 = type1;
    }

    public String getIsConfrom() {
        return isConfrom;
    }

    public void setIsConfrom(String isConfrom) {
        this.isConfrom = isConfrom;
    }

    public String getCgId() {
        return cgId;
    }

    public void setCgId(String cgId) {
        this.cgId = cgId;
    }

    public String getCgquestId() {
        return cgquestId;
    }

    public void setCgquestId(String cgquestId) {
        this.cgquestId = cgquestId;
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

    public String getUptype() {
        return uptype;
    }

    public void setUptype(String uptype) {
        this.uptype = uptype;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPointPraise() {
        return pointPraise;
    }

    public void setPointPraise(String pointPraise) {
        this.pointPraise = pointPraise;
    }

    public String getReNum() {
        return reNum;
    }

    public void setReNum(String reNum) {
        this.reNum = reNum;
    }

    public String getResourceid() {
        return resourceid;
    }

    public void setResourceid(String resourceid) {
        this.resourceid = resourceid;
    }
}
