/*
 * Replacement for the maker's com.jalrinor.gui library, which no registry serves: the pager that
 * the teletext pages are swiped in.
 */
package com.jalrinor.gui.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;

public class InfiniteViewPager extends ViewPager {

    public InfiniteViewPager(final Context context) {
        super(context);
    }
}
