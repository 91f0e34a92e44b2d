/*
 * Holds one enrolment result as String fields plus a single Times object for the booking time, and
 * is Serializable for Java object serialization. Serialization writes every non-transient field,
 * so the Times held in bookingTime is written too and must itself be serializable, or writeObject
 * throws NotSerializableException. No serialVersionUID is declared, so the JVM computes one from
 * the class shape, and adding, removing or retyping a field changes it, which makes earlier
 * serialized data unreadable with InvalidClassException.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

public class PhysicalEnrollResultDate implements Serializable {
    private String address;
    private String bookingId;
    private String bookingNumber;
    private String bookingOn;
    /**
     * bookingTime is the only field that is not a String, and its getter returns the same Times
     * object, so edits made through it show up in this record.
     */
    private Times bookingTime;
    private String cancelRemark;
    private String createOn;
    private String hospital;
    private String hospitalId;
    private String id;
    private String localPoint;
    private String localPointX;
    private String localPointY;
    private String reportId;
    private String serialNumber;
    private String status;
    /**
     * strBookingOn, strCreateOn and strStatus are set apart from bookingOn, createOn and status;
     * nothing here derives one from the other.
     */
    private String strBookingOn;
    private String strCreateOn;

    private String strStatus;


    public String getCancelRemark() {
        return cancelRemark;
    }

    public void setCancelRemark(String cancelRemark) {
        this.cancelRemark = cancelRemark;
    }

    public String getLocalPointX() {
        return localPointX;
    }

    public void setLocalPointX(String localPointX) {
        this.localPointX = localPointX;
    }

    public String getLocalPointY() {
        return localPointY;
    }

    public void setLocalPointY(String localPointY) {
        this.localPointY = localPointY;
    }

    public String getStrBookingOn() {
        return strBookingOn;
    }

    public void setStrBookingOn(String strBookingOn) {
        this.strBookingOn = strBookingOn;
    }

    /**
     * bookingId, id, reportId and serialNumber are separate values; none is computed from or
     * checked against another.
     */
    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getStrCreateOn() {
        return strCreateOn;
    }

    public void setStrCreateOn(String strCreateOn) {
        this.strCreateOn = strCreateOn;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getStrStatus() {
        return strStatus;
    }

    public void setStrStatus(String strStatus) {
        this.strStatus = strStatus;
    }

    public String getLocalPoint() {
        return localPoint;
    }

    public void setLocalPoint(String localPoint) {
        this.localPoint = localPoint;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }


    public String getBookingNumber() {
        return bookingNumber;
    }

    public void setBookingNumber(String bookingNumber) {
        this.bookingNumber = bookingNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBookingOn() {
        return bookingOn;
    }

    public void setBookingOn(String bookingOn) {
        this.bookingOn = bookingOn;
    }

    public Times getBookingTime() {
        return bookingTime;
    }

    public void setBookingTime(Times bookingTime) {
        this.bookingTime = bookingTime;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCreateOn() {
        return createOn;
    }

    public void setCreateOn(String createOn) {
        this.createOn = createOn;
    }
}
