/*
 * Shows a search screen with a persistent search bar that runs a product search over the network
 * and shows the hits in a grid. onCreateView sets up the context, preferences, settings and fonts,
 * then calls findView, PrepareList, listener, SetSetting and setPsearch in that order. findView
 * has to run first because the other steps use the views it stores. A submitted query goes from
 * the search listener to getData, which records it in history, and then to search, which fetches
 * and parses the results into listProduct and binds them through SetupPost. The click listener
 * reads that same field, and voice results come back through onActivityResult keyed by
 * SPEECH_REQUEST_CODE.
 */
package com.mivanix.FeaturesZone.MainPage.Views.Frg;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.API.Parse;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SearchHelper.SampleSuggestionsBuilder;
import com.mivanix.CustomViewes.SearchHelper.SearchHistoryTable;
import com.mivanix.CustomViewes.SearchHelper.SetVoiceSetting;
import com.mivanix.CustomViewes.SpacesItemDecoration;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.Adaptors.Adp_Product;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.Helper.RecyclerItemLestiner.RecyclerItemClickListener_Product;
import com.mive.online.R;
import com.rey.material.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

import org.cryse.widget.persistentsearch.PersistentSearchView;
import org.cryse.widget.persistentsearch.SearchItem;
import org.imaginativeworld.whynotimagecarousel.utils.Utils;

public class Frg_Main_Search extends Fragment {
    private PersistentSearchView pSearch;
    View view;

    /**
     * Replaced with a new list at the start of each search and again in each fetch callback; the
     * click listener reads this field at tap time, so its positions match the adapter that
     * SetupPost built from the same list.
     */
    private List<ObjProduct> listProduct;


    private ProgressView pview;
    private RecyclerView recyclerViewSearch;

    private Context context;
    private Typeface Iconfont , FontApp;
    private Pref pref;
    private App_Setting setting;
    private RelativeLayout Rl_main;

    private TextView txt_alert,txtback, txttitle, ico_title, ico_back;
    private ImageView img_search_middle;
    /**
     * Passed to SetVoiceSetting and matched again in onActivityResult; both places must see the
     * same value for voice results to be handled here.
     */
    private final int SPEECH_REQUEST_CODE = 90;
    /**
     * Defaults to menu1; only menu2 changes anything, in SetSetting, where the bar is hidden and
     * the main layout padded.
     */
    App_Setting.modelMenu modelMenu = App_Setting.modelMenu.menu1;


    /**
     * A fragment recreated by the framework goes through the empty constructor below, which keeps
     * the menu1 default.
     */
    public Frg_Main_Search(App_Setting.modelMenu modelMenu) {
        this.modelMenu = modelMenu;
    }

    public Frg_Main_Search() {
    }

    public static Frg_Main_Search newInstance() {
        return new Frg_Main_Search();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.act_psearch, container, false);
        // Every later call that takes context (prefs, app font, history, click handling) uses
        // whatever Init returns rather than the activity itself.
        context = new MyDirection(getActivity()).Init();
        pref = new Pref(context);
        // Settings are parsed from the JSON string stored under pref_jsonsetting, with an empty
        // string when nothing is stored.
        setting = new App_Setting(pref.GetValue("pref_jsonsetting", ""));
        Iconfont = Pref.GetFontAwesome(getActivity());
        FontApp = Pref.GetFontApp(context);

        // findView must come before PrepareList, listener and SetSetting because they use the
        // views it stores; setPsearch comes last because it opens the search box right away.
        findView();
        PrepareList();
        listener();
        SetSetting();
        setPsearch();

