package com.mivanix.FeaturesZone.Product.Objects;

/** One choosable option of a filter group: its label and its slug. */
public class Obj_Option {
    private final String label;
    private final String slug;

    public Obj_Option(String label, String slug) {
        this.label = label;
        this.slug = slug;
    }

    public String Get_Label() {
        return label;
    }

    public String Get_Slug() {
        return slug;
    }
}
