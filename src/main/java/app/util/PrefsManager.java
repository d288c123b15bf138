/*
 * Wraps one SharedPreferences file, video_call_pref, behind a lazily created singleton with typed
 * getters and committing setters. The preferences and editor fields are static and shared by all
 * instances, and getInstance never sets them. They must first be set by the Context constructor or
 * initPreferences before any getter or setter runs.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager {
    private static final String HASH_MAP_TAG = "HashMap";
    private static volatile PrefsManager instance = null;
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;

    public PrefsManager() {
    }

    public static PrefsManager getInstance() {
        // Double-checked locking; the volatile field makes other threads see a fully constructed
        // instance once it is non-null.
        if (instance == null) {
            synchronized (PrefsManager.class) {
                if (instance == null) {
                    instance = new PrefsManager();
                }
            }
        }
        return instance;
    }

    public PrefsManager(Context context) {
        preferences = context.getSharedPreferences("video_call_pref", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    /**
     * A missing key gives 0 here, -1 from getLong and false from getBoolean, so only contains
     * tells a stored default apart from an absent key.
     */
    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public long getLong(String key) {
        return preferences.getLong(key, -1L);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public String getStringOrDefault(String key, String def) {
        return preferences.getString(key, def);
    }

    /*
    * Lazy init the shared pref object*/
    public void initPreferences(Context context) {
        if (context == null) {
            preferences = context.getSharedPreferences("video_call_pref", Context.MODE_PRIVATE);
            editor = preferences.edit();
        }
        // Assigns only when no preferences are held yet, so a later call with another context
        // keeps the existing file and editor.
        if (preferences == null) {
            preferences = context.getSharedPreferences("video_call_pref", Context.MODE_PRIVATE);
            editor = preferences.edit();
        }
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        // commit writes to disk synchronously and its boolean result is discarded, so a failed
        // write is not reported; every setter uses the one shared editor.
        editor.putBoolean(key, value).commit();
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value).commit();
    }

    /**
     * The Long argument is unboxed for putLong, so passing null throws NullPointerException.
     */
    public void putLong(String key, Long value) {
        editor.putLong(key, value).commit();
    }

    public void putString(String key, String value) {
        editor.putString(key, value).commit();
    }
}
