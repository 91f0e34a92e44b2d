/*
 * Converts step counts to kilometres and estimates calories from distance or from steps, using a
 * fixed 0.6 m stride and a 60 kg weight.
 */
package qtt.cellcom.com.cn.activity.running;

import java.text.DecimalFormat;

public class RunUtils {

    /**
     * 步数转换成Km
     *
     * @param stepNum
     * @return
     */
    public static String getDistanceByStep(long stepNum) {
        /** 步长 */
        float step = 0.6f;
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // Rounded to two decimals. For example, 10000 steps give 6000 m, which is formatted as
        // "6.00".
        String distance = decimalFormat.format(stepNum * step / 1000);
        return distance;
    }

    /**
     * 根据距离计算消耗卡路里
     *
     * @param Km
     * @return
     */
    public static double getCalorieByDistance(double Km) {
        int weight = 60;
        /** 千卡/公里*公斤,脂肪消耗基数 */
        float burnFatBase = 1.036f;
        return Km * weight * burnFatBase;
    }

    /**
     * 根据步数计算消耗卡路里
     *
     * @param stepCount
     * @return
     */
    public static float getCalorieByStep(long stepCount) {
        int weight = 60; // 体重 公斤
        float step = 0.6f;// 步长
        float burnFatBase = 1.036f; // 千卡/公里*公斤,脂肪消耗基数
        // Gives the same result as getCalorieByDistance on the unrounded distance. For example,
        // 10000 steps are 6 km, and 6 × 60 × 1.036 ≈ 372.96.
        return stepCount * step * weight * burnFatBase / 1000;
    }
}
