/*
 * Replacement for the maker's com.jalrinor.gui library, which no registry serves.
 */
package com.jalrinor.gui.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class ApplicationUtils {

    private ApplicationUtils() {
    }

    /** True for a debuggable build, the kind that a debug keystore signs. */
    public static boolean isDebugKeystore(final Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
