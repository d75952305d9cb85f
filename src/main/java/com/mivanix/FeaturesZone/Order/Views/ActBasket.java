/*
 * Shows the shopping basket: it reads the current order from BasketManager, lists its items
 * through Adp_BuyBasket, and fills in the totals, the discount and any validation messages.
 * onCreate applies direction and colours, registers a broadcast receiver, then runs FindView,
 * Listener and Prepare in that order. Every redraw goes through refreshBasket, reached from
 * Prepare and from the "basket-was-changed" broadcast; it stores sumPrice and then calls
 * checkOrderErrors, which reads that value. The finish button is blocked while the error text is
 * visible; otherwise it opens customer login or the first order-submission step, depending on the
 * login settings.
 */
package com.mivanix.FeaturesZone.Order.Views;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.CircularTextView;
import com.mivanix.CustomViewes.SubmitButton;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Adaptors.Adp_BuyBasket;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Order.Helper.OrderTimeSchulding;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderItem;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjVProduct;
import com.mive.online.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds view references, the item list shown by the adapter, and sumPrice. Each redraw recomputes
 * them from a fresh BasketManager rather than keeping its own copy of the order.
 */
public class ActBasket extends AppCompatActivity {
    private LinearLayout img_back;
    private Activity context;
    private TextView txt_empty, txt_empty_ic;
    private CircularTextView txt_countbuy;
    private SubmitButton btn_buyfinish;
    private TextView txt_sum_price;
    private TextView txt_before_off_price;
    private ShimmerRecyclerView LstView;
    private TextView txt_foter_sum_price;
    private TextView txt_sod_price;
    private TextView txt_sod_price_title;
    private TextView txt_count_kala;
    private RelativeLayout rl_foter;
    private LinearLayout rl_Total;

    /**
     * Starts empty and is handed to the adapter in Prepare; refreshBasket points it at the
     * manager's item list and hands that list to the adapter as well.
     */
    private List<ObjOrderItem> lstFaktors = new ArrayList<>();
    Adp_BuyBasket adp;
    private Pref pref;
    private TextView txtErrors;
    private App_Setting app_setting;
    /**
     * Written by refreshBasket just before checkOrderErrors compares it with the minimum purchase
     * amount, so that comparison always uses the sum from the same redraw.
     */
    double sumPrice;
    private MyDirection dir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //direction
        dir = new MyDirection(this);
        // The local context returned by dir.Init is used only to build Pref; the field context is
        // set to this activity on the next lines.
        Context context = dir.Init();

        this.pref = new Pref(context);
        this.context = this;
        // Settings come from the JSON string stored under pref_jsonsetting, with an empty string
        // passed when nothing is stored.
        this.app_setting = new App_Setting(pref.GetValue("pref_jsonsetting", ""));

