/*
 * Shows a post search screen. A persistent search bar takes a typed or spoken query, getData saves
 * it to search history, and search fetches it with a link built by LinkMaker. The reply is parsed
 * into post objects that fill a grid or list, whose column count and cell style come from a stored
 * setting. onCreateView wires everything in a fixed order and opens the search bar last. The
 * single listPost instance is shared by the adapter, the tap listener and the fetch callback, so
 * it is cleared and refilled in place, never replaced.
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
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Wordpress.Adaptors.AdpPostListPage;
import com.mivanix.FeaturesZone.Wordpress.Objects.ObjPost;
import com.mivanix.Helper.RecyclerItemLestiner.RecyclerItemClickListener_Product;
import com.mive.online.R;
import com.rey.material.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

import org.cryse.widget.persistentsearch.PersistentSearchView;
import org.cryse.widget.persistentsearch.SearchItem;
import org.imaginativeworld.whynotimagecarousel.utils.Utils;

public class Frg_Main_Search_Post extends Fragment {

    /**
     * Stored values of the postsState setting read in setupRecycler; each one picks a column
     * count, spacing and adapter cell style.
     */
    private final static int CELL_TYPE_1 = 2001,
            CELL_TYPE_2 = 2002,
            CELL_TYPE_3 = 2003,
            CELL_TYPE_4 = 2004;
    private static int COUNT_POST = 30;
    /**
     * Static, so one flag is shared by every instance of this fragment; the search callback sets
     * it back to false when a reply is parsed.
     */
    private static Boolean Loading = false;
    View view;
    private Typeface Iconfont, FontApp;
    private Context context;
    private Pref pref;
    private App_Setting setting;
    private RecyclerView recyclerViewSearch;
    private List<ObjPost> listPost;
    private AdpPostListPage adpPost;
    private RelativeLayout Rl_Main;
    /**
     * Page counts successful searches since the fragment was created, and sizeChecker keeps the
     * size of the last parsed batch; only the search callback updates them.
     */
    private int Page = 0;
    private int sizeChecker = 0;
    private ProgressView pview;
    private TextView txt_alert;
    private ImageView img_search_middle;
    //bar
    private TextView txttitle, ico_title, ico_back;
    private PersistentSearchView pSearch;
    private TextView txtback;
    /**
     * Request code handed to SetVoiceSetting; onActivityResult compares against it to pick out
     * speech results.
     */
    private final int SPEECH_REQUEST_CODE = 90;
    /**
     * Defaults to menu1; with menu2, SetSetting hides the action bar and pads the main layout
     * instead.
     */
    App_Setting.modelMenu modelMenu = App_Setting.modelMenu.menu1;

    public Frg_Main_Search_Post() {

    }

    public Frg_Main_Search_Post(App_Setting.modelMenu modelMenu) {
        this.modelMenu = modelMenu;
    }

    public static Frg_Main_Search_Post newInstance() {
        return new Frg_Main_Search_Post();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        view = inflater.inflate(R.layout.act_psearch, container, false);
        context = new MyDirection(getActivity()).Init();
        pref = new Pref(context);
        // Settings come from the JSON kept under pref_jsonsetting; listener later reads
        // DEFAULT_PRODUCT_CELL from them.
        setting = new App_Setting(pref.GetValue("pref_jsonsetting", ""));
        Iconfont = Pref.GetFontAwesome(getActivity());
        FontApp = Pref.GetFontApp(context);
        // Order matters: findView needs both typefaces loaded above and creates listPost, which
        // setupRecycler hands to the adapter; listener and SetSetting use views found here.
        findView();
        setupRecycler();
        listener();
        SetSetting();
        setPsearch();
        return view;
    }

    private void setPsearch() {
        //font
        pSearch = view.findViewById(R.id.searchview);
        // Starts from the topmost view of the search view's hierarchy, so every text view in the
        // inflated layout gets the app font, not only those inside the search bar.
        applyTypeface(getRootViewGroup(pSearch), FontApp);
        //icon app bar
        ico_back.setTypeface(Iconfont);
        ico_title.setTypeface(Iconfont);
        // The bar is opened and the mic action triggered as soon as the screen is built, before
        // the listener below is attached.
        pSearch.openSearch();
        pSearch.micClick();
        pSearch.setSearchListener(new PersistentSearchView.SearchListener() {
            @Override
            public void onSearchEditOpened() {
                // Suggestions are installed each time editing opens, and an earlier no-result
                // notice is swapped back for the middle image.
                pSearch.setSuggestionBuilder(new SampleSuggestionsBuilder(getActivity()));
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
                return false;
            }

            @Override
            public void onSearchExit() {
                pSearch.closeSearch();
            }

            @Override
            public void onSearchCleared() {
                pSearch.clearSuggestions();
                pSearch.closeSearch();
                if (pSearch.isEditing()) {
                    pSearch.cancelEditing();
                }
            }

            @Override
            public void onSearchTermChanged(String term) {

            }

            @Override
            public void onSearch(String query) {
                // A submitted query goes through getData, which records history before starting
                // the fetch.
                getData(query, 0);
            }

        });
        SetVoiceSetting setVoiceSetting = new SetVoiceSetting(getActivity(), SPEECH_REQUEST_CODE, pref);
        // The voice delegate is attached only when recognition is available, so otherwise the bar
        // has none.
        if (setVoiceSetting.isVoiceRecognitionAvailable()) {
            pSearch.setVoiceRecognitionDelegate(setVoiceSetting);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen mid-edit cancels editing and hides the keyboard so neither stays open
        // over the next screen.
        if (pSearch.isEditing()) {
            pSearch.cancelEditing();
            hideSoftKeyboard();
        }
    }

    private void SetSetting() {
        //داده که در گذشته ذخیره شده است لود کنیم
        RelativeLayout bar_main = view.findViewById(R.id.bar);
        // Colors are stored as hex without a leading '#', so one is prepended before parsing; the
        // second argument is the fallback when the key is missing.
        bar_main.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        if (modelMenu.equals(App_Setting.modelMenu.menu2)) {
            bar_main.setVisibility(View.GONE);
            // With menu2 the bar is gone, and 60 dp of padding is added at the top and bottom of
            // the main layout.
            Rl_Main.setPadding(0, Utils.dpToPx(60, context),
                    0, Utils.dpToPx(60, context));
        }

        RelativeLayout panel = view.findViewById(R.id.relativeLayout_search);
        panel.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));

        // All four bar texts and icons share the one action bar text color.
        txtback.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        ico_back.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        txttitle.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        ico_title.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
    }

    private static ViewGroup getRootViewGroup(View v) {
        // Returns null for a null view; applyTypeface treats null as nothing to do.
        return (v != null) ? (ViewGroup) v.getRootView() : null;
    }

    // Recursively sets the typeface on every text-bearing view below the given group
    private static void applyTypeface(ViewGroup parent, Typeface typeface) {
        if (parent == null) return;
        int childCnt = parent.getChildCount();
        for (int i = 0; i < childCnt; ++i) {
            if (parent.getChildAt(i) == null) continue;
            View child = parent.getChildAt(i);
            if (parent.getChildAt(i) instanceof ViewGroup) {
                applyTypeface((ViewGroup) child, typeface);
            } else if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            } else if (child instanceof EditText) {
                ((EditText) child).setTypeface(typeface);
            } else if (child instanceof Button) {
                ((Button) child).setTypeface(typeface);
            }
        }
    }

    private void listener() {


        // The tap listener is added only when DEFAULT_PRODUCT_CELL is 1, with 1 passed as the
        // default; any other value leaves results without a tap action.
        if (setting.GetValue("DEFAULT_PRODUCT_CELL", 1) == 1) {
            recyclerViewSearch.addOnItemTouchListener(new RecyclerItemClickListener_Product(context, new RecyclerItemClickListener_Product.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ActionManager action = new ActionManager(context);
                    // position indexes listPost directly, which lines up with the adapter because
                    // both hold the same list.
                    action.goPostPageWithID(listPost.get(position).post_id);
                }

                @Override
                public void onItemClick(View view, int position, List<ObjProduct> listOffer) {

                }

            }));
        }


    }

    private void search(String pattern) {
        // Alert and list are hidden and the list emptied before the request, so a new search shows
        // no old results while the progress view runs.
        txt_alert.setVisibility(View.GONE);
        recyclerViewSearch.setVisibility(View.GONE);
        listPost.removeAll(listPost);
        pview.start();
        FetchData fd = new FetchData(getActivity());
        fd.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                pview.stop();
                try {


                    // If parsing throws, the catch stops the progress view again and the check
                    // after the try still runs, so the empty list shows the no-result notice.
                    List<ObjPost> listTmp = Parse.getPostSerach(context, result);

                    // Appended in place, so the adapter, which holds this same list, sees the new
                    // rows on notifyDataSetChanged.
                    listPost.addAll(listTmp);
                    Page++;
                    sizeChecker = listTmp.size();
                    Loading = false;

                    if (listPost.size() != 0) {
                        recyclerViewSearch.setVisibility(View.VISIBLE);

                        adpPost.notifyDataSetChanged();


                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    pview.stop();
                }

                // Example: a reply with zero posts leaves the recycler hidden and shows txt_alert;
                // a reply with three posts shows the list and hides the alert.
                if (listPost.size() == 0) {
                    txt_alert.setVisibility(View.VISIBLE);
                } else {
                    txt_alert.setVisibility(View.GONE);
                }


            }

            @Override
            public void onError(Exception e) {
                // A failed request shows the snackbar rather than the alert text; the list stays
                // hidden because search hid it before the call.
                pview.stop();
                OfflineError();
            }
        });
        fd.excute(LinkMaker.getPostSearch(context, pattern));

    }

    private void findView() {
        Rl_Main = view.findViewById(R.id.rl_main);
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
        // The back area is wired to onBackPressed but hidden on this screen.
        rl_back.setVisibility(View.GONE);

        pview = view.findViewById(R.id.searchView_pview);
        recyclerViewSearch = view.findViewById(R.id.recyclerview_search);
        // This 4-unit spacing comes first; setupRecycler adds a second decoration per cell type on
        // top of it.
        recyclerViewSearch.addItemDecoration(new SpacesItemDecoration(4, 4, 4, 4));
        // Created before setupRecycler runs, because the adapter keeps this exact list instance.
        listPost = new ArrayList<ObjPost>();
    }

    private void setupRecycler() {
        App_Setting app = new App_Setting(getActivity());
        int cellType = app.getInt("AppListState", "postsState");

        GridLayoutManager manager;
        // Example: 2001 gives two columns, 1-unit spacing and cell style 1; 2002 one column, style
        // 2; 2003 two columns, style 2; 2004 one column, style 3.
        switch (cellType) {
            case CELL_TYPE_1:

                manager = new GridLayoutManager(context, 2);
                recyclerViewSearch.setLayoutManager(manager);
                recyclerViewSearch.addItemDecoration(new SpacesItemDecoration(1, 1, 1, 1));
                adpPost = new AdpPostListPage(context, listPost, 1);

                break;
            case CELL_TYPE_2:

                manager = new GridLayoutManager(context, 1);
                recyclerViewSearch.setLayoutManager(manager);
                recyclerViewSearch.addItemDecoration(new SpacesItemDecoration(0, 0, 0, 0));
                adpPost = new AdpPostListPage(context, listPost, 2);

                break;
            case CELL_TYPE_3:

                manager = new GridLayoutManager(context, 2);
                recyclerViewSearch.setLayoutManager(manager);
                recyclerViewSearch.addItemDecoration(new SpacesItemDecoration(0, 0, 0, 0));
                adpPost = new AdpPostListPage(context, listPost, 2);

                break;
            case CELL_TYPE_4:

                manager = new GridLayoutManager(context, 1);
                recyclerViewSearch.setLayoutManager(manager);
                recyclerViewSearch.addItemDecoration(new SpacesItemDecoration(0, 0, 0, 0));
                adpPost = new AdpPostListPage(context, listPost, 3);

                break;
        }

        recyclerViewSearch.setAdapter(adpPost);
    }

    private void getData(String query, int typ) {
        // Clearing the list and hiding the middle image move the screen from its idle state to a
        // pending search.
        listPost.removeAll(listPost);
        img_search_middle.setVisibility(View.GONE);
        SearchItem item = new SearchItem(query, query);
        SearchHistoryTable mHistoryDatabase = new SearchHistoryTable(context);
        item.setTitle(query);
        // The query is saved to history before fetching, so a search that fails or finds nothing
        // is still recorded.
        mHistoryDatabase.addItem(item.getTitle());
        search(query);
    }

    private void OfflineError() {
        Snackbar snackbar = Snackbar
                .make(view.findViewById(R.id.relativeLayout_search), getResources().getString(R.string.issue_happened), Snackbar.LENGTH_SHORT);
        View sView = snackbar.getView();
        TextView tv = sView.findViewById(R.id.snackbar_text);
        tv.setTypeface(FontApp);
        MyDirection md = new MyDirection(context);
        tv.setLayoutDirection(md.GetLayoutDirection());
        tv.setTextDirection(md.GetTextDirection());
        snackbar.show();
    }

    private int GetWidthPager() {
        // Masks screenLayout down to its size bucket. Example: a large screen gives 3, while
        // normal, small or any other size gives 2.
        int size = getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;

        switch (size) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return 3;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return 2;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return 2;
            default:
                return 2;
        }
    }

    public void onBackPressed() {
        try {
            // Only an active search is closed, with its results hidden and the middle image shown
            // again; any exception is printed so the keyboard is still hidden afterwards.
            if (pSearch.isSearching()) {
                pSearch.closeSearch();
                recyclerViewSearch.setVisibility(View.GONE);
                img_search_middle.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        hideSoftKeyboard();
    }

    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // isAcceptingText tells whether a view is taking typed text, so hiding runs only in that
        // case, and only when a view has focus.
        if (imm.isAcceptingText() && getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SPEECH_REQUEST_CODE) {
            // RESULT_OK is a static Activity constant, here reached through the activity instance.
            if (resultCode == getActivity().RESULT_OK) {
                ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                // Non-empty text means a query is already in the bar, so the search is closed
                // before the spoken results are put into the edit text.
                boolean isEditing = !pSearch.getSearchText().equals("");
                if (isEditing)
                    pSearch.closeSearch();
                pSearch.populateEditText(results);

            }

        }

        // Forwarded to the superclass for every request code, not only speech.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A keyboard left open by the search field is also hidden when the fragment is destroyed.
        hideSoftKeyboard();
    }

}
