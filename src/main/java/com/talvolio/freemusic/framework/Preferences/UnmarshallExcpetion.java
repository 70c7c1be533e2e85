package com.talvolio.freemusic.framework.Preferences;

/**
 * Thrown when a stored preference value cannot be turned back into its type.
 */
public class UnmarshallExcpetion extends Exception {

    public UnmarshallExcpetion(Throwable cause) {
        super(cause);
    }
}
