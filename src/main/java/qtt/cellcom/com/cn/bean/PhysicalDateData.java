/*
 * Holds two lists, one of BookingAgeRange and one of BookingTimeRange entries. Each setter stores
 * the list it is given, null included, and each getter hands back that same list object, so a
 * caller that changes it changes this bean.
 */
package qtt.cellcom.com.cn.bean;

import java.util.List;

public class PhysicalDateData {
    private List<BookingAgeRange> bookingAgeRange;
    private List<BookingTimeRange> bookingTimeRange;

    public void setBookingAgeRange(List<BookingAgeRange> bookingAgeRange) {
        this.bookingAgeRange = bookingAgeRange;
    }
    public List<BookingAgeRange> getBookingAgeRange() {
        return bookingAgeRange;
    }

    public void setBookingTimeRange(List<BookingTimeRange> bookingTimeRange) {
        this.bookingTimeRange = bookingTimeRange;
    }
    public List<BookingTimeRange> getBookingTimeRange() {
        return bookingTimeRange;
    }
}
