/*
 * A content provider over one SQLite database, which DatabaseHelper opens by a name from
 * DbNameResolver. The page_info, resource_info and share_preferences tables are reached through
 * codes that the shared UriMatchers matcher returns. Codes 10, 12 and 14 stand for a whole table,
 * and 11, 13 and 15 for a single row, which only update accepts. bulkInsert and insert ignore rows
 * that conflict. Change notifications are sent only by insert and by single-row update.
 */
package com.belnodex.platform.db.providers;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.belnodex.platform.app.AppContext;
import com.belnodex.platform.config.db.DbNameResolver;
import com.belnodex.platform.db.helper.DatabaseHelper;
import com.belnodex.platform.db.tables.PageInfoTable;
import com.belnodex.platform.db.tables.ResourceInfoTable;
import com.belnodex.platform.db.tables.SharePreferencesTable;
import com.belnodex.platform.db.tables.TableWriter;
import com.belnodex.platform.log.Logger;
import com.belnodex.platform.util.SqlPlaceholders;

public class RCSContentProvider extends ContentProvider {
    /**
     * Set in onCreate; bulkInsert also creates it if it is missing, while the other methods expect
     * it to exist already.
     */
    private DatabaseHelper dbHelper;

    /**
     * Reads the authority this provider declares in the manifest through PackageManager; 128 is
     * PackageManager.GET_META_DATA. If the provider is not found, it logs the error and returns
     * null.
     */
    public static final String getAuthority() {
        Context context = AppContext.getInstance().getApplicationContext();
        try {
            PackageManager pm = context.getPackageManager();
            ComponentName cn = new ComponentName(context, RCSContentProvider.class);
            ProviderInfo info = pm.getProviderInfo(cn, 128);
            return info.authority;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("TAG_COR_PROCESSING", e);
            return null;
        }
    }

