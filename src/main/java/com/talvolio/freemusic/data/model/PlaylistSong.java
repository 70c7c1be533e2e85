/*
 * Holds one playlist entry that ties a song id to a playlist id, with a position and an online
 * flag. The flag is stored as a boolean but can be passed in and read back either as a boolean or
 * as a 0/1 int, which suits an integer column. The two constructors that take an id set every
 * field. The two without one leave id at 0 until setId is called.
 */
package com.talvolio.freemusic.data.model;

public class PlaylistSong {
    private long id;
    private long songId;
    private long playlistId;
    private int orders;
    /**
     * The int constructors set this to true only for exactly 1; 0, 2 or -1 all give false.
     */
    private boolean isOnline;

    public PlaylistSong(long id, long songId, long playlistId, int orders, int isOnline) {
        this.id = id;
        this.songId = songId;
        this.playlistId = playlistId;
        this.orders = orders;
        this.isOnline = isOnline==1;
    }

    public PlaylistSong(long id, long songId, long playlistId, int orders, boolean isOnline) {
        this.id = id;
        this.songId = songId;
        this.playlistId = playlistId;
        this.orders = orders;
        this.isOnline = isOnline;
    }

    /**
     * The id stays at the Java default 0 here, so an entry built this way carries no row id until
     * setId fills it.
     */
    public PlaylistSong(long songId, long playlistId, int orders, int isOnline) {
        this.songId = songId;
        this.playlistId = playlistId;
        this.orders = orders;
        this.isOnline = isOnline==1;
    }

    public PlaylistSong(long songId, long playlistId, int orders, boolean isOnline) {
        this.songId = songId;
        this.playlistId = playlistId;
        this.orders = orders;
        this.isOnline = isOnline;
    }

    /**
     * Returns the int form, so an int round trip is lossy: building with 1 gives back 1, while
     * building with 5 gives back 0.
     */
    public int isOnline() {
        return isOnline?1:0;
    }

    /**
     * setIsOnline and setOnline below both write the same field and behave identically.
     */
    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSongId() {
        return songId;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public long getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(long playlistId) {
        this.playlistId = playlistId;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    /**
     * An int argument such as setPlaylistId(5) resolves to this overload, which widens it to long
     * with the same result as the long setter.
     */
    public void setPlaylistId(int playlistId) {
        this.playlistId = playlistId;
    }

    public int getOrders() {
        return orders;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }

    public boolean isOnlineBoolean() {
        return isOnline;
    }

    @Override
    public String toString() {
        return "PlaylistSong{" +
                "id=" + id +
                ", songId=" + songId +
                ", playlistId=" + playlistId +
                ", orders=" + orders +
                ", isOnline=" + isOnline +
                '}';
    }
}
