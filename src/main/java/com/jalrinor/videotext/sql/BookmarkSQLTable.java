/*
 * Maps bookmark entities to and from the "bookmarks" SQLite table through the AbstractSQLTable
 * base. The constructor declares four columns. getValues extends the base ContentValues with the
 * bookmark fields for writing, and cursorToData rebuilds an entity from a row once the base has
 * filled its shared fields. bookmarkExists builds a count query from a channel's gid and a page
 * number and passes it to the base to evaluate.
 */
package com.jalrinor.videotext.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.jalrinor.basic.network.sqllite.AbstractSQLDataSource;
import com.jalrinor.basic.network.sqllite.AbstractSQLTable;

/**
 * SQLite table holding the videotext bookmarks.
 *
 */
public class BookmarkSQLTable extends AbstractSQLTable<BookmarkEntity, AbstractSQLDataSource>
{
    /** Tablename **/
    public static final String TABLE_NAME = "bookmarks";

    public static final String COLUMN_CHANNELREFID   = "channelID";
    public static final String COLUMN_NAME           = "channelName";
    public static final String COLUMN_PAGE           = "page";
    public static final String COLUMN_PAGEINDEX      = "pageIndex";

    public BookmarkSQLTable( AbstractSQLDataSource datasource )
    {
        super( datasource, TABLE_NAME );

        // The channel column stores the referenced channel's gid, which is what bookmarkExists
        // matches against.
        addColumn( COLUMN_CHANNELREFID, DATATYPE_INTEGER_NOT_NULL );
        addColumn( COLUMN_NAME, DATATYPE_TEXT );
        addColumn( COLUMN_PAGE, DATATYPE_INTEGER_NOT_NULL );
        addColumn( COLUMN_PAGEINDEX, DATATYPE_INTEGER );
    }

    @Override
    protected ContentValues getValues( BookmarkEntity data )
    {
        // Start from the base values so the common entity columns are written along with the
        // bookmark fields.
        ContentValues values = super.getValues( data );

        values.put( COLUMN_CHANNELREFID, data.getChannelID() );
        values.put( COLUMN_NAME, data.getChannelName() );
        values.put( COLUMN_PAGE, data.getPage() );
        values.put( COLUMN_PAGEINDEX, data.getPageIndex() );

        return values;
    }

    @Override
    protected BookmarkEntity cursorToData( Cursor cursor )
    {
        BookmarkEntity data = new BookmarkEntity();
        // Base fields are filled first, and the bookmark columns are then read by name from the
        // same row.
        getBaseData( data, cursor );

        data.setChannelID( getLong( COLUMN_CHANNELREFID, cursor ) );
        data.setChannelName( getString( COLUMN_NAME, cursor ) );
        data.setPage( getLong( COLUMN_PAGE, cursor ) );
        data.setPageIndex( getLong( COLUMN_PAGEINDEX, cursor ) );

        return data;
    }

    public boolean bookmarkExists(ChannelEntity entity, int page)
    {
        // Values are concatenated into the SQL text as quoted literals, so gid 5 and page 100 give
        // "select count(*) from bookmarks where channelID='5' and page='100'".
        String query = "select count(*) from " + TABLE_NAME+" where " + BookmarkSQLTable.COLUMN_CHANNELREFID + "='" + entity.getGid() + "' and " + BookmarkSQLTable.COLUMN_PAGE + "='"+page+"'";
        return performExistQuery(query);
    }

    @Override
    protected BookmarkEntity createEntity()
    {
        return new BookmarkEntity();
    }

}
