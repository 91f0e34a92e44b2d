/*
 * Reports whether a process with the given name is among the device's running app processes. It
 * scans the list from ActivityManager and stops at the first match.
 */
package qtt.cellcom.com.cn.activity.pedometer.running.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class SystemUtils {
	/**
	 * 判断进程是否在运行
	 */
	public static boolean isAPPALive(Context context, String processName){
		//结果默认为false
		boolean result = false;
        //得到系统管理器
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        //遍历执行
        for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
            // The comparison is exact and case-sensitive, and an empty list gives false.
            if (processName.equals(appProcess.processName)) {
                result = true;
                break;
            }
        }
        return result;
    }
}
