/*
 * Stores one enrolment record as twenty-four String fields covering the person, the hospital and
 * place, the booking times and the record's state. Every value is kept as text, even those that
 * look like numbers or dates, and each setter stores what it is given, null included, without
 * parsing or checks. Several facts are held twice, as a raw field and as a str-prefixed field, and
 * nothing in the class keeps the two in step.
 */
package qtt.cellcom.com.cn.bean;

public class PhysicalEnrollDetailData {
    private String address;
    private String bookingDate;
    private String bookingOn;
    private String bookingTime;
    private String cancelRemark;
    private String createOn;
    private String hospital;
    private String hospitalId;
    private String id;
    private String identityCard;
    private String identityCardKindId;
    private String localPoint;
    /**
     * localPointX and localPointY are set apart from localPoint, and none of the three is derived
     * from the others, so a caller that moves the point must update all three itself.
     */
    private String localPointX;
    private String localPointY;
    private String phone;
    private String reason;

    private String serialNumber;

    /**
     * status and strStatus are independent fields: setting one leaves the other as it was, so both
     * must be filled from the same source to agree.
     */
    private String status;

    /**
     * strCreateOn sits beside createOn with no link between them; changing createOn does not
     * refresh it.
     */
    private String strCreateOn;
    /**
     * strIdentyCardKind pairs with identityCardKindId only by convention, and its accessors keep
     * the same spelling, getStrIdentyCardKind and setStrIdentyCardKind.
     */
    private String strIdentyCardKind;

    private String strStatus;
    /**
     * userAge is a String, so arithmetic on it needs parsing, and Integer.parseInt throws
     * NumberFormatException for null or for non-numeric text.
     */
    private String userAge;

    private String userName;

    private String userSex;

    /**
     * Each getter returns the stored reference as is, which is null for any field never set.
     */
    public String getCancelRemark() {
        return cancelRemark;
    }

    public void setCancelRemark(String cancelRemark) {
        this.cancelRemark = cancelRemark;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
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

    public String getBookingDate() {
        return bookingDate;
    }

    public void setBookingDate(String bookingDate) {
        this.bookingDate = bookingDate;
    }

    public String getIdentityCardKindId() {
        return identityCardKindId;
    }

    public void setIdentityCardKindId(String identityCardKindId) {
        this.identityCardKindId = identityCardKindId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSerialNumber() {
        return serialNumber;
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

    public String getBookingTime() {
        return bookingTime;
    }

    public void setBookingTime(String bookingTime) {
        this.bookingTime = bookingTime;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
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

    public String getLocalPoint() {
        return localPoint;
    }

    public void setLocalPoint(String localPoint) {
        this.localPoint = localPoint;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStrIdentyCardKind() {
        return strIdentyCardKind;
    }

    public void setStrIdentyCardKind(String strIdentyCardKind) {
        this.strIdentyCardKind = strIdentyCardKind;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public String getUserAge() {
        return userAge;
    }

    public void setUserAge(String userAge) {
        this.userAge = userAge;
    }

    public String getCreateOn() {
        return createOn;
    }

    public void setCreateOn(String createOn) {
        this.createOn = createOn;
    }

    public String getStrCreateOn() {
        return strCreateOn;
    }

    public void setStrCreateOn(String strCreateOn) {
        this.strCreateOn = strCreateOn;
    }
}
