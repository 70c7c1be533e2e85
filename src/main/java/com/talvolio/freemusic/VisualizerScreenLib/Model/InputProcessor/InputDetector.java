/*
 * Tests touches against an axis-aligned rectangle and forwards down, drag and up events to a
 * listener only when the touch began inside it. The constructors order each axis so min is at most
 * max, optionally widen the box by r on every side, and record the model's position for later
 * shifts by fixRegionDependModel. The MInputProcessor field receives events only after
 * pushInputProcessor registers it, and isPressed carries the result of the last unlocked down into
 * the up and drag callbacks. A null model leaves the detector locked, so every callback returns
 * false.
 */
package com.talvolio.freemusic.VisualizerScreenLib.Model.InputProcessor;

import com.badlogic.gdx.math.Vector2;
import com.talvolio.freemusic.VisualizerScreenLib.Model.Model;

public class InputDetector {
    float x_min, x_max, y_min, y_max;
    protected boolean isPressed = false;
    protected onActionListener onActionListener = null;
    protected boolean unlock = true;

    /**
     * Each callback does nothing and returns false while locked or with no listener; otherwise the
     * listener's return value is passed back.
     */
    MInputProcessor mInputProcessor = new MInputProcessor() {
        @Override
        public boolean touchDown(float sx, float sy, int pointer, int button) {

            if (unlock && onActionListener != null) {
                // Shift the touch point by the model's offset and center before hit-testing the region
                float x = sx + model.dx + model.center_.x;
                float y = sy + model.dy + model.center_.y;
                // The bounds are inclusive; with x from 0 to 10, sx = 4, dx = 3 and center x = 2,
                // the shifted x is 9 and counts as inside.
                isPressed = (x_min <= x) && (x <= x_max) && (y_min <= y) && (y <= y_max);
                if (isPressed) {
                    return onActionListener.touchDown(sx, sy);
                }
            }
            return false;
        }

        @Override
        public boolean touchUp(float sx, float sy, int pointer, int button) {
            if (unlock && onActionListener != null) {
                if (isPressed) {
                    // Cleared before forwarding, so a second up with no new inside down is not
                    // forwarded.
                    isPressed = false;
                    return onActionListener.touchUp(sx, sy);
                }
            }
            return false;
        }

        @Override
        public boolean touchDragged(float sx, float sy, int pointer) {
            if (unlock && onActionListener != null) {
                if (isPressed) {
                    return onActionListener.touchDragged(sx, sy);
                }
            }
            return false;
        }
    };

    Vector2 modelOrigin = null;
    Model model;

    public InputDetector(Vector2 min, Vector2 max, Model model) {
        fixRegion(min, max);
        if (model != null) {
            this.model = model;
            // Snapshot of the model position at construction, which fixRegionDependModel subtracts
            // to find how far the model has moved.
            modelOrigin = new Vector2(this.model.x, this.model.y);
        } else lock();
    }

    public InputDetector(Vector2 min, Vector2 max, float r, Model model) {
        fixRegion(min, max, r);
        if (model != null) {
            this.model = model;
            modelOrigin = new Vector2(this.model.x, this.model.y);
        } else lock();
    }

    /**
     * Both corners are c, so the region is a square of side 2r; c = (5, 5) with r = 2 gives x and
     * y from 3 to 7.
     */
    public InputDetector(Vector2 c, float r, Model model) {
        fixRegion(c, c, r);
        if (model != null) {
            this.model = model;
            modelOrigin = new Vector2(this.model.x, this.model.y);
        } else lock();
    }

    /**
     * Swaps per axis, so min = (10, 0) and max = (2, 4) give x from 2 to 10 and y from 0 to 4.
     */
    private void fixRegion(Vector2 min, Vector2 max) {
        x_min = min.x;
        if (x_min > max.x) {
            x_min = max.x;
            x_max = min.x;
        } else x_max = max.x;
        y_min = min.y;
        if (y_min > max.y) {
            y_min = max.y;
            y_max = min.y;
        } else y_max = max.y;
    }

    private void fixRegion(Vector2 min, Vector2 max, float r) {
        x_min = min.x;
        if (x_min > max.x) {
            x_min = max.x;
            x_max = min.x;
        } else x_max = max.x;
        y_min = min.y;
        if (y_min > max.y) {
            y_min = max.y;
            y_max = min.y;
        } else y_max = max.y;
        x_min -= r;
        x_max += r;
        y_min -= r;
        y_max += r;
    }

    /**
     * Moves the whole region by the model's offset from modelOrigin; origin (1, 1) and model at
     * (4, 1) shift x_min and x_max by 3.
     */
    public void fixRegionDependModel() {
        if (modelOrigin != null && model != null) {
            Vector2 v = (new Vector2(model.x, model.y));
            v = v.sub(modelOrigin);
            x_min += v.x;
            y_min += v.y;
            x_max += v.x;
            y_max += v.y;
        }
    }

    public onActionListener getOnActionListener() {
        return onActionListener;
    }

    public void setOnActionListener(onActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    public void pushInputProcessor() {
        MInputProcessorManager.push(mInputProcessor);
    }

    public void removeInputProcessor() {
        MInputProcessorManager.remove(mInputProcessor);
    }

    public void lock() {
        unlock = false;
    }

    public void unlock() {
        unlock = true;
    }

    public interface onActionListener {
        boolean touchDown(float sx, float sy);

        boolean touchUp(float sx, float sy);

        boolean touchDragged(float sx, float sy);
    }
}
