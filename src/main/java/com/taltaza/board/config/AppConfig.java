/*
 * Holds the app's shared storage paths and a memory budget as static values worked out once, when
 * the class is first loaded.
 */
package com.taltaza.board.config;

import android.os.Environment;

import java.io.File;

public class AppConfig {

    public static String qualityHighSuffix = "/qualityHigh";
    public static String qualityLowSuffix = "/qualityLow";

    /**
     * Read from external storage once; for an external root of "/sdcard" this is "/sdcard/board".
     */
    public static String rootDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "board";

    /**
     * Derived paths are joined at class initialization, so assigning rootDir or a suffix later
     * does not change them.
     */
    public static String qualityHighDir = rootDir + qualityHighSuffix;
    public static String qualityLowDir = rootDir + qualityLowSuffix;

    public static String userDir = rootDir + "/user";
    public static String tagDir = rootDir + "/tag";
    public static String originDir = rootDir + "/origin";
    public static String apkDir = rootDir + "/apk";

    public static final int maxMemory = (int) Runtime.getRuntime().maxMemory();
    /**
     * One third of the VM heap limit, in bytes; a 192 MiB limit gives 64 MiB.
     */
    public static final int cacheSize = maxMemory / 3;

}
