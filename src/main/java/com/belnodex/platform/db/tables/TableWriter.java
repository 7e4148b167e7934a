package com.belnodex.platform.db.tables;

import android.content.ContentValues;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

/**
 * A table of the platform's database: its name and columns, and how a row is bound to an insert
 * statement (the values in column order, a missing value as null).
 */
public abstract class TableWriter {

    private final String tableName;
    private final String[] columns;

    protected TableWriter(String tableName, String... columns) {
        this.tableName = tableName;
        this.columns = columns;
    }

    public String getTableName() {
        return tableName;
    }

    public int getColumnCount() {
        return columns.length;
    }

    /**
     * Example: " (group_id,section_id)".
     */
    public String getColumnsClause() {
        return " (" + TextUtils.join(",", columns) + ")";
    }

    public void bind(SQLiteStatement statement, ContentValues values) {
        for (int i = 0; i < columns.length; i++) {
            Object value = values.get(columns[i]);
            if (value == null) {
                statement.bindNull(i + 1);
            } else {
                statement.bindString(i + 1, value.toString());
            }
        }
    }
}
