package com.talvolio.freemusic;

/**
 * Holds permission name constants used by the app.
 */
public final class Manifest {

    /**
     * Mirrors the platform permission name so code can refer to it without the system constant.
     */
    public static final class permission {

        /**
         * Allows a MediaSession to ask for media buttons and transport controls.
         */
        public static final String MEDIA_CONTENT_CONTROL = "android.permission.MEDIA_CONTENT_CONTROL";


    }
}
