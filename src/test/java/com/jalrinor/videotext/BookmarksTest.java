/*
 * Tests bookmarks end to end under Robolectric: the toolbar star that saves the page shown, the
 * bookmark list with its filter, and the table's check for an existing bookmark. Helpers write
 * bookmarks straight into the table, rebuild the options menu to read which star icon it carries,
 * and count open SQLite databases by reflection. The UI tests start a fresh activity, while the
 * table test only flushes background work before reading channels.
 */
package com.jalrinor.videotext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.jalrinor.videotext.sql.BookmarkEntity;
import com.jalrinor.videotext.sql.BookmarkSQLTable;
import com.jalrinor.videotext.sql.ChannelSQLTable;

import org.junit.Test;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

public class BookmarksTest extends VideotextTestCase {

    /**
     * Goes through the application each call, so it reaches the data source of the application the
     * current test runs.
     */
    private static BookmarkSQLTable bookmarks() {
        return VideotextApplication.getApplication().getDatasource().getBookmarkTable();
    }

    /**
     * Only gid and page are set; the list later shows the channel name of that gid, as the list
     * test's rows show.
     */
    private static void bookmark(final long channel, final long page) throws Exception {
        BookmarkEntity bookmark = new BookmarkEntity();
        bookmark.setChannelID(channel);
        bookmark.setPage(page);
        bookmarks().addData(bookmark);
    }

    /**
     * invalidateOptionsMenu only schedules the rebuild; flush lets it run so the returned menu
     * matches the page now shown.
     */
    private Menu menu() throws InterruptedException {
        activity.invalidateOptionsMenu();
        flush();
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    /**
     * The resource the icon was created from tells the empty star from the full one.
     */
    private int star() throws InterruptedException {
        return shadowOf(menu().findItem(R.id.action_bookmark).getIcon()).getCreatedFromResId();
    }

    /** The databases open at the moment: the application's, and any that a screen left open. */
    private static int openDatabases() throws Exception {
        // getActiveDatabases is not public, hence setAccessible; invoke(null) calls it as a static
        // method.
        Method active = SQLiteDatabase.class.getDeclaredMethod("getActiveDatabases");
        active.setAccessible(true);
        int open = 0;
        for (Object database : (List<?>) active.invoke(null)) {
            open += ((SQLiteDatabase) database).isOpen() ? 1 : 0;
        }
        return open;
    }

    @Test
    public void theStarSavesThePageShownOnce() throws Exception {
        startActivity();
        openDrawerItem(0);
        tapRow(2);
        activity.onBackPressed();
        tapRow(0);
        pager().setCurrentItem(1);
        flush();
        // Counted before the tap, so the later assert shows that saving a bookmark leaves no extra
        // database open.
        int open = openDatabases();
        assertEquals(R.drawable.bookmark_action_empty, star());
        Menu menu = menu();
        menu.performIdentifierAction(R.id.action_bookmark, 0);
        assertEquals(open, openDatabases());
        assertEquals(R.drawable.bookmark_action_full,
                shadowOf(menu.findItem(R.id.action_bookmark).getIcon()).getCreatedFromResId());
        // A second tap on the same page keeps the count at one bookmark and the star full.
        menu.performIdentifierAction(R.id.action_bookmark, 0);
        List<BookmarkEntity> saved = bookmarks().getAllData();
        assertEquals(1, saved.size());
        // Row 0 is Alpentext with gid 12, and pager item 1 shows page 101, since item 0 shows page
        // 100.
        assertEquals(12, saved.get(0).getChannelID());
        assertEquals(101, saved.get(0).getPage());
        assertEquals(R.drawable.bookmark_action_full, star());
        // Item 2 is page 102, which has no bookmark, so the star turns empty again.
        pager().setCurrentItem(2);
        flush();
        assertEquals(R.drawable.bookmark_action_empty, star());
    }

    @Test
    public void theListShowsChannelAndPageFiltersAndOpensTheBookmarkedPage() throws Exception {
        startActivity();
        bookmark(13, 200);
        bookmark(12, 101);
        openDrawerItem(1);
        // Rows keep insertion order (13 was added first), and nothing follows the bar because the
        // adapter never sets the description.
        assertEquals(Arrays.asList("Bergtext  Page: 200|", "Alpentext  Page: 101|"), rows());
        // "alp" matches Alpentext because both sides are lower-cased before contains.
        filter("alp", 1);
        assertEquals(Arrays.asList("Alpentext  Page: 101|"), rows());
        // A null constraint takes the branch that restores the whole list.
        filter(null, 2);
        assertEquals(2, rows().size());
        filter("alp", 1);
        tapRow(0);
        assertEquals("Alpentext", title());
        assertEquals("101", subtitle());
        assertEquals(1, pager().getCurrentItem());
    }

    @Test
    public void bookmarkExistsForTheChannelAndPageOnly() throws Exception {
        // Lets the application's background work finish so the channel table holds gids 12 and 13
        // before they are looked up.
        flush();
        ChannelSQLTable channels = VideotextApplication.getApplication().getDatasource().getChannelTable();
        bookmark(12, 101);
        assertTrue(bookmarks().bookmarkExists(channels.getDataByGID(12), 101));
        // A match needs both values: the same channel with page 100, or channel 13 with page 101,
        // is not found.
        assertFalse(bookmarks().bookmarkExists(channels.getDataByGID(12), 100));
        assertFalse(bookmarks().bookmarkExists(channels.getDataByGID(13), 101));
    }
}
