/*
 * Runs the first-launch intro: a ViewPager shows IntroSetting's pictures with dot indicators, next
 * and previous arrows, and a continue button. onCreate calls FindView, Set_setting and Listener in
 * that order, because settings need the found views and the listeners read introSetting and
 * list_pic. The page change listener recomputes the dots and button visibility on each selection.
 * Set_setting prepares the state for the first page. Continue marks the first launch as done and
 * opens the main page.
 */
package com.mivanix.FeaturesZone.Intro.Views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Intro.Helper.IntroSetting;
import com.mive.online.R;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class IntroActivity extends AppCompatActivity {
    private Pref pref;
    private int txtColor, bgColor;
    private RelativeLayout Rl_main;
    private List<String> list_pic;
    private ViewPager viewPager;
    private Context context;
    private IntroSetting introSetting;
    private TextView btnNext, btnPrev, btn_continue;
    private LinearLayout dotsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        pref = new Pref(context);

//----------------------------------Set color statusbar-----------------------------------------
        Window window = this.getWindow();
        // setStatusBarColor needs Lollipop and the light status bar flag needs Marshmallow, hence
        // the nested version checks. The stored colour is hex without '#', so one is prefixed for
        // Color.parseColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (App_Setting.ColorStatusbarIsLight(getBaseContext())) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        }
//----------------------------------------------------------------------------------------------

        setContentView(R.layout.act_intro);
        FindView();
        Set_setting();
        Listener();
    }

    private void FindView() {
        Typeface TF = Pref.GetFontApp(getApplicationContext());
        Typeface TFA = Pref.GetFontAwesome(this);

        Rl_main = findViewById(R.id.RL_main);
        viewPager = findViewById(R.id.view_pager);
        dotsLayout = findViewById(R.id.layoutDots);
        btnPrev = findViewById(R.id.btn_prev);
        btnPrev.setTypeface(TFA);
        btnNext = findViewById(R.id.btn_next);
        btnNext.setTypeface(TFA);
        btn_continue = findViewById(R.id.btn_continue);
        btn_continue.setTypeface(TF);

    }

    private void Listener() {
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mark the intro as seen and open the main page

                introSetting.falseFirstLunch();
                ActionManager am = new ActionManager(IntroActivity.this);
                am.goMainPage();
                finish();

            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves one page forward. On the last page the target equals the list size, so the
                // activity closes instead. For example, with 3 pictures on page 2 the target is 3,
                // which is not below 3.
                int intItem = getItem(+1);
                if (intItem < list_pic.size()) {
                    viewPager.setCurrentItem(intItem);
                } else {
                    finish();
                }
            }
        });

        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves one page back. From page 0 the target is -1, which fails the range check
                // and only hides the button.
                int intItem = getItem(-1);
                if (intItem < list_pic.size() && intItem >= 0) {
                    viewPager.setCurrentItem(intItem);
                } else {
                    btnPrev.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Backing out stores IsBackToSplash as true and, unlike continue, leaves the first-launch
        // flag untouched.
        pref.SetValue("IsBackToSplash", true);
        super.onBackPressed();
    }


    //	viewpager change listener
    final ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            addBottomDots(position);
            if (introSetting.displayNextPrevButtons) {
                btnPrev.setVisibility(View.VISIBLE);
                btnNext.setVisibility(View.VISIBLE);
            } else {
                btnPrev.setVisibility(View.INVISIBLE);
                btnNext.setVisibility(View.INVISIBLE);
            }

            // the continue button is shown only on the last page
            btn_continue.setVisibility(View.INVISIBLE);
            // The last-page check comes first, so with a single picture it takes priority over the
            // first-page branch.
            if (position == list_pic.size() - 1) {
                // last page: show continue, hide next
                btn_continue.setVisibility(View.VISIBLE);
                btnNext.setVisibility(View.INVISIBLE);
            } else if (position == 0) {
                btnPrev.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    };

    private void Set_setting() {
        // IntroSetting supplies the picture list, the colours, the end button title and the arrow
        // setting. Both the click callbacks and the page callbacks read it.
        introSetting = new IntroSetting(this);
        list_pic = introSetting.lstPics;
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(list_pic);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);

        Rl_main.setBackgroundColor(Color.WHITE);

        // bgColor tints the arrows, the continue background and the inactive dots. txtColor
        // colours the continue text and the active dot.
        txtColor = Color.parseColor("#" + introSetting.endBtnTextColor);
        bgColor = Color.parseColor("#" + introSetting.endBtnColor);
        btnNext.setTextColor(bgColor);
        btnPrev.setTextColor(bgColor);
        btn_continue.setTextColor(txtColor);
        btn_continue.setBackgroundColor(bgColor);
        btn_continue.setText(introSetting.endBtnitle);

        // Initial state for page 0, matching what onPageSelected sets: previous is hidden, next
        // follows the setting, and with a single picture only continue is shown.
        btnPrev.setVisibility(View.INVISIBLE);

        if (introSetting.displayNextPrevButtons) {
            btnNext.setVisibility(View.VISIBLE);
        } else {
            btnNext.setVisibility(View.INVISIBLE);
        }

        if (list_pic.size() == 1) {
            btn_continue.setVisibility(View.VISIBLE);
            btnNext.setVisibility(View.INVISIBLE);
            btnPrev.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * instantiateItem inflates slide_screen1, loads the picture string at that position with
     * Glide, and adds the view to the container. It returns the view itself as the page key, so
     * isViewFromObject compares by identity and destroyItem can remove it.
     */
    class MyViewPagerAdapter extends PagerAdapter {
        final List<String> mlist_pic;

        MyViewPagerAdapter(List<String> list_pic) {
            mlist_pic = list_pic;
        }

        @NotNull
        @Override
        public Object instantiateItem(@NotNull ViewGroup container, int position) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams") View view = layoutInflater.inflate(R.layout.slide_screen1, container, false);
            ImageView pic = view.findViewById(R.id.imageView);
            Glide.with(context)
                    .load(mlist_pic.get(position))
                    .into(pic);

            container.addView(view);

            return view;
        }

        @Override
        public int getCount() {
            // Counts the activity's list_pic, which is the same list passed to this adapter in
            // Set_setting.
            return list_pic.size();
        }

        @Override
        public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public boolean isViewFromObject(@NotNull View view, @NotNull Object object) {
            return view == object;
        }
    }

    private void addBottomDots(int currentPage) {
        // Rebuilds every dot on each call rather than recolouring the existing ones, so the dot
        // count always follows the current list size.
        int SIZE = list_pic.size();
        TextView[] dots = new TextView[SIZE];

        dotsLayout.removeAllViews();
        // Forced left-to-right so that dot order matches page order even under a right-to-left
        // locale.
        dotsLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        for (int i = 0; i < SIZE; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(bgColor);
            dotsLayout.addView(dots[i]);
        }

        // Guards an empty picture list, which has no slot at index 0. Otherwise currentPage must
        // be below SIZE.
        if (dots.length > 0)
            dots[currentPage].setTextColor(txtColor);
    }

    private int getItem(int i) {
        return viewPager.getCurrentItem() + i;
    }

    @Override
    protected void onResume() {
        // Draws the dots for page 0 on each resume. This runs after onCreate has loaded list_pic
        // and the colours.
        addBottomDots(0);
        super.onResume();
    }

}
