/*
 * Pairs a display text and a value with a list of Times entries, each null until filled.
 */
package qtt.cellcom.com.cn.bean;

import java.util.List;

public class BookingTimeRange {
	private String text;
	private List<Times> times;
	private String value;

	public String getText() {
		return text;
	}

	public List<Times> getTimes() {
		return times;
	}

	public String getValue() {
		return value;
	}
}
