/*
 * Plain serializable holder for one sport location: an identifier, a name, a city, an area, a
 * sport name and a latitude/longitude pair, each read and written through its own getter and
 * setter with no checks.
 */
package qtt.cellcom.com.cn.activity.map.model;

import java.io.Serializable;

public class SportPoint implements Serializable {

	private String ID;
	private String NAME;
	private String CITY;
	private String AREA;
	private String SPORTNAME;
	/**
	 * Boxed Double, so an unset coordinate stays null, and unboxing it into a double throws a
	 * NullPointerException.
	 */
	private Double LAT;
	private Double LNG;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String nAME) {
		NAME = nAME;
	}

	public String getCITY() {
		return CITY;
	}

	public void setCITY(String cITY) {
		CITY = cITY;
	}

	public String getAREA() {
		return AREA;
	}

	public void setAREA(String aREA) {
		AREA = aREA;
	}

	public String getSPORTNAME() {
		return SPORTNAME;
	}

	public void setSPORTNAME(String sPORTNAME) {
		SPORTNAME = sPORTNAME;
	}

	public Double getLAT() {
		return LAT;
	}

	public void setLAT(Double lAT) {
		LAT = lAT;
	}

	public Double getLNG() {
		return LNG;
	}

	public void setLNG(Double lNG) {
		LNG = lNG;
	}

}
