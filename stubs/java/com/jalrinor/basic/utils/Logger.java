/*
 * Replacement for the maker's com.jalrinor.basic library, which no registry serves: writes through
 * android.util.Log; verbose and debug lines only while the application is debuggable.
 */
package com.jalrinor.basic.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public final class Logger {

    private static boolean debuggable = true;

    private Logger() {
    }

    public static void setContext(final Context context) {
        debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String makeLogTag(final Class<?> cls) {
        return LogHelper.makeLogTag(cls);
    }

    public static void v(final String tag, final String message) {
        if (debuggable) {
            Log.v(tag, message);
        }
    }

    public static void d(final String tag, final String message) {
        if (debuggable) {
            Log.d(tag, message);
        }
    }
}
