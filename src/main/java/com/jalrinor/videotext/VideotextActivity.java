/*
 * Main screen of the app: onCreate sets up the toolbar, account box, banner ad, cast adapter and
 * analytics, then shows the channel list. The navigation drawer offers channels and bookmarks;
 * choosing one gets that fragment from InjectionRegistry, sends a screen view and swaps it in
 * through switchFragment, which asks for an interstitial first. The cast adapter and the banner
 * view are shared by the options menu and the lifecycle callbacks, so both must exist before those
 * run. A share menu item sends a plain-text message that names the app and its package.
 */
package com.jalrinor.videotext;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.MediaRouteActionProvider;
import android.support.v7.widget.ShareActionProvider;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jalrinor.basic.registry.InjectionRegistry;
import com.jalrinor.basic.utils.LogHelper;
import com.jalrinor.cast.adapter.CastAdapter;
import com.jalrinor.cast.adapter.ImageCastAdapter;
import com.jalrinor.cast.utils.PlayServiceUtils;
import com.jalrinor.gui.ad.InterstitialManager;
import com.jalrinor.gui.analytics.AnalyticsManager;
import com.jalrinor.gui.material.MaterialActivity;
import com.jalrinor.gui.material.util.AccountUtils;
import com.jalrinor.gui.utils.DisclaimerUtils;
import com.jalrinor.videotext.fragment.BookmarkFragment;
import com.jalrinor.videotext.fragment.ChannelFragment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.codechimp.apprater.AppRater;

/**
 * Also listens for share target choices so that it can fill in the chosen intent before starting
 * it.
 */
