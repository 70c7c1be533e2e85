/*
 * Runs a libGDX render loop that draws spectrum-driven visualizer presets described by JSON.
 * create sets up the camera, asset managers and touch input, then asks setNewVisualizer for the
 * current preset, which parses the JSON on the GL thread and queues its textures. render plays a
 * looping whale animation until those textures are loaded and at least two seconds of it have
 * played; it then calls initVisualizer once to build animation packs, effects and layers. Each
 * later frame eases the spectrum, updates effects and layers, draws them, and eases a parallax
 * offset from the orientation sensor or from drags. EventBus song events refresh album-art and
 * track models.
 */
package com.talvolio.freemusic.VisualizerScreenLib;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.opengl.GLUtils;
import android.os.Environment;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.ExternalFileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.talvolio.freemusic.UIMain.even.SongChangeEvent;
import com.talvolio.freemusic.UIMain.even.SongStateChangedEvent;
import com.talvolio.freemusic.VisualizerScreenLib.Manager.MyVisualizationPresetManager;
import com.talvolio.freemusic.VisualizerScreenLib.Manager.VisualizationPreset;
import com.talvolio.freemusic.VisualizerScreenLib.Model.CircleVisualizerPolygon;
import com.talvolio.freemusic.VisualizerScreenLib.Model.CircleVisualizer_1;
import com.talvolio.freemusic.VisualizerScreenLib.Model.CircleVisualizer_2;
import com.talvolio.freemusic.VisualizerScreenLib.Model.CircleVisualizer_3;
import com.talvolio.freemusic.VisualizerScreenLib.Model.CircleVisualizer_4;
import com.talvolio.freemusic.VisualizerScreenLib.Model.Effect.Effect;
import com.talvolio.freemusic.VisualizerScreenLib.Model.Effect.EffectASpeedWithSpectrum;
import com.talvolio.freemusic.VisualizerScreenLib.Model.Effect.EffectAlphaWithSpectrum;
import com.talvolio.freemusic.VisualizerScreenLib.Model.Effect.EffectAngleRandomShake;
import com.talvolio.freemusic.VisualizerScreenLib.Model.Effect.EffectRandomShake;
import com.talvolio.freemusic.VisualizerScreenLib.Model.Effect.EffectRotate;
import com.talvolio.freemusic.VisualizerScreenLib.Model.Effect.EffectScalingWithSpectrum;
import com.talvolio.freemusic.VisualizerScreenLib.Model.Effect.EffectShakeWithSpectrum;
import com.talvolio.freemusic.VisualizerScreenLib.Model.InputProcessor.MInputProcessor;
import com.talvolio.freemusic.VisualizerScreenLib.Model.InputProcessor.MInputProcessorManager;
import com.talvolio.freemusic.VisualizerScreenLib.Model.Layer;
import com.talvolio.freemusic.VisualizerScreenLib.Model.LayerPolygon;
import com.talvolio.freemusic.VisualizerScreenLib.Model.LayerSimple;
import com.talvolio.freemusic.VisualizerScreenLib.Model.LineVisualizer_1;
import com.talvolio.freemusic.VisualizerScreenLib.Model.LineVisualizer_2;
import com.talvolio.freemusic.VisualizerScreenLib.Model.LineVisualizer_3;
import com.talvolio.freemusic.VisualizerScreenLib.Model.LineVisualizer_4;
import com.talvolio.freemusic.VisualizerScreenLib.Model.MediaButtonBack;
import com.talvolio.freemusic.VisualizerScreenLib.Model.MediaButtonNext;
import com.talvolio.freemusic.VisualizerScreenLib.Model.MediaButtonToggle;
import com.talvolio.freemusic.VisualizerScreenLib.Model.Model;
import com.talvolio.freemusic.VisualizerScreenLib.Model.ModelAutoUpdateWhenSongChange;
import com.talvolio.freemusic.VisualizerScreenLib.Model.ModelAutoUpdateWhenSongStateChange;
import com.talvolio.freemusic.VisualizerScreenLib.Model.TextView;
import com.talvolio.freemusic.VisualizerScreenLib.Model.TrackProgressLine;
import com.talvolio.freemusic.VisualizerScreenLib.Model.TrackView;
import com.talvolio.freemusic.data.VisualizerData;
import com.talvolio.freemusic.music.MusicPlayerRemote;
import com.talvolio.freemusic.music.provider.AudioManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The static instance holds the adapter from the latest create and is cleared by dispose; every
 * static method here works through it.
 */
public class MyVisualizer extends ApplicationAdapter {

    /**
     * Resolves paths inside the app's bundled assets; it serves presets whose base path is empty.
     */
    private AssetManager internalAssetManager;
    /**
     * Resolves paths relative to external storage; it serves presets with a non-empty base path.
     */
    private AssetManager externalAssetManager;
    /**
     * Holds only the whale loading frames, so clearing a preset's manager never unloads the
     * loading animation.
     */
    private AssetManager loadingAssetManager;
    /**
     * Points at whichever of the two preset managers the current preset uses. render polls it, and
     * initVisualizer reads textures from it with the same key strings that were used when queuing
     * them.
     */
    private AssetManager assetManager;
    /**
     * World units put sizeInMet on the longer screen side, with the origin at the screen centre
     * and y pointing up; touch points are unprojected through it.
     */
    public OrthographicCamera camera;
    /**
     * Holds the same object as camera.combined, which libGDX refreshes in place on camera.update;
     * it is also handed to the batch as its projection.
     */
    public Matrix4 matrix4;
    /**
     * Set at the start of create and cleared in dispose, so it is null before the first create and
     * after teardown.
     */
    private static MyVisualizer instance = null;
    protected SpriteBatch batch;
    /**
     * Static, so the whale model outlives preset changes. render builds it once from 47 frames,
     * and only dispose releases it.
     */
    private static Model loading = null;
    /**
     * Seconds of loading animation played since the last preset request. render builds and draws a
     * preset only after this passes 2, and setNewVisualizer resets it to 0.
     */
    private static float t = 0;

    /**
     * Returns the horizontal factor that resize picks from the device rotation: kk at rotation 0,
     * otherwise 1.
     */
    public float getMaxX() {
        return maxX;
    }

    /**
     * Returns the vertical factor from resize: 1 at rotation 0, -kk at rotation 90, and kk for any
     * other rotation.
     */
    public float getMaxY() {
        return maxY;
    }

    /**
     * Static access to the eased parallax offset that render passes to every layer. It requires
     * create to have run, because it reads instance directly.
     */
    public static float getX(){
        return instance.x;
    }
    public static float getY(){
        return instance.y;
    }

    /**
     * While paused, render returns before polling any asset manager, so neither loading nor
     * drawing advances.
     */
    public boolean isPause() {
        return isPause;
    }

    public void setPause(boolean pause) {
        isPause = pause;
    }

    /**
     * Null before the first create and after dispose; setNewVisualizer and clearAssets rely on the
     * same field.
     */
    public static MyVisualizer getInstance() {
        return instance;
    }

    /**
     * Read once in create, in pixels; resize works from its own width and height arguments
     * instead.
     */
    private float screenWidth, screenHeight;
    /**
     * The bottom-left corner of the viewport in world units, recomputed in create and resize. For
     * example, a 1000 by 1777.78 viewport gives (-500, -888.89).
     */
    public Vector2 center = new Vector2(1, 1);
    /**
     * The world-unit length of the longer viewport side, used in both create and resize; the
     * shorter side is scaled by the aspect ratio.
     */
    public float sizeInMet = 1777.7778f;
    /**
     * A margin in world units. It is added to size, divides the viewport difference to give kk,
     * and is passed to every layer.
     */
    public float d = 52f;
    /**
     * The parallax offset fed to layers.update each frame. render eases it toward the sensor
     * reading or toward the hand position, depending on which mode is on.
     */
    private float x = 0.0f, y = 0.0f;


    /**
     * kk is set once in create as the long-short viewport difference divided by d, and resize
     * assigns it to maxX or maxY according to the rotation.
     */
    private float maxX = 1, maxY = 1, kk = 1;

    /**
     * The number of layers built by initVisualizer; the loops in render and resize use it rather
     * than layers.length.
     */
    private int numLayer = 0;
    Layer[] layers;
    /**
     * A smoothed copy of VisualizerData.spectrum. render eases entries 0 to 63 toward the live
     * values and hands this array to the layers and effects, so both arrays need at least 64
     * entries.
     */
    private float[] spectrum = new float[VisualizerData.spectrum_length];
    /**
     * Effects in JSON order. Models refer to them by position, so this order defines what
     * apply_effect and apply_effects indices mean.
     */
    private List<Effect> effects = new ArrayList<>();
    /**
     * Animation packs in the order of the preset's animation_packs array; model JSON selects them
     * by index.
     */
    private AnimationPack[] packs;
    /**
     * The album-art pack shared by the models built with animation_pack -1. A song change replaces
     * the whole pack instead of changing the existing one.
     */
    private AnimationPack art =null;
    /**
     * The Glide-sourced texture behind art. The previous one is disposed only after its
     * replacement has been set on the art models.
     */
    private Texture artTexture = null;

    private boolean isPause = false;
    /**
     * The longer viewport side, truncated to int, plus d. For example, a 1080x1920 portrait screen
     * gives 1777 + 52 = 1829. Models whose size is -1 use this value.
     */
    private int size;

