/*
 * Replacement for the maker's com.jalrinor.cast library, which no registry serves: joins an
 * activity to the cast manager, whose route discovery would run while a joined activity is resumed.
 */
package com.jalrinor.cast.adapter;

import android.app.Activity;
import android.support.v7.media.MediaRouteSelector;

import com.google.android.libraries.cast.companionlibrary.cast.DataCastManager;

public abstract class CastAdapter {

    private static final String CATEGORY_CAST = "com.google.android.gms.cast.CATEGORY_CAST/";

    protected DataCastManager castManager;
    private MediaRouteSelector mediaRouteSelector;

    public CastAdapter(final Activity activity) {
    }

    public void init() {
        castManager = DataCastManager.getInstance();
        mediaRouteSelector = new MediaRouteSelector.Builder()
                .addControlCategory(CATEGORY_CAST + castManager.getApplicationId()).build();
    }

    public MediaRouteSelector getMediaRouteSelector() {
        return mediaRouteSelector;
    }

    public boolean isConnected() {
        return castManager.isConnected();
    }

    /** The stand-in device keeps no session to take up again on start or to end on stop. */
    public void onStart() {
    }

    public void onResume() {
        castManager.incrementUiCounter();
    }

    public void onPause() {
        castManager.decrementUiCounter();
    }

    public void onStop() {
    }
}
