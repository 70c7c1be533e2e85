package com.talvolio.freemusic.data.model;

/**
 * Base of local and streamed songs. The id is the MediaStore id for a local song and the
 * SoundCloud track id for a streamed one, so the two kinds can share an id; uniqueId tells the
 * entries of the play queue apart.
 */
public abstract class Song {
    protected int id;
    protected String title;
    protected String artist;
    protected int duration;
    protected String url;
    private int uniqueId;
    private boolean isSelected;
    private long timePlayed;

    public Song(int id) {
        this.id = id;
    }

    /**
     * True for an OnlineSong, false for an OfflineSong.
     */
    public abstract boolean isOnline();

    /**
     * A path, URI or URL Glide can load; may be empty.
     */
    public abstract String getAlbumArt();

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    /**
     * Length in milliseconds.
     */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getUrl() {
        return url;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(int uniqueId) {
        this.uniqueId = uniqueId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * When the song was last played, in milliseconds since the epoch.
     */
    public void setTimePlayed(long timePlayed) {
        this.timePlayed = timePlayed;
    }
}
