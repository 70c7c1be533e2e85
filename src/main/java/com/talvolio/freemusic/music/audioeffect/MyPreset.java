package com.talvolio.freemusic.music.audioeffect;

/**
 * An audio preset offered in the preset list: a saved one (id from tbAudio), a built-in one of
 * MyAudioPreset (ids -2, -3, ...) or the custom entry (id -1, no settings). isDefault marks the
 * built-in and custom entries, which cannot be deleted.
 */
public class MyPreset {
    private int id;
    private String name;
    private MyAudioPreset.Settings settings;
    private boolean isDefault;

    public MyPreset(String name) {
        this.name = name;
    }

    public MyPreset(int id, String name, MyAudioPreset.Settings settings, boolean isDefault) {
        this.id = id;
        this.name = name;
        this.settings = settings;
        this.isDefault = isDefault;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public MyAudioPreset.Settings getSettings() {
        return settings;
    }

    public void setSettings(MyAudioPreset.Settings settings) {
        this.settings = settings;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
