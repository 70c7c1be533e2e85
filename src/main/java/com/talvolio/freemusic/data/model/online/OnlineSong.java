package com.talvolio.freemusic.data.model.online;

import com.talvolio.freemusic.data.model.Song;

import java.util.Date;

/**
 * A SoundCloud track. The uploader's user name stands for the artist, and the artwork URL is the
 * "large" (100x100) size SoundCloud sends; the other sizes are made by swapping that suffix.
 */
public class OnlineSong extends Song {
    private static final String ARTWORK_SIZE = "large";
    private String artworkUrl;
    private Date createdDate;
    private String description;
    private String genre;
    private long favoriteCount;
    private long playbackCount;
    private long commentCount;
    private String permalink_url;

    public OnlineSong(int id) {
        super(id);
    }

    @Override
    public boolean isOnline() {
        return true;
    }

    @Override
    public String getAlbumArt() {
        return artworkUrl;
    }

    public String getArtworkUrl() {
        return artworkUrl;
    }

    public void setArtworkUrl(String artworkUrl) {
        this.artworkUrl = artworkUrl;
    }

    /**
     * The 300x300 artwork, or null when the track has none.
     */
    public String getMediumArtworkUrl() {
        return getArtworkOfSize("t300x300");
    }

    /**
     * The biggest artwork SoundCloud keeps (the uploaded original), or null when there is none.
     */
    public String getFullArtworkUrl() {
        return getArtworkOfSize("original");
    }

    public String get500ArtWork() {
        return getArtworkOfSize("t500x500");
    }

    private String getArtworkOfSize(String size) {
        if (artworkUrl == null) return null;
        return artworkUrl.replace("-" + ARTWORK_SIZE + ".", "-" + size + ".");
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGenre() {
        return genre;
    }

    public String getUsername() {
        return artist;
    }

    public void setUsername(String username) {
        this.artist = username;
    }

    public long getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(long favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public long getPlaybackCount() {
        return playbackCount;
    }

    public void setPlaybackCount(long playbackCount) {
        this.playbackCount = playbackCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public String getPermalink_url() {
        return permalink_url;
    }

    public void setPermalink_url(String permalink_url) {
        this.permalink_url = permalink_url;
    }
}
