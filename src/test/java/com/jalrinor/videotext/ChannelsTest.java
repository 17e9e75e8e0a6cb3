/*
 * Tests the channel table: the network sync and a repeated sync, the behaviour on a network error,
 * lookups and column queries, the channel list screen, and a database upgrade. Sync requests go
 * through the JVM's HTTP proxy set up by the base class; one test points that proxy at a closed
 * port to make the fetch fail. Table tests only flush after the application starts, then read and
 * write through the application's data source.
 */
package com.jalrinor.videotext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteDatabase;

import com.jalrinor.basic.network.sqllite.SQLTableException;
import com.jalrinor.videotext.sql.BookmarkEntity;
import com.jalrinor.videotext.sql.BookmarkSQLTable;
import com.jalrinor.videotext.sql.ChannelEntity;
import com.jalrinor.videotext.sql.ChannelSQLTable;
import com.jalrinor.videotext.sql.MySQLChannelFetcher;
import com.jalrinor.videotext.sql.VideotextSQLDataSource;
import com.jalrinor.videotext.sql.VideotextSQLHelper;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.Arrays;

public class ChannelsTest extends VideotextTestCase {

    private static VideotextSQLDataSource datasource() {
        return VideotextApplication.getApplication().getDatasource();
    }

    @Test
    public void syncStoresTheChannelsAndASecondSyncUpdatesThem() throws Exception {
        flush();
        ChannelSQLTable table = datasource().getChannelTable();
        // Four channels are stored, though only three are active and shown in the list.
        assertEquals(4, table.getAllData().size());
        ChannelEntity nord = table.getDataByGID(11);
        assertEquals("http://nordtext.example/%h/%p_%i.png", nord.getFormat());
        nord.setName("Renamed");
        nord.setStatus("I");
        // syncData writes the local change into the table, as the next read of gid 11 shows.
        table.syncData(nord);
        assertEquals("Renamed", table.getDataByGID(11).getName());

        // Running onCreate again syncs once more: the count stays 4 and the fetched name and
        // status "A" replace the local edit, so a known gid is updated rather than added a second
        // time.
        VideotextApplication.getApplication().onCreate();
        flush();
        assertEquals(4, table.getAllData().size());
        assertEquals("Nordtext", table.getDataByGID(11).getName());
        assertEquals("A", table.getDataByGID(11).getStatus());
    }

    @Test
    public void aNetworkErrorLeavesTheSyncWithoutChannels() throws Exception {
        // Kept so the finally block can restore it, since later tests need the proxy.
        String port = System.getProperty("http.proxyPort");
        // Binding port 0 then closing it yields a port nothing listens on, so the fetcher's
        // connection is refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        try {
            // The failure shows up as an empty result, not as an exception.
            assertTrue(new MySQLChannelFetcher(VideotextApplication.getApplication()).getResult().isEmpty());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void listShowsTheActiveChannelsByNameFiltersAndOpensOne() throws Exception {
        startActivity();
        openDrawerItem(0);
        // Three active rows sorted by name, each with its country code as description.
        assertEquals(Arrays.asList("Alpentext|AT", "Bergtext|AT", "Nordtext|AT"), rows());
        // Upper-case "NORD" still matches Nordtext, so the filter ignores case.
        filter("NORD", 1);
        assertEquals(Arrays.asList("Nordtext|AT"), rows());
        // An empty text clears the filter back to three rows; the later null resets it by code to
        // the same three.
        filter("", 3);
        filter("NORD", 1);
        filter(null, 3);
        assertEquals(3, rows().size());
        tapRow(1);
        assertEquals("Bergtext", title());
        // Opening a channel starts at page 100.
        assertEquals("100", subtitle());
    }

    @Test
    public void tableRules() throws Exception {
        flush();
        ChannelSQLTable channels = datasource().getChannelTable();
        assertEquals(3, channels.getAllActiveData().size());
        // An unknown gid gives null rather than an exception.
        assertNull(channels.getDataByGID(99));

        BookmarkSQLTable bookmarks = datasource().getBookmarkTable();
        BookmarkEntity bookmark = new BookmarkEntity();
        bookmark.setChannelID(12);
        bookmark.setPage(101);
        bookmarks.addData(bookmark);
        assertEquals(1, bookmarks.getAllActiveData().size());
        String[] columns = { BookmarkSQLTable.COLUMN_CHANNELREFID, BookmarkSQLTable.COLUMN_PAGE };
        // Values are passed as strings and must match both columns; "12", "100" finds nothing.
        assertEquals(bookmark.getId(), bookmarks.getDataByValues(columns, new String[] { "12", "101" }).getId());
        assertNull(bookmarks.getDataByValues(columns, new String[] { "12", "100" }));
        try {
            // A query on an unknown column comes back as SQLTableException, so reaching fail()
            // means the error was swallowed.
            bookmarks.getDataByValues(new String[] { "nosuchcolumn" }, new String[] { "1" });
            fail();
        } catch (SQLTableException expected) {
            // SQL errors come back as SQLTableException.
        }
    }

    @Test
    public void anUpgradeRecreatesTheTables() throws Exception {
        flush();
        // Closed first so the file can be opened directly and its version changed.
        datasource().close();
        String path = VideotextApplication.getApplication().getDatabasePath(VideotextSQLHelper.DATABASE_NAME).getPath();
        SQLiteDatabase old = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        // Version 3 makes the next open take the upgrade path, which the test's name and its
        // checks below rely on.
        old.setVersion(3);
        old.close();

        VideotextSQLDataSource upgraded = new VideotextSQLDataSource(VideotextApplication.getApplication());
        upgraded.open();
        // The synced channels are gone, so the tables were dropped and created anew; the bookmark
        // table still accepts rows.
        assertTrue(upgraded.getChannelTable().getAllData().isEmpty());
        upgraded.getBookmarkTable().addData(new BookmarkEntity());
        assertEquals(1, upgraded.getBookmarkTable().getAllData().size());
        upgraded.close();
    }
}
