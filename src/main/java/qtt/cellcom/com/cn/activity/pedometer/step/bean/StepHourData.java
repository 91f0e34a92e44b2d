package qtt.cellcom.com.cn.activity.pedometer.step.bean;

/**
 * Steps counted in one hour (0-23) of the day.
 */
public class StepHourData {
	private int hour;
	private String step;

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public String getStep() {
		return step;
	}

	public void setStep(String step) {
		this.step = step;
	}
}
