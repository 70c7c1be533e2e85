/*
 * Stand-in for libGDX's Android backend AndroidApplicationConfiguration (gdx-backend-android): the
 * colour bits of the surface the app asks for. The stand-in renderer draws nothing, so they are
 * only kept.
 */
package com.badlogic.gdx.backends.android;

/**
 * The surface settings handed to AndroidFragmentApplication.initializeForView.
 */
public class AndroidApplicationConfiguration {

    /** Bits of the red, green, blue and alpha channels. */
    public int r = 5, g = 6, b = 5, a = 0;
}
