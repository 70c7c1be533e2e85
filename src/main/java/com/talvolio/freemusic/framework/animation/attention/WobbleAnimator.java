/*
 * Shakes the view sideways while tilting it, with shrinking swings that end at rest.
 */
package com.talvolio.freemusic.framework.animation.attention;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.talvolio.freemusic.framework.animation.BaseViewAnimator;

/**
 * wobble animation
 */
public class WobbleAnimator extends BaseViewAnimator {

	@Override
	public void prepare(View target) {
		
		// Offsets are in percent of the view's width: a 200 px wide view gives factor 2, so the
		// first swing moves it 50 px left. A view with width 0 does not move sideways.
		final float factor = (float) (target.getWidth() / 100.0);
		
		// The translation has eight keyframes and the rotation seven, so their peaks fall at
		// slightly different moments.
		getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "translationX", 0 * factor, -25 * factor, 20 * factor,
                        -15 * factor, 10 * factor, -5 * factor, 0 * factor, 0),
                ObjectAnimator.ofFloat(target,
                        "rotation", 0, -5, 3, -3, 2, -1, 0));
	}

}
