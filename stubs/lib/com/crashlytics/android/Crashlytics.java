/*
 * Stand-in for the Crashlytics kit (not served by any registry): a plain kit handed to
 * Fabric.with; crashes are not reported anywhere.
 */
package com.crashlytics.android;

/**
 * The crash reporting kit.
 */
public class Crashlytics {
}
