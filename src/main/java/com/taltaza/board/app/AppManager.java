/*
 * Keeps one process-wide stack of activities that callers push as they start and remove through
 * finishActivity, and returns the topmost one on request. Both the singleton and the stack are
 * created lazily on first use.
 */
package com.taltaza.board.app;

import android.app.Activity;

import java.util.Stack;

public class AppManager {
    /**
     * Static, so every AppManager reference sees the same stack; it stays null until the first
     * pushActivity.
     */
    private static Stack<Activity> activityStack;
    private static AppManager instance;

    private AppManager() {
    }

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }

    public int getActivityCount() {
        return null != activityStack ? activityStack.size() : 0;
    }

    /**
     * Does nothing when the stack is null or empty or the activity is null. Otherwise it removes
     * the activity and finishes it, and it finishes it even if it was never pushed.
     */
    public void finishActivity(Activity activity) {
        if (activityStack != null) {
            if (activityStack.size() != 0) {
                if (activity != null) {
                    activityStack.remove(activity);
                    activity.finish();
                }
            }
        }
    }

    /**
     * Needs at least one push first: with no stack yet this throws NullPointerException, and on an
     * empty stack lastElement throws NoSuchElementException.
     */
    public Activity currentActivity() {
        return activityStack.lastElement();
    }

}
