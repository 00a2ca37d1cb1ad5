/*
 * Picks a cache directory once, at construction: a board/origin folder on external storage when
 * that storage is mounted, otherwise the app's internal cache directory. The directory is created
 * if it is absent, but the mkdirs result is not checked.
 */
package com.taltaza.board.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileCache {
    private File cacheDir;

    public FileCache(Context context) {
        String sdState = Environment.getExternalStorageState();

        if (sdState.equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = new File(Environment.getExternalStorageDirectory(), "board/origin");
        } else {
            cacheDir = context.getCacheDir();
        }

        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public File getCacheDir() {
        return cacheDir;
    }
}
