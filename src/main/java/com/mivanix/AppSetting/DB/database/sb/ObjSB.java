package com.mivanix.AppSetting.DB.database.sb;

/** One row of the sb table: a key and its JSON value in a category. */
public class ObjSB {
    public int id;
    public String key;
    public String value;
    public String cat;

    public ObjSB(int id, String key, String value, String cat) {
        this.id = id;
        this.key = key;
        this.value = value;
        this.cat = cat;
    }
}
