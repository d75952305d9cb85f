// Stand-in for the Slide animations of the android-view-animations-java library (not served
// here): moves a view in from, or out to, an edge of its parent while fading it.
package render.animations;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class Slide {

    public static AnimatorSet InUp(View view) {
        return slide(view, "translationY", parentHeight(view), 0, 0f, 1f);
    }

    public static AnimatorSet OutDown(View view) {
        return slide(view, "translationY", 0, parentHeight(view), 1f, 0f);
    }

    public static AnimatorSet InRight(View view) {
        return slide(view, "translationX", parentWidth(view), 0, 0f, 1f);
    }

    public static AnimatorSet InLeft(View view) {
        return slide(view, "translationX", -parentWidth(view), 0, 0f, 1f);
    }

    public static AnimatorSet OutRight(View view) {
        return slide(view, "translationX", 0, parentWidth(view), 1f, 0f);
    }

    public static AnimatorSet OutLeft(View view) {
        return slide(view, "translationX", 0, -parentWidth(view), 1f, 0f);
    }

    private static AnimatorSet slide(View view, String property, float from, float to,
                                     float alphaFrom, float alphaTo) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, property, from, to),
                ObjectAnimator.ofFloat(view, "alpha", alphaFrom, alphaTo));
        return set;
    }

    // The parent's size is far enough to take the view fully out of it; before layout the
    // screen size is used instead.
    private static float parentHeight(View view) {
        View parent = view.getParent() instanceof View ? (View) view.getParent() : null;
        int height = parent != null ? parent.getHeight() : 0;
        return height > 0 ? height : view.getResources().getDisplayMetrics().heightPixels;
    }

    private static float parentWidth(View view) {
        View parent = view.getParent() instanceof View ? (View) view.getParent() : null;
        int width = parent != null ? parent.getWidth() : 0;
        return width > 0 ? width : view.getResources().getDisplayMetrics().widthPixels;
    }
}
