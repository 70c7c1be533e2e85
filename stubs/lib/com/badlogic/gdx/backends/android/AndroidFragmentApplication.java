/*
 * Stand-in for libGDX's Android backend AndroidFragmentApplication (gdx-backend-android), which
 * needs OpenGL ES and the Android native libraries. This one loads libGDX core's desktop natives,
 * hands a GL20 that draws nothing (fresh object ids, shaders that always compile), and runs the
 * ApplicationListener's create, resize and render on the main looper at a steady frame rate while
 * the fragment is resumed. The view's touches go to the InputProcessor the code sets.
 */
package com.badlogic.gdx.backends.android;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * A fragment hosting a libGDX ApplicationListener.
 */
public class AndroidFragmentApplication extends Fragment implements Application {

    /** Implemented by the hosting activity; exit() is called when the app asks to exit. */
    public interface Callbacks {
        void exit();
    }

    private static final String TAG = "AndroidFragmentApp";
    /**
     * Frames are posted about every 33 ms on the main looper, so create, resize and render share
     * the UI thread with touch handling; libGDX's Android backend renders continuously on a
     * separate GL thread.
     */
    private static final long FRAME_MS = 1000 / 30;

    protected Input input;
    private Graphics graphics;
    private Files files;
    private Audio audio;
    private Net net;
    private GL20 gl;
    private ApplicationListener listener;
    private View view;
    private InputProcessor processor;
    private ApplicationLogger logger;
    private int logLevel = LOG_INFO;
    private final Array<Runnable> runnables = new Array<>();
    private final Array<LifecycleListener> lifecycleListeners = new Array<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean created, resumed;
    private int width, height, fps, frames;
    private long frameId = -1, lastFrame, fpsStart;
    private float deltaTime;
    private int nextGlId = 1;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!created || !resumed) return;
            long now = SystemClock.uptimeMillis();
            deltaTime = lastFrame == 0 ? 0 : (now - lastFrame) / 1000f;
            lastFrame = now;
            if (now - fpsStart >= 1000) {
                fps = frames;
                frames = 0;
                fpsStart = now;
            }
            frames++;
            frameId++;
            Array<Runnable> run;
            synchronized (runnables) {
                run = new Array<>(runnables);
                runnables.clear();
            }
            for (Runnable r : run) r.run();
            listener.render();
            handler.postDelayed(this, FRAME_MS);
        }
    };

    /**
     * Sets the Gdx globals to this app and returns the view the listener "draws" on; create and
     * resize run once the view is laid out.
     */
    public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
        try {
            GdxNativesLoader.load();
        } catch (Throwable e) {
            Log.e(TAG, "libGDX natives not loaded", e);
        }
        this.listener = listener;
        gl = stand(GL20.class, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method m, Object[] args) {
                String name = m.getName();
                if (name.startsWith("glGen") || name.startsWith("glCreate")) {
                    if (m.getReturnType() == int.class) return nextGlId++;
                    IntBuffer ids = (IntBuffer) args[1];
                    for (int i = 0; i < (Integer) args[0]; i++) ids.put(ids.position() + i, nextGlId++);
                    return null;
                }
                if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                    int pname = (Integer) args[1];
                    boolean status = pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS;
                    ((IntBuffer) args[2]).put(0, status ? 1 : 0);
                    return null;
                }
                return fallback(m);
            }
        });
        graphics = stand(Graphics.class, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method m, Object[] args) {
                switch (m.getName()) {
                    case "getWidth": case "getBackBufferWidth": return width;
                    case "getHeight": case "getBackBufferHeight": return height;
                    case "getDeltaTime": case "getRawDeltaTime": return deltaTime;
                    case "getFramesPerSecond": return fps;
                    case "getFrameId": return frameId;
                    case "getType": return Graphics.GraphicsType.AndroidGL;
                    case "getGL20": return gl;
                    case "getDensity": return getResources().getDisplayMetrics().density;
                    case "isContinuousRendering": return true;
                    default: return fallback(m);
                }
            }
        });
        input = stand(Input.class, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method m, Object[] args) {
                switch (m.getName()) {
                    case "setInputProcessor": processor = (InputProcessor) args[0]; return null;
                    case "getInputProcessor": return processor;
                    case "getRotation":
                        return getActivity().getWindowManager().getDefaultDisplay().getRotation() * 90;
                    // Any other Input call, such as getX or isTouched, answers zero or false in
                    // this stub, while libGDX's AndroidInput tracks the pointers and answers from
                    // them.
                    default: return fallback(m);
                }
            }
        });
        // Every Audio and Net call answers zero, false, an empty string or null here, so newSound
        // or newMusic give null where libGDX loads the file.
        audio = stand(Audio.class, null);
        net = stand(Net.class, null);
        files = new AndroidFiles(getActivity().getAssets(), getActivity().getFilesDir().getAbsolutePath());

        Gdx.app = this;
        Gdx.graphics = graphics;
        Gdx.gl = gl;
        Gdx.gl20 = gl;
        Gdx.input = input;
        Gdx.files = files;
        Gdx.audio = audio;
        Gdx.net = net;

        view = new View(getActivity());
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches reach the processor at once on the UI thread, whereas libGDX's
                // AndroidInput queues them and hands them over on the render thread just before
                // render.
                touch(event);
                return true;
            }
        });
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                if (r - l <= 0 || b - t <= 0 || (created && r - l == width && b - t == height)) return;
                width = r - l;
                height = b - t;
                if (!created) {
                    AndroidFragmentApplication.this.listener.create();
                    created = true;
                    startFrames();
                }
                AndroidFragmentApplication.this.listener.resize(width, height);
            }
        });
        return view;
    }

    /** Hands a touch to the InputProcessor, in view pixels, as libGDX's left button. */
    private void touch(MotionEvent event) {
        if (processor == null) return;
        int action = event.getActionMasked();
        int index = event.getActionIndex();
        int pointer = event.getPointerId(index);
        int x = (int) event.getX(index), y = (int) event.getY(index);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                processor.touchDown(x, y, pointer, Input.Buttons.LEFT);
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getPointerCount(); i++) {
                    processor.touchDragged((int) event.getX(i), (int) event.getY(i), event.getPointerId(i));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                processor.touchUp(x, y, pointer, Input.Buttons.LEFT);
                break;
        }
    }

    private void startFrames() {
        handler.removeCallbacks(frame);
        lastFrame = 0;
        handler.post(frame);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (created) {
            for (LifecycleListener l : lifecycleListeners) l.resume();
            listener.resume();
            startFrames();
        }
    }

    /** Pauses the listener; when the fragment or its activity is going away it is disposed too. */
    @Override
    public void onPause() {
        resumed = false;
        handler.removeCallbacks(frame);
        if (created) {
            for (LifecycleListener l : lifecycleListeners) l.pause();
            listener.pause();
            if (isRemoving() || getActivity().isFinishing()) {
                for (LifecycleListener l : lifecycleListeners) l.dispose();
                listener.dispose();
                created = false;
            }
        }
        super.onPause();
    }

    public void runOnUiThread(Runnable runnable) {
        getActivity().runOnUiThread(runnable);
    }

    @Override
    public ApplicationListener getApplicationListener() {
        return listener;
    }

    @Override
    public Graphics getGraphics() {
        return graphics;
    }

    @Override
    public Audio getAudio() {
        return audio;
    }

    @Override
    public Input getInput() {
        return input;
    }

    @Override
    public Files getFiles() {
        return files;
    }

    @Override
    public Net getNet() {
        return net;
    }

    @Override
    public void log(String tag, String message) {
        // Messages go straight to android.util.Log and the logger given to setApplicationLogger is
        // kept but not used, while libGDX routes log, error and debug through that logger.
        if (logLevel >= LOG_INFO) Log.i(tag, message);
    }

    @Override
    public void log(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_INFO) Log.i(tag, message, exception);
    }

    @Override
    public void error(String tag, String message) {
        if (logLevel >= LOG_ERROR) Log.e(tag, message);
    }

    @Override
    public void error(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_ERROR) Log.e(tag, message, exception);
    }

    @Override
    public void debug(String tag, String message) {
        if (logLevel >= LOG_DEBUG) Log.d(tag, message);
    }

    @Override
    public void debug(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_DEBUG) Log.d(tag, message, exception);
    }

    @Override
    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    @Override
    public int getLogLevel() {
        return logLevel;
    }

    @Override
    public void setApplicationLogger(ApplicationLogger applicationLogger) {
        logger = applicationLogger;
    }

    @Override
    public ApplicationLogger getApplicationLogger() {
        return logger;
    }

    @Override
    public ApplicationType getType() {
        return ApplicationType.Android;
    }

    @Override
    public int getVersion() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public long getJavaHeap() {
        return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
    }

    @Override
    public long getNativeHeap() {
        // libGDX reports Debug.getNativeHeapAllocatedSize() here; this stub always answers zero.
        return 0;
    }

    /** Not used by the app: no preferences. */
    @Override
    public Preferences getPreferences(String name) {
        // libGDX returns SharedPreferences-backed preferences of that name; this stub gives null.
        return null;
    }

    /** Not used by the app: no clipboard. */
    @Override
    public Clipboard getClipboard() {
        // libGDX returns a clipboard backed by the system ClipboardManager; this stub gives null.
        return null;
    }

    /** Runs the runnable on the main looper before the next render. */
    @Override
    public void postRunnable(Runnable runnable) {
        synchronized (runnables) {
            runnables.add(runnable);
        }
    }

    @Override
    public void exit() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ((Callbacks) getActivity()).exit();
            }
        });
    }

    @Override
    public void addLifecycleListener(LifecycleListener listener) {
        lifecycleListeners.add(listener);
    }

    @Override
    public void removeLifecycleListener(LifecycleListener listener) {
        lifecycleListeners.removeValue(listener, true);
    }

    /** An implementation of the interface whose calls go to the handler; null answers defaults. */
    @SuppressWarnings("unchecked")
    private static <T> T stand(Class<T> type, final InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                if (m.getDeclaringClass() == Object.class) {
                    switch (m.getName()) {
                        case "equals": return proxy == args[0];
                        case "hashCode": return System.identityHashCode(proxy);
                        default: return type.getSimpleName() + " stand-in";
                    }
                }
                return handler == null ? fallback(m) : handler.invoke(proxy, m, args);
            }
        });
    }

    /** The default answer of a call that does nothing: zero, false, an empty string or null. */
    private static Object fallback(Method m) {
        Class<?> r = m.getReturnType();
        if (r == boolean.class) return false;
        if (r == int.class) return 0;
        if (r == long.class) return 0L;
        if (r == float.class) return 0f;
        if (r == double.class) return 0d;
        if (r == String.class) return "";
        return null;
    }
}
