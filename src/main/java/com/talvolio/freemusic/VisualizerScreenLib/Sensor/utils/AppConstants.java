/*
 * Holds the string keys naming the three orientation angles: azimuth, pitch and roll.
 */
package com.talvolio.freemusic.VisualizerScreenLib.Sensor.utils;

public class AppConstants {

    public static final String AZIMTUH="azimuth";
    public static final String PITCH="pitch";
    public static final String ROLL="roll";

}
