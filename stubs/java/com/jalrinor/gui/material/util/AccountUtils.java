/*
 * Stand-in for the maker's sign-in helper (com.jalrinor.gui), which no registry serves: no sign-in
 * service is here, so there is never an account.
 */
package com.jalrinor.gui.material.util;

import android.content.Context;

public final class AccountUtils {

    private AccountUtils() {
    }

    public static boolean hasActiveAccount(final Context context) {
        return false;
    }
}
