/*
 * Stores search terms per username in one SQLite table, opened on first use through a private
 * SQLiteOpenHelper. All public reads and writes are synchronized on the instance. Every query
 * filters by the username given at construction, so an instance sees only that user's terms.
 * Writes call the single listener set through setNotifyDataChanged, and closeDatabase closes the
 * helper.
 */
package com.bellelia.yimei.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Search history of one user, newest first, kept in SQLite. A term searched again moves to the
 * top. Every change is reported through NotifyDataChanged.
 */
public class RecordsDao {

    private static final String TABLE = "records";

    public interface NotifyDataChanged {
        void notifyDataChanged();
    }

    private final Helper helper;
    private final String username;
    private NotifyDataChanged notifyDataChanged;

    public RecordsDao(Context context, String username) {
        this.helper = new Helper(context);
        this.username = username;
    }

    public void setNotifyDataChanged(NotifyDataChanged notifyDataChanged) {
        this.notifyDataChanged = notifyDataChanged;
    }

    public void removeNotifyDataChanged() {
        notifyDataChanged = null;
    }

    /** Adds a term, or moves it to the top when it is already there. */
    public synchronized void addRecords(String keyword) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Deleting first keeps at most one row per username and term. The insert below then gets a
        // higher _id, and under the _id DESC order that moves the term to the top.
        db.delete(TABLE, "username = ? AND keyword = ?", new String[]{username, keyword});
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("keyword", keyword);
        // time is stored but not used for ordering, because getRecordsByNumber sorts by _id.
        values.put("time", System.currentTimeMillis());
        db.insert(TABLE, null, values);
        changed();
    }

    /** The newest terms, at most {@code number} of them. */
    public synchronized List<String> getRecordsByNumber(int number) {
        List<String> list = new ArrayList<>();
        // number becomes the LIMIT, so 0 returns an empty list. With 3 and rows whose _id is 7, 5
        // and 9, the result is the terms of rows 9, 7 and 5.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"keyword"},
                "username = ?", new String[]{username}, null, null, "_id DESC", String.valueOf(number));
        try {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public synchronized void deleteRecord(String keyword) {
        if (helper.getWritableDatabase().delete(TABLE, "username = ? AND keyword = ?",
                new String[]{username, keyword}) > 0) {
            // Notifies only when a row was removed, unlike deleteUsernameAllRecords, which
            // notifies even when nothing was deleted.
            changed();
        }
    }

    public synchronized void deleteUsernameAllRecords() {
        helper.getWritableDatabase().delete(TABLE, "username = ?", new String[]{username});
        changed();
    }

    public synchronized void closeDatabase() {
        helper.close();
    }

    /**
     * Runs the listener on the calling thread while the instance lock is held. A listener that
     * calls back into this object re-enters without blocking, since Java locks are reentrant, but
     * other threads wait until it returns.
     */
    private void changed() {
        if (notifyDataChanged != null) {
            notifyDataChanged.notifyDataChanged();
        }
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "search_records.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " username TEXT NOT NULL, keyword TEXT NOT NULL, time INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
