// Stand-in for VoiceRecognitionDelegate of the PersistentSearchView library (not served here):
// starts the speech-recognition intent a subclass builds; the result comes back to the
// activity's onActivityResult with the given request code.
package org.cryse.widget.persistentsearch;

import android.app.Activity;
import android.content.Intent;

public abstract class VoiceRecognitionDelegate {
    private final Activity activity;
    private final int requestCode;

    public VoiceRecognitionDelegate(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public void onStartVoiceRecognition() {
        activity.startActivityForResult(buildVoiceRecognitionIntent(), requestCode);
    }

    public abstract Intent buildVoiceRecognitionIntent();

    public abstract boolean isVoiceRecognitionAvailable();
}
