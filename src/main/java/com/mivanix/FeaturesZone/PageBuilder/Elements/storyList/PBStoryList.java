/*
 * Shows a horizontal strip of stories and opens the full-screen story viewer on a tap. The list
 * given to the constructor is shared with the adapter. On a tap, the whole list is turned back
 * into a string, so the viewer can parse it and start at the tapped index.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.storyList;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.CustomViewes.RecyclerItemClickListener;
import com.mive.online.R;

import java.util.List;

public class PBStoryList extends RelativeLayout {
    RecyclerView recyclerView;
    Adp_StoryList adp_storyList;
    List<ModelStoryList> lst ;

    public PBStoryList(Context context, List<ModelStoryList> lst) {
        super(context);
        this.lst=lst;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.storylist, this, true);
        recyclerView=findViewById(R.id.recyclerview);

        // The false argument keeps the items in normal order, not reversed.
        LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        adp_storyList = new Adp_StoryList(context, lst);
        recyclerView.setAdapter(adp_storyList);

        // The viewer receives the tapped position as its start page, plus the serialized list,
        // which it parses with PBObject.getStoryList.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                context.startActivity(new Intent(context, ViewPager_StoryList.class).
                        putExtra(ViewPager_StoryList.const_IndexPager,position).
                        putExtra(ViewPager_StoryList.const_ValuePager,ModelStoryList.ModelStoryListFrom(lst).toString()));
            }
        }));



    }
}
