/*
 * Reply envelope with an int code and a message. Its data block holds an int total and a list of
 * RunningRecordBean rows.
 */
package qtt.cellcom.com.cn.bean;

import java.util.List;

public class RunningRecordBaseBean {
	private int code;
	private String msg;
	private RunningRecordDataBean data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public RunningRecordDataBean getData() {
		return data;
	}

	/**
	 * Static nested class, so it can be created without an enclosing envelope.
	 */
	public static class RunningRecordDataBean {
		private int total;
		private List<RunningRecordBean> list;

		public int getTotal() {
			return total;
		}

		public List<RunningRecordBean> getList() {
			return list;
		}
	}
}
