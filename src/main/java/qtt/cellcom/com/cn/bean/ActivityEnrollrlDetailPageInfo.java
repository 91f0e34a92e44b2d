/*
 * Holds one page of enrollment rows: the ActivityEnrollrlDetailList items, a total count and a
 * flag telling whether this page is the last.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;
import java.util.List;

public class ActivityEnrollrlDetailPageInfo implements Serializable {

    private int total;
    /**
     * Accessors follow the boolean bean style: isLastPage() and setLastPage().
     */
    private boolean isLastPage;

    private List<ActivityEnrollrlDetailList> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ActivityEnrollrlDetailList> getList() {
        return list;
    }

    public void setList(List<ActivityEnrollrlDetailList> list) {
        this.list = list;
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    public void setLastPage(boolean lastPage) {
        isLastPage = lastPage;
    }
}
