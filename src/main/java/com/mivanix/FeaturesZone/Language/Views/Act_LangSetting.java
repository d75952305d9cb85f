/*
 * Lists the shop's languages and, when one is picked, stores it, applies it to the resources,
 * opens the main page and closes the task's activities so the screens are rebuilt in the new
 * language.
 */
package com.mivanix.FeaturesZone.Language.Views;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Adaptors.AdpLanguageList;
import com.mivanix.FeaturesZone.Language.Helper.LangSetting;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Language.Objects.ObjLanguage;
import com.mive.online.R;

/**
 * The language chooser: the shop's languages; choosing one keeps it and opens the main page
 * anew in that language.
 */
public class Act_LangSetting extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection dir = new MyDirection(this);
        // Init applies the stored language and returns the same activity as the context.
        Context context = dir.Init();
        setContentView(R.layout.act_lang_setting);
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());

        TextView title = findViewById(R.id.act_lang_setting_title);
        title.setTypeface(Pref.GetFontApp(context));
        LangSetting langSetting = new LangSetting(context);
        RecyclerView rvLanguages = findViewById(R.id.act_lang_setting_rv);
        rvLanguages.setLayoutManager(new LinearLayoutManager(context));
        rvLanguages.setAdapter(new AdpLanguageList(langSetting.getLangList(), context, view -> {
            // Each cell's view carries its ObjLanguage as the tag. Init runs again so resources
            // already use the new language before the main page starts; finishAffinity then closes
            // this activity and those below it in the task, so none stay in the old language.
            langSetting.setLang((ObjLanguage) view.getTag());
            new MyDirection(this).Init();
            new ActionManager(this).goMainPage();
            finishAffinity();
        }));
    }
}
