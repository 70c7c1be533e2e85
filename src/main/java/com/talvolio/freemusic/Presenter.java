package com.talvolio.freemusic;

/**
 * Lifecycle contract between a view and its presenter.
 */
public interface Presenter {

    /**
     * Links the presenter to a view; detach() is expected to undo this.
     */
    void attach(IView view);

    void detach();

    /**
     * mean activity onResume or fragment onStart
     */
    void resume();

    /**
     * mean activity onPause or fragment onStop
     */
    void pause();
}
