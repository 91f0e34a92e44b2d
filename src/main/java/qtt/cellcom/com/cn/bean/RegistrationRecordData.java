/*
 * Groups one registration record: a list of EventFieldList entries, three Strings, a GroupInfoBean
 * and a RegistrationLeaderBean, each stored and returned by reference with no copying or checks.
 */
package qtt.cellcom.com.cn.bean;

import java.util.List;

public class RegistrationRecordData {

    /**
     * The field name starts with a capital letter, but JavaBeans introspection turns getFieldList
     * into the property fieldList, so field-based and accessor-based mapping see names that differ
     * in case.
     */
    private List<EventFieldList> FieldList;

    private String eventDate;//赛事时间

    private String projectName;//赛事项目

    private String manifesto;//宣言

    private GroupInfoBean groupMember;//团队信息

    private RegistrationLeaderBean registrationRecord;//领队信息

    /**
     * Returns the same list that was set, so adding to or removing from it changes this record.
     */
    public List<EventFieldList> getFieldList() {
        return FieldList;
    }

    public void setFieldList(List<EventFieldList> FieldList) {
        this.FieldList = FieldList;
    }

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getManifesto() {
        return manifesto;
    }

    public void setManifesto(String manifesto) {
        this.manifesto = manifesto;
    }

    public GroupInfoBean getGroupMember() {
        return groupMember;
    }

    public void setGroupMember(GroupInfoBean groupMember) {
        this.groupMember = groupMember;
    }

    public RegistrationLeaderBean getRegistrationRecord() {
        return registrationRecord;
    }

    public void setRegistrationRecord(RegistrationLeaderBean registrationRecord) {
        this.registrationRecord = registrationRecord;
    }
}
