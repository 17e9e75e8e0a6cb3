/*
 * Replacement for the AppRater library, which no registry serves: counts the app's launches and,
 * from a set launch on, asks once to rate the app.
 */
package org.codechimp.apprater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public final class AppRater {

    private static final String PREFERENCES = "apprater";
    private static final String LAUNCH_COUNT = "launch_count";
    private static final String ASKED = "asked";
    private static final int LAUNCHES_UNTIL_PROMPT = 5;

    private AppRater() {
    }

    public static void app_launched(final Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        long launches = preferences.getLong(LAUNCH_COUNT, 0) + 1;
        boolean asked = preferences.getBoolean(ASKED, false);
        // The prompt turns on the launch count alone, and is marked as asked before it shows, so
        // it comes once. The public AppRater also waits a set number of days after the first
        // launch and offers a Later button.
        boolean ask = launches >= LAUNCHES_UNTIL_PROMPT && !asked;
        preferences.edit().putLong(LAUNCH_COUNT, launches).putBoolean(ASKED, asked || ask).apply();
        if (ask) {
            final Uri store = Uri.parse("market://details?id=" + context.getPackageName());
            new AlertDialog.Builder(context)
                    .setTitle("Rate this app")
                    .setMessage("If you enjoy this app, please take a moment to rate it.")
                    .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, store));
                        }
                    })
                    .setNegativeButton("No, thanks", null)
                    .show();
        }
    }
}
