/*
 * Load-state codes shared by data managers and reported through getState.
 */
package com.talvolio.freemusic.data;

public interface ManagerState {

    int NONE = 0;
    int LOADING = 1;
    int LOADED = 2;
    int LOAD_FAIL = 3;

    int getState();

}
