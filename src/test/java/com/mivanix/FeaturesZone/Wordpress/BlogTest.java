/*
 * Robolectric tests of the blog features: the blog category tab drilling into subcategories and
 * posts, the home page's post list element, and bottom tabs whose action is rewritten to the blog
 * or a web page. Before each test a ShopServer starts and ShopStart.splash stores its settings,
 * and the server is stopped after each test. Lists fill only after their fragments are attached,
 * so the tests wait on child or item counts before reading rows.
 */
package com.mivanix.FeaturesZone.Wordpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.etebarian.meowbottomnavigation.MeowBottomNavigation;
import com.mive.online.R;
import com.mivanix.API.Parse;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.pager.CustomViewPager;
import com.mivanix.FeaturesZone.MainPage.Views.Act_NavigationButtom;
import com.mivanix.FeaturesZone.MainPage.Views.Frg.Frg_Main_CategoryBlog;
import com.mivanix.FeaturesZone.MainPage.Views.Frg.Frg_Main_Home;
import com.mivanix.FeaturesZone.MainPage.Views.Frg.Frg_Main_Search_Post;
import com.mivanix.FeaturesZone.MainPage.Views.Frg.Frg_Main_Webview;
import com.mivanix.FeaturesZone.PageBuilder.Elements.PostList.PBE_PostsList;
import com.mivanix.FeaturesZone.WebBrowser.Views.Act_WebView;
import com.mivanix.FeaturesZone.Wordpress.Views.Act_PostList;
import com.mivanix.testing.ShopStart;
import com.mivanix.testing.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class BlogTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ShopServer server;

    @Before
    public void loadSettings() throws Exception {
        server = ShopStart.server();
        ShopStart.splash();
        // State_Frg_Curent is static and outlives each activity, so it is set before every test so
        // that no test inherits another's value.
        Act_NavigationButtom.State_Frg_Curent = 5;
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    private static String rowText(RecyclerView list, int row, int id) {
        // Only laid-out children can be read; for a row that is not laid out, getChildAt returns
        // null and the call throws.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Attaches the blog category fragment to the host and returns once its list shows at least one
     * row.
     */
    private RecyclerView blogTab(AppCompatActivity host) {
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new Frg_Main_CategoryBlog(host)).commitNow();
        RecyclerView list = host.findViewById(R.id.act_cat_lstview);
        Wait.until(() -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void blogTabDrillsToACategoryWhosePostsOpen() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = blogTab(host);
        // There are two top-level categories. The second one opens its subcategories in the same
        // list, and the first of these, Cooking, opens the post list for category id 3.
        assertEquals(2, list.getChildCount());
        assertEquals("News", rowText(list, 0, R.id.cell_post_category_txt_name));
        list.getChildAt(1).performClick();
        // The list changes in place and holds two rows both before and after, so the count alone
        // cannot show the switch; the first row's name must change too.
        Wait.until(() -> list.getChildCount() == 2 && rowText(list, 0, R.id.cell_post_category_txt_name).equals("Cooking"));
        list.getChildAt(0).performClick();

        Intent posts = shadowOf(host).getNextStartedActivity();
        assertEquals(3, posts.getIntExtra(Act_PostList.EXTRA_CAT_ID, 0));
        Act_PostList postList = Robolectric.buildActivity(Act_PostList.class, posts).setup().get();
        RecyclerView postRows = postList.findViewById(R.id.act_post_list_recycler);
        // Cooking has two posts, and the second opens in Act_WebView at post 104.
        Wait.until(() -> postRows.getChildCount() == 2);
        assertEquals("Cooking", ((TextView) postList.findViewById(R.id.act_post_list_title)).getText().toString());
        assertEquals("Pomegranate salad", rowText(postRows, 0, R.id.cell_post_txt_title));
        postRows.getChildAt(1).performClick();

        Intent post = shadowOf(postList).getNextStartedActivity();
        Act_WebView page = Robolectric.buildActivity(Act_WebView.class, post).setup().get();
        assertEquals(context.getString(R.string.url_base) + "/?p=104",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.act_webview_web)).getLastLoadedUrl());
    }

    @Test
    public void homePagePostListShowsPosts() {
        Act_NavigationButtom main = Robolectric.buildActivity(Act_NavigationButtom.class).setup().get();
        CustomViewPager pager = main.findViewById(R.id.act_navigathion_buttom_pager);
        // Page 3 of the pager is taken as the home fragment with these settings.
        Frg_Main_Home home = (Frg_Main_Home) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(3);
        android.view.ViewGroup elements = home.getView().findViewById(R.id.act_main_content_lnmain);
        PBE_PostsList posts = null;
        // The loop keeps the last PostsList element it finds. If there is none, posts stays null
        // and the next line throws.
        for (int i = 0; i < elements.getChildCount(); i++)
            if (elements.getChildAt(i) instanceof PBE_PostsList) posts = (PBE_PostsList) elements.getChildAt(i);
        RecyclerView rows = posts.findViewById(R.id.pbe_postslist_list);
        // Both conditions are needed: the adapter must hold all four posts, and at least one row
        // must be laid out for rowText to read.
        Wait.until(() -> rows.getAdapter().getItemCount() == 4 && rows.getChildCount() > 0);
        assertEquals("From the blog", ((TextView) posts.findViewById(R.id.pbe_postslist_txt_title)).getText().toString());
        assertEquals("Spring sale starts", rowText(rows, 0, R.id.cell_post_txt_title));
    }

    @Test
    public void tabsWhoseActionIsTheBlogOrAWebPageShowThem() throws Exception {
        // The settings stored by the splash are edited and saved back before the navigation
        // activity is built, so it reads the changed tabs.
        JSONObject settings = new JSONObject(new Pref(context).GetValue(App_Setting.PREF_KEY, ""));
        JSONArray tabs = settings.getJSONArray("tabbar");
        for (int i = 0; i < tabs.length(); i++) {
            JSONObject tab = tabs.getJSONObject(i);
            if (tab.getString("type").equals("home"))
                tab.put("action", 6).put("value", context.getString(R.string.url_base) + "/");
            else if (tab.getString("type").matches("search|category"))
                tab.put("action", 8);
        }
        Parse.saveSetting(context, settings.toString());
        ActivityController<Act_NavigationButtom> controller = Robolectric.buildActivity(Act_NavigationButtom.class).setup();
        Act_NavigationButtom main = controller.get();
        CustomViewPager pager = main.findViewById(R.id.act_navigathion_buttom_pager);
        androidx.fragment.app.FragmentPagerAdapter pages = (androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter();
        assertTrue(pages.getItem(1) instanceof Frg_Main_Search_Post);
        assertTrue(pages.getItem(2) instanceof Frg_Main_CategoryBlog);
        Frg_Main_Webview web = (Frg_Main_Webview) pages.getItem(3);
        assertEquals(context.getString(R.string.url_base) + "/", shadowOf(web.getWebView()).getLastLoadedUrl());

        // From home, the post search tab, then the blog tab, which pauses the post search.
        MeowBottomNavigation bar = main.findViewById(R.id.act_navigathion_buttom_bottomNavigation);
        // Cells are picked by their place in the bar, and the page shown is checked by its type
        // rather than its index.
        bar.getCells().get(3).performClick();
        assertTrue(pages.getItem(pager.getCurrentItem()) instanceof Frg_Main_Search_Post);
        bar.getCells().get(1).performClick();
        assertTrue(pages.getItem(pager.getCurrentItem()) instanceof Frg_Main_CategoryBlog);

        // Recreated, the host shows its blog and web pages again, with their page's address.
        controller.recreate();
        // Recreation replaces the activity, so the adapter is fetched again from the new
        // activity's pager.
        pages = (androidx.fragment.app.FragmentPagerAdapter) ((CustomViewPager) controller.get().findViewById(R.id.act_navigathion_buttom_pager)).getAdapter();
        assertEquals(context.getString(R.string.url_base) + "/", shadowOf(((Frg_Main_Webview) pages.getItem(3)).getWebView()).getLastLoadedUrl());
        // Waiting for rows in the recreated blog page shows that its list loads again after
        // recreation.
        RecyclerView blog = pages.getItem(2).getView().findViewById(R.id.act_cat_lstview);
        Wait.until(() -> blog.getChildCount() > 0);
    }
}
