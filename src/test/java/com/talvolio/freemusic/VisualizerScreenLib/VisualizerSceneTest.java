/*
 * Drives the visualizer screen under Robolectric and checks what it builds and how it reacts to
 * sound. Each test picks a built-in preset, attaches VisualizerFragment to a bare FragmentActivity
 * and runs main-looper frames until MyVisualizer has a layers array. It then checks the layer and
 * model types, or feeds FFT frames and reads each model's scale or alpha. setUp connects the
 * shadow of the static Visualizer inside VisualizerData to the shared fft array, so capture() only
 * has to rewrite that array and trigger a capture. tearDown closes the activity and releases
 * VisualizerData, and the next setUp initialises it again.
 */
package com.talvolio.freemusic.VisualizerScreenLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.audiofx.Visualizer;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.talvolio.freemusic.VisualizerScreenLib.Manager.MyVisualizationPresetManager;
import com.talvolio.freemusic.VisualizerScreenLib.Model.CircleVisualizerPolygon;
import com.talvolio.freemusic.VisualizerScreenLib.Model.CircleVisualizer_1;
import com.talvolio.freemusic.VisualizerScreenLib.Model.Layer;
import com.talvolio.freemusic.VisualizerScreenLib.Model.LayerPolygon;
import com.talvolio.freemusic.VisualizerScreenLib.Model.LineVisualizer_1;
import com.talvolio.freemusic.VisualizerScreenLib.Model.LineVisualizer_2;
import com.talvolio.freemusic.VisualizerScreenLib.Model.MediaButtonBack;
import com.talvolio.freemusic.VisualizerScreenLib.Model.MediaButtonNext;
import com.talvolio.freemusic.VisualizerScreenLib.Model.MediaButtonToggle;
import com.talvolio.freemusic.VisualizerScreenLib.Model.Model;
import com.talvolio.freemusic.VisualizerScreenLib.Model.TrackProgressLine;
import com.talvolio.freemusic.VisualizerScreenLib.Model.TrackView;
import com.talvolio.freemusic.VisualizerScreenLib.Model.InputProcessor.MInputProcessorManager;
import com.talvolio.freemusic.data.VisualizerData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowVisualizer;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The visualizer scene built from the built-in presets in the app's assets, and moved by the
 * spectrum the player's Visualizer captures.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VisualizerSceneTest {

    private ActivityController<FragmentActivity> controller;
    /**
     * Shadow of the Visualizer held by VisualizerData. setUp sets it, and capture() uses it to
     * push a frame.
     */
    private ShadowVisualizer capture;
    /** The FFT frame the next capture hands out: byte pairs (real, imaginary) per bin. */
    private final byte[] fft = new byte[1024];

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The preset manager is reached through getInstance, so its list can already be filled.
        // The assets are loaded only when the list is empty, and a filled list is never loaded
        // twice.
        if (MyVisualizationPresetManager.getInstance().getVisualizationPresetList().isEmpty()) {
            MyVisualizationPresetManager.getInstance().loadData(app);
        }
        // The static field is read only after init, because the shadow is taken from whatever
        // Visualizer the field holds at that moment.
        VisualizerData.init(null, 0);
        Field field = VisualizerData.class.getDeclaredField("visualizer");
        field.setAccessible(true);
        capture = Shadow.extract((Visualizer) field.get(null));
        // The source answers every capture with the current contents of fft. Later writes to the
        // array therefore change what the next capture returns.
        capture.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getSamplingRate() {
                return 44100000; // mHz: bin k is at 43 * k Hz
            }

            @Override
            public int getFft(byte[] out) {
                // Copies only as many bytes as the shorter of the two arrays holds. A smaller
                // capture buffer gets just the start of the frame, and a larger one keeps its
                // remaining bytes unchanged.
                System.arraycopy(fft, 0, out, 0, Math.min(out.length, fft.length));
                return Visualizer.SUCCESS;
            }
        });
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Finishes the activity, then walks it through pause, stop and destroy. releaseData
            // afterwards leaves VisualizerData released for the next setUp's init.
            controller.get().finish();
            controller.pause().stop().destroy();
        }
        VisualizerData.releaseData();
    }

    /** Opens the visualizer on the preset and runs frames until its layers are built. */
    private MyVisualizer open(int presetId) throws InterruptedException {
        // The preset is chosen before the fragment exists, so the scene the fragment builds reads
        // this preset.
        MyVisualizationPresetManager.getInstance().setCurrentPresetById(presetId, RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow attaches the fragment synchronously, so setPause(false) below acts on a
        // fragment that has already been added.
        VisualizerFragment fragment = new VisualizerFragment();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        fragment.setPause(false);
        // Polls until MyVisualizer exists and has a layers array, and fails after 60 s of real
        // time. Each pass advances the main looper by 100 ms of virtual time so queued frames run.
        long deadline = System.currentTimeMillis() + 60000;
        while (MyVisualizer.getInstance() == null || MyVisualizer.getInstance().layers == null) {
            assertTrue("scene not built in time", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5); // the asset loader decodes the images on its own thread
        }
        return MyVisualizer.getInstance();
    }

    /** Hands the FFT frame to the player's Visualizer, then runs two seconds of frames. */
    private void capture(int bin, int magnitude) {
        // Clears the whole frame first, so only the bin written below is non-zero. Bin 0 writes
        // nothing, which makes capture(0, 0) a silent frame. Any other bin puts the magnitude into
        // the real byte of its pair at 2 * bin; for example, bin 4 sets fft[8]. Magnitudes above
        // 127 wrap to negative values in the byte cast.
        java.util.Arrays.fill(fft, (byte) 0);
        if (bin > 0) fft[2 * bin] = (byte) magnitude;
        // Delivers the frame to the Visualizer's listener, then idles the main looper for two
        // virtual seconds so the models' responses settle before the caller reads them.
        capture.triggerDataCapture();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Picks by layer index, then by position in that layer's models list. For example, (2, 1) is
     * the second model of the third layer.
     */
    private static Model model(MyVisualizer visualizer, int layer, int index) {
        return visualizer.layers[layer].getModelsList().get(index);
    }

    @Test
    public void coloredLightsBuildsItsLayers() throws Exception {
        MyVisualizer visualizer = open(-1);

        Layer[] layers = visualizer.layers;
        assertEquals(4, layers.length);
        assertEquals(1, layers[0].getModelsList().size());
        assertTrue(layers[1] instanceof LayerPolygon);
        assertTrue(model(visualizer, 1, 0) instanceof CircleVisualizerPolygon);
        assertTrue(model(visualizer, 2, 0) instanceof CircleVisualizer_1);
        assertEquals(4, layers[2].getModelsList().size());
        assertTrue(model(visualizer, 3, 0) instanceof TrackView);
        assertTrue(model(visualizer, 3, 1) instanceof TrackView);
    }

    @Test
    public void stringLightsBuildsItsLayersAndControls() throws Exception {
        MyVisualizer visualizer = open(-2);

        Layer[] layers = visualizer.layers;
        assertEquals(3, layers.length);
        assertTrue(model(visualizer, 0, 0) instanceof LineVisualizer_1);
        assertTrue(model(visualizer, 0, 1) instanceof LineVisualizer_2);
        assertEquals(3, layers[1].getModelsList().size());
        assertTrue(model(visualizer, 2, 2) instanceof TrackProgressLine);
        assertTrue(model(visualizer, 2, 3) instanceof MediaButtonBack);
        assertTrue(model(visualizer, 2, 4) instanceof MediaButtonToggle);
        assertTrue(model(visualizer, 2, 5) instanceof MediaButtonNext);
        // the progress line and the three buttons take touches
        assertEquals(4, MInputProcessorManager.getListMInputProcessor().size());
    }

    @Test
    public void bassFromTheCaptureScalesTheArt() throws Exception {
        MyVisualizer visualizer = open(-1);
        Model art = model(visualizer, 0, 0);

        // A silent frame first sets the baseline: with no bass the art stays at scale 1. A single
        // bass bin at magnitude 100 must then push scaleX above 1.4.
        capture(0, 0);
        float quiet = art.scaleX;
        capture(4, 100); // 172 Hz

        assertEquals(1f, quiet, 0.01f);
        assertTrue("scale " + art.scaleX, art.scaleX > 1.4f);
    }

    @Test
    public void effectsFollowTheirOwnBand() throws Exception {
        MyVisualizer visualizer = open(-1);
        Model light = model(visualizer, 2, 1); // EffectAlpha on band 1, base alpha 0.5

        // The bass-only frame must leave the light at its base alpha, showing it ignores bass.
        // Only the band-1 frame lifts the alpha above 0.9.
        capture(4, 100); // bass only
        assertEquals(0.5f, light.color.a, 0.01f);
        capture(20, 100); // 861 Hz, band 1
        assertTrue("alpha " + light.color.a, light.color.a > 0.9f);
    }
}
