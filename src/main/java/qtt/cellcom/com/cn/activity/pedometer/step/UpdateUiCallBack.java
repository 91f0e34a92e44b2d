package qtt.cellcom.com.cn.activity.pedometer.step;

/**
 * Told the day's step count whenever the step service counts a step.
 */
public interface UpdateUiCallBack {
	void updateUi(int stepCount);
}
