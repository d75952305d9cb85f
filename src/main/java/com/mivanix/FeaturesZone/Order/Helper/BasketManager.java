/*
 * Keeps the shopping basket as one ObjOrder stored as JSON in preferences, and every change reads
 * it fresh with getOrder, edits its item list and writes it back with updateOrder. Adding or
 * setting a quantity first runs checkProductReady, which can refuse with a toast or open the
 * dialer. It then inserts the line or replaces the one matched by product id and variation id, and
 * broadcasts CHANGE_BASKET_ACTION. Other methods total prices and discounts, reload product data
 * from the server and submit the order, reporting back through CallBack.
 */
package com.mivanix.FeaturesZone.Order.Helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.DrawableHelper;
import com.mivanix.CustomViewes.MyBottomSheetDialog;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrder;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderItem;
import com.mivanix.FeaturesZone.Order.Objects.SelectVariable;
import com.mivanix.FeaturesZone.Order.Views.ActBasket;
import com.mivanix.FeaturesZone.Product.Helper.FetchProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjVProduct;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.mive.online.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BasketManager {

    /**
     * Broadcast action sent after add, subtract, forced change and empty; the intent carries no
     * extras, so receivers must reread the basket themselves.
     */
    public final static String CHANGE_BASKET_ACTION = "basket-was-changed";
    /**
     * Preference key holding the whole order JSON; only getOrder and updateOrder read or write it.
     */
    private static final String PREF_ORDER = "order-object";
    private final Context context;
    /**
     * Set by refreshBasketProducts and both submitOrder overloads and read later by their
     * asynchronous handlers, so each new call on the same instance replaces the callback an
     * earlier pending request will report to.
     */
    CallBack myCallBack;

    public BasketManager(Context context) {
        this.context = context;
    }

    /**
     * Returns true only when the line was stored. The given quantity is added to any amount
     * already in the basket; a first add is raised to the product's minimum instead, e.g. minimum
     * 5 and quantity 1 stores 5, while an existing line of 2 plus 1 stores 3.
     */
    public Boolean addOneUnitBasket(int quantity, ObjProduct objProduct, int variation_id) {
        // -------------------------------------- check simple or variable -----------------------------------------------
        if (objProduct.getType().equals("variable")) {
            // A variable product with no chosen variation opens the variation picker and adds
            // nothing.
            if (variation_id <= 0) {
                SelectVariable selectVariable = new SelectVariable(context);
                selectVariable.showSelectDialog(objProduct);
                return false;
            }
        }
        // ----------------------------------- check open external product ------------------------------------------------
        if (objProduct.getType().trim().equals("external")) {
            String type = new App_Setting(context).GetValue("OPEN_LINK_PRODUCT_EXTERNAL_WEBVIEW", "INSIDE").trim();
            if (type.equals("INSIDE")) {
                ActionManager actionManager = new ActionManager(context);
                actionManager.goWebViewWithUrl(objProduct.GetProductUrl_External());

            } else {
                ActionManager actionManager = new ActionManager(context);
                actionManager.goExternalBrowserWithUrl(objProduct.GetProductUrl_External());
            }

            return false;
        }
        // ----------------------------------------------------------------------------------------------------------------
        ObjOrderItem orderItemLocal = findBasket(objProduct.getProductId(), variation_id);
        int basketCountLimit = objProduct.getMinBasketQuantity();
        int basketCountLocal = 0;
        if (orderItemLocal != null) {
            basketCountLocal = (int) orderItemLocal.quantity;
        }
        // The minimum only applies to the first add; once a line exists the increment is added
        // with no minimum check.
        if (basketCountLocal > 0) {
            quantity += basketCountLocal;
        } else {
            if (basketCountLimit > quantity) {
                quantity = basketCountLimit;
            }
        }
        long add_quantity = quantity;
        // Validation receives the resulting total rather than the increment, so stock, maximum and
        // step limits are checked against the whole line.
        Boolean check = checkProductReady(objProduct, variation_id, add_quantity);
        if (!check) {
            return false;
        }
        //-- add or change basket item
        if (orderItemLocal == null) {
            ObjOrderItem orderItem = new ObjOrderItem(add_quantity, objProduct.getProductId(), variation_id, objProduct);
            insertNewItem(orderItem);
        } else {
            orderItemLocal.quantity = add_quantity;
            updateItem(orderItemLocal);
        }
        // The confirmation sheet is skipped when adding from the basket screen itself; the check
        // compares exact classes, so a subclass of ActBasket would still show it.
        if (!context.getClass().equals(ActBasket.class)) {
            Dialog_Toast_Addproduct();
        }
        sendChangeBasketBroadcast(context);
        return true;
    }

    /**
     * Removes one step, not one unit: quantity 3 with step 2 leaves 1, a second call gives -1 and
     * the line is deleted. No limits are checked, and the broadcast and true result happen even
     * when no line matched.
     */
    public Boolean subOneUnitBasket(ObjProduct objProduct, int variation_id) {
        ObjOrderItem orderItem = findBasket(objProduct.getProductId(), variation_id);
        if (orderItem != null) {
            orderItem.quantity -= objProduct.getStepBasketQuantity();
            if (orderItem.quantity <= 0) {
                deleteItem(orderItem);
            } else {
                updateItem(orderItem);
            }
        }
        sendChangeBasketBroadcast(context);
        return true;
    }

    /**
     * Sets the line to the given absolute quantity instead of adding to it, with no
     * minimum-quantity raise; a missing variation gives a toast here rather than the picker
     * dialog.
     */
    public Boolean forceChangeQuantity(ObjProduct objProduct, int variation_id, int quantity) {
        // -------------------------------------- check simple or variable -----------------------------------------------
        if (objProduct.getType().equals("variable")) {
            if (variation_id <= 0) {
                ToastAlert.makeText(context, context.getString(R.string.not_selected_variables), Toast.LENGTH_LONG).show();
                return false;
            }
        }
        // ----------------------------------------------------------------------------------------------------------------
        //-- check limits
        long add_quantity = quantity;
        Boolean check = checkProductReady(objProduct, variation_id, add_quantity);
        if (!check) {
            return false;
        }
        //-- add or change basket item
        ObjOrderItem orderItemLocal = findBasket(objProduct.getProductId(), variation_id);
        if (orderItemLocal == null) {
            ObjOrderItem orderItem = new ObjOrderItem(add_quantity, objProduct.getProductId(), variation_id, objProduct);
            insertNewItem(orderItem);
        } else {
            orderItemLocal.quantity = add_quantity;
            updateItem(orderItemLocal);
        }
        sendChangeBasketBroadcast(context);
        return true;
    }

    /**
     * Runs the checks in a fixed order and returns false at the first failure, after showing a
     * toast or opening the dialer. Because of that order, call-to-price and inquiry dialing take
     * precedence over sale, stock and quantity checks. Price and stock come from the variation for
     * variable products, but the maximum, step and sold-individually flag always come from the
     * parent product.
     */
    public Boolean checkProductReady(ObjProduct objProduct, int variation_id, long quantity_add_product) {
        String product_price = "";
        long maxBasketCountLimit = 0;
        Boolean product_is_purchaseable = false, in_stock = false, manage_stock = false;
        long stock_count = 0;
        Boolean sold_individually;
        if (objProduct.getType().equals("variable")) {
            ObjVProduct vp = objProduct.findVProduct(variation_id);
            if (vp == null) {
                ToastAlert.makeText(context, context.getString(R.string.not_selected_variables), Toast.LENGTH_LONG).show();
                return false;
            }
            product_price = vp.getPrice();
            product_is_purchaseable = vp.getPurchaseable();
            in_stock = vp.getinstock();
            manage_stock = vp.getManageStock();
            // An empty or "null" stock count becomes 0; any other text is parsed as a long, and a
            // non-numeric value throws NumberFormatException out of this method.
            stock_count = (vp.getStockcount().trim().equals(null)
                    || vp.getStockcount().trim().equals("")
                    || vp.getStockcount().trim().equals("null")) ? 0 : Long.parseLong(vp.getStockcount());
            sold_individually = objProduct.get_sold_individually();
        } else {
            product_price = objProduct.getPrice();
            product_is_purchaseable = objProduct.getPurchaseable();
            in_stock = objProduct.getinstock();
            manage_stock = objProduct.getManaging_stock();
            stock_count = (objProduct.getStockcount().trim().equals(null)
                    || objProduct.getStockcount().trim().equals("")
                    || objProduct.getStockcount().trim().equals("null")) ? 0 : Long.parseLong(objProduct.getStockcount());
            sold_individually = objProduct.get_sold_individually();
        }
        maxBasketCountLimit = objProduct.getMaxBasketQuantity();

        //check if one unit store in basket or not
        if (FeatureValidation.isValid("F-dokan")) {
            if (new App_Setting(context).Get_Buy_From_Unit_Store()) {
                String store_name = objProduct.getStore();
                //check order object
                List<ObjOrderItem> items = getOrder().items;
                for (ObjOrderItem item : items) {
                    if (!store_name.equals(item.getProduct().getStore())) {
                        ToastAlert.makeText(context, context.getResources().getString(R.string.one_store_limit_basket), 0).show();
                        return false;
                    }
                }
            }
        }

        //-- check call to price
        App_Setting appStg = new App_Setting(context);
        String call_to_price = appStg.GetValue("calltoprice_price", "");
        //-- if product price=call to price then open the dialer
        if (call_to_price.equals(product_price.trim())) {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + appStg.GetValue("calltoprice_tell", "")));
            context.startActivity(callIntent);
            return false;
        }


        //Product Inquiry

        boolean Is_Product_Inquiry = appStg.GetValue("is_products_inquiry", false);
        // Inquiry mode covers every product: each add is blocked and the dialer opens with the
        // inquiry number.
        if (Is_Product_Inquiry) {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + appStg.GetValue("products_inquiry_tell", "")));
            context.startActivity(callIntent);
            return false;
        }



        //-- check purchaseable
        if (!product_is_purchaseable) {
            ToastAlert.makeText(context, context.getResources().getString(R.string.is_not_for_sale), Toast.LENGTH_SHORT).show();
            return false;
        }

        // check purchase time product
        if (FeatureValidation.isValid("F-order-scheduling")) {
            // With order scheduling enabled, a product outside its allowed sale time is rejected
            // with a fixed message.
            boolean purchase_time = new OrderTimeSchulding(context).checkTimebyProduct(objProduct);
            if (!purchase_time) {
                ToastAlert.makeText(context, "\u0641\u0631\u0648\u0634 \u062f\u0631 \u0627\u06cc\u0646 \u0632\u0645\u0627\u0646 \u0627\u0645\u06a9\u0627\u0646 \u067e\u0630\u06cc\u0631 \u0646\u06cc\u0633\u062a", 1).show();
                return false;
            }
        }

        //-- check call to price out of stock
        boolean is_calltoprice_outofstock = appStg.GetValue("is_calltoprice_outofstock", false);
        // When out-of-stock call-to-price is enabled, an out-of-stock product opens the dialer
        // instead of reaching the toast below.
        if (is_calltoprice_outofstock && !in_stock) {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + appStg.GetValue("calltoprice_outofstock_tell", "")));
            context.startActivity(callIntent);
            return false;
        }
        //-- check in stock
        if (!in_stock) {
            ToastAlert.makeText(context, context.getResources().getString(R.string.product_quantity_not_enough), Toast.LENGTH_SHORT).show();
            return false;
        }
        //-- check stock count
        if (manage_stock) {
            // Stock count is compared only when stock is managed; an equal amount passes, e.g.
            // stock 5 allows 5 but rejects 6.
            if (stock_count < quantity_add_product) {
                ToastAlert.makeText(context, context.getResources().getString(R.string.product_quantity_not_enough), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        // A sold-individually product rejects any total above 1.
        if (sold_individually) {
            if (quantity_add_product > 1) {
                ToastAlert.makeText(context, context.getResources().getString(R.string.product_sold_inv_active), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        //-- check limit order
        if (maxBasketCountLimit > 0) {
            if (quantity_add_product > maxBasketCountLimit) {
                String msg = String.format("%s %s"
                        , context.getResources().getString(R.string.max_count_to_order)
                        , maxBasketCountLimit);
                ToastAlert.makeText(context, msg, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        //-- check ratio step of product
        if (quantity_add_product % objProduct.getStepBasketQuantity() != 0) {
            String msg = context.getResources()
                    .getString(R.string.ratio_step_product)
                    .replace("#", String.valueOf(objProduct.getStepBasketQuantity()));
            ToastAlert.makeText(context, msg, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    //====================================ORDER OBJECT CONTROL=========================================================


    private void insertNewItem(ObjOrderItem orderItem) {
        // Appends without looking for an existing line, so callers first make sure findBasket
        // returned null.
        ObjOrder order = getOrder();
        List<ObjOrderItem> items = order.items;
        items.add(orderItem);
        order.items = items;
        updateOrder(order);
    }

    /**
     * Replaces the first line with the same product id and variation id at the same index, keeping
     * basket order; if none matches, the order is saved unchanged and the item is not added.
     */
    private void updateItem(ObjOrderItem orderItem) {
        //replace the matching item in the stored order
        ObjOrder order = getOrder();
        List<ObjOrderItem> items = order.items;
        for (int i = 0; i < items.size(); i++) {
            if ((items.get(i).product_id == orderItem.product_id) && (items.get(i).variation_id == orderItem.variation_id)) {
                items.remove(i);
                items.add(i, orderItem);
                break;
            }
        }
        order.items = items;
        updateOrder(order);
    }

    /**
     * Removes only the first line matching both ids; with no match the stored order is rewritten
     * unchanged.
     */
    private void deleteItem(ObjOrderItem orderItem) {
        //remove the matching item from the stored order
        ObjOrder order = getOrder();
        List<ObjOrderItem> items = order.items;
        for (int i = 0; i < items.size(); i++) {
            if ((items.get(i).product_id == orderItem.product_id) && (items.get(i).variation_id == orderItem.variation_id)) {
                items.remove(i);
                break;
            }
        }
        order.items = items;
        updateOrder(order);
    }

    /**
     * The returned item comes from a freshly parsed order, so changing it affects nothing until it
     * is passed to updateItem or deleteItem. Returns null when no line matches both ids exactly.
     */
    public ObjOrderItem findBasket(int product_id, int variation_id) {
        ObjOrder order = getOrder();
        List<ObjOrderItem> items = order.items;
        for (ObjOrderItem item : items) {
            if ((item.product_id == product_id) && (item.variation_id == variation_id)) {
                return item;
            }
        }
        return null;
    }


    /**
     * Collects every line's product id (repeated when several variations of one product are in the
     * basket), fetches those products, and on success rewrites the stored product copies before
     * calling onDone with an empty string.
     */
    public void refreshBasketProducts(CallBack callBack) {
        this.myCallBack = callBack;

        List<ObjOrderItem> items = getOrder().items;
        List<Integer> product_ids = new ArrayList<>();
        for (ObjOrderItem item : items) {
            product_ids.add(item.product_id);
        }
        ProductFilter pf = new ProductFilter();
        pf.set_pids(product_ids);
        new FetchProduct(context, pf, new FetchProduct.FetchProductCallback() {
            @Override
            public void onComplete(List<ObjProduct> productList) {
                //-- update basket items with the fetched products
                updateProductItems(productList);
                myCallBack.onDone("");
            }

            @Override
            public void onError(Exception e) {
                myCallBack.onError();
            }
        }).fetch(1);

    }

    /**
     * Each line whose product id matches a fetched product gets the new product and is saved
     * through updateItem, which rereads and rewrites storage each time, so the updates pile up in
     * storage one by one. Lines with no fetched match keep their old product data.
     */
    private void updateProductItems(List<ObjProduct> mlist) {
        List<ObjOrderItem> items = getOrder().items;
        for (ObjOrderItem item : items) {
            for (int i = 0; i < mlist.size(); i++) {
                if (item.product_id == mlist.get(i).getProductId()) {
                    item.setProduct(mlist.get(i));
                    updateItem(item);
                }
            }
        }
    }


    /**
     * Sums price times quantity, using the variation price for variable products. Lines whose
     * variation is gone or whose price does not parse as a double add nothing, e.g. 2 × "12.5"
     * plus 3 × "4" gives 37.
     */
    public double getSumProductPrice() {
        double sum = 0;
        List<ObjOrderItem> items = getOrder().items;
        for (ObjOrderItem item : items) {
            if (item.getProduct().getType().equals("variable")) {
                ObjVProduct vp = item.getProduct().findVProduct(item.variation_id);
                if (vp == null) continue;
                try {
                    double dprice = Double.parseDouble(vp.getPrice());
                    sum += (dprice * item.quantity);
                } catch (Exception e) {
                }
            } else {
                try {
                    double dprice = Double.parseDouble(item.getProduct().getPrice());
                    sum += (dprice * item.quantity);
                } catch (Exception e) {
                }
            }

        }
        return sum;
    }

    /**
     * Sums discountAmount times quantity per line, e.g. a discount of 1.5 on 4 units adds 6.
     */
    public double getSumProductsDiscountPrice() {
        double sum = 0;
        List<ObjOrderItem> items = getOrder().items;
        for (ObjOrderItem item : items) {
            if (item.getProduct().getType().equals("variable")) {
                // As in getSumProductPrice, a variation no longer found adds nothing.
                ObjVProduct vp = item.getProduct().findVProduct(item.variation_id);
                if (vp == null) continue;
                double discount = vp.discountAmount();
                sum += (discount * item.quantity);
            } else {
                double discount = item.getProduct().discountAmount();
                sum += (discount * item.quantity);
            }

        }
        return sum;
    }


    /**
     * Returns a new empty order when nothing is stored; each call parses again, so every result is
     * a separate snapshot.
     */
    public ObjOrder getOrder() {
        Pref pref = new Pref(context);
        String json = pref.GetValue(PREF_ORDER, "");
        if (json.equals("")) {
            return new ObjOrder();
        } else {
            return ObjOrder.initFromJson(json);
        }
    }

    /**
     * Overwrites the whole stored order but sends no broadcast; callers that change the basket
     * send it themselves.
     */
    public void updateOrder(ObjOrder object) {
        String json = object.toJson();
        new Pref(context).SetValue(PREF_ORDER, json);
    }

    private static void sendChangeBasketBroadcast(Context context) {
        Intent intent = new Intent(CHANGE_BASKET_ACTION);
        context.sendBroadcast(intent);
    }

    /**
     * Replaces the stored order with a fresh empty one and notifies listeners.
     */
    public void emptyBasket() {
        ObjOrder order = new ObjOrder();
        updateOrder(order);
        sendChangeBasketBroadcast(context);
    }

    // ====================================== ORDER PROCESS TO SUBMIT ============================================
    public void submitOrder(CallBack callBack) {
        // Sends the stored basket. If building the request parameters throws, they stay null and
        // onError is called without any request; otherwise the reply goes to parseSubmitOrder.
        this.myCallBack = callBack;
        String url = LinkMaker.getSubmitOrderURL(context);
        ArrayList<NameValuePair> arrayList = null;
        try {
            arrayList = LinkMaker.getSubmitOrderParams(context, getOrder());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        FetchData fetchData = new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String s) {
                parseSubmitOrder(s);
            }

            @Override
            public void onError(Exception e) {
                myCallBack.onError();
            }
        });
        // The callback is registered first, so a request that is sent always reports through
        // myCallBack.
        if (arrayList != null) {
            fetchData.excute(url, arrayList);
        } else {
            myCallBack.onError();
        }
    }


    /**
     * Same flow as the other overload, but submits the given order instead of the stored basket;
     * neither overload clears the basket.
     */
    public void submitOrder(CallBack callBack, ObjOrder objOrder) {
        this.myCallBack = callBack;
        String url = LinkMaker.getSubmitOrderURL(context);
        ArrayList<NameValuePair> arrayList = null;
        try {
            arrayList = LinkMaker.getSubmitOrderParams(context, objOrder);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        FetchData fetchData = new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String s) {
                parseSubmitOrder(s);
            }

            @Override
            public void onError(Exception e) {
                myCallBack.onError();
            }
        });
        if (arrayList != null) {
            fetchData.excute(url, arrayList);
        } else {
            myCallBack.onError();
        }
    }


    private void parseSubmitOrder(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int error = jsonObject.getInt("error");
            // The server signals success with "error" equal to 1, and then "order_key" goes to
            // onDone. Any other value, a missing field or malformed JSON ends in onError.
            if (error == 1) {
                String order_key = jsonObject.getString("order_key");
                myCallBack.onDone(order_key);
            } else {
                myCallBack.onError();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            myCallBack.onError();
        }
    }

    //======================================== JOB METHODS ==============================================================

    public long getBasketCount(int product_id, int variation_id) {
        // With variation_id 0, returns the quantity of the last line for the product, whatever its
        // variation; otherwise the exact pair must match. For product 7 with variation 3 at 2
        // units and variation 4 at 5 units, (7, 0) gives 5, (7, 3) gives 2, and a missing line
        // gives 0.
        long count = 0;
        List<ObjOrderItem> items = getOrder().items;
        for (ObjOrderItem item : items) {
            if (item.product_id == product_id) {
                if (variation_id == 0) {
                    count = item.quantity;
                } else if (item.variation_id == variation_id) {
                    count = item.quantity;
                }
            }
        }
        return count;
    }

    /**
     * True as soon as any line's product needs shipping; an empty basket gives false.
     */
    public Boolean shippingRequired() {
        boolean shipping_required = false;
        List<ObjOrderItem> items = getOrder().items;
        for (ObjOrderItem item : items) {
            if (item.getProduct().getShippingRequired()) {
                shipping_required = true;
                break;
            }
        }
        return shipping_required;
    }

    //----------------------------------- CALL BACK SUBMIT ORDER---------------------------------------------------------------------
    public interface CallBack {
        /**
         * Receives the order key after a submit, or an empty string after refreshBasketProducts.
         */
        void onDone(String order_key);

        void onError();
    }




    /**
     * Builds the confirmation bottom sheet shown after an add. Colors come from preferences as hex
     * values without "#", with fixed defaults when a value is unset.
     */
    private void Dialog_Toast_Addproduct() {
        Pref pref = new Pref(context);
        final MyBottomSheetDialog dialogFragment = new MyBottomSheetDialog(
                context, R.style.Material_App_BottomSheetDialog,
                Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));

        View view = LayoutInflater.from(context).inflate(R.layout.layout_toast_addproduct, null);

        ImageView imgDone = view.findViewById(R.id.dialog_toast_product_img);
        imgDone.setImageDrawable(DrawableHelper.withContext(context)
                .withDrawable(R.drawable.ic_round_verified_24)
                .withColor("#"+pref.GetValue("COLOR_ADDCARD_BG", "1aac1a"))
                .tint()
                .get());

        TextView txtTitle = view.findViewById(R.id.dialog_toast_product_txt);
        txtTitle.setTypeface(Pref.GetFontApp(context));

        TextView txtOk = view.findViewById(R.id.dialog_toast_product_cvtxt);
        txtOk.setTypeface(Pref.GetFontApp(context), Typeface.BOLD);
        txtOk.setTextColor(Color.parseColor("#"+pref.GetValue("COLOR_ADDCARD_TEXT", "ffffff")));

        CardView cardView = view.findViewById(R.id.dialog_toast_product_cv);
        cardView.setCardBackgroundColor(Color.parseColor("#"+pref.GetValue("COLOR_ADDCARD_BG", "1aac1a")));

        // Tapping the card closes the sheet and opens the basket screen.
        cardView.setOnClickListener(v -> {
            dialogFragment.dismiss();
            context.startActivity(new Intent(context, ActBasket.class));
        });

        dialogFragment.contentView(view).show();

    }

}
