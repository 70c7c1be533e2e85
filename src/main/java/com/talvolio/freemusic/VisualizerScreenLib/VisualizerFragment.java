/*
 * Hosts the MyVisualizer libGDX app inside an Android fragment and forwards pause and sensor-mode
 * switches to it and to VisualizerData. It also receives orientation readings and turns roll and
 * pitch into x and y tilt values in [-1, 1], with axes chosen by screen rotation. A static
 * instance exists from onCreateView until detach, when libGDX resources are cleared and the Gdx
 * globals are set to null.
 */
package com.talvolio.freemusic.VisualizerScreenLib;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.GLFrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.VisualizerScreenLib.Sensor.sensors.Orientation;
import com.talvolio.freemusic.VisualizerScreenLib.Sensor.utils.OrientationSensorInterface;
import com.talvolio.freemusic.data.VisualizerData;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public class VisualizerFragment extends AndroidFragmentApplication implements OrientationSensorInterface {

    /**
     * Set in onCreateView and cleared on detach. notYet dereferences it, so it only works in
     * between.
     */
    public static VisualizerFragment instance;
    private MyVisualizer myVisualizer;
    /**
     * Tilt values written by orientation(), each clamped to [-1, 1].
     */
    public float x = 0,y = 0;
    private float PI4 = (float) Math.PI / 4;
    public Orientation orientationSensor;

    /**
     * The null checks matter because myVisualizer is set to null on detach. VisualizerData is
     * paused or resumed either way.
     */
    public void setPause(boolean pause) {
        if (pause) {
            if (myVisualizer != null)
                myVisualizer.pause();
            VisualizerData.pause();
        } else {
            if (myVisualizer != null)
                myVisualizer.resume();
            VisualizerData.resume();
        }
        if (myVisualizer != null)
            myVisualizer.setPause(pause);
    }
    /**
     * true calls turnOnSensor and false calls turnOnHandSensor. This needs myVisualizer to be
     * live, and a failure to log the event is ignored.
     */
    public void setUseSensor(boolean pause){
        if(pause)
            myVisualizer.turnOnSensor();
        else
            myVisualizer.turnOnHandSensor();
        try{
            Answers.getInstance().logCustom(new CustomEvent("Use Sensor:"+pause));
        }
        catch (Exception e){}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before anything else so notYet can reach this fragment as soon as the view exists.
        instance = this;
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // Asks for 8 bits per channel, RGBA, for the GL surface.
        config.a = 8;
        config.b = 8;
        config.g = 8;
        config.r = 8;
        myVisualizer = new MyVisualizer();
        View view = initializeForView(myVisualizer, config);

        orientationSensor = new Orientation((getActivity().getApplicationContext()), this);
        orientationSensor.init(0, 0, 0);

        // The saved "sensor" preference picks the input mode on each creation, defaulting to hand
        // control.
        if (AppPreferents.getInstance(getContext()).getBoolean("sensor", false))
            myVisualizer.turnOnSensor();
        else
            myVisualizer.turnOnHandSensor();
        VisualizerData.resume();
        return view;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    @Override
    public void onDetach() {        super.onDetach();
        whatShouldBeDoneOnSuperMethod();
        Log.d("kimkaka", "should do on detach");

    }

    @Override
    public void onPause() {

        Log.d("kimkakab", "on pause"+Gdx.app+Gdx.input+Gdx.audio);

       super.onPause();
   }
    private void whatShouldBeDoneOnSuperMethod() {
        Log.d("kimkakab", "clear data"+Gdx.app+Gdx.input+Gdx.audio);

        // Clearing libGDX managed resources needs a live Gdx.app, so this step is skipped when it
        // is already null.
        if (Gdx.app != null) {
            ShaderProgram.clearAllShaderPrograms(Gdx.app);
            Texture.clearAllTextures(Gdx.app);
            Mesh.clearAllMeshes(Gdx.app);
            GLFrameBuffer.clearAllFrameBuffers(Gdx.app);
        }
        orientationSensor.off();
        // The visualizer is only disposed when the activity itself is finishing.
        if(getActivity().isFinishing())
        {
            myVisualizer.dispose();
        }
        // drop the fragment's input and all libGDX globals so nothing keeps the detached app alive
        this.input = null;
        myVisualizer = null;
        Gdx.app = null;
        Gdx.input = null;
        Gdx.audio = null;
        Gdx.files = null;
        Gdx.graphics = null;
        Gdx.net = null;
        Gdx.gl = null;
        Gdx.gl20 = null;
        Gdx.gl30 = null;
        instance = null;
    }

    /**
     * Posts the toast on the UI thread, so it can be called from the GL thread.
     */
    public static void notYet(){
        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                Toast.makeText(instance.getContext(),"This will be updated soon!",Toast.LENGTH_LONG).show();
            }
        };
        instance.runOnUiThread(runnable);
    }

    @Override
    public void orientation(float azimuth, float pitch, float roll) {
        // Sensor readings can still arrive after detach has set Gdx.input to null, and they are
        // dropped here.
        if(Gdx.input==null)
            return;
        System.out.println("rotation:"+Gdx.input.getRotation());
        // In natural rotation, roll drives x and pitch drives y. A roll of 0.3 rad gives
        // 2*sin(0.3) ≈ 0.59, and anything past about 30° hits the clamp at 1.
        if(Gdx.input.getRotation()==0){
            x = 2 * (float) Math.sin(roll);
            y = 2 * (float) Math.sin(pitch);
        }else
        if(Gdx.input.getRotation()==90){
            y = 2 * (float) Math.sin(roll);
            x = -2 * (float) Math.sin(pitch);

        }
        else {
            y = 2 * (float) Math.sin(roll);
            x = 2 * (float) Math.sin(pitch);

        }

        // Clamping keeps x and y in [-1, 1], since 2*sin can reach ±2.
        if(x>1)
            x=1;
        else if(x<-1)
            x=-1;

        if(y>1)
            y=1;
        else if(y<-1)
            y=-1;
    }
}
