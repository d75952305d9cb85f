/*
 * Adapts a list of products into RecyclerView rows drawn in one of ten cell styles, with an
 * optional header picture before the products and an optional "show all" footer after them.
 * prepare() runs once from either constructor and reads colors, labels and price-view options from
 * Pref and App_Setting into fields that every bind method reuses. onCreateViewHolder picks the
 * holder class from the fixed cellType, and onBindViewHolder dispatches to a per-style bind method
 * after shifting the position past the header. A broadcast receiver registered in prepare()
 * redraws all rows when the basket changes. onDestroy() unregisters that receiver.
 * setRemainCounterTime() sets a shared countdown end that the timer-bearing styles display.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.Adaptors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import io.github.florent37.shapeofview.shapes.CircleView;
import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.StyleShape;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.mivanix.Helper.HelperClass;
import com.mive.online.R;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Adp_Product extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is stored as given, not copied, so a change the caller makes to it appears
     * after the next notify call. Positions coming from the RecyclerView are turned into indexes
     * into this list by onBindViewHolder.
     */
    private final List<ObjProduct> lst;
    private final Context context;
    /**
     * Remaining countdown time in milliseconds. A value above zero makes the timer-bearing cells
     * show their counter, and zero (the default) hides it.
     */
    private long remainExpCounterTime = 0;
    /** When the countdown ends, fixed when the remaining time is set. */
    private long counterEndTime = 0;
    /**
     * Typefaces read in prepare(). The bind methods shown here do not apply them to any view.
     */
    private Typeface TF, Iconfont;
    /**
     * Gives the basket quantity per product id. The bind methods read it to fill the count and
     * remove controls.
     */
    private BasketManager bm;
    private Pref pref;
    private App_Setting app_setting;
    private MyDirection dir;
    /**
     * variablePriceViewType starts at 5 in prepare() and is replaced by the "variables" entry of
     * the price_view settings when that entry is read without error.
     */
    private int devColor, titleColor, variablePriceViewType;
    private Drawable cellBG;
    /**
     * IsShown_Q_Dlg and show_txtDiscountLabel hold "1" or another settings string. The bind
     * methods compare show_txtDiscountLabel with "1" to decide whether a discount badge may show.
     */
    private String IsShown_Q_Dlg, show_txtDiscountLabel, priceTextColor;
    /**
     * Text and color settings handed unchanged to ObjProduct.setHTMLPriceLabel by every style that
     * uses an HTML price label.
     */
    private String outOfStock, unavailable, call2Price, call2PriceValue, regularColor, onSaleColor;
    /**
     * An empty string means no header row. A null here would make getItemCount and getItemViewType
     * throw on equals, so callers pass "" rather than null.
     */
    private String headerImage = "";
    /**
     * When true, one extra row is counted after the products and drawn as the "show all" footer.
     */
    private boolean showAllFooter = false;
    private ProductFilter showAllFilter;
    /**
     * Fixed at construction. All product rows share one view type, so this value alone decides
     * which holder class and layout every product row gets.
     */
    private final CELL_TYPE cellType;

    /**
     * View type of the header row, used only at position 0 when headerImage is not empty.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_PRODUCT_CELL = 1;
    /**
     * View type of the footer row, used only at the last position when showAllFooter is true.
     */
    private static final int TYPE_FOOTER = -1;

    /**
     * Cell styles chosen by the caller. TYPE4 and TYPE10 inflate the same layout and holder in
     * onCreateViewHolder.
     */
    public enum CELL_TYPE {TYPE1, TYPE2, TYPE3, TYPE4, TYPE5, TYPE6, TYPE7, TYPE8, TYPE9, TYPE10}

    //Broadcast-Receiver
    private final BroadcastReceiver brcBasketChanged = new BroadcastReceiver() {
        // Runs for every "basket-was-changed" broadcast. It rebinds all rows so that basket counts
        // and icons match the basket again.
        @Override
        public void onReceive(Context context, Intent intent) {
            Adp_Product.this.notifyDataSetChanged();
        }
    };

    /**
     * Builds an adapter with no header and no footer: headerImage stays "" and showAllFooter stays
     * false. prepare() must run after the fields are assigned, because it reads context.
     */
    public Adp_Product(Context context, CELL_TYPE cellType, List<ObjProduct> lst) {
        this.lst = lst;
        this.context = context;
        this.cellType = cellType;
        prepare();
    }

    /**
     * Builds an adapter that may add a header picture and a footer. showAllFooter is a Boolean
     * that is unboxed into the field, so passing null throws a NullPointerException. showAllFilter
     * is later placed as the footer view's tag.
     */
    public Adp_Product(Context context, CELL_TYPE cellType, List<ObjProduct> lst, String headerImage, Boolean showAllFooter, ProductFilter showAllFilter) {
        this.lst = lst;
        this.context = context;
        this.cellType = cellType;
        this.headerImage = headerImage;
        this.showAllFooter = showAllFooter;
        this.showAllFilter = showAllFilter;
        prepare();
    }

    /**
     * Loads all per-adapter settings once and registers the basket receiver. Because the receiver
     * is registered here, each adapter must later get onDestroy() or it stays registered with the
     * context.
     */
    private void prepare() {
        //ساخت کلاس برای کار با باسکت
        bm = new BasketManager(context);
        //اخضار اطلاعات به شکل محلی از حافظه
        pref = new Pref(context);
        //اخذ قلم اصلی
        TF = Pref.GetFontApp(context);
        //اخذ قلم مربوط به ایکون ها
        Iconfont = Pref.GetFontAwesome(context);
        //ساخت کلاس برای ارزیابی دیرکتوری زبان
        dir = new MyDirection(context);
        //خواندن تنظمیات برنامه از حافظه
        app_setting = new App_Setting(pref.GetValue("pref_jsonsetting", ""));
        // Settings strings default to "1" when absent. Only the discount flag is read again later,
        // by the bind methods.
        show_txtDiscountLabel = app_setting.GetValue("discount_label_list", "1");
        // Read from the app settings with a default of "1". No method in this adapter reads this
        // field again.
        IsShown_Q_Dlg = app_setting.GetValue("quick_display_product", "1");
        //-------------------------------------------------------------------------------
        //خواندن اطلاعات رنگ و نمایش مربوط به عناصر متنوع برنامه
        titleColor = Color.parseColor("#" + pref.GetValue("COLOR_PRODUCTCELL_TITLE_TEXT", "000000"));
        //تعریف شی برای رنگ پس زمینه سلول های موجود در لیست محصولات
        cellBG = StyleShape.StrockShape(2, 1, Color.parseColor("#" + pref.GetValue("COLOR_PRODUCTCELL_BG", "ffffff")) - 10, Color.parseColor("#" + pref.GetValue("COLOR_PRODUCTCELL_BG", "ffffff")));
        //رنگ جداکننده قیمت
        devColor = Color.parseColor("#" + 80 + pref.GetValue("COLOR_LIST_PRICE_DEVIDER_BG", "cfcdcd"));
        //رنگ های متن قیمت
        regularColor = "#" + pref.GetValue("COLOR_PRODUCTCELL_PRICE_TEXT", "1aac1a");
        // Price colors are kept as "#rrggbb" strings because setHTMLPriceLabel takes them as
        // strings. For example, the default gives "#1aac1a" for regular prices.
        onSaleColor = "#" + pref.GetValue("COLOR_PRODUCTCELL_OFFPRICE_TEXT", "ff0000");
        // The color string for unavailable products is also passed as setHTMLPriceLabel's price
        // text color argument.
        priceTextColor = "#" + pref.GetValue("UNAVAILABLE_PRODUCT_COLOR", "000000");
        // Defaults to an empty string when the setting is missing. The value is passed to
        // setHTMLPriceLabel alongside the call-to-price label.
        call2PriceValue = app_setting.GetValue("calltoprice_price", "");

        // Resource strings act as defaults for the price labels. The price_view JSON below may
        // override them.
        outOfStock = context.getResources().getString(R.string.notexist);
        unavailable = context.getResources().getString(R.string.not_for_sale);
        call2Price = context.getResources().getString(R.string.call);
        variablePriceViewType = 5;
        JSONObject price_view = app_setting.price_view;
        // The three reads run in order and stop at the first JSONException. For example, if
        // "out_off_stock" is missing, then unavailable and variablePriceViewType also keep their
        // resource defaults and 5. If only "variables" is missing, the two labels are still
        // replaced.
        try {
            outOfStock = price_view.getString("out_off_stock");
            unavailable = price_view.getString("unavailable");
            variablePriceViewType = price_view.getInt("variables");
        } catch (JSONException e) {
            // The error is only printed, so construction continues with whatever values were set
            // before the failing key.
            e.printStackTrace();
        }
        //----------ثبت گیرنده تغییرات سبد خرید
        context.registerReceiver(brcBasketChanged, new IntentFilter("basket-was-changed"));
    }

    /**
     * Creates the holder for a view type. Header and footer types get their own layouts. Every
     * other type uses the layout matching cellType, so all product rows in one adapter share a
     * single holder class.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        View view;

        // TYPE_HEADER is 0, so this branch is taken only for the header row reported by
        // getItemViewType.
        if (type == TYPE_HEADER) {
            view = LayoutInflater.from(context).inflate(R.layout.cell_header_picture, parent, false);
            return new HeaderImageViewHolder(view);
        } else if (type == TYPE_FOOTER) {
            view = LayoutInflater.from(context).inflate(R.layout.cell_fotter_show_all, parent, false);
            return new FooterShowAllViewHolder(view);
        } else {
            // The view type alone cannot pick the style, since all products report
            // TYPE_PRODUCT_CELL. The final cellType field chooses instead, which keeps recycled
            // holders compatible with every product row.
            switch (cellType) {
                case TYPE1:
                    view = LayoutInflater.from(context).inflate(R.layout.cell_product_list_pbe1, parent, false);
                    return new ProductViewHolderPBE1(view, context);
                case TYPE2:
                    view = LayoutInflater.from(context).inflate(R.layout.cell_product_list_pbe2, parent, false);
                    return new ProductViewHolderPBE2(view, context);
                case TYPE3:
                    view = LayoutInflater.from(context).inflate(R.layout.cell_product_list_pbe3, parent, false);
                    return new ProductViewHolderPBE3(view, context);
                case TYPE5:
                    view = LayoutInflater.from(context).inflate(R.layout.cell_product_list_pbe5, parent, false);
                    return new ProductViewHolderPBE5(view, context);
                case TYPE6:
                    view = LayoutInflater.from(context).inflate(R.layout.cell_product_list_pbe6, parent, false);
                    return new ProductViewHolderPBE6(view, context);
                case TYPE7:
                    view = LayoutInflater.from(context).inflate(R.layout.cell_product_list_pbe7, parent, false);
                    return new ProductViewHolderPBE7(view, context);
                case TYPE8:
                    view = LayoutInflater.from(context).inflate(R.layout.cell_product_list_pbe8, parent, false);
                    return new ProductViewHolderPBE8(view, context);
                case TYPE9:
                    view = LayoutInflater.from(context).inflate(R.layout.cell_product_list_pbe9, parent, false);
                    return new ProductViewHolderPBE9(view, context);
                // Both enum values share the ParsKala style-2 layout and holder.
                case TYPE4:
                case TYPE10:
                    view = LayoutInflater.from(context).inflate(R.layout.cell_product_list_pbe_parskala_style2, parent, false);
                    return new ProductViewHolderPBEParsKalaStyle2(view, context);
                default:
                    return null;
            }
        }
    }

    /**
     * Fills a row. Header and footer rows return early. Product rows have their adapter position
     * turned into a list index and are then passed to the bind method matching the holder class.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderImageViewHolder) {
            HeaderImageViewHolder headerImageViewHolder = (HeaderImageViewHolder) holder;

            // The header picture is loaded by Glide from the encoded headerImage URL.
            Glide.with(context).load(HelperClass.Encode_Url(headerImage)).into(headerImageViewHolder.img);

            return;
        } else if (holder instanceof FooterShowAllViewHolder) {
            FooterShowAllViewHolder footerShowAllViewHolder = (FooterShowAllViewHolder) holder;
            // The footer's tappable layout carries the filter for the full product list as its
            // tag.
            footerShowAllViewHolder.rl.setTag(showAllFilter);

            return;
        }

        // only the header row comes before the products
        if (!headerImage.equals("")) {
            // Maps adapter positions to list indexes. With a header, position 1 becomes index 0.
            // Without a header, the position is already the index. The footer never reaches here
            // because it returned earlier.
            position -= 1;
        }

        // Checks the holder class in order and binds it with the style-specific method. A holder
        // matching none of the checks is left unbound.
        if (holder instanceof ProductViewHolderPBE1) {
            bindViewHolderPBE1(position, holder);
        } else if (holder instanceof ProductViewHolderPBE2) {
            bindViewHolderPBE2(position, holder);
        } else if (holder instanceof ProductViewHolderPBEParsKala) {
            bindViewHolderPBEParsKala(position, holder);
        } else if (holder instanceof ProductViewHolderPBE3) {
            bindViewHolderPBE3(position, holder);
        } else if (holder instanceof ProductViewHolderPBE4) {
            bindViewHolderPBE4(position, holder);
        } else if (holder instanceof ProductViewHolderPBE5) {
            bindViewHolderPBE5(position, holder);
        } else if (holder instanceof ProductViewHolderPBE6) {
            bindViewHolderPBE6(position, holder);
        } else if (holder instanceof ProductViewHolderPBE7) {
            bindViewHolderPBE7(position, holder);
        } else if (holder instanceof ProductViewHolderPBE8) {
            bindViewHolderPBE8(position, holder);
        } else if (holder instanceof ProductViewHolderPBE9) {
            bindViewHolderPBE9(position, holder);
        } else if (holder instanceof ProductViewHolderPBEParsKalaStyle2) {
            bindViewHolderPBEParsKalaStyle2(position, holder);
        }
    }

    /**
     * Counts one row per product plus the optional header and footer. For example, 5 products with
     * both header and footer give 7 rows, and with neither they give 5.
     */
    @Override
    public int getItemCount() {
        int count = lst.size();
        if (!headerImage.equals("")) count++;
        if (showAllFooter) count++;

        return count;
    }

    /**
     * Assigns the header to position 0 and the footer to the last position, and marks every other
     * position as a product. Because the header test runs first, a list with a header, a footer
     * and no products gives position 0 as header and position 1 as footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (!this.headerImage.equals("") && position == 0) {
            return TYPE_HEADER;
        } else if (this.showAllFooter && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_PRODUCT_CELL;
        }
    }

    /**
     * Binds the PBE1 style: title, store, HTML price label, image, discount badge, and the basket
     * add/remove/count controls. The basket state is read fresh from BasketManager on every bind.
     */
    private void bindViewHolderPBE1(int position, RecyclerView.ViewHolder viewHolderPBE1) {
        String imageUrl;
//                           cell_product_list_pbe1
        ProductViewHolderPBE1 viewHolder = (ProductViewHolderPBE1) viewHolderPBE1;
        // position is already a list index, offset by onBindViewHolder. An index outside the list
        // throws from List.get.
        ObjProduct item = lst.get(position);
        //ست کردن عنوان محصول
        viewHolder.txtTitle.setText(item.getTitle());
        //ست کردن فروشگاه مربوط به محصول
        viewHolder.txtStore.setText(item.getStore());
        //ست کردن برچسب قیمت محصول

        item.setHTMLPriceLabel(context
                , viewHolder.txtPrice, regularColor, onSaleColor, priceTextColor
                , outOfStock, unavailable, call2Price, call2PriceValue, variablePriceViewType
                , ObjProduct.Show_Under_Price, app_setting.GetValue("products_inquiry_title", context.getResources().getString(R.string.inquiry)));

        // The image view is made visible on every bind so a recycled row shows the picture again.
        viewHolder.imgPic.setVisibility(View.VISIBLE);
        imageUrl = HelperClass.Encode_Url(item.getIndexImg());
        // An empty encoded URL falls back to the default product image URL from the settings. The
        // chosen URL is encoded again before Glide loads it.
        if (imageUrl.equals(""))
            imageUrl = app_setting.GetValue("default_product_images", "");
        Glide.with(context).load(HelperClass.Encode_Url(imageUrl)).into(viewHolder.imgPic);

        //ست کردن برچسب تخفیف
        if (item.getPurchaseState(context) == 0 && item.get_OnSale() && show_txtDiscountLabel.equals("1") && !item.getType().trim().equals("variable")) {
            // The badge is shown only when the purchase state is 0, the product is on sale, the
            // label setting is "1", and the trimmed type is not "variable". In every other case it
            // is set to GONE so a recycled row does not keep an old badge.
            viewHolder.txtDiscountLabel.setText(item.percent());
            viewHolder.cvDiscount.setVisibility(View.VISIBLE);
        } else {
            viewHolder.cvDiscount.setVisibility(View.GONE);
        }

        //ست کردن موارد تگ
        viewHolder.rlMain.setTag(item);
        // The bound product is stored as the tag of each control. The tags are replaced on every
        // bind, so a recycled row never keeps a previous product.
        viewHolder.txtSub.setTag(item);
        viewHolder.txtAdd.setTag(item);
        viewHolder.txtCount.setTag(item);
        // The basket count is looked up by product id, with 0 passed as the second argument.
        long count = bm.getBasketCount(item.getProductId(), 0);
        viewHolder.txtCount.setText(Long.toString(count));

        // Variable products and products not in the basket hide the remove button and the count. A
        // count of 1 shows a trash icon, and any higher count shows a minus icon. For example, a
        // count of 3 shows "3" with a minus icon.
        if (count == 0 || item.getType().equals("variable")) {
            viewHolder.txtSub.setVisibility(View.GONE);
            viewHolder.txtCount.setVisibility(View.GONE);
        } else {
            if (count == 1) {
                viewHolder.txtSub.setText(context.getResources().getString(R.string.font_awesome_trash));
                viewHolder.txtSub.setVisibility(View.VISIBLE);
                viewHolder.txtCount.setVisibility(View.VISIBLE);
            } else {
                viewHolder.txtSub.setText(context.getResources().getString(R.string.font_awesome_minus));
                viewHolder.txtSub.setVisibility(View.VISIBLE);
                viewHolder.txtCount.setVisibility(View.VISIBLE);
            }
        }

        //ست کردن آیکن مربوط به به سبد خرید
        switch (item.getPurchaseState(context)) {
            // Purchase state 0 shows the add button with a plus icon.
            case 0:
                viewHolder.txtAdd.setVisibility(View.VISIBLE);
                viewHolder.txtAdd.setText(context.getResources().getString(R.string.font_awesome_pluse));
                break;
            // For state 1, the button shows a call icon only if "is_calltoprice_outofstock" is
            // true. Otherwise it is hidden and reset to the plus icon.
            case 1:
                if (app_setting.GetValue("is_calltoprice_outofstock", false)) {
                    viewHolder.txtAdd.setVisibility(View.VISIBLE);
                    viewHolder.txtAdd.setText(context.getResources().getString(R.string.font_awesome_call));
                } else {
                    viewHolder.txtAdd.setVisibility(View.GONE);
                    viewHolder.txtAdd.setText(context.getResources().getString(R.string.font_awesome_pluse));
                }
                break;
            // States 2 and 3 both show the call icon.
            case 2:
            case 3:
                viewHolder.txtAdd.setVisibility(View.VISIBLE);
                viewHolder.txtAdd.setText(context.getResources().getString(R.string.font_awesome_call));
                break;
            // State -1 hides the add button. Any state not listed here leaves the button as the
            // recycled row had it.
            case -1:
                viewHolder.txtAdd.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Binds the PBE2 style with the same steps and rules as bindViewHolderPBE1: price label, image
     * fallback, discount badge, and basket controls with state-dependent icons.
     */
    private void bindViewHolderPBE2(int position, RecyclerView.ViewHolder viewHolder2) {
        String imageUrl;
        //                      cell_product_list_pbe2
        ProductViewHolderPBE2 viewHolder = (ProductViewHolderPBE2) viewHolder2;
        // Only the layout differs from PBE1. The fields read from the holder have the same names
        // and are driven the same way.
        ObjProduct item = lst.get(position);
        //ست کردن عنوان محصول
        viewHolder.txtTitle.setText(item.getTitle());
        //ست کردن فروشگاه مربوط به محصول
        viewHolder.txtStore.setText(item.getStore());
        //ست کردن برچسب قیمت محصول

        item.setHTMLPriceLabel(context
                , viewHolder.txtPrice, regularColor, onSaleColor, priceTextColor
                , outOfStock, unavailable, call2Price, call2PriceValue, variablePriceViewType
                , ObjProduct.Show_Under_Price, app_setting.GetValue("products_inquiry_title", context.getResources().getString(R.string.inquiry)));

        // The image is made visible and loaded with the same empty-URL fallback to the default
        // product image setting.
        viewHolder.imgPic.setVisibility(View.VISIBLE);
        imageUrl = HelperClass.Encode_Url(item.getIndexImg());
        if (imageUrl.equals(""))
            imageUrl = app_setting.GetValue("default_product_images", "");
        Glide.with(context).load(HelperClass.Encode_Url(imageUrl)).into(viewHolder.imgPic);

        //ست کردن برچسب تخفیف
        if (item.getPurchaseState(context) == 0 && item.get_OnSale() && show_txtDiscountLabel.equals("1") && !item.getType().trim().equals("variable")) {
            viewHolder.txtDiscountLabel.setText(item.percent());
            viewHolder.cvDiscount.setVisibility(View.VISIBLE);
        } else {
            viewHolder.cvDiscount.setVisibility(View.GONE);
        }

        //ست کردن موارد تگ
        viewHolder.rlMain.setTag(item);
        viewHolder.txtSub.setTag(item);
        viewHolder.txtAdd.setTag(item);
        viewHolder.txtCount.setTag(item);

        // Same basket count rule as PBE1: the controls hide at count 0 or for variable products, a
        // count of 1 gives a trash icon, and higher counts give a minus icon.
        long count = bm.getBasketCount(item.getProductId(), 0);
        viewHolder.txtCount.setText(Long.toString(count));

        if (count == 0 || item.getType().equals("variable")) {
            viewHolder.txtSub.setVisibility(View.GONE);
            viewHolder.txtCount.setVisibility(View.GONE);
        } else {
            if (count == 1) {
                viewHolder.txtSub.setText(context.getResources().getString(R.string.font_awesome_trash));
                viewHolder.txtSub.setVisibility(View.VISIBLE);
                viewHolder.txtCount.setVisibility(View.VISIBLE);
            } else {
                viewHolder.txtSub.setText(context.getResources().getString(R.string.font_awesome_minus));
                viewHolder.txtSub.setVisibility(View.VISIBLE);
                viewHolder.txtCount.setVisibility(View.VISIBLE);
            }
        }

        //ست کردن آیکن مربوط به به سبد خرید
        switch (item.getPurchaseState(context)) {
            // The add-button icon follows the purchase state exactly as in bindViewHolderPBE1.
            case 0:
                viewHolder.txtAdd.setVisibility(View.VISIBLE);
                viewHolder.txtAdd.setText(context.getResources().getString(R.string.font_awesome_pluse));
                break;
            case 1:
                if (app_setting.GetValue("is_calltoprice_outofstock", false)) {
                    viewHolder.txtAdd.setVisibility(View.VISIBLE);
                    viewHolder.txtAdd.setText(context.getResources().getString(R.string.font_awesome_call));
                } else {
                    viewHolder.txtAdd.setVisibility(View.GONE);
                    viewHolder.txtAdd.setText(context.getResources().getString(R.string.font_awesome_pluse));
                }

                break;
            case 2:
            case 3:
                viewHolder.txtAdd.setVisibility(View.VISIBLE);
                viewHolder.txtAdd.setText(context.getResources().getString(R.string.font_awesome_call));
                break;
            case -1:
                viewHolder.txtAdd.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Binds the ParsKala style. It has no basket controls. It adds color swatches for variable
     * products, a store label controlled by a feature check, and the shared countdown timer.
     */
    private void bindViewHolderPBEParsKala(int position, RecyclerView.ViewHolder holder) {
        String imageUrl;
        ProductViewHolderPBEParsKala viewHolder = (ProductViewHolderPBEParsKala) holder;
        //ست کردن عنوان محصول
        viewHolder.txtTitle.setText(lst.get(position).getTitle());
        //ست کردن فروشگاه مربوط به محصول
        viewHolder.txtStore.setText(lst.get(position).getStore().trim());
        //ست کردن برچسب قیمت محصول
        lst.get(position).setHTMLPriceLabel(context
                , viewHolder.txtPrice, regularColor, onSaleColor, priceTextColor
                , outOfStock, unavailable, call2Price, call2PriceValue
                , variablePriceViewType, ObjProduct.Show_Under_Price
                , app_setting.GetValue("products_inquiry_title", context.getResources().getString(R.string.inquiry)));
        // Forces the picture visible before the swatch, store and timer steps below, which each
        // reset their own visibility.
        viewHolder.imgPic.setVisibility(View.VISIBLE);

        // Only variable products fill the swatches; other products hide them.
        if (lst.get(position).getType().equals("variable")) {
            // The swatch row is shown, and FillColorVariable fills at most four circles from the
            // product's color attributes.
            viewHolder.ln_info_color.setVisibility(View.VISIBLE);
            FillColorVariable(viewHolder.circleViews, viewHolder.linearLayouts, lst.get(position).getAttributesColor());
        } else viewHolder.ln_info_color.setVisibility(View.GONE);
        // The store name is hidden when the "F-dokan" feature is not valid or the product has no
        // store, and shown otherwise.
        if (!FeatureValidation.isValid("F-dokan") || lst.get(position).getStore().trim().equals("")) {
            // Visibility is set in both branches so a recycled row never keeps an earlier state.
            viewHolder.txtStore.setVisibility(View.GONE);
        } else viewHolder.txtStore.setVisibility(View.VISIBLE);
        // Every timer cell in the adapter gets the same end time, set once by
        // setRemainCounterTime. Rebinding while scrolling therefore keeps the displayed countdown
        // consistent between rows.
        if (remainExpCounterTime > 0) {
            viewHolder.timeCounter.setVisibility(View.VISIBLE);
            viewHolder.timeCounter.setEndTime(counterEndTime);
        } else viewHolder.timeCounter.setVisibility(View.GONE);
        imageUrl = HelperClass.Encode_Url(lst.get(position).getIndexImg());
        if (imageUrl.equals(""))
            imageUrl = app_setting.GetValue("default_product_images", "");
        Glide.with(context).load(HelperClass.Encode_Url(imageUrl)).into(viewHolder.imgPic);

        //ست کردن برچسب تخفیف
        if (lst.get(position).getPurchaseState(context) == 0 && lst.get(position).get_OnSale() && show_txtDiscountLabel.equals("1") && !lst.get(position).getType().trim().equals("variable")) {
            viewHolder.txtDiscountLabel.setText(lst.get(position).percent());
            viewHolder.cvDiscount.setVisibility(View.VISIBLE);
        } else {
            viewHolder.cvDiscount.setVisibility(View.GONE);
        }

        //ست کردن موارد تگ
        viewHolder.rlMain.setTag(lst.get(position));
    }

    /**
     * Binds the ParsKala style-2 cell used for TYPE4 and TYPE10. Instead of an HTML label,
     * setPriceLabelAdopter fills separate sale-price, price, entity and discount views. Swatches,
     * store label and timer follow the same rules as bindViewHolderPBEParsKala.
     */
    private void bindViewHolderPBEParsKalaStyle2(int position, RecyclerView.ViewHolder holder) {
        String imageUrl;
        //                           cell_product_list_pbe_parskala_style2
        ProductViewHolderPBEParsKalaStyle2 viewHolder = (ProductViewHolderPBEParsKalaStyle2) holder;
        // The product is fetched once here, but the later steps call lst.get(position) again for
        // the same index and get the same product.
        ObjProduct product = lst.get(position);

        //ست کردن عنوان محصول
        viewHolder.txtTitle.setText(product.getTitle());
        //ست کردن فروشگاه مربوط به محصول
        viewHolder.txtStore.setText(product.getStore().trim());
        //ست کردن برچسب قیمت محصول
        product.setPriceLabelAdopter(context
                , viewHolder.linearLayoutSalePrice
                , viewHolder.txtSalePrice
                , viewHolder.txtPrice
                , viewHolder.txtProductEntity
                , viewHolder.txtDiscountLabel);
        // The picture is made visible before its URL is resolved below.
        viewHolder.imgPic.setVisibility(View.VISIBLE);

        // Variable products show up to four color swatches. Other products hide the swatch row.
        if (lst.get(position).getType().equals("variable")) {
            viewHolder.ln_info_color.setVisibility(View.VISIBLE);
            FillColorVariable(viewHolder.circleViews, viewHolder.linearLayouts, lst.get(position).getAttributesColor());
        } else viewHolder.ln_info_color.setVisibility(View.GONE);
        // The store label is hidden when "F-dokan" is not valid or the trimmed store is empty, and
        // shown otherwise.
        if (!FeatureValidation.isValid("F-dokan") || lst.get(position).getStore().trim().equals("")) {
            viewHolder.txtStore.setVisibility(View.GONE);
        } else viewHolder.txtStore.setVisibility(View.VISIBLE);
        // The countdown shows only while remainExpCounterTime is positive, using the shared end
        // time.
        if (remainExpCounterTime > 0) {
            viewHolder.timeCounter.setVisibility(View.VISIBLE);
            viewHolder.timeCounter.setEndTime(counterEndTime);
        } else viewHolder.timeCounter.setVisibility(View.GONE);
        // Uses the same image fallback as the other styles: an empty encoded URL is replaced by
        // the default product image setting.
        imageUrl = HelperClass.Encode_Url(lst.get(position).getIndexImg());
        if (imageUrl.equals(""))
            imageUrl = app_setting.GetValue("default_product_images", "");
        Glide.with(context).load(HelperClass.Encode_Url(imageUrl)).into(viewHolder.imgPic);
        // The optional title line shows only when the product's arbitrary title is non-empty.
        // Otherwise it is hidden so recycled rows drop old text.
        if (!lst.get(position).getTitleArbitrary().equals("")) {
            viewHolder.txtProductArbitrary.setVisibility(View.VISIBLE);
            viewHolder.txtProductArbitrary.setText(lst.get(position).getTitleArbitrary());
        } else {
            viewHolder.txtProductArbitrary.setVisibility(View.GONE);
        }

        //ست کردن موارد تگ
        viewHolder.rlMain.setTag(lst.get(position));
    }

    /**
     * Draws up to four color swatches. circleViews must hold at least four entries, and liners at
     * least as many as the colors drawn, or List.get throws outside the try block for the circles.
     * Each color entry is a JSON object string whose "hexColor" must parse with Color.parseColor.
     */
    private void FillColorVariable(List<CircleView> circleViews, List<LinearLayout> liners, List<String> color) {
        // All four circles are hidden first, so circles left over from a recycled row disappear
        // when the new product has fewer colors.
        for (int x = 0; x < 4; x++) {
            circleViews.get(x).setVisibility(View.GONE);
        }
        // Stops at four colors. For example, 6 colors fill circles 0–3, while 2 colors fill
        // circles 0 and 1 and leave 2 and 3 hidden.
        for (int i = 0; i < color.size() && i < 4; i++) {
            // A bad entry (invalid JSON, no "hexColor", or an unparsable color) is printed and
            // skipped, so its circle stays hidden and later colors still draw.
            try {
                JSONObject jsonObject = new JSONObject(color.get(i));
                String hex_color = jsonObject.getString("hexColor");
                // The color is applied to the LinearLayout at the same index, and only then is its
                // circle made visible. A failure in parsing therefore never reveals an uncolored
                // circle.
                liners.get(i).setBackgroundColor(Color.parseColor(hex_color));
                circleViews.get(i).setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds the PBE3 style. It combines the PBE1 steps (price label, image, discount badge, basket
     * controls) with the shared countdown timer.
     */
    private void bindViewHolderPBE3(int position, RecyclerView.ViewHolder vh3) {
        String imageUrl;
        //                           cell_product_list_pbe3
        ProductViewHolderPBE3 viewHolder = (ProductViewHolderPBE3) vh3;
        ObjProduct item = lst.get(position);
        //ست کردن عنوان محصول
        viewHolder.txtTitle.setText(item.getTitle());
        //ست کردن فروشگاه مربوط به محصول
        viewHolder.txtStore.setText(item.getStore());
        //ست کردن برچسب قیمت محصول

        item.setHTMLPriceLabel(context
                , viewHolder.txtPrice, regularColor, onSaleColor, priceTextColor
                , outOfStock, unavailable, call2Price, call2PriceValue, variablePriceViewType
                , ObjProduct.Show_Under_Price, app_setting.GetValue("products_inquiry_title", context.getResources().getString(R.string.inquiry)));

        viewHolder.imgPic.setVisibility(View.VISIBLE);
        imageUrl = HelperClass.Encode_Url(item.getIndexImg());
        if (imageUrl.equals(""))
            imageUrl = app_setting.GetValue("default_product_images", "");
        Glide.with(context).load(HelperClass.Encode_Url(imageUrl)).into(viewHolder.imgPic);

        //ست کردن برچسب تخفیف
        if (item.getPurchaseState(context) == 0 && item.get_OnSale() && show_txtDiscountLabel.equals("1") && !item.getType().trim().equals("variable")) {
            viewHolder.txtDiscountLabel.setText(item.percent());
            viewHolder.cvDiscount.setVisibility(View.VISIBLE);
        } else {
            viewHolder.cvDiscount.setVisibility(View.GONE);
        }

        //ست کردن موارد تگ
        viewHolder.rlMain.setTag(item);
        // Shows the shared countdown while time remains and hides it otherwise. Both branches are
        // needed for recycled rows.
        if (remainExpCounterTime > 0) {
            viewHolder.timeCounter.setVisibility(View.VISIBLE);
            viewHolder.timeCounter.setEndTime(counterEndTime);
        } else viewHolder.timeCounter.setVisibility(View.GONE);

        // The basket controls carry the product as their tag and follow the same count and
        // purchase-state rules as PBE1.
        viewHolder.txtSub.setTag(item);
        viewHolder.txtAdd.setTag(item);
        viewHolder.txtCount.setTag(item);
        long count = bm.getBasketCount(item.getProductId(), 0);
        viewHolder.txtCount.setText(Long.toString(count));

        if (count == 0 || item.getType().equals("variable")) {
            viewHolder.txtSub.setVisibility(View.GONE);
            viewHolder.txtCount.setVisibility(View.GONE);
        } else {
            if (count == 1) {
                viewHolder.txtSub.setText(context.getResources().getString(R.string.font_awesome_trash));
                viewHolder.txtSub.setVisibility(View.VISIBLE);
                viewHolder.txtCount.setVisibility(View.VISIBLE);
            } else {
                viewHolder.txtSub.setText(context.getResources().getString(R.string.font_awesome_minus));
                viewHolder.txtSub.setVisibility(View.VISIBLE);
                viewHolder.txtCount.setVisibility(View.VISIBLE);
            }
        }

        //ست کردن آیکن مربوط به به سبد خرید
        switch (item.getPurchaseState(context)) {
            // Purchase state 0 gives a visible add button with a plus icon. The other states
            // follow the same cases as in PBE1.
            case 0:
                viewHolder.txtAdd.setVisibility(View.VISIBLE);
                viewHolder.txtAdd.setText(context.getResources().getString(R.string.font_awesome_pluse));
                break;
            case 1:
                if (app_setting.GetValue("is_calltoprice_outofstock", false)) {
                    viewHolder.txtAdd.setVisibility(View.VISIBLE);
                    viewHolder.txtAdd.setText(context.getResources().getString(R.string.font_awesome_call));
                } else {
                    viewHolder.txtAdd.setVisibility(View.GONE);
                    viewHolder.txtAdd.setText(context.getResources().getString(R.string.font_awesome_pluse));
                }

                break;
            case 2:
            case 3:
                viewHolder.txtAdd.setVisibility(View.VISIBLE);
                viewHolder.txtAdd.setText(context.getResources().getString(R.string.font_awesome_call));
                break;
            case -1:
                viewHolder.txtAdd.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Binds the PBE4 holder: price label, swatches for variable products, store label, image and
     * discount badge. Unlike the ParsKala styles, the store label depends only on whether the
     * trimmed store is empty. There are no basket controls and no timer.
     */
    private void bindViewHolderPBE4(int position, RecyclerView.ViewHolder vh4) {
        String imageUrl;
        ProductViewHolderPBE4 viewHolder = (ProductViewHolderPBE4) vh4;
        ObjProduct item = lst.get(position);
        //ست کردن عنوان محصول
        viewHolder.txtTitle.setText(item.getTitle());
        //ست کردن فروشگاه مربوط به محصول
        viewHolder.txtStore.setText(item.getStore());
        //ست کردن برچسب قیمت محصول

        item.setHTMLPriceLabel(context
                , viewHolder.txtPrice, regularColor, onSaleColor, priceTextColor
                , outOfStock, unavailable, call2Price, call2PriceValue, variablePriceViewType
                , ObjProduct.Show_Under_Price, app_setting.GetValue("products_inquiry_title", context.getResources().getString(R.string.inquiry)));

        viewHolder.imgPic.setVisibility(View.VISIBLE);
        // Variable products fill up to four swatches through FillColorVariable, and other products
        // hide the swatch row.
        if (lst.get(position).getType().equals("variable")) {
            viewHolder.ln_info_color.setVisibility(View.VISIBLE);
            FillColorVariable(viewHolder.circleViews, viewHolder.linearLayouts, lst.get(position).getAttributesColor());
        } else viewHolder.ln_info_color.setVisibility(View.GONE);
        // Hides the store label for an empty or blank store name. No feature check is applied
        // here.
        if (item.getStore().trim().equals("")) {
            viewHolder.txtStore.setVisibility(View.GONE);
        } else viewHolder.txtStore.setVisibility(View.VISIBLE);
        imageUrl = HelperClass.Encode_Url(item.getIndexImg());
        if (imageUrl.equals(""))
            imageUrl = app_setting.GetValue("default_product_images", "");
        Glide.with(context).load(HelperClass.Encode_Url(imageUrl)).into(viewHolder.imgPic);

        //ست کردن برچسب تخفیف
        if (item.getPurchaseState(context) == 0 && item.get_OnSale() && show_txtDiscountLabel.equals("1") && !item.getType().trim().equals("variable")) {
            viewHolder.txtDiscountLabel.setText(item.percent());
            viewHolder.cvDiscount.setVisibility(View.VISIBLE);
        } else {
            viewHolder.cvDiscount.setVisibility(View.GONE);
        }

        //ست کردن موارد تگ
        viewHolder.rlMain.setTag(item);
    }

    /**
     * Binds the PBE5 image-only cell. It hides parts of the cell's four border views according to
     * where the index falls in a three-column grid.
     */
    private void bindViewHolderPBE5(int position, RecyclerView.ViewHolder vh5) {
        String imageUrl;
        //                           cell_product_list_pbe5
        ProductViewHolderPBE5 viewHolder = (ProductViewHolderPBE5) vh5;
        // Only the image and the main tag are set. This style shows no title, price or basket
        // controls.
        ObjProduct item = lst.get(position);

        //ست کردن تصویر
        imageUrl = HelperClass.Encode_Url(item.getIndexImg());
        if (imageUrl.equals(""))
            imageUrl = app_setting.GetValue("default_product_images", "");
        Glide.with(context).load(HelperClass.Encode_Url(imageUrl)).into(viewHolder.imgPic);
        //ست کردن موارد تگ
        viewHolder.rlMain.setTag(item);

        //نمایش همه حاشیه ها
        viewHolder.flRight.setVisibility(View.VISIBLE);
        // All four borders are reset to visible before the position rules hide some of them,
        // because a recycled cell may have had others hidden.
        viewHolder.flLeft.setVisibility(View.VISIBLE);
        viewHolder.flTop.setVisibility(View.VISIBLE);
        viewHolder.flBottom.setVisibility(View.VISIBLE);

        //پنهان کردن حاشیه سمت چپ در صورتی که سلول در ستون چپ باشد
        position++;
        // position was just made 1-based. A remainder of 0 (positions 3, 6, 9, …) hides the left
        // border, and a remainder of 1 (positions 1, 4, 7, …) hides the right border.
        int ramander = position % 3;
        if (ramander == 0) {
            viewHolder.flLeft.setVisibility(View.INVISIBLE);
        }

        //پنهان کردن حاشیه سمت راست در صورتی که سلول در ستون راست باشد
        if (ramander == 1) {
            viewHolder.flRight.setVisibility(View.INVISIBLE);
        }

        //پنهان کردن حاشیه بالا برای سه عنصر اول
        if (position <= 3) {
            // The 1-based positions 1 to 3 hide the top border.
            viewHolder.flTop.setVisibility(View.INVISIBLE);
        }

        //پنهان کردن حاشبه پایین برای سه عنصر آخر
        if (position >= lst.size() - 2) {
            // With 9 products, the 1-based positions 7, 8 and 9 satisfy position >= 7 and hide the
            // bottom border, while position 6 keeps it.
            viewHolder.flBottom.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Binds the PBE6 cell: title, image, main tag and a running number.
     */
    private void bindViewHolderPBE6(int position, RecyclerView.ViewHolder vh6) {
        String imageUrl;
        ProductViewHolderPBE6 viewHolder = (ProductViewHolderPBE6) vh6;
        ObjProduct item = lst.get(position);
        viewHolder.txtTitle.setText(item.getTitle());

        //ست کردن تصویر
        imageUrl = HelperClass.Encode_Url(item.getIndexImg());
        if (imageUrl.equals(""))
            imageUrl = app_setting.GetValue("default_product_images", "");
        Glide.with(context).load(HelperClass.Encode_Url(imageUrl)).into(viewHolder.imgPic);
        //ست کردن موارد تگ
        viewHolder.llMain.setTag(item);
        // The number shown is the list index plus one, so the first product reads "1" even when a
        // header row precedes it.
        viewHolder.txtNumber.setText(Integer.toString(position + 1));
    }

    /**
     * Binds the PBE7 style: title, HTML price label, image, discount view and the PBE1 basket
     * controls. The tag is set on llMain at the end.
     */
    private void bindViewHolderPBE7(int position, RecyclerView.ViewHolder vh7) {
        String imageUrl;
        //                           cell_product_list_pbe7
        ProductViewHolderPBE7 viewHolder = (ProductViewHolderPBE7) vh7;
        ObjProduct item = lst.get(position);
        //ست کردن عنوان محصول
        viewHolder.txtTitle.setText(item.getTitle());
        //ست کردن برچسب قیمت محصول
        item.setHTMLPriceLabel(context
                , viewHolder.txtPrice, regularColor, onSaleColor, priceTextColor
                , outOfStock, unavailable, call2Price, call2PriceValue, variablePriceViewType
                , ObjProduct.Show_Under_Price, app_setting.GetValue("products_inquiry_title", context.getResources().getString(R.string.inquiry)));

        //ست کردن تصویر هایلایت شده
        imageUrl = HelperClass.Encode_Url(item.getIndexImg());
        if (imageUrl.equals(""))
            imageUrl = app_setting.GetValue("default_product_images", "");
        Glide.with(context).load(HelperClass.Encode_Url(imageUrl)).into(viewHolder.imgPic);

        //ست کردن برچسب تخفیف
        if (item.getPurchaseState(context) == 0 && item.get_OnSale() && show_txtDiscountLabel.equals("1") && !item.getType().trim().equals("variable")) {
            // This holder uses txtDiscount and discountView in place of txtDiscountLabel and
            // cvDiscount. The conditions are the same as in PBE1, and the view is set to GONE when
            // they fail.
            viewHolder.txtDiscount.setText(item.percent());
            viewHolder.discountView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.discountView.setVisibility(View.GONE);
        }

        // The basket controls follow the PBE1 rules: they hide at count 0 or for variable
        // products, and show a trash icon at a count of 1 and a minus icon above that.
        viewHolder.txtSub.setTag(item);
        viewHolder.txtAdd.setTag(item);
        viewHolder.txtCount.setTag(item);
        long count = bm.getBasketCount(item.getProductId(), 0);
        viewHolder.txtCount.setText(Long.toString(count));

        if (count == 0 || item.getType().equals("variable")) {
            viewHolder.txtSub.setVisibility(View.GONE);
            viewHolder.txtCount.setVisibility(View.GONE);
        } else {
            if (count == 1) {
                viewHolder.txtSub.setText(context.getResources().getString(R.string.font_awesome_trash));
                viewHolder.txtSub.setVisibility(View.VISIBLE);
                viewHolder.txtCount.setVisibility(View.VISIBLE);
            } else {
                viewHolder.txtSub.setText(context.getResources().getString(R.string.font_awesome_minus));
                viewHolder.txtSub.setVisibility(View.VISIBLE);
                viewHolder.txtCount.setVisibility(View.VISIBLE);
            }
        }

        //ست کردن آیکن مربوط به به سبد خرید
        switch (item.getPurchaseState(context)) {
            case 0:
                viewHolder.txtAdd.setVisibility(View.VISIBLE);
                viewHolder.txtAdd.setText(context.getResources().getString(R.string.font_awesome_pluse));
                break;
            case 1:
                if (app_setting.GetValue("is_calltoprice_outofstock", false)) {
                    viewHolder.txtAdd.setVisibility(View.VISIBLE);
                    viewHolder.txtAdd.setText(context.getResources().getString(R.string.font_awesome_call));
                } else {
                    viewHolder.txtAdd.setVisibility(View.GONE);
                    viewHolder.txtAdd.setText(context.getResources().getString(R.string.font_awesome_pluse));
                }

                break;
            case 2:
            case 3:
                viewHolder.txtAdd.setVisibility(View.VISIBLE);
                viewHolder.txtAdd.setText(context.getResources().getString(R.string.font_awesome_call));
                break;
            case -1:
                viewHolder.txtAdd.setVisibility(View.GONE);
                break;
        }

        //ست کردن موارد تگ
        viewHolder.llMain.setTag(item);
    }

    /**
     * Binds the PBE8 style with the same steps as bindViewHolderPBE7. It differs only in putting
     * the main tag on clMain.
     */
    private void bindViewHolderPBE8(int position, RecyclerView.ViewHolder vh8) {
        String imageUrl;
        //                           cell_product_list_pbe8
        ProductViewHolderPBE8 viewHolder = (ProductViewHolderPBE8) vh8;
        ObjProduct item = lst.get(position);
        //ست کردن عنوان محصول
        viewHolder.txtTitle.setText(item.getTitle());
        //ست کردن برچسب قیمت محصول
        item.setHTMLPriceLabel(context
                , viewHolder.txtPrice, regularColor, onSaleColor, priceTextColor
                , outOfStock, unavailable, call2Price, call2PriceValue, variablePriceViewType
                , ObjProduct.Show_Under_Price, app_setting.GetValue("products_inquiry_title", context.getResources().getString(R.string.inquiry)));

        //ست کردن تصویر هایلایت شده
        imageUrl = HelperClass.Encode_Url(item.getIndexImg());
        if (imageUrl.equals(""))
            imageUrl = app_setting.GetValue("default_product_images", "");
        Glide.with(context).load(HelperClass.Encode_Url(imageUrl)).into(viewHolder.imgPic);

        //ست کردن برچسب تخفیف
        if (item.getPurchaseState(context) == 0 && item.get_OnSale() && show_txtDiscountLabel.equals("1") && !item.getType().trim().equals("variable")) {
            viewHolder.txtDiscount.setText(item.percent());
            viewHolder.discountView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.discountView.setVisibility(View.GONE);
        }

        viewHolder.txtSub.setTag(item);
        viewHolder.txtAdd.setTag(item);
        viewHolder.txtCount.setTag(item);
        long count = bm.getBasketCount(item.getProductId(), 0);
        viewHolder.txtCount.setText(Long.toString(count));

        if (count == 0 || item.getType().equals("variable")) {
            viewHolder.txtSub.setVisibility(View.GONE);
            viewHolder.txtCount.setVisibility(View.GONE);
        } else {
            if (count == 1) {
                viewHolder.txtSub.setText(context.getResources().getString(R.string.font_awesome_trash));
                viewHolder.txtSub.setVisibility(View.VISIBLE);
                viewHolder.txtCount.setVisibility(View.VISIBLE);
            } else {
                viewHolder.txtSub.setText(context.getResources().getString(R.string.font_awesome_minus));
                viewHolder.txtSub.setVisibility(View.VISIBLE);
                viewHolder.txtCount.setVisibility(View.VISIBLE);
            }
        }

        //ست کردن آیکن مربوط به به سبد خرید
        switch (item.getPurchaseState(context)) {
            case 0:
                viewHolder.txtAdd.setVisibility(View.VISIBLE);
                viewHolder.txtAdd.setText(context.getResources().getString(R.string.font_awesome_pluse));
                break;
            case 1:
                if (app_setting.GetValue("is_calltoprice_outofstock", false)) {
                    viewHolder.txtAdd.setVisibility(View.VISIBLE);
                    viewHolder.txtAdd.setText(context.getResources().getString(R.string.font_awesome_call));
                } else {
                    viewHolder.txtAdd.setVisibility(View.GONE);
                    viewHolder.txtAdd.setText(context.getResources().getString(R.string.font_awesome_pluse));
                }

                break;
            case 2:
            case 3:
                viewHolder.txtAdd.setVisibility(View.VISIBLE);
                viewHolder.txtAdd.setText(context.getResources().getString(R.string.font_awesome_call));
                break;
            case -1:
                viewHolder.txtAdd.setVisibility(View.GONE);
                break;
        }

        //ست کردن موارد تگ
        viewHolder.clMain.setTag(item);
    }

    /**
     * Binds the PBE9 style like bindViewHolderPBE8. The one difference is that a hidden discount
     * view is set to INVISIBLE, not GONE, so it still takes up its space in the layout.
     */
    private void bindViewHolderPBE9(int position, RecyclerView.ViewHolder vh9) {
        String imageUrl;
        //                           cell_product_list_pbe9
        ProductViewHolderPBE9 viewHolder = (ProductViewHolderPBE9) vh9;
        ObjProduct item = lst.get(position);
        //ست کردن عنوان محصول
        viewHolder.txtTitle.setText(item.getTitle());
        //ست کردن برچسب قیمت محصول
        item.setHTMLPriceLabel(context
                , viewHolder.txtPrice, regularColor, onSaleColor, priceTextColor
                , outOfStock, unavailable, call2Price, call2PriceValue, variablePriceViewType
                , ObjProduct.Show_Under_Price, app_setting.GetValue("products_inquiry_title", context.getResources().getString(R.string.inquiry)));

        //ست کردن تصویر هایلایت شده
        imageUrl = HelperClass.Encode_Url(item.getIndexImg());
        if (imageUrl.equals(""))
            imageUrl = app_setting.GetValue("default_product_images", "");
        Glide.with(context).load(HelperClass.Encode_Url(imageUrl)).into(viewHolder.imgPic);

        //ست کردن برچسب تخفیف
        if (item.getPurchaseState(context) == 0 && item.get_OnSale() && show_txtDiscountLabel.equals("1") && !item.getType().trim().equals("variable")) {
            viewHolder.txtDiscount.setText(item.percent());
            viewHolder.discountView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the discount area's size, so rows with and without a discount keep
            // the same layout.
            viewHolder.discountView.setVisibility(View.INVISIBLE);
        }

        viewHolder.txtSub.setTag(item);
        viewHolder.txtAdd.setTag(item);
        viewHolder.txtCount.setTag(item);
        long count = bm.getBasketCount(item.getProductId(), 0);
        viewHolder.txtCount.setText(Long.toString(count));

        if (count == 0 || item.getType().equals("variable")) {
            viewHolder.txtSub.setVisibility(View.GONE);
            viewHolder.txtCount.setVisibility(View.GONE);
        } else {
            if (count == 1) {
                viewHolder.txtSub.setText(context.getResources().getString(R.string.font_awesome_trash));
                viewHolder.txtSub.setVisibility(View.VISIBLE);
                viewHolder.txtCount.setVisibility(View.VISIBLE);
            } else {
                viewHolder.txtSub.setText(context.getResources().getString(R.string.font_awesome_minus));
                viewHolder.txtSub.setVisibility(View.VISIBLE);
                viewHolder.txtCount.setVisibility(View.VISIBLE);
            }
        }

        //ست کردن آیکن مربوط به به سبد خرید
        switch (item.getPurchaseState(context)) {
            case 0:
                viewHolder.txtAdd.setVisibility(View.VISIBLE);
                viewHolder.txtAdd.setText(context.getResources().getString(R.string.font_awesome_pluse));
                break;
            case 1:
                if (app_setting.GetValue("is_calltoprice_outofstock", false)) {
                    viewHolder.txtAdd.setVisibility(View.VISIBLE);
                    viewHolder.txtAdd.setText(context.getResources().getString(R.string.font_awesome_call));
                } else {
                    viewHolder.txtAdd.setVisibility(View.GONE);
                    viewHolder.txtAdd.setText(context.getResources().getString(R.string.font_awesome_pluse));
                }

                break;
            case 2:
            case 3:
                viewHolder.txtAdd.setVisibility(View.VISIBLE);
                viewHolder.txtAdd.setText(context.getResources().getString(R.string.font_awesome_call));
                break;
            case -1:
                viewHolder.txtAdd.setVisibility(View.GONE);
                break;
        }

        //ست کردن موارد تگ
        viewHolder.clMain.setTag(item);
    }

    /**
     * Sets the countdown for every timer-bearing cell and redraws all rows. A value of 0 or less
     * hides the timers on the next bind.
     */
    public void setRemainCounterTime(long remainExpCounterTime) {
        this.remainExpCounterTime = remainExpCounterTime;
        // Fixes an absolute end time at the moment of the call. For example, if the clock reads
        // 1,000,000 ms and 60,000 ms remain, every timer gets an end time of 1,060,000, so cells
        // bound later do not restart the count.
        this.counterEndTime = Calendar.getInstance().getTimeInMillis() + remainExpCounterTime;
        // Rebinds every row so that currently visible cells pick up the new visibility and end
        // time.
        this.notifyDataSetChanged();
    }

    /**
     * Must be called when the list is torn down, to unregister the basket receiver that prepare()
     * registered.
     */
    public void onDestroy() {
        try {
            // Any exception is swallowed. A second call, which would fail because the receiver is
            // no longer registered, therefore has no effect.
            context.unregisterReceiver(brcBasketChanged);
        } catch (Exception e) {
        }
    }
}
