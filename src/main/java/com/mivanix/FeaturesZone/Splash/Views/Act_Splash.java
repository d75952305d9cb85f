/*
 * Starts the app. onCreate clears the IsBackToSplash flag, initialises FeatureValidation and
 * requests the shop's settings. A reply that Parse.saveSetting accepts leads to goNext; a failed
 * request or a rejected reply shows a connection error and leaves the splash on screen. goNext
 * either opens IntroActivity over this activity, or opens the main page and finishes. onResume
 * finishes the splash when the flag is set.
 */
package com.mivanix.FeaturesZone.Splash.Views;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mive.online.R;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.API.Parse;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Intro.Helper.IntroSetting;
import com.mivanix.FeaturesZone.Intro.Views.IntroActivity;

/**
 * The launcher: loads the shop's settings from the server, then opens the intro on the first
 * launch, else the main page. It stays under the intro, and closes when the user leaves the
 * intro with Back.
 */
public class Act_Splash extends AppCompatActivity {
    private Pref pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_splash);
        pref = new Pref(this);
        // Cleared first, so a flag left over from an earlier run cannot make onResume close this
        // splash at once.
        pref.SetValue("IsBackToSplash", false);
        FeatureValidation.init(this);

        FetchData fetchData = new FetchData(this);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String response) {
                try {
                    Parse.saveSetting(Act_Splash.this, response);
                } catch (Exception e) {
                    // A reply that cannot be saved is handled like a network failure, and the
                    // return keeps goNext from running without settings.
                    onError(e);
                    return;
                }
                goNext();
            }

            @Override
            public void onError(Exception error) {
                ToastAlert.makeText(Act_Splash.this, getString(R.string.error_connection), Toast.LENGTH_LONG).show();
            }
        });
        fetchData.excute(LinkMaker.getSetting(this));
    }

    private void goNext() {
        if (new IntroSetting(this).isFirstLunch()) {
            // The splash is not finished here, so it resumes when the intro goes away, and
            // onResume then decides by IsBackToSplash.
            startActivity(new Intent(this, IntroActivity.class));
        } else {
            new ActionManager(this).goMainPage();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pref.GetValue("IsBackToSplash", false)) {
            // Cleared before finishing, so a later launch does not start with the flag already
            // set.
            pref.SetValue("IsBackToSplash", false);
            finish();
        }
    }
}
