package com.taltaza.board.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.List;

/**
 * Static helpers for the app's package info, a device id and whether the app is on screen.
 */
public class DeviceUtil {

    /**
     * This app's package info, or null if the package manager does not know it.
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A 15-digit id built from Build fields, so it is the same on every run on one device and
     * needs no permission. Devices of the same model and build can share it. It is used as the
     * MQTT client id, so it stays within the 23 characters MQTT 3.1 allows and holds no topic
     * characters.
     */
    public static String getDeviceId() {
        return "35"
                + Build.BOARD.length() % 10
                + Build.BRAND.length() % 10
                + Build.CPU_ABI.length() % 10
                + Build.DEVICE.length() % 10
                + Build.DISPLAY.length() % 10
                + Build.HOST.length() % 10
                + Build.ID.length() % 10
                + Build.MANUFACTURER.length() % 10
                + Build.MODEL.length() % 10
                + Build.PRODUCT.length() % 10
                + Build.TAGS.length() % 10
                + Build.TYPE.length() % 10
                + Build.USER.length() % 10;
    }

    /**
     * True when this app's process is among the running processes with foreground importance,
     * i.e. one of its activities is visible.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (packageName.equals(process.processName)
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same as isAppInForeground.
     */
    public static boolean isAppForeground(Context context) {
        return isAppInForeground(context);
    }

    /**
     * Same as isAppInForeground; the server is told the user is active when this is true.
     */
    public static boolean isAppActive(Context context) {
        return isAppInForeground(context);
    }
}
