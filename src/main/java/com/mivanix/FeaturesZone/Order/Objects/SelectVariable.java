/*
 * Builds the dialog in code, stacking the title, PB_VaribleProduct's selectors, a status line and
 * an add button. The selectors report back through SetOnRefresh_Adb, and each report sets chosen,
 * the status text and whether add is enabled. As a result, add can be clicked only while a
 * variation is chosen. A click asks BasketManager to add the product's basket step for that
 * variation's id.
 */
package com.mivanix.FeaturesZone.Order.Objects;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjVProduct;
import com.mivanix.FeaturesZone.Product.Views.PB_VaribleProduct;
import com.mive.online.R;

/**
 * The dialog that asks which variation of a variable product goes into the basket: the
 * product's variation selectors, the chosen variation's price, and a button that adds one step
 * of it to the basket.
 */
public class SelectVariable {
    private final Context context;
    /**
     * Written by the selector callbacks and read by the add click. It is null whenever the current
     * selection matches no variation.
     */
    private ObjVProduct chosen;

    public SelectVariable(Context context) {
        this.context = context;
    }

    public void showSelectDialog(ObjProduct product) {
        Dialog dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(30, 30, 30, 30);
        TextView title = new TextView(context);
        title.setTypeface(Pref.GetFontApp(context));
        title.setText(context.getString(R.string.select_variable) + " : " + product.getTitle());
        TextView status = new TextView(context);
        status.setId(R.id.select_variable_status);
        status.setTypeface(Pref.GetFontApp(context));
        Button add = new Button(context);
        add.setId(R.id.select_variable_add);
        add.setTypeface(Pref.GetFontApp(context));
        add.setText(R.string.add_to_cart);
        // Starts disabled because chosen stays null until ondo runs, and the click handler calls
        // chosen.getProductId().
        add.setEnabled(false);
        PB_VaribleProduct selectors = new PB_VaribleProduct(context, product, new PB_VaribleProduct.SetOnRefresh_Adb() {
            @Override
            public void ondo(ObjVProduct variation) {
                chosen = variation;
                status.setText(ObjProduct.getFormatedAmount(variation.getPrice(), context));
                add.setEnabled(true);
            }

            @Override
            public void notfoundvarible(String txt) {
                chosen = null;
                status.setText(txt);
                add.setEnabled(false);
            }
        });
        // The dialog closes only when addOneUnitBasket returns true. A false result leaves it open
        // with the same selection.
        add.setOnClickListener(v -> {
            if (new BasketManager(context).addOneUnitBasket(product.getStepBasketQuantity(), product, chosen.getProductId()))
                dialog.dismiss();
        });
        root.addView(title);
        root.addView(selectors);
        root.addView(status);
        root.addView(add);
        dialog.setContentView(root);
        dialog.show();
    }
}
