/* Stand-in for the Umeng common SDK's UMConfigure: does nothing. */
package com.umeng.commonsdk;

public class UMConfigure {
    public static void setLogEnabled(boolean enabled) {
    }
}
