/*
 * Exposes seven SQLite tables through the content resolver: a static UriMatcher maps each table
 * path under AUTHORITY to a match code, and delete, insert, query and update switch on that code
 * to pick the table name. All four read the helper that onCreate stores, so onCreate must run
 * before any of them. Each write runs in its own transaction, committed only if the switch
 * completes, and observers of the request URI may be notified after the transaction ends. Query
 * instead registers that URI on the returned cursor so those notifications reach it.
 */
package com.quarorix.android.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

public class QuarorixContentProvider extends ContentProvider {

    /**
     * Set once in onCreate; every data method, query included, calls getWritableDatabase on it.
     */
    private QuarorixDatabaseHelper dbHelper;

    /**
     * Shared by all instances; a URI matching no registered path yields NO_MATCH (-1), which
     * delete and update reject with an exception and query answers with null.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    private static final String TAG = "QuarorixContentProvider";
    public static final String AUTHORITY = "com.netease.quarorix.db";

    /**
     * Match codes for the seven table paths; each switch maps a code back to the table of the same
     * path, so adding a table takes a code, an addURI entry and a case in every method.
     */
    private static final int USER_SAVE_MATCH = 1;

    private static final int USER_INFO_MATCH = 2;

    private static final int MESSAGE_MATCH = 3;

    private static final int DASHBOARD_EVENT_MATCH = 4;

    private static final int DASHBOARD_ITEM_MATCH = 5;

    private static final int COMMON_RESPONSE_MATCH = 6;

    private static final int ACCOUNT_ITEM_MATCH = 7;

    static {
        uriMatcher.addURI(AUTHORITY, "table_user_save", USER_SAVE_MATCH);
        uriMatcher.addURI(AUTHORITY, "table_user_info", USER_INFO_MATCH);
        uriMatcher.addURI(AUTHORITY, "table_message", MESSAGE_MATCH);
        uriMatcher.addURI(AUTHORITY, "table_dashboard_event", DASHBOARD_EVENT_MATCH);
        uriMatcher.addURI(AUTHORITY, "table_dashboard_item", DASHBOARD_ITEM_MATCH);
        uriMatcher.addURI(AUTHORITY, "table_common_response", COMMON_RESPONSE_MATCH);
        uriMatcher.addURI(AUTHORITY, "table_account_item", ACCOUNT_ITEM_MATCH);
    }

