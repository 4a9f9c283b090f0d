/*
 * Turns a Serializable into a one-line Base64 string of its Java serialization and back, and keeps
 * one such string in a private preferences file. A caller serializes and then saves, and reverses
 * the steps with getObject and deSerialization.
 */
package com.ralsadex.framework.utils;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Saves one object, as a string, in SharedPreferences.
 */
public class SerializeUtils {
    private static final String KEY = "object";

    public static String serialize(Serializable object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(object);
        out.close();
        // NO_WRAP leaves out line breaks, and decoding uses the same flag.
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    @SuppressWarnings("unchecked")
    public static <T> T deSerialization(String str) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
        try {
            // The unchecked cast means a wrong T fails with ClassCastException in the caller, not
            // here.
            return (T) in.readObject();
        } finally {
            in.close();
        }
    }

    public static void saveObject(String str, Context context) {
        // The file and the key are both "object", so each save replaces the last one.
        context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit().putString(KEY, str).commit();
    }

    public static String getObject(Context context) {
        // Returns null when nothing has been saved.
        return context.getSharedPreferences(KEY, Context.MODE_PRIVATE).getString(KEY, null);
    }
}
