/*
 * Passes orientation readings to an observer only when they change enough. dispatcher moves
 * azimuth into the non-negative range, compares each angle with the last reported one, and on any
 * change above its tolerance stores the new triple and notifies the observer. Tolerances start at
 * zero, so any change is reported until init sets them.
 */
package com.talvolio.freemusic.VisualizerScreenLib.Sensor.responseProvider;

import com.talvolio.freemusic.VisualizerScreenLib.Sensor.utils.OrientationSensorInterface;

import java.util.ArrayList;

import org.json.JSONObject;

public class orientationResponseProvider {
    /**
     * Last reported azimuth, pitch and roll, at indices 0 to 2.
     */
    private ArrayList<Float> sensorValueLog = new ArrayList<Float>();
    private ArrayList<Float> tolerance = new ArrayList<Float>();
    private JSONObject response = new JSONObject();
    private OrientationSensorInterface observer;

    public orientationResponseProvider(OrientationSensorInterface observer){
        sensorValueLog.add(0, 0.0F);
        sensorValueLog.add(1, 0.0F);
        sensorValueLog.add(2, 0.0F);
        tolerance.add(0, 0F);
        tolerance.add(1, 0F);
        tolerance.add(2, 0F);
        this.observer = observer;
    }
    public void init(Float azimuth, Float pitch, Float roll){
        // add with an index inserts rather than replaces, so indices 0 to 2 hold the new values
        // and earlier ones move to higher indices.
        tolerance.add(0, azimuth);
        tolerance.add(1, pitch);
        tolerance.add(2, roll);
    }
    public void dispatcher(float[] orientation){
        Float azimuth = orientation[0];
        // Wrap negative azimuth into the [0, 2*PI) range
        if (azimuth < 0){
            azimuth += (float) (2*Math.PI);
        }
        Float pitch = orientation[1];
        Float roll = orientation[2];
        // The comparison is strict; with tolerance 0.1 and a logged 1.0, a new 1.05 is ignored
        // while 1.2 is reported.
        if (Math.abs(sensorValueLog.get(0) - azimuth) > tolerance.get(0) ||
                Math.abs(sensorValueLog.get(1) - pitch) > tolerance.get(1) ||
                Math.abs(sensorValueLog.get(2) - roll) > tolerance.get(2)) {
            sensorValueLog.set(0, azimuth);
            sensorValueLog.set(1, pitch);
            sensorValueLog.set(2, roll);
            observer.orientation(sensorValueLog.get(0),sensorValueLog.get(1),sensorValueLog.get(2));
        }
    }
}
