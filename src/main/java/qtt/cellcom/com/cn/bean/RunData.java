/*
 * Holds one user's running summary as ten String fields: a user id, a phone number, distance
 * totals and maxima, two counts, and best speed, time and match values. Each accessor stores or
 * returns its value unchanged, and a field never set reads null.
 */
package qtt.cellcom.com.cn.bean;

public class RunData {
    private String userid;
    private String mobilephone;
    /**
     * Distances, counts and maxima are Strings, so math needs parsing first. Compared as text they
     * sort wrongly: "9.5".compareTo("10.2") is positive, so "9.5" sorts after "10.2".
     */
    private String allDistance;
    private String tyDistance;
    private String maxDistance;
    /**
     * tynum and pnum are stored on their own; nothing relates them to tyDistance or allDistance.
     */
    private String tynum;
    private String pnum;
    private String maxSpeed;
    private String maxTime;
    private String maxMatch;

    public String getAllDistance() {
        return allDistance;
    }

    public void setAllDistance(String allDistance) {
        this.allDistance = allDistance;
    }

    public String getMaxDistance() {
        return maxDistance;
    }

    public void setMaxDistance(String maxDistance) {
        this.maxDistance = maxDistance;
    }

    public String getMaxMatch() {
        return maxMatch;
    }

    public void setMaxMatch(String maxMatch) {
        this.maxMatch = maxMatch;
    }

    public String getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(String maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public String getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(String maxTime) {
        this.maxTime = maxTime;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public String getPnum() {
        return pnum;
    }

    public void setPnum(String pnum) {
        this.pnum = pnum;
    }

    public String getTyDistance() {
        return tyDistance;
    }

    public void setTyDistance(String tyDistance) {
        this.tyDistance = tyDistance;
    }

    public String getTynum() {
        return tynum;
    }

    public void setTynum(String tynum) {
        this.tynum = tynum;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
