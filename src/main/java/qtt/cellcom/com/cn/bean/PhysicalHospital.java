/*
 * Holds one hospital's listing as eight String fields and an int status, each set and read through
 * plain accessors, and is Serializable for Java object serialization.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

public class PhysicalHospital implements Serializable {
    private String address;
    private String area;
    private String contact;
    private String coverimg;
    private String createon;
    private String hospitalid;
    private String hospitalname;
    private String localpoint;
    /**
     * status is a primitive int, so it reads 0 when never set, while the String fields read null;
     * a stored 0 and an unset status look the same.
     */
    private int status;

    /**
     * The accessor names follow the lower-case field spellings, for example getHospitalid and
     * getLocalpoint, so JavaBeans introspection sees the properties hospitalid and localpoint.
     */
    public void setHospitalid(String hospitalid) {
        this.hospitalid = hospitalid;
    }
    public String getHospitalid() {
        return hospitalid;
    }

    public void setArea(String area) {
        this.area = area;
    }
    public String getArea() {
        return area;
    }

    public void setHospitalname(String hospitalname) {
        this.hospitalname = hospitalname;
    }
    public String getHospitalname() {
        return hospitalname;
    }

    public void setCoverimg(String coverimg) {
        this.coverimg = coverimg;
    }
    public String getCoverimg() {
        return coverimg;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }
    public String getContact() {
        return contact;
    }

    public void setAddress(String address) {
        this.address = address;
    }
    public String getAddress() {
        return address;
    }

    public void setLocalpoint(String localpoint) {
        this.localpoint = localpoint;
    }
    public String getLocalpoint() {
        return localpoint;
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
