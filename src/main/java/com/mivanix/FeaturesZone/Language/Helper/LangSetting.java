package com.mivanix.FeaturesZone.Language.Helper;

import android.content.Context;

import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Objects.ObjLanguage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop's languages (settings "languages") and the one chosen (pref pref_lang).
 */
public class LangSetting {
    private final Context context;

    public LangSetting(Context context) {
        this.context = context;
    }

    /** The settings' languages; the default language alone when the settings name none. */
    public List<ObjLanguage> getLangList() {
        List<ObjLanguage> list = new ArrayList<>();
        JSONArray languages = new App_Setting(context).getLanguages();
        for (int i = 0; i < languages.length(); i++) {
            JSONObject item = languages.optJSONObject(i);
            if (item != null)
                list.add(new ObjLanguage(item.optString("lang"), item.optString("title")));
        }
        if (list.isEmpty())
            list.add(new ObjLanguage(MyDirection.DEFAULT_LANG, MyDirection.DEFAULT_LANG));
        return list;
    }

    public ObjLanguage getCurrentLang() {
        String lang = new Pref(context).GetValue(MyDirection.KEY_LANG, MyDirection.DEFAULT_LANG);
        for (ObjLanguage item : getLangList()) {
            if (item.lang.equals(lang))
                return item;
        }
        return new ObjLanguage(lang, lang);
    }

    /** Keeps the chosen language; MyDirection lays the app out in its direction from then on. */
    public void setLang(ObjLanguage language) {
        new Pref(context).SetValue(MyDirection.KEY_LANG, language.lang);
    }
}
