/*
 * Tests the main activity's frame: the drawer rows and toolbar titles across switches and back
 * navigation, the share action's intent, and sending the page shown to a connected cast device.
 * Each test starts the activity and drives it through the base class helpers. The share test
 * registers a mail activity for text/plain sends with the package manager before starting, so the
 * share provider has a target to offer.
 */
package com.jalrinor.videotext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.SubMenu;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.libraries.cast.companionlibrary.cast.DataCastManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class MainScreenTest extends VideotextTestCase {

    @Test
    public void drawerRowsAndTitlesAcrossSwitchesAndBack() throws Exception {
        startActivity();
        ViewGroup drawer = (ViewGroup) activity.findViewById(R.id.navdrawer_items_list);
        // Exactly two drawer rows, Channels first, and the start screen carries the Channels
        // title.
        assertEquals(2, drawer.getChildCount());
        assertEquals("Channels", ((TextView) drawer.getChildAt(0)).getText().toString());
        assertEquals("Bookmarks", ((TextView) drawer.getChildAt(1)).getText().toString());
        assertEquals("Channels", title());
        openDrawerItem(1);
        assertEquals("Bookmarks", title());
        openDrawerItem(0);
        tapRow(2);
        assertEquals("Nordtext", title());
        assertEquals("100", subtitle());
        // Back from the pager returns to the channel list; idling the main looper runs the pending
        // fragment change, after which the subtitle is null again.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals("Channels", title());
        assertNull(subtitle());
        openDrawerItem(1);
        assertEquals("Bookmarks", title());
        openDrawerItem(0);
        assertEquals("Channels", title());
        // After more switches the channel list still shows its three active channels.
        assertEquals(3, rows().size());
    }

    @Test
    public void aChosenShareTargetGetsSubjectAndTextAndIsStarted() throws Exception {
        // Registered for ACTION_SEND with type text/plain so the share provider lists it as a
        // target.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "org.example.mail";
        mail.activityInfo.name = "org.example.mail.Compose";
        mail.activityInfo.applicationInfo = new ApplicationInfo();
        mail.nonLocalizedLabel = "Mail";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
        startActivity();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        ShareActionProvider provider = (ShareActionProvider) MenuItemCompat.getActionProvider(
                toolbar.getMenu().findItem(R.id.action_share));
        // A PopupMenu supplies a real SubMenu for onPrepareSubMenu to fill; item 0 is the mail
        // target, the only one registered.
        SubMenu targets = new PopupMenu(activity, toolbar).getMenu().addSubMenu("Share");
        provider.onPrepareSubMenu(targets);
        targets.performIdentifierAction(targets.getItem(0).getItemId(), 0);

        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals("org.example.mail.Compose", shared.getComponent().getClassName());
        // The intent carries the app name as subject and the store link as text.
        assertEquals("Videotext", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Read teletext with Videotext: https://play.google.com/store/apps/details?id="
                + "com.jalrinor.videotext", shared.getStringExtra(Intent.EXTRA_TEXT));
        // The registered listener started it; the provider then starts its own copy as well.
        assertEquals(shared.getComponent(), shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void aConnectedDeviceGetsTheTitleAndUrlOfThePageShown() throws Exception {
        startActivity();
        openDrawerItem(0);
        tapRow(0);
        DataCastManager device = DataCastManager.getInstance();
        // Nothing is sent before a device connects.
        assertTrue(device.getSentMessages().isEmpty());
        device.connectDevice("Living room");
        // Page 101 first, then the right arrow moves to subpage 2; only one message is recorded
        // across both steps.
        pager().setCurrentItem(1);
        flush();
        shownPage().getView().findViewById(R.id.page_index_right).performClick();
        flush();
        // The message holds the channel title and the URL of page 101 subpage 02, with slashes
        // escaped as the JSON encoder writes them.
        assertEquals("[{\"title\":\"Alpentext\",\"url\":\"http:\\/\\/alpentext.example\\/seite\\/101-02.png\"}]",
                device.getSentMessages().toString());
    }
}
