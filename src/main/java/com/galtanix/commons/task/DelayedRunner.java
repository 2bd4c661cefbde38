package com.galtanix.commons.task;

import android.app.Activity;
import android.os.Handler;

/**
 * Runs tasks later on an activity's main thread.
 */
public class DelayedRunner {

    /**
     * Runs a task on the activity's main thread after a delay.
     * 
     * @param activity
     *            the activity
     * @param delayMillis
     *            the delay in milliseconds
     * @param runnable
     *            the task to run
     */
    public static void runDelayed(Activity activity, long delayMillis, Runnable runnable) {
        new Handler(activity.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
