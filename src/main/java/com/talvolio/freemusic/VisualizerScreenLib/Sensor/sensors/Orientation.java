package com.talvolio.freemusic.VisualizerScreenLib.Sensor.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.talvolio.freemusic.VisualizerScreenLib.Sensor.responseProvider.orientationResponseProvider;
import com.talvolio.freemusic.VisualizerScreenLib.Sensor.utils.OrientationSensorInterface;

/**
 * The device's orientation from its accelerometer and magnetic field sensor. Each reading is
 * turned into azimuth, pitch and roll in radians and handed to the observer through an
 * orientationResponseProvider, which drops changes smaller than the tolerances given to init.
 */
public class Orientation implements Isensor, SensorEventListener {

    private final SensorManager sensorManager;
    private final Sensor accelerometer;
    private final Sensor magneticField;
    private final orientationResponseProvider responseProvider;

    private final float[] gravity = new float[3];
    private final float[] geomagnetic = new float[3];
    private boolean hasGravity;
    private boolean hasGeomagnetic;
    private final float[] rotationMatrix = new float[9];
    private final float[] orientation = new float[3];

    public Orientation(Context context, OrientationSensorInterface orientationSensorInterface) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magneticField = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        responseProvider = new orientationResponseProvider(orientationSensorInterface);
    }

    /**
     * Sets the smallest change of each angle, in radians, that is passed on.
     */
    public void init(float azimuth, float pitch, float roll) {
        responseProvider.init(azimuth, pitch, roll);
    }

    /**
     * Starts listening at the given SensorManager.SENSOR_DELAY_* rate.
     */
    @Override
    public void on(int SensorManager_SENSOR_DELAY) {
        if (!isSupport()) return;
        sensorManager.registerListener(this, accelerometer, SensorManager_SENSOR_DELAY);
        sensorManager.registerListener(this, magneticField, SensorManager_SENSOR_DELAY);
    }

    @Override
    public void off() {
        sensorManager.unregisterListener(this);
        hasGravity = false;
        hasGeomagnetic = false;
    }

    @Override
    public float getMaximumRange() {
        return isSupport() ? accelerometer.getMaximumRange() : 0;
    }

    /**
     * Both sensors are needed to tell the orientation.
     */
    @Override
    public boolean isSupport() {
        return accelerometer != null && magneticField != null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            System.arraycopy(event.values, 0, gravity, 0, 3);
            hasGravity = true;
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, geomagnetic, 0, 3);
            hasGeomagnetic = true;
        }
        // Nothing is known until each sensor has read once; in free fall there is no answer.
        if (hasGravity && hasGeomagnetic
                && SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic)) {
            SensorManager.getOrientation(rotationMatrix, orientation);
            responseProvider.dispatcher(orientation);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
