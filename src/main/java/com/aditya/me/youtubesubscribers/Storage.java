/*
 * Saves and reads string values in the app-private preferences file YTS, which every caller
 * shares. A save uses apply, so later reads see it at once while the disk write happens in the
 * background.
 */
package com.aditya.me.youtubesubscribers;

import android.content.Context;

public class Storage {
    public static void saveTopreference(Context context, String key, String value) {
        context.getSharedPreferences("YTS", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String readFrompreference(Context context, String key, String defaultValue) {
        return context.getSharedPreferences("YTS", Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
