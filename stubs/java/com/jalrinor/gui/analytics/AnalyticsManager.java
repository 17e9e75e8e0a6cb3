/*
 * Stand-in for the maker's analytics helper (com.jalrinor.gui): no analytics service is here, so
 * it logs what it is sent.
 */
package com.jalrinor.gui.analytics;

import android.content.Context;
import android.util.Log;

public final class AnalyticsManager {

    private static final String TAG = "AnalyticsManager";

    private AnalyticsManager() {
    }

    public static void initializeAnalyticsTracker(final Context context) {
        Log.i(TAG, "tracker for " + context.getPackageName());
    }

    public static void sendScreenView(final String screenName) {
        Log.i(TAG, "screen " + screenName);
    }

    public static void sendEvent(final String category, final String action, final String label) {
        Log.i(TAG, "event " + category + "/" + action + "/" + label);
    }

    public static void sendEvent(final String category, final String action, final String label, final long value) {
        Log.i(TAG, "event " + category + "/" + action + "/" + label + "/" + value);
    }
}
