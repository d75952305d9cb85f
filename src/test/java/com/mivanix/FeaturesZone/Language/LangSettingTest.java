package com.mivanix.FeaturesZone.Language;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mive.online.R;
import com.mivanix.API.Parse;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Language.Views.Act_LangSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class LangSettingTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void choosingALanguageStoresItAndLaysTheAppOutInItsDirection() throws Exception {
        Parse.saveSetting(context, new String(Files.readAllBytes(Paths.get("stubs/server/data/setting.json")), "UTF-8"));
        assertEquals(View.LAYOUT_DIRECTION_RTL, new MyDirection(context).GetLayoutDirection());
        Act_LangSetting activity = Robolectric.buildActivity(Act_LangSetting.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.act_lang_setting_rv);
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(1).performClick();

        assertEquals("en", new Pref(context).GetValue("pref_lang", ""));
        assertEquals(View.LAYOUT_DIRECTION_LTR, new MyDirection(context).GetLayoutDirection());
        assertEquals("com.mivanix.FeaturesZone.MainPage.Views.Act_NavigationButtom",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
