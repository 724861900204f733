/*
 * Stores and reads single values in one private preferences file. put chooses the typed editor
 * call from the runtime type of the value, and get chooses the typed getter from the type of the
 * default. Any other type is kept as its toString text, and a null value removes the key.
 */
package com.fendatix.base.support.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps simple values in the app's shared preferences. A value is read back with the type of the
 * default given.
 */
public class SPUtils {

    /**
     * Changing this name makes values saved under the old name unreachable through this class.
     */
    public static final String FILE_NAME = "share_data";

    private SPUtils() {
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object == null) {
            editor.remove(key);
        } else {
            // Anything else, for example a Double 1.5, is stored as the string "1.5" and reads
            // back only as a String.
            editor.putString(key, object.toString());
        }
        // apply updates the in-memory preferences at once and writes the file in the background.
        editor.apply();
    }

    /**
     * The default must have the type used when the value was put; otherwise SharedPreferences
     * throws a ClassCastException.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = getPreferences(context);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null default, or one of any other type, reads a string; a missing key then gives null
        // or the default's text.
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    public static void remove(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }
}
