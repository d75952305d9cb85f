package com.mivanix.CustomViewes.SearchHelper;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;

import org.cryse.widget.persistentsearch.VoiceRecognitionDelegate;

/**
 * Voice input for the search bar: asks the device's speech recognizer, in the app's language,
 * for the words; the result comes back to the activity with the request code.
 */
public class SetVoiceSetting extends VoiceRecognitionDelegate {
    private final Activity activity;
    private final Pref pref;

    public SetVoiceSetting(Activity activity, int requestCode, Pref pref) {
        super(activity, requestCode);
        this.activity = activity;
        this.pref = pref;
    }

    @Override
    public Intent buildVoiceRecognitionIntent() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, pref.GetValue(MyDirection.KEY_LANG, MyDirection.DEFAULT_LANG));
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        return intent;
    }

    /** True when the device has a speech recognizer. */
    @Override
    public boolean isVoiceRecognitionAvailable() {
        return !activity.getPackageManager().queryIntentActivities(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).isEmpty();
    }
}
