/*
 * Shows a quick-look dialog for one product: title, image, a short HTML description, a price
 * label, and add, remove and count controls that change that product's basket quantity. onCreate
 * binds the views, reads the price colours, wires the listeners and then fills the content in
 * init. Each basket control builds a BasketManager, changes the quantity with variation id 0, and
 * then calls refreshBasketCount so the count text, its visibility and the minus or trash icon
 * follow the stored basket. Tapping the card or the description opens the full product page and
 * dismisses the dialog.
 */
package com.mivanix.FeaturesZone.Product.Views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.InputDialogs.GetNumberDialog;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.Helper.HTMLBuilder;
import com.mivanix.Helper.HelperClass;
import com.mive.online.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one product for the dialog's whole life, and every basket call in this class passes
 * variation id 0 with it.
 */
public class DlgShowProduct extends Dialog
{



    private Typeface tf;
    private TextView pro_name;
    private WebView txt_short;
    private ImageView pro_img;
    private TextView price;
    private CardView crd_main;
    private TextView txtAdd, txtSub, txtCount;

    private App_Setting app_setting;
    private ObjProduct p_product;
    private Context ctx;
    private MyDirection mydir;
    private Pref pref;
    /**
     * Hex colour strings with a leading '#'. SetSetting builds them and init passes them to the
     * price label.
     */
    private String priceTextColor, regularColor, onSaleColor;

    /**
     * Opens a number picker bounded by the product's min and max basket quantity, and the picked
     * value goes to numberDialogCallback. Products of type "variable" return before any dialog
     * opens, and refreshBasketCount also keeps the count view hidden for them.
     */
    View.OnClickListener clickNumber = v -> {
        if ("variable".equals(p_product.getType())) return;
        int Min, Max;
        Min = p_product.getMinBasketQuantity();
        Max = p_product.getMaxBasketQuantity();
        GetNumberDialog numberDialog_ = new GetNumberDialog(getContext(), p_product, Min, Max,
                this.numberDialogCallback,getContext().getString(R.string.enter_quantity));

        numberDialog_.show();

    };
    /**
     * Asks BasketManager to take one unit off for variation 0. refreshBasketCount then re-reads
     * the basket, so reaching 0 hides both the sub and count views.
     */
    private final View.OnClickListener clickSub = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BasketManager basketManager = new BasketManager(ctx);
            basketManager.subOneUnitBasket(p_product, 0);
            refreshBasketCount();
        }
    };
    /**
     * Passes the product's step quantity to addOneUnitBasket, then refreshes the count and icons
     * from the stored basket.
     */
    private final View.OnClickListener clickAdd = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BasketManager businessBasket = new BasketManager(ctx);
            businessBasket.addOneUnitBasket(p_product.getStepBasketQuantity(), p_product, 0);
            refreshBasketCount();

        }
    };

    /**
     * Passes the picked number to forceChangeQuantity for the product the dialog hands back, which
     * is p_product as given in clickNumber, then refreshes the count.
     */
    GetNumberDialog.Callback numberDialogCallback = new GetNumberDialog.Callback() {
        @Override
        public void onSelect(int number,Object object) {
            ObjProduct product = ((ObjProduct)object);
            BasketManager businessBasket = new BasketManager(getContext());
            businessBasket.forceChangeQuantity(product, 0, number);
            refreshBasketCount();
        }
    };


    /*******************************************************************************************************************/
    // 																											C T O R
    /*******************************************************************************************************************/
    public DlgShowProduct(Context context, ObjProduct product) {
		super(context);
        p_product = product;
        ctx = context;
        // Direction and font are taken here, before onCreate, because FindView applies them to the
        // views.
        mydir = new MyDirection(context);
        tf = Pref.GetFontApp(ctx);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come first, because the findViewById calls in FindView return views
        // from this layout.
        setContentView(R.layout.quick_show_pro);
        // A transparent window background lets the layout's own card show without the default
        // dialog frame behind it.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        app_setting = new App_Setting(ctx);
        // Order matters: the views must exist before settings, listeners and init use them, and
        // SetSetting must fill the colours before init passes them to the price label.
        FindView();
        SetSetting();
        Listener();
        init();
    }

