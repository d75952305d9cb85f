/*
 * Shows a product's description and attributes as two tabs in a bottom sheet dialog. The
 * two-argument constructor packs the description, the raw attribute string and the starting tab
 * into the fragment arguments. setupDialog reads them back into a fresh ObjProduct, then inflates,
 * binds and builds the pager. SimplePagerAdapter inflates each page on demand and passes it to
 * contentview_description, which renders the description as HTML in a video-capable web view, or
 * to contentview_attribute, which lists the visible attributes. Links tapped in the description
 * open in a Custom Tab through BuildBrowser, downloads go to an ACTION_VIEW intent, and fullscreen
 * video changes the host activity's window flags and orientation.
 */
package com.mivanix.FeaturesZone.Product.Views;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import biz.laenger.android.vpbs.BottomSheetUtils;
import biz.laenger.android.vpbs.ViewPagerBottomSheetDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjProductAttributes;
import com.mivanix.FeaturesZone.WebBrowser.Helper.CustomTabActivityHelper;
import com.mivanix.Helper.HTMLBuilder;
import com.mivanix.Helper.VideoEnabledWebView.VideoEnabledWebChromeClient;
import com.mivanix.Helper.VideoEnabledWebView.VideoEnabledWebView;
import com.mivanix.Helper.VideoEnabledWebView.WebAppInterface;
import com.mive.online.R;

import java.util.List;

public class Dialog_description_product extends ViewPagerBottomSheetDialogFragment {
    /**
     * ButterKnife.bind fills these three fields in setupDialog and they are null before that, so
     * no method that uses them may run earlier.
     */
    @BindView(R.id.bottom_sheet_toolbar)
    Toolbar bottomSheetToolbar;
    @BindView(R.id.bottom_sheet_tabs)
    TabLayout bottomSheetTabLayout;
    @BindView(R.id.bottom_sheet_viewpager)
    ViewPager bottomSheetViewPager;
    Context myContext;
    /**
     * Assigned when the description page is first instantiated; InitVideoEnable reads this field,
     * so it must be set before that call.
     */
    private VideoEnabledWebView WebView;
    private VideoEnabledWebChromeClient webChromeClient;
    LinearLayout lnmain;
    MyDirection dir;
    Typeface TF;
    /**
     * Rebuilt from the arguments in setupDialog, with only description and Attributes filled in.
     */
    ObjProduct objProduct;
    /**
     * Index of the tab shown first: 0 is the description and 1 the attributes; ViewPager clamps
     * any other value into that range.
     */
    int pos;

    /** For the framework, which makes the sheet again when its host is recreated, from its arguments. */
    public Dialog_description_product() {
    }

