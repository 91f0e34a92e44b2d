/*
 * Orders clock strings ascending with colons removed, so "08:15" (815) precedes "12:00" (1200). A
 * string that fails to parse, and any not yet parsed, counts as 0.
 */
package qtt.cellcom.com.cn.util;

import java.util.Comparator;

public class SortTime2 implements Comparator<String> {
    @Override
    public int compare(String lhs, String rhs) {
        String lhsTime = lhs.replace(":", "");
        String rhsTime = rhs.replace(":", "");
        int a = 0;
        int b = 0;
        try {
            a = Integer.parseInt(lhsTime);
            b = Integer.parseInt(rhsTime);
        } catch (Exception e) {
        }
        return a - b;
    }
}
