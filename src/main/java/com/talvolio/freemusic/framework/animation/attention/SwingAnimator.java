/*
 * Rocks the view around its pivot by ±10 degrees, then ±6, then ±3, and ends at 0, so each swing
 * is smaller than the last.
 */
package com.talvolio.freemusic.framework.animation.attention;

import android.animation.ObjectAnimator;
import android.view.View;

import com.talvolio.freemusic.framework.animation.BaseViewAnimator;

/**
 * The hammock swing animation
 */
public class SwingAnimator extends BaseViewAnimator {

	@Override
	public void prepare(View target) {
		
		getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "rotation", 0, 10, -10, 6, -6, 3, -3, 0));		
	}

}
