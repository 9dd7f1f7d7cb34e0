/*
 * Reads and writes boolean flags in the private "settings" preferences file through the
 * application context.
 */
package com.landevel.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide flags (such as the first-run consent "Agreed") in one SharedPreferences file.
 */
public class SharedPreferencesUtil {
    private final SharedPreferences preferences;

    private SharedPreferencesUtil(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtil getInstance() {
        // Each call makes a new wrapper, but the platform hands back the same SharedPreferences
        // for that name, so every wrapper sees one state. MyApplication must already be created.
        return new SharedPreferencesUtil(MyApplication.getInstance());
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
