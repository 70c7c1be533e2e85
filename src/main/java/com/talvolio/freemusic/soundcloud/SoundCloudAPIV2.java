/*
 * Builds API v2 request URLs from a client_id and paging values. The "?client_id=…" prefix is
 * formatted once and cached, and each builder appends base path, prefix, filters, then offset and
 * limit. The top and trending methods both go through the kind-based builder with a fixed kind.
 */
package com.talvolio.freemusic.soundcloud;

import android.util.Log;

import com.talvolio.freemusic.UIMain.ulti.StringUtils;

/**
 * Implementation of ISoundCloudAPIV2
 */
public class SoundCloudAPIV2 implements ISoundCloudAPIV2 {

    private String clientId;
    /**
     * Cached "?client_id=<id>" part; the constructor and setClientId both rebuild it, so it never
     * lags behind clientId.
     */
    private String mPrefixClientId;

    public SoundCloudAPIV2(String clientId) {
        this.clientId = clientId;
        mPrefixClientId = String.format(FORMAT_CLIENT_ID, clientId);
    }

    @Override
    public String getClientId() {
        return clientId;
    }

    @Override
    public void setClientId(String clientId) {
        this.clientId = clientId;
        mPrefixClientId = String.format(FORMAT_CLIENT_ID, clientId);

    }


    @Override
    public String getListOnlineSongsByGenreUrl(String genre, int offset, int limit) {
        // With genre "house", offset 0 and limit 20, this yields
        // ".../charts?client_id=abc&kind=top&genre=soundcloud%3Agenres%3Ahouse&offset=0&limit=20&linked_partitioning=1".
        String urlBase = URL_API + METHOD_CHARTS;
        StringBuilder builder = new StringBuilder();
        builder.append(urlBase);
        // Append client_id
        builder.append(mPrefixClientId);
        builder.append(String.format(FILTER_KIND, "top"));
        builder.append(FILTER_GENRE1);
        builder.append(String.format(FILTER_GENRE2, genre));
        builder.append(String.format(OFFSET, String.valueOf(offset), String.valueOf(limit)));

        return builder.toString();
    }

    @Override
    public String getListOnlineSongsByKindUrl(String kind, int offset, int limit) {
        String urlBase = URL_API + METHOD_CHARTS;
        StringBuilder builder = new StringBuilder();
        builder.append(urlBase);

        // Append client_id
        builder.append(mPrefixClientId);
        // The genre is fixed to all-music, so only the kind varies; for example "trending" gives
        // "&genre=soundcloud%3Agenres%3Aall-music&kind=trending".
        builder.append(FILTER_GENRE1);
        builder.append(String.format(FILTER_GENRE2, "all-music"));
        builder.append(String.format(FILTER_KIND, kind));
        builder.append(String.format(OFFSET, String.valueOf(offset), String.valueOf(limit)));

        return builder.toString();
    }

    @Override
    public String getListTopOnlineSongsUrl(int offset, int limit) {
        return getListOnlineSongsByKindUrl("top", offset, limit);
    }

    @Override
    public String getListTrendingOnlineSongsUrl(int offset, int limit) {
        return getListOnlineSongsByKindUrl("trending", offset, limit);
    }

    @Override
    public String getListTopOnlineSongsByGenreUrl(String kind, int offset, int limit) {
        // Returns null, so callers must not build a request from this result.
        return null;
    }

    @Override
    public String getListOnlineSongsByQueryUrl(String query, int offset, int limit) {
        String urlBase = URL_API + METHOD_SEARCH;
        StringBuilder builder = new StringBuilder();
        builder.append(urlBase);

        // Append client_id
        builder.append(mPrefixClientId);
        // Only the query is URL-encoded; the genre and kind arguments in the other builders go in
        // unencoded.
        builder.append(String.format(FILTER_QUERY, StringUtils.urlEncodeString(query)));
        builder.append(String.format(OFFSET, String.valueOf(offset), String.valueOf(limit)));
        Log.d("kimkakav", builder.toString());
        return builder.toString();
    }
}