    /**
     * Returns the number of rows deleted, held in rowId despite its name: a selection matching
     * three rows returns 3, one matching none returns 0, and a null selection removes every row of
     * the table.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int match = uriMatcher.match(uri);
        int rowId = 0;
        // The transaction starts before the switch, so an exception from the default branch still
        // reaches finally; setTransactionSuccessful was skipped, so endTransaction rolls back,
        // with nothing written.
        db.beginTransaction();
        try {
            switch (match) {
                case USER_SAVE_MATCH:
                    rowId = db.delete("table_user_save", selection, selectionArgs);
                    break;
                case USER_INFO_MATCH:
                    rowId = db.delete("table_user_info", selection, selectionArgs);
                    break;
                case MESSAGE_MATCH:
                    rowId = db.delete("table_message", selection, selectionArgs);
                    break;
                case DASHBOARD_EVENT_MATCH:
                    rowId = db.delete("table_dashboard_event", selection, selectionArgs);
                    break;
                case DASHBOARD_ITEM_MATCH:
                    rowId = db.delete("table_dashboard_item", selection, selectionArgs);
                    break;
                case COMMON_RESPONSE_MATCH:
                    rowId = db.delete("table_common_response", selection, selectionArgs);
                    break;
                case ACCOUNT_ITEM_MATCH:
                    rowId = db.delete("table_account_item", selection, selectionArgs);
                    break;
                default:
                    throw new UnsupportedOperationException("Cannot delete that URL: " + uri);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Observers are told only when at least one row went away, so a delete that matched
        // nothing triggers no reload.
        if (rowId > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowId;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Returns a row URI made from the table's CONTENT_URI plus the new row id, e.g. id 12 gives
     * CONTENT_URI/12. SQLiteDatabase.insert returns -1 on failure, so the rowId > 0 checks leave
     * newUri null then.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int match = uriMatcher.match(uri);
        long rowId;
        Uri newUri = null;
        db.beginTransaction();
        try {
            switch (match) {
                case USER_SAVE_MATCH:
                    rowId = db.insert("table_user_save", null, values);
                    if (rowId > 0) {
                        newUri = ContentUris.withAppendedId(UserSaveTable.CONTENT_URI, rowId);
                    }
                    break;
                case USER_INFO_MATCH:
                    rowId = db.insert("table_user_info", null, values);
                    if (rowId > 0) {
                        newUri = ContentUris.withAppendedId(UserInfoTable.CONTENT_URI, rowId);
                    }
                    break;
                case MESSAGE_MATCH:
                    rowId = db.insert("table_message", null, values);
                    if (rowId > 0) {
                        newUri = ContentUris.withAppendedId(MessageTable.CONTENT_URI, rowId);
                    }
                    break;
                case DASHBOARD_EVENT_MATCH:
                    rowId = db.insert("table_dashboard_event", null, values);
                    if (rowId > 0) {
                        newUri = ContentUris.withAppendedId(ShareTable.CONTENT_URI, rowId);
                    }
                    break;
                case DASHBOARD_ITEM_MATCH:
                    rowId = db.insert("table_dashboard_item", null, values);
                    if (rowId > 0) {
                        newUri = ContentUris.withAppendedId(DashboardItemTable.CONTENT_URI, rowId);
                    }
                    break;
                case COMMON_RESPONSE_MATCH:
                    rowId = db.insert("table_common_response", null, values);
                    if (rowId > 0) {
                        newUri = ContentUris.withAppendedId(ResponseTable.CONTENT_URI, rowId);
                    }
                    break;
                case ACCOUNT_ITEM_MATCH:
                    rowId = db.insert("table_account_item", null, values);
                    if (rowId > 0) {
                        newUri = ContentUris.withAppendedId(ItemTable.CONTENT_URI, rowId);
                    }
                    break;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Observers of the request URI, not of the new row URI, are notified once the transaction
        // has ended.
        getContext().getContentResolver().notifyChange(uri, null);
        return newUri;
    }

    @Override
    public boolean onCreate() {
        dbHelper = QuarorixDatabaseHelper.getInstance(getContext());
        return true;
    }

    /**
     * Returns a cursor on the matched table, or null for an unknown URI; groupBy and having are
     * passed as null, so only projection, selection, selectionArgs and sortOrder shape the result.
     */
    @Override
    public Cursor query(Uri uri, String[] projection,
                        String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        int match = uriMatcher.match(uri);
        switch (match)
        {
            case USER_SAVE_MATCH:
                builder.setTables("table_user_save");
                break;
            case USER_INFO_MATCH:
                builder.setTables("table_user_info");
                break;
            case MESSAGE_MATCH:
                builder.setTables("table_message");
                break;
            case DASHBOARD_EVENT_MATCH:
                builder.setTables("table_dashboard_event");
                break;
            case DASHBOARD_ITEM_MATCH:
                builder.setTables("table_dashboard_item");
                break;
            case COMMON_RESPONSE_MATCH:
                builder.setTables("table_common_response");
                break;
            case ACCOUNT_ITEM_MATCH:
                builder.setTables("table_account_item");
                break;
            default:
                return null;
        }

        Cursor cursor = null;
        try {
            // Registering the request URI lets a later notifyChange on that same URI from insert,
            // delete or update mark this cursor as changed.
            cursor = builder.query(dbHelper.getWritableDatabase(),
                    projection, selection, selectionArgs, null, null,
                    sortOrder);
            if(cursor != null) {
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
            }
        } catch (SQLiteDiskIOException sqlIO) {
            String message = "query : " + sqlIO.toString();
            Log.e(TAG, message, sqlIO);
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return cursor;
    }

    /**
     * Returns the number of rows updated. The caller's ContentValues is changed in place for
     * table_user_save, and replace drops every ".tmp", not just a trailing one: "draft.tmp" is
     * stored as "draft", "a.tmp.tmp" as "a".
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int match = uriMatcher.match(uri);
        int rowId = 0;
        // Starts true so every table notifies on a successful change; only the .tmp branch clears
        // it.
        boolean notifyChanged = true;
        db.beginTransaction();
        try {
            switch (match) {
                case USER_SAVE_MATCH:
                    // values must be non-null here because getAsString is called on it directly.
                    String saveType = values.getAsString("user_save_type");
                    // 临时保存类型去掉 ".tmp" 后缀, 且不通知数据变化
                    if (saveType != null && saveType.contains(".tmp")) {
                        values.put("user_save_type", saveType.replace(".tmp", ""));
                        notifyChanged = false;
                    }
                    rowId = db.update("table_user_save", values, selection, selectionArgs);
                    break;
                case USER_INFO_MATCH:
                    rowId = db.update("table_user_info", values, selection, selectionArgs);
                    break;
                case MESSAGE_MATCH:
                    rowId = db.update("table_message", values, selection, selectionArgs);
                    break;
                case DASHBOARD_EVENT_MATCH:
                    rowId = db.update("table_dashboard_event", values, selection, selectionArgs);
                    break;
                case DASHBOARD_ITEM_MATCH:
                    rowId = db.update("table_dashboard_item", values, selection, selectionArgs);
                    break;
                case COMMON_RESPONSE_MATCH:
                    rowId = db.update("table_common_response", values, selection, selectionArgs);
                    break;
                case ACCOUNT_ITEM_MATCH:
                    rowId = db.update("table_account_item", values, selection, selectionArgs);
                    break;
                default:
                    throw new UnsupportedOperationException("Cannot update that URL: " + uri);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (rowId > 0 && notifyChanged) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowId;
    }

}
