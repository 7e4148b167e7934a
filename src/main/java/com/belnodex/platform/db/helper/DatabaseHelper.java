/*
 * Builds the database with SQLite schema version 1. The first open creates the page_info,
 * resource_info and share_preferences tables, and upgrades do nothing.
 */
package com.belnodex.platform.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belnodex.platform.db.tables.PageInfoTable;
import com.belnodex.platform.db.tables.ResourceInfoTable;
import com.belnodex.platform.db.tables.SharePreferencesTable;
import com.belnodex.platform.db.tables.TableWriter;

/**
 * Opens the platform's database, creating its tables the first time.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private final Context context;

    public DatabaseHelper(Context context, String name) {
        // A null cursor factory gives default cursors, and while the version stays 1, onUpgrade is
        // never called.
        super(context, name, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        TableWriter[] tables = {new PageInfoTable(context), new ResourceInfoTable(context), new SharePreferencesTable(context)};
        for (TableWriter table : tables) {
            // Example: "CREATE TABLE page_info
            // (group_id,section_id,parent_group_id,parent_section_id)"; the columns declare no
            // types, which SQLite accepts.
            db.execSQL("CREATE TABLE " + table.getTableName() + table.getColumnsClause());
        }
    }

    /**
     * Left empty, so raising the version would keep the existing tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
