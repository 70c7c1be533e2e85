package com.talvolio.freemusic.framework.Preferences;

/**
 * Key class for types that don't need marshalling/unmarshalling
 */
public class Key<T> extends AbstractKey<T, T> {

    public Key(String key, T defaultValue) {
        super(key, defaultValue);
    }

    /**
     * The stored form is the value itself, so T must be a type the preference store holds
     * directly.
     */
    @Override
    public T marshall(T value) {
        return value;
    }

    @Override
    public T unmarshall(T storedValue) {
        return storedValue;
    }
}
