/*
 * Opens the story viewer from the home page's story bubbles and moves through stories with
 * synthetic taps and with each item's timer. A tap at x 0 goes forward and a tap at x 1000 goes
 * back, as the tests' own comments mark. The tests check the pager index, the play and pause
 * icons, the bottom button's action, and that the viewer finishes after the last story. They also
 * check replay of a story's last item and behaviour after the viewer activity is recreated.
 */
package com.mivanix.FeaturesZone.PageBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mive.online.R;
import com.mivanix.FeaturesZone.PageBuilder.Elements.storyList.ViewPager_StoryList;
import com.mivanix.testing.ShopStart;
import com.mivanix.testing.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.json.JSONArray;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class StoryViewerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ShopServer server;

    @Before
    public void loadSettings() throws Exception {
        server = ShopStart.server();
        ShopStart.splash();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void tap(View view, float x) {
        // Down and up share one down time, and the up comes 50 ms later at y 10, so the view sees
        // a short tap rather than a drag.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, 10, 0));
    }

    private static View story(ViewPager_StoryList viewer, int position) {
        // Finds the page fragment by the tag FragmentPagerAdapter gives it, made from the pager id
        // and the position; a page that was never created gives null and throws here.
        return viewer.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
    }

    private static int stateIcon(View story) {
        // Reads, through the drawable's shadow, the resource id the state icon was created from.
        return shadowOf(((ImageView) story.findViewById(R.id.image_state)).getDrawable()).getCreatedFromResId();
    }

    /** The viewer's intent as the home page's first story bubble starts it. */
    private static Intent firstBubble() {
        // A throwaway host builds the home page, and the first bubble is tapped 5 px inside its
        // left edge.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView bubbles = PageElementsTest.homePage(host).get(1013).findViewById(R.id.recyclerview);
        tap(bubbles, bubbles.getChildAt(0).getLeft() + 5);
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void bubbleOpensItsStoryWhichMovesOnWhenTimeRunsOutAndClosesAfterTheLast() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView bubbles = PageElementsTest.homePage(host).get(1013).findViewById(R.id.recyclerview);
        // The stub settings hold two stories, so two bubbles are laid out.
        assertEquals(2, bubbles.getChildCount());
        tap(bubbles, bubbles.getChildAt(0).getLeft() + 5);

        Intent open = shadowOf(host).getNextStartedActivity();
        // The first bubble opens the viewer at pager index 0.
        assertEquals(0, open.getIntExtra(ViewPager_StoryList.const_IndexPager, -1));
        ViewPager_StoryList viewer = Robolectric.buildActivity(ViewPager_StoryList.class, open).setup().get();
        ViewPager pager = viewer.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        // Tap forward to the first story's last item, then its time runs out.
        tap(story(viewer, 0).findViewById(R.id.image), 0);
        // After the forward tap the first story stays on its last item until the timer moves the
        // pager on.
        Wait.until(() -> pager.getCurrentItem() == 1);

        // The second story's button runs its action (basket).
        View card = story(viewer, 1).findViewById(R.id.card_bottom);
        // The bottom card becomes visible only after the story has started showing, so the test
        // waits for it before clicking.
        Wait.until(() -> card.getVisibility() == View.VISIBLE);
        card.performClick();
        assertEquals("com.mivanix.FeaturesZone.Order.Views.ActBasket",
                shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());

        // Back from its first item goes to the previous story, and this story's timer stays stopped.
        tap(story(viewer, 1).findViewById(R.id.image), 1000);
        assertEquals(0, pager.getCurrentItem());
        // The story that was left shows the play icon, meaning its timer is stopped, while the
        // story returned to shows pause, meaning it is playing.
        assertEquals(R.drawable.ic_play, stateIcon(story(viewer, 1)));
        assertEquals(R.drawable.ic_pause, stateIcon(story(viewer, 0)));

        // The first story replays its last item; forward from it reaches the last story, which closes the viewer.
        tap(story(viewer, 0).findViewById(R.id.image), 0);
        Wait.until(() -> pager.getCurrentItem() == 1);
        tap(story(viewer, 1).findViewById(R.id.image), 0);
        // A forward tap on the last story's last item finishes the viewer instead of moving the
        // pager.
        Wait.until(viewer::isFinishing);
    }

    @Test
    public void storyOfThreeItemsRevisitedAfterItsTimeRanOutReplaysItsLastItem() throws Exception {
        // A third item in the first story: 20000 ms over three items ends between two timer steps.
        Intent open = firstBubble();
        // The stories travel as a JSON string extra, so the list is edited and put back before the
        // viewer is built.
        JSONArray stories = new JSONArray(open.getStringExtra(ViewPager_StoryList.const_ValuePager));
        JSONArray items = stories.getJSONObject(0).getJSONArray("items");
        // Copies the second item as a third one.
        items.put(items.get(1));
        open.putExtra(ViewPager_StoryList.const_ValuePager, stories.toString());
        ViewPager_StoryList viewer = Robolectric.buildActivity(ViewPager_StoryList.class, open).setup().get();
        ViewPager pager = viewer.findViewById(R.id.pager);
        tap(story(viewer, 0).findViewById(R.id.image), 0);
        // Two forward taps reach the third item; its timer then runs out and the pager moves to
        // the second story.
        tap(story(viewer, 0).findViewById(R.id.image), 0);
        Wait.until(() -> pager.getCurrentItem() == 1);

        // Back from the next story: the first plays its last item again instead of moving on at once.
        ProgressBar last = ((ViewGroup) story(viewer, 0).findViewById(R.id.linear_progressbar)).getChildAt(2).findViewById(R.id.progressbar);
        int ended = last.getProgress();
        tap(story(viewer, 1).findViewById(R.id.image), 1000);
        // The wait ends either on a replay, seen as this bar's progress falling below its final
        // value, or on the pager leaving index 0; the assertion then rules out the second case.
        Wait.until(() -> pager.getCurrentItem() != 0 || last.getProgress() < ended);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void viewerMadeAgainOnRotationShowsItsStoriesAndPlaysOn() {
        // firstBubble() supplies the same intent the home page starts.
        ActivityController<ViewPager_StoryList> controller = Robolectric.buildActivity(ViewPager_StoryList.class, firstBubble()).setup();
        ViewPager first = controller.get().findViewById(R.id.pager);
        tap(story(controller.get(), 0).findViewById(R.id.image), 0);
        tap(story(controller.get(), 0).findViewById(R.id.image), 0);
        Wait.until(() -> first.getCurrentItem() == 1);

        // Recreates the activity as a rotation would, and the checks below run against the new
        // instance.
        controller.recreate();
        ViewPager_StoryList viewer = controller.get();
        ViewPager pager = viewer.findViewById(R.id.pager);
        // The new viewer restores the story it was showing.
        assertEquals(1, pager.getCurrentItem());
        Wait.until(() -> story(viewer, 1).findViewById(R.id.card_bottom).getVisibility() == View.VISIBLE);
        // The restored story plays, so its icon shows pause.
        assertEquals(R.drawable.ic_pause, stateIcon(story(viewer, 1)));
        // Back goes to the first story, forward past its two items to the last story, which closes the viewer.
        tap(story(viewer, 1).findViewById(R.id.image), 1000);
        assertEquals(0, pager.getCurrentItem());
        tap(story(viewer, 0).findViewById(R.id.image), 0);
        tap(story(viewer, 0).findViewById(R.id.image), 0);
        Wait.until(() -> pager.getCurrentItem() == 1);
        tap(story(viewer, 1).findViewById(R.id.image), 0);
        Wait.until(viewer::isFinishing);
    }
}