        return view;
    }

    private void setPsearch() {

        pSearch = view.findViewById(R.id.searchview);
        // getRootView returns the window's top view, so applyTypeface walks the whole screen and
        // puts FontApp on every TextView, icon views included; that is why the two icon views get
        // Iconfont again right after.
        ViewGroup container = getRootViewGroup(pSearch);
        applyTypeface(container, FontApp);

        ico_back.setTypeface(Iconfont);
        ico_title.setTypeface(Iconfont);

        // Both calls run before the listener below is attached.
        pSearch.openSearch();
        pSearch.micClick();
        pSearch.setSearchListener(new PersistentSearchView.SearchListener() {

            @Override
            public void onSearchEditOpened() {
                // A new suggestion builder is made each time the editor opens.
                pSearch.setSuggestionBuilder(new SampleSuggestionsBuilder(getActivity()));
                // If the "no results" alert is showing, opening the editor swaps it back for the
                // middle image.
                if (txt_alert.getVisibility() == View.VISIBLE) {
                    txt_alert.setVisibility(View.GONE);
                    img_search_middle.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSearchEditClosed() {
                if (pSearch.isEditing()) {
                    pSearch.cancelEditing();
                }
                pSearch.clearSuggestions();
            }

            @Override
            public boolean onSearchEditBackPressed() {
                // Returning false leaves back handling to the search view itself.
                return false;
            }

            @Override
            public void onSearchExit() {
                pSearch.closeSearch();
            }

            @Override
            public void onSearchTermChanged(String term) {
            }

            @Override
            public void onSearch(String query) {
                // Each submitted query is saved to history in getData before the network search
                // starts.
                getData(query, 0);
            }

            @Override
            public void onSearchCleared() {
                pSearch.clearSuggestions();
                pSearch.closeSearch();
                if (pSearch.isEditing())
                    pSearch.cancelEditing();
            }
        });

        SetVoiceSetting voiceRecognitionDelegate = new SetVoiceSetting(getActivity(), SPEECH_REQUEST_CODE, pref);
        // The mic delegate is attached only when recognition is available; otherwise the search
        // view gets no voice delegate.
        if (voiceRecognitionDelegate.isVoiceRecognitionAvailable()) {
            pSearch.setVoiceRecognitionDelegate(voiceRecognitionDelegate);
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is hidden only when an edit was in progress.
        if (pSearch.isEditing()) {
            pSearch.cancelEditing();
            hideSoftKeyboard();
        }
    }

    private void SetSetting() {
        RelativeLayout rlbar = view.findViewById(R.id.bar);
        // Colors are stored as hex without the leading '#', with defaults when a key is missing;
        // Color.parseColor throws IllegalArgumentException on a malformed stored value.
        rlbar.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));

        // With menu2 the bar is hidden and the main layout gets 60dp of padding at the top and
        // bottom instead.
        if (modelMenu.equals(App_Setting.modelMenu.menu2)) {
            rlbar.setVisibility(View.GONE);
            int padding = Utils.dpToPx(60, context);
            Rl_main.setPadding(0, padding, 0, padding);
        }

        RelativeLayout panel = view.findViewById(R.id.relativeLayout_search);
        panel.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG",
                "eeeeee")));

        // All four bar views share the one action-bar text color.
        txtback.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        ico_back.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        txttitle.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        ico_title.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));

    }

    private static ViewGroup getRootViewGroup(View view) {
        // Returns null for a null view, and applyTypeface returns at once on null.
        return view != null ? (ViewGroup) view.getRootView() : null;
    }

    /**
     * Works depth first: it recurses into each child ViewGroup and sets the typeface on leaf
     * TextView, EditText and Button children, skipping null children.
     */
    private static void applyTypeface(ViewGroup layout, Typeface tf) {
        if (layout == null) return;
        for (int i = 0; i < layout.getChildCount(); ++i) {

            if (null == layout.getChildAt(i)) {
                continue;
            }
            if (layout.getChildAt(i) instanceof ViewGroup) {
                applyTypeface((ViewGroup) layout.getChildAt(i), tf);
            } else {
                final View child = layout.getChildAt(i);
                if (child instanceof TextView) {
                    // Set the font if it is a TextView.
                    ((TextView) child).setTypeface(tf);
                } else if (child instanceof EditText) {
                    // Set the font if it is an EditText.
                    ((EditText) child).setTypeface(tf);
                } else if (child instanceof Button) {
                    // Set the font if it is a Button.
                    ((Button) child).setTypeface(tf);
                }
            }
        }
    }

    private void listener() {
        // Taps open a product only when DEFAULT_PRODUCT_CELL is 1, which is also the value when
        // the key is absent; any other value registers no listener here.
        if (setting.GetValue("DEFAULT_PRODUCT_CELL", 1) == 1) {
            recyclerViewSearch.addOnItemTouchListener(new RecyclerItemClickListener_Product(context, new RecyclerItemClickListener_Product.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ActionManager am = new ActionManager(context);
                    // position indexes the current listProduct, which is the list the adapter was
                    // built from.
                    am.goProductPageWithObject(listProduct.get(position));
                }

                @Override
                public void onItemClick(View view, int position, List<ObjProduct> listjProduct) {

                }
            }));
        }

    }

    private void search(String searchkey) {
        // Hides the alert and the results and starts the progress view until the callback answers.
        txt_alert.setVisibility(View.GONE);
        listProduct = new ArrayList<>();

        recyclerViewSearch.setVisibility(View.GONE);
        pview.start();

        FetchData fetch = new FetchData(getActivity());
        fetch.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String data) {
                pview.stop();
                // A new list per response: if Parse.getProduct throws, nothing is added, so the
                // list stays empty and the alert below is shown. For example, a response that
                // yields zero products leaves the grid hidden (it was hidden when the search
                // started) and makes the alert visible.
                listProduct = new ArrayList<>();
                try {
                    listProduct.addAll(Parse.getProduct(context, data));
                    if (listProduct.size() != 0) {
                        recyclerViewSearch.setVisibility(View.VISIBLE);
                        SetupPost();
                    }

                } catch (Exception exp) {
                    exp.printStackTrace();
                    pview.stop();
                }
                if (listProduct.size() == 0) {
                    txt_alert.setVisibility(View.VISIBLE);
                } else {
                    txt_alert.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Exception ex) {
                // On a network error only a snackbar is shown; the alert and grid visibility stay
                // as search left them.
                pview.stop();
                OfflineError();
            }
        });
        String link = LinkMaker.getSearch(getActivity(), searchkey);
        fetch.excute(link);
    }

    private void findView() {
        Rl_main = view.findViewById(R.id.rl_main);
        img_search_middle = view.findViewById(R.id.img_search_middle);

        txt_alert = view.findViewById(R.id.searchView_txtalarm);
        txt_alert.setTypeface(FontApp);

        txtback = view.findViewById(R.id.bar_txt_back);
        txtback.setTypeface(FontApp);

        txttitle = view.findViewById(R.id.bar_txt_title);
        txttitle.setTypeface(FontApp);
        ico_back = view.findViewById(R.id.bar_img_back);
        ico_back.setTypeface(Iconfont);
        ico_title = view.findViewById(R.id.bar_img_title);
        ico_title.setTypeface(Iconfont);

        LinearLayout rl_back = view.findViewById(R.id.bar_rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The back row is hidden, though its click listener stays attached.
        rl_back.setVisibility(View.GONE);


        pview = view.findViewById(R.id.searchView_pview);

        recyclerViewSearch = view.findViewById(R.id.recyclerview_search);
        SpacesItemDecoration decoration = new SpacesItemDecoration(4, 4, 4, 4);
        recyclerViewSearch.addItemDecoration(decoration);
        // Starts empty so listProduct is never null before the first search.
        listProduct = new ArrayList<>();

    }

    private void PrepareList() {
        // The span count comes from the screen-size check in GetWidthPager.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), GetWidthPager());
        recyclerViewSearch.setLayoutManager(manager);
    }

    private void SetupPost() {
        Adp_Product adp = new Adp_Product(getActivity(),
                Adp_Product.CELL_TYPE.TYPE1
                , listProduct);
        recyclerViewSearch.setAdapter(adp);
    }

    private void getData(String searchText, int _typ) {

        img_search_middle.setVisibility(View.GONE);

        // The history table stores only the title, which here is the raw query text.
        SearchItem item = new SearchItem(searchText, searchText);
        SearchHistoryTable mHistoryDatabase = new SearchHistoryTable(context);
        item.setTitle(searchText);
        mHistoryDatabase.addItem(item.getTitle());
        search(searchText);


    }

    private void OfflineError() {
        Snackbar snackbar;
        // The snackbar is anchored to the search panel, and its text gets the app font and the
        // layout and text direction from MyDirection.
        snackbar = Snackbar.make(view.findViewById(R.id.relativeLayout_search),
                getResources().getString(R.string.issue_happened), Snackbar.LENGTH_SHORT);
        TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
        tv.setTypeface(FontApp);
        MyDirection md = new MyDirection(context);
        tv.setLayoutDirection(md.GetLayoutDirection());
        tv.setTextDirection(md.GetTextDirection());
        snackbar.show();
    }

    /**
     * Example: a large screen gives 3 columns; small, normal, xlarge and undefined sizes all give
     * 2.
     */
    private int GetWidthPager() {
        int columns = 2;
        // Masking screenLayout keeps only the size bits, so it can be compared with the
        // SCREENLAYOUT_SIZE constants.
        int screenSize = getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                columns = 3;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                columns = 2;
                break;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                columns = 2;
                break;
            default:
                columns = 2;
        }

        return columns;
    }

    /**
     * Closes the search and hides the results only while searching; the keyboard is hidden in
     * every case.
     */
    public void onBackPressed() {
        if (pSearch.isSearching()) {
            pSearch.closeSearch();
            recyclerViewSearch.setVisibility(View.GONE);

        }
        hideSoftKeyboard();
    }

    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // isAcceptingText tells whether a view is taking typed text, and only then is the window
        // hidden, via the currently focused view if any.
        if (imm.isAcceptingText() && getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a speech result with RESULT_OK is handled; the recognizer's match list is read from
        // EXTRA_RESULTS in data.
        if (requestCode == SPEECH_REQUEST_CODE && resultCode == getActivity().RESULT_OK) {
            ArrayList<String> textMatchList = data.getStringArrayListExtra
                    (RecognizerIntent.EXTRA_RESULTS);
            // A non-empty search box is closed before the voice matches are passed to
            // populateEditText.
            if (!pSearch.getSearchText().equals("")) {
                pSearch.closeSearch();
            }
            // call method to display the voice search results
            pSearch.populateEditText(textMatchList);
        }
        // super runs for every result, so other request codes still reach the base handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the keyboard as the fragment is destroyed.
        hideSoftKeyboard();
    }


}
