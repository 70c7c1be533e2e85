package com.talvolio.freemusic.data.model;

import java.io.Serializable;

/**
 * A playlist of the app database. id is -1 until the playlist is stored there, and systemId is the
 * id of the MediaStore playlist holding its local songs, -1 when it has none.
 */
public class Playlist implements Serializable {
    private long id = -1;
    private String name;
    private String imageUrl;
    private long systemId = -1;

    public Playlist(String name) {
        this.name = name;
    }

    public Playlist(String name, String imageUrl) {
        this.name = name;
        this.imageUrl = imageUrl;
    }

    public Playlist(int id, String name, String imageUrl) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getSystemId() {
        return systemId;
    }

    public void setSystemId(long systemId) {
        this.systemId = systemId;
    }
}
