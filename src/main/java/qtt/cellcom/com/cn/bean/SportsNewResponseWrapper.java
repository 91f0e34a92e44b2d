/*
 * Wraps a list of SportNewsInfo items under the data key in a single holder; the list starts null.
 */
package qtt.cellcom.com.cn.bean;

import java.util.List;

public class SportsNewResponseWrapper {
    private List<SportNewsInfo> data;

    public List<SportNewsInfo> getData() {
        return data;
    }

    public void setData(List<SportNewsInfo> data) {
        this.data = data;
    }
}
