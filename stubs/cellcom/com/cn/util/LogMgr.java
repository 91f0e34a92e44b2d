/* Stand-in for the maker's cellcom library: debug logging. */
package cellcom.com.cn.util;

import android.util.Log;

public class LogMgr {

    public static void showLog(String msg) {
        Log.d("LogMgr", String.valueOf(msg));
    }
}
