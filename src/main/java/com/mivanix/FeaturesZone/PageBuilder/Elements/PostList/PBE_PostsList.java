/*
 * Shows a titled list of posts fetched from the server. The constructor inflates the layout and
 * gives each row a click handler as it attaches. Setup picks the orientation from the layout
 * number, binds an adapter to the posts list and starts the fetch, which appends to that list and
 * then tells the adapter to redraw. A tap maps the row's adapter position back into the same list.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.PostList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mive.online.R;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.API.Parse;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Wordpress.Adaptors.AdpPostListPage;
import com.mivanix.FeaturesZone.Wordpress.Objects.ObjPost;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's post list (page elements 2001 to 2004): a title over the posts that the
 * element's query asks for, in one of four layouts (1 and 4 scroll sideways). A tap opens the post.
 */
public class PBE_PostsList extends LinearLayout {
    private final List<ObjPost> posts = new ArrayList<>();
    private final RecyclerView list;
    private final TextView title;

    public PBE_PostsList(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pbe_postslist, this, true);
        title = findViewById(R.id.pbe_postslist_txt_title);
        title.setTypeface(Pref.GetFontApp(context));
        list = findViewById(R.id.pbe_postslist_list);
        // Nested scrolling is off so the list does not compete with the page's scroll view for
        // drags.
        list.setNestedScrollingEnabled(false);
        // Handlers are set as rows attach, not in the adapter, so a recycled row gets a handler
        // again each time it reappears.
        list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                view.setOnClickListener(v -> new ActionManager(getContext())
                        .goPostPageWithID(posts.get(list.getChildAdapterPosition(v)).post_id));
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    public void Setup(String title, String queryValue, int layout) {
        this.title.setText(title);
        // Layouts 1 and 4 run horizontally, and 2, 3 or any other value runs vertically.
        boolean sideways = layout == 1 || layout == 4;
        list.setLayoutManager(new LinearLayoutManager(getContext(),
                sideways ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL, false));
        // The adapter gets the posts list that onDone later fills.
        list.setAdapter(new AdpPostListPage(getContext(), posts, layout));
        FetchData fetchData = new FetchData(getContext());
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String response) {
                try {
                    // On a parse failure the list stays as it was, and the adapter is still
                    // notified.
                    posts.addAll(Parse.getPostSerach(getContext(), response));
                } catch (Exception ignored) {
                }
                list.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onError(Exception error) {
            }
        });
        // The element's query text goes unchanged to LinkMaker.
        fetchData.excute(LinkMaker.getPosts(getContext(), queryValue));
    }
}
