/*
 * Holds one store product as a mix of parsed fields and the raw product JSON kept in PJson, and
 * turns it into price labels, buy-button text and purchase states for Android views. Products are
 * built either from a raw API object by GetProductFromApi or from the flattened form that
 * GetProduct(ObjProduct) writes and GetProduct(JSONObject) reads back, so those two methods must
 * keep the same keys; GetProducts converts whole lists in both directions. Many getters parse
 * PJson again on every call and fall back to a default when a key is missing or the text does not
 * parse. The display methods first resolve a state with getPurchaseState from app settings and
 * stock flags, then build colored HTML around amounts formatted by getFormatedAmount. Variable
 * products keep their variations as JSON array text that GetVProducts expands on demand.
 */
package com.mivanix.FeaturesZone.Product.Objects;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.github.florent37.shapeofview.shapes.RoundRectView;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SubmitButton;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.PageBuilder.ObjMainPage;
import com.mivanix.Helper.Calender.HamiCalendar;
import com.mive.online.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("DanglingJavadoc")
public class ObjProduct {
    /**
     * Start Data
     */
    private static final String Attributes_Name = "name";
    private static final String Attributes_Options = "options";
    private static final String Attributes_Position = "position";
    private static final String Attributes_Slug = "slug";
    private static final String Attributes_Type = "type";
    private static final String Attributes_Variation = "variation";
    private static final String Attributes_Visible = "visible";
    /**
     * Layout choices for the showType argument of setHTMLPriceLabel: 1 puts the struck regular
     * price and the sale price on one line, and 2 puts them on two lines and drops the currency
     * unit from the regular price. These are mutable statics, so reassigning either one changes
     * which branch matches.
     */
    public static int Show_linear_Price = 1;
    public static int Show_Under_Price = 2;
    /**
     * Product type strings compared against getType(), in some places after trim(), to pick the
     * stock, button and add-to-cart behaviour.
     */
    public static final String Type_Simple = "simple";
    public static final String Type_Varible = "variable";
    public static final String Type_External = "external";
    /**
     * JSON key read from PJson by getTitleArbitrary; getTitleListProduct reads the same key by its
     * literal text, so both must change together.
     */
    public static final String MetaArbitraryProduct = "favlist_title";
    /**
     * One span instance shared by every product, used both by the single HTML price label and by
     * the separate regular-price label; StrikethroughSpan carries no per-text fields.
     */
    private static final StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
    /**
     * Purchase states returned by getPurchaseState and switched on by setTitleBTN_ADDTOBASKET,
     * setHTMLPriceLabel and setPriceLabel; the unavailable state is -1, so the values are not a
     * contiguous 0-based range.
     */
    public static final int PURCHASE_STATE_AVILABLE = 0;
    public static final int PURCHASE_STATE_OUTOFSTOCK = 1;
    public static final int PURCHASE_STATE_CALL2PRICE = 2;
    public static final int PURCHASE_STATE_INQUIRY = 3;
    public static final int PURCHASE_STATE_UNAVILABLE = -1;
    public String store;
    public int id;
    public String title;
    public String type;
    public String description;
    public String categories;
    public String images;
    /**
     * The three price fields hold the raw strings from the API, for example "120000" or ""; they
     * are parsed only when a discount or formatted amount is needed.
     */
    public String price;
    public String price_sale;
    public String price_regular;
    public String related_ids;
    public String date;
    /**
     * Stock quantity as text; both factories store "0" when the source is missing, empty or JSON
     * null, and getStockcount turns null into "".
     */
    public String Stockcount;
    public String IndexImg;
    public String Dimensions;
    public String Weight;
    /**
     * Boxed flags: the no-argument and two-argument constructors leave them null, while
     * getPurchaseState and the label methods unbox instock and purchaseable, so those two must be
     * set before any label method runs.
     */
    public Boolean instock;
    public Boolean managing_stock;
    public String Attributes;
    public String Price_Html;
    public Boolean purchaseable;
    public Boolean visible;
    public String permalink;
    public String short_description;
    public Boolean sold_individually;
    public Boolean downloadable;
    public Boolean virtual;
    public int download_limit;
    public int download_expiry;
    public String download_type;
    public JSONArray downloads;
    public String Sku;
    /**
     * Raw product JSON text; getters such as getShippingRequired, get_Average_Rating and the
     * quantity helpers read their keys from it on each call.
     */
    public String PJson;
    public String variations;//Json array of variation objects
    public int variationId = 0;
    /**
     * Filled from "on_sale" by every constructor and factory; setPriceLabelAdopter overwrites it
     * with the last variation's value for variable products.
     */
    public boolean onSale;

    /**
     * Constructor
     */
    public ObjProduct() {

    }

