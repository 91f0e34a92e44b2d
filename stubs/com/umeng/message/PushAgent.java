/* Stand-in for Umeng push's PushAgent: no push service here, every call does nothing. */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void setSmartEnable(boolean enable) {
    }

    public void setPackageListenerEnable(boolean enable) {
    }

    public void onAppStart() {
    }
}
