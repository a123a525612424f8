package app.settings;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Writes one String into the default SharedPreferences with apply(), as PrefStore's setters do.
 */
public class StringPrefWriter {

    public static void write(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(key, value)
                .apply();
    }

}
