package com.mivanix.FeaturesZone.PageBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivanix.FeaturesZone.PageBuilder.Elements.storyList.ModelStoryList;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PBObjectTest {

    @Test
    public void readsEachElementKind() throws Exception {
        PBObject banners = new PBObject(new JSONObject("{type:8,action:'4',banners:[{pic:'a.png',title:'A',value:'3',action:2},{pic:'b.png'}]}"));
        assertEquals(8, banners.type);
        assertEquals("4", banners.action);
        assertEquals(2, banners.getBanners().size());
        assertEquals(2, banners.getBanners().get(0).action);
        assertEquals("3", banners.getBanners().get(0).value);
        assertEquals(0, banners.getBanners().get(1).action);

        PBObject buttons = new PBObject(new JSONObject("{type:4001,buttons:{columns:3,bg_color:'eeeeee',items:[{title:'B',pic:'',action:5}]}}"));
        PBObject.ButtonList list = buttons.getButtonList();
        assertEquals(3, list.columns);
        assertEquals("eeeeee", list.bgColor);
        assertEquals("000000", list.textColor);
        assertEquals(5, list.items.get(0).action);

        PBObject slider = new PBObject(new JSONObject("{type:1012,slider:[{title:'S',pic:'s.png',value:'9',action:7}]}"));
        assertEquals(7L, slider.getSlider().get(0).getAction());
        assertEquals("9", slider.getSlider().get(0).getValue());

        PBObject posts = new PBObject(new JSONObject("{type:2001,posts:{title:'News',query:'categories=3'}}"));
        assertEquals("categories=3", posts.getPostList().queryValue);

        PBObject offer = new PBObject(new JSONObject("{type:1003,products:{title:'Off',pic:'o.png',remain_time:90,"
                + "cat_slug:'shoes',sort:'orderby=date&order=DESC',count:4,pids:[101,102]}}"));
        assertEquals(90L, offer.getProductListOffer().remianTime);
        ProductFilter filter = offer.getProductListOffer().getProductFilter();
        assertEquals("Off", filter.title);
        assertEquals("page=1&per_page=4&category=shoes&include=101,102&orderby=date&order=DESC", filter.getQuery(1));
        assertEquals("o.png", offer.getProductList().picture);

        PBObject vendor = new PBObject(new JSONObject("{type:6001,vendor:{pic:'v.png'}}"));
        assertEquals("v.png", vendor.getVendorDokan().pic);
    }

    @Test
    public void storiesSurviveTheTripThroughTheirJsonText() throws Exception {
        PBObject element = new PBObject(new JSONObject("{type:1013,stories:[{title:'T',icon:'i.png',items:["
                + "{banner:'b1.png',button:{isActive:true,title:'Go',action:1,value:'101'}},{banner:'b2.png'}]}]}"));
        String text = ModelStoryList.ModelStoryListFrom(element.getStoryList()).toString();
        List<ModelStoryList> stories = new PBObject(new JSONObject()).getStoryList(text);
        assertEquals(1, stories.size());
        assertEquals("T", stories.get(0).title);
        assertEquals("i.png", stories.get(0).icon);
        ModelStoryList.ItemsStoryList first = stories.get(0).getItemsStoryList().get(0);
        assertEquals("b1.png", first.banner);
        assertTrue(first.button.isActive);
        assertEquals(1, first.button.action);
        assertEquals("101", first.button.value);
        assertFalse(stories.get(0).getItemsStoryList().get(1).button.isActive);
    }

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
