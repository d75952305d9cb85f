/*
 * Checks the post search end to end under Robolectric. The test starts the shop server, runs the
 * splash, then adds the search fragment to a bare AppCompatActivity. It types two queries through
 * the search view's text box: a matching word must list one post with the expected title and keep
 * the alert hidden, and a word that matches nothing must show the alert and hide the list.
 */
package com.mivanix.FeaturesZone.Wordpress;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mive.online.R;
import com.mivanix.FeaturesZone.MainPage.Views.Frg.Frg_Main_Search_Post;
import com.mivanix.testing.ShopStart;
import com.mivanix.testing.Wait;

import org.cryse.widget.persistentsearch.PersistentSearchView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class PostSearchTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ShopServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /**
     * Depth-first search for the first EditText under the view. It returns the view itself if it
     * is one, and null when the tree holds none. It is used because the search view nests its text
     * box rather than being one.
     */
    private static EditText box(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = box(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void postSearchListsMatchingPostsAndNoneForAStrangeWord() throws Exception {
        server = ShopStart.server();
        // Runs the splash first so that the settings it stores from the server are in place before
        // the fragment starts.
        ShopStart.splash();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new Frg_Main_Search_Post()).commitNow();
        EditText box = box(host.findViewById(R.id.searchview));
        RecyclerView results = host.findViewById(R.id.recyclerview_search);
        TextView alert = host.findViewById(R.id.searchView_txtalarm);

        box.setText("saffron");
        // Sends the keyboard's search action to the box, as if the search key had been pressed.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The results come back on another thread, so Wait keeps running the main looper until the
        // list holds exactly one row.
        Wait.until(() -> results.getChildCount() == 1);
        assertEquals("Saffron rice", ((TextView) results.getChildAt(0).findViewById(R.id.cell_post_txt_title)).getText().toString());
        assertEquals(View.GONE, alert.getVisibility());

        ((PersistentSearchView) host.findViewById(R.id.searchview)).openSearch();
        box.setText("zebra");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // For a word with no match, the alert becoming visible is the signal that the reply has
        // been handled; the list is then expected to be gone.
        Wait.until(() -> alert.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, results.getVisibility());
    }
}
