/*
 * Holds the four strings given to the constructor and returns them unchanged through the getters.
 * Every field is final, so an instance never changes after it is built, and no field is checked or
 * altered on the way in.
 */
package com.mivanix.FeaturesZone.Order.Objects;

/** A product shown by Adp_ExistProduct: name, feature text, description and image URL. */
public class ObjExistProduct {
    private final String name;
    private final String fature;
    private final String description;
    private final String image;

    public ObjExistProduct(String name, String fature, String description, String image) {
        this.name = name;
        this.fature = fature;
        this.description = description;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getFature() {
        return fature;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }
}
