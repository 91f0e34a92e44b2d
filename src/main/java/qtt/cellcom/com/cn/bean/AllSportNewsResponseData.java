/*
 * One page of news results: pageList holds the NewsInfo items and hasMore tells the caller whether
 * another page can be requested.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;
import java.util.List;

public class AllSportNewsResponseData implements Serializable {
    private boolean hasMore;
    private List<NewsInfo> pageList;

    /**
     * The getter keeps the is prefix in front of the field name hasMore.
     */
    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<NewsInfo> getPageList() {
        return pageList;
    }

    public void setPageList(List<NewsInfo> pageList) {
        this.pageList = pageList;
    }
}
