/*
 * Thin static wrapper over one private SharedPreferences file. Every call reopens the file by name
 * from the given context. get reads the whole stored map and picks one key, and put chooses the
 * editor method from the value's runtime class.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's one SharedPreferences file, "preferences". get returns the stored
 * value as it was put (String, Integer, Boolean, Long or Float), or null when the key is absent.
 */
public class Preferences {

    public static Object get(Context context, String key) {
        return context.getSharedPreferences("preferences", Context.MODE_PRIVATE).getAll().get(key);
    }

    /**
     * Stores the value under its own type; a null value removes the key.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type goes in as its toString, so a Double 1.5 is stored as the String
            // "1.5" and get returns a String afterwards.
            editor.putString(key, value.toString());
        }
        editor.apply();
    }
}
