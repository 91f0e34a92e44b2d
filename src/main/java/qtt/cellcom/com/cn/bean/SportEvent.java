/*
 * Holds three integers for an event (minimum, maximum and default number) with plain accessors.
 * All three start at 0, and no check ties the default to the range.
 */
package qtt.cellcom.com.cn.bean;

public class SportEvent {
	private int minNumber;
	private int MaxNumber;
	private int defaultNumber;
	public int getDefaultNumber() {
		return defaultNumber;
	}
	public void setDefaultNumber(int defaultNumber) {
		this.defaultNumber = defaultNumber;
	}
	public int getMaxNumber() {
		return MaxNumber;
	}
	public void setMaxNumber(int maxNumber) {
		MaxNumber = maxNumber;
	}
	public int getMinNumber() {
		return minNumber;
	}
	public void setMinNumber(int minNumber) {
		this.minNumber = minNumber;
	}
}
