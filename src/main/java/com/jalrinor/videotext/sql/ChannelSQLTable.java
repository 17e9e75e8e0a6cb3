package com.jalrinor.videotext.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.jalrinor.basic.network.sqllite.AbstractSQLTable;

/**
 * SQLite table holding the videotext channels.
 *
 */
public class ChannelSQLTable extends AbstractSQLTable<ChannelEntity, VideotextSQLDataSource>
{
    /** Tablename **/
    public static final String TABLE_NAME = "channels";

    public static final String COLUMN_NAME           = "name";
    public static final String COLUMN_FORMAT         = "format";
    public static final String COLUMN_COUNTRYCODE    = "countryCode";

    /**
     * Declares the three channel columns on top of the base table; a row cannot be stored without
     * a name.
     */
    public ChannelSQLTable( VideotextSQLDataSource datasource )
    {
        super( datasource, TABLE_NAME );

        addColumn( COLUMN_NAME, DATATYPE_TEXT_NOT_NULL );
        addColumn( COLUMN_FORMAT, DATATYPE_TEXT );
        addColumn( COLUMN_COUNTRYCODE, DATATYPE_TEXT );
    }

    @Override
    protected ContentValues getValues( ChannelEntity data )
    {
        // Begins from the base values so the shared entity columns are kept, then adds name,
        // format and country code.
        ContentValues values = super.getValues( data );

        values.put( COLUMN_NAME, data.getName() );
        values.put( COLUMN_FORMAT, data.getFormat() );
        values.put( COLUMN_COUNTRYCODE, data.getCountryCode() );

        return values;
    }

    @Override
    protected ChannelEntity cursorToData( Cursor cursor )
    {
        ChannelEntity data = new ChannelEntity();
        // The common fields come from the base before the channel-specific text columns are read
        // by name.
        getBaseData( data, cursor );

        data.setName( getString( COLUMN_NAME, cursor ) );
        data.setFormat( getString( COLUMN_FORMAT, cursor ) );
        data.setCountryCode( getString( COLUMN_COUNTRYCODE, cursor ) );

        return data;
    }

    @Override
    protected ChannelEntity createEntity()
    {
        return new ChannelEntity();
    }
}
