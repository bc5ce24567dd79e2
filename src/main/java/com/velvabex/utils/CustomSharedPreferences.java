package com.velvabex.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class CustomSharedPreferences {
    private final SharedPreferences preferences;

    private CustomSharedPreferences(Context context) {
        preferences = context.getSharedPreferences("game", Context.MODE_PRIVATE);
    }

    /**
     * The framework keeps one SharedPreferences a name, so a light wrapper a call is enough.
     */
    public static CustomSharedPreferences getInstance(Context context) {
        return new CustomSharedPreferences(context);
    }

    public boolean containKey(String key) {
        return preferences.contains(key);
    }

    public void saveParam(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
