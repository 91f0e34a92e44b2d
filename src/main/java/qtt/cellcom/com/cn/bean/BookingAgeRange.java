/*
 * Describes one age band tied to a hospitalid, with integer bounds min and max, an integer status
 * and a createon string. Setters store values as given with no range checks, so min may be set
 * above max.
 */
package qtt.cellcom.com.cn.bean;

public class BookingAgeRange {
    private String ageid;
    private String hospitalid;
    /**
     * Unset int fields read as 0, so a fresh instance reports a range of 0 to 0 and status 0.
     */
    private int min;
    private int max;
    private String createon;
    private int status;

    public void setAgeid(String ageid) {
        this.ageid = ageid;
    }

    public String getAgeid() {
        return ageid;
    }

    public void setHospitalid(String hospitalid) {
        this.hospitalid = hospitalid;
    }

    public String getHospitalid() {
        return hospitalid;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMin() {
        return min;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMax() {
        return max;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setCreateon(String createon) {
        this.createon = createon;
    }

    public String getCreateon() {
        return createon;
    }
}
