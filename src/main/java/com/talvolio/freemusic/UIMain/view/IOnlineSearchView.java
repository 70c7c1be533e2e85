/*
 * Online song callbacks, extended with a search that takes a query string.
 */
package com.talvolio.freemusic.UIMain.view;

public interface IOnlineSearchView extends IOnlineSongsView{

    void searchSong(String query);
}
