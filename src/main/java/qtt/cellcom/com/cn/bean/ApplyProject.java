/*
 * Describes one group of projects on an application: a group id, a name and the ApplyProjectGroup
 * entries inside it. It can be built empty for setters or a mapper, or filled in one step by the
 * three-argument constructor. toString prints all three fields, and printing the list calls each
 * entry's own toString.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;
import java.util.List;

public class ApplyProject implements Serializable {
    /**
     * 上级组SjProjectid
     */
    private String resourceid;
    /**
     * 项目名
     */
    private String projectName;
    /**
     * 本组包含的项目
     */
    private List<ApplyProjectGroup> list;

    public ApplyProject() {

    }

    /**
     * The list is stored by reference, so later changes to the caller's list also show here.
     */
    public ApplyProject(String resourceid, String projectName, List<ApplyProjectGroup> list) {
        this.resourceid = resourceid;
        this.projectName = projectName;
        this.list = list;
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

    public List<ApplyProjectGroup> getList() {
        return list;
    }

    public void setList(List<ApplyProjectGroup> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // A null list or field prints as the word null rather than throwing.
        return "ApplyProject [resourceid=" + resourceid + ", projectName=" + projectName + ", list=" + list + "]";
    }

}