public class VideotextActivity extends MaterialActivity
		implements ShareActionProvider.OnShareTargetSelectedListener {

	private static final String TAG = LogHelper.makeLogTag(VideotextActivity.class);
    private AdView adView;
    private CastAdapter castAdapter;

    private ShareActionProvider mShareActionProvider;
    private Intent shareIntent;

    private static final int ADAPTER_REQUEST = 2012;
    private static final int BOOKMARK_REQUEST = 2013;
    
	/** Navigation drawer item position for Channels. */
    protected static final int NAVDRAWER_ITEM_CHANNELS = 0;

    /** Navigation drawer item position for Bookmarks. */
    protected static final int NAVDRAWER_ITEM_BOOKMARKS = 1;
    
	/** Navigation drawer item position for Sign in. */
    protected static final int NAVDRAWER_ITEM_SIGN_IN = 2;

    /** Navigation drawer item titles. */
    private static final int[] NAVDRAWER_TITLE_RES_ID = new int[]{
        R.string.navdrawer_item_channels,
        R.string.navdrawer_item_bookmarks,
        R.string.navdrawer_sign_in
    };

    /** Navigation drawer item icons. */
    private static final int[] NAVDRAWER_ICON_RES_ID = new int[]{
        R.drawable.ic_storage_white_48dp,
        R.drawable.ic_star_white_48dp,
        0
    };

    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // setContentView must come before initAdvertisement, which looks up R.id.adView.
        // initChromecast must run here so that castAdapter is set before onCreateOptionsMenu and
        // the lifecycle callbacks use it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teletext);
    	initializeToolbar();
    	setupAccountBox();
        initAdvertisement();
    	initChromecast();
        initAnalytics();
    	switchFragment(new ChannelFragment());
		DisclaimerUtils.showDisclaimer(this);
        AppRater.app_launched(this);
    }
    
    
    @Override
    protected void populateNavDrawer() {
        mNavDrawerItems.clear();        
        if (AccountUtils.hasActiveAccount(this)) {
        }
        // Only the channel and bookmark entries are added; the sign-in position is never put into
        // the drawer here.
        mNavDrawerItems.add(NAVDRAWER_ITEM_CHANNELS);
		mNavDrawerItems.add(NAVDRAWER_ITEM_BOOKMARKS);
        
        createNavDrawerItems();
    }
    
    @Override
    protected void goToNavDrawerItem(final int item) {
    	Fragment fragment = null;
    	String screenName = null;
    	// Any other item leaves fragment and screenName null, so no screen view is sent, and null
    	// is still handed on to switchFragment.
    	switch (item) {
    	case NAVDRAWER_ITEM_CHANNELS:
    		fragment = InjectionRegistry.get(ChannelFragment.class);
    		screenName = IAnalyticsVideotextConstants.ANALYTICS_SCREEN_CHANNELS;
    		break;
		case NAVDRAWER_ITEM_BOOKMARKS:
			fragment = InjectionRegistry.get(BookmarkFragment.class);
    		screenName = IAnalyticsVideotextConstants.ANALYTICS_SCREEN_BOOKMARKS;
			break;
		}
		AnalyticsManager.initializeAnalyticsTracker(getApplicationContext());
    	if (fragment != null) {
    		Class<? extends Fragment> fragmentClass = fragment.getClass();
			// The class name is used only when a fragment was found without a screen name set for
			// it.
			if (screenName == null) {
    			screenName = fragmentClass.getCanonicalName();
    		}
    		AnalyticsManager.sendScreenView(screenName);
    	}
        switchFragment(fragment,false);
        updateTitle();
        // Invalidate the options menu to refresh the Menu Items
        supportInvalidateOptionsMenu();
        mDrawerLayout.closeDrawers();
    }
    
    @Override
    public void switchFragment(final Fragment fragment,
    		final boolean addToBackStack) {
    	// Every call of this overload first asks for an interstitial. initAdvertisement loads one
    	// in onCreate before the first switch.
    	InterstitialManager.show();
    	super.switchFragment(fragment, addToBackStack);
    }
    
    @Override
    protected int getSelfNavDrawerItem() {
        // 3 matches none of the drawer positions 0 to 2 defined above.
        return 3;
    }

    @Override
    protected int getDrawerIconId(final int item) {
    	// The bounds check keeps negative or too-large positions from indexing the array; for
    	// example, item 5 returns 0 instead of throwing.
    	if ((item >= 0) && (item < NAVDRAWER_ICON_RES_ID.length)) {
    		return NAVDRAWER_ICON_RES_ID[item];
    	}
    	return 0;
	}

	@Override
	protected int getDrawerTitleId(final int item) {
    	if ((item >= 0) && (item < NAVDRAWER_TITLE_RES_ID.length)) {
    		return NAVDRAWER_TITLE_RES_ID[item];
    	}
		return 0;
	}

	/**
	 * Initialize Analytics.
	 */
	protected void initAnalytics() {
		AnalyticsManager.initializeAnalyticsTracker(getApplicationContext());
        AnalyticsManager.sendScreenView(IAnalyticsVideotextConstants.ANALYTICS_SCREEN_ACTIVITY);
	}


    /**
     * finish only asks for the activity to close and does not return, so the adapter below is
     * still created and initialised even without Play Services.
     */
    private void initChromecast() {
		if (!PlayServiceUtils.checkPlayServices(this)) {
			finish();
		}
		castAdapter = InjectionRegistry.get(ImageCastAdapter.class, this);
		castAdapter.init();

    }


    /**
     * Expects setContentView to have run, since the banner is looked up by id; it also preloads
     * the interstitial that switchFragment shows later.
     */
    private void initAdvertisement() {
        adView = (AdView) findViewById(R.id.adView);
        adView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The listener makes the banner visible again once an ad has loaded, in case it was hidden
        // in the meantime.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
        InterstitialManager.load(this);
    }


    @Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu_main, menu);

		MenuItem mediaRouteMenuItem = menu.findItem(R.id.media_route_menu_item);
		MediaRouteActionProvider mediaRouteActionProvider =
				(MediaRouteActionProvider) MenuItemCompat.getActionProvider(mediaRouteMenuItem);
		// Depends on castAdapter, which initChromecast sets in onCreate before the menu is built.
		mediaRouteActionProvider.setRouteSelector(castAdapter.getMediaRouteSelector());

		// Locate MenuItem with ShareActionProvider
		MenuItem item = menu.findItem(R.id.action_share);
		mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);

		// The share entry is configured only when its action provider exists; the media route
		// provider above is used without such a check.
		if (mShareActionProvider != null) {
			mShareActionProvider.setShareIntent(createShareIntent());
			mShareActionProvider.setOnShareTargetSelectedListener(this);
		}
		return true;
	}


	@Override
	public Intent createShareIntent() {
		// The new intent is also kept in the shareIntent field, and each call replaces it. The
		// body comes from the menu_share_text format, filled with the app name and the package
		// name.
		shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		String shareBody = getString(R.string.menu_share_text, getString(R.string.app_name), getPackageName());
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		return shareIntent;
	}

    /**
     * Resume calls super first and then the cast adapter and banner, while pause stops them before
     * calling super, so they run only while the activity is active.
     */
    @Override
    protected void onResume() {
        super.onResume();
		castAdapter.onResume();
        adView.resume();
    }

    @Override
    protected void onPause() {
        adView.pause();
		castAdapter.onPause();
        super.onPause();
    }

	@Override
	protected void onStart() {
		super.onStart();
		castAdapter.onStart();
	}

	@Override
	protected void onStop() {
		castAdapter.onStop();
		super.onStop();
	}
    @Override
    protected void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }

    /**
     * Posts to the UI thread so that it can be called from a background thread; page 123 sets the
     * subtitle "123".
     */
    protected void displayPage(final int pageNumber) {
        runOnUiThread(new Runnable(){
            @Override
            public void run() {
				final ActionBar ab = getSupportActionBar();
                ab.setSubtitle(pageNumber + "");
            }
        });

    }
    
    /**
     * Writes the bitmap into the public Pictures directory and returns a file URI built from the
     * file's absolute path; any I/O error is logged and not thrown.
     */
    @SuppressLint("NewApi")
	private Uri storeImage(final Bitmap storedImage) {
    	FileOutputStream fos = null;
    	String FILENAME = null;
    	File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, FILENAME + ".png");
        if (file.exists()) {
        	try {
				file.createNewFile();
			} catch (IOException e) {
				Log.e(TAG, e.getMessage(),e);
			} 
        }
        try {
			fos = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			Log.e(TAG, e.getMessage(),e);
		} 
        BufferedOutputStream bos = new BufferedOutputStream(fos);
        storedImage.compress(Bitmap.CompressFormat.JPEG, 50, bos);
        try {
			// The buffered stream is flushed and closed before the file stream it wraps.
			bos.flush();
	        bos.close();
	        fos.flush();
	        fos.close();
		} catch (IOException e) {
			Log.e(TAG, e.getMessage(),e);
		}
        return Uri.parse("file://" + file.getAbsolutePath());
    }
    
    
    
    @Override
    public boolean onShareTargetSelected(ShareActionProvider source, Intent intent) {
    	Log.d(TAG, "VideotextActivity#onShareTargetSelected()");
    	Log.d(TAG, "VideotextActivity.onShareTargetSelected()");
        intent.setType("text/plain");
        String shareBody = getString(R.string.menu_share_text, getString(R.string.app_name), getPackageName());
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(intent);
        return true;
    }

	/**
	 * Null until initChromecast has run in onCreate.
	 */
	public CastAdapter getCastAdapter() {
		return castAdapter;
	}


}