/*******************************************************************************************************************/
	// 																											F I N D V I E W &  S E T T I N G S
	/*******************************************************************************************************************/
    private void SetSetting() {
        pref=new Pref(ctx);
        // Each stored value is a bare hex code and the '#' is prefixed here, so the default 1aac1a
        // becomes #1aac1a.
        regularColor='#'+pref.GetValue("COLOR_PRODUCTCELL_PRICE_TEXT","1aac1a");
        onSaleColor='#'+pref.GetValue("COLOR_PRODUCTCELL_OFFPRICE_TEXT","ff0000");
        priceTextColor='#'+pref.GetValue("UNAVAILABLE_PRODUCT_COLOR","000000");
    }

    private void FindView() {
        pro_name = findViewById(R.id.dlg_show_product_txt_title);
        pro_name.setTextDirection(mydir.GetTextDirection());
        pro_name.setTypeface(tf);
        txt_short = findViewById(R.id.dlg_show_product_webview_short);
        WebSettings webSettings = txt_short.getSettings();
        // The description is rendered as static HTML, with scripts, plugins, file and content
        // access and script-opened windows turned off.
        webSettings.setJavaScriptEnabled(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setPluginState(WebSettings.PluginState.OFF);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        txt_short.setHorizontalScrollBarEnabled(false);
        txt_short.setVerticalScrollBarEnabled(false);
        pro_img = findViewById(R.id.dlg_show_product_img_product);
        price = findViewById(R.id.dlg_show_product_txt_price);
        price.setTextDirection(mydir.GetTextDirection());
        price.setTypeface(tf);
        crd_main = findViewById(R.id.dlg_show_product_cv_main);
        crd_main.setTextDirection(mydir.GetTextDirection());

        // The add and sub controls are TextViews that show glyphs from the icon font of
        // Pref.GetFontAwesome. Their text is set to glyph strings in init and refreshBasketCount.
        txtAdd = findViewById(R.id.dlg_show_product_img_arrow_point_add);
        txtSub = findViewById(R.id.dlg_show_product_img_arrow_point_sub);
        txtCount = findViewById(R.id.dlg_show_product_txt_count);
        txtCount.setTypeface(tf);

        Typeface font_awsome = Pref.GetFontAwesome(ctx);
        txtAdd.setTypeface(font_awsome);
        txtSub.setTypeface(font_awsome);


    }

    /*******************************************************************************************************************/
	// 																											I N I T
	/*******************************************************************************************************************/
    private void init() {

        pro_name.setText(p_product.getTitle());
        String url = HelperClass.Encode_Url(p_product.getIndexImg());
        // An empty encoded URL hides the image view instead of asking Glide to load an empty
        // address.
        if (url.equals(""))
            pro_img.setVisibility(View.GONE);
        else
            Glide.with(ctx).load(HelperClass.Encode_Url(url)).into(pro_img);

        String short_text = p_product.getShort_Description();
        if (!short_text.equals("")) {
            // Descriptions over 300 characters are cut: a 450-character text keeps its first 300
            // characters, followed by two spaces and an ellipsis.
            if (short_text.length() > 300) {
                short_text = short_text.substring(0, 300) + "  ...";

            }
            txt_short.setVisibility(View.VISIBLE);
            // Wraps the text in HTML with the app's font name, layout direction and size 14, then
            // loads it with an empty base URL as UTF-8.
            String html = HTMLBuilder.SetFontHtml(mydir.GetLayoutDirection(), Pref.GetNameFontApp(getContext()), short_text, "14");
            txt_short.loadDataWithBaseURL("", html, "text/html", "utf-8", "");

        } else {
            txt_short.setVisibility(View.GONE);
        }

        // These fallback labels and price mode 5 stand when the price_view JSON lacks a key. The
        // keys are read in order, so a missing out_off_stock skips the other two reads and all
        // three keep their defaults.
        String outofstock_price="ناموجود";
        String unavailable_price="غیر قابل فروش";
        JSONObject jsonObject=app_setting.price_view;
        String call_to_price;
        int priceMode=5;
        try {
            outofstock_price=jsonObject.getString("out_off_stock");
            unavailable_price=jsonObject.getString("unavailable");
            priceMode=jsonObject.getInt("variables");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        call_to_price=app_setting.GetValue("calltoprice_price","");
        // Renders the price into the price view from the colours, labels and mode gathered above.
        // The inquiry title uses the inquiry string resource as the default for GetValue.
        p_product.setHTMLPriceLabel(ctx,price,regularColor,onSaleColor,priceTextColor,
                outofstock_price,unavailable_price,"تماس بگیرید",call_to_price,
                priceMode, ObjProduct.Show_Under_Price,
                app_setting.GetValue("products_inquiry_title",ctx.getResources().getString(R.string.inquiry)));

        refreshBasketCount();
        long countBasket = new BasketManager(ctx).getBasketCount(p_product.getProductId(), 0);
        txtCount.setText(Long.toString(countBasket));
        // This follows the same rule as refreshBasketCount: the views are hidden for a count of 0
        // or a variable product, the sub control shows a trash icon at exactly 1, and it shows a
        // minus icon above 1.
        if (countBasket == 0 || p_product.getType().equals("variable")) {
            txtSub.setVisibility(View.GONE);
            txtCount.setVisibility(View.GONE);
        } else if (countBasket == 1) {
            txtSub.setText(ctx.getResources().getString(R.string.font_awesome_trash));
            txtSub.setVisibility(View.VISIBLE);
            txtCount.setVisibility(View.VISIBLE);

        } else {
            txtSub.setText(ctx.getResources().getString(R.string.font_awesome_minus));
            txtSub.setVisibility(View.VISIBLE);
            txtCount.setVisibility(View.VISIBLE);


        }

        // The add control follows the purchase state. State 0 shows the plus icon, 2 and 3 show
        // the call icon, and -1 hides the control. State 1 shows the call icon only when
        // is_calltoprice_outofstock is true and hides the control otherwise. Any other value
        // leaves the control as the layout set it.
        int state = p_product.getPurchaseState(ctx);
        switch (state) {
            case 0:
                txtAdd.setVisibility(View.VISIBLE);
                txtAdd.setText(ctx.getResources().getString(R.string.font_awesome_pluse));
                break;
            case 1:
                if (app_setting.GetValue("is_calltoprice_outofstock", false) == true) {
                    txtAdd.setVisibility(View.VISIBLE);
                    txtAdd.setText(ctx.getResources().getString(R.string.font_awesome_call));
                }
                else{
                    txtAdd.setVisibility(View.GONE);
                    txtAdd.setText(ctx.getResources().getString(R.string.font_awesome_pluse));
                }

                break;
            case 2:
            case 3:
                txtAdd.setVisibility(View.VISIBLE);
                txtAdd.setText(ctx.getResources().getString(R.string.font_awesome_call));
                break;
            case -1:
                txtAdd.setVisibility(View.GONE);
                break;

            default:
                break;
        }



    }

	/*******************************************************************************************************************/
	// 																											L I S T E N E R
	/*******************************************************************************************************************/
    private void Listener()
	{
        // Tapping the card opens the full product page with the same product object and closes the
        // dialog.
        crd_main.setOnClickListener(v -> {


            ActionManager actManager = new ActionManager(ctx);
            actManager.goProductPageWithObject(p_product);
            this.dismiss();
        });

        // The description WebView gets a touch listener rather than a click listener, so the first
        // touch event navigates. Returning false leaves that event unconsumed.
        txt_short.setOnTouchListener((v, event) -> {

            ActionManager actManager = new ActionManager(ctx);
            actManager.goProductPageWithObject(p_product);
            this.dismiss();
            return false;
        });
        txtAdd.setOnClickListener(clickAdd);
        txtSub.setOnClickListener(clickSub);
        txtCount.setOnClickListener(clickNumber);
        txtCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

	}

    /**
     * Reads the stored count for this product id and variation 0 and sets the count text before
     * choosing visibility, so the text is current even while hidden. It is called after each
     * basket change.
     */
    private void refreshBasketCount() {
        long countBasket = new BasketManager(ctx).getBasketCount(p_product.getProductId(), 0);
        txtCount.setText(Long.toString(countBasket));
        if (countBasket == 0 || p_product.getType().equals("variable")) {
            txtSub.setVisibility(View.GONE);
            txtCount.setVisibility(View.GONE);
        } else if (countBasket == 1) {
            txtSub.setText(ctx.getResources().getString(R.string.font_awesome_trash));
            txtSub.setVisibility(View.VISIBLE);
            txtCount.setVisibility(View.VISIBLE);

        } else {
            txtSub.setText(ctx.getResources().getString(R.string.font_awesome_minus));
            txtSub.setVisibility(View.VISIBLE);
            txtCount.setVisibility(View.VISIBLE);


        }
    }
	
	
	

	
	

}
