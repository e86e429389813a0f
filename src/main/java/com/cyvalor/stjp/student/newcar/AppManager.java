/*
 * Tracks open activities in a static Stack that is created on first add. Screens can be closed one
 * at a time, by exact class, or all together; each path removes the entries it finishes so the
 * stack holds only live screens.
 */
package com.cyvalor.stjp.student.newcar;

import android.app.Activity;
import android.content.Context;

import java.util.Iterator;
import java.util.Stack;

/**
 * Stack of the open activities (BaseNewActivity adds itself on create and removes itself on
 * destroy), used to close screens by class or all at once.
 */
public class AppManager {

    /**
     * Static and created lazily, so it stays null until the first addActivity call.
     */
    private static Stack<Activity> activityStack;
    private static AppManager instance;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // The stack is created on the first add, which is why every finish method checks for null.
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }

    /**
     * Removes the activity from the stack and finishes it.
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            if (activityStack != null) {
                // The activity is removed even when it is already finishing. The isFinishing check
                // that follows keeps finish from being called twice.
                activityStack.remove(activity);
            }
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every open activity of the class.
     */
    public void finishActivity(Class<?> cls) {
        if (activityStack == null) {
            return;
        }
        // The iterator's remove is used so entries can be dropped during the walk without a
        // ConcurrentModificationException.
        Iterator<Activity> it = activityStack.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            // Matches the exact class only; instances of a subclass of cls stay open.
            if (activity.getClass().equals(cls)) {
                it.remove();
                activity.finish();
            }
        }
    }

    private void finishAllActivity() {
        if (activityStack == null) {
            return;
        }
        for (Activity activity : activityStack) {
            if (activity != null) {
                activity.finish();
            }
        }
        // The stack is cleared after the loop, because removing entries inside a for-each would
        // throw.
        activityStack.clear();
    }

    /**
     * 退出应用程序: every open activity is finished.
     */
    public void AppExit(Context context) {
        // The context argument is not used; all that exiting does is finish every tracked
        // activity.
        finishAllActivity();
    }
}
