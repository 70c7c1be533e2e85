package com.talvolio.freemusic.framework.animation;

import android.animation.Animator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays one of the Techniques on a view: YoYo.with(technique), then the options, then playOn(view),
 * which starts it and returns a handle to stop it.
 */
public class YoYo {

    /**
     * Passed to pivot for an axis that should turn about the view's centre.
     */
    private static final float CENTER_PIVOT = Float.MAX_VALUE;

    private static final long DEFAULT_DURATION = 1000;

    private final BaseViewAnimator animator;
    private final long duration;
    private final int repeatTimes;
    private final float pivotX;
    private final float pivotY;
    private final Interpolator interpolator;
    private final List<Animator.AnimatorListener> listeners;

    private YoYo(AnimationComposer composer) {
        animator = composer.animator;
        duration = composer.duration;
        repeatTimes = composer.repeatTimes;
        pivotX = composer.pivotX;
        pivotY = composer.pivotY;
        interpolator = composer.interpolator;
        listeners = composer.listeners;
    }

    public static AnimationComposer with(Techniques technique) {
        return new AnimationComposer(technique);
    }

    private BaseViewAnimator play(View target) {
        animator.setTarget(target);
        // The pivot is set after setTarget, because the animator's reset leaves it alone and a
        // view not yet laid out has no centre before then.
        target.setPivotX(pivotX == CENTER_PIVOT ? target.getMeasuredWidth() / 2f : pivotX);
        target.setPivotY(pivotY == CENTER_PIVOT ? target.getMeasuredHeight() / 2f : pivotY);
        animator.setDuration(duration)
                .setRepeatCount(repeatTimes);
        if (interpolator != null) animator.setInterpolator(interpolator);
        for (Animator.AnimatorListener listener : listeners) {
            animator.addAnimatorListener(listener);
        }
        animator.animate();
        return animator;
    }

    /**
     * Collects the options of one play.
     */
    public static final class AnimationComposer {

        private final BaseViewAnimator animator;
        private long duration = DEFAULT_DURATION;
        private int repeatTimes = 0;
        private float pivotX = CENTER_PIVOT;
        private float pivotY = CENTER_PIVOT;
        private Interpolator interpolator;
        private final List<Animator.AnimatorListener> listeners = new ArrayList<>();

        private AnimationComposer(Techniques technique) {
            animator = technique.getAnimator();
        }

        public AnimationComposer duration(long duration) {
            this.duration = duration;
            return this;
        }

        /**
         * Plays the animation this many more times after the first; -1 repeats for ever.
         */
        public AnimationComposer repeat(int times) {
            repeatTimes = times;
            return this;
        }

        public AnimationComposer pivot(float pivotX, float pivotY) {
            this.pivotX = pivotX;
            this.pivotY = pivotY;
            return this;
        }

        public AnimationComposer interpolate(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        public AnimationComposer withListener(Animator.AnimatorListener listener) {
            listeners.add(listener);
            return this;
        }

        public YoYoString playOn(View target) {
            return new YoYoString(new YoYo(this).play(target), target);
        }
    }

    /**
     * A handle on one running play.
     */
    public static final class YoYoString {

        private final BaseViewAnimator animator;
        private final View target;

        private YoYoString(BaseViewAnimator animator, View target) {
            this.animator = animator;
            this.target = target;
        }

        /**
         * Stops the animation where it is; with reset the view is also put back at rest.
         */
        public void stop(boolean reset) {
            animator.cancel();
            if (reset) animator.reset(target);
        }
    }
}
