/*
 * Wraps one private SharedPreferences file behind an eagerly created singleton; the flag methods
 * store booleans that read false until their setter writes true.
 */
package com.telsario.boxrd.model.source.local;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences; init(Context) must run first (BoxrdApplication does it).
 */
public class AppPreferences {
    private static final String KEY_AGREEMENT_ACCEPTED = "agreement_accepted";
    private static final String KEY_PERMISSION_REQUESTED = "permission_requested";
    private static final AppPreferences INSTANCE = new AppPreferences();
    /**
     * Null until init runs, so any getter or setter called earlier throws NullPointerException.
     */
    private SharedPreferences preferences;

    public static AppPreferences getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    /** True until the user agrees to the user agreement. */
    public boolean isAgreementRequired() {
        // Negated so that a fresh install, with no key stored yet, reads as requiring agreement.
        return !getBoolean(KEY_AGREEMENT_ACCEPTED, false);
    }

    public void setAgreementAccepted() {
        putBoolean(KEY_AGREEMENT_ACCEPTED, true);
    }

    public boolean isPermissionRequested() {
        return getBoolean(KEY_PERMISSION_REQUESTED, false);
    }

    public void setPermissionRequested() {
        putBoolean(KEY_PERMISSION_REQUESTED, true);
    }

    /** The stored text, or "" if none. */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so no
        // success or failure is reported back.
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