    /**
     * Keeps the data only in the argument bundle, not in fields, so setupDialog gets the same
     * values whether the framework uses this constructor or restores the sheet through the empty
     * one. product must not be null; a null description or attribute string is stored as is.
     */
    public Dialog_description_product(ObjProduct product, int pos) {
        Bundle args = new Bundle();
        args.putString("description", product.description);
        args.putString("attributes", product.Attributes);
        args.putInt("pos", pos);
        setArguments(args);
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        objProduct = new ObjProduct();
        // Requires arguments set by the two-argument constructor; getArguments() returns null
        // otherwise and this line throws.
        objProduct.description = getArguments().getString("description");
        objProduct.Attributes = getArguments().getString("attributes");
        pos = getArguments().getInt("pos");
        Pref pref = new Pref(getContext());
        dir = new MyDirection(getContext());
        TF = Pref.GetFontApp(getContext());
        View contentView = View.inflate(getContext(), R.layout.dlg_description_product, null);
        // Binding has to come before setupViewPager and the styling below, which all use the bound
        // toolbar, tabs and pager.
        ButterKnife.bind(this, contentView);
        dialog.setContentView(contentView);
        setupViewPager();
        // Runs after setupViewPager because the tab views only exist once setupWithViewPager has
        // created them from the adapter titles.
        changeTabsFont(getContext(), bottomSheetTabLayout);
        Pref.SetFontView(getContext(), bottomSheetViewPager);
        // The preference holds a hex colour without the leading '#' and falls back to a default
        // when unset; Color.parseColor throws IllegalArgumentException on a malformed stored
        // value.
        bottomSheetToolbar.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_ADDCARD_BG", "1aac1a")));
        // Restyles each TextView child of the toolbar, including the title view the toolbar
        // created when setupViewPager set the title.
        final int childCount = bottomSheetToolbar.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = bottomSheetToolbar.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(Pref.GetFontApp(getContext()), Typeface.BOLD);
                ((TextView) child).setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_ADDCARD_TEXT", "ffffff")));
                ((TextView) child).setTextSize(14);
            }
        }
    }

    private void setupViewPager() {

        bottomSheetToolbar.setTitle(R.string.product_info);
        // The adapter has only two pages, so with this limit both stay instantiated and
        // destroyItem is not called while swiping, which keeps the web view's loaded content.
        bottomSheetViewPager.setOffscreenPageLimit(2);
        bottomSheetViewPager.setAdapter(new SimplePagerAdapter(getContext()));
        // Selecting the page before linking the tabs lets setupWithViewPager mark the matching tab
        // as selected when it builds them.
        bottomSheetViewPager.setCurrentItem(pos);
        bottomSheetTabLayout.setupWithViewPager(bottomSheetViewPager);

        // set the viewpager wrap_content on the selected tab's fragment view
        BottomSheetUtils.setupViewPager(bottomSheetViewPager);
        bottomSheetTabLayout.setTabTextColors(Color.RED, Color.GRAY);
        bottomSheetTabLayout.setSelectedTabIndicatorColor(Color.RED);
        bottomSheetTabLayout.setTabTextColors(getContext().getResources().getColor(R.color.dark_gray), Color.RED);
        // Reapplies the app font to the tab texts and to the pager's current views on every page
        // selection.
        bottomSheetViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The listener can fire while the fragment is detached, when getActivity() is
                // null; styling is skipped in that case.
                if (getActivity() != null) {
                    changeTabsFont(getActivity(), bottomSheetTabLayout);
                    Pref.SetFontView(getActivity(), bottomSheetViewPager);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * Relies on TabLayout's view tree: its first child is the strip holding one ViewGroup per tab,
     * and each tab's TextView children carry the titles. A different tree throws
     * ClassCastException at the casts below. Each call also repaints the tab bar background.
     */
    public void changeTabsFont(Context context, TabLayout bottomSheetTabLayout) {

        ViewGroup vg = (ViewGroup) bottomSheetTabLayout.getChildAt(0);
        bottomSheetTabLayout.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(Pref.GetFontApp(context));
                }
            }
        }
    }

    /**
     * The adapter calls this each time the description page is instantiated, passing that page's
     * freshly inflated view.
     */
    void contentview_description(View rl) {
        WebView = rl.findViewById(R.id.act_product_content);
        // Must follow the findViewById above, because InitVideoEnable installs its clients on the
        // WebView field.
        InitVideoEnable(rl);
        WebSettings webSettings = WebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setSaveFormData(true);
        webSettings.setDatabaseEnabled(true);
        WebView.setWebViewClient(new MyWebViewClient());
        // Wraps the description in an HTML page that carries the layout direction, the app font
        // name and a text size of 13.
        String htmledit = HTMLBuilder.SetFontHtml(dir.GetLayoutDirection(), Pref.GetNameFontApp(getContext()), objProduct.description, "13");
        // Uses an empty base URL and history URL; any link the user taps from here is caught by
        // MyWebViewClient instead of loading in place.
        WebView.loadDataWithBaseURL("", htmledit, "text/html", "utf-8", "");
    }

    /**
     * Sets up fullscreen video, downloads and the JavaScript bridge on the description web view;
     * it is called only from contentview_description after the WebView field is set.
     */
    private void InitVideoEnable(View rl) {
        View nonVideoLayout = rl.findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = rl.findViewById(R.id.videoLayout);
        View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
        // nonVideoLayout holds the normal page and videoLayout receives fullscreen video; the
        // empty override ignores progress updates.
        webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, WebView) {
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }
        };
        WebView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Hands the download URL to whichever app handles ACTION_VIEW; startActivity
                // throws ActivityNotFoundException when no app does.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                // Entering fullscreen lets the sensor choose orientation, hides the status bar and
                // keeps the screen on. Leaving locks portrait and clears the same two flags, which
                // restores the window. getActivity() must not be null when the callback fires.
                if (fullscreen) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                    WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getActivity().getWindow().setAttributes(attrs);
                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                } else {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getActivity().getWindow().setAttributes(attrs);
                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
            }
        });
        WebView.setWebChromeClient(webChromeClient);
        WebView.setNestedScrollingEnabled(true);
        // Scripts in the description page reach WebAppInterface through the global name Android.
        WebView.addJavascriptInterface(new WebAppInterface(getContext()), "Android");
    }

    private class MyWebViewClient extends WebViewClient {
        /**
         * Returning true stops the web view from navigating, so each tapped link opens in a Custom
         * Tab and the description page stays loaded.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            BuildBrowser(url);
            return true;
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    }

    /**
     * Opens url in a Custom Tab with a white toolbar and a back-arrow close icon. When the helper
     * cannot use Custom Tabs it calls the fallback, which opens a plain ACTION_VIEW intent.
     */
    private void BuildBrowser(String url) {
        Uri uri = Uri.parse(url);
        CustomTabsIntent.Builder tabBuilder = new CustomTabsIntent.Builder();
        tabBuilder.setToolbarColor(Color.parseColor("#ffffff"));
        prepareActionButton(tabBuilder, uri.toString());
        tabBuilder.setCloseButtonIcon(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_arrow_back));

        CustomTabsIntent customTabsIntent = tabBuilder.build();
        CustomTabActivityHelper.openCustomTab(getActivity(),
                customTabsIntent,
                uri,
                new CustomTabActivityHelper.CustomTabFallback() {
                    @Override
                    public void openUri(Activity activity, Uri uri) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        getContext().startActivity(intent);
                    }
                });
    }

    private void prepareActionButton(CustomTabsIntent.Builder builder, String url) {
        Intent actionIntent = new Intent(Intent.ACTION_SEND);
        actionIntent.setType("text/plain");
        actionIntent.putExtra(Intent.EXTRA_TEXT, url);


        PendingIntent pendingIntent = PendingIntent.getActivity(
                getContext(),
                0,
                actionIntent,
                PendingIntent.FLAG_IMMUTABLE);

        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_arrow_back);
        builder.setShowTitle(true);
    }


    /**
     * Builds the two pages directly as views rather than fragments; position 0 is the description
     * and every other position is the attributes.
     */
    class SimplePagerAdapter extends PagerAdapter {
        private final Context context;

        SimplePagerAdapter(final Context context) {
            this.context = context;
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            if (position == 0) {
                return context.getResources().getString(R.string.product_title_des);

            } else {
                return context.getResources().getString(R.string.product_attribute);

            }
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            final int layoutResId;
            if (position == 0) {

                layoutResId = R.layout.fragment_description;
                // Inflated without attaching so the adapter can add it itself; the app font is
                // then applied to the whole container, which may also hold the other page.
                final View view = LayoutInflater.from(container.getContext()).inflate(layoutResId, container, false);
                contentview_description(view);
                container.addView(view);
                Pref.SetFontView(getContext(), container);
                return view;
            } else {
                layoutResId = R.layout.fragment_attribute;
                final View view = LayoutInflater.from(container.getContext()).inflate(layoutResId, container, false);
                contentview_attribute(view);
                container.addView(view);
                Pref.SetFontView(getContext(), container);
                return view;

            }


        }


        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            // The object returned by instantiateItem is the page view itself, so it can be removed
            // directly; isViewFromObject relies on the same identity.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Fixed at two; getPageTitle and instantiateItem treat any position other than 0 as
            // the attribute page.
            return 2;
        }

        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            return object == view;
        }
    }


    /**
     * Parses the raw attribute string through ObjProduct.getAttributes and adds one row, in list
     * order, for each attribute whose visibility flag is 1. Any other flag value skips the
     * attribute, and an empty list leaves lnmain empty.
     */
    void contentview_attribute(View rl) {
        lnmain = rl.findViewById(R.id.lnmain);
        List<ObjProductAttributes> varlst = objProduct.getAttributes(objProduct.Attributes);
        for (ObjProductAttributes item : varlst) {

            if (item.Get_AttVisible() == 1) {

                AddViewParent(item, lnmain);
            }
        }
    }

    private void AddViewParent(final ObjProductAttributes model, LinearLayout parent) {
        // Inflated without a parent, so the row takes its layout params from parent.addView below;
        // the name is bold and the value uses the regular app font, and both follow the app's text
        // and layout direction.
        View view = getLayoutInflater().inflate(R.layout.cell_spici_child, null);
        RelativeLayout ln = view.findViewById(R.id.ln);
        ln.setLayoutDirection(dir.GetLayoutDirection());
        TextView txtname = view.findViewById(R.id.cell_spici_child_txt);
        TextView cell_spici_child_txtval = view.findViewById(R.id.cell_spici_child_txtval);
        txtname.setText(model.Get_AttName());
        txtname.setTypeface(TF, Typeface.BOLD);
        txtname.setTextDirection(dir.GetTextDirection());
        cell_spici_child_txtval.setTextDirection(dir.GetTextDirection());
        cell_spici_child_txtval.setText(model.Get_AttOptionNames());
        cell_spici_child_txtval.setTypeface(TF);

        parent.addView(view);
    }


}
