/*
 * Replacement for the maker's com.jalrinor.basic library, which no registry serves: one table of
 * entities, with the base columns that every entity has.
 */
package com.jalrinor.basic.network.sqllite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalrinor.basic.network.entity.AbstractEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractSQLTable<E extends AbstractEntity, D extends AbstractSQLDataSource> {

    public static final String DATATYPE_TEXT = "text";
    public static final String DATATYPE_TEXT_NOT_NULL = "text not null";
    public static final String DATATYPE_INTEGER = "integer";
    public static final String DATATYPE_INTEGER_NOT_NULL = "integer not null";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_GID = "gid";
    public static final String COLUMN_DBTYPE = "dbType";
    public static final String COLUMN_STATUS = "status";

    private final D datasource;
    private final String tableName;
    private final Map<String, String> columns = new LinkedHashMap<String, String>();

    public AbstractSQLTable(final D datasource, final String tableName) {
        this.datasource = datasource;
        this.tableName = tableName;
        addColumn(COLUMN_ID, "integer primary key autoincrement");
        addColumn(COLUMN_GID, DATATYPE_INTEGER);
        addColumn(COLUMN_DBTYPE, DATATYPE_TEXT);
        addColumn(COLUMN_STATUS, DATATYPE_TEXT);
    }

    protected abstract E cursorToData(Cursor cursor);

    protected abstract E createEntity();

    protected void addColumn(final String name, final String type) {
        columns.put(name, type);
    }

    public String getTableName() {
        return tableName;
    }

    String getCreateStatement() {
        StringBuilder sql = new StringBuilder("create table " + tableName + " (");
        for (Map.Entry<String, String> column : columns.entrySet()) {
            sql.append(column.getKey()).append(' ').append(column.getValue()).append(", ");
        }
        sql.setLength(sql.length() - 2);
        return sql.append(')').toString();
    }

    protected ContentValues getValues(final E data) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_GID, data.getGid());
        values.put(COLUMN_DBTYPE, data.getDbType());
        values.put(COLUMN_STATUS, data.getStatus());
        return values;
    }

    protected void getBaseData(final E data, final Cursor cursor) {
        data.setId(getLong(COLUMN_ID, cursor));
        int gid = cursor.getColumnIndexOrThrow(COLUMN_GID);
        data.setDbRefID(cursor.isNull(gid) ? null : cursor.getLong(gid));
        data.setDbType(getString(COLUMN_DBTYPE, cursor));
        data.setStatus(getString(COLUMN_STATUS, cursor));
    }

    protected long getLong(final String column, final Cursor cursor) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(column));
    }

    protected String getString(final String column, final Cursor cursor) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    private SQLiteDatabase getDatabase() {
        return datasource.getDatabase();
    }

    private List<E> query(final String selection, final String[] args) {
        List<E> result = new ArrayList<E>();
        Cursor cursor = getDatabase().query(tableName, null, selection, args, null, null, null);
        try {
            while (cursor.moveToNext()) {
                result.add(cursorToData(cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    private List<E> checkedQuery(final String selection, final String[] args) throws SQLTableException {
        try {
            return query(selection, args);
        } catch (android.database.SQLException e) {
            throw new SQLTableException(e);
        }
    }

    private E first(final String selection, final String[] args) throws SQLTableException {
        List<E> result = checkedQuery(selection, args);
        return result.isEmpty() ? null : result.get(0);
    }

    public List<E> getAllData() {
        return query(null, null);
    }

    public List<E> getAllActiveData() throws SQLTableException {
        return checkedQuery(COLUMN_STATUS + " = ?", new String[] { AbstractEntity.STATUS_ACTIVE });
    }

    public E getDataByGID(final long gid) throws SQLTableException {
        return first(COLUMN_GID + " = ?", new String[] { String.valueOf(gid) });
    }

    /** The first row whose given columns hold the given values, or null. */
    public E getDataByValues(final String[] columnNames, final String[] values) throws SQLTableException {
        StringBuilder selection = new StringBuilder();
        for (String column : columnNames) {
            selection.append(selection.length() == 0 ? "" : " and ").append(column).append(" = ?");
        }
        return first(selection.toString(), values);
    }

    public void addData(final E data) throws SQLTableException {
        try {
            data.setId(getDatabase().insertOrThrow(tableName, null, getValues(data)));
        } catch (android.database.SQLException e) {
            throw new SQLTableException(e);
        }
    }

    /** Inserts an entity whose reference id is not stored yet, else updates the stored row. */
    public void syncData(final E data) throws SQLTableException {
        E stored = getDataByGID(data.getGid());
        if (stored == null) {
            addData(data);
            return;
        }
        try {
            getDatabase().update(tableName, getValues(data), COLUMN_ID + " = ?",
                    new String[] { String.valueOf(stored.getId()) });
            data.setId(stored.getId());
        } catch (android.database.SQLException e) {
            throw new SQLTableException(e);
        }
    }

    /** Runs a "select count(*)" query: true when the count is more than 0. */
    protected boolean performExistQuery(final String query) {
        Cursor cursor = getDatabase().rawQuery(query, null);
        try {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        } finally {
            cursor.close();
        }
    }
}
