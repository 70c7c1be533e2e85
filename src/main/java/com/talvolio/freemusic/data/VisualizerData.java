/*
 * Captures FFT data from audio output through Android's Visualizer and turns it into values for
 * drawing. init attaches the visualizer with a listener. Unless paused, each FFT callback computes
 * bin magnitudes into data and keeps the strongest bin of each of four frequency bands in p.
 * updateSpectrum then places those peaks in the 64-slot spectrum array. pause and resume gate the
 * callback, releaseData frees the visualizer, and state records whether init succeeded.
 */
package com.talvolio.freemusic.data;

import android.media.audiofx.Visualizer;
import android.os.Build;

import com.badlogic.gdx.math.Vector2;
import com.talvolio.freemusic.UIMain.ulti.MyLog;
import com.talvolio.freemusic.UIMain.ulti.PermissionRequestUtils;
import com.talvolio.freemusic.music.playservice.MusicService;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public class VisualizerData implements ManagerState {

    public static int spectrum_length = 64;
    /**
     * Holds the magnitude of each FFT bin; only indices 1 to 510 are written.
     */
    public static float data[] = new float[512];
    public static float spectrum[] = new float[spectrum_length];

    static int state;
    public static Vector2[] p = new Vector2[4];//0 bass,1 mid,2 the upper treble
    /**
     * Starts as true, so captured data is ignored until resume is called.
     */
    private static boolean isPause = true;


    public static final String TAG = "datavisual";
    private static Visualizer visualizer;
    private static int id;


    public static void init(MusicService musicService, int sessionId) {
        try {
            for (int i = 0; i < 4; i++) {
                p[i] = new Vector2();
            }
            // On Android N and later, session 0 attaches to the global output mix instead of the
            // given session.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                id = 0;
            }else {
                id = sessionId;
            }
            visualizer = new Visualizer(id);
            // 1024 samples give 512 complex FFT bins packed into 1024 bytes, matching the
            // 512-entry data array.
            visualizer.setCaptureSize(1024);
            Visualizer.OnDataCaptureListener visualizerListener = new Visualizer.OnDataCaptureListener() {
                @Override
                public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int i) {

                }

                @Override
                public void onFftDataCapture(Visualizer visualizer, byte[] fft, int i) {
                    MyLog.d(VisualizerData.TAG, "fft change:" + i + ":" + fft.length+  "ispause: "+isPause);
                    if (isPause) return;
                    for (int peakIndex = 0; peakIndex < 4; ++peakIndex) {
                        p[peakIndex].set(0, 0);
                    }
                    // The sampling rate arrives in milliHertz, so this is Hz per bin: at 44.1 kHz,
                    // 44100000 / 1024000 ≈ 43.07 Hz.
                    float factor = i / 1024000.0f;
                    // Skips bin 0 and the last bin; bin k takes its real and imaginary parts from
                    // bytes 2k and 2k+1.
                    for (int fftIndex = 1; fftIndex < 511; ++fftIndex) {
                        float real = (float) fft[fftIndex * 2];
                        float imaginary = (float) fft[fftIndex * 2 + 1];
                        float value = real * real + imaginary * imaginary;
                        data[fftIndex] = (float) Math.sqrt(value);

                        // find peaks
                        float freq = factor * fftIndex;
                        // At 43.07 Hz per bin, bass covers bins 2 to 9. Bin 1, at 43 Hz, lies
                        // below 60 and falls through the else branch into the mid band.
                        if (60.0f <= freq && freq <= 400.0f) {
                            if (data[fftIndex] > p[0].x) {
                                p[0].set(data[fftIndex], fftIndex);
                            }

                        } else if (freq <= 2600.0f) {
                            if (data[fftIndex] > p[1].x) {
                                p[1].set(data[fftIndex], fftIndex);
                            }

                        } else if (freq <= 5200.0f) {
                            if (data[fftIndex] > p[2].x) {
                                p[2].set(data[fftIndex], fftIndex);
                            }

                        } else if (freq <= 7800.0f) {
                            if (data[fftIndex] > p[3].x) {
                                p[3].set(data[fftIndex], fftIndex);
                            }

                        }
                    }
                    updateSpectrum();
                }
            };
            // Requests both waveform and FFT callbacks at the highest rate the device allows; the
            // waveform callback does nothing.
            visualizer.setDataCaptureListener(visualizerListener, Visualizer.getMaxCaptureRate(), true, true);
            visualizer.setEnabled(true);
            state = LOADED;
        } catch (Exception ex) {
            // Any failure, including one thrown by the Visualizer constructor, leaves state at
            // LOAD_FAIL. The analytics event is sent only when permissions are held.
            state = LOAD_FAIL;
            ex.printStackTrace();
            if (PermissionRequestUtils.havePermissions(musicService)) {
                Answers.getInstance().logCustom(new CustomEvent("Can't init visualizer"));
            }
            MyLog.d(VisualizerData.TAG, "Can't init visualizer!!!  " + ex.getMessage());
        }
    }

    /**
     * Resets every slot to a 0.1 floor, then raises one slot per band peak. Bass uses bin + 2 with
     * gain 2.5, so a peak at bin 5 lands in slot 7. The other bands use bin / 4 + 14, so a mid
     * peak at bin 40 lands in slot 24. A band with no nonzero bin keeps y at 0 and maps to slot 2
     * or 14.
     */
    private static void updateSpectrum() {
        for (int i = 0; i < 64; i++) {
            spectrum[i] = 0.1f;
        }
        //0: bass,1 mid,2 the upper treble
        int bassIndex = (int) (p[0].y + 2.0f);
        spectrum[bassIndex] = Math.max(spectrum[bassIndex], p[0].x * 2.5f);
        int midInder = (int) (p[1].y / 4.0f + 14.0f);
        spectrum[midInder] = Math.max(spectrum[midInder], p[1].x * 2.0f);
        int trebleIndex = (int) (p[2].y / 4.0f + 14.0f);
        spectrum[trebleIndex] = Math.max(spectrum[trebleIndex], p[2].x * 5.0f);
        int fourthIndex = (int) (p[3].y / 4.0f + 14.0f);
        spectrum[fourthIndex] = Math.max(spectrum[fourthIndex], p[3].x * 5.0f);
    }

    @Override
    public int getState() {
        return state;
    }


    public static int getStateStatic() {
        return state;
    }


    public static void pause() {
        isPause = true;
    }

    public static void resume() {
        isPause = false;
    }

    /**
     * Leaves state unchanged, so getStateStatic can still report LOADED after release.
     */
    public static void releaseData() {
        if (visualizer != null) {
            visualizer.release();
            visualizer = null;
        }
    }


}
