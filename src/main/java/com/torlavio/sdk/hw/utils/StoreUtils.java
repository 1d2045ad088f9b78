/*
 * Thin wrappers over one private SharedPreferences file; GUtils stores its last start day here
 * too.
 */
package com.torlavio.sdk.hw.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values the SDK keeps in the app's SharedPreferences.
 */
public class StoreUtils {
  private static final String PREFS_NAME = "marsdk_hw";

  /**
   * Each helper reopens the file by name; Android returns the same cached instance, so a value
   * written by one call is seen by the next.
   */
  public static SharedPreferences getPrefs(Context context) {
    return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
  }

  public static void putlong(Context context, String key, long value) {
    getPrefs(context).edit().putLong(key, value).apply();
  }

  public static float getFloat(Context context, String key, float defValue) {
    return getPrefs(context).getFloat(key, defValue);
  }

  public static void putFloat(Context context, String key, float value) {
    getPrefs(context).edit().putFloat(key, value).apply();
  }
}
