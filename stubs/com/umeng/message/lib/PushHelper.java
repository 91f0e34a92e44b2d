/* Stand-in for Umeng push's PushHelper: no push service here, does nothing. */
package com.umeng.message.lib;

import android.content.Context;

public class PushHelper {
    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, String messageSecret) {
    }
}
