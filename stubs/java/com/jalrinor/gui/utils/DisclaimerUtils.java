/*
 * Replacement for the maker's com.jalrinor.gui library, which no registry serves: shows the
 * disclaimer at every start until it is accepted once.
 */
package com.jalrinor.gui.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class DisclaimerUtils {

    private static final String PREF_ACCEPTED = "disclaimer_accepted";

    private DisclaimerUtils() {
    }

    public static void showDisclaimer(final Activity activity) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        if (preferences.getBoolean(PREF_ACCEPTED, false)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Disclaimer")
                .setMessage("The teletext pages shown are those of their broadcasters, who alone answer for them.")
                .setCancelable(false)
                .setPositiveButton("Accept", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        preferences.edit().putBoolean(PREF_ACCEPTED, true).apply();
                    }
                }).show();
    }
}