        setContentView(R.layout.act_basket);
        Window window = getWindow();
        // The status bar colour needs Lollipop or later; the light-status-bar icon flag below
        // additionally needs Marshmallow.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
//set statusbar color
            window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
//dark status bar icons on a light status bar
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && App_Setting.ColorStatusbarIsLight(getBaseContext())) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        // Registered here and unregistered in onDestroy, so any "basket-was-changed" broadcast in
        // between triggers refreshBasket.
        registerReceiver(brcRefreshBasket, new IntentFilter("basket-was-changed"));

        //direction
        this.getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        // FindView must run first because Listener and Prepare, through refreshBasket, use the
        // view fields it assigns.
        FindView();
        Listener();
        Prepare();
    }

    /**
     * Binds the adapter to the list view, then draws the basket either at once or after the stored
     * products are refreshed.
     */
    private void Prepare() {
        adp = new Adp_BuyBasket(context, R.layout.cell_buy_basket, lstFaktors);
        LstView.setAdapter(adp);
        BasketManager basketManager = new BasketManager(this);

        // An empty basket has nothing to refresh, so it is drawn directly without the asynchronous
        // call.
        if (basketManager.getOrder().items.size() == 0) {
            refreshBasket();
        } else {
            // The totals are redrawn from the refreshed basket products, or from the stored ones
            // when the refresh fails.
            basketManager.refreshBasketProducts(new BasketManager.CallBack() {
                @Override
                public void onDone(String result) {
                    refreshBasket();
                }

                @Override
                public void onError() {
                    refreshBasket();
                }
            });
        }
    }

    private void Listener() {
        img_back.setOnClickListener(v -> onBackPressed());
        btn_buyfinish.setOnClickListener(v -> {
            // reset is called before any check, so it runs on every click, including clicks that
            // are then ignored.
            btn_buyfinish.reset();
            // The error text is visible only when checkOrderErrors built a non-empty message, so
            // any pending item or minimum-amount problem makes the click do nothing.
            if (txtErrors.getVisibility() == View.VISIBLE) {
                return;
            }
            // Login is demanded only when the BUY_WITH_LOGIN setting (default
            // App_Setting.BUY_WITH_LOGIN_DEFULT) is true and the pref_islogin2 flag is false; in
            // every other case the order step opens.
            if (app_setting.GetValue("BUY_WITH_LOGIN", App_Setting.BUY_WITH_LOGIN_DEFULT) &&
                    !pref.GetValue("pref_islogin2", false)) {
                ActionManager actionManger = new ActionManager(this);
                actionManger.goCustomerLogin();
            } else {
                Intent myIntent = new Intent(context, Act_SubmitOrderStep1.class);
                startActivity(myIntent);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // When the launching intent carries call-from-tabhost set to true, back is forwarded to
        // the hosting parent activity instead of closing this one.
        if (getIntent().hasExtra("call-from-tabhost") && getIntent().getBooleanExtra("call-from-tabhost", false))
            getParent().onBackPressed();
        else
            super.onBackPressed();
    }

    private void FindView() {
        Typeface typeface = Pref.GetFontApp(context);
        Typeface iconFont = Pref.GetFontAwesome(this);

        txt_sod_price = findViewById(R.id.act_basket_sod_price);
        txt_sod_price.setTextDirection(dir.GetTextDirection());
        txt_sod_price.setTypeface(typeface);

        txtErrors = findViewById(R.id.buy_basket_txt_errors);
        txtErrors.setTextDirection(dir.GetTextDirection());
        txtErrors.setTypeface(typeface, Typeface.BOLD_ITALIC);

        txt_sod_price_title = findViewById(R.id.act_basket_sod_price_title);
        txt_sod_price_title.setTextDirection(dir.GetTextDirection());
        txt_sod_price_title.setTypeface(typeface);

        txt_countbuy = findViewById(R.id.bar_txt_countbuy);
        txt_countbuy.setTypeface(typeface);
        txt_countbuy.setStrokeWidth(2);

        img_back = findViewById(R.id.bar_rl_back);

        // Inside a parent activity the back button is hidden; started on its own, it is shown.
        if (getParent() != null)
            img_back.setVisibility(View.GONE);
        else
            img_back.setVisibility(View.VISIBLE);

        txt_empty = findViewById(R.id.buy_basket_txt_empty);
        txt_empty.setTypeface(typeface);
        txt_empty_ic = findViewById(R.id.buy_basket_txt_empty_ic);
        txt_empty_ic.setTypeface(iconFont);

        TextView txt_back = findViewById(R.id.bar_txt_back);
        txt_back.setTypeface(typeface);

        TextView txt_title = findViewById(R.id.bar_txt_buy);
        txt_title.setTypeface(typeface);
        btn_buyfinish = findViewById(R.id.buy_basket_btnfinish);

        // Both background arguments read the same COLOR_COMPLETEORDER_BG key, so those two states
        // share one colour.
        btn_buyfinish.setFontColors(typeface,
                Color.parseColor("#" + pref.GetValue("COLOR_COMPLETEORDER_TEXT", "ffffff")),
                Color.parseColor("#" + pref.GetValue("COLOR_COMPLETEORDER_BG", "1aac1a")),
                Color.parseColor("#" + pref.GetValue("COLOR_COMPLETEORDER_BG", "1aac1a")),
                Color.RED,
                Paint.Style.FILL
        );

        TextView txt_summery_title = findViewById(R.id.act_basket_summery_title);
        txt_summery_title.setTypeface(typeface, Typeface.BOLD);

        txt_count_kala = findViewById(R.id.act_basket_kala_count);
        txt_count_kala.setTypeface(typeface);


        LstView = findViewById(R.id.buy_basket_lstview);
        LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(context);
        recyclerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        LstView.setLayoutManager(recyclerLayoutManager);
        txt_sum_price = findViewById(R.id.act_basket_sum_price);
        txt_sum_price.setTypeface(typeface);

        TextView txt_sum_price_title = findViewById(R.id.act_basket_sum_price_title);
        txt_sum_price_title.setTypeface(typeface);

        txt_before_off_price = findViewById(R.id.act_basket_before_off_price);
        txt_before_off_price.setTypeface(typeface);

        TextView txt_before_off_price_title = findViewById(R.id.act_basket_before_off_price_title);
        txt_before_off_price_title.setTypeface(typeface);


        TextView img_back_ic = findViewById(R.id.bar_img_back);
        img_back_ic.setTypeface(iconFont);
        TextView img_title_ic = findViewById(R.id.bar_img_buy);
        img_title_ic.setTypeface(iconFont);

        rl_Total = findViewById(R.id.bar2);
        rl_Total.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_TOTAL_BG", "ffffff")));

        txt_foter_sum_price = findViewById(R.id.buy_basket_txt_sum_price);
        txt_foter_sum_price.setTypeface(typeface);
        txt_foter_sum_price.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_TOTAL_TEXT", "1aac1a")));

        TextView txt_foter_sum_price_title = findViewById(R.id.buy_basket_txt_sum_price_title);
        txt_foter_sum_price_title.setTypeface(typeface);
        txt_foter_sum_price_title.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_TOTAL_TEXT", "1aac1a")));

        rl_foter = findViewById(R.id.buy_basket_rl_foter);
        rl_foter.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_LIST_BG", "ffffff")));
        RelativeLayout bar = findViewById(R.id.bar);
        bar.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        txt_countbuy.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        txt_countbuy.setSolidColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));
        txt_countbuy.setStrokeColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e"));
        txt_before_off_price_title.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_TOTAL_TEXT", "1aac1a")));
        txt_before_off_price.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_TOTAL_TEXT", "1aac1a")));
        txt_sum_price_title.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_TOTAL_TEXT", "1aac1a")));
        txt_sum_price.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_TOTAL_TEXT", "1aac1a")));
        txt_sod_price_title.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_TOTAL_TEXT", "1aac1a")));
        txt_sod_price.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_TOTAL_TEXT", "1aac1a")));
        findViewById(R.id.main_basket).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));


        txt_back.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        img_back_ic.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        txt_title.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        img_title_ic.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
    }

    /**
     * Redraws the whole basket from a fresh BasketManager order, then revalidates it. It runs from
     * Prepare and on every basket-changed broadcast.
     */
    private void refreshBasket() {
        BasketManager basketManager = new BasketManager(this);
        lstFaktors = basketManager.getOrder().items;
        // For an empty basket, the empty message and icon replace the list, totals and footer, and
        // the count badge is cleared.
        if (lstFaktors.size() == 0) {
            txt_empty.setVisibility(View.VISIBLE);
            txt_empty_ic.setVisibility(View.VISIBLE);
            txt_countbuy.setText("");
            rl_Total.setVisibility(View.GONE);
            LstView.setVisibility(View.GONE);
            rl_foter.setVisibility(View.GONE);
        } else {
            rl_foter.setVisibility(View.VISIBLE);
            LstView.setVisibility(View.VISIBLE);
            txt_empty.setVisibility(View.GONE);
            txt_empty_ic.setVisibility(View.GONE);
            rl_Total.setVisibility(View.VISIBLE);
            // The badge shows the number of order items, not the sum of their quantities.
            txt_countbuy.setText(String.format("%d", lstFaktors.size()));
        }
        sumPrice = basketManager.getSumProductPrice();
        double discountPrice = basketManager.getSumProductsDiscountPrice();

        txt_sum_price.setText(ObjProduct.getFormatedAmount(sumPrice, context));
        txt_foter_sum_price.setText(ObjProduct.getFormatedAmount(sumPrice, context));
        // The pre-discount figure is sum plus discount; for example, a sum of 90000 and a discount
        // of 10000 show 100000 here and 10000 in the discount row.
        txt_before_off_price.setText(ObjProduct.getFormatedAmount((sumPrice + discountPrice), context));
        // The discount rows are shown only for a positive discount; zero or negative hides them.
        if (discountPrice > 0) {
            txt_sod_price.setText(ObjProduct.getFormatedAmount(discountPrice, context));
            txt_sod_price.setVisibility(View.VISIBLE);
            txt_sod_price_title.setVisibility(View.VISIBLE);
        } else {
            txt_sod_price.setVisibility(View.GONE);
            txt_sod_price_title.setVisibility(View.GONE);
        }
        txt_count_kala.setText(String.format("%s %d", getString(R.string.product), lstFaktors.size()));
        // lstFaktors now refers to a different list object, so the adapter's list is reassigned
        // before notifying it.
        adp.lst = lstFaktors;
        adp.notifyDataSetChanged();
        // Must come after sumPrice is set above, because the minimum-amount check reads it.
        checkOrderErrors();
    }

    /**
     * Collects the messages from every basket item plus the minimum-purchase check into txtErrors.
     * The view is shown only when at least one message exists.
     */
    private void checkOrderErrors() {
        String error_message = "";
        BasketManager basketManager = new BasketManager(this);
        List<ObjOrderItem> itemList = basketManager.getOrder().items;
        for (ObjOrderItem item : itemList) {
            String item_errors = checkProductError(item);
            if (!item_errors.equals("")) error_message += item_errors;
        }
        App_Setting app_setting = new App_Setting(this);
        Double amountSum;
        try {
            // An empty or non-numeric minimum_purchase_amount makes parseDouble throw, which skips
            // the check. With a minimum of 50000 and a sum of 42000, the minimum message and the
            // formatted 50000 are appended.
            amountSum = Double.parseDouble(app_setting.GetValue("minimum_purchase_amount", ""));
            if (sumPrice < amountSum) {
                error_message += getString(R.string.min_basket_to_order) +
                        " : " +
                        ObjProduct.getFormatedAmount(amountSum, this);
            }
        } catch (Exception e) {
            /// No Amount To Buy Set
        }
        txtErrors.setText(error_message);
        if (error_message.equals("")) {
            txtErrors.setVisibility(View.GONE);
        } else {
            txtErrors.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns one line per failed check for this item, each ending in a newline, or an empty
     * string when every check passes. Several checks can fail for the same item.
     */
    private String checkProductError(ObjOrderItem item) {
        String result = "";
        ObjProduct product = item.getProduct();
        int variation_id = item.variation_id;
        Boolean purchaseable;
        Boolean instock;
        // The quantity limits always come from the parent product, even when the item is a
        // variation.
        long max_buy_count = product.getMaxBasketQuantity();
        long min_buy_count = product.getMinBasketQuantity();
        Boolean muageStock;
        long stockCount = 0;

        // Variable products take their sale, stock and stock-count data from the variation that
        // matches variation_id; a variation no longer found is not for sale.
        if (product.getType().equals("variable")) {
            ObjVProduct vproduct = product.findVProduct(variation_id);
            if (vproduct == null)
                return product.title + " : " + getString(R.string.is_not_for_sale) + "\n";
            purchaseable = vproduct.getPurchaseable();
            instock = vproduct.getinstock();
            muageStock = vproduct.getManageStock();
            // stockCount stays 0 when the stock count is blank or the text "null".
            if (!(vproduct.getStockcount().trim().equals(null) || vproduct.getStockcount().trim().equals("") || vproduct.getStockcount().trim().equals("null")))
                stockCount = Long.parseLong(vproduct.getStockcount());
        } else {
            purchaseable = product.getPurchaseable();
            instock = product.getinstock();
            muageStock = product.getManaging_stock();
            if (!(product.getStockcount().trim().equals(null) || product.getStockcount().trim().equals("") || product.getStockcount().trim().equals("null")))
                stockCount = Long.parseLong(product.getStockcount());

        }
        // The checks run in a fixed order: for sale, order time, in stock, managed stock, maximum,
        // minimum. Each failure appends its own line, so an item that is out of stock and short on
        // managed stock gets the quantity message twice.
        if (!purchaseable)
            result += product.title + " : " + getString(R.string.is_not_for_sale) + "\n";
        /// Check Scheduling Time
        if (FeatureValidation.isValid("F-order-scheduling")) {
            OrderTimeSchulding orderTimeSchulding = new OrderTimeSchulding(ActBasket.this);
            if (!orderTimeSchulding.checkTimebyProduct(product))
                result += product.title + " : " + getString(R.string.not_product_time_order) + "\n";
        }
        if (!instock)
            result += product.title + " : " + getString(R.string.product_quantity_not_enough) + "\n";

        // With stock management on, the quantity is compared to stockCount. Because a blank count
        // leaves stockCount at 0, any positive quantity then fails; for example, quantity 3 with a
        // count of 2 also fails.
        if (muageStock) {

            if (stockCount < item.quantity)
                result += product.title + " : " + getString(R.string.product_quantity_not_enough) + "\n";
        }
        // A limit of zero or below means no limit. With a maximum of 5 and a quantity of 6, the
        // message ends with " (5)"; the minimum check below works the same way.
        if (max_buy_count > 0) {
            if (item.quantity > max_buy_count)
                result += product.title + " : " + getString(R.string.max_count_to_order) + String.format(" (%s)", max_buy_count) + "\n";
        }

        if (min_buy_count > 0) {
            if (item.quantity < min_buy_count)
                result += product.title + " : " + getString(R.string.min_count_to_order) + String.format(" (%s)", min_buy_count) + "\n";
        }

        return result;
    }


    /**
     * Redraws the basket whenever another part of the app announces a change, for as long as the
     * activity is registered.
     */
    BroadcastReceiver brcRefreshBasket = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshBasket();
        }
    };

    /**
     * Only calls the superclass; the receiver stays registered while the activity is stopped, so
     * broadcasts still redraw the basket then.
     */
    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws if the receiver is not registered; that exception is swallowed
        // so super.onDestroy still runs.
        try {
            unregisterReceiver(brcRefreshBasket);
        } catch (Exception ignored) {

        }
        super.onDestroy();
    }

}
