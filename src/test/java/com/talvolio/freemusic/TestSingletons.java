package com.talvolio.freemusic;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Forgets the app's lazily made singletons (the static field of a class that holds an instance of
 * that class), so each test builds them again on its own application, whose database and files
 * folders are new for every test.
 */
public final class TestSingletons {

    private TestSingletons() {
    }

    /** Sets to null every static, non-final field of each class whose type is that class. */
    public static void clear(Class<?>... classes) {
        try {
            for (Class<?> type : classes) {
                for (Field field : type.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && field.getType() == type) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
