/*
 * One segment of a story's progress row. It inflates a ProgressBar whose max is one item's
 * duration in milliseconds and whose width is fixed in pixels through its layout params;
 * PageFragment sets that bar's progress directly.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.storyList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.mive.online.R;

public class Progressbar_StoryList extends LinearLayout {
    int maxProgress;
    ProgressBar progressBar;

    public Progressbar_StoryList(Context context,int maxProgress,int maxWidth) {
        super(context);
        this.maxProgress=maxProgress;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v= inflater.inflate(R.layout.progressbar_storylist, this, true);
        progressBar=v.findViewById(R.id.progressbar);
        progressBar.setMax(maxProgress);
        progressBar.getLayoutParams().width=maxWidth;
    }
    /**
     * Sets the bar's progress to the given value, on the same scale as maxProgress.
     */
    public void start(int currentProgress){
        progressBar.setProgress(currentProgress);
    }
}
