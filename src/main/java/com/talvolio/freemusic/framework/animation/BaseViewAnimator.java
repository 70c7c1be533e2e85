package com.talvolio.freemusic.framework.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * The base of the attention animators: a subclass fills the animator set with its tracks in
 * prepare, and this class times, repeats and plays them on the target view.
 */
public abstract class BaseViewAnimator {

    private AnimatorSet animatorAgent = new AnimatorSet();

    /**
     * Adds this animation's tracks for the target to getAnimatorAgent().
     */
    public abstract void prepare(View target);

    public AnimatorSet getAnimatorAgent() {
        return animatorAgent;
    }

    /**
     * Puts the target back at rest, then builds the tracks for it.
     */
    public BaseViewAnimator setTarget(View target) {
        reset(target);
        prepare(target);
        return this;
    }

    public BaseViewAnimator setDuration(long duration) {
        animatorAgent.setDuration(duration);
        return this;
    }

    public BaseViewAnimator setInterpolator(Interpolator interpolator) {
        animatorAgent.setInterpolator(interpolator);
        return this;
    }

    /**
     * Repeats every track the given number of times after the first play; -1 repeats for ever.
     */
    public BaseViewAnimator setRepeatCount(int repeatCount) {
        for (Animator animator : animatorAgent.getChildAnimations()) {
            if (animator instanceof ValueAnimator) {
                ((ValueAnimator) animator).setRepeatCount(repeatCount);
            }
        }
        return this;
    }

    public BaseViewAnimator addAnimatorListener(Animator.AnimatorListener listener) {
        animatorAgent.addListener(listener);
        return this;
    }

    public void animate() {
        animatorAgent.start();
    }

    public void cancel() {
        animatorAgent.cancel();
    }

    /**
     * Clears every property the attention animators move: alpha, scale, rotation and offset.
     */
    public void reset(View target) {
        target.setAlpha(1);
        target.setScaleX(1);
        target.setScaleY(1);
        target.setTranslationX(0);
        target.setRotation(0);
    }
}
