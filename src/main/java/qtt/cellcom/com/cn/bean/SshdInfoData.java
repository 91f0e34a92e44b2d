/*
 * Holds one SshdInfoPageInfo; the field is capitalised PageInfo, so the setter assigns without
 * this.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

public class SshdInfoData implements Serializable {

	private SshdInfoPageInfo PageInfo;

	public SshdInfoPageInfo getPageInfo() {
		return PageInfo;
	}

	public void setPageInfo(SshdInfoPageInfo pageInfo) {
		PageInfo = pageInfo;
	}
	
}
