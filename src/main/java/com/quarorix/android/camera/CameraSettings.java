package com.quarorix.android.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The camera's preferences: global ones (shared with the rest of the app) and local ones kept per
 * camera. Reads look in the local preferences first; edits go to the local ones.
 */
public final class CameraSettings {
    private final SharedPreferences global;
    private SharedPreferences local;

    public CameraSettings(Context context) {
        this.global = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Selects the local preferences of the given camera.
     */
    public void setLocalId(Context context, int cameraId) {
        local = context.getSharedPreferences(context.getPackageName() + "_preferences_" + cameraId, Context.MODE_PRIVATE);
    }

    public SharedPreferences getGlobalPreferences() {
        return global;
    }

    public SharedPreferences getLocalPreferences() {
        return local;
    }

    private SharedPreferences preferencesFor(String key) {
        return local != null && local.contains(key) ? local : global;
    }

    public String getString(String key, String defValue) {
        return preferencesFor(key).getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferencesFor(key).getBoolean(key, defValue);
    }

    public SharedPreferences.Editor edit() {
        return (local != null ? local : global).edit();
    }
}
