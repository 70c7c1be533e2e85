package com.talvolio.freemusic.data.model.offline;

/**
 * A playlist of the device's MediaStore; id is its MediaStore id and name may be null.
 */
public class OfflinePlaylist {
    private long id;
    private String name;

    public OfflinePlaylist(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
