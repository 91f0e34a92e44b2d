/*
 * Holds one report record: four id Strings, a total, the user's sex, a report number, a comment
 * and an ArrayList of ItemCollect entries. Every value is stored and returned exactly as given.
 */
package qtt.cellcom.com.cn.bean;

import java.util.ArrayList;

/**
 * 报告记录bean类
 */
public class ReportScoreData {

    /**
     * id
     */
    private String id;

    /**
     * 预订id
     */
    private String bookingId;

    /**
     * 报告id
     */
    private String reportId;

    /**
     * 体检id
     */
    private String physicalKindId;

    /**
     * 医院id
     */
    private String hospitalId;

    /**
     * 总计
     */
    private String total;

    /**
     * 性别
     */
    private String userSex;

    /**
     * 报告号
     */
    private String reportNumber;

    private String comment;

    /**
     * 指标项
     */
    private ArrayList<ItemCollect> itemCollect;

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * physicalKindId, hospitalId, bookingId and reportId are independent; none is derived from or
	 * checked against another.
	 */
	public String getPhysicalKindId() {
		return physicalKindId;
	}

	public void setPhysicalKindId(String physicalKindId) {
		this.physicalKindId = physicalKindId;
	}

	public String getHospitalId() {
		return hospitalId;
	}

	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}

	public String getReportNumber() {
		return reportNumber;
	}

	public void setReportNumber(String reportNumber) {
		this.reportNumber = reportNumber;
	}

	public String getBookingId() {
		return bookingId;
	}

	public void setBookingId(String bookingId) {
		this.bookingId = bookingId;
	}

	public String getUserSex() {
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getReportId() {
		return reportId;
	}

	public void setReportId(String reportId) {
		this.reportId = reportId;
	}

	/**
	 * total is a String, so numeric comparison needs parsing; as text, "85" sorts after "100".
	 */
	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	/**
	 * itemCollect is typed as ArrayList rather than List, so setItemCollect accepts only ArrayList
	 * instances, and a result of Arrays.asList must first be wrapped in new ArrayList<>(...). The
	 * getter returns the same list object.
	 */
	public ArrayList<ItemCollect> getItemCollect() {
		return itemCollect;
	}

	public void setItemCollect(ArrayList<ItemCollect> itemCollect) {
		this.itemCollect = itemCollect;
	}
}
