/*
 * Step history reply with a return code and info text, plus a list of StepBean entries. Each entry
 * pairs a days value with a num value, both strings.
 */
package qtt.cellcom.com.cn.bean;

import java.util.List;

public class RecordStep {
	private String returnCode;
	private String info;
	private List<StepBean> list;

	public String getReturnCode() {
		return returnCode;
	}

	public String getInfo() {
		return info;
	}

	public List<StepBean> getList() {
		return list;
	}

	public static class StepBean {
		private String days;
		private String num;

		public String getDays() {
			return days;
		}

		public String getNum() {
			return num;
		}
	}
}
