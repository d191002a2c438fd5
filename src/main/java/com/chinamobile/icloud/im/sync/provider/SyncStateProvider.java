/*
 * Exposes the syncstate and groupstate SQLite tables through the ContentProvider interface. Each
 * request is routed by matching its URI to one of four codes, meaning either a whole table or a
 * single row given by a numeric id. onCreate must run first, because every other method reaches
 * the database through the helper it creates. Writes notify the content resolver on the requested
 * URI, and query cursors watch their URI, so open cursors learn of changes. applyBatch runs a list
 * of operations, which call back into insert, update and delete, inside one transaction.
 */
package com.chinamobile.icloud.im.sync.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Provides access to the syncstate and groupstate tables
 * over the ContentProvider interface described by {@link SyncStateContract}.
 */
public class SyncStateProvider extends ContentProvider {

    /**
     * Created in onCreate; every later request opens its database through this helper.
     */
    private DatabaseHelper dbHelper;

    /**
     * Maps a content URI to one of the four codes below; any other URI gives NO_MATCH, which every
     * method rejects with IllegalArgumentException.
     */
    private static final UriMatcher URI_MATCHER;
    /**
     * Match codes: the _ID variants stand for a single row whose id is the second path segment.
     */
    private static final int SYNCSTATE = 1;
    private static final int SYNCSTATE_ID = 2;
    private static final int GROUPSTATE = 3;
    private static final int GROUPSTATE_ID = 4;
    /**
     * Column whitelists for query. With a map set, the query builder rewrites requested columns
     * through it and rejects names absent from it. A null projection selects every mapped column.
     */
    private static HashMap syncStateProjectionMap;
    private static HashMap groupStateProjectionMap;
    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI("com.chinamobile.icloud.im.yunnanztbfandroid002.sync", "syncstate", SYNCSTATE);
        // The # wildcard matches only a numeric segment, so syncstate/7 gives SYNCSTATE_ID while
        // syncstate/abc gives no match, and the id segment read back later is digits.
        URI_MATCHER.addURI("com.chinamobile.icloud.im.yunnanztbfandroid002.sync", "syncstate/#", SYNCSTATE_ID);
        URI_MATCHER.addURI("com.chinamobile.icloud.im.yunnanztbfandroid002.sync", "groupstate", GROUPSTATE);
        URI_MATCHER.addURI("com.chinamobile.icloud.im.yunnanztbfandroid002.sync", "groupstate/#", GROUPSTATE_ID);
        syncStateProjectionMap = new HashMap();
        syncStateProjectionMap.put(BaseColumns._ID, BaseColumns._ID);
        syncStateProjectionMap.put("raw_contact_id", "raw_contact_id");
        syncStateProjectionMap.put("server_id", "server_id");
        syncStateProjectionMap.put("version", "version");
        syncStateProjectionMap.put("dirty", "dirty");
        syncStateProjectionMap.put("deleted", "deleted");

