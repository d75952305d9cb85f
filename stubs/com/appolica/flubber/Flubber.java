// Stand-in for the Flubber animation library (not served here): a builder that makes an
// Android animator for a preset (only the slide-down preset the app uses) on a view.
package com.appolica.flubber;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.OvershootInterpolator;

public class Flubber {

    public enum AnimationPreset {
        SLIDE_DOWN
    }

    public static Builder with() {
        return new Builder();
    }

    public static class Builder {
        private AnimationPreset preset = AnimationPreset.SLIDE_DOWN;
        private int repeatCount;
        private long duration = 700;

        public Builder animation(AnimationPreset preset) {
            this.preset = preset;
            return this;
        }

        public Builder repeatCount(int repeatCount) {
            this.repeatCount = repeatCount;
            return this;
        }

        public Builder duration(long duration) {
            this.duration = duration;
            return this;
        }

        public Animator createFor(View view) {
            // SLIDE_DOWN: the view drops from 300dp above its place and settles with a small
            // overshoot, fading in on the way.
            float distance = 300 * view.getResources().getDisplayMetrics().density;
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofFloat("translationY", -distance, 0f),
                    PropertyValuesHolder.ofFloat("alpha", 0f, 1f));
            animator.setInterpolator(new OvershootInterpolator(1f));
            animator.setRepeatCount(repeatCount);
            animator.setDuration(duration);
            return animator;
        }
    }
}
