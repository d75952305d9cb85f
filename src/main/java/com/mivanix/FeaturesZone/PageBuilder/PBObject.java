package com.mivanix.FeaturesZone.PageBuilder;

import com.mivanix.FeaturesZone.PageBuilder.Elements.storyList.ModelStoryList;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One element of a page from the settings JSON: its type code (the Page fragment maps it to a
 * view), an action text, and its data, of which each getter reads its own part: "slider",
 * "banners", "buttons", "posts", "stories", "products" or "vendor". A missing part reads as empty.
 */
public class PBObject {
    public int type;
    public String action;
    private final JSONObject json;

    public PBObject(int type) {
        this.type = type;
        this.action = "";
        this.json = new JSONObject();
    }

    public PBObject(JSONObject json) {
        this.json = json;
        type = json.optInt("type", 0);
        action = json.optString("action", "");
    }

    private JSONObject part(String key) {
        JSONObject part = json.optJSONObject(key);
        return part == null ? new JSONObject() : part;
    }

    public List<Obj_Slider> getSlider() {
        return Obj_Slider.GetList(json.optJSONArray("slider"));
    }

    public List<Banner> getBanners() {
        List<Banner> list = new ArrayList<>();
        JSONArray array = json.optJSONArray("banners");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject banner = array.optJSONObject(i);
            if (banner != null)
                list.add(new Banner(banner));
        }
        return list;
    }

    public ButtonList getButtonList() {
        return new ButtonList(part("buttons"));
    }

    public PostList getPostList() {
        return new PostList(part("posts"));
    }

    public List<ModelStoryList> getStoryList() throws JSONException {
        JSONArray array = json.optJSONArray("stories");
        return getStoryList(array == null ? "[]" : array.toString());
    }

    /** The stories of a JSON array, as ModelStoryList.ModelStoryListFrom writes them. */
    public List<ModelStoryList> getStoryList(String storiesJson) throws JSONException {
        List<ModelStoryList> list = new ArrayList<>();
        JSONArray array = new JSONArray(storiesJson);
        for (int i = 0; i < array.length(); i++)
            list.add(new ModelStoryList(array.getJSONObject(i)));
        return list;
    }

    public ProductList getProductList() {
        return new ProductList(part("products"));
    }

    public ProductListCustome getProductListCustome() {
        return new ProductListCustome(part("products"));
    }

    public ProductListOffer getProductListOffer() {
        return new ProductListOffer(part("products"));
    }

    public VendorDokan getVendorDokan() {
        return new VendorDokan(part("vendor"));
    }

    /**
     * The product query of a strip: "cat_slug", "search", "sort" (such as orderby=date&order=DESC),
     * "count" and "pids".
     */
    private static ProductFilter productFilter(JSONObject json, String title) {
        ProductFilter filter = new ProductFilter();
        filter.title = title;
        filter.cat_slug = json.optString("cat_slug", "");
        filter.search = json.optString("search", "");
        filter.sort = json.optString("sort", "");
        filter.count = json.optInt("count", filter.count);
        List<Integer> pids = new ArrayList<>();
        JSONArray array = json.optJSONArray("pids");
        for (int i = 0; array != null && i < array.length(); i++)
            pids.add(array.optInt(i));
        filter.set_pids(pids);
        return filter;
    }

    /** A banner picture; a tap runs its action code (ActionManager's table) with its value. */
    public static class Banner {
        public String pic;
        public String title;
        public String value;
        public int action;

        Banner(JSONObject json) {
            pic = json.optString("pic", "");
            title = json.optString("title", "");
            value = json.optString("value", "");
            action = json.optInt("action", 0);
        }
    }

    /**
     * Buttons laid out "columns" to a row (0: all in one scrolling row), in the list's colours
     * (hex without '#').
     */
    public static class ButtonList {
        public int columns;
        public String bgColor;
        public String textColor;
        public List<Banner> items = new ArrayList<>();

        ButtonList(JSONObject json) {
            columns = json.optInt("columns", 0);
            bgColor = json.optString("bg_color", "ffffff");
            textColor = json.optString("text_color", "000000");
            JSONArray array = json.optJSONArray("items");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null)
                    items.add(new Banner(item));
            }
        }
    }

    /** A post list: its title and the post query it shows. */
    public static class PostList {
        public String title;
        public String queryValue;

        PostList(JSONObject json) {
            title = json.optString("title", "");
            queryValue = json.optString("query", "");
        }
    }

    /** A product strip: its title, header picture and product query. */
    public static class ProductList {
        public String title;
        public String picture;

        private final JSONObject json;

        ProductList(JSONObject json) {
            this.json = json;
            title = json.optString("title", "");
            picture = json.optString("pic", "");
        }

        public ProductFilter getProductFilter() {
            return productFilter(json, title);
        }
    }

    /** The favourites strip: its title, description and product query. */
    public static class ProductListCustome {
        public String title;
        public String description;

        private final JSONObject json;

        ProductListCustome(JSONObject json) {
            this.json = json;
            title = json.optString("title", "");
            description = json.optString("description", "");
        }

        public ProductFilter getProductFilter() {
            return productFilter(json, title);
        }
    }

    /** An offer strip: its title, header picture, seconds left of the offer and product query. */
    public static class ProductListOffer {
        public String title;
        public String pic;
        public long remianTime;

        private final JSONObject json;

        ProductListOffer(JSONObject json) {
            this.json = json;
            title = json.optString("title", "");
            pic = json.optString("pic", "");
            remianTime = json.optLong("remain_time", 0);
        }

        public ProductFilter getProductFilter() {
            return productFilter(json, title);
        }
    }

    /** A vendor strip: its header picture. */
    public static class VendorDokan {
        public String pic;

        VendorDokan(JSONObject json) {
            pic = json.optString("pic", "");
        }
    }
}
