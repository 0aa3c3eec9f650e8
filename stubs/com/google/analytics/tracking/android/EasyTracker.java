/*
 * Stand-in for the analytics library's EasyTracker (an analytics service, not rebuilt here):
 * it only logs each screen's start and stop.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EasyTracker {
    private static final EasyTracker sInstance = new EasyTracker();

    public static EasyTracker getInstance(Context context) {
        return sInstance;
    }

    public void activityStart(Activity activity) {
        Log.d("EasyTracker", "start " + activity.getLocalClassName());
    }

    public void activityStop(Activity activity) {
        Log.d("EasyTracker", "stop " + activity.getLocalClassName());
    }
}