    @Override
    public boolean onCreate() {
        this.dbHelper = new DatabaseHelper(this.getContext(), DbNameResolver.getDatabaseName(this.getContext()));
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String tableName = "";
        int type = UriMatchers.getMatcher().match(uri);
        // Case 10 has no break, but it only falls into the break under the following labels, so it
        // keeps the page_info table it set.
        switch (type) {
            case 10:
                tableName = (new PageInfoTable(this.getContext())).getTableName();
                qb.setTables(tableName);
                Logger.debug("TAG_COR_PROCESSING", "PageInfo -  " + tableName);
            case 11:
            case 13:
            default:
                break;
            case 12:
                tableName = (new ResourceInfoTable(this.getContext())).getTableName();
                qb.setTables(tableName);
                Logger.debug("TAG_COR_PROCESSING", "ResourceInfo -  " + tableName);
                break;
            case 14:
                tableName = (new SharePreferencesTable(this.getContext())).getTableName();
                qb.setTables(tableName);
                Logger.debug("TAG_COR_PROCESSING", "ResourceInfo -  " + tableName);
        }

        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        // An empty limit string adds no LIMIT clause, so every matching row is returned.
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder, "");
        // Ties the cursor to this URI, so notifyChange on it can prompt observers of the cursor to
        // reload.
        c.setNotificationUri(this.getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        String tableName = "";
        int count = 0;
        UriMatcher sUriMatcher = UriMatchers.getMatcher();
        if (this.dbHelper == null) {
            this.dbHelper = new DatabaseHelper(this.getContext(), DbNameResolver.getDatabaseName(this.getContext()));
        }
        TableWriter tableWriter = null;
        switch (sUriMatcher.match(uri)) {
            case 10:
                tableName = "page_info";
                tableWriter = new PageInfoTable(this.getContext());
                // Number of columns the writer binds, which sets how many placeholders the
                // statement gets.
                count = tableWriter.getColumnCount();
                break;
            case 12:
                tableName = "resource_info";
                tableWriter = new ResourceInfoTable(this.getContext());
                count = tableWriter.getColumnCount();
                break;
            case 14:
                tableName = "share_preferences";
                tableWriter = new SharePreferencesTable(this.getContext());
                count = tableWriter.getColumnCount();
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // The placeholder count must match both the columns clause and what bind fills in; OR
        // IGNORE skips rows that clash with an existing key instead of failing.
        String insertStatementQuery = "INSERT OR IGNORE INTO " + tableName + tableWriter.getColumnsClause() + SqlPlaceholders.placeholders(count);
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        // Compiled once and reused for every row; clearBindings drops the previous row's values
        // before the next bind.
        SQLiteStatement insertStatement = db.compileStatement(insertStatementQuery);
        // The whole batch is one transaction: if bind or execute throws, endTransaction runs
        // without setTransactionSuccessful and every row of the batch is rolled back.
        db.beginTransaction();
        try {
            for (int i = 0; i < values.length; ++i) {
                insertStatement.clearBindings();
                tableWriter.bind(insertStatement, values[i]);
                insertStatement.execute();
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Counts the values passed in, including rows skipped by OR IGNORE; an empty array commits
        // nothing and returns 0.
        return values.length;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int uriType = UriMatchers.getMatcher().match(uri);
        SQLiteDatabase sqlDB = this.dbHelper.getWritableDatabase();
        long id = 0L;
        String path = null;
        switch (uriType) {
            case 10:
                // A conflicting row gives an id of -1.
                id = sqlDB.insertWithOnConflict("page_info", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                break;
            case 12:
                id = sqlDB.insertWithOnConflict("resource_info", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                break;
            case 14:
                id = sqlDB.insertWithOnConflict("share_preferences", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        Uri itemUri = null;
        // Only a real row id yields a result URI; an ignored conflict returns null and sends no
        // notification.
        if (id != -1L) {
            path = String.valueOf(id);
            itemUri = Uri.withAppendedPath(uri, path);
        }

        if (itemUri != null) {
            // The id is appended a second time here, so an insert at .../page_info that gets id 7
            // returns .../page_info/7 but notifies .../page_info/7/7.
            this.getContext().getContentResolver().notifyChange(Uri.withAppendedPath(itemUri, String.valueOf(id)), null);
        }

        return itemUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Row codes 11, 13 and 15 fall to the default and throw, so deletion only works on
        // whole-table URIs.
        int uriType = UriMatchers.getMatcher().match(uri);
        String tableName = null;
        switch (uriType) {
            case 10:
                tableName = "page_info";
                break;
            case 12:
                tableName = "resource_info";
                break;
            case 14:
                tableName = "share_preferences";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        SQLiteDatabase sqlDB = this.dbHelper.getWritableDatabase();
        // A null selection deletes every row of the table, and no change notification is sent.
        int rowsDeleted = sqlDB.delete(tableName, selection, selectionArgs);
        return rowsDeleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int uriType = UriMatchers.getMatcher().match(uri);
        SQLiteDatabase sqlDB = this.dbHelper.getReadableDatabase();
        int rowsUpdated = 0;
        String id = null;
        String tableName = null;
        switch (uriType) {
            // Whole-table codes update with the caller's selection and return at once, without
            // notifying.
            case 10:
                rowsUpdated = sqlDB.update("page_info", values, selection, selectionArgs);
                return rowsUpdated;
            // Row codes discard the caller's selection and arguments and match on rowid instead,
            // so a URI ending in /42 updates the row with rowid 42.
            case 11:
                id = uri.getLastPathSegment();
                tableName = "page_info";
                selection = "rowid= ?";
                break;
            case 12:
                rowsUpdated = sqlDB.update("resource_info", values, selection, selectionArgs);
                return rowsUpdated;
            case 13:
                id = uri.getLastPathSegment();
                tableName = "resource_info";
                selection = "rowid= ?";
                break;
            case 14:
                rowsUpdated = sqlDB.update("share_preferences", values, selection, selectionArgs);
                return rowsUpdated;
            case 15:
                id = uri.getLastPathSegment();
                tableName = "share_preferences";
                selection = "rowid= ?";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri + " - " + uriType);
        }

        // the row id from the URI is bound as an argument, not concatenated into the SQL
        rowsUpdated = sqlDB.update(tableName, values, selection, new String[]{id});
        // The id is appended again, so an update through .../42 notifies .../42/42.
        this.getContext().getContentResolver().notifyChange(Uri.withAppendedPath(uri, id), null);
        return rowsUpdated;
    }
}
