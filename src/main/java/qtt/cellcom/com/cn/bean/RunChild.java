/*
 * Serializable list of run entries, each giving days, startTime, distance, times and pspeed as
 * strings.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;
import java.util.List;

public class RunChild implements Serializable {
	private List<RunChildData> list;

	public List<RunChildData> getList() {
		return list;
	}

	/**
	 * Inner, non-static class: each instance holds a hidden reference to a RunChild and can only
	 * be created through one. Serializing an entry therefore also serializes that outer object.
	 */
	public class RunChildData implements Serializable {
		private String days;
		private String startTime;
		private String distance;
		private String times;
		private String pspeed;

		public String getDays() {
			return days;
		}

		public String getStartTime() {
			return startTime;
		}

		public String getDistance() {
			return distance;
		}

		public String getTimes() {
			return times;
		}

		public String getPspeed() {
			return pspeed;
		}
	}
}