    /**
     * Builds a light object from a stored id and raw JSON; only id, PJson and onSale are set, all
     * other fields stay null.
     */
    public ObjProduct(int pid, String pJson) {
        this.id = pid;
        this.PJson = pJson;
        try {
            JSONObject jsonObject = new JSONObject(getPJson());
            // A missing or non-boolean "on_sale" key only prints the stack trace, leaving onSale
            // false.
            onSale = jsonObject.getBoolean("on_sale");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies each argument into its field; product_Attractes fills Attributes.
     */
    public ObjProduct(int product_ID, String product_Title, String product_Description, String product_Categories
            , String product_images, String product_price, String product_price_sale, String product_price_regular
            , String product_related_ids, String product_date, String product_Stockcount, Boolean product_instock
            , String product_IndexImg, String product_weight, String product_Dimensions, String product_Attractes
            , String product_Price_Html, Boolean product_purchaseable, Boolean product_visible, String product_type
            , String product_variations, Boolean managing_stock, String product_permalink, String short_description
            , String pjson, Boolean sold_individually, Boolean downloadable
            , Boolean virtual, int download_limit, int download_expiry, String download_type, JSONArray downloads, String store, String sku) {

        this.id = product_ID;
        this.title = product_Title;
        this.type = product_type;
        this.description = product_Description;
        this.categories = product_Categories;
        this.images = product_images;
        this.price = product_price;
        this.price_sale = product_price_sale;
        this.price_regular = product_price_regular;
        this.related_ids = product_related_ids;
        this.date = product_date;
        this.Stockcount = product_Stockcount;
        this.IndexImg = product_IndexImg;
        this.Weight = product_weight;
        this.Dimensions = product_Dimensions;
        this.instock = product_instock;
        this.managing_stock = managing_stock;
        this.Attributes = product_Attractes;
        this.Price_Html = product_Price_Html;
        this.purchaseable = product_purchaseable;
        this.visible = product_visible;
        this.permalink = product_permalink;
        this.short_description = short_description;
        this.sold_individually = sold_individually;
        this.downloadable = downloadable;
        this.virtual = virtual;
        this.download_limit = download_limit;
        this.download_expiry = download_expiry;
        this.download_type = download_type;
        this.downloads = downloads;
        this.store = store;
        this.Sku = sku;
        this.variations = product_variations;
        this.PJson = pjson;
        // onSale is never taken from an argument here; it comes only from "on_sale" in the raw
        // JSON, and stays false when that key is absent.
        try {
            JSONObject jsonObject = new JSONObject(getPJson());
            onSale = jsonObject.getBoolean("on_sale");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getSku() {
        return Sku;
    }

    public void setSku(String sku) {
        Sku = sku;
    }

    public void setStore(String store) {
        this.store = store;
    }


    public double discountAmount() {
        // Result is regular minus sale when both parse as positive numbers, otherwise 0. Example:
        // regular "120000" and sale "90000" give 30000; sale "" throws NumberFormatException
        // inside the try and gives 0.
        double DiscountAmount = 0;
        try {
            // getPrice_sale reads price first and forces the sale price to "0" when price is "0",
            // so a free product yields no discount.
            double salePrice = Double.parseDouble(getPrice_sale());
            double regularPrice = Double.parseDouble(getPrice_regular());
            if (salePrice > 0 && regularPrice > 0) {
                DiscountAmount = regularPrice - salePrice;
            }
        } catch (NumberFormatException e) {
            //do nothing
        }
        return DiscountAmount;
    }

    public String percent() {
        try {
            // Example: a discount of 30000 on a regular price of 120000 gives 25.0; a regular
            // price that does not parse lands in the catch and returns "".
            double percent = ((discountAmount() * 100) / Double.parseDouble(getPrice_regular()));
            // getInstance uses the device default locale, so digits and grouping here follow the
            // device, unlike getFormatedAmount which fixes Locale.US. With zero fraction digits
            // and the default half-even rounding, 12.5 becomes "12%" and 13.5 becomes "14%".
            NumberFormat numberFormat = DecimalFormat.getInstance();
            numberFormat.setMaximumFractionDigits(0);
            return numberFormat.format(percent) + "%";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }


    /**
     * Start Getter's
     */

    public int getProductId() {
        // Returns the WooCommerce-style product id; for a variation object this is the parent's
        // id, while findVProduct compares each ObjVProduct's own id.
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getCategories() {
        return categories;
    }

    public List<String> getCategoriesList() {
        // categories holds JSON array text of names; a parse error part-way keeps the names added
        // before it, and unparsable text gives an empty list.
        List<String> cates = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(categories);
            for (int i = 0; i < jsonArray.length(); i++) {
                cates.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cates;
    }

    public List<ObjProductCategory> getCategoriesListFullInfo() {
        // Reads "categories_with_id" from the raw JSON; only slug and name are copied into each
        // ObjProductCategory, and a missing key in any entry stops the loop with the earlier
        // entries kept.
        List<ObjProductCategory> cates = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(getPJson());
            JSONArray jsonArray = jsonObject.getJSONArray("categories_with_id");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject cat = jsonArray.getJSONObject(i);
                ObjProductCategory category = new ObjProductCategory();
                category.setSlug(cat.getString("slug"));
                category.setName(cat.getString("name"));
                cates.add(category);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cates;
    }

    public String getAllCategory() {
        // Joins the names with " / " and then cuts the last two characters. Example: ["A","B"]
        // builds "A / B / " and returns "A / B ".
        String all_cate = "";
        try {
            JSONArray jsonArray = new JSONArray(categories);
            for (int i = 0; i < jsonArray.length(); i++) {
                all_cate += jsonArray.getString(i) + " / ";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The cut runs only when at least one name was added, so an empty or unparsable list
        // returns "" without a substring error.
        if (!all_cate.equals(""))
            all_cate = all_cate.substring(0, all_cate.length() - 2);
        return all_cate;
    }

    public String getFirstCategory() {
        // Returns the first name from getCategoriesList, or "" when the list is empty.
        List<String> categories = getCategoriesList();
        if (categories.size() > 0)
            return categories.get(0);
        else
            return "";
    }

    public String getDescription() {
        return description;
    }

    public String getShort_Description() {
        return short_description;
    }

    public String getPrice() {
        return price;
    }

    private String getPrice_sale() {
        // Side effect: when price is exactly "0" the stored price_sale is overwritten with "0", so
        // later reads and the GetProduct export see "0" too. price must be non-null here.
        if (price.equals("0")) {
            price_sale = "0";
        }
        return price_sale;
    }

    private String getPrice_regular() {
        return price_regular;
    }

    /**
     * Start Helper of object
     */
    private Boolean call2PriceEnabled(String calltoprice_price) {
        // Exact string match against the calltoprice_price setting. Example: setting "0" and price
        // "0" mark the product as call-to-price; the default setting "" matches only a product
        // whose price text is "".
        if (price.equals(calltoprice_price)) {
            return true;
        } else {
            return false;
        }
    }

    public void setHTMLPriceLabel(final Context mContext, TextView htmlTextView, int showType) {
        // Collects colors as "#" plus a hex string from Pref, with built-in defaults, and label
        // texts from App_Setting.price_view, then hands them to the full setHTMLPriceLabel.
        Pref pref = new Pref(mContext);
        App_Setting appSetting = new App_Setting(mContext);
        String color_price = "#" + pref.GetValue("COLOR_PRODUCTCELL_PRICE_TEXT", "1aac1a");
        String color_offPrice = "#" + pref.GetValue("COLOR_PRODUCTCELL_OFFPRICE_TEXT", "ff0000");
        String color_Unavailable_Product = "#" + pref.GetValue("UNAVAILABLE_PRODUCT_COLOR", "000000");
        // call2price_title is not overridden from price_view in this method, so the built-in title
        // is always what reaches the call-to-price state.
        String call2price_price = appSetting.GetValue("calltoprice_price", "");
        String str_not_exist = "ناموجود";
        String call2price_title = " تماس بگیرید";
        String products_inquiry_title = " استعلام قیمت";
        String str_unavailable = "غیر قابل فروش";
        JSONObject PV = appSetting.price_view;
        // This local int shadows the java.text.NumberFormat class name for the rest of the method.
        int NumberFormat = 1;
        try {
            // The keys are read in order inside one try, so a missing key stops the later reads.
            // Example: when "unavailable" is missing, the out-of-stock text is already replaced
            // but NumberFormat stays 1 and the inquiry title keeps its default.
            str_not_exist = PV.getString("out_off_stock");
            str_unavailable = PV.getString("unavailable");
            NumberFormat = PV.getInt("variables");
            products_inquiry_title = PV.getString("inquiry");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        setHTMLPriceLabel(mContext, htmlTextView, color_price, color_offPrice, color_Unavailable_Product, str_not_exist, str_unavailable, call2price_title, call2price_price, NumberFormat, showType, products_inquiry_title);

    }

    public void setPriceLabel(final Context mContext, TextView btnBasket, final LinearLayout LL_Saleprice, TextView tvSalePrice, TextView tvRegularPrice, TextView tvStock_count, LinearLayout LL_Stock_count, TextView tvPercent, RoundRectView rr_add_card) {
        // Prepares colors, texts and stock display, then delegates to the full setPriceLabel;
        // every view argument may be null, because each use below is guarded.
        Pref pref = new Pref(mContext);
        App_Setting appSetting = new App_Setting(mContext);
        String color_price = "#" + pref.GetValue("COLOR_PRODUCTCELL_PRICE_TEXT", "1aac1a");
        String color_offPrice = "#" + pref.GetValue("COLOR_PRODUCTCELL_OFFPRICE_TEXT", "ff0000");
        String color_Unavailable_Product = "#" + pref.GetValue("UNAVAILABLE_PRODUCT_COLOR", "000000");
        String add_card = "#" + pref.GetValue("COLOR_ADDCARD_BG", "1aac1a");
        String color_addCard = "#" + pref.GetValue("COLOR_ADDCARD_TEXT", "ffffff");
        String call2price_price = appSetting.GetValue("calltoprice_price", "");
        String str_not_exist = "ناموجود";
        String call2price_title = " تماس بگیرید";
        String products_inquiry_title = " استعلام قیمت";
        String str_unavailable = "غیر قابل فروش";
        // The discount badge takes the add-to-cart colors; its text is set later only for products
        // on sale.
        if (tvPercent != null) {
            tvPercent.setBackgroundColor(Color.parseColor(add_card));
            tvPercent.setTextColor(Color.parseColor(color_addCard));
        }
        int NumberFormat = 1;
        JSONObject PV = appSetting.price_view;
        try {
            str_not_exist = PV.getString("out_off_stock");
            str_unavailable = PV.getString("unavailable");
            NumberFormat = PV.getInt("variables");
            products_inquiry_title = PV.getString("inquiry");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // getStockcount never returns null, so trim is safe; "" and non-numbers fall through the
        // catch with count 0.
        String stockcount = getStockcount().trim();
        int count = 0;
        try {
            count = Integer.parseInt(stockcount);
        } catch (Exception e) {

        }
        // Stock shows "∞" when the product is in stock but has no counted quantity. Example: "" or
        // "0" with instock true gives "∞", "5" shows 5, and "0" with instock false shows "0".
        if (instock && count == 0) {
            stockcount = "∞";
        }
        if (tvStock_count != null) {
            // R.string.stock_quantity carries a "#" placeholder that is replaced with the count
            // text.
            tvStock_count.setText(mContext.getResources().getString(R.string.stock_quantity).replace("#", stockcount));

        }
        if (LL_Stock_count != null) {
            // The stock row is hidden first and shown only for a positive count, so the "∞" case
            // sets the text but keeps the row hidden.
            LL_Stock_count.setVisibility(View.GONE);

        }
        if (count > 0 && LL_Stock_count != null) {
            LL_Stock_count.setVisibility(View.VISIBLE);
        }
        // The argument order of the delegate differs from this method's own: rr_add_card moves
        // ahead of LL_Saleprice.
        setPriceLabel(mContext, btnBasket, rr_add_card, LL_Saleprice, tvSalePrice, tvRegularPrice, tvStock_count, tvPercent, color_price, color_offPrice, color_Unavailable_Product, str_not_exist, str_unavailable, call2price_title, call2price_price, NumberFormat, products_inquiry_title);
    }

    public void setPriceLabelAdopter(final Context mContext, final LinearLayout LL_Saleprice, TextView tvSalePrice, TextView tvRegularPrice, TextView tvStock_count, TextView tvPercent) {
        // Price display for list adapters; unlike setPriceLabel it ignores purchase states and
        // needs tvStock_count and tvRegularPrice to be non-null.
        Pref pref = new Pref(mContext);
        App_Setting appSetting = new App_Setting(mContext);
        String color_price = "#" + pref.GetValue("COLOR_PRODUCTCELL_PRICE_TEXT", "1aac1a");
        String color_offPrice = "#" + pref.GetValue("COLOR_PRODUCTCELL_OFFPRICE_TEXT", "ff0000");
        String color_Unavailable_Product = "#" + pref.GetValue("UNAVAILABLE_PRODUCT_COLOR", "000000");
        String add_card = "#" + pref.GetValue("COLOR_ADDCARD_BG", "1aac1a");
        String color_addCard = "#" + pref.GetValue("COLOR_ADDCARD_TEXT", "ffffff");

        // getType must be non-null here, since equals is called on it.
        if (getType().equals(ObjProduct.Type_Varible)) {//Its Varible
            try {
                // The last variation's price, sale, stock and onSale values are copied into this
                // object, so later calls on the same product see the variation's values instead of
                // the parent's; a JSONException keeps the parent's own values.
                ObjVProduct last = getLastVariation();
                if (last != null) {
                    price = last.getPrice();
                    price_sale = last.getPrice_sale();
                    price_regular = last.getPrice_regular();

                    onSale = last.get_OnSale();
                    instock = last.getinstock();
                    Stockcount = last.getStockcount();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        if (tvPercent != null) {
            tvPercent.setBackgroundColor(Color.parseColor(add_card));
            tvPercent.setTextColor(Color.parseColor(color_addCard));
        }

        JSONObject PV = appSetting.price_view;
        int NumberFormat = 1;
        try {
            String str_unavailable = PV.getString("unavailable");
            NumberFormat = PV.getInt("variables");
            String products_inquiry_title = PV.getString("inquiry");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String stockcount = getStockcount().trim();
        int count = 0;
        try {
            count = Integer.parseInt(stockcount);
        } catch (Exception e) {

        }
        // Same "∞" rule as in setPriceLabel: in stock with a count that is zero or not a number.
        if (instock && count == 0) {
            stockcount = "∞";
        }
        tvStock_count.setText(mContext.getResources().getString(R.string.stock_quantity).replace("#", stockcount));

        String str_Price;
        str_Price = "";
        String unit = getPriceSuffix();
        // When not on sale the HTML price is written into tvRegularPrice at the end of the method
        // and the sale row is hidden.
        if (!onSale) {
            str_Price = "<font color=" + color_price + ">" + getFormatedPrice(mContext, NumberFormat) + " " + unit + "</font>";
        } else {
            String priceRegular = getFormatedRegularPrice(mContext, NumberFormat);
            String priceOnSale = getFormatedOnsalePrice(mContext) + " " + unit;
            // Removes the app's unit text from the regular price so only the number is struck
            // through; if the formatted text does not contain that exact unit string, nothing is
            // removed.
            String priceRegularWithoutUnit = priceRegular.replace(pref.GetValue("DEFAULT_UNIT_APP", " تومان"), "");
            //set data to labels for sale
            if (tvSalePrice != null) {
                tvSalePrice.setText(priceOnSale);
                tvSalePrice.setTextColor(Color.parseColor(color_price));
            }
            if (tvRegularPrice != null) {
                // BufferType.SPANNABLE is needed so that getText can be cast to Spannable for the
                // strike span that follows.
                tvRegularPrice.setText(Html.fromHtml(priceRegularWithoutUnit), TextView.BufferType.SPANNABLE);
                tvRegularPrice.setTextColor(Color.parseColor(color_offPrice));
                Spannable spannable = (Spannable) tvRegularPrice.getText();
                spannable.setSpan(STRIKE_THROUGH_SPAN, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // LL_Saleprice is made visible only when tvRegularPrice exists, and it must be
                // non-null in that case.
                LL_Saleprice.setVisibility(View.VISIBLE);
            }
            if (tvPercent != null) {
                tvPercent.setText(percent());
            }
        }
        // str_Price is non-empty only in the not-on-sale branch, so the sale labels set above are
        // not overwritten.
        if (!str_Price.equals("")) {
            if (LL_Saleprice != null)
                LL_Saleprice.setVisibility(View.GONE);
            tvRegularPrice.setText(Html.fromHtml(str_Price));

        }

    }

    public ObjVProduct getFirstVariation() throws JSONException {
        // Every call parses all variations again; the result is the first one, or null when the
        // array is empty, and parse errors propagate to the caller.
        List<ObjVProduct> VPs = GetVProducts();
        if (VPs.size() > 0) {
            return VPs.get(0);
        }
        return null;
    }

    public ObjVProduct getLastVariation() throws JSONException {
        // Same as getFirstVariation but returns the last parsed variation, which
        // setPriceLabelAdopter uses as the price source.
        List<ObjVProduct> VPs = GetVProducts();
        if (VPs.size() > 0) {
            return VPs.get(VPs.size() - 1);
        }
        return null;
    }


    public void setTitleBTN_ADDTOBASKET(final Context mContext, Object v) {
        // Picks the buy-button text for the current purchase state from App_Setting, using string
        // resources as defaults, and may hide the button when the product is out of stock.
        App_Setting appSetting = new App_Setting(mContext);
        String str_unavailable = mContext.getResources().getString(R.string.not_for_sale);
        try {
            // price_view overrides the unavailable text; a missing key keeps the
            // R.string.not_for_sale default.
            str_unavailable = appSetting.price_view.getString("unavailable");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String text = "";
        // dis becomes true only for out-of-stock products when the is_calltoprice_outofstock
        // setting is off.
        Boolean dis = false;


        switch (getPurchaseState(mContext)) {
            case PURCHASE_STATE_UNAVILABLE://UNAVILABLE
                text = str_unavailable;
                break;
            case PURCHASE_STATE_AVILABLE://AVAILABLE
                text = appSetting.GetValue("TITLE_BTN_ADDPRODUCT", mContext.getResources().getString(R.string.add_to_cart));
                break;
            case PURCHASE_STATE_OUTOFSTOCK://OUTOFSTOCK
                text = appSetting.GetValue("calltoprice_outofstock_title", mContext.getResources().getString(R.string.notexist));
                if (!appSetting.GetValue("is_calltoprice_outofstock", false)) {
                    dis = true;
                }
                break;
            case PURCHASE_STATE_CALL2PRICE://CALL2PRICE
                text = appSetting.GetValue("calltoprice_title", mContext.getResources().getString(R.string.call_us));
                break;
            case PURCHASE_STATE_INQUIRY://INQUIRY
                text = appSetting.GetValue("products_inquiry_title", mContext.getResources().getString(R.string.inquiry));
                break;


        }
        // The external override runs after the switch, so it replaces the text for every state;
        // GetButton_Text_External gives "" when the JSON has no button_text.
        if (getType().trim().equals(ObjProduct.Type_External)) {//If is external product
            text = GetButton_Text_External();
        }

        // Button is tested before TextView because Button extends TextView; in the TextView branch
        // only the text is set and the view is never hidden, and any other object type is left
        // unchanged.
        if (v instanceof Button) {
            ((Button) v).setText(text);
            if (dis) {
                ((Button) v).setVisibility(View.INVISIBLE);
            }
        } else if (v instanceof SubmitButton) {
            ((SubmitButton) v).setText(text);
            if (dis) {
                ((SubmitButton) v).setVisibility(View.INVISIBLE);
            }
        } else if (v instanceof TextView) {
            ((TextView) v).setText(text);
        }


    }

    public int getPurchaseState(Context mContext) {

        App_Setting appSetting = new App_Setting(mContext);
        int state;
        String call2price_price = appSetting.GetValue("calltoprice_price", "");

        if (call2PriceEnabled(call2price_price)) {//Is Call To Price Prouct
            return PURCHASE_STATE_CALL2PRICE;
        }

        boolean productCanBeInquiry = appSetting.GetValue("is_products_inquiry", false);
        // When is_products_inquiry is on, every product that is not call-to-price becomes INQUIRY
        // regardless of stock.
        if (productCanBeInquiry) {
            return PURCHASE_STATE_INQUIRY;
        }


        if (!getinstock()) {//Not Available
            state = PURCHASE_STATE_OUTOFSTOCK;
        } else {
            state = PURCHASE_STATE_AVILABLE;
            // External products stay AVAILABLE even when purchaseable is false; purchaseable is
            // unboxed here, so it must be non-null.
            if (!purchaseable && !getType().trim().equals(ObjProduct.Type_External)) {//Product is unvaiable
                state = PURCHASE_STATE_UNAVILABLE;
            }
        }
        return state;
    }

    public void setHTMLPriceLabel(final Context mContext, TextView htmlTextView, String color_price
            , String color_offPrice, String color_Unavailable_Product, String str_not_exist, String str_unavailable, String call2price_title
            , String call2price_price, int NumberFormat, int showType, String products_inquiry_title) {
        // Builds one HTML string for the state and strikes its first cutLenghth characters; only
        // the on-sale available case sets a non-zero length.
        String priceHTML = "";
        int state = getPurchaseState(mContext);
        String unit = getPriceSuffix();
        int cutLenghth = 0;
        switch (state) {
            case PURCHASE_STATE_UNAVILABLE://UNAVILABLE
                cutLenghth = 0;
                priceHTML = "<font color=" + color_Unavailable_Product + ">" + str_unavailable + "</font>";
                break;
            case PURCHASE_STATE_AVILABLE://AVAILABLE
                // An empty sale string means either onSale is false or the sale price text is
                // blank or "null"; both show the plain price.
                if (getFormatedOnsalePrice(mContext).equals("")) {
                    cutLenghth = 0;
                    priceHTML = "<font color=" + color_price + ">" + getFormatedPrice(mContext, NumberFormat) + " " + unit + "</font>";
                } else {
                    String priceRegular = getFormatedRegularPrice(mContext, NumberFormat);
                    String priceOnSale = getFormatedOnsalePrice(mContext) + " " + unit;
                    //set data to labels for sale
                    if (showType == Show_Under_Price) {
                        Pref pref = new Pref(mContext);
                        // In the two-line layout the unit is removed from the regular price before
                        // its length is taken, so the strike covers only the number. Example: a
                        // regular price of "120,000" struck over its 7 characters.
                        priceRegular = priceRegular.replace(pref.GetValue("DEFAULT_UNIT_APP", " تومان"), "");
                        priceHTML = "<font color=" + color_offPrice + ">" + priceRegular + "</font><br><font color=" + color_price + ">" + priceOnSale + "</font>";
                    } else if (showType == Show_linear_Price) {
                        // The three &nbsp; entities become non-breaking spaces, keeping both
                        // prices on one line.
                        priceHTML = "<font color=" + color_offPrice + ">" + priceRegular + "</font>&nbsp;&nbsp;&nbsp;<font color=" + color_price + ">" + priceOnSale + "</font>";

                    }
                    // The length is measured on the plain regular-price text; since Html.fromHtml
                    // drops the font tags and that text comes first, the same count covers it in
                    // the displayed text.
                    cutLenghth = priceRegular.length();
                }
                break;
            case PURCHASE_STATE_OUTOFSTOCK://OUTOFSTOCK
                cutLenghth = 0;
                priceHTML = "<font color=" + color_Unavailable_Product + ">" + str_not_exist + "</font>";
                break;
            case PURCHASE_STATE_CALL2PRICE://CALL2PRICE
                cutLenghth = 0;
                priceHTML = "<font color=" + color_Unavailable_Product + ">" + call2price_title + "</font>";
                break;
            case PURCHASE_STATE_INQUIRY://INQUIRY
                cutLenghth = 0;
                priceHTML = "<font color=" + color_Unavailable_Product + ">" + products_inquiry_title + "</font>";
                break;
        }


        // BufferType.SPANNABLE allows the cast on the following line.
        htmlTextView.setText(Html.fromHtml(priceHTML), TextView.BufferType.SPANNABLE);
        Spannable spannable = (Spannable) htmlTextView.getText();
        // For every state except a sale the range is 0 to 0, a zero-length span, so nothing is
        // struck.
        spannable.setSpan(STRIKE_THROUGH_SPAN, 0, cutLenghth, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void setPriceLabel(final Context mContext, TextView btnBasket, RoundRectView rr_add_card, final LinearLayout LL_Saleprice, TextView tvSalePrice, TextView tvRegularPrice, TextView tvStock_count, TextView tvPercent, String color_price, String color_offPrice, String color_Unavailable_Product, String str_not_exist, String str_unavailable
            , String call2price_title, String call2price_price, int NumberFormat, String products_inquiry_title) {

        //Clear the percent label
        if (tvPercent != null) {
            // Clearing first stops a recycled view from keeping the percent of a previous product.
            tvPercent.setText("");
        }
        int state = getPurchaseState(mContext);
        String str_Price = "";
        String unit = getPriceSuffix();

        // The add-to-cart container is hidden first and shown only in the AVAILABLE state, so
        // every other state leaves it hidden.
        if (rr_add_card != null)
            rr_add_card.setVisibility(View.GONE);

        Pref pref = new Pref(mContext);
        if (btnBasket != null) {
            // Basket colors are applied for every state; the out-of-stock case below overrides
            // them.
            String add_card = "#" + pref.GetValue("COLOR_ADDCARD_BG", "1aac1a");
            String color_addCard = "#" + pref.GetValue("COLOR_ADDCARD_TEXT", "ffffff");
            btnBasket.setBackgroundColor(Color.parseColor(add_card));
            btnBasket.setTextColor(Color.parseColor(color_addCard));
        }


        switch (state) {
            case PURCHASE_STATE_UNAVILABLE://UNAVILABLE
                str_Price = "<font color=" + color_Unavailable_Product + ">" + str_unavailable + "</font>";
                break;
            case PURCHASE_STATE_AVILABLE://AVAILABLE
                if (getFormatedOnsalePrice(mContext).equals("")) {
                    if (rr_add_card != null)
                        rr_add_card.setVisibility(View.VISIBLE);
                    str_Price = "<font color=" + color_price + ">" + getFormatedPrice(mContext, NumberFormat) + " " + unit + "</font>";
                } else {
                    if (rr_add_card != null)
                        rr_add_card.setVisibility(View.VISIBLE);

                    String priceRegular = getFormatedRegularPrice(mContext, NumberFormat);
                    String priceOnSale = getFormatedOnsalePrice(mContext) + " " + unit;
                    // The app unit is removed so that only the number is struck through, as in
                    // setPriceLabelAdopter.
                    String priceRegularWithoutUnit = priceRegular.replace(pref.GetValue("DEFAULT_UNIT_APP", " تومان"), "");
                    //set data to labels for sale
                    if (tvSalePrice != null) {
                        tvSalePrice.setText(priceOnSale);
                        tvSalePrice.setTextColor(Color.parseColor(color_price));
                    }
                    if (tvRegularPrice != null) {
                        tvRegularPrice.setText(Html.fromHtml(priceRegularWithoutUnit), TextView.BufferType.SPANNABLE);
                        tvRegularPrice.setTextColor(Color.parseColor(color_offPrice));
                        Spannable spannable = (Spannable) tvRegularPrice.getText();
                        spannable.setSpan(STRIKE_THROUGH_SPAN, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // LL_Saleprice must be non-null whenever tvRegularPrice is.
                        LL_Saleprice.setVisibility(View.VISIBLE);
                    }
                    if (tvPercent != null) {
                        tvPercent.setText(percent());
                    }

                }


                break;
            case PURCHASE_STATE_OUTOFSTOCK://OUTOFSTOCK
                str_Price = "<font color=" + color_Unavailable_Product + ">" + str_not_exist + "</font>";
                if (btnBasket != null) {
                    // Fixed red background and white text mark the basket button for out-of-stock
                    // products, replacing the configured colors.
                    btnBasket.setBackgroundColor(Color.RED);
                    btnBasket.setTextColor(Color.WHITE);
                }
                break;
            case PURCHASE_STATE_CALL2PRICE://CALL2PRICE
                str_Price = "<font color=" + color_Unavailable_Product + ">" + call2price_title + "</font>";
                break;
            case PURCHASE_STATE_INQUIRY://INQUIRY
                str_Price = "<font color=" + color_Unavailable_Product + ">" + products_inquiry_title + "</font>";
                break;
        }
        // External products never show the add-to-cart container, even when AVAILABLE.
        if (getType().trim().equals(ObjProduct.Type_External) && rr_add_card != null) {//If is external product
            rr_add_card.setVisibility(View.GONE);
        }

        // In the on-sale AVAILABLE case str_Price stays "", so this block is skipped and the split
        // sale labels remain visible.
        if (!str_Price.equals("")) {
            if (LL_Saleprice != null)
                LL_Saleprice.setVisibility(View.GONE);
            if (tvSalePrice != null)
                tvSalePrice.setText(Html.fromHtml(str_Price));
        }
    }

    private String getFormatedPrice(final Context mContext, int NumberFormat) {
        // Formats the current price field through getFormatedAmount(String), so "0" shows the free
        // text and "" shows nothing.
        return getFormatedAmount(price, mContext);
    }

    public String getFormatedRegularPrice(final Context mContext, int NumberFormat) {
        return getFormatedAmount(price_regular, mContext);
    }

    public String getFormatedOnsalePrice(final Context mContext) {
        // Returns "" when not on sale; setHTMLPriceLabel and setPriceLabel use that empty result
        // as their test for whether a product is on sale.
        if (!get_OnSale()) {
            return "";
        }
        return getFormatedAmount(price_sale, mContext);
    }

    public String getFormatedStockCount(final Context mContext) {
        // Simple and external products report their own count; variable products report the count
        // of the first variation flagged on sale, and every other case returns "".
        String count = "";
        if (getType().trim().equals(ObjProduct.Type_Simple) || getType().trim().equals(ObjProduct.Type_External)) {
            count = getStockcount();
        } else if (getType().trim().equals(ObjProduct.Type_Varible)) {
            List<ObjVProduct> variations = new ArrayList<>();
            try {
                // A parse error leaves the list empty, so a variable product then returns "".
                variations = GetVProducts();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for(ObjVProduct objVProduct:variations){
                if (objVProduct.get_OnSale()) {
                    count = objVProduct.getStockcount();
                    break;
                }
            }
        }
        return count;
    }

    public String getTitleArbitrary() {
        // Reads the favlist_title key from PJson; a JSON null or missing key returns "".
        String value = "";
        try {
            JSONObject jsonObject = new JSONObject(getPJson());
            if (!jsonObject.isNull(MetaArbitraryProduct)) {
                value = jsonObject.getString(MetaArbitraryProduct);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    public Boolean getinstock() {
        return instock;
    }

    public Boolean getManaging_stock() {
        return managing_stock;
    }

    private String getRelated_Ids() {
        return related_ids;
    }

    public List<Integer> getRelated_IdsList() {
        // related_ids is JSON array text of integers; a non-integer entry stops the loop and keeps
        // the ids read before it.
        List<Integer> intRT = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(related_ids);
            for (int i = 0; i < array.length(); i++) {
                intRT.add(array.getInt(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return intRT;
    }

    public List<Integer> getFavList_IdsList() {
        // favlist_ids may be a string holding array text or an array itself, since org.json's
        // getString turns a nested array back into its text before it is parsed again.
        List<Integer> intRT = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(getPJson());
            if (!jsonObject.isNull("favlist_ids")) {
                JSONArray array = new JSONArray(jsonObject.getString("favlist_ids"));
                for (int i = 0; i < array.length(); i++) {
                    intRT.add(array.getInt(i));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return intRT;
    }

    public List<String> getGalleryProduct(Context context) {
        // images is JSON array text of objects with a "src" key; each source is passed through
        // ObjMainPage.Convert_pic, and an entry without src stops the loop with the earlier URLs
        // kept.
        List<String> result = new ArrayList<>();
        try {

            JSONArray array = new JSONArray(images);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                result.add(ObjMainPage.Convert_pic(context, jsonObject.getString("src")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    private String getDate() {
        return date;
    }

    public String getIndexImg() {
        String converted = IndexImg.replaceAll("localhost", "192.168.1.13");
        return converted;
    }

    private String getImages() {
        return images;
    }

    private String getpermalink() {
        return permalink;
    }

    private JSONObject getDimensions() {
        // Returns null when Dimensions does not parse; GetProduct then puts null, which removes
        // the "dimensions" key from the exported object.
        JSONObject result = null;
        try {
            result = new JSONObject(Dimensions);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public String GetUrlProduct(Context context) {
        // Example: product id 42 gives the LinkMaker base URL followed by "/?p=42".
        return LinkMaker.GetUrlBase(context) + "/?p=" + getProductId();
    }

    private String getAttributes() {
        return Attributes;
    }

    public List<ObjProductAttributes> getAttributes(String mAttributes) {
        // Parses attribute objects into ObjProductAttributes, mapping visible and variation to 1
        // or 0 and defaulting a missing or JSON-null type to "". A missing required key ends the
        // loop, returning only the attributes parsed before it.
        List<ObjProductAttributes> attributes = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(mAttributes);
            ObjProductAttributes productAttributes;
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                boolean visible = jsonObject.getBoolean(ObjProduct.Attributes_Visible);
                boolean variation = jsonObject.getBoolean(ObjProduct.Attributes_Variation);
                int v = visible ? 1 : 0;
                int vr = variation ? 1 : 0;
                String type = "";
                if (!jsonObject.isNull(ObjProduct.Attributes_Type)) {
                    type = jsonObject.getString(ObjProduct.Attributes_Type);
                }
                productAttributes = new ObjProductAttributes(jsonObject.getString(ObjProduct.Attributes_Name)
                        , jsonObject.getString(ObjProduct.Attributes_Slug)
                        , jsonObject.getInt(ObjProduct.Attributes_Position)
                        , v
                        , vr
                        , jsonObject.getString(ObjProduct.Attributes_Options)
                        , type);
                attributes.add(productAttributes);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return attributes;
    }

    public List<String> getAttributesColor() {
        // Returns the options of the first attribute that is used for variations and has type
        // "color", or an empty list when none matches.
        for (ObjProductAttributes productAttributes : getAttributes(Attributes)) {
            if (productAttributes.Get_AttVariation() == 1 && productAttributes.getType().equals("color")) {
                return productAttributes.Get_AttOptions();
            }
        }
        return new ArrayList<>();
    }

    private String getPrice_Html() {
        return Price_Html;
    }

    public Boolean getPurchaseable() {
        return purchaseable;
    }

    private Boolean getVisible() {
        return visible;
    }

    public String getVariations() {
        return variations;
    }

    public static ContentValues Values(ObjProduct mProduct) {
        // Only the id and raw JSON go into the row; the two-argument constructor takes the same
        // pair, and that restores only id, PJson and onSale.
        ContentValues contentValues = new ContentValues();
        contentValues.put("pid", mProduct.getProductId());
        contentValues.put("pjson", mProduct.getPJson());
        return contentValues;
    }

    private String getPJson() {
        return PJson;
    }

    private String getWeight() {
        return Weight;
    }

    public Boolean getShippingRequired() {
        // Reads shipping_required from the raw JSON and answers true when the key is missing or
        // the JSON does not parse.
        try {
            JSONObject jsonObject = new JSONObject(getPJson());
            return jsonObject.getBoolean("shipping_required");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    public String getStockcount() {
        // Stores "" in place of null, so this getter also changes the field.
        if (Stockcount == null) {
            Stockcount = "";
        }

        return Stockcount;
    }

    public Boolean get_sold_individually() {
        return sold_individually;
    }

    private Boolean get_downloadable() {
        return downloadable;
    }

    private Boolean get_virtual() {
        return virtual;
    }

    private int get_download_limit() {
        return download_limit;
    }

    private int get_download_expiry() {
        return download_expiry;
    }

    private String get_download_type() {
        return download_type;
    }

    private JSONArray get_downloads() {
        return downloads;
    }

    public Boolean get_OnSale() {
        return onSale;
    }

    public double get_Average_Rating() {
        // average_rating is read as text, so a JSON number also works; any failure, including a
        // non-numeric value, gives 0.0.
        Double rating = 0.0;
        try {
            JSONObject jsonObject = new JSONObject(getPJson());


            String ave = jsonObject.getString("average_rating");
            rating = Double.valueOf(ave);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rating;
    }

    public int get_RatingCount() {
        // rating_count goes through Integer.valueOf, so a value such as "3.0" fails and gives 0.
        int count = 0;
        try {
            JSONObject jsonObject = new JSONObject(getPJson());
            String ratingCount = jsonObject.getString("rating_count");
            count = Integer.valueOf(ratingCount);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }

    public String getStore() {
        return store;
    }

    /**
     * Start Helper class Prosucts
     */

    public static JSONObject GetProduct(ObjProduct mProduct) throws JSONException {
        // Flattens the product into the keys that GetProduct(JSONObject) reads back. A null value
        // removes its key, and the reader's getString then throws for that missing key; sale_price
        // comes through getPrice_sale, so a price of "0" exports a sale price of "0".
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", mProduct.getProductId());
        jsonObject.put("title", mProduct.getTitle());
        jsonObject.put("type", mProduct.getType());
        jsonObject.put("description", mProduct.getDescription());
        jsonObject.put("categories", mProduct.getCategories());
        jsonObject.put("images", mProduct.getImages());
        jsonObject.put("price", mProduct.getPrice());
        jsonObject.put("sale_price", mProduct.getPrice_sale());
        jsonObject.put("regular_price", mProduct.getPrice_regular());
        jsonObject.put("related_ids", mProduct.getRelated_Ids());
        jsonObject.put("updated_at", mProduct.getDate());
        jsonObject.put("stock_quantity", mProduct.getStockcount());
        jsonObject.put("in_stock", mProduct.getinstock());
        jsonObject.put("managing_stock", mProduct.getManaging_stock());
        jsonObject.put("featured_src", mProduct.getIndexImg());
        jsonObject.put("dimensions", mProduct.getDimensions());
        jsonObject.put("weight", mProduct.getWeight());
        jsonObject.put("attributes", mProduct.getAttributes());
        jsonObject.put("price_html", mProduct.getPrice_Html());
        jsonObject.put("purchaseable", mProduct.getPurchaseable());
        jsonObject.put("visible", mProduct.getVisible());
        jsonObject.put("variations", mProduct.getVariations());
        jsonObject.put("permalink", mProduct.getpermalink());
        jsonObject.put("short_description", mProduct.getShort_Description());
        jsonObject.put("sold_individually", mProduct.get_sold_individually());
        jsonObject.put("downloadable", mProduct.get_downloadable());
        jsonObject.put("virtual", mProduct.get_virtual());
        jsonObject.put("download_limit", mProduct.get_download_limit());
        jsonObject.put("download_expiry", mProduct.get_download_expiry());
        jsonObject.put("download_type", mProduct.get_download_type());
        jsonObject.put("downloads", mProduct.get_downloads());
        jsonObject.put("store", mProduct.getStore());
        jsonObject.put("sku", mProduct.getSku());
        // The raw JSON is stored as a string under "pjson", and the reader parses it again to
        // recover on_sale.
        jsonObject.put("pjson", mProduct.getPJson());
        return jsonObject;

    }


    /**
     * Builds from a raw API object: PJson becomes the whole input.
     */
    public static ObjProduct GetProductFromApi(JSONObject jsonObject) throws JSONException {
        // Reads the API's key names; store is optional, but every other key is required, and a
        // missing one throws JSONException out of the method.
        ObjProduct objProduct = new ObjProduct();
        try {
            // getString returns the text "null" for a JSON null, hence the text comparison; a
            // missing key throws and the catch also stores "0".
            if (jsonObject.getString("stock_quantity").toLowerCase().equals("null") || jsonObject.getString("stock_quantity").toLowerCase().equals("") || jsonObject.getString("stock_quantity") == null) {
                objProduct.Stockcount = "0";
            } else {
                objProduct.Stockcount = jsonObject.getString("stock_quantity");
            }
        } catch (Exception e) {
            e.printStackTrace();
            objProduct.Stockcount = "0";

        }
        objProduct.store = !jsonObject.isNull("store") ? jsonObject.getString("store") : "";
        objProduct.id = jsonObject.getInt("id");
        objProduct.title = jsonObject.getString("title");
        objProduct.type = jsonObject.getString("type");
        objProduct.description = jsonObject.getString("description");
        objProduct.categories = jsonObject.getString("categories");
        objProduct.images = jsonObject.getString("images");
        objProduct.price = jsonObject.getString("price");
        objProduct.price_sale = jsonObject.getString("sale_price");
        objProduct.price_regular = jsonObject.getString("regular_price");
        objProduct.related_ids = jsonObject.getString("related_ids");
        objProduct.date = jsonObject.getString("updated_at");

        objProduct.instock = jsonObject.getBoolean("in_stock");
        objProduct.managing_stock = jsonObject.getBoolean("managing_stock");
        objProduct.IndexImg = jsonObject.getString("featured_src");
        objProduct.Dimensions = jsonObject.getString("dimensions");
        objProduct.Weight = jsonObject.getString("weight");
        objProduct.Attributes = jsonObject.getString("attributes");
        objProduct.Price_Html = jsonObject.getString("price_html");
        objProduct.purchaseable = jsonObject.getBoolean("purchaseable");
        objProduct.visible = jsonObject.getBoolean("visible");
        objProduct.variations = jsonObject.getString("variations");
        objProduct.permalink = jsonObject.getString("permalink");
        objProduct.short_description = jsonObject.getString("short_description");

        objProduct.sold_individually = jsonObject.getBoolean("sold_individually");
        objProduct.downloadable = jsonObject.getBoolean("downloadable");
        objProduct.virtual = jsonObject.getBoolean("virtual");
        objProduct.download_limit = jsonObject.getInt("download_limit");
        objProduct.download_expiry = jsonObject.getInt("download_expiry");
        objProduct.download_type = jsonObject.getString("download_type");
        objProduct.downloads = jsonObject.getJSONArray("downloads");
        objProduct.downloads = jsonObject.getJSONArray("downloads");

        objProduct.Sku = jsonObject.getString("sku");
        objProduct.PJson = jsonObject.toString();
        // optBoolean gives false for a missing or non-boolean on_sale instead of throwing, unlike
        // the stored-product path.
        objProduct.onSale = jsonObject.optBoolean("on_sale");

        if (objProduct.Stockcount.equals(null) || objProduct.Stockcount.equals("null")) {
            objProduct.Stockcount = "0";

        }
        return objProduct;

    }

    public static ObjProduct GetProduct(JSONObject jsonObject) throws JSONException {
        // Reads the flattened form written by GetProduct(ObjProduct); it differs from
        // GetProductFromApi in taking PJson from the "pjson" key and onSale from inside that text.
        ObjProduct objProduct = new ObjProduct();
        try {
            if (jsonObject.getString("stock_quantity").toLowerCase().equals("null") || jsonObject.getString("stock_quantity").toLowerCase().equals("") || jsonObject.getString("stock_quantity") == null) {
                objProduct.Stockcount = "0";
            } else {
                objProduct.Stockcount = jsonObject.getString("stock_quantity");
            }
        } catch (Exception e) {
            e.printStackTrace();
            objProduct.Stockcount = "0";

        }
        objProduct.store = !jsonObject.isNull("store") ? jsonObject.getString("store") : "";
        objProduct.id = jsonObject.getInt("id");
        objProduct.title = jsonObject.getString("title");
        objProduct.type = jsonObject.getString("type");
        objProduct.description = jsonObject.getString("description");
        objProduct.categories = jsonObject.getString("categories");
        objProduct.images = jsonObject.getString("images");
        objProduct.price = jsonObject.getString("price");
        objProduct.price_sale = jsonObject.getString("sale_price");
        objProduct.price_regular = jsonObject.getString("regular_price");
        objProduct.related_ids = jsonObject.getString("related_ids");
        objProduct.date = jsonObject.getString("updated_at");

        objProduct.instock = jsonObject.getBoolean("in_stock");
        objProduct.managing_stock = jsonObject.getBoolean("managing_stock");
        objProduct.IndexImg = jsonObject.getString("featured_src");
        objProduct.Dimensions = jsonObject.getString("dimensions");
        objProduct.Weight = jsonObject.getString("weight");
        objProduct.Attributes = jsonObject.getString("attributes");
        objProduct.Price_Html = jsonObject.getString("price_html");
        objProduct.purchaseable = jsonObject.getBoolean("purchaseable");
        objProduct.visible = jsonObject.getBoolean("visible");
        objProduct.variations = jsonObject.getString("variations");
        objProduct.permalink = jsonObject.getString("permalink");
        objProduct.short_description = jsonObject.getString("short_description");

        objProduct.sold_individually = jsonObject.getBoolean("sold_individually");
        objProduct.downloadable = jsonObject.getBoolean("downloadable");
        objProduct.virtual = jsonObject.getBoolean("virtual");
        objProduct.download_limit = jsonObject.getInt("download_limit");
        objProduct.download_expiry = jsonObject.getInt("download_expiry");
        objProduct.download_type = jsonObject.getString("download_type");
        objProduct.downloads = jsonObject.getJSONArray("downloads");

        objProduct.Sku = jsonObject.getString("sku");
        objProduct.PJson = jsonObject.getString("pjson");

        try {
            JSONObject new_jsonObject = new JSONObject(objProduct.getPJson());
            // on_sale is read from the nested raw JSON, not from the flattened object, because the
            // flattened form has no such key.
            objProduct.onSale = new_jsonObject.getBoolean("on_sale");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return objProduct;

    }


    public List<ObjVProduct> GetVProducts() throws JSONException {
        // Each array element is read with getString, so an element may be an object or a string
        // holding object text; every ObjVProduct receives this product as its parent, and one bad
        // element aborts the whole list.
        List<ObjVProduct> lstVP = new ArrayList<>();
        JSONArray variations = new JSONArray(getVariations());
        for (int i = 0; i < variations.length(); i++) {
            String variation = variations.getString(i);
            lstVP.add(ObjVProduct.GetVProduct(new JSONObject(variation), this));
        }

        return lstVP;
    }


    public ObjVProduct findVProduct(int v_pid) {
        // Linear search over freshly parsed variations by their own id; returns null both when no
        // id matches and when parsing fails.
        try {
            List<ObjVProduct> lstVP = GetVProducts();
            for (ObjVProduct product : lstVP) {
                if (product.getProductId() == v_pid) {
                    return product;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Start Helper Class lst
     */

    public static JSONArray GetProducts(List<ObjProduct> mProducts) throws JSONException {
        // The inverse of GetProducts(String); an exception from any product aborts the whole
        // array.
        JSONArray jsonArray = new JSONArray();
        for (ObjProduct object : mProducts) {
            jsonArray.put(ObjProduct.GetProduct(object));
        }
        return jsonArray;
    }

    public static List<ObjProduct> GetProducts(String products_json) throws JSONException {
        // An empty string is treated as an empty list; products_json must be non-null, since
        // equals is called on it.
        List<ObjProduct> mProducts = new ArrayList<>();
        if (products_json.equals("")) {
            products_json = "[]";
        }
        JSONArray jsonArray = new JSONArray(products_json);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            ObjProduct objProduct = ObjProduct.GetProduct(jsonObject);
            mProducts.add(objProduct);
        }
        return mProducts;
    }

    public static String getShortDate(String mDate) {
        // Unparsable input silently becomes the current time.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date currentDate;
        try {
            currentDate = formatter.parse(mDate);
        } catch (Exception e) {
            currentDate = new Date();
            e.printStackTrace();
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(currentDate.getTime());


        return HamiCalendar.getShamsidateHalf(currentDate);
    }

    public static String getLongDate(String mDate) {
        // Time parts are not zero-padded. Example: 09:05:07 gives "9:5:7 - " followed by
        // HamiCalendar.getShamsidateFull for the same date; unparsable input uses the current
        // time.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date currentDate;
        try {
            currentDate = formatter.parse(mDate);
        } catch (Exception e) {
            currentDate = new Date();
            e.printStackTrace();
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(currentDate.getTime());


        return c.getTime().getHours() + ":" + c.getTime().getMinutes() + ":" + c.getTime().getSeconds() + " - " + HamiCalendar.getShamsidateFull(currentDate);
    }

    public static String getDate_Gregorain(String mDate) {
        // Same parsing and current-time fallback as getLongDate, but the result is
        // HamiCalendar.getGregorainDate for that date.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date currentDate;
        try {
            currentDate = formatter.parse(mDate);
        } catch (Exception e) {
            currentDate = new Date();
            e.printStackTrace();
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(currentDate.getTime());


        return HamiCalendar.getGregorainDate(currentDate);
    }

    public static String getDate_BeforeTime(String mDate, Context context) {
        // Parses the same format and passes the Date with the context to
        // HamiCalendar.getBeforeDate for its relative text; unparsable input becomes the current
        // time.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date currentDate;
        try {
            currentDate = formatter.parse(mDate);
        } catch (Exception e) {
            currentDate = new Date();
            e.printStackTrace();
        }
        return HamiCalendar.getBeforeDate(currentDate, context);
    }


    public static String getFormatedAmount(Double mPrice, Context mContext) {
        // mPrice is unboxed by Double.compare, so it must be non-null. Only an exact zero gives
        // "---".
        String str_Amount;
        Pref pref = new Pref(mContext);

        String str_result;
        if (Double.compare(mPrice, 0) == 0) {
            str_result = "---";
        } else {
            // Right-to-left puts the unit after the number, otherwise before it. Example: 1500000
            // gives "1,500,000 <unit>".
            if (new MyDirection(mContext).GetLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
                // The US number instance groups with commas and keeps at most three fraction
                // digits. Example: 1234.5678 becomes "1,234.568".
                str_Amount = nf.format(mPrice);
                str_result = String.format("%s %s", str_Amount, pref.GetValue("DEFAULT_UNIT_APP", " تومان"));
            } else {
                NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
                str_Amount = nf.format(mPrice);
                str_result = String.format("%s %s", pref.GetValue("DEFAULT_UNIT_APP", " تومان"), str_Amount);
            }
        }

        return str_result;

    }

    public int getMinBasketQuantity() {
        // advanced-qty-min is read as text, so 2 and "2" both give 2, while "2.0", a missing key
        // or bad JSON keep the default 1.
        int value = 1;
        try {
            JSONObject jsonObject = new JSONObject(PJson);
            value = Integer.parseInt(jsonObject.getString("advanced-qty-min"));
        } catch (Exception e) {
        }
        return value;
    }

    public int getMaxBasketQuantity() {
        // advanced-qty-max, with 100000 when the key is missing or not a whole number.
        int value = 100000;
        try {
            JSONObject jsonObject = new JSONObject(PJson);
            value = Integer.parseInt(jsonObject.getString("advanced-qty-max"));
        } catch (Exception e) {
        }
        return value;
    }

    public int getStepBasketQuantity() {
        // advanced-qty-step, with 1 when the key is missing or not a whole number.
        int value = 1;
        try {
            JSONObject jsonObject = new JSONObject(PJson);
            value = Integer.parseInt(jsonObject.getString("advanced-qty-step"));
        } catch (Exception e) {
        }
        return value;
    }

    public String getPriceSuffix() {
        // Suffix that the label methods append after the formatted price with a space; "" when the
        // key is missing.
        String value = "";
        try {
            JSONObject jsonObject = new JSONObject(PJson);
            value = jsonObject.getString("advanced-qty-price-suffix");
        } catch (Exception e) {
        }
        return value;
    }

    public String getQuantitySuffix() {
        String value = "";
        try {
            JSONObject jsonObject = new JSONObject(PJson);
            value = jsonObject.getString("advanced-qty-quantity-suffix");
        } catch (Exception e) {
        }
        return value;
    }

    public static String getFormatedAmount(Long price, Context mContext) {
        // Unlike the Double variant there is no zero check, so 0 is shown as "0" with the unit;
        // price must be non-null.
        String str_Amount;
        Pref pref = new Pref(mContext);

        String str_result;

        if (new MyDirection(mContext).GetLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
            str_Amount = nf.format(price);
            str_result = String.format("%s %s", str_Amount, pref.GetValue("DEFAULT_UNIT_APP", " تومان"));
        } else {
            NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
            str_Amount = nf.format(price);
            str_result = String.format("%s %s", pref.GetValue("DEFAULT_UNIT_APP", " تومان"), str_Amount);
        }

        return str_result;

    }

    public static String getFormatedAmount(String price, Context mContext) {

        String str_Amount;
        Pref pref = new Pref(mContext);

        String str_result;
        // An empty, blank or "null" price gives "", which callers read as no price; price must be
        // non-null because trim is called first.
        if (price.trim().equals("") || price.equals("null") || price.equals(null)) {
            str_result = "";
        } else {
            if (price.trim().equals("0")) {
                // Exactly "0", after trimming, shows R.string.free instead of an amount.
                str_result = mContext.getResources().getString(R.string.free);
            } else {
                Double dPrice, dStrPrice;
                dPrice = 0.0;
                try {
                    dStrPrice = Double.valueOf(price);
                    dPrice = dStrPrice.doubleValue();
                } catch (Exception e) {
                    // Text that is not a number is formatted as 0 with the unit, not as free.
                    // Example: "abc" gives "0" with the unit, while "1500000" gives "1,500,000".
                    dPrice = 0.0;
                }

                if (new MyDirection(mContext).GetLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {

                    NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
                    str_Amount = nf.format(dPrice);
                    str_result = String.format("%s %s", str_Amount, pref.GetValue("DEFAULT_UNIT_APP", " تومان"));
                } else {
                    NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
                    str_Amount = nf.format(dPrice);
                    str_result = String.format("%s %s", pref.GetValue("DEFAULT_UNIT_APP", " تومان"), str_Amount);
                }
            }
        }


        return str_result;

    }


    public long get_date_on_sale_from() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date currentDate;
        try {
            JSONObject jsonObject = new JSONObject(getPJson());
            // When the key is null the whole product object is searched for "date" instead;
            // usually that fails and 0 is returned. The fraction of a second after the seconds
            // is left unread.
            if (!jsonObject.isNull("date_on_sale_from")) {
                jsonObject = jsonObject.getJSONObject("date_on_sale_from");
            }
            currentDate = formatter.parse(jsonObject.getString("date"));
        } catch (JSONException | ParseException e) {
            e.printStackTrace();
            return 0;
        }

        // Milliseconds since the epoch, read in the device's default time zone; 0 means no usable
        // start date.
        return currentDate.getTime();
    }

    public long get_date_on_sale_to() {
        // Mirror of get_date_on_sale_from for the end date; when date_on_sale_to is JSON null or
        // missing, "date" is looked up on the product object itself, and any failure returns 0.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date currentDate;
        try {
            JSONObject jsonObject = new JSONObject(getPJson());
            if (!jsonObject.isNull("date_on_sale_to")) {
                jsonObject = jsonObject.getJSONObject("date_on_sale_to");
            }
            currentDate = formatter.parse(jsonObject.getString("date"));
        } catch (JSONException | ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return currentDate.getTime();
    }


    public String GetProductUrl_External() {
        // product_url from the raw JSON, or "" when it is missing, JSON null or the JSON does not
        // parse.
        try {
            JSONObject jsonObject = new JSONObject(PJson);
            if (!jsonObject.isNull("product_url")) {
                return jsonObject.getString("product_url");
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return "";
    }

    public String GetButton_Text_External() {
        // button_text from the raw JSON, which setTitleBTN_ADDTOBASKET uses for external products;
        // "" when missing or null.
        try {
            JSONObject jsonObject = new JSONObject(PJson);
            if (!jsonObject.isNull("button_text")) {
                return jsonObject.getString("button_text");
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return "";
    }

    public String getTitleListProduct() {
        // Reads the same favlist_title key as getTitleArbitrary.
        try {
            JSONObject jsonObject = new JSONObject(PJson);
            if (!jsonObject.isNull("favlist_title")) {
                return jsonObject.getString("favlist_title");
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return "";
    }

    public int getVendorId() {
        // id_vendor as an int, or -1 when the key is missing, null, not a number or the JSON does
        // not parse.
        try {
            JSONObject jsonObject = new JSONObject(PJson);
            if (!jsonObject.isNull("id_vendor")) {
                return jsonObject.getInt("id_vendor");

            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return -1;

    }


}
