/*
 * Stand-in for the maker's interstitial ad helper (com.jalrinor.gui): no ad service is here, so it
 * only logs when an interstitial is asked for.
 */
package com.jalrinor.gui.ad;

import android.app.Activity;
import android.util.Log;

public final class InterstitialManager {

    private static final String TAG = "InterstitialManager";

    private InterstitialManager() {
    }

    public static void load(final Activity activity) {
        Log.i(TAG, "load for " + activity.getClass().getSimpleName());
    }

    public static void show() {
        Log.i(TAG, "show");
    }
}
