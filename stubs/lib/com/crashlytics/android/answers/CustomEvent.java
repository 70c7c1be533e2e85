/*
 * Stand-in for the Crashlytics Answers CustomEvent (not served by any registry): a named event.
 */
package com.crashlytics.android.answers;

/**
 * An analytics event identified by its name.
 */
public class CustomEvent {

    private final String eventName;

    public CustomEvent(String eventName) {
        this.eventName = eventName;
    }

    String getEventName() {
        return eventName;
    }
}
