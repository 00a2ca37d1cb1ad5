package com.taltaza.board.ViewServer;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Debugging aid the activities report their windows to. On a device such a server lets the
 * hierarchy viewer inspect the windows; here it only keeps track of the open activities and the
 * focused one, and serves nothing. Activities are held weakly, so a missed removeWindow leaks
 * nothing.
 */
public class ViewServer {

    private static ViewServer instance;

    private final Set<Activity> windows = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());
    private WeakReference<Activity> focusedWindow;

    private ViewServer() {
    }

    /**
     * The one instance for the process; the context is not kept.
     */
    public static synchronized ViewServer get(Context context) {
        if (instance == null) {
            instance = new ViewServer();
        }
        return instance;
    }

    public synchronized void addWindow(Activity activity) {
        windows.add(activity);
    }

    /**
     * Also clears the focus if it was on this activity.
     */
    public synchronized void removeWindow(Activity activity) {
        windows.remove(activity);
        if (focusedWindow != null && focusedWindow.get() == activity) {
            focusedWindow = null;
        }
    }

    public synchronized void setFocusedWindow(Activity activity) {
        focusedWindow = new WeakReference<Activity>(activity);
    }
}
