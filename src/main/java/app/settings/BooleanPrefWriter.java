package app.settings;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Writes one boolean into the default SharedPreferences with apply(), as PrefStore's setters do.
 */
public class BooleanPrefWriter {

    public static void write(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(key, value)
                .apply();
    }

}
