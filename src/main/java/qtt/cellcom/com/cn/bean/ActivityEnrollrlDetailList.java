/*
 * Carries one enrollment row of a paged list: ids for the enrollment and its event, name, dates,
 * address, count, price, status codes, and flags for supplies, sign-in and medal. Every field is a
 * String that starts out null, with a plain getter and setter, so numbers and yes/no values arrive
 * as text and are read by whoever uses them. ActivityEnrollrlDetailPageInfo collects these rows in
 * its list.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

public class ActivityEnrollrlDetailList implements Serializable {
    /**
     * id names this row itself, while eventId links it to an event; the two are set independently.
     */
    private String id;
    private String eventId;
    private String createDate;
    /**
     * status holds a raw code and statusStr a text beside it; nothing here keeps them in step, so
     * setting one leaves the other as it was.
     */
    private String status;
    private String statusStr;
    private String name;
    private String dateRemark;
    private String address;
    /**
     * bmCount and price are numbers carried as text; parsing is left to readers, and a null or
     * empty value gets no default here.
     */
    private String bmCount;
    private String price;
    private String eventStatus;
    /**
     * isSupplies, isSign and isMedal are flags stored as strings rather than booleans, so checks
     * must compare text and allow for null when a field was never set.
     */
    private String isSupplies;
    private String isSign;
    private String eventDate;
    private String isMedal;
    /*物资类型*/
    private String suppliesType;

    /**
     * Like every field in this class, suppliesType reads as null until its setter or a mapper
     * fills it.
     */
    public String getSuppliesType() {
        return suppliesType;
    }

    public void setSuppliesType(String suppliesType) {
        this.suppliesType = suppliesType;
    }

    /*领取物资口令*/
    private String suppliesPassword;

    public String getSuppliesPassword() {
        return suppliesPassword;
    }

    public void setSuppliesPassword(String suppliesPassword) {
        this.suppliesPassword = suppliesPassword;
    }

    public String getIsMedal() {
        return isMedal;
    }

    public void setIsMedal(String isMedal) {
        this.isMedal = isMedal;
    }

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public String getIsSign() {
        return isSign;
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }

    public String getIsSupplies() {
        return isSupplies;
    }

    public void setIsSupplies(String isSupplies) {
        this.isSupplies = isSupplies;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDateRemark() {
        return dateRemark;
    }

    public void setDateRemark(String dateRemark) {
        this.dateRemark = dateRemark;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBmCount() {
        return bmCount;
    }

    public void setBmCount(String bmCount) {
        this.bmCount = bmCount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getEventStatus() {
        return eventStatus;
    }

    public void setEventStatus(String eventStatus) {
        this.eventStatus = eventStatus;
    }
}
