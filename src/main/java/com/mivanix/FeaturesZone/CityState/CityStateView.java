package com.mivanix.FeaturesZone.CityState;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A state and city chooser: it holds the chosen state (by its code) and city (by its name).
 */
public class CityStateView extends LinearLayout {
    private final Province selectedState = new Province("");
    private final City selectedCity = new City("");

    public static class Province {
        public final String code;

        public Province(String code) {
            this.code = code;
        }
    }

    public static class City {
        public final String name;

        public City(String name) {
            this.name = name;
        }
    }

    public CityStateView(Context context) {
        super(context);
    }

    public Province getSelectedState() {
        return selectedState;
    }

    public City getSelectedCity() {
        return selectedCity;
    }
}
