package com.mivorio.dev500504.app653856;

import android.app.Activity;
import android.content.Context;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceManager;
import android.util.Log;

/**
 * Usage statistics. No analytics service can be had here: views, events and session ends are
 * written to the Android log under the tag "Analytics" in its place, and only while the user
 * lets statistics be sent (the preference send_usage_statistics, on by default).
 */
public final class Analytics {
    static final String TAG = "Analytics";
    private static final String PREF_SEND_USAGE_STATISTICS = "send_usage_statistics";

    private Analytics() {
    }

    public static void trackView(Activity activity, String name) {
        log("view " + name);
    }

    public static void trackEvent(String category, String action) {
        log("event " + category + " / " + action);
    }

    public static void trackEvent(String category, String action, String label) {
        log("event " + category + " / " + action + " / " + label);
    }

    public static void endSession(Context context) {
        log("session end");
    }

    /**
     * Adds the app's preferences to the fragment.
     */
    public static void setUpPreferences(PreferenceFragmentCompat fragment) {
        fragment.addPreferencesFromResource(R.xml.preferences);
    }

    private static void log(String message) {
        Context context = MivorioApplication.getAppContext();
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_SEND_USAGE_STATISTICS, true)) {
            Log.i(TAG, message);
        }
    }
}
