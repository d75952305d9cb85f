package com.mivanix.AppSetting.DB.database_states;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivanix.AppSetting.DB.State;
import com.mive.online.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The local database of states (provinces). It is filled on first open from the string array
 * states: each entry is "code|name", and its position (from 1) is the state's id.
 */
public class SQLsource_State extends SQLiteOpenHelper {
    private static final String DB_NAME = "states.db";
    private static final String TABLE = "states";
    private final Context context;
    private SQLiteDatabase db;

    public SQLsource_State(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, code TEXT, name TEXT)");
        String[] states = context.getResources().getStringArray(R.array.states);
        for (int i = 0; i < states.length; i++) {
            String[] parts = states[i].split("\\|");
            database.execSQL("INSERT INTO " + TABLE + " (id, code, name) VALUES (?, ?, ?)",
                    new Object[]{i + 1, parts[0], parts[1]});
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    public void open() {
        db = getReadableDatabase();
    }

    /** The states matching a where clause ("" for all), in id order. */
    public List<State> GetStates(String where) {
        List<State> list = new ArrayList<>();
        Cursor cursor = db.query(TABLE, new String[]{"id", "name"}, where.equals("") ? null : where,
                null, null, null, "id");
        while (cursor.moveToNext())
            list.add(new State(cursor.getString(0), cursor.getString(1)));
        cursor.close();
        return list;
    }

    /** The id of the state with this code, or "" when none has it. */
    public String GetIdByCode(String code) {
        Cursor cursor = db.query(TABLE, new String[]{"id"}, "code = ?", new String[]{code}, null, null, null);
        String id = cursor.moveToFirst() ? cursor.getString(0) : "";
        cursor.close();
        return id;
    }
}
