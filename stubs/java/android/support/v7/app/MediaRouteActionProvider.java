/*
 * Stand-in for mediarouter-v7's cast button provider, which no registry serves: the cast button in
 * the action bar. No route chooser is here, so the button only shows.
 */
package android.support.v7.app;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.support.v7.media.MediaRouteSelector;
import android.view.View;
import android.widget.TextView;

public class MediaRouteActionProvider extends ActionProvider {

    private MediaRouteSelector selector;

    public MediaRouteActionProvider(final Context context) {
        super(context);
    }

    public void setRouteSelector(final MediaRouteSelector selector) {
        this.selector = selector;
    }

    @Override
    public View onCreateActionView() {
        TextView button = new TextView(getContext());
        button.setText("Cast");
        button.setTextColor(0xFFFFFFFF);
        button.setPadding(24, 0, 24, 0);
        return button;
    }
}
