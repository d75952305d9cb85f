package com.mivanix.AppSetting.DB;

/**
 * One state (province) of the local states database, or one city of a state as the server
 * lists it: an id and a name.
 */
public class State {
    private final String id;
    private final String name;

    public State(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String Get_Id() {
        return id;
    }

    public String Get_Name() {
        return name;
    }
}
