/*
 * A full-screen activity that pages through stories, one PageFragment per story. onCreate first
 * drops fragments the system restored. Init then reads the story list and start index from the
 * intent, findView builds the pager and adapter, and Listener hooks page selection; findView needs
 * the items and index that Init sets. The adapter records each fragment it creates in
 * pageFragments, and on every page selection RunStory walks that map so only the selected story's
 * timer runs. Each fragment's listener moves the pager one page or closes the activity at either
 * end.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.storyList;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.duolingo.open.rtlviewpager.RtlViewPager;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.PageBuilder.PBObject;
import com.mive.online.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewPager_StoryList extends AppCompatActivity {
    private Context context;
    private Pref pref;
    private RtlViewPager vpPager;
    private MyPagerAdapter adapterViewPager;
    private List<ModelStoryList> items = new ArrayList<>();
    /**
     * Keyed by the story objects in items. RunStory looks up the selected story here, so every
     * page must have gone through getItem first.
     */
    private HashMap<ModelStoryList,PageFragment>pageFragments=new HashMap<>();
    public static String const_ValuePager="value_pager";
    public static String const_IndexPager="index_pager";
    private int position_current=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pages the system restored have no story or listener: the adapter makes them again.
        for (Fragment fragment : getSupportFragmentManager().getFragments())
            if (fragment instanceof PageFragment)
                getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // commitNow has removed the restored pages at once, before the layout and pager are set up
        // below.
        setContentView(R.layout.view_pager_story_list);
        Init();
        findView();
        Listener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void Init() {
        MyDirection dir = new MyDirection(this);
        context = dir.Init();
        pref = new Pref(context);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The status bar color comes from the saved hex setting, with "#" added in front and a
        // fixed default.
        window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        // The light-status-bar flag only exists from API 23 (M), hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M
                && App_Setting.ColorStatusbarIsLight(context)) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        this.getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());

        try {
            // On a JSON error, items keeps the empty list set at the field, so the pager gets no
            // pages.
            items = new PBObject(new JSONObject()).getStoryList(getIntent().getExtras().getString(const_ValuePager));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The index of the tapped story in the strip; it becomes the pager's first page.
        position_current=getIntent().getExtras().getInt(const_IndexPager);

    }

    private void Listener() {

        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selection by a swipe and selection by setCurrentItem from a fragment's callback
                // both arrive here.
                RunStory(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Plays the story at position and pauses all others. The selected fragment first runs
     * StoryLast, so a story that already finished replays its last item instead of ending at once.
     */
    private void RunStory(int position) {

        for (Map.Entry<ModelStoryList,PageFragment> entry :pageFragments.entrySet()){
            PageFragment value= entry.getValue();
            if(pageFragments.get(items.get(position)).equals(value))
            {
                value.StoryLast();
                value.StartStory();
            }else
            value.pauseStory();

        }
    }

    /**
     * Pauses every page's timer; called before leaving the activity.
     */
    private void stopStory() {
        for (Map.Entry<ModelStoryList,PageFragment> entry :pageFragments.entrySet()){
            PageFragment value= entry.getValue();
            value.pauseStory();
        }
    }

    private void findView() {
        vpPager=findViewById(R.id.pager);
        // Keeping as many offscreen pages as there are stories makes the pager build and keep
        // every fragment. pageFragments then holds one per story, and none is torn down while
        // swiping.
        vpPager.setOffscreenPageLimit(items.size());
        adapterViewPager = new MyPagerAdapter(getSupportFragmentManager());
        vpPager.setAdapter(adapterViewPager);
        vpPager.setCurrentItem(position_current);


    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return items.size();
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            if(position==vpPager.getCurrentItem()){
                // Only the page shown when the pages are made (the one opened from the list, or the
                // one shown before a rotation) starts playing by itself; the others wait for page
                // selection.
                items.get(position).isStart=true;
            }
            PageFragment fragment=PageFragment.newInstance(items.get(position),new PageFragment.OnPagerListener() {
                @Override
                public void PreviousPage() {
                    // Going back from the first story closes the viewer; from any other story the
                    // pager moves one page back.
                    int position_current=vpPager.getCurrentItem();
                    if(position_current==0)
                        finish();
                    else
                        vpPager.setCurrentItem(position_current-1);
                }

                @Override
                public void NextPage() {
                    // When the last story runs out the viewer closes. Otherwise the next page is
                    // selected, which starts its story through RunStory.
                    int count=adapterViewPager.getCount();
                    int position_current=vpPager.getCurrentItem();
                    if(count-1==position_current)
                        finish();
                    else
                        vpPager.setCurrentItem(position_current+1);
                }
            });
            // A page created again for the same story replaces the earlier entry.
            pageFragments.put(items.get(position),fragment);
            return fragment;
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are zero-based, so the first story is "Page 0".
            return "Page " + position;
        }
    }
    @Override
    public void onBackPressed() {
        // Pauses every page before the activity finishes, so the pages stop ticking.
        stopStory();
        super.onBackPressed();
    }
}
