/*
 * Holds one enrolled team member's name, id, several identity document numbers, gender, source and
 * an int group person type. Instances are Serializable and order by groupPersonType, so sorting a
 * list of them groups members by that type.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

public class EnrollTeamList implements Serializable, Comparable<EnrollTeamList>{

    private String name; // 名字
    private String id; // 编号
    private String identity; // 身份证
    private String gender; // 性别
    private String hongkongIdent; // 香港身份证
    private String taiwanPass; // 台湾通行证
    private String passport; // 护照
    private String come; // 来源
    private int groupPersonType;//类型

    public int getGroupPersonType() {
        return groupPersonType;
    }

    public void setGroupPersonType(int groupPersonType) {
        this.groupPersonType = groupPersonType;
    }

    /**
     * Ascending by groupPersonType via subtraction: type 1 against type 3 gives -2, so type 1
     * sorts first. Equal types return 0 whatever the other fields hold, so their relative order is
     * left to the sort used.
     */
    @Override
    public int compareTo(EnrollTeamList enrollTeamList) {
        return groupPersonType - enrollTeamList.getGroupPersonType();
    }

    public String getCome() {
        return come;
    }

    public void setCome(String come) {
        this.come = come;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getHongkongIdent() {
        return hongkongIdent;
    }

    public void setHongkongIdent(String hongkongIdent) {
        this.hongkongIdent = hongkongIdent;
    }

    public String getTaiwanPass() {
        return taiwanPass;
    }

    public void setTaiwanPass(String taiwanPass) {
        this.taiwanPass = taiwanPass;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

}
