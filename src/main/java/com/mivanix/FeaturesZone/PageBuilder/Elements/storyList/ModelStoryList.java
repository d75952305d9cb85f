package com.mivanix.FeaturesZone.PageBuilder.Elements.storyList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One story of a story list: its bubble (title, icon) and its items, each a banner with an
 * optional button. The JSON shape read here is the one written by toJSON, so a list survives the
 * trip through the viewer's Intent extra.
 */
public class ModelStoryList {
    public String title;
    public String icon;
    /** True for the story the viewer opened on, which starts playing by itself. */
    public boolean isStart = false;
    private final List<ItemsStoryList> itemsStoryList = new ArrayList<>();

    public ModelStoryList(JSONObject json) throws JSONException {
        title = json.optString("title", "");
        icon = json.optString("icon", "");
        JSONArray items = json.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++)
            itemsStoryList.add(new ItemsStoryList(items.getJSONObject(i)));
    }

    public List<ItemsStoryList> getItemsStoryList() {
        return itemsStoryList;
    }

    public JSONObject toJSON() throws JSONException {
        JSONArray items = new JSONArray();
        for (ItemsStoryList item : itemsStoryList)
            items.put(item.toJSON());
        return new JSONObject().put("title", title).put("icon", icon).put("items", items);
    }

    /** The stories as a JSON array, the form PBObject.getStoryList(String) reads back. */
    public static JSONArray ModelStoryListFrom(List<ModelStoryList> lst) {
        JSONArray array = new JSONArray();
        try {
            for (ModelStoryList story : lst)
                array.put(story.toJSON());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    /** One item of a story: a full-screen banner and its button. */
    public static class ItemsStoryList {
        public String banner;
        public Button button;
        /** This item's progress segment, set by the page that shows the story. */
        public Progressbar_StoryList progressBar;

        public ItemsStoryList(JSONObject json) {
            banner = json.optString("banner", "");
            button = new Button(json.optJSONObject("button"));
        }

        JSONObject toJSON() throws JSONException {
            return new JSONObject().put("banner", banner).put("button", button.toJSON());
        }
    }

    /** The button under a story item: shown when active; a tap runs its action code with its value. */
    public static class Button {
        public Boolean isActive;
        public String title;
        public int action;
        public String value;

        Button(JSONObject json) {
            if (json == null)
                json = new JSONObject();
            isActive = json.optBoolean("isActive", false);
            title = json.optString("title", "");
            action = json.optInt("action", 0);
            value = json.optString("value", "");
        }

        JSONObject toJSON() throws JSONException {
            return new JSONObject().put("isActive", isActive).put("title", title)
                    .put("action", action).put("value", value);
        }
    }
}
