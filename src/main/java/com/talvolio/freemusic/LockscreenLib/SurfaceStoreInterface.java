/*
 * Chained setter contract that SurfaceStore implements: themeType and the put methods return a
 * SurfaceStore for chaining, and values wait for commit.
 */
package com.talvolio.freemusic.LockscreenLib;

interface SurfaceStoreInterface {


    /**
     * Sets the theme type to
     * be applied.
     */
    SurfaceStore themeType(int type);

    SurfaceStore putInt(int key, String childKey, int value);

    SurfaceStore putFloat(int key, String childKey, float value);

    SurfaceStore putString(int key, String childKey, String value);

    SurfaceStore putBoolean(int key, String childKey, Boolean value);

    void commit();

}
