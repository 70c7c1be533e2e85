/*
 * Chained setter contract that LockStore implements: each setter returns a LockStore so calls can
 * be chained, and values stay staged until commit.
 */
package com.talvolio.freemusic.LockscreenLib;

interface LockStoreInterface {


    /**
     * Sets the theme type to
     * be applied.
     */
    LockStore themeType(int type);

    LockStore lockThemePath(String path);

    LockStore putInt(int key, String childKey, int value);

    LockStore putFloat(int key, String childKey, float value);

    LockStore putString(int key, String childKey, String value);

    LockStore putBoolean(int key, String childKey, Boolean value);

    void commit();

}
