/*
 * Holds a device song's metadata: the Song fields for url, artist, title and duration, plus its
 * own album, ids, date, track and year fields, and isOnline always returns false. The short
 * constructor sets only the id and path and leaves everything else to the setters. The long one
 * also fills artist, title, duration, album and track number. It leaves album art, album and
 * artist ids, date added and year at null or zero.
 */
package com.talvolio.freemusic.data.model.offline;

import com.talvolio.freemusic.data.model.Song;

/**
 * A song file on the device; url is its absolute path and albumArt a path or URI of the album's
 * art.
 */
public class OfflineSong extends Song {
    /**
     * Stays null until setAlbumArt is called, and getAlbumArt returns it unchanged.
     */
    private String albumArt;
    private String album;
    private long albumId;
    private long artistId;
    private long dateAdded;
    private int trackNumber;
    private int year;

    public OfflineSong(int id, String path) {
        super(id);
        this.url = path;
    }

    public OfflineSong(int id, String path, String artist, String title, int duration, String album, int trackNumber) {
        super(id);
        this.url = path;
        this.artist = artist;
        this.title = title;
        this.duration = duration;
        this.album = album;
        this.trackNumber = trackNumber;
    }

    @Override
    public boolean isOnline() {
        return false;
    }

    @Override
    public String getAlbumArt() {
        return albumArt;
    }

    public void setAlbumArt(String albumArt) {
        this.albumArt = albumArt;
    }

    /**
     * Song declares no setters for url or artist, so this setter and setArtist are the only ways
     * to change them on an existing OfflineSong.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public long getArtistId() {
        return artistId;
    }

    public void setArtistId(long artistId) {
        this.artistId = artistId;
    }

    /**
     * Seconds since the epoch, as MediaStore's date_added.
     */
    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public int getTrackNumber() {
        return trackNumber;
    }

    public void setTrackNumber(int trackNumber) {
        this.trackNumber = trackNumber;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
