// Stand-in for the Fade animations of the android-view-animations-java library (not served
// here): fades a view out through its alpha.
package render.animations;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class Fade {

    public static AnimatorSet Out(View view) {
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(view, "alpha", 1f, 0f));
        return set;
    }
}
