/*
 * Each call opens one named private preferences file and reads or writes a single key. It
 * dispatches on the value's runtime type, so Integer, Long, Float and Boolean use their typed
 * methods and everything else is handled as text. Writes go through apply, which updates memory at
 * once and saves to disk in the background.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.torrevan.collectcard.global.LocalApplication;

/**
 * SharedPreferences of the whole app, reached through the running LocalApplication.
 * The type of the default value picks the type that is read.
 */
public class PrefsUtils {

    private static final String PREFS_NAME = "collectcard_prefs";

    private static SharedPreferences getPrefs() {
        return LocalApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static Object getPref(String key, Object defaultValue) {
        SharedPreferences prefs = getPrefs();
        if (defaultValue instanceof Integer) {
            // SharedPreferences throws ClassCastException if the key was stored with a different
            // type, so a read must use the same type as the write.
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        }
        // A null default, or any type not listed above, reaches this line; a Double default, for
        // example, fails the String cast.
        return prefs.getString(key, (String) defaultValue);
    }

    /**
     * Types other than the four boxed primitives are stored as their toString text, so a Double
     * 1.5 becomes "1.5" and must be read back with a String default.
     */
    public static void putPref(String key, Object value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // A null value removes the key, as SharedPreferences does for putString(key, null).
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static void removePref(String key) {
        getPrefs().edit().remove(key).apply();
    }
}