        // groupstate maps only _id, version, dirty and deleted; raw_contact_id and server_id
        // cannot be queried through it.
        groupStateProjectionMap = new HashMap();
        groupStateProjectionMap.put(BaseColumns._ID, BaseColumns._ID);
        groupStateProjectionMap.put("version", "version");
        groupStateProjectionMap.put("dirty", "dirty");
        groupStateProjectionMap.put("deleted", "deleted");
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        // All operations run in one transaction. If any apply throws, setTransactionSuccessful is
        // skipped and endTransaction in finally rolls back the earlier ones too, so the batch
        // takes effect whole or not at all.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            int size = operations.size();
            ContentProviderResult[] results = new ContentProviderResult[size];
            for (int i = 0; i < size; i++) {
                // Each operation calls this provider's insert, update or delete. Passing the
                // partly filled results array and the index lets an operation back-reference rows
                // produced earlier in the same batch.
                results[i] = operations.get(i).apply(this, results, i);
            }
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        switch (URI_MATCHER.match(uri)) {
            case SYNCSTATE:
                // A null selection deletes every row in the table.
                count = db.delete("syncstate", selection, selectionArgs);
                break;
            case SYNCSTATE_ID:
                // Path segments exclude the authority, so for .../syncstate/7 get(1) is "7".
                String tuneId = uri.getPathSegments().get(1);
                // An extra selection is wrapped in parentheses and joined with AND, so an OR
                // inside it cannot widen the match beyond the row. For example, _id 7 with dirty=1
                // becomes _id=7 AND (dirty=1), and selectionArgs bind to placeholders in the
                // caller's part.
                count = db.delete("syncstate",
                        BaseColumns._ID + "=" + tuneId
                                + (!TextUtils.isEmpty(selection) ? " AND ("
                                + selection + ')' : ""), selectionArgs);
                break;

            case GROUPSTATE:
                count = db.delete("groupstate", selection, selectionArgs);
                break;

            case GROUPSTATE_ID:
                String groupId = uri.getPathSegments().get(1);
                count = db.delete("groupstate",
                        BaseColumns._ID + "=" + groupId
                                + (!TextUtils.isEmpty(selection) ? " AND ("
                                + selection + ')' : ""), selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Notifies on the requested URI even when no row was deleted. Cursors register for
        // descendants, so observers of the table URI also hear about single-row deletes.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        String type;
        // Table URIs report a vnd.android.cursor.dir type and row URIs a vnd.android.cursor.item
        // type, and each table has its own subtype.
        switch (URI_MATCHER.match(uri)) {
            case SYNCSTATE:
                type = "vnd.android.cursor.dir/vnd.google.note";
                break;

            case SYNCSTATE_ID:
                type = "vnd.android.cursor.item/vnd.google.note";
                break;

            case GROUPSTATE:
                type = "vnd.android.cursor.dir/vnd.groupstate.note";
                break;

            case GROUPSTATE_ID:
                type = "vnd.android.cursor.item/vnd.groupstate.note";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        // Only table URIs accept inserts; a URI naming a row id is rejected, since the new id
        // comes from the database.
        if (URI_MATCHER.match(uri) != SYNCSTATE && URI_MATCHER.match(uri) != GROUPSTATE) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        ContentValues values;
        if (initialValues != null) {
            // Works on a copy, so the caller's ContentValues is left as passed.
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }

        String tableName;
        Uri itemBaseUri;

        if (URI_MATCHER.match(uri) == SYNCSTATE) {
            tableName = "syncstate";
            // The contract's table URI, used to build the new row's URI.
            itemBaseUri = SyncStateContract.SyncState.CONTENT_URI;
        } else {
            tableName = "groupstate";
            itemBaseUri = SyncStateContract.GroupState.CONTENT_URI;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // db.insert returns -1 on failure, and only a positive id counts as success. For example,
        // rowId 5 yields .../syncstate/5, which is announced and returned.
        long rowId = db.insert(tableName, null, values);

        if (rowId > 0) {
            Uri insertUri = ContentUris.withAppendedId(itemBaseUri, rowId);
            getContext().getContentResolver().notifyChange(insertUri, null);
            return insertUri;
        }
        // Failure surfaces as an exception rather than a null URI.
        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public boolean onCreate() {
        // Returning true marks the provider as loaded; the helper built here serves every later
        // request.
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch (URI_MATCHER.match(uri)) {
            case SYNCSTATE:
                qb.setTables("syncstate");
                qb.setProjectionMap(syncStateProjectionMap);
                break;

            case SYNCSTATE_ID:
                qb.setTables("syncstate");
                qb.setProjectionMap(syncStateProjectionMap);
                // appendWhere adds _id=<segment>, and the builder ANDs the caller's selection onto
                // it.
                qb.appendWhere(BaseColumns._ID + "=" + uri.getPathSegments().get(1));
                break;

            case GROUPSTATE:
                qb.setTables("groupstate");
                qb.setProjectionMap(groupStateProjectionMap);
                break;

            case GROUPSTATE_ID:
                qb.setTables("groupstate");
                qb.setProjectionMap(groupStateProjectionMap);
                qb.appendWhere(BaseColumns._ID + "=" + uri.getPathSegments().get(1));
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // If no sort order is specified use the default
        String orderBy;
        // With no caller order, rows come back highest _id first, for example 3, 2, 1.
        if (TextUtils.isEmpty(sortOrder)) {
            orderBy = "_id DESC";
        } else {
            orderBy = sortOrder;
        }

        // Get the database and run the query
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // groupBy and having are always null here.
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);

        // Tell the cursor what uri to watch, so it knows when its source data changes
        c.setNotificationUri(getContext().getContentResolver(), uri);
        // The caller owns the returned cursor and must close it.
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        switch (URI_MATCHER.match(uri)) {
            case SYNCSTATE:
                // A null selection updates every row in the table.
                count = db.update("syncstate", values, selection,
                        selectionArgs);
                break;

            case SYNCSTATE_ID:
                String tuneId = uri.getPathSegments().get(1);
                // Same id-plus-selection rule as delete.
                count = db.update("syncstate", values,
                        BaseColumns._ID + "=" + tuneId
                                + (!TextUtils.isEmpty(selection) ? " AND ("
                                + selection + ')' : ""), selectionArgs);
                break;
            case GROUPSTATE:
                count = db.update("groupstate", values, selection,
                        selectionArgs);
                break;

            case GROUPSTATE_ID:
                String groupId = uri.getPathSegments().get(1);
                // For example, groupstate/4 with version>2 updates the row only if _id=4 AND
                // (version>2).
                count = db.update("groupstate", values,
                        BaseColumns._ID + "=" + groupId
                                + (!TextUtils.isEmpty(selection) ? " AND ("
                                + selection + ')' : ""), selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // As with delete, the change is announced even when count is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
