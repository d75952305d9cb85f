/*
 * Wraps an open SQLiteDatabase handed in by DataBase and maps sb rows to ObjSB objects and back;
 * reads filter by category, and both writes share one ContentValues builder.
 */
package com.mivanix.AppSetting.DB.database.sb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/** Reads and writes the rows of the sb table of DataBase. */
public class SBHandler {
    public static final String TABLE = "sb";
    private final SQLiteDatabase db;

    public SBHandler(SQLiteDatabase db) {
        this.db = db;
    }

    public ArrayList<ObjSB> get_all_address(String cat) {
        ArrayList<ObjSB> list = new ArrayList<>();
        // Rows come back in id order, and since id autoincrements, that is the order they were
        // inserted.
        Cursor cursor = db.query(TABLE, new String[]{"id", "key", "value", "cat"}, "cat = ?", new String[]{cat}, null, null, "id");
        while (cursor.moveToNext())
            list.add(new ObjSB(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
        cursor.close();
        return list;
    }

    public long insert(ObjSB sb) {
        // sb.id is never written, so SQLite picks the new id; the result is that row id, or -1
        // when the insert fails.
        return db.insert(TABLE, null, values(sb));
    }

    public void update(ObjSB sb) {
        // Matches on sb.id alone, and values() never puts the id, so the row keeps it.
        db.update(TABLE, values(sb), "id = ?", new String[]{String.valueOf(sb.id)});
    }

    private static ContentValues values(ObjSB sb) {
        ContentValues values = new ContentValues();
        values.put("key", sb.key);
        values.put("value", sb.value);
        values.put("cat", sb.cat);
        return values;
    }
}
