/*
 * Holds two lists, dlist and mlist, of start and end string pairs. Only the nested BillingDate is
 * Serializable; the outer class is not.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;
import java.util.List;

public class BillingDateCom {
	private List<BillingDate> dlist;
	private List<BillingDate> mlist;

	public List<BillingDate> getDlist() {
		return dlist;
	}

	public List<BillingDate> getMlist() {
		return mlist;
	}

	public static class BillingDate implements Serializable {
		private String end;
		private String start;

		public String getEnd() {
			return end;
		}

		public String getStart() {
			return start;
		}
	}
}
