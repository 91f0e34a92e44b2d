/*
 * Collects the String fields of a payment order request under upper-case names kept exactly as
 * written, from MERCHANTID to SIGN. Each field has a setter and no getter, so nothing in this
 * class reads a value back. Anything that outputs the values must read the private fields directly
 * and will see these exact names, including SWTICHACC and ORDERREQTRANSEQ.
 */
package qtt.cellcom.com.cn.bean;

public class BestPayModel {
	private String MERCHANTID;
	private String MERCHANTPWD;
	/**
	 * Amounts are plain Strings, so their units and decimal places are whatever the caller passes;
	 * nothing here checks or converts them.
	 */
	private String ORDERAMOUNT;
	private String ACCOUNTID;
	private String BUSITYPE;
	private String ORDERSEQ;
	private String ORDERREQTRANSEQ;
	/**
	 * Also a plain String with no format check.
	 */
	private String ORDERTIME;
	private String CUSTOMERID;
	private String PRODUCTAMOUNT;
	private String PRODUCTDESC;
	private String ATTACHAMOUNT;
	private String CURTYPE;
	private String BACKMERCHANTURL;
	private String PRODUCTID;
	private String SERVICE;
	private String SIGNTYPE;
	private String SUBJECT;
	private String SWTICHACC;
	private String OTHERFLOW;
	/**
	 * Set like any other field; nothing here computes it from the other values.
	 */
	private String SIGN;

	public void setMERCHANTID(String MERCHANTID) {
		this.MERCHANTID = MERCHANTID;
	}

	public void setMERCHANTPWD(String MERCHANTPWD) {
		this.MERCHANTPWD = MERCHANTPWD;
	}

	public void setORDERAMOUNT(String ORDERAMOUNT) {
		this.ORDERAMOUNT = ORDERAMOUNT;
	}

	public void setACCOUNTID(String ACCOUNTID) {
		this.ACCOUNTID = ACCOUNTID;
	}

	public void setBUSITYPE(String BUSITYPE) {
		this.BUSITYPE = BUSITYPE;
	}

	public void setORDERSEQ(String ORDERSEQ) {
		this.ORDERSEQ = ORDERSEQ;
	}

	public void setORDERREQTRANSEQ(String ORDERREQTRANSEQ) {
		this.ORDERREQTRANSEQ = ORDERREQTRANSEQ;
	}

	public void setORDERTIME(String ORDERTIME) {
		this.ORDERTIME = ORDERTIME;
	}

	public void setCUSTOMERID(String CUSTOMERID) {
		this.CUSTOMERID = CUSTOMERID;
	}

	public void setPRODUCTAMOUNT(String PRODUCTAMOUNT) {
		this.PRODUCTAMOUNT = PRODUCTAMOUNT;
	}

	public void setPRODUCTDESC(String PRODUCTDESC) {
		this.PRODUCTDESC = PRODUCTDESC;
	}

	public void setATTACHAMOUNT(String ATTACHAMOUNT) {
		this.ATTACHAMOUNT = ATTACHAMOUNT;
	}

	public void setCURTYPE(String CURTYPE) {
		this.CURTYPE = CURTYPE;
	}

	public void setBACKMERCHANTURL(String BACKMERCHANTURL) {
		this.BACKMERCHANTURL = BACKMERCHANTURL;
	}

	public void setPRODUCTID(String PRODUCTID) {
		this.PRODUCTID = PRODUCTID;
	}

	public void setSERVICE(String SERVICE) {
		this.SERVICE = SERVICE;
	}

	public void setSIGNTYPE(String SIGNTYPE) {
		this.SIGNTYPE = SIGNTYPE;
	}

	public void setSUBJECT(String SUBJECT) {
		this.SUBJECT = SUBJECT;
	}

	public void setSWTICHACC(String SWTICHACC) {
		this.SWTICHACC = SWTICHACC;
	}

	public void setOTHERFLOW(String OTHERFLOW) {
		this.OTHERFLOW = OTHERFLOW;
	}

	public void setSIGN(String SIGN) {
		this.SIGN = SIGN;
	}
}
