package com.mivanix.FeaturesZone.PageBuilder.Page;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.mivanix.FeaturesZone.PageBuilder.Obj_Slider;
import com.mivanix.FeaturesZone.PageBuilder.PBObject;

import java.util.List;

/**
 * Activity that builds a page from page-builder elements, with the settings' top bar and two
 * drawers. The work is done by its fragment twin (MainPage.Views.Frg.Page.Page), hosted here
 * without a view, so both share one element table.
 */
public class Page extends AppCompatActivity {
    private static final String TAG_ELEMENTS = "page-elements";
    private Elements elements;

    /** The fragment twin, with its drawer toggles and element list open to this activity. */
    public static class Elements extends com.mivanix.FeaturesZone.MainPage.Views.Frg.Page.Page {
        @Override
        public void attachElements(List<PBObject> pbList) {
            super.attachElements(pbList);
        }

        @Override
        public void toogleLeftView() {
            super.toogleLeftView();
        }

        @Override
        public void toogleRightView() {
            super.toogleRightView();
        }
    }

    /** Must run before the other methods: the page's elements go into llContainer. */
    public void setup(LinearLayout llContainer, NestedScrollView scrollView) {
        FragmentManager fm = getSupportFragmentManager();
        elements = (Elements) fm.findFragmentByTag(TAG_ELEMENTS);
        if (elements == null) {
            elements = new Elements();
            fm.beginTransaction().add(elements, TAG_ELEMENTS).commitNow();
        }
        elements.setup(llContainer, scrollView);
    }

    public void attachElement(PBObject pbObject) {
        elements.attachElement(pbObject);
    }

    protected void attachElements(List<PBObject> pbList) {
        elements.attachElements(pbList);
    }

    public void initActionBar(LinearLayout llLeft, LinearLayout llCenter, LinearLayout llRight) {
        elements.initActionBar(llLeft, llCenter, llRight);
    }

    public void initDrawerViews(DrawerLayout drawerlayout, View leftDrawerView, View rightDrawerView) {
        elements.initDrawerViews(drawerlayout, leftDrawerView, rightDrawerView);
    }

    protected void toogleLeftView() {
        elements.toogleLeftView();
    }

    protected void toogleRightView() {
        elements.toogleRightView();
    }

    public void initSlider(List<Obj_Slider> list, Lifecycle lifecycle) {
        elements.initSlider(list, lifecycle);
    }
}
