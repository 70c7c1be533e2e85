/*
 * Stores any serializable value as a string: the value is written with Java serialization and the
 * bytes are Base64-encoded, and reading reverses both steps. A write failure is logged and yields
 * an empty string, and unmarshall turns an empty string back into null. Any other read failure is
 * rethrown as UnmarshallExcpetion.
 */
package com.talvolio.freemusic.framework.Preferences;

import android.util.Base64InputStream;
import android.util.Base64OutputStream;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Key class for types that need to be marshalled to a Base64 representation of their
 * marshalled object bytestream
 */
public class ObjectKey<T> extends AbstractKey<T, String> {

    public ObjectKey(String key, T defaultValue) {
        super(key, defaultValue);
    }

    @Override
    public String marshall(T value) {
        ByteArrayOutputStream objectBytes = new ByteArrayOutputStream();
        try {
            ObjectOutputStream objectOut = new ObjectOutputStream(objectBytes);
            objectOut.writeObject(value);
            byte[] output = objectBytes.toByteArray();
            objectOut.close();
            objectBytes.close();

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Base64.DEFAULT breaks long output into lines, and unmarshall decodes with the same
            // flag, so the round trip matches.
            Base64OutputStream b64 = new Base64OutputStream(out, android.util.Base64.DEFAULT);
            b64.write(output);
            // Closing the Base64 stream writes its final padded block, so out's bytes are read
            // only after this.
            b64.close();
            out.close();
            return new String(out.toByteArray());
        } catch (IOException e) {
            // The empty string returned below is what unmarshall maps back to null.
            Log.e(Preferences.TAG, "error saving key " + getKey() + " to: " + value.toString());
            return "";
        }
    }

    @SuppressWarnings("unchecked")
	@Override
    public T unmarshall(String storedValue) throws UnmarshallExcpetion {
        try {
            byte[] serializedValue = storedValue.getBytes();

            //checking to see if the preference is null:
            if(serializedValue.length==0)
            	return null;

            ByteArrayInputStream in = new ByteArrayInputStream(serializedValue);
            Base64InputStream b64 = new Base64InputStream(in, android.util.Base64.DEFAULT);
            ObjectInputStream objIn = new ObjectInputStream(b64);
            			// The cast is unchecked, so a stored object of another class fails with
            			// ClassCastException where the caller uses the result, not as
            			// UnmarshallExcpetion.
            			return (T) objIn.readObject();
        } catch (ClassNotFoundException e) {
            // Both a missing class and data that is corrupt or not Base64 end up as the same
            // exception type.
            throw new UnmarshallExcpetion(e);
        } catch (IOException e) {
            throw new UnmarshallExcpetion(e);
        }
    }
}
