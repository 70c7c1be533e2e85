/*
 * Grows the view by 10% on both axes and returns it to its normal size. Because the two axes
 * animate together, the view keeps its proportions.
 */
package com.talvolio.freemusic.framework.animation.attention;

import android.animation.ObjectAnimator;
import android.view.View;

import com.talvolio.freemusic.framework.animation.BaseViewAnimator;

/**
 * A pulse animation like jelly fish
 */
public class PulseAnimator extends BaseViewAnimator {
	@Override
	public void prepare(View target) {

		getAnimatorAgent().playTogether(
				ObjectAnimator.ofFloat(target, "scaleY", 1, 1.1f, 1),
				ObjectAnimator.ofFloat(target, "scaleX", 1, 1.1f, 1));
	}
}
