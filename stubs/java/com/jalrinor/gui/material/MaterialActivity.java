/*
 * Replacement for the maker's com.jalrinor.gui library, which no registry serves: an activity with
 * the Toolbar as action bar, a navigation drawer and one content fragment whose title and subtitle
 * the toolbar shows.
 */
package com.jalrinor.gui.material;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrinor.gui.R;

import java.util.ArrayList;
import java.util.List;

public abstract class MaterialActivity extends AppCompatActivity {

    protected final List<Integer> mNavDrawerItems = new ArrayList<Integer>();
    protected DrawerLayout mDrawerLayout;

    /** Fills mNavDrawerItems, then calls createNavDrawerItems. */
    protected abstract void populateNavDrawer();

    protected abstract void goToNavDrawerItem(int item);

    protected abstract int getSelfNavDrawerItem();

    protected abstract int getDrawerIconId(int item);

    protected abstract int getDrawerTitleId(int item);

    public abstract Intent createShareIntent();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                updateTitle();
            }
        });
    }

    protected void initializeToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.app_name, R.string.app_name);
        mDrawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        populateNavDrawer();
    }

    /** Sign-in is a stand-in: AccountUtils reports no account, so there is no account box to fill. */
    protected void setupAccountBox() {
    }

    /** One row in the drawer for each entry of mNavDrawerItems. */
    protected void createNavDrawerItems() {
        ViewGroup list = (ViewGroup) findViewById(R.id.navdrawer_items_list);
        list.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        for (final int item : mNavDrawerItems) {
            TextView row = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, list, false);
            row.setText(getDrawerTitleId(item));
            row.setTextColor(0xFFFFFFFF);
            row.setCompoundDrawablesWithIntrinsicBounds(getDrawerIconId(item), 0, 0, 0);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    goToNavDrawerItem(item);
                }
            });
            list.addView(row);
        }
    }

    public void switchFragment(final Fragment fragment) {
        switchFragment(fragment, false);
    }

    public void switchFragment(final Fragment fragment, final boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
        getSupportFragmentManager().executePendingTransactions();
        updateTitle();
    }

    public void updateTitle() {
        updateToolbar();
    }

    /** Title and subtitle of the MaterialFragment shown. */
    public void updateToolbar() {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container);
        ActionBar actionBar = getSupportActionBar();
        if (shown instanceof MaterialFragment && actionBar != null) {
            actionBar.setTitle(((MaterialFragment) shown).getTitle());
            actionBar.setSubtitle(((MaterialFragment) shown).getSubtitle());
        }
    }
}
