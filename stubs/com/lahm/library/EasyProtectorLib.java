/* Stand-in for EasyProtectorLib: a real emulator check kept in force; four or more emulator signs (Build, files, baseband, sensors, flash) mean an emulator. */
package com.lahm.library;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

public class EasyProtectorLib {
    private static final String[] EMULATOR_HARDWARE = {"goldfish", "ranchu", "vbox86", "nox", "ttvm"};
    private static final String[] EMULATOR_BUILD = {"generic", "emulator", "google_sdk", "sdk_gphone",
            "android sdk built for", "vbox", "genymotion", "nox", "bluestacks"};
    private static final String[] EMULATOR_FILES = {"/dev/qemu_pipe", "/dev/socket/qemud", "/dev/socket/genyd",
            "/dev/socket/baseband_genyd", "/sys/qemu_trace", "/system/bin/qemu-props",
            "/system/lib/libc_malloc_debug_qemu.so"};
    private static final int SUSPECT_LIMIT = 3;

    public static boolean checkIsRunningInEmulator(Context context, EmulatorCheckCallback callback) {
        StringBuilder found = new StringBuilder();
        int suspects = 0;
        if (containsAny(Build.HARDWARE, EMULATOR_HARDWARE)) {
            suspects++;
            found.append("hardware=").append(Build.HARDWARE).append(';');
        }
        String build = Build.FINGERPRINT + ' ' + Build.MODEL + ' ' + Build.PRODUCT + ' ' + Build.BRAND + ' '
                + Build.MANUFACTURER + ' ' + Build.DEVICE;
        if (containsAny(build, EMULATOR_BUILD)) {
            suspects++;
            found.append("build=").append(build).append(';');
        }
        for (String path : EMULATOR_FILES) {
            if (new File(path).exists()) {
                suspects++;
                found.append("file=").append(path).append(';');
                break;
            }
        }
        if (TextUtils.isEmpty(Build.getRadioVersion())) {
            suspects++;
            found.append("baseband=none;");
        }
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        int sensorCount = sensorManager == null ? 0 : sensorManager.getSensorList(Sensor.TYPE_ALL).size();
        if (sensorCount < 7) {
            suspects++;
            found.append("sensors=").append(sensorCount).append(';');
        }
        if (sensorManager == null || sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) == null) {
            suspects++;
            found.append("lightSensor=none;");
        }
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            suspects++;
            found.append("cameraFlash=none;");
        }
        found.append("suspects=").append(suspects);
        if (callback != null) {
            callback.findEmulator(found.toString());
        }
        return suspects > SUSPECT_LIMIT;
    }

    private static boolean containsAny(String value, String[] marks) {
        if (value == null) {
            return false;
        }
        String lower = value.toLowerCase(Locale.ROOT);
        for (String mark : marks) {
            if (lower.contains(mark)) {
                return true;
            }
        }
        return false;
    }
}
