// Stand-in for the Flip animations of the android-view-animations-java library (not served
// here): turns a view in about its horizontal axis while it fades in.
package render.animations;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class Flip {

    public static AnimatorSet InX(View view) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "rotationX", 90f, 0f),
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
        return set;
    }
}
