package com.chinamobile.icloud.im.sync.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database of {@link SyncStateProvider}: per-user contact sync state and the group version
 * snapshot.
 */
class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "syncstate.db";
    private static final int DATABASE_VERSION = 1;

    DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE syncstate (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
                + " server_id INTEGER, version INTEGER, dirty INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0, userid TEXT)");
        db.execSQL("CREATE TABLE groupstate (_id INTEGER PRIMARY KEY, version INTEGER,"
                + " dirty INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS syncstate");
        db.execSQL("DROP TABLE IF EXISTS groupstate");
        onCreate(db);
    }
}
