/*
 * Stand-in for the maker's Play services check (com.jalrinor.cast): Play services are reported
 * available, so the app runs as on a device that has them.
 */
package com.jalrinor.cast.utils;

import android.content.Context;

public final class PlayServiceUtils {

    private PlayServiceUtils() {
    }

    public static boolean checkPlayServices(final Context context) {
        return true;
    }
}
