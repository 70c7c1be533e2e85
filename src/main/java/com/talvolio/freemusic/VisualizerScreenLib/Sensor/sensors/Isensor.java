/*
 * Contract for a sensor that can be started with a delay setting, stopped, and queried.
 */
package com.talvolio.freemusic.VisualizerScreenLib.Sensor.sensors;

public interface Isensor {
    public void on(int SensorManager_SENSOR_DELAY);
    public void off();
    public float getMaximumRange();
    public boolean isSupport();
}
