/*
 * Decides whether a version prompt may be shown, allowing at most three prompts at least a week
 * apart, counted in the app's private FMAPref preferences.
 */
package com.weldaza.fma.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

public class VersionControlHelper {
    private static final String VERSION_CONTROL_TIME_STAMP_PREF = "VersionControlHelper.VERSION_CONTROL_TIME_STAMP_PREF";
    private static final String VERSION_CONTROL_COUNTER_PREF = "VersionControlHelper.VERSION_CONTROL_COUNTER_PREF";

    private static final int MAX_VERSION_COUNTER_PREF = 3;
    private static final long ONE_WEEK_MILLIS = TimeUnit.DAYS.toMillis(7);

    public static boolean shouldShowVersionPrompt(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("FMAPref", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        // A missing timestamp reads as 0, so on first use lapsed equals now and the prompt shows.
        long then = prefs.getLong(VERSION_CONTROL_TIME_STAMP_PREF, 0);
        int counter = prefs.getInt(VERSION_CONTROL_COUNTER_PREF, 0);
        long lapsed = now - then;

        // only prompt until the max is reached and if the stored timestamp is older than a week
        boolean shouldShow = (counter < MAX_VERSION_COUNTER_PREF && lapsed >= ONE_WEEK_MILLIS);

        // Showing stores the current time and bumps the counter, so calls a week or more apart
        // return true three times and false once the counter reaches 3.
        if (shouldShow) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putLong(VERSION_CONTROL_TIME_STAMP_PREF, now);
            edit.putInt(VERSION_CONTROL_COUNTER_PREF, counter + 1);
            edit.apply();
        }

        return shouldShow;
    }
}
