/*
 * Wraps one private SharedPreferences file, named by the caller, with typed getters and setters.
 * Each setter goes through the single Editor kept per instance and calls apply, so readers see the
 * change at once while the disk write happens in the background. The second constructor takes its
 * Context from ChannelConfig.
 */
package com.brabevio.sdk.oversea.core.floatwindow.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brabevio.sdk.oversea.core.channel.ChannelConfig;

import java.util.Map;
import java.util.Set;

public final class PreferenceHelper {
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public PreferenceHelper(Context context, String preferenceName) {
        this.preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        this.editor = this.preferences.edit();
        this.editor.apply();
    }

    public PreferenceHelper(String preferenceName) {
        this.preferences = ChannelConfig.getContext().getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        this.editor = this.preferences.edit();
        this.editor.apply();
    }

    public final Map getAll() {
        // The returned map holds values of mixed types, keyed by preference name.
        return this.preferences.getAll();
    }

    public final void remove(String key) {
        this.editor.remove(key).apply();
    }

    public final void putInt(String key, int value) {
        this.editor.putInt(key, value).apply();
    }

    public final void putString(String key, String value) {
        this.editor.putString(key, value).apply();
    }

    public final void putStringSet(String key, Set set) {
        this.editor.putStringSet(key, set).apply();
    }

    public final int getInt(String key, int defaultValue) {
        // SharedPreferences throws ClassCastException when the key holds a value that is not an
        // int; the default is returned only when the key is absent.
        return this.preferences.getInt(key, defaultValue);
    }

    public final String getString(String key, String defaultValue) {
        return this.preferences.getString(key, defaultValue);
    }

    public final Set getStringSet(String key, Set defaultValue) {
        return this.preferences.getStringSet(key, defaultValue);
    }

    public final boolean contains(String key) {
        return this.preferences.contains(key);
    }
}
