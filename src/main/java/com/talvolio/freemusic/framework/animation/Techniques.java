package com.talvolio.freemusic.framework.animation;

import com.talvolio.freemusic.framework.animation.attention.BounceInAnimator;
import com.talvolio.freemusic.framework.animation.attention.PulseAnimator;
import com.talvolio.freemusic.framework.animation.attention.SwingAnimator;
import com.talvolio.freemusic.framework.animation.attention.WobbleAnimator;

/**
 * The animations YoYo can play, each naming its animator class.
 */
public enum Techniques {

    BounceIn(BounceInAnimator.class),
    Pulse(PulseAnimator.class),
    Swing(SwingAnimator.class),
    Wobble(WobbleAnimator.class);

    private final Class<? extends BaseViewAnimator> animatorClass;

    Techniques(Class<? extends BaseViewAnimator> animatorClass) {
        this.animatorClass = animatorClass;
    }

    /**
     * A new animator each time, since an animator set belongs to one play on one view.
     */
    public BaseViewAnimator getAnimator() {
        try {
            return animatorClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
