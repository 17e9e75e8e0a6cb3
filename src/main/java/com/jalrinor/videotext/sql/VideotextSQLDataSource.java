/*
 * Owns the channel and bookmark tables and the database helper for the videotext database, all
 * created together in init.
 */
package com.jalrinor.videotext.sql;

import android.content.Context;

import com.jalrinor.basic.network.sqllite.AbstractSQLDataSource;

/**
 * Data source for the videotext database.
 *
 */
public class VideotextSQLDataSource extends AbstractSQLDataSource
{
    private ChannelSQLTable channelTable;
    private BookmarkSQLTable bookmarkTable;

    public VideotextSQLDataSource( Context context )
    {
        super( context );
    }

    @Override
    public void init()
    {
        // The tables must exist before the helper is built, because the helper's constructor
        // fetches them through the getters and registers them; with the steps reversed, null
        // tables would be registered.
        channelTable = new ChannelSQLTable( this );
        bookmarkTable = new BookmarkSQLTable( this );

        databaseHelper = new VideotextSQLHelper( context, this );
    }

    /**
     * Returns null until init has run.
     */
    public ChannelSQLTable getChannelTable()
    {
        return channelTable;
    }

    public BookmarkSQLTable getBookmarkTable()
    {
        return bookmarkTable;
    }
}
