/*
 * Stores objects as Gson JSON strings in one private SharedPreferences file and reads them back
 * into a given class.
 */
package com.fendatix.common.utils.java;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Objects kept in SharedPreferences as JSON.
 */
public final class PreferenceUtils {

  private static final String PREFERENCES_NAME = "common_preferences";

  private PreferenceUtils() {
  }

  private static SharedPreferences preferences(Context context) {
    return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
  }

  public static void putObject(Context context, String key, Object value) {
    // apply writes to disk asynchronously, but the in-memory value is visible to a following
    // getObject at once.
    preferences(context).edit().putString(key, new Gson().toJson(value)).apply();
  }

  /**
   * Null when nothing is stored under key.
   */
  public static <T> T getObject(Context context, String key, Class<T> cls) {
    String json = preferences(context).getString(key, null);
    if (json == null) {
      return null;
    }
    // Gson throws JsonSyntaxException when the stored text does not fit cls.
    return new Gson().fromJson(json, cls);
  }
}
