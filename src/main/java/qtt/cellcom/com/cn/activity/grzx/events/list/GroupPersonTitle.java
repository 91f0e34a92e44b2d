/*
 * Serializable holder for one titled group of EventFieldList entries, with a group person type and
 * a count. Being Serializable lets it travel in Intent or Bundle extras. groupPersonType is a
 * boxed Integer and can be null, while count defaults to 0.
 */
package qtt.cellcom.com.cn.activity.grzx.events.list;

import java.io.Serializable;
import java.util.ArrayList;

import qtt.cellcom.com.cn.bean.EventFieldList;

public class GroupPersonTitle implements Serializable {
    private ArrayList<EventFieldList> list;
    private String title;
    private Integer groupPersonType;
    private int count;

    public GroupPersonTitle() {
    }

    public ArrayList<EventFieldList> getList() {
        return list;
    }

    public void setList(ArrayList<EventFieldList> list) {
        this.list = list;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getGroupPersonType() {
        return groupPersonType;
    }

    public void setGroupPersonType(Integer groupPersonType) {
        this.groupPersonType = groupPersonType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
