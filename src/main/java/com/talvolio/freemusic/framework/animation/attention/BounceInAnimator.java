/*
 * Briefly dims the view to half opacity and shrinks it to 0.8 scale, then overshoots to 1.45 and
 * settles back to 1 by way of 0.9.
 */
package com.talvolio.freemusic.framework.animation.attention;

import android.animation.ObjectAnimator;
import android.view.View;

import com.talvolio.freemusic.framework.animation.BaseViewAnimator;

/**
 * Bounce by briefly fading and overshooting the scale
 */
public class BounceInAnimator extends BaseViewAnimator {

	@Override
	public void prepare(View target) {

		// All three lists have five evenly spaced keyframes, so the fade and scale steps land at
		// the same moments.
		getAnimatorAgent().playTogether(
				ObjectAnimator.ofFloat(target, "alpha", 1, 0.5f, 1, 1, 1),
                ObjectAnimator.ofFloat(target, "scaleX", 1, 0.8f, 1.45f, 0.9f, 1),
                ObjectAnimator.ofFloat(target, "scaleY", 1, 0.8f, 1.45f, 0.9f, 1));
	}

}
