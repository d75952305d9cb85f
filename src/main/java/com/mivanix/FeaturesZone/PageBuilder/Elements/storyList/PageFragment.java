/*
 * Plays one story as a timed slideshow inside the story viewer's pager. A story gets 20000 ms in
 * all, split evenly over its items. A java.util.Timer ticks every 100 ms, and on the UI thread
 * each tick draws the item that ElapsedTime falls in and then advances ElapsedTime. That one
 * counter decides the shown item, every progress bar and when the story ends. Taps, the play/pause
 * button and the pager change ElapsedTime or start and stop the timer. When time runs out, or a
 * tap goes back past the first item, the fragment hands control to the pager through
 * OnPagerListener.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.storyList;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.mivanix.AppSetting.pref.Pref;
import com.mive.online.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PageFragment extends Fragment {
    private ModelStoryList model;
    private List<ModelStoryList.ItemsStoryList> items;
    private Timer timer = new Timer();
    /**
     * Milliseconds played across the whole story, not within one item.
     */
    private long ElapsedTime = 0;
    private final long TotalTime = 20000;
    /**
     * Milliseconds given to each item; also the maximum of each item's progress bar.
     */
    private long StepPage;
    private static final long StepTime = 100;
    ImageView image;
    LinearLayout ln_progress;
    private OnPagerListener onPagerListener;
    Context myContext;
    ImageView img_close;
    ImageView img_state;
    private int positionCurrent = 0;
    private int stateCurrent = State_Play;
    private static final int State_Play = 1;
    private static final int State_Pause = 2;
    CardView cardBottom;
    TextView textBottom;
    long timeClick = 0;

    /** For the framework's restore only; the viewer drops such a copy and makes its pages again. */
    public PageFragment() {
    }

    public PageFragment(ModelStoryList model, OnPagerListener onPagerListener) {
        this.model = model;
        this.onPagerListener = onPagerListener;
        this.items = model.getItemsStoryList();
        // items must not be empty, or this long division throws ArithmeticException. With 4 items
        // each gets 5000 ms. With 7 items each gets 2857 ms, and 7 * 2857 = 19999 falls just short
        // of TotalTime.
        StepPage = TotalTime / items.size();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static PageFragment newInstance(ModelStoryList mStory,OnPagerListener onPagerListener) {

        return new PageFragment(mStory,onPagerListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        myContext = getContext();
        View view = inflater.inflate(R.layout.page_fragment_storylist, container, false);
        image = view.findViewById(R.id.image);
        ln_progress = view.findViewById(R.id.linear_progressbar);
        // One weight unit per item, so the bars share the row evenly.
        ln_progress.setWeightSum(items.size());

        image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                float halfWidth = view.getWidth() / 2;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        timeClick = System.currentTimeMillis();
                        pauseStory();
                        return true;
                    case MotionEvent.ACTION_UP:
                        // a short tap moves between pages, a long press only pauses
                        if (System.currentTimeMillis() - timeClick < 500) {
                            // A short tap whose raw X lies past half the view's width steps back;
                            // a tap anywhere else steps forward.
                            if (event.getRawX() > halfWidth) {
                                // the pager left this story: its timer stays stopped
                                if (!PreviousPage())
                                    return true;
                            } else
                                NextPage();
                        }
                        // Playback resumes from whatever ElapsedTime the tap left.
                        StartStory();
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        // a swipe the pager took over: the story plays on until a page change pauses it
                        StartStory();
                        return true;
                }
                return false;
            }
        });

        img_close = view.findViewById(R.id.image_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through the activity's back handling, which pauses every page's
                // timer first.
                getActivity().onBackPressed();
            }
        });

        img_state = view.findViewById(R.id.image_state);
        img_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button toggles: a paused story resumes, and a playing one pauses.
                if (stateCurrent == State_Pause)
                    StartStory();
                else
                    pauseStory();
            }
        });

        cardBottom = view.findViewById(R.id.card_bottom);
        cardBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is clamped because ElapsedTime can reach a value whose item index
                // equals items.size(), as after skipping past the last item.
                if(items.size()>0)
                   new actionManagerStory(myContext).action(items.get(Math.min(getIndexItem(), items.size() - 1)));
            }
        });
        textBottom = view.findViewById(R.id.text_bottom);
        textBottom.setTypeface(Pref.GetFontApp(myContext), Typeface.BOLD);


        for (ModelStoryList.ItemsStoryList item : items) {
            // Each item keeps its own bar, so NextPage and PreviousPage can fill or clear bars by
            // index. The bar's max is StepPage, and its width is an equal share of getWidthScreen.
            item.progressBar = new Progressbar_StoryList(getActivity(), (int) StepPage, getWidthScreen() / items.size());
            ln_progress.addView(item.progressBar);
        }

     // Only the page the pager marked as current when creating pages starts its timer here. The
     // others start when RunStory selects them.
     if(model.isStart)
     {
         StartStory();
     }
        return view;
    }

    private void refreshView( int position) {
        try {
            // This skips the index equal to items.size(). With 7 items, NextPage from the last
            // item sets ElapsedTime to 19999, which is below TotalTime but has index 7.
            if (position > items.size() - 1)
                return;

            Glide.with(myContext).load(items.get(position).banner).into(image);
            // The bar shows the time spent inside this item: ElapsedTime 7300 with StepPage 5000
            // gives item 1 a progress of 2300.
            items.get(position).progressBar.progressBar.setProgress((int) (ElapsedTime - position * StepPage));
            // isActive is a Boolean that may be null; null counts as inactive and hides the button
            // card.
            if (items.get(position).button.isActive != null && items.get(position).button.isActive)
                cardBottom.setVisibility(View.VISIBLE);
            else
                cardBottom.setVisibility(View.GONE);

            textBottom.setText(items.get(position).button.title);
        } catch (Exception e) {
            // A failure in one refresh is only printed; the timer keeps ticking.
            e.printStackTrace();
        }
    }


    private int getIndexItem() {
        // Maps elapsed time to an item index by rounding down.
        return (int) Math.floorDiv(ElapsedTime, StepPage);
    }

    public void StoryLast() {
        // A finished story would end again on the first tick. Stepping back one StepPage replays
        // its last item instead: with 4 items, 20000 goes back to 15000.
        if (ElapsedTime >= TotalTime) {
            ElapsedTime = ElapsedTime - StepPage;
        }
    }

    public void StartStory() {
        stateCurrent = State_Play;
        img_state.setImageResource(R.drawable.ic_pause);
        // Schedules a fixed-delay task that runs at once and then every 100 ms on the current
        // Timer. A cancelled Timer rejects new tasks, so pauseStory, which swaps in a fresh Timer,
        // must have run since any cancel.
        timer.schedule(new RemindTask(), 0, StepTime);
    }

    public void pauseStory() {
        stateCurrent = State_Pause;
        img_state.setImageResource(R.drawable.ic_play);
        try {
            // A cancelled java.util.Timer cannot schedule again, so a new one replaces it for the
            // next StartStory.
            timer.cancel();
            timer = new Timer();
        } catch (Exception e) {

        }
    }


    private void NextPage() {
        // Rounds ElapsedTime down to the start of the current item, then adds one StepPage. With
        // StepPage 5000, 7300 becomes 5000 and then 10000, which is item 2.
        ElapsedTime = (int) ElapsedTime - ((int) (ElapsedTime % StepPage));
        ElapsedTime = ElapsedTime + StepPage;
        // Marks every item before the new one as fully played.
        for (int i = 0; i < getIndexItem(); i++) {
            items.get(i).progressBar.progressBar.setProgress((int) StepPage);
        }
    }

    /** Steps back one item; false when the pager was told to leave this story instead. */
    private boolean PreviousPage() {

        // Clears the bars from the current item onward, then moves to the start of the previous
        // item. For 7300 with StepPage 5000, step is 2300 and the story lands on 0.
        int indexUpdate = getIndexItem();
        int step = (int) (ElapsedTime % StepPage);
        for (int i = indexUpdate; i < items.size(); i++) {
            items.get(i).progressBar.progressBar.setProgress(0);
        }

        // From inside the first item, such as ElapsedTime 3000, the target is negative. The story
        // then pauses, resets to its start and asks the pager for the previous story.
        if (ElapsedTime - step - StepPage >= 0)
            ElapsedTime = ElapsedTime - step - StepPage;
        else {
            pauseStory();
            ElapsedTime = 0;
            onPagerListener.PreviousPage();
            return false;
        }
        return true;
    }

    private int getWidthScreen() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Subtracts 10 px, plus 5 px per item, from the screen width; each bar then gets an equal
        // share of the rest.
        return displayMetrics.widthPixels - 10 - (items.size() * 5);
    }

    @Override
    public void onDestroy() {
        // Stops the ticks when the fragment is destroyed, so no new tick is scheduled.
        timer.cancel();
        super.onDestroy();
    }

    private class RemindTask extends TimerTask {
        @Override
        public void run() {
            // Timer tasks run on the Timer's own thread. The work is posted to the UI thread, so
            // views and ElapsedTime change only there, and a detached fragment skips the tick.
            if (getActivity() != null)
                getActivity().runOnUiThread(() -> {
                    // At the end the timer is cancelled, and the pager moves to the next story or
                    // closes.
                    if (ElapsedTime >= TotalTime) {
                        timer.cancel();
                        onPagerListener.NextPage();
                    } else {
                        refreshView( getIndexItem());
                        ElapsedTime += StepTime;
                    }
                });

        }
    }


    /**
     * Callbacks the pager gives each page so it can leave its story backward or forward.
     */
    interface OnPagerListener {
        void PreviousPage();

        void NextPage();
    }
}
