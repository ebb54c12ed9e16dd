/*
 * Adds an animated mode to a ProgressBar. setProgressAnimate drives a fractional visual progress
 * from 0 to 1 with an ObjectAnimator, and each frame sets the progress layer's level directly
 * without touching the real progress. When the animation ends or is cancelled, the shared listener
 * commits the fraction it reached back through setProgress. progressAnimator, set when an
 * animation starts, lets a later setProgress or setProgressAnimate cancel the running one.
 * visualProgressCompat is kept in step by both paths, so each animation starts from what is on
 * screen.
 */
package com.lantevel.media.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Property;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

public class AnimateProgressBar extends ProgressBar {
    private static final DecelerateInterpolator PROGRESS_ANIM_INTERPOLATOR = new DecelerateInterpolator();
    private static final int MAX_LEVEL = 10000;
    /**
     * Time added for a move across the whole range, on top of a fixed 2000 ms.
     */
    private static final int MAX_DURATION = 1000;
    private float visualProgressCompat;
    private Animator progressAnimator;

    public AnimateProgressBar(Context context) {
        this(context, null);
    }

    public AnimateProgressBar(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public AnimateProgressBar(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        this.init();
    }

    private void init() {
    }

    /**
     * Drawable levels run from 0 to 10000, so a fraction of 0.25 becomes level 2500. A
     * LayerDrawable without a layer of this id falls back to the whole drawable. The fraction is
     * stored so the property getter can read it back.
     */
    private void setVisualProgressCompat(int id, float progress) {
        Drawable d = this.getProgressDrawable();
        if (d instanceof LayerDrawable) {
            d = ((LayerDrawable) d).findDrawableByLayerId(id);
            if(null==d){
                d = this.getProgressDrawable();
            }
        }
        if (d != null) {
            d.setLevel((int) (progress * 10000.0F));
        } else {
            this.invalidate();
        }
        this.visualProgressCompat = progress;
    }

    @Override
    public synchronized void setProgress(int progress) {
        // Cancelling calls onAnimationCancel, which clears progressAnimator and re-enters this
        // method to commit the visual position. The super call below then overwrites that with the
        // requested value, and the cleared field stops any loop.
        if (this.progressAnimator != null) {
            this.progressAnimator.cancel();
        }
        super.setProgress(progress);
        // If max is 0, the fraction is 0 rather than a division by zero.
        this.visualProgressCompat = this.getMax() > 0 ? (float) progress / (float) this.getMax() : 0.0F;
    }

    public synchronized void setProgressAnimate(int progress) {

        if (progressAnimator != null) {
            progressAnimator.cancel();
        }

        // The duration grows with the distance. With max 100, going from 20 to 70 gives 0.5 × 1000
        // = 500 ms, plus 2000, for 2500 ms.
        int duration = Math.round(Math.abs((getProgress() - progress) / (getMax() * 1.0f)) * MAX_DURATION) + 2000;

        int max = getMax() - 0;
        // The target as a fraction, for example 70 of max 100 gives 0.7.
        float value = max > 0 ? (float) (progress - 0) / (float) max : 0.0F;

        // With a single value, the animator takes its start from the property getter, that is, the
        // current visualProgressCompat.
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, visualProgressProperty, value);
        if (Build.VERSION.SDK_INT >= 18) {
            // Starting another animator on the same target and property then cancels this one, on
            // API 18 and above.
            anim.setAutoCancel(true);
        }

        anim.setDuration(duration);
        anim.setInterpolator(PROGRESS_ANIM_INTERPOLATOR);
        anim.addListener(listener);
        anim.start();
    }

    private final Animator.AnimatorListener listener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            progressAnimator = animation;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // Commits wherever the animation stopped, for example 0.456 × 100 rounds to 46. Cleared
            // first, so that this setProgress does not cancel the animation again.
            progressAnimator = null;
            setProgress(Math.round(visualProgressCompat * getMax()));
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Commits the final fraction, for example 0.7 × 100 = 70.
            setProgress(Math.round(visualProgressCompat * getMax()));
            progressAnimator = null;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    /**
     * The getter gives the animator its start value. The setter draws the value into the
     * android.R.id.progress layer.
     */
    public final Property<AnimateProgressBar, Float> visualProgressProperty = new Property<AnimateProgressBar, Float>(Float.class, "visual_progress") {
        @Override
        public Float get(AnimateProgressBar object) {
            return object.visualProgressCompat;
        }

        @Override
        public void set(AnimateProgressBar object, Float value) {
            object.setVisualProgressCompat(android.R.id.progress, value);
        }
    };
}
