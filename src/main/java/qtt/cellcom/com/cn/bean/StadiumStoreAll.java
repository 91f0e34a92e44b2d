/*
 * Bundles a StadiumFieldStore with a list of StadiumFieldStoreList entries and the cdNum and sdNum
 * values, and is marked @Root for Simple XML.
 */
package qtt.cellcom.com.cn.bean;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Root;

@Root
public class StadiumStoreAll {
	
	/**
	 * cdNum and sdNum are Strings here, whereas SportStadiumFieldStoreVO holds them as ints with
	 * default 2.
	 */
	private String cdNum;
	/**
	 * Starts as an empty list, so getStoreList returns non-null until setStoreList replaces it.
	 */
	private List<StadiumFieldStoreList> storeList = new ArrayList<StadiumFieldStoreList>();
	private String sdNum;

	private StadiumFieldStore  stadiumField;

	public String getCdNum() {
		return cdNum;
	}

	public void setCdNum(String cdNum) {
		this.cdNum = cdNum;
	}

	public String getSdNum() {
		return sdNum;
	}

	public void setSdNum(String sdNum) {
		this.sdNum = sdNum;
	}

	public StadiumFieldStore getStadiumField() {
		return stadiumField;
	}

	public void setStadiumField(StadiumFieldStore stadiumField) {
		this.stadiumField = stadiumField;
	}

	public List<StadiumFieldStoreList> getStoreList() {
		return storeList;
	}

	public void setStoreList(List<StadiumFieldStoreList> storeList) {
		this.storeList = storeList;
	}

}
