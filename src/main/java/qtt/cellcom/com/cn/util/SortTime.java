/*
 * Orders time slots by start time and then by end time, comparing them as integers with colons
 * removed, so "09:30" becomes 930 and sorts before "10:00" at 1000. Any parse failure prints the
 * stack trace and compares as equal.
 */
package qtt.cellcom.com.cn.util;

import java.util.Comparator;

import qtt.cellcom.com.cn.bean.StadiumDate;

public class SortTime implements Comparator<StadiumDate> {
    @Override
    public int compare(StadiumDate lhs, StadiumDate rhs) {
        int a = 0;
        int b = 0;
        try {
            a = Integer.parseInt(lhs.getStartTime().replace(":", ""));
            b = Integer.parseInt(rhs.getStartTime().replace(":", ""));
            if (a == b) {
                int a1 = Integer.parseInt(lhs.getEndTime().replace(":", ""));
                b = Integer.parseInt(rhs.getEndTime().replace(":", ""));
                return a1 - b;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return a - b;
    }
}
