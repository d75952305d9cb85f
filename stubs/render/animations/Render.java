// Stand-in for the Render class of the android-view-animations-java library (not served here):
// runs an AnimatorSet built by Slide, Fade or Flip with one duration for the whole set.
package render.animations;

import android.animation.AnimatorSet;
import android.content.Context;

public class Render {
    private long duration = 1000;
    private AnimatorSet animatorSet;

    public Render(Context context) {
    }

    public void setAnimation(AnimatorSet animatorSet) {
        this.animatorSet = animatorSet;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void start() {
        if (animatorSet == null) {
            return;
        }
        animatorSet.setDuration(duration);
        animatorSet.start();
    }
}
