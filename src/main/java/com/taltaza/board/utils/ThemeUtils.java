package com.taltaza.board.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;

import com.taltaza.board.R;

/**
 * Static class that provides theme colors throughout the app.
 */
public final class ThemeUtils {

    final static int defaultColor = Color.parseColor("#282828");

    /**
     * Resolves the theme color for the current version of Android,
     * falling back to the primary dark color and then to a default color.
     *
     * @param context - The caller Context's base
     * @return Color - The theme color
     */
    @TargetApi(21)
    public static int getThemeColor(final Context context) {
        // Index 1 is tried first and index 0 is the fallback, then defaultColor. Before Lollipop,
        // index 0 reads the app attribute instead of colorPrimaryDark.
        final TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{
                supportsLollipop() ? android.R.attr.colorPrimaryDark : R.attr.twilight_blue,
                R.attr.guernsey_blue
        });

        final int color = ta.getColor(1, ta.getColor(0, defaultColor));
        // The TypedArray must be recycled after both reads and before returning.
        ta.recycle();
        return color;
    }

    /**
     * Checks if the device is running at least version 21, or in other words Lollipop.
     *
     * @return boolean - True if version is at least 21; else, false
     */
    static boolean supportsLollipop() {

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

}
