package com.mivanix.FeaturesZone.Wordpress;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mive.online.R;
import com.mivanix.FeaturesZone.MainPage.Views.Frg.Frg_Main_CategoryBlog;
import com.mivanix.FeaturesZone.Splash.Views.Act_Splash;
import com.mivanix.FeaturesZone.WebBrowser.Views.Act_WebView;
import com.mivanix.FeaturesZone.Wordpress.Views.Act_PostList;
import com.mivanix.testing.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class BlogTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ShopServer server;

    @Before
    public void loadSettings() throws Exception {
        server = ShopServer.start(context.getString(R.string.url_base));
        Act_Splash splash = Robolectric.buildActivity(Act_Splash.class).setup().get();
        Wait.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static String rowText(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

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
        assertEquals(2, list.getChildCount());
        assertEquals("News", rowText(list, 0, R.id.cell_post_category_txt_name));
        list.getChildAt(1).performClick();
        Wait.until(() -> list.getChildCount() == 2 && rowText(list, 0, R.id.cell_post_category_txt_name).equals("Cooking"));
        list.getChildAt(0).performClick();

        Intent posts = shadowOf(host).getNextStartedActivity();
        assertEquals(3, posts.getIntExtra(Act_PostList.EXTRA_CAT_ID, 0));
        Act_PostList postList = Robolectric.buildActivity(Act_PostList.class, posts).setup().get();
        RecyclerView postRows = postList.findViewById(R.id.act_post_list_recycler);
        Wait.until(() -> postRows.getChildCount() == 2);
        assertEquals("Cooking", ((TextView) postList.findViewById(R.id.act_post_list_title)).getText().toString());
        assertEquals("Pomegranate salad", rowText(postRows, 0, R.id.cell_post_txt_title));
        postRows.getChildAt(1).performClick();

        Intent post = shadowOf(postList).getNextStartedActivity();
        Act_WebView page = Robolectric.buildActivity(Act_WebView.class, post).setup().get();
        assertEquals(context.getString(R.string.url_base) + "/?p=104",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.act_webview_web)).getLastLoadedUrl());
    }
}
