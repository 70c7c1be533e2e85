/*
 * Callback that receives one orientation reading as azimuth, pitch and roll floats.
 */
package com.talvolio.freemusic.VisualizerScreenLib.Sensor.utils;

public interface OrientationSensorInterface {

    void orientation(float azimuth,float pitch,float roll);
}
