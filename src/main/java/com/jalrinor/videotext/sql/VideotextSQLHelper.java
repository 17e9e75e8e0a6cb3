/*
 * Opens "videotext.db" at schema version 4 and registers the channel and bookmark tables, which it
 * takes from the data source passed in. That data source must already have created its tables, as
 * VideotextSQLDataSource.init does before constructing this helper.
 */
package com.jalrinor.videotext.sql;

import android.content.Context;

import com.jalrinor.basic.network.sqllite.AbstractSQLHelper;

/**
 * Opens the videotext database and registers its tables.
 *
 */
public class VideotextSQLHelper extends AbstractSQLHelper<VideotextSQLDataSource>
{
    public final static String DATABASE_NAME = "videotext.db";

    private final static int DATABASE_VERSION = 4;

    public VideotextSQLHelper( Context context, VideotextSQLDataSource videotextSQLDataSource )
    {
        super( context, videotextSQLDataSource, DATABASE_NAME, DATABASE_VERSION );

        VideotextSQLDataSource datasource = getDatasource();

        ChannelSQLTable channelTable = datasource.getChannelTable();
        BookmarkSQLTable bookmarkTable = datasource.getBookmarkTable();

        // Tables are registered in this order, channels first and then bookmarks.
        registerTable( channelTable );
        registerTable( bookmarkTable );
    }
}
