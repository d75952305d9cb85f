package com.mivanix.FeaturesZone.Language.Objects;

import com.mive.online.R;

/**
 * A language the shop offers: its code (pref pref_lang takes it), its title and its flag.
 */
public class ObjLanguage {
    public String lang;
    public String title;

    public ObjLanguage(String lang, String title) {
        this.lang = lang;
        this.title = title;
    }

    public int getImg_lang() {
        switch (lang) {
            case "fa":
                return R.drawable.flag_fa;
            case "en":
                return R.drawable.flag_en;
            case "ar":
                return R.drawable.flag_ar;
            default:
                return R.drawable.flag_other;
        }
    }
}
