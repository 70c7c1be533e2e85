package com.talvolio.freemusic.soundcloud;

/**
 * Functions to get client_id and song list URLs depending on client_id
 */
public interface ISoundCloudAPIV2 extends ISoundCloudV2Constants {
    /**
     * This log tag is inherited by every implementation, along with the SoundCloud constants.
     */
    final static String TAG = "kimkaka";

    /**
     * Get client_id
     */
    public String getClientId();

    /**
     * Set client_id
     */
    public void setClientId(String clientId);

    /**
     * Using client_id to get list songs online top by genre
     */
    public String getListOnlineSongsByGenreUrl(String genre, int offset, int limit);

    /**
     * Using client_id to get list songs online top by kind
     */
    public String getListOnlineSongsByKindUrl(String kind, int offset, int limit);

    /**
     * Using client_id to get list songs online top top order
     */
    public String getListTopOnlineSongsUrl(int offset, int limit);

    /**
     * Using client_id to get list songs online top Trending order
     */
    public String getListTrendingOnlineSongsUrl(int offset, int limit);

    /**
     * Using client_id to get list songs online top by genre
     */
    public String getListTopOnlineSongsByGenreUrl(String kind, int offset, int limit);

    /**
     * Get list songs online by query
     */
    public String getListOnlineSongsByQueryUrl(String query, int offset, int limit);
}
