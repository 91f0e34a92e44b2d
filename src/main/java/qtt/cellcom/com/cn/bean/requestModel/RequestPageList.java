/*
 * Serializable group of RequestPage items kept under a name, with an integer choose mode that
 * starts at 0.
 */
package qtt.cellcom.com.cn.bean.requestModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RequestPageList implements Serializable {
	private int chooseType = 0;
	private List<RequestPage> listData = null;
	private String optName;

	/**
	 * Starts with an empty ArrayList, so items can be added through getListData at once;
	 * setListData replaces the reference outright, and passing null makes later reads return null.
	 */
	public RequestPageList(String optName) {
		super();
		this.optName = optName;
		this.listData = new ArrayList<RequestPage>();
	}

	public int getChooseType() {
		return chooseType;
	}

	public void setChooseType(int chooseType) {
		this.chooseType = chooseType;
	}

	public List<RequestPage> getListData() {
		return listData;
	}

	public void setListData(List<RequestPage> listData) {
		this.listData = listData;
	}

	public String getOptName() {
		return optName;
	}

	public void setOptName(String optName) {
		this.optName = optName;
	}

}
