/*
 * Callback contract with a single no-argument action hook.
 */
package com.talvolio.freemusic.music.searchsuggest;

public interface IDBCallback {
    public void onAction();
}
