package com.taltaza.board.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * Short vibrations, e.g. for a chat message that arrives for another conversation. Needs the
 * VIBRATE permission, which the manifest declares.
 */
public class VibratorHelper {

    /**
     * Vibrates once for the given number of milliseconds; does nothing on devices without a
     * vibrator.
     */
    public static void vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(milliseconds);
        }
    }
}
