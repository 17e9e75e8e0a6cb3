/*
 * Replacement for the maker's com.jalrinor.basic library, which no registry serves: log tags.
 */
package com.jalrinor.basic.utils;

public final class LogHelper {

    private static final String LOG_PREFIX = "vt_";
    private static final int MAX_LOG_TAG_LENGTH = 23;

    private LogHelper() {
    }

    /** A tag made of a prefix and the class name, cut to the 23 characters that Android allows. */
    public static String makeLogTag(final Class<?> cls) {
        String tag = LOG_PREFIX + cls.getSimpleName();
        return tag.length() > MAX_LOG_TAG_LENGTH ? tag.substring(0, MAX_LOG_TAG_LENGTH) : tag;
    }
}
