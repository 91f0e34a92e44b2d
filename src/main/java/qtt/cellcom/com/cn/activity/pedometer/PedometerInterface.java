/*
 * Callback a fragment uses to ask its host to reset a ViewPager's height.
 */
package qtt.cellcom.com.cn.activity.pedometer;

public interface PedometerInterface {
	/**
	 * 功能描述:重置ViewPager的高度
	 */
	public void resetViewPagerHeight(int i);
}
