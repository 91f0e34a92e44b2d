/*
 * Orders NameValuePair entries by their names using String.compareTo, so the ordering is
 * case-sensitive and by UTF-16 code unit.
 */
package qtt.cellcom.com.cn.util;

import java.util.Comparator;

import org.apache.http.NameValuePair;

/**
 * 按名称进行排序
 */

public class PinyinComparator implements Comparator<NameValuePair> {
    @Override
    public int compare(NameValuePair lhs, NameValuePair rhs) {
        return lhs.getName().compareTo(rhs.getName());
    }
}