    /**
     * Switches parallax to the orientation sensor, so render eases x and y toward the negated
     * fragment readings. The two modes exclude each other, and switching does not reset x or y.
     */
    public void turnOnSensor(){
        VisualizerFragment.instance.orientationSensor.on(3);
        isOnHandSensor = false;
        isOnSensor = true;
    }

    /**
     * Switches parallax to drag input. It turns the orientation sensor off, and touches that no
     * registered handler consumes then reach handIP.
     */
    public void turnOnHandSensor(){
        VisualizerFragment.instance.orientationSensor.off();
        isOnHandSensor = true;
        isOnSensor = false;
    }

    @Override
    public void create() {
        // Assigned first because setNewVisualizer, called at the end of this method, returns
        // immediately while instance is null.
        instance = this;
        batch = new SpriteBatch();
        internalAssetManager = new AssetManager(new InternalFileHandleResolver());
        externalAssetManager = new AssetManager(new ExternalFileHandleResolver());
        loadingAssetManager = new AssetManager(new InternalFileHandleResolver());

        // A failed load nulls the parsed packs and layers, so the next initVisualizer returns at
        // once instead of asking the manager for textures it never loaded.
        internalAssetManager.setErrorListener(new AssetErrorListener() {
            @Override
            public void error(AssetDescriptor asset, Throwable throwable) {
                instance.jPacks = null;
                instance.jLayers = null;
            }
        });
        externalAssetManager.setErrorListener(new AssetErrorListener() {
            @Override
            public void error(AssetDescriptor asset, Throwable throwable) {
                instance.jPacks = null;
                instance.jLayers = null;
            }
        });
        // Starts as the external manager; setNewVisualizer switches it for each preset by base
        // path.
        assetManager = externalAssetManager;
        // Subscribes to SongChangeEvent and SongStateChangedEvent; dispose unregisters.
        EventBus.getDefault().register(this);
        screenWidth = Gdx.graphics.getWidth();
        screenHeight = Gdx.graphics.getHeight();
        // For example, a 1080x1920 portrait screen takes this branch: the width is 1080/1920 ×
        // 1777.78 = 1000 and the height is 1777.78. A square screen takes the else branch, where
        // both sides equal sizeInMet.
        if (screenWidth < screenHeight) {
            camera = new OrthographicCamera(screenWidth / screenHeight * sizeInMet, sizeInMet);
        } else {
            camera = new OrthographicCamera(sizeInMet, screenHeight / screenWidth * sizeInMet);
        }

        // Kept in step with the viewport so models can place themselves from the bottom-left
        // corner.
        center.set(-camera.viewportWidth / 2, -camera.viewportHeight / 2);
        // Centring the camera at the origin makes world x run from -viewportWidth/2 to
        // +viewportWidth/2, which matches center.
        camera.position.set(new Vector3(0f, 0f, 0f));
        camera.update();
        matrix4 = camera.combined;
        batch.setProjectionMatrix(matrix4);

        // With the 1000 by 1777.78 example, kk = 777.78 / 52 ≈ 14.96. resize reuses this value and
        // does not recompute it.
        kk = Math.abs(camera.viewportWidth - camera.viewportHeight) / d;
        // In pixels, unlike the world-unit sizes. The layers receive it, and changeArt uses it as
        // the requested album-art bitmap size.
        maxSize = Math.max(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        size = (int) Math.max(camera.viewportWidth, camera.viewportHeight);
        size = (int) (size + d);

        // Zeroes entries 0 to 63, the same range that render eases, so the first eased frame
        // starts from silence.
        for (int i = 0; i < 64; i += 16) {
            spectrum[i] = 0;
            spectrum[i + 1] = 0;
            spectrum[i + 2] = 0;
            spectrum[i + 3] = 0;
            spectrum[i + 4] = 0;
            spectrum[i + 5] = 0;
            spectrum[i + 6] = 0;
            spectrum[i + 7] = 0;
            spectrum[i + 8] = 0;
            spectrum[i + 9] = 0;
            spectrum[i + 10] = 0;
            spectrum[i + 11] = 0;
            spectrum[i + 12] = 0;
            spectrum[i + 13] = 0;
            spectrum[i + 14] = 0;
            spectrum[i + 15] = 0;
        }

        // Requires instance to be set above. It only posts work to the GL thread, so nothing is
        // loaded before create returns.
        setNewVisualizer(MyVisualizationPresetManager.getInstance().getCurrentPreset());

        // Installed after the camera exists, because every handler unprojects through it.
        Gdx.input.setInputProcessor(mInputProcessor);
    }

    /**
     * Filled by setNewVisualizer on the GL thread and read by initVisualizer. The error listeners
     * null the first two to stop the build.
     */
    private JsonValue jPacks;
    private JsonValue jLayers;
    private JsonValue jEffects;

    /**
     * The last requested preset, set before its parsing runnable runs. A repeat request with the
     * same id returns early without reloading.
     */
    private VisualizationPreset mPreset = null;


    /**
     * Requests a preset change. The actual parsing and queuing are posted to the GL thread, and
     * render picks up the result once the queued textures finish loading.
     */
    public static void setNewVisualizer(final VisualizationPreset preset) {
        // Runs even when the call ends early, so touch handlers from the old preset stop receiving
        // input.
        MInputProcessorManager.clear();
        if (preset == null) {
            return;
        }
        System.out.println("load whale1:"+preset.getId());
        if (instance == null) {
            return;
        }
        // When the id equals the current preset's id, nothing is reloaded, so asking again for the
        // shown preset is cheap.
        boolean isDifferentPreset = true;
        if (instance.mPreset != null) {
            if (instance.mPreset.getId() == preset.getId()) {
                isDifferentPreset = false;
            }
        }
        if (isDifferentPreset == false) {
            return;
        }
        final String jsonConfig = preset.getJSONconfig();
        final String basePath = preset.getBasePath();
        System.out.println("load whale2:"+preset.getId());

        // Recorded before the runnable runs and even when jsonConfig is null. In that case a later
        // request for the same id returns early, although nothing was loaded.
        instance.mPreset = preset;

        if (jsonConfig != null) {
            // Runs on the GL thread, where AssetManager loading and render both run, so render
            // never sees a partly parsed set of JSON fields.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    // Queues the frames 0_whale.png through 46_whale.png and skips any already
                    // loaded. After the first preset, the loop therefore queues nothing.
                    for (int i = 0; i < 47; i++) {
                        if (instance.loadingAssetManager.isLoaded(i + "_whale.png"))
                            continue;
                        System.out.print("load whale:" + i);
                        instance.loadingAssetManager.load(i + "_whale.png", Texture.class);
                    }

                    // Restarts the two-second minimum of loading animation before the new preset
                    // can be built.
                    t = 0;
                    // Clears the manager the previous preset used, before switching, which unloads
                    // that preset's textures.
                    instance.assetManager.clear();
                    // An empty base path selects a preset shipped inside the app's assets, read
                    // with Gdx.files.internal.
                    if (basePath.equals("")) {
                        System.out.println("abc");
                        instance.assetManager = instance.internalAssetManager;
                        JsonReader jsonReader = new JsonReader();
                        JsonValue jColor = jsonReader.parse(Gdx.files.internal(jsonConfig));
                        instance.jPacks = jColor.get("animation_packs");

                        instance.jLayers = jColor.get("layers");
                        instance.jEffects = jColor.get("effects");
                        if (instance.jPacks != null) {
                            JsonValue pack;
                            // A pack with num above 1 loads numbered frames. For example, image
                            // "bar.png" with num 3 queues "0_bar.png", "1_bar.png" and "2_bar.png"
                            // after the base path. Otherwise the single image name is queued.
                            for (int i = 0; i < instance.jPacks.size; i++) {
                                pack = instance.jPacks.get(i);
                                int num = pack.getInt("num", 1);
                                if (num > 1) {
                                    for (int j = 0; j < num; j++) {
                                        instance.assetManager.load(basePath + j + "_" + pack.getString("image"), Texture.class);
                                    }
                                } else {
                                    instance.assetManager.load(basePath + pack.getString("image"), Texture.class);
                                }
                            }
                        }
                        // Makes render call initVisualizer again once this preset's textures have
                        // finished loading.
                        instance.readyForDrawing = false;
                    } else {
                        // A non-empty base path selects a preset on external storage, and textures
                        // resolve relative to external storage.
                        instance.assetManager = instance.externalAssetManager;
                        JsonReader jsonReader = new JsonReader();
                        System.out.println("abc:" + Environment.getExternalStorageDirectory().getPath() + "/" + basePath + "/" + jsonConfig);
                        // The JSON is read from external storage, then the base path, then the
                        // config name, joined with slashes. Texture keys below append the image
                        // name directly to the base path with no separator added.
                        JsonValue jColor = jsonReader.parse(Gdx.files.absolute(Environment.getExternalStorageDirectory().getPath() + "/" + basePath + "/" + jsonConfig));
                        instance.jPacks = jColor.get("animation_packs");
                        instance.jLayers = jColor.get("layers");
                        instance.jEffects = jColor.get("effects");
                        // A file without a layers array hands control back to the preset manager,
                        // which selects preset 0. readyForDrawing is left as it was.
                        if (instance.jLayers == null) {
                            MyVisualizationPresetManager.getInstance().setCurrentPreset(0);
                            return;
                        }

                        if (instance.jPacks != null) {
                            JsonValue pack;
                            for (int i = 0; i < instance.jPacks.size; i++) {
                                pack = instance.jPacks.get(i);
                                int num = pack.getInt("num", 1);
                                if (num > 1) {
                                    for (int j = 0; j < num; j++) {
                                        // Uses the same key pattern as the internal branch, for
                                        // example basePath + "0_bar.png", and initVisualizer must
                                        // rebuild identical strings to fetch them.
                                        instance.assetManager.load(basePath + j + "_" + pack.getString("image"), Texture.class);
                                    }
                                } else {
                                    instance.assetManager.load(basePath + pack.getString("image"), Texture.class);
                                }
                            }
                        }
                        // Makes render call initVisualizer again once this preset's textures have
                        // finished loading.
                        instance.readyForDrawing = false;
                    }
                }
            });
        }
    }

    /**
     * Builds the scene from the parsed JSON after every queued texture has loaded, on the first
     * ready frame after a preset request. Packs come first, then effects, then layers, because
     * models look both up by index.
     */
    private void initVisualizer() {
        // Skips the build when parsing or loading failed. In that case the layer array and effects
        // from the previous build stay in place.
        if (instance.jLayers == null) {
            return;
        }
        // Emptied so that song events no longer reach models from the previous preset.
        modelAutoUpdateArt.clear();
        modelAutoUpdateWhenSongChangeList.clear();
        modelAutoUpdateWhenSongStateChangeList.clear();

        String basePath = mPreset.getBasePath();

        int k;
        packs = null;
        if (jPacks != null) {
            packs = new AnimationPack[jPacks.size];
            for (int i = 0; i < jPacks.size; i++) {
                JsonValue pack = jPacks.get(i);
                int num = pack.getInt("num", 1);
                // A multi-frame pack gathers numbered textures. A single image becomes a sprite
                // sheet cut into col by row cells, each defaulting to 1.
                if (num > 1) {
                    Texture[] textures = new Texture[num];
                    for (k = 0; k < num; k++) {
                        // The key must match the string queued in setNewVisualizer exactly. For
                        // example, basePath + "2_" + image for frame 2.
                        textures[k] = assetManager.get(basePath + k + "_" + pack.getString("image"), Texture.class);
                    }
                    packs[i] = new AnimationPack(textures);
                } else {
                    packs[i] = new AnimationPack(assetManager.get(basePath + pack.getString("image"), Texture.class)
                            , pack.getInt("col", 1), pack.getInt("row", 1));
                }
            }
        }

        // Rebuilt from scratch, so indices restart at 0 for each preset.
        effects.clear();
        if (jEffects != null) {
            for (int i = 0; i < jEffects.size; i++) {
                JsonValue effect = instance.jEffects.get(i);
                String effectClass = effect.getString("class");
                // Matches class names by substring, and the first matching branch wins. A class
                // that matches no branch adds nothing, which moves every later effect down one
                // index.
                if (effectClass.contains("EffectScaling")) {
                    EffectScalingWithSpectrum escale = new EffectScalingWithSpectrum(effect.getFloat("scale", 0), effect.getInt("index", 0));
                    effects.add(escale);
                } else if (effectClass.contains("EffectSpeed")) {
                    EffectASpeedWithSpectrum eastep = new EffectASpeedWithSpectrum(effect.getFloat("scale", 0), effect.getInt("index", 0));
                    effects.add(eastep);
                } else if (effectClass.contains("EffectShake")) {
                    EffectShakeWithSpectrum eshake = new EffectShakeWithSpectrum(effect.getFloat("scaleX", 0), effect.getFloat("scaleY", 0), effect.getInt("index", 0), effect.getInt("speed", 1));
                    effects.add(eshake);
                } else if (effectClass.contains("EffectRandomShake")) {
                    EffectRandomShake eshake = new EffectRandomShake(effect.getFloat("maxX", 0), effect.getFloat("maxY", 0), effect.getInt("speedX", 0), effect.getInt("speedY", 0), effect.getInt("startX", -1), effect.getInt("startY", -1));
                    effects.add(eshake);
                } else if (effectClass.contains("EffectAngleRandomShake")) {
                    EffectAngleRandomShake eshake = new EffectAngleRandomShake(effect.getFloat("max_angle", 0), effect.getInt("speed", 0), effect.getInt("start", -1));
                    effects.add(eshake);
                }else if (effectClass.contains("EffectRotate")) {
                    EffectRotate erotate = new EffectRotate(effect.getFloat("speed", 0));
                    effects.add(erotate);
                }else if (effectClass.contains("EffectAlpha")) {
                    EffectAlphaWithSpectrum ealpha = new EffectAlphaWithSpectrum(effect.getFloat("scale", 0), effect.getInt("index", 0));
                    effects.add(ealpha);
                }
            }
        }
        // Sized from the JSON array. A layer whose class contains neither LayerSimple nor
        // LayerPolygon leaves its slot null.
        numLayer = jLayers.size;
        layers = null;
        layers = new Layer[jLayers.size];
        boolean requestArt = false;
        for (int i = 0; i < jLayers.size; i++) {
            JsonValue layer = jLayers.get(i);
            String layerClass = layer.getString("class");
            // The blend factors, alpha, pixel format and depth default to standard alpha blending
            // into an RGBA8888 target when the JSON omits them.
            if (layerClass.contains("LayerSimple")) {
                layers[i] = new LayerSimple(
                        layer.getString("layer_src_blend_function", "GL_SRC_ALPHA")
                        , layer.getString("layer_des_blend_function", "GL_ONE_MINUS_SRC_ALPHA")
                        , layer.getFloat("alpha", 1.0f)
                        , layer.getString("src_blend_function", "GL_SRC_ALPHA")
                        , layer.getString("des_blend_function", "GL_ONE_MINUS_SRC_ALPHA")
                        , layer.getString("pixel_format", "RGBA8888")
                        , layer.getFloat("depth", 0.0f)
                        , d, maxSize
                );
                // requestArt is passed through every layer in turn, so album art is fetched at
                // most once per build, however many layers use it.
                requestArt = layerLoadModels(layer.get("models"), layers[i], requestArt);
            } else if (layerClass.contains("LayerPolygon")) {
                layers[i] = new LayerPolygon(
                        layer.getString("layer_src_blend_function", "GL_SRC_ALPHA")
                        , layer.getString("layer_des_blend_function", "GL_ONE_MINUS_SRC_ALPHA")
                        , layer.getFloat("alpha", 1.0f)
                        , layer.getString("src_blend_function", "GL_SRC_ALPHA")
                        , layer.getString("des_blend_function", "GL_ONE_MINUS_SRC_ALPHA")
                        , layer.getString("pixel_format", "RGBA8888")
                        , layer.getFloat("depth", 0.0f)
                        , d, maxSize
                );
                requestArt = layerLoadPolygonModels(layer.get("models"), layers[i], requestArt);
            }
        }
    }

    /**
     * Adds the polygon circle visualizers in a layer's models array to that layer, wiring each to
     * its effects. Entries of other classes are skipped, and requestArt is returned unchanged.
     */
    private boolean layerLoadPolygonModels(JsonValue models, Layer layer, boolean requestArt) {
        if (models != null) {
            for (int j = 0; j < models.size; j++) {
                JsonValue model = models.get(j);
                Vector2 offSet = null;
                // A center array with fewer than two numbers is ignored, and the model gets a null
                // offset.
                JsonValue oft = model.get("center");
                if (oft != null) {
                    if (oft.size >= 2) {
                        offSet = new Vector2(oft.getFloat(0), oft.getFloat(1));
                    }
                }
                String modelClass = model.getString("class");
                if (modelClass.contains("CircleVisualizerPolygon")) {
                    Color color = new Color(android.graphics.Color.parseColor(model.getString("color", "#FFFFFF")));
                    CircleVisualizerPolygon circleVisualizer = new CircleVisualizerPolygon(
                            packs[model.getInt("animation_pack", 1)]
                            , model.getInt("size", 1)
                            , new Vector2(model.getFloat("p.x", 0), model.getFloat("p.y", 0))
                            , model.getFloat("radius", 10)
                            , model.getFloat("angle_start", 0)
                            , model.getFloat("angle_length", 360)
                            , model.getInt("spectrum_start", 0)
                            , model.getInt("spectrum_length", VisualizerData.spectrum_length - 1)
                            , model.getInt("spectrum_size", VisualizerData.spectrum_length)
                            , model.getFloat("spectrum_scale", 1)
                            , model.getInt("pps", VisualizerData.spectrum_length)
                            , model.getFloat("spectrum_rate", 0)
                            , color
                            , offSet
                    );
                    // A non-empty apply_effects array takes precedence over a single apply_effect.
                    // For example, [0, 2] with two effects attaches only effect 0, because indices
                    // at or beyond the effect count are skipped.
                    JsonValue applyEffects = model.get("apply_effects");
                    int numberEffect = effects.size();
                    if (applyEffects == null || applyEffects.size == 0) {
                        int applyEffect = model.getInt("apply_effect", -1);
                        if (applyEffect != -1 && effects.size() > applyEffect) {
                            effects.get(applyEffect).addModel(circleVisualizer);
                        }
                    } else {
                        for (int k = 0; k < applyEffects.size; k++) {
                            int i = applyEffects.getInt(k);
                            if (i < numberEffect)
                                effects.get(i).addModel(circleVisualizer);
                        }
                    }
                    // Set after construction from the same angle key, overriding whatever the
                    // constructor chose.
                    circleVisualizer.angle = model.getFloat("angle", 0);
                    layer.addModel(circleVisualizer);
                }
            }
        }
        return requestArt;
    }

    /**
     * Adds the models in a layer's models array to that layer, choosing the branch by substring of
     * the class name. It hooks each model to its effects and to the art or song-change lists as
     * needed. It returns whether an album-art fetch has been started during this build.
     */
    private boolean layerLoadModels(JsonValue models, Layer layer, boolean requestArt) {
        if (models != null) {
            for (int j = 0; j < models.size; j++) {
                JsonValue model = models.get(j);
                Vector2 offSet = null;
                JsonValue oft = model.get("center");
                if (oft != null) {
                    if (oft.size >= 2) {
                        offSet = new Vector2(oft.getFloat(0), oft.getFloat(1));
                    }
                }
                String modelClass = model.getString("class");
                // Tested first, so any class string containing "Model" becomes a plain Model, even
                // if it also names another type.
                if (modelClass.contains("Model")) {
                    int size = model.getInt("size", 1);
                    // -1 asks for the full-screen size computed in create. The local size shadows
                    // the field, hence the explicit this.
                    if (size == -1)
                        size = this.size;
                    int index = model.getInt("animation_pack", 0);
                    Model visualizer;
                    // Pack index -1 means the current album art instead of a preset pack.
                    if (index == -1) {
                        // the album art is requested only once per layer set
                        if (!requestArt) {
                            // Posted to the UI thread because changeArt starts a Glide request,
                            // which needs that thread.
                            VisualizerFragment.instance.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    changeArt();
                                }
                            });

                            requestArt = true;
                        }
                        // getArt returns the pack available now, the bundled art.jpg or the last
                        // album art. changeArt later swaps in the new song's art through
                        // modelAutoUpdateArt.
                        visualizer = new Model(
                                getArt()
                                , size
                                , model.getFloat("ratio", 1)
                                , model.getFloat("speed", 0)
                                , model.getFloat("angle", 0)
                                , model.getFloat("x", 0)
                                , model.getFloat("y", 0)
                                , offSet
                        );
                        visualizer.color.a = model.getFloat("alpha", 1);
                        // Registered here so that later art loads reach this model.
                        modelAutoUpdateArt.add(visualizer);
                    } else {
                        visualizer = new Model(
                                packs[index]
                                , size
                                , model.getFloat("ratio", 1)
                                , model.getFloat("speed", 0)
                                , model.getFloat("angle", 0)
                                , model.getFloat("x", 0)
                                , model.getFloat("y", 0)
                                , offSet
                        );
                        visualizer.color.a = model.getFloat("alpha", 1);
                    }
                    JsonValue applyEffects = model.get("apply_effects");
                    int numberEffect = effects.size();
                    if (applyEffects == null || applyEffects.size == 0) {
                        int applyEffect = model.getInt("apply_effect", -1);
                        if (applyEffect != -1 && effects.size() > applyEffect) {
                            effects.get(applyEffect).addModel(visualizer);
                        }
                    } else {
                        for (int k = 0; k < applyEffects.size; k++) {
                            int i = applyEffects.getInt(k);
                            if (i < numberEffect)
                                effects.get(i).addModel(visualizer);
                        }
                    }
                    visualizer.angle = model.getFloat("angle", 0);
                    layer.addModel(visualizer);
                } else if (modelClass.contains("LineVisualizer_1")) {
                    // Line visualizers span from p1 to p2, read from flat keys such as "p1.x".
                    // Their pack index defaults to 1, as with the circle types.
                    LineVisualizer_1 lineVisualizer_1 = new LineVisualizer_1(
                            packs[model.getInt("animation_pack", 1)]
                            , model.getInt("size", 1)
                            , new Vector2(model.getFloat("p1.x", 0), model.getFloat("p1.y", 0))
                            , new Vector2(model.getFloat("p2.x", 0), model.getFloat("p2.y", 0))
                            , model.getInt("spectrum_start", 0)
                            , model.getInt("spectrum_length", VisualizerData.spectrum_length - 1)
                            , model.getInt("spectrum_size", VisualizerData.spectrum_length)
                            , model.getFloat("spectrum_scale", 1)
                            , model.getInt("pps", VisualizerData.spectrum_length)
                            , model.getFloat("spectrum_rate", 0)
                            , offSet
                    );
                    lineVisualizer_1.color.a = model.getFloat("alpha", 1);
                    JsonValue applyEffects = model.get("apply_effects");
                    int numberEffect = effects.size();
                    if (applyEffects == null || applyEffects.size == 0) {
                        int applyEffect = model.getInt("apply_effect", -1);
                        if (applyEffect != -1 && effects.size() > applyEffect) {
                            effects.get(applyEffect).addModel(lineVisualizer_1);
                        }
                    } else {
                        for (int k = 0; k < applyEffects.size; k++) {
                            int i = applyEffects.getInt(k);
                            if (i < numberEffect)
                                effects.get(i).addModel(lineVisualizer_1);
                        }
                    }
                    lineVisualizer_1.angle = model.getFloat("angle", 0);
                    layer.addModel(lineVisualizer_1);
                } else if (modelClass.contains("LineVisualizer_2")) {
                    LineVisualizer_2 lineVisualizer_2 = new LineVisualizer_2(
                            packs[model.getInt("animation_pack", 1)]
                            , model.getInt("size", 1)
                            , new Vector2(model.getFloat("p1.x", 0), model.getFloat("p1.y", 0))
                            , new Vector2(model.getFloat("p2.x", 0), model.getFloat("p2.y", 0))
                            , model.getInt("spectrum_start", 0)
                            , model.getInt("spectrum_length", VisualizerData.spectrum_length - 1)
                            , model.getInt("spectrum_size", VisualizerData.spectrum_length)
                            , model.getFloat("spectrum_scale", 1)
                            , model.getInt("pps", VisualizerData.spectrum_length)
                            , model.getFloat("spectrum_rate", 0)
                            , offSet
                    );
                    lineVisualizer_2.color.a = model.getFloat("alpha", 1);
                    JsonValue applyEffects = model.get("apply_effects");
                    int numberEffect = effects.size();
                    if (applyEffects == null || applyEffects.size == 0) {
                        int applyEffect = model.getInt("apply_effect", -1);
                        if (applyEffect != -1 && effects.size() > applyEffect) {
                            effects.get(applyEffect).addModel(lineVisualizer_2);
                        }
                    } else {
                        for (int k = 0; k < applyEffects.size; k++) {
                            int i = applyEffects.getInt(k);
                            if (i < numberEffect)
                                effects.get(i).addModel(lineVisualizer_2);
                        }
                    }
                    lineVisualizer_2.angle = model.getFloat("angle", 0);
                    layer.addModel(lineVisualizer_2);
                } else if (modelClass.contains("LineVisualizer_3")) {
                    LineVisualizer_3 lineVisualizer_3 = new LineVisualizer_3(
                            packs[model.getInt("animation_pack", 1)]
                            , model.getInt("size", 1)
                            , new Vector2(model.getFloat("p1.x", 0), model.getFloat("p1.y", 0))
                            , new Vector2(model.getFloat("p2.x", 0), model.getFloat("p2.y", 0))
                            , model.getInt("spectrum_start", 0)
                            , model.getInt("spectrum_length", VisualizerData.spectrum_length - 1)
                            , model.getInt("spectrum_size", VisualizerData.spectrum_length)
                            , model.getFloat("spectrum_scale", 1)
                            , model.getInt("pps", VisualizerData.spectrum_length)
                            , model.getFloat("spectrum_rate", 0)
                            , offSet
                    );
                    lineVisualizer_3.color.a = model.getFloat("alpha", 1);
                    JsonValue applyEffects = model.get("apply_effects");
                    int numberEffect = effects.size();
                    if (applyEffects == null || applyEffects.size == 0) {
                        int applyEffect = model.getInt("apply_effect", -1);
                        if (applyEffect != -1 && effects.size() > applyEffect) {
                            effects.get(applyEffect).addModel(lineVisualizer_3);
                        }
                    } else {
                        for (int k = 0; k < applyEffects.size; k++) {
                            int i = applyEffects.getInt(k);
                            if (i < numberEffect)
                                effects.get(i).addModel(lineVisualizer_3);
                        }
                    }
                    lineVisualizer_3.angle = model.getFloat("angle", 0);
                    layer.addModel(lineVisualizer_3);
                } else if (modelClass.contains("LineVisualizer_4")) {
                    LineVisualizer_4 lineVisualizer_4 = new LineVisualizer_4(
                            packs[model.getInt("animation_pack", 1)]
                            , model.getInt("size", 1)
                            , new Vector2(model.getFloat("p1.x", 0), model.getFloat("p1.y", 0))
                            , new Vector2(model.getFloat("p2.x", 0), model.getFloat("p2.y", 0))
                            , model.getInt("spectrum_start", 0)
                            , model.getInt("spectrum_length", VisualizerData.spectrum_length - 1)
                            , model.getInt("spectrum_size", VisualizerData.spectrum_length)
                            , model.getFloat("spectrum_scale", 1)
                            , model.getInt("pps", VisualizerData.spectrum_length)
                            , model.getFloat("spectrum_rate", 0)
                            , offSet
                    );
                    lineVisualizer_4.color.a = model.getFloat("alpha", 1);
                    JsonValue applyEffects = model.get("apply_effects");
                    int numberEffect = effects.size();
                    if (applyEffects == null || applyEffects.size == 0) {
                        int applyEffect = model.getInt("apply_effect", -1);
                        if (applyEffect != -1 && effects.size() > applyEffect) {
                            effects.get(applyEffect).addModel(lineVisualizer_4);
                        }
                    } else {
                        for (int k = 0; k < applyEffects.size; k++) {
                            int i = applyEffects.getInt(k);
                            if (i < numberEffect)
                                effects.get(i).addModel(lineVisualizer_4);
                        }
                    }
                    lineVisualizer_4.angle = model.getFloat("angle", 0);
                    layer.addModel(lineVisualizer_4);
                } else if (modelClass.contains("CircleVisualizer_1")) {
                    // Circle visualizers centre on p, with the radius and arc defaulting to 10 and
                    // a full 360 degrees starting at 0.
                    CircleVisualizer_1 circleVisualizer = new CircleVisualizer_1(
                            packs[model.getInt("animation_pack", 1)]
                            , model.getInt("size", 1)
                            , new Vector2(model.getFloat("p.x", 0), model.getFloat("p.y", 0))
                            , model.getFloat("radius", 10)
                            , model.getFloat("angle_start", 0)
                            , model.getFloat("angle_length", 360)
                            , model.getInt("spectrum_start", 0)
                            , model.getInt("spectrum_length", VisualizerData.spectrum_length - 1)
                            , model.getInt("spectrum_size", VisualizerData.spectrum_length)
                            , model.getFloat("spectrum_scale", 1)
                            , model.getInt("pps", VisualizerData.spectrum_length)
                            , model.getFloat("spectrum_rate", 0)
                            , offSet
                    );
                    circleVisualizer.color.a = model.getFloat("alpha", 1);
                    JsonValue applyEffects = model.get("apply_effects");
                    int numberEffect = effects.size();
                    if (applyEffects == null || applyEffects.size == 0) {
                        int applyEffect = model.getInt("apply_effect", -1);
                        if (applyEffect != -1 && effects.size() > applyEffect) {
                            effects.get(applyEffect).addModel(circleVisualizer);
                        }
                    } else {
                        for (int k = 0; k < applyEffects.size; k++) {
                            int i = applyEffects.getInt(k);
                            if (i < numberEffect)
                                effects.get(i).addModel(circleVisualizer);
                        }
                    }
                    circleVisualizer.angle = model.getFloat("angle", 0);
                    layer.addModel(circleVisualizer);
                } else if (modelClass.contains("CircleVisualizer_2")) {
                    CircleVisualizer_2 circleVisualizer_2 = new CircleVisualizer_2(
                            packs[model.getInt("animation_pack", 1)]
                            , model.getInt("size", 1)
                            , new Vector2(model.getFloat("p.x", 0), model.getFloat("p.y", 0))
                            , model.getFloat("radius", 10)
                            , model.getFloat("angle_start", 0)
                            , model.getFloat("angle_length", 360)
                            , model.getInt("spectrum_start", 0)
                            , model.getInt("spectrum_length", VisualizerData.spectrum_length - 1)
                            , model.getInt("spectrum_size", VisualizerData.spectrum_length)
                            , model.getFloat("spectrum_scale", 1)
                            , model.getInt("pps", VisualizerData.spectrum_length)
                            , model.getFloat("spectrum_rate", 0)
                            , offSet
                    );
                    circleVisualizer_2.color.a = model.getFloat("alpha", 1);
                    JsonValue applyEffects = model.get("apply_effects");
                    int numberEffect = effects.size();
                    if (applyEffects == null || applyEffects.size == 0) {
                        int applyEffect = model.getInt("apply_effect", -1);
                        if (applyEffect != -1 && effects.size() > applyEffect) {
                            effects.get(applyEffect).addModel(circleVisualizer_2);
                        }
                    } else {
                        for (int k = 0; k < applyEffects.size; k++) {
                            int i = applyEffects.getInt(k);
                            if (i < numberEffect)
                                effects.get(i).addModel(circleVisualizer_2);
                        }
                    }
                    circleVisualizer_2.angle = model.getFloat("angle", 0);
                    layer.addModel(circleVisualizer_2);
                } else if (modelClass.contains("CircleVisualizer_3")) {
                    CircleVisualizer_3 circleVisualizer_3 = new CircleVisualizer_3(
                            packs[model.getInt("animation_pack", 1)]
                            , model.getInt("size", 1)
                            , new Vector2(model.getFloat("p.x", 0), model.getFloat("p.y", 0))
                            , model.getFloat("radius", 10)
                            , model.getFloat("angle_start", 0)
                            , model.getFloat("angle_length", 360)
                            , model.getInt("spectrum_start", 0)
                            , model.getInt("spectrum_length", VisualizerData.spectrum_length - 1)
                            , model.getInt("spectrum_size", VisualizerData.spectrum_length)
                            , model.getFloat("spectrum_scale", 1)
                            , model.getInt("pps", VisualizerData.spectrum_length)
                            , model.getFloat("spectrum_rate", 0)
                            , offSet
                    );
                    circleVisualizer_3.color.a = model.getFloat("alpha", 1);
                    JsonValue applyEffects = model.get("apply_effects");
                    int numberEffect = effects.size();
                    if (applyEffects == null || applyEffects.size == 0) {
                        int applyEffect = model.getInt("apply_effect", -1);
                        if (applyEffect != -1 && effects.size() > applyEffect) {
                            effects.get(applyEffect).addModel(circleVisualizer_3);
                        }
                    } else {
                        for (int k = 0; k < applyEffects.size; k++) {
                            int i = applyEffects.getInt(k);
                            if (i < numberEffect)
                                effects.get(i).addModel(circleVisualizer_3);
                        }
                    }
                    circleVisualizer_3.angle = model.getFloat("angle", 0);
                    layer.addModel(circleVisualizer_3);
                } else if (modelClass.contains("CircleVisualizer_4")) {
                    CircleVisualizer_4 circleVisualizer_4 = new CircleVisualizer_4(
                            packs[model.getInt("animation_pack", 1)]
                            , model.getInt("size", 1)
                            , new Vector2(model.getFloat("p.x", 0), model.getFloat("p.y", 0))
                            , model.getFloat("radius", 10)
                            , model.getFloat("angle_start", 0)
                            , model.getFloat("angle_length", 360)
                            , model.getInt("spectrum_start", 0)
                            , model.getInt("spectrum_length", VisualizerData.spectrum_length - 1)
                            , model.getInt("spectrum_size", VisualizerData.spectrum_length)
                            , model.getFloat("spectrum_scale", 1)
                            , model.getInt("pps", VisualizerData.spectrum_length)
                            , model.getFloat("spectrum_rate", 0)
                            , offSet
                    );
                    circleVisualizer_4.color.a = model.getFloat("alpha", 1);
                    JsonValue applyEffects = model.get("apply_effects");
                    int numberEffect = effects.size();
                    if (applyEffects == null || applyEffects.size == 0) {
                        int applyEffect = model.getInt("apply_effect", -1);
                        if (applyEffect != -1 && effects.size() > applyEffect) {
                            effects.get(applyEffect).addModel(circleVisualizer_4);
                        }
                    } else {
                        for (int k = 0; k < applyEffects.size; k++) {
                            int i = applyEffects.getInt(k);
                            if (i < numberEffect)
                                effects.get(i).addModel(circleVisualizer_4);
                        }
                    }
                    circleVisualizer_4.angle = model.getFloat("angle", 0);
                    layer.addModel(circleVisualizer_4);
                } else if (modelClass.contains("TextView")) {
                    // The text size is read as a float, unlike the int size of pack-based models.
                    TextView view = new TextView(
                            model.getFloat("size", 1)
                            , model.getFloat("x", 0), model.getFloat("y", 0)
                            , offSet
                            , model.getString("gravity", "center")
                            , model.getBoolean("wrap", false)
                    );
                    JsonValue applyEffects = model.get("apply_effects");
                    int numberEffect = effects.size();
                    if (applyEffects == null || applyEffects.size == 0) {
                        int applyEffect = model.getInt("apply_effect", -1);
                        if (applyEffect != -1 && effects.size() > applyEffect) {
                            effects.get(applyEffect).addModel(view);
                        }
                    } else {
                        for (int k = 0; k < applyEffects.size; k++) {
                            int i = applyEffects.getInt(k);
                            if (i < numberEffect)
                                effects.get(i).addModel(view);
                        }
                    }
                    // Colour and alpha are applied after the effects are attached. max_length -1
                    // is passed through when the JSON gives no limit.
                    view.color = new Color(android.graphics.Color.parseColor(model.getString("color", "#FFFFFF")));
                    view.color.a = model.getFloat("alpha", 1);
                    view.setText(model.getString("Text", ""), model.getInt("max_length", -1));
                    layer.addModel(view);
                } else if (modelClass.contains("TrackView")) {
                    // The key, defaulting to "title", is passed to TrackView. It is added to the
                    // song-change list below, so it receives the new song on each SongChangeEvent.
                    TrackView view = new TrackView(
                            model.getFloat("size", 1)
                            , model.getInt("max_length", -1)
                            , model.getFloat("x", 0), model.getFloat("y", 0)
                            , offSet
                            , model.getString("gravity", "center")
                            , model.getBoolean("wrap", false)
                            , model.getString("key", "title")
                    );
                    JsonValue applyEffects = model.get("apply_effects");
                    int numberEffect = effects.size();
                    if (applyEffects == null || applyEffects.size == 0) {
                        int applyEffect = model.getInt("apply_effect", -1);
                        if (applyEffect != -1 && effects.size() > applyEffect) {
                            effects.get(applyEffect).addModel(view);
                        }
                    } else {
                        for (int k = 0; k < applyEffects.size; k++) {
                            int i = applyEffects.getInt(k);
                            if (i < numberEffect)
                                effects.get(i).addModel(view);
                        }
                    }
                    view.color = new Color(android.graphics.Color.parseColor(model.getString("color", "#FFFFFF")));
                    // Unlike TextView, a missing alpha keeps the alpha already present in the
                    // parsed colour.
                    view.color.a = model.getFloat("alpha", view.color.a);
                    layer.addModel(view);
                    modelAutoUpdateWhenSongChangeList.add(view);
                } else if (modelClass.contains("TrackProgressLine")) {
                    // All three packs are optional. An index that is missing, negative or past the
                    // end of packs leaves that part null.
                    int index;
                    AnimationPack thumb = null;
                    index = model.getInt("animation_pack_thumb", -1);
                    if (index >= 0 && index < packs.length) {
                        thumb = packs[index];
                    }
                    AnimationPack background = null;
                    index = model.getInt("animation_pack_background", -1);
                    if (index >= 0 && index < packs.length) {
                        background = packs[index];
                    }
                    AnimationPack progress = null;
                    index = model.getInt("animation_pack_progress", -1);
                    if (index >= 0 && index < packs.length) {
                        progress = packs[index];
                    }
                    TrackProgressLine trackProgressLine = new TrackProgressLine(
                            thumb
                            , progress
                            , background
                            , model.getInt("size", size)
                            , model.getFloat("ratio", 1)
                            , model.getFloat("speed", 0)
                            , model.getFloat("angle", 0)
                            , new Vector2(model.getFloat("p1.x", 0), model.getFloat("p1.y", 0))
                            , new Vector2(model.getFloat("p2.x", 0), model.getFloat("p2.y", 0))
                            , offSet
                            , model.getBoolean("show_percent", false)
                            , model.getFloat("padding", 50)
                            , model.getBoolean("active", true)
                    );

                    JsonValue applyEffects = model.get("apply_effects");
                    int numberEffect = effects.size();
                    if (applyEffects == null || applyEffects.size == 0) {
                        int applyEffect = model.getInt("apply_effect", -1);
                        if (applyEffect != -1 && effects.size() > applyEffect) {
                            effects.get(applyEffect).addModel(trackProgressLine);
                        }
                    } else {
                        for (int k = 0; k < applyEffects.size; k++) {
                            int i = applyEffects.getInt(k);
                            if (i < numberEffect)
                                effects.get(i).addModel(trackProgressLine);
                        }
                    }

                    // font_center and thumb_center are each applied only when they hold at least
                    // two numbers.
                    oft = model.get("font_center");
                    if (oft != null) {
                        if (oft.size >= 2) {
                            trackProgressLine.setFntCenter(new Vector2(oft.getFloat(0), oft.getFloat(1)));
                        }
                    }
                    oft = model.get("thumb_center");
                    if (oft != null) {
                        if (oft.size >= 2) {
                            trackProgressLine.setThbCenter(new Vector2(oft.getFloat(0), oft.getFloat(1)));
                        }
                    }
                    // These settings go through setters after construction, with widths of 1,
                    // centred white text and no wrapping as defaults.
                    trackProgressLine.setBackgroundWidth(model.getInt("background_size", 1));
                    trackProgressLine.setProgressWidth(model.getInt("progress_size", 1));
                    trackProgressLine.setFontHAline(model.getString("font_gravity", "center"));
                    trackProgressLine.setFontColor(new Color(android.graphics.Color.parseColor(model.getString("font_color", "#FFFFFF"))));
                    trackProgressLine.setFontWidth(model.getFloat("font_size", 1));
                    trackProgressLine.setFontWrap(model.getBoolean("font_wrap", false));
                    trackProgressLine.color.a = model.getFloat("alpha", trackProgressLine.color.a);
                    layer.addModel(trackProgressLine);
                    // Receives the current song on each SongChangeEvent.
                    modelAutoUpdateWhenSongChangeList.add(trackProgressLine);
                } else if (modelClass.contains("MediaButton")) {
                    int index;
                    // The button kind is chosen by a further substring test. A MediaButton class
                    // containing none of Next, Back or Toggle adds nothing.
                    if (modelClass.contains("Next")) {
                        AnimationPack normal = null;
                        index = model.getInt("animation_pack_normal", -1);
                        if (index >= 0 && index < packs.length) {
                            normal = packs[index];
                        }
                        AnimationPack pressed = null;
                        index = model.getInt("animation_pack_pressed", -1);
                        if (index >= 0 && index < packs.length) {
                            pressed = packs[index];
                        }
                        MediaButtonNext button = new MediaButtonNext(
                                normal
                                , model.getInt("size", size)
                                , model.getFloat("ratio", 1)
                                , model.getFloat("speed", 0)
                                , model.getFloat("angle", 0)
                                , model.getFloat("x", 0)
                                , model.getFloat("y", 0)
                                , offSet
                                , model.getFloat("padding", 50)
                        );
                        button.color.a = model.getFloat("alpha", 1);
                        // A null pressed pack is passed through when the index is missing or out
                        // of range.
                        button.setPressedPack(pressed);
                        JsonValue applyEffects = model.get("apply_effects");
                        int numberEffect = effects.size();
                        if (applyEffects == null || applyEffects.size == 0) {
                            int applyEffect = model.getInt("apply_effect", -1);
                            if (applyEffect != -1 && effects.size() > applyEffect) {
                                effects.get(applyEffect).addModel(button);
                            }
                        } else {
                            for (int k = 0; k < applyEffects.size; k++) {
                                int i = applyEffects.getInt(k);
                                if (i < numberEffect)
                                    effects.get(i).addModel(button);
                            }
                        }
                        button.angle = model.getFloat("angle", 0);
                        layer.addModel(button);
                    } else if (modelClass.contains("Back")) {
                        AnimationPack normal = null;
                        index = model.getInt("animation_pack_normal", -1);
                        if (index >= 0 && index < packs.length) {
                            normal = packs[index];
                        }
                        AnimationPack pressed = null;
                        index = model.getInt("animation_pack_pressed", -1);
                        if (index >= 0 && index < packs.length) {
                            pressed = packs[index];
                        }
                        MediaButtonBack button = new MediaButtonBack(
                                normal
                                , model.getInt("size", size)
                                , model.getFloat("ratio", 1)
                                , model.getFloat("speed", 0)
                                , model.getFloat("angle", 0)
                                , model.getFloat("x", 0)
                                , model.getFloat("y", 0)
                                , offSet
                                , model.getFloat("padding", 50)
                        );
                        button.color.a = model.getFloat("alpha", 1);
                        button.setPressedPack(pressed);
                        JsonValue applyEffects = model.get("apply_effects");
                        int numberEffect = effects.size();
                        if (applyEffects == null || applyEffects.size == 0) {
                            int applyEffect = model.getInt("apply_effect", -1);
                            if (applyEffect != -1 && effects.size() > applyEffect) {
                                effects.get(applyEffect).addModel(button);
                            }
                        } else {
                            for (int k = 0; k < applyEffects.size; k++) {
                                int i = applyEffects.getInt(k);
                                if (i < numberEffect)
                                    effects.get(i).addModel(button);
                            }
                        }
                        button.angle = model.getFloat("angle", 0);
                        layer.addModel(button);
                    } else if (modelClass.contains("Toggle")) {
                        AnimationPack normal = null;
                        index = model.getInt("animation_pack_normal", -1);
                        if (index >= 0 && index < packs.length) {
                            normal = packs[index];
                        }
                        AnimationPack pressed = null;
                        index = model.getInt("animation_pack_pressed", -1);
                        if (index >= 0 && index < packs.length) {
                            pressed = packs[index];
                        }
                        MediaButtonToggle button = new MediaButtonToggle(
                                normal
                                , model.getInt("size", size)
                                , model.getFloat("ratio", 1)
                                , model.getFloat("speed", 0)
                                , model.getFloat("angle", 0)
                                , model.getFloat("x", 0)
                                , model.getFloat("y", 0)
                                , offSet
                                , model.getFloat("padding", 50)
                        );
                        button.color.a = model.getFloat("alpha", 1);
                        button.setPressedPack(pressed);
                        JsonValue applyEffects = model.get("apply_effects");
                        int numberEffect = effects.size();
                        if (applyEffects == null || applyEffects.size == 0) {
                            int applyEffect = model.getInt("apply_effect", -1);
                            if (applyEffect != -1 && effects.size() > applyEffect) {
                                effects.get(applyEffect).addModel(button);
                            }
                        } else {
                            for (int k = 0; k < applyEffects.size; k++) {
                                int i = applyEffects.getInt(k);
                                if (i < numberEffect)
                                    effects.get(i).addModel(button);
                            }
                        }
                        button.angle = model.getFloat("angle", 0);
                        layer.addModel(button);
                    }
                }
            }
        }
        return requestArt;
    }

    /**
     * Recomputes the viewport with the same rule as create, then re-projects the batch and
     * recentres center. It derives maxX and maxY from the device rotation and lets every layer
     * adapt.
     */
    @Override
    public void resize(int width, int height) {
        if (width > height) {
            camera.viewportHeight = (float) height / width * sizeInMet;
            camera.viewportWidth = sizeInMet;
        } else {
            camera.viewportHeight = sizeInMet;
            camera.viewportWidth = (float) width / height * sizeInMet;
        }

        camera.update();
        matrix4 = camera.combined;
        batch.setProjectionMatrix(matrix4);
        center.set(-camera.viewportWidth / 2, -camera.viewportHeight / 2);

        // For example, with kk ≈ 14.96, rotation 0 gives (14.96, 1), rotation 90 gives (1,
        // -14.96), and any other rotation gives (1, 14.96).
        if (Gdx.input.getRotation() == 0) {
            maxX = kk;
            maxY = 1;
        } else if (Gdx.input.getRotation() == 90) {
            maxX = 1;
            maxY = -kk;
        } else {
            maxX = 1;
            maxY = kk;
        }

        // Runs only after initVisualizer has built layers, because numLayer stays 0 until then.
        for (int i = 0; i < numLayer; i++) {
            layers[i].resize();
        }
        System.out.println("rotation:" + Gdx.input.getRotation());
    }

    /**
     * Overwritten in create with the larger screen dimension in pixels. 1024 applies only before
     * create runs.
     */
    public int maxSize = 1024;

    /**
     * The Glide target for the current album-art request. tmpTarget keeps the previous one until
     * its replacement texture exists.
     */
    Target<?> target;
    Target<?> tmpTarget;

    /**
     * Turns a bitmap into a texture on the GL thread. It allocates an RGBA8888 texture of the
     * bitmap's size with linear filtering, binds it, and uploads the pixels with GLUtils. The
     * caller owns the result; changeArt disposes it when the next art arrives.
     */
    private Texture texFromBitmap(Bitmap input) {
        System.out.println("SongChanged:4.7");
        Texture output = new Texture(input.getWidth(), input.getHeight(), Pixmap.Format.RGBA8888);
        System.out.println("SongChanged:4.10");
        output.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        System.out.println("SongChanged:4.11" + output.getTextureObjectHandle());
        Gdx.gl.glBindTexture(GL20.GL_TEXTURE_2D, output.getTextureObjectHandle());
        System.out.println("SongChanged:4.12");
        // Uploads the bitmap into level 0 of the bound texture. The GL thread must be current,
        // which is why changeArt calls this from a posted runnable.
        GLUtils.texImage2D(GL20.GL_TEXTURE_2D, 0, input, 0);
        System.out.println("SongChanged:4.13+" + (Gdx.gl.glGetString(Gdx.gl.glGetError())));
        System.out.println("SongChanged:4.8");
        System.out.println("SongChanged:4.9");
        return output;
    }

    /**
     * Refreshes the album-art pack for the current song on the UI thread. With no usable path it
     * falls back to the bundled art. Otherwise it cancels the previous Glide request and loads the
     * new bitmap. The texture swap then happens on the GL thread.
     */
    private void changeArt() {
        String artPath = null;
        if (AudioManager.getInstance().getCurrentSong() == null)
            artPath = null;
        else artPath = AudioManager.getInstance().getCurrentSong().getAlbumArt();
        System.out.println("SongChanged:1" + artPath);
        // No current song, a null path, or the literal text "null" in any case all fall back to
        // the bundled art.
        if (artPath == null || artPath.equalsIgnoreCase("null")) {
            System.out.println("SongChanged:10" + artPath);
            showBundledArt();
        } else {
            System.out.println("SongChanged:2Glide");
            // The previous target is kept so its resources can be released only after the new
            // texture is in place.
            tmpTarget = target;
            if (target != null) {
                // Stops the previous request from delivering a late bitmap over the new one.
                Request request = target.getRequest();
                if (request != null) {
                    request.clear();
                    request.recycle();
                }
            }
            // Asks for a bitmap sized for maxSize by maxSize, skipping both the memory and disk
            // caches.
            target = Glide.with(VisualizerFragment.instance).load(artPath).asBitmap().
                    skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(new SimpleTarget<Bitmap>(maxSize, maxSize) {
                        @Override
                        public void onResourceReady(final Bitmap bitmap, GlideAnimation glideAnimation) {
                            System.out.println("SongChanged:3abc");
                            // the texture has to be created on the GL thread
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    // The old texture is held until the art models point at the
                                    // new pack, so none of them draws a disposed texture.
                                    Texture oldArtTexture = artTexture;
                                    artTexture = texFromBitmap(bitmap);
                                    art = new AnimationPack(artTexture, 1, 1);
                                    System.out.println("SongChanged:3abcasdad-1");
                                    for (Model model : modelAutoUpdateArt) {
                                        model.setPack(art);
                                        System.out.println("SongChanged:3abcasdad-2");
                                    }
                                    if (oldArtTexture != null) {
                                        oldArtTexture.dispose();
                                    }
                                    // Releases the previous Glide target only after the swap
                                    // above.
                                    if (tmpTarget != null) {
                                        Glide.clear(tmpTarget);
                                    }
                                }
                            });

                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            showBundledArt();
                        }
                    });
        }
    }

    /** Puts the bundled art.jpg on every art model, on the GL thread. */
    private void showBundledArt() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // A new pack is made on each call. artTexture is left untouched here, so the last
                // Glide texture stays allocated until the next successful load.
                art = new AnimationPack("art.jpg", 1, 1);
                for (Model model : modelAutoUpdateArt) {
                    model.setPack(art);
                }
            }
        });
    }

    /**
     * Lazily falls back to the bundled art.jpg. The pack returned is whatever art holds now, which
     * a pending changeArt callback may later replace.
     */
    public AnimationPack getArt() {
        if (art == null) {
            art = new AnimationPack("art.jpg", 1, 1);
        }
        return art;
    }

    /**
     * Turns drags into parallax velocity for hand mode. It receives only touches that no
     * registered handler consumed, and only while hand mode is on.
     */
    private MInputProcessor handIP = new MInputProcessor() {
        @Override
        public boolean touchDown(float x, float y, int pointer, int button) {
            // Sets the reference point, so the first drag after a press measures from where the
            // finger went down.
            lastx = x;
            lasty = y;
            return false;
        }

        @Override
        public boolean touchDragged(float x, float y, int pointer) {
            // A drag 100 world units right of lastx gives vhandx = 0.18, and lastx moves halfway,
            // to 50. render then integrates and damps the velocity.
            vhandx = (x - lastx) * 0.0018f;
            vhandy = (y - lasty) * 0.0018f;
            lastx += (x - lastx) * 0.5f;
            lasty += (y - lasty) * 0.5f;
            return false;
        }

        @Override
        public boolean touchUp(float x, float y, int pointer, int button) {
            return false;
        }
    };

    /**
     * Unprojects each touch into world units and offers it to the handlers registered with
     * MInputProcessorManager, in list order. The first handler returning true stops the chain. An
     * unconsumed touch in hand mode goes to handIP.
     */
    private InputProcessor mInputProcessor = new InputProcessor() {
        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            // Screen pixels with y pointing down become world units with y pointing up and the
            // origin at the screen centre.
            Vector3 touched = new Vector3(screenX, screenY, 0.0f);
            camera.unproject(touched);
            List<MInputProcessor> list = MInputProcessorManager.getListMInputProcessor();
            boolean go = true;
            for (int i = 0; i < list.size(); i++) {
                // go turns false as soon as a handler consumes the touch, which skips the
                // remaining handlers and handIP.
                go = !list.get(i).touchDown(touched.x, touched.y, pointer, button);
                System.out.println("pressed " + i + "-" + go);
                if (!go) {
                    break;
                }
            }
            if (go && isOnHandSensor) {
                handIP.touchDown(touched.x, touched.y, pointer, button);
            }
            // Always reports the event as unhandled to libGDX; consumption is decided among the
            // registered handlers instead.
            return false;
        }

        @Override
        public boolean touchUp(int screenX, int screenY, int pointer, int button) {
            Vector3 touched = new Vector3(screenX, screenY, 0.0f);
            camera.unproject(touched);
            List<MInputProcessor> list = MInputProcessorManager.getListMInputProcessor();
            boolean go = true;
            for (int i = 0; i < list.size(); i++) {
                go = !list.get(i).touchUp(touched.x, touched.y, pointer, button);
                if (!go) {
                    break;
                }
            }
            if (go && isOnHandSensor) {
                handIP.touchUp(touched.x, touched.y, pointer, button);
            }
            return false;
        }

        @Override
        public boolean touchDragged(int screenX, int screenY, int pointer) {
            Vector3 touched = new Vector3(screenX, screenY, 0.0f);
            camera.unproject(touched);
            List<MInputProcessor> list = MInputProcessorManager.getListMInputProcessor();
            boolean go = true;
            for (int i = 0; i < list.size(); i++) {
                go = !list.get(i).touchDragged(touched.x, touched.y, pointer);
                if (!go) {
                    break;
                }
            }
            if (go && isOnHandSensor) {
                handIP.touchDragged(touched.x, touched.y, pointer);
            }
            return false;
        }

        // Mouse, scroll and keyboard input are ignored.
        @Override
        public boolean mouseMoved(int screenX, int screenY) {
            return false;
        }

        @Override
        public boolean scrolled(float amountX, float amountY) {
            return false;
        }

        @Override
        public boolean keyDown(int keycode) {
            return false;
        }

        @Override
        public boolean keyUp(int keycode) {
            return false;
        }

        @Override
        public boolean keyTyped(char character) {
            return false;
        }
    };

    /**
     * This runs on the main thread because changeArt starts Glide, which needs it. Art models
     * update asynchronously, and text and progress models update on the GL thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongChanged(SongChangeEvent event) {
        System.out.println("SongChanged:onSongChanged");
        changeArt();
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                for (ModelAutoUpdateWhenSongChange model : modelAutoUpdateWhenSongChangeList) {
                    // The current song is read when the runnable runs on the GL thread, not when
                    // the event arrived.
                    model.onSongChanged(AudioManager.getInstance().getCurrentSong());
                }
            }
        });
    }

    /**
     * Pushes the playing flag to the state-change models. This runs directly on the main thread
     * and is not posted to the GL thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongStateChanged(SongStateChangedEvent event) {
        boolean playing = MusicPlayerRemote.isPlaying();
        for (ModelAutoUpdateWhenSongStateChange model : modelAutoUpdateWhenSongStateChangeList) {
            model.onSongStateChanged(playing);
        }
    }

    /**
     * Rebuilt by initVisualizer, which clears all three lists before adding the new preset's
     * models.
     */
    private List<ModelAutoUpdateWhenSongChange> modelAutoUpdateWhenSongChangeList = new ArrayList<>();
    private List<ModelAutoUpdateWhenSongStateChange> modelAutoUpdateWhenSongStateChangeList = new ArrayList<>();
    private List<Model> modelAutoUpdateArt = new ArrayList<>();
    /**
     * The easing factor for the spectrum. Each frame closes 30% of the gap to the live value.
     */
    float k = .3f;
    /**
     * False after each preset request. The first fully loaded frame sees it false, calls
     * initVisualizer and draws nothing that frame.
     */
    private boolean readyForDrawing = false;
    private boolean isOnHandSensor = false;
    private boolean isOnSensor = false;

    /**
     * Runs once per frame on the GL thread. It draws the preset once its textures are loaded and
     * at least two seconds of loading animation have played. Otherwise it advances and draws the
     * whale loading animation.
     */
    @Override
    public void render() {
        System.out.println("fps:" + Gdx.graphics.getFramesPerSecond());
        if (isPause) {
            return;
        }
        // update() is called first each frame so loading keeps advancing. Because of the
        // short-circuit, t is checked only once it reports completion, and t grows only in the
        // loading branch.
        if (assetManager.update() && t > 2) {
            if (!readyForDrawing) {
                // The build runs here on the GL thread, after the last queued texture has arrived.
                initVisualizer();
                readyForDrawing = true;
            } else {
                // For example, a stored value of 0 with a live value of 10 becomes 3, then 5.1,
                // then 6.57 over three frames.
                for (int i = 0; i < 64; i += 16) {
                    spectrum[i] = spectrum[i] + ((VisualizerData.spectrum[i] - spectrum[i]) * k);
                    spectrum[i + 1] = spectrum[i + 1] + ((VisualizerData.spectrum[i + 1] - spectrum[i + 1]) * k);
                    spectrum[i + 2] = spectrum[i + 2] + ((VisualizerData.spectrum[i + 2] - spectrum[i + 2]) * k);
                    spectrum[i + 3] = spectrum[i + 3] + ((VisualizerData.spectrum[i + 3] - spectrum[i + 3]) * k);
                    spectrum[i + 4] = spectrum[i + 4] + ((VisualizerData.spectrum[i + 4] - spectrum[i + 4]) * k);
                    spectrum[i + 5] = spectrum[i + 5] + ((VisualizerData.spectrum[i + 5] - spectrum[i + 5]) * k);
                    spectrum[i + 6] = spectrum[i + 6] + ((VisualizerData.spectrum[i + 6] - spectrum[i + 6]) * k);
                    spectrum[i + 7] = spectrum[i + 7] + ((VisualizerData.spectrum[i + 7] - spectrum[i + 7]) * k);
                    spectrum[i + 8] = spectrum[i + 8] + ((VisualizerData.spectrum[i + 8] - spectrum[i + 8]) * k);
                    spectrum[i + 9] = spectrum[i + 9] + ((VisualizerData.spectrum[i + 9] - spectrum[i + 9]) * k);
                    spectrum[i + 10] = spectrum[i + 10] + ((VisualizerData.spectrum[i + 10] - spectrum[i + 10]) * k);
                    spectrum[i + 11] = spectrum[i + 11] + ((VisualizerData.spectrum[i + 11] - spectrum[i + 11]) * k);
                    spectrum[i + 12] = spectrum[i + 12] + ((VisualizerData.spectrum[i + 12] - spectrum[i + 12]) * k);
                    spectrum[i + 13] = spectrum[i + 13] + ((VisualizerData.spectrum[i + 13] - spectrum[i + 13]) * k);
                    spectrum[i + 14] = spectrum[i + 14] + ((VisualizerData.spectrum[i + 14] - spectrum[i + 14]) * k);
                    spectrum[i + 15] = spectrum[i + 15] + ((VisualizerData.spectrum[i + 15] - spectrum[i + 15]) * k);
                }
                // Layers update before effects, and both see the same eased spectrum and the
                // current offset.
                for (int i = 0; i < numLayer; i++) {
                    layers[i].update(spectrum, x, y);
                }
                for (Effect effect : effects) {
                    effect.update(spectrum);
                }

                batch.begin();
                // The clear colour set on the next line applies to the following frame's clear.
                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
                Gdx.gl.glClearColor(0, 0, 0, 0);

                for (int i = 0; i < numLayer; i++) {
                    layers[i].drawToScreen(batch);
                }
                batch.end();
                // Sensor mode eases 10% of the way each frame toward the negated sensor reading.
                // For example, a reading of 0.5 moves x from 0 to -0.05 on the first frame.
                if (isOnSensor) {
                    x += (-VisualizerFragment.instance.x - x) * .1f;
                    y += (-VisualizerFragment.instance.y - y) * .1f;
                }else if(isOnHandSensor) {
                    // The velocity is added, then damped by 0.7 each frame. For example, vhandx =
                    // 0.18 gives handx = 0.18, then 0.306. Hitting ±1 pins the position and zeroes
                    // the velocity, so x eases toward a value in [-1, 1].
                    handx+=vhandx;
                    handy+=vhandy;
                    vhandx*= .7f;
                    vhandy*= .7f;
                    if (handx > 1){
                        handx = 1;
                        vhandx = 0;
                    }else
                    if(handx<-1){
                        handx = -1;
                        vhandx = 0;
                    }
                    x+=(handx-x)*.1f;
                    if (handy > 1){
                        handy = 1;
                        vhandy = 0;
                    }else
                    if(handy<-1){
                        handy = -1;
                        vhandy = 0;
                    }
                    y+=(handy-y)*.1f;
                }
            }
        } else if (loadingAssetManager.update()) {
            // Counts only frames where the loading frames are ready. This is what pushes t past
            // the two-second threshold.
            t += Gdx.graphics.getDeltaTime();
            // The first ready frame builds the model and draws nothing. Later frames draw it,
            // because loading is static and stays built across presets.
            if (loading == null) {
                Texture[] textures = new Texture[47];
                for (int k = 0; k < 47; k++) {
                    textures[k] = (Texture) loadingAssetManager.get(k + "_whale.png");
                }
                loading = new Model(new AnimationPack(textures)
                        , 380, 1, 70, 0, 0, 0, null
                );
            } else {
                // Feeds the current smoothed spectrum to the whale model. The values are not eased
                // during loading, so the model sees whatever values were stored last.
                batch.begin();
                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
                Gdx.gl.glClearColor(0, 0, 0, 0);
                loading.update(spectrum);
                loading.draw(batch);
                batch.end();
            }
        }
    }

    /**
     * Hand-mode state. handx and handy are clamped positions, vhandx and vhandy are their
     * velocities, and lastx and lasty are the smoothed finger position.
     */
    private float handx = 0;
    private float vhandx = 0;
    private float lastx = -1;
    private float xx = -1;
    private float handy = 0;
    private float vhandy = 0;
    private float lasty = -1;
    private float yy = -1;

    /**
     * Stops the orientation sensor only in sensor mode, and detaches input so no touches arrive
     * while the adapter is paused.
     */
    @Override
    public void pause() {
        if(isOnSensor){
            VisualizerFragment.instance.orientationSensor.off();
        }
        Gdx.input.setInputProcessor(null);
    }

    /**
     * Restarts the sensor only in sensor mode and reattaches the same input processor that create
     * installed.
     */
    @Override
    public void resume() {
        if(isOnSensor){
            VisualizerFragment.instance.orientationSensor.on(3);
        }
        Gdx.input.setInputProcessor(mInputProcessor);
    }

    /**
     * Unregisters from EventBus and detaches input before freeing the asset managers and the
     * batch. Clearing instance makes later static calls such as setNewVisualizer return early.
     */
    @Override
    public void dispose() {
        EventBus.getDefault().unregister(this);
        Gdx.input.setInputProcessor(null);
        if (internalAssetManager != null) {
            internalAssetManager.dispose();
        }
        if (externalAssetManager != null) {
            externalAssetManager.dispose();
        }
        if (loadingAssetManager != null) {
            loadingAssetManager.dispose();
        }
        // The static loading model is released and nulled here so the next create builds it again
        // from freshly loaded frames.
        if (loading != null) {
            loading.release();
            loading = null;
        }
        if (batch != null) {
            batch.dispose();
            batch = null;
        }
        instance = null;
        super.dispose();
    }

    /**
     * Unloads the textures of all three managers without disposing them, so they can load again
     * afterwards. Any exception, including one from a null instance, is logged as a custom Answers
     * event and printed instead of thrown.
     */
    public static void clearAssets() {
        try {
            if (instance.internalAssetManager != null)
                instance.internalAssetManager.clear();
            if (instance.externalAssetManager != null)
                instance.externalAssetManager.clear();
            if (instance.loadingAssetManager != null)
                instance.loadingAssetManager.clear();
        } catch (Exception e) {
            Answers.getInstance().logCustom(new CustomEvent("loi clear asset"));
            e.printStackTrace();
        }
    }
}
