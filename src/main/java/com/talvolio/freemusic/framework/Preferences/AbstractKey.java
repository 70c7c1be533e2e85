package com.talvolio.freemusic.framework.Preferences;

/**
 * A typed preference key: the name a value is saved under, its default, and how a value of type T
 * becomes the stored form S and back.
 */
public abstract class AbstractKey<T, S> {

    private final String key;
    private final T defaultValue;

    public AbstractKey(String key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public String getKey() {
        return key;
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    public abstract S marshall(T value);

    public abstract T unmarshall(S storedValue) throws UnmarshallExcpetion;
}
