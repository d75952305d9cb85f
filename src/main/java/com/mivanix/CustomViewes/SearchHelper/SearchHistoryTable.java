package com.mivanix.CustomViewes.SearchHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The search words the user has searched for, newest first, kept in a small SQLite table. */
public class SearchHistoryTable extends SQLiteOpenHelper {
    private static final String DB_NAME = "search_history.db";
    private static final String TABLE = "history";

    public SearchHistoryTable(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (term TEXT PRIMARY KEY, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Keeps a search word; searching the same word again moves it to the top. */
    public void addItem(String term) {
        ContentValues values = new ContentValues();
        values.put("term", term.trim());
        values.put("time", System.currentTimeMillis());
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /** Up to max kept words, newest first; with a query, only the words that contain it. */
    public List<String> getItems(String query, int max) {
        List<String> items = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(TABLE, new String[]{"term"}, "term LIKE ?",
                new String[]{"%" + query + "%"}, null, null, "time DESC", String.valueOf(max))) {
            while (c.moveToNext())
                items.add(c.getString(0));
        }
        return items;
    }
}
