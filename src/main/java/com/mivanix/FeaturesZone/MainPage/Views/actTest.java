/*
 * Shows a screen whose action bar toggles a menu overlay. onCreate places a PBSlideMenu, built for
 * the settings menu with position 1, into the floating container. It then wires the action bar to
 * show or hide, with animations, the right menu, the floating menu, the bottom navigation and the
 * navigation menu. isShowMenu tracks which state is on screen, and while the menus are open a
 * touch on the main layout or the back key runs the same toggle to close them.
 */
package com.mivanix.FeaturesZone.MainPage.Views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.PageBuilder.Menu.Objects.ObjSlideMenu;
import com.mivanix.FeaturesZone.PageBuilder.Menu.PBSlideMenu;
import com.mive.online.R;

import render.animations.Fade;
import render.animations.Flip;
import render.animations.Render;
import render.animations.Slide;

public class actTest extends AppCompatActivity {
    /**
     * True while the menus are open. The action bar click flips it, and onBackPressed reads it.
     */
    boolean isShowMenu = false;
    RelativeLayout rl_actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_test);
        ObjSlideMenu menuRight = null;
        // The last menu with position 1 wins. If none matches, menuRight stays null and is passed
        // to PBSlideMenu as it is.
        for (ObjSlideMenu item : ObjSlideMenu.GetMenu(new Pref(this).GetValue("pref_jsonsetting", ""))) {
            if (item.GetPositon() == 1) {
                menuRight = item;
            }
        }
        LinearLayout ln_main = findViewById(R.id.ln_main);
        LinearLayout ln_floating_menu = findViewById(R.id.ln_view_floating_menu);
        View view = new PBSlideMenu(this, menuRight, null, null);
        ln_floating_menu.addView(view);
        FrameLayout frame_menu_right = findViewById(R.id.frame_menu_right);
        LinearLayout ln_menu_floating = findViewById(R.id.ln_menu_floating);
        RelativeLayout rl_navigationBottom = findViewById(R.id.rl_navigation_bottom);
        RelativeLayout rl_navigationMenu = findViewById(R.id.rl_navigation_menu);
        rl_actionBar = findViewById(R.id.rl_actionbar);
        // While attached, any touch on the main layout closes the menus through the action bar
        // click. Returning false lets the layout carry on with its normal touch handling. Closing
        // detaches this listener, so later events of the same gesture don't toggle the menus
        // again.
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rl_actionBar.callOnClick();
                return false;
            }
        };

        Render render_menuRight = new Render(this);
        Render render_menuFloating = new Render(this);
        Render render_navigationBottom = new Render(this);
        // Only the two navigation renders run for 1500 ms; the two menu renders keep the library's
        // default duration.
        render_navigationBottom.setDuration(1500);
        Render render_navigationMenu = new Render(this);
        render_navigationMenu.setDuration(1500);
        rl_actionBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three views are made visible on every toggle, before either set of
                // animations runs, and visibility is never set back to hidden here.
                frame_menu_right.setVisibility(View.VISIBLE);
                ln_menu_floating.setVisibility(View.VISIBLE);
                rl_navigationBottom.setVisibility(View.VISIBLE);

                if (!isShowMenu) {
                    // Opening: the menus slide in from the right and left, the bottom bar fades
                    // out, the navigation menu flips in, and the main layout starts listening for
                    // touches.
                    isShowMenu = true;
                    render_menuRight.setAnimation(Slide.InRight(frame_menu_right));
                    render_menuFloating.setAnimation(Slide.InLeft(ln_menu_floating));
                    AnimatorSet set = Fade.Out(rl_navigationBottom);
                    set.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            animation.clone();
                        }
                    });
                    render_navigationBottom.setAnimation(set);
                    render_navigationMenu.setAnimation(Flip.InX(rl_navigationMenu));
                    ln_main.setOnTouchListener(onTouchListener);

                } else {
                    // Closing reverses this: the menus slide out, the navigation menu fades out,
                    // the bottom bar flips back in, and the touch listener is removed.
                    isShowMenu = false;
                    render_menuRight.setAnimation(Slide.OutRight(frame_menu_right));
                    render_menuFloating.setAnimation(Slide.OutLeft(ln_menu_floating));
                    AnimatorSet set = Fade.Out(rl_navigationMenu);
                    set.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            animation.clone();
                        }
                    });
                    render_navigationMenu.setAnimation(set);
                    render_navigationBottom.setAnimation(Flip.InX(rl_navigationBottom));
                    ln_main.setOnTouchListener(null);


                }
                // All four renders start together, once their animations are set for the new
                // state.
                render_menuRight.start();
                render_menuFloating.start();
                render_navigationBottom.start();
                render_navigationMenu.start();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While the menus are open, back closes them through the same toggle instead of leaving
        // the screen.
        if (isShowMenu) {
            rl_actionBar.callOnClick();
        } else
            super.onBackPressed();
    }
}
