package com.mivanix.FeaturesZone.PageBuilder.Elements.storyList;

import android.content.Context;

import com.mivanix.AppSetting.ActionManager;

/**
 * Runs the action of a story item's button through ActionManager's one code table.
 */
public class actionManagerStory {
    private final Context context;

    public actionManagerStory(Context context) {
        this.context = context;
    }

    public void action(ModelStoryList.ItemsStoryList item) {
        new ActionManager(context).action(item.button.action, item.button.value, item.button.title);
    }
}
