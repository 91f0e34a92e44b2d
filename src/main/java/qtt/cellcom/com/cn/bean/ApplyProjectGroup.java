/*
 * Describes one project inside an ApplyProject group: its id, its name and the entry id tied to
 * it. It is built either empty and filled by setters, or in one step by the constructor, and
 * toString lists all three values.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

public class ApplyProjectGroup implements Serializable {
    /**
     * 项目id
     */
    private String resourceid;
    /**
     * 项目名
     */
    private String projectName;
    /**
     * 报名id
     */
    private String entryId;

    public ApplyProjectGroup() {

    }

    /**
     * Arguments follow field order: resourceid, projectName, entryId; passing entryId second would
     * store it as the name.
     */
    public ApplyProjectGroup(String resourceid, String projectName, String entryId) {
        this.resourceid = resourceid;
        this.projectName = projectName;
        this.entryId = entryId;
    }

    public String getResourceid() {
        return resourceid;
    }

    public void setResourceid(String resourceid) {
        this.resourceid = resourceid;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getEntryId() {
        return entryId;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    @Override
    public String toString() {
        // Fields that were never set print as null.
        return "ApplyProjectGroup [resourceid=" + resourceid + ", projectName=" + projectName + ", entryId=" + entryId + "]";
    }

}
