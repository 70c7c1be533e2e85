package com.talvolio.freemusic.data.model.offline;

/**
 * An equalizer preset of the device's Equalizer: preset is its index there, -1 for custom
 * settings.
 */
public class AudioPreset {
    private String name;
    private short preset;

    public AudioPreset(String name, short preset) {
        this.name = name;
        this.preset = preset;
    }

    public String getName() {
        return name;
    }

    public short getPreset() {
        return preset;
    }
}
