package com.mivanix.AppSetting.DB.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivanix.AppSetting.DB.database.sb.SBHandler;

/**
 * The app's own database. Its table sb holds stored values (such as the user's saved
 * addresses), each a key and a JSON value in a category.
 */
public class DataBase extends SQLiteOpenHelper {
    private SQLiteDatabase db;

    public DataBase(Context context) {
        super(context, "mive.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE " + SBHandler.TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, value TEXT, cat TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    public void open() {
        db = getWritableDatabase();
    }

    public SBHandler sbHandler() {
        return new SBHandler(db);
    }
}
