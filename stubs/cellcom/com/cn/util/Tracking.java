/* Stand-in for the maker's cellcom library: device id, manifest meta-data and OS description. */
package cellcom.com.cn.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

public class Tracking {

    public static class EventInfo {
        private final String os;

        EventInfo(String os) {
            this.os = os;
        }

        public String getOs() {
            return os;
        }
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The application's manifest meta-data; an empty bundle when it has none. */
    public static Bundle getMetaDataBundle(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // fall through
        }
        return new Bundle();
    }

    public static EventInfo getEventInfo(Context context) {
        return new EventInfo("Android " + Build.VERSION.RELEASE);
    }
}
