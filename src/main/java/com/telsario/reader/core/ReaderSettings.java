/*
 * A lazily made singleton over the private "reader_settings" preferences. Its first getInstance
 * needs ReaderInitializer.init to have run, because the context comes from there. Each getter has
 * a default: font size 18, with night mode and volume-key paging off. The setters save with apply,
 * which updates the in-memory values at once and writes to disk later.
 */
package com.telsario.reader.core;

import android.content.Context;
import android.content.SharedPreferences;

/** The reader's settings, kept in preferences. */
public class ReaderSettings {
    private static ReaderSettings instance;
    private final SharedPreferences prefs;

    ReaderSettings(Context context) {
        prefs = context.getSharedPreferences("reader_settings", Context.MODE_PRIVATE);
    }

    public static synchronized ReaderSettings getInstance() {
        if (instance == null) {
            instance = new ReaderSettings(ReaderInitializer.getInstance().getContext());
        }
        return instance;
    }

    /** Text size in sp. */
    public int getFontSize() {
        return prefs.getInt("font_size", 18);
    }

    public void setFontSize(int sp) {
        prefs.edit().putInt("font_size", sp).apply();
    }

    public boolean isNightMode() {
        return prefs.getBoolean("night_mode", false);
    }

    public void setNightMode(boolean night) {
        prefs.edit().putBoolean("night_mode", night).apply();
    }

    public boolean isVolumeKeyTurnPage() {
        return prefs.getBoolean("volume_key_turn_page", false);
    }

    public void setVolumeKeyTurnPage(boolean enabled) {
        prefs.edit().putBoolean("volume_key_turn_page", enabled).apply();
    }
}
