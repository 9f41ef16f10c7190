// Stand-in for the web-shell host's preferences helper (sdk.tfun.com.shwebview.utils.PreferencesUtils).
package sdk.tfun.com.shwebview.utils;

import android.content.Context;

public class PreferencesUtils {

    /** The shell's preferences file. */
    public static final String PREFERENCES_NAME = "shwebview";

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
