/*
 * Keeps a context and, for each tap, hands the slide's code, value and title to ActionManager.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.Slider;

import android.content.Context;

import com.mivanix.AppSetting.ActionManager;

/**
 * Runs a slide's action through ActionManager's one code table.
 */
public class SliderActionManager {
    private final Context context;

    public SliderActionManager(Context context) {
        this.context = context;
    }

    /**
     * A new ActionManager is built on every call, so nothing carries over between taps.
     */
    public void sliderAction(int action, String value, String title) {
        new ActionManager(context).action(action, value, title);
    }
}
