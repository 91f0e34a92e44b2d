/*
 * Keeps an ordered, growable list of Seat objects plus a description. Index lookup never throws
 * for an out-of-range index, and the description getter never returns null.
 */
package qtt.cellcom.com.cn.widget.model;

import java.util.ArrayList;

public class SeatInfo {
    private String desc = null;
    private ArrayList<Seat> mSeatList = new ArrayList<Seat>();

    /**
     * An index such as -1 or size() gets a new default Seat that is not added to the list, so
     * changes made to it are not kept.
     */
    public Seat getSeat(int index) {
        if (index < mSeatList.size() && index >= 0) {
            return mSeatList.get(index);
        } else {
            return new Seat();
        }
    }

    public String getDesc() {
        return nullToEmpty(desc);
    }

    public void addSeat(Seat seat) {
        mSeatList.add(seat);
    }

    /**
     * Returns the live list rather than a copy, so callers can change the stored seats directly.
     */
    public ArrayList<Seat> getSeatList() {
        return mSeatList;
    }

    public void setSeatList(ArrayList<Seat> mSeatList) {
        this.mSeatList = mSeatList;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    private String nullToEmpty(String string) {

        if (string == null) {
            return "";
        } else
            return string;
    }
}
