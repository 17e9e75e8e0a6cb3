/*
 * Replacement for the maker's com.jalrinor.gui library, which no registry serves: a screen of a
 * MaterialActivity, with the title and subtitle that the toolbar shows while it is shown.
 */
package com.jalrinor.gui.material;

import android.support.v4.app.Fragment;

import com.jalrinor.gui.analytics.AnalyticsManager;

public abstract class MaterialFragment extends Fragment {

    /** The screen name sent to analytics when this fragment resumes. */
    public abstract String getAnalyticsId();

    protected String getTitle() {
        return null;
    }

    protected String getSubtitle() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsManager.sendScreenView(getAnalyticsId());
    }
}
