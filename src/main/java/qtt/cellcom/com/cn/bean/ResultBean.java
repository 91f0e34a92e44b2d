/*
 * Holds a single flag string, readable but with no setter.
 */
package qtt.cellcom.com.cn.bean;

public class ResultBean {
	private String flag;

	public String getFlag() {
		return flag;
	}
}
