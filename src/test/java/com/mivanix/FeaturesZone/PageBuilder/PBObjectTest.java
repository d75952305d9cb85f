package com.mivanix.FeaturesZone.PageBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PBObjectTest {

    @Test
    public void missingPartsReadAsEmpty() throws Exception {
        PBObject map = new PBObject(50);
        assertEquals(50, map.type);
        assertEquals("", map.action);
        assertTrue(map.getBanners().isEmpty());
        assertTrue(map.getSlider().isEmpty());
        assertTrue(map.getStoryList().isEmpty());
        assertTrue(map.getButtonList().items.isEmpty());
        assertEquals("", map.getPostList().title);
        assertEquals("", map.getVendorDokan().pic);
        assertEquals(0L, map.getProductListOffer().remianTime);
        assertEquals("page=1&per_page=10", map.getProductList().getProductFilter().getQuery(1));
        assertTrue(Obj_Slider.GetSlider(RuntimeEnvironment.getApplication(), "").isEmpty());
    }
}
