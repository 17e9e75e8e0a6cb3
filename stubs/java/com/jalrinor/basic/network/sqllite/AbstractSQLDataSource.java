/*
 * Replacement for the maker's com.jalrinor.basic library, which no registry serves: owns the
 * tables and the helper that opens the database.
 */
package com.jalrinor.basic.network.sqllite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.sql.SQLException;

public abstract class AbstractSQLDataSource {

    protected final Context context;
    protected AbstractSQLHelper<?> databaseHelper;
    private SQLiteDatabase database;

    public AbstractSQLDataSource(final Context context) {
        this.context = context;
        init();
    }

    /** Creates the tables, then the helper that registers them. */
    public abstract void init();

    public void open() throws SQLException {
        try {
            database = databaseHelper.getWritableDatabase();
        } catch (android.database.SQLException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    public void close() {
        databaseHelper.close();
    }

    SQLiteDatabase getDatabase() {
        return database;
    }
}
