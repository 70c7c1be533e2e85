package com.talvolio.freemusic.data.model.online;

/**
 * A SoundCloud genre: the name shown and the code its charts are requested with.
 */
public class OnlineGenre {
    private String name;
    private String urlCode;

    public OnlineGenre(String name, String urlCode) {
        this.name = name;
        this.urlCode = urlCode;
    }

    public String getName() {
        return name;
    }

    public String getUrlCode() {
        return urlCode;
    }
}
