/*
 * Shows the posts of one category. onCreate applies the layout direction, then builds the coloured
 * bar and an empty list backed by AdpPostListPage in layout 2, then requests the category's posts
 * by the id in the intent. The fetch callback parses the reply into the shared posts list and
 * calls showResult, which hides the progress view, shows the empty text if nothing arrived and
 * refreshes the adapter. A tap on a row looks up that row's adapter position in the same list and
 * opens the post by its post_id.
 */
package com.mivanix.FeaturesZone.Wordpress.Views;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mive.online.R;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.API.Parse;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Wordpress.Adaptors.AdpPostListPage;
import com.mivanix.FeaturesZone.Wordpress.Objects.ObjPost;

import java.util.ArrayList;
import java.util.List;

/**
 * The posts of a blog category (ActionManager.goPostsListWithCatID); a tap opens the post.
 */
public class Act_PostList extends AppCompatActivity {
    public static final String EXTRA_CAT_ID = "cat_id";
    public static final String EXTRA_TITLE = "title";
    /**
     * This is the same list instance the adapter holds, so posts added by the fetch appear once
     * showResult notifies the adapter.
     */
    private final List<ObjPost> posts = new ArrayList<>();
    private RecyclerView recycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection dir = new MyDirection(this);
        dir.Init();
        setContentView(R.layout.act_post_list);
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        findView();
        // findView has to run first because showResult uses recycler, which findView assigns.
        load(getIntent().getIntExtra(EXTRA_CAT_ID, 0));
    }

    private void findView() {
        Pref pref = new Pref(this);
        // Colours are stored as hex without the '#'; a stored value that is not valid hex makes
        // parseColor throw.
        int textColor = Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));
        findViewById(R.id.act_post_list_bar).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        TextView back = findViewById(R.id.act_post_list_back);
        back.setTypeface(Pref.GetFontAwesome(this));
        back.setTextColor(textColor);
        back.setOnClickListener(v -> finish());
        TextView title = findViewById(R.id.act_post_list_title);
        title.setTypeface(Pref.GetFontApp(this));
        title.setTextColor(textColor);
        title.setText(getIntent().getStringExtra(EXTRA_TITLE));
        recycler = findViewById(R.id.act_post_list_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(new AdpPostListPage(this, posts, 2));
        // A click listener is set each time a row attaches, so recycled views always get one that
        // reads this list.
        recycler.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                view.setOnClickListener(v -> new ActionManager(Act_PostList.this)
                        .goPostPageWithID(posts.get(recycler.getChildAdapterPosition(v)).post_id));
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    private void load(int catId) {
        FetchData fetchData = new FetchData(this);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String response) {
                try {
                    // If parsing throws, nothing is added and the screen falls through to the
                    // empty text.
                    posts.addAll(Parse.getPostSerach(Act_PostList.this, response));
                } catch (Exception ignored) {
                }
                showResult();
            }

            @Override
            public void onError(Exception error) {
                // A failed request ends like an empty reply: the progress view is hidden and the
                // empty text is shown.
                showResult();
            }
        });
        fetchData.excute(LinkMaker.getPostsByCategory(this, catId));
    }

    private void showResult() {
        findViewById(R.id.act_post_list_progress).setVisibility(View.GONE);
        findViewById(R.id.act_post_list_txt_empty).setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);
        // The whole list arrives at once, so one full refresh is enough.
        recycler.getAdapter().notifyDataSetChanged();
    }
}
