/*
 * Replacement for the maker's com.jalrinor.basic library, which no registry serves: creates the
 * registered tables, and recreates them on an upgrade.
 */
package com.jalrinor.basic.network.sqllite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSQLHelper<D extends AbstractSQLDataSource> extends SQLiteOpenHelper {

    private final D datasource;
    private final List<AbstractSQLTable<?, ?>> tables = new ArrayList<AbstractSQLTable<?, ?>>();

    public AbstractSQLHelper(final Context context, final D datasource, final String name, final int version) {
        super(context, name, null, version);
        this.datasource = datasource;
    }

    public D getDatasource() {
        return datasource;
    }

    protected void registerTable(final AbstractSQLTable<?, ?> table) {
        tables.add(table);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        for (AbstractSQLTable<?, ?> table : tables) {
            db.execSQL(table.getCreateStatement());
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        for (AbstractSQLTable<?, ?> table : tables) {
            db.execSQL("drop table if exists " + table.getTableName());
        }
        onCreate(db);
    }
}
