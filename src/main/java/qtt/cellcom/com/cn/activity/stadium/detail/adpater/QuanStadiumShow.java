/*
 * Holds one group of coupons for display: a group name, two display strings for counts, and the
 * entries, of the item type that QuanStadiumShowRecyclerViewAdapter binds.
 */
package qtt.cellcom.com.cn.activity.stadium.detail.adpater;

import java.util.List;

public class QuanStadiumShow {
    private String quanShowName;
    private String showNum;
    private String showNumInfo;
    /**
     * Null until setList is called; the getter hands back the same list reference it was given.
     */
    private List<QuanStadiumShowItem> list;

    public String getQuanShowName() {
        return quanShowName;
    }

    public void setQuanShowName(String quanShowName) {
        this.quanShowName = quanShowName;
    }

    public String getShowNum() {
        return showNum;
    }

    public void setShowNum(String showNum) {
        this.showNum = showNum;
    }

    public String getShowNumInfo() {
        return showNumInfo;
    }

    public void setShowNumInfo(String showNumInfo) {
        this.showNumInfo = showNumInfo;
    }

    public List<QuanStadiumShowItem> getList() {
        return list;
    }

    public void setList(List<QuanStadiumShowItem> list) {
        this.list = list;
    }
}
