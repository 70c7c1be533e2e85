/*
 * Declares the app's typed preference keys as shared constants. Each Key pairs a stored name with
 * a default value. Because Key passes values through unchanged, each setting is kept as its own
 * Integer, Boolean, Float or Long rather than as a converted string. Comments group the fields by
 * the effect they belong to.
 */
package com.talvolio.freemusic.framework.Preferences;

/**
 * Static class defining the available {@link Preferences} prefs keys/
 */
public abstract class Keys {
    // For audio FX
    public static final Key<Integer> AudioPresetID = new Key<Integer>("AudioPresetID", 1);
    /**
     * Stored names need not match field names: this field is saved under "OpenTimes", so anything
     * that looks up stored data by name must use the string, not the field name.
     */
    public static final Key<Integer> openTimes = new Key<Integer>("OpenTimes", 0);
    public static final Key<Integer> lastID = new Key<Integer>("LastID", 8);
    public static final Key<Integer> VisualizerPreset = new Key<Integer>("VisualizerPreset", 0);

    // For EQ
    public static final Key<Integer> EQPreset = new Key<Integer>("EQPreset", -1);
    public static final Key<Boolean> EQEnabled = new Key<Boolean>("EQEnabled", true);
    public static final Key<Integer> EQBand1 = new Key<Integer>("EQBand1", 600);
    public static final Key<Integer> EQBand2 = new Key<Integer>("EQBand2", 0);
    public static final Key<Integer> EQBand3 = new Key<Integer>("EQBand3", 200);
    public static final Key<Integer> EQBand4 = new Key<Integer>("EQBand4", 400);
    public static final Key<Integer> EQBand5 = new Key<Integer>("EQBand5", 100);
    /**
     * Unlike the other keys, this stored name contains a space. The type is Float, so the default
     * needs the f suffix; an int literal would not box to Float.
     */
    public static final Key<Float> densityAds = new Key<Float>("Density Ads", 0f);

    // For BB
    public static final Key<Float> SBand = new Key<Float>("SBand", 1f);
    public static final Key<Integer> BBBand = new Key<Integer>("BBBand", 500);
    public static final Key<Boolean> BBEnabled = new Key<Boolean>("BBEnabled", true);

    // For VT
    public static final Key<Integer> VTBand = new Key<Integer>("VTBand", 100);
    public static final Key<Boolean> VTEnabled = new Key<Boolean>("VTEnabled", true);

    // For ENV
    public static final Key<Boolean> EREnabled = new Key<Boolean>("EREnabled", false);
    public static final Key<Integer> ERDiffusion = new Key<Integer>("ERDiffusion", 100);
    public static final Key<Integer> ERReverbLevel= new Key<Integer>("ERReverbLevel", 2000);
    public static final Key<Integer> ERDecayTime = new Key<Integer>("ERDecayTime", 7000);
    public static final Key<Integer> ERDecayHFRatio = new Key<Integer>("ERDecayHFRatio", 2000);
    public static final Key<Integer> ERReverbDelay = new Key<Integer>("ERReverbDelay", 100);
    public static final Key<Integer> ERDensity = new Key<Integer>("ERDensity", 1000);
    public static final Key<Integer> ERReflectionsDelay = new Key<Integer>("ERReflectionsDelay", 300);
    public static final Key<Integer> ERReflectionsLevel = new Key<Integer>("ERReflectionsLevel", 1000);
    public static final Key<Integer> ERRoomLevel = new Key<Integer>("ERRoomLevel", 0);
    public static final Key<Integer> ERRoomHFLevel = new Key<Integer>("ERRoomHFLevel", 0);
    /**
     * The keys from here on sit under the ENV comment but have no ER prefix and are not tied to
     * that effect.
     */
    public static final Key<Boolean> Rated = new Key<Boolean>("Rated", false);
    public static final Key<Boolean> RandomMode = new Key<Boolean>("RandomMode",false);
    public static final Key<Boolean> RepeatMode = new Key<Boolean>("RepeatMode",false);
    /**
     * The L suffix is required because the generic type is Long; a plain -1 would box to Integer
     * and the line would not compile.
     */
    public static final Key<Long> currentSongID = new Key<Long>("CurrentSongID",-1L);
    public static final Key<Integer> indexTip = new Key<Integer>("IndexTip",0);




}
