/*
 * Maps integer error codes to localized messages from the app's string resources, loaded once in a
 * static block when the class is first used. RpcManager looks up the error code of a failed
 * response here and falls back to a default string when the code has no entry.
 */
package com.taltaza.board.api;

import com.taltaza.board.R;
import com.taltaza.board.app.BoardApp;

import java.util.HashMap;
import java.util.Map;

public class ErrorCode {

    /**
     * Filled only by the static initializer, with keys 0 to 7 and 100 to 120 (29 entries); get
     * returns null for any other code.
     */
    public static final Map<Integer, String> messages = new HashMap<>();

    /**
     * Runs on first use of the class and resolves every string at that point, so
     * BoardApp.getInstance() must already return the running application. The strings keep the
     * locale of that moment and are not reloaded.
     */
    static
    {
        messages.put(0, getResourceString(R.string.error_common));
        messages.put(1, getResourceString(R.string.error_2001));
        messages.put(2, getResourceString(R.string.error_2002));
        messages.put(3, getResourceString(R.string.error_2003));
        messages.put(4, getResourceString(R.string.error_2004));
        messages.put(5, getResourceString(R.string.error_2005));
        messages.put(6, getResourceString(R.string.error_2006));
        messages.put(7, getResourceString(R.string.error_2007));
        messages.put(100, getResourceString(R.string.error_3101));
        messages.put(101, getResourceString(R.string.error_3102));
        messages.put(102, getResourceString(R.string.error_3103));
        messages.put(103, getResourceString(R.string.error_3104));
        messages.put(104, getResourceString(R.string.error_3201));
        messages.put(105, getResourceString(R.string.error_3202));
        messages.put(106, getResourceString(R.string.error_3203));
        messages.put(107, getResourceString(R.string.error_3204));
        messages.put(108, getResourceString(R.string.error_3205));
        messages.put(109, getResourceString(R.string.error_3301));
        messages.put(110, getResourceString(R.string.error_3302));
        messages.put(111, getResourceString(R.string.error_3303));
        messages.put(112, getResourceString(R.string.error_3304));
        messages.put(113, getResourceString(R.string.error_3305));
        messages.put(114, getResourceString(R.string.error_3401));
        messages.put(115, getResourceString(R.string.error_3403));
        messages.put(116, getResourceString(R.string.error_3404));
        messages.put(117, getResourceString(R.string.error_3405));
        messages.put(118, getResourceString(R.string.error_3406));
        messages.put(119, getResourceString(R.string.error_3407));
        messages.put(120, getResourceString(R.string.error_3408));
    }

    /**
     * Reads a string through the application's Resources; an unknown id throws
     * Resources.NotFoundException.
     */
    public static String getResourceString(int resId) {
        return BoardApp.getInstance().getResources().getString(resId);
    }
}
