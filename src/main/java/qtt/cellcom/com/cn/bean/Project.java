/*
 * Holds three String values and prints them through toString.
 */
package qtt.cellcom.com.cn.bean;

/**
 * 项目类
 */
public class Project {
    /**
     * Builds the text by string concatenation with a lower-case "project" prefix; with xmId "7",
     * xmName "Run" and xmBm null it gives "project [xmId=7, xmName=Run, xmBm=null]", because
     * concatenation prints null as "null".
     */
    @Override
	public String toString() {
		return "project [xmId=" + xmId + ", xmName=" + xmName + ", xmBm="
				+ xmBm + "]";
	}
    /**
     * 赛事id
     */
	private String xmId;
    /**
     * 赛事名称
     */
    private String xmName;
    /**
     * 赛事标识
     */
    private String xmBm;
	public String getXmId() {
		return xmId;
	}
	public void setXmId(String xmId) {
		this.xmId = xmId;
	}
	public String getXmName() {
		return xmName;
	}
	public void setXmName(String xmName) {
		this.xmName = xmName;
	}
	public String getXmBm() {
		return xmBm;
	}
	public void setXmBm(String xmBm) {
		this.xmBm = xmBm;
	}
}
