// Stand-in for the web-shell host's logger (sdk.tfun.com.shwebview.utils.LogUtils).
package sdk.tfun.com.shwebview.utils;

import android.util.Log;

public class LogUtils {

    public static void logI(String msg, Class<?> cls) {
        Log.i(cls.getSimpleName(), msg);
    }

    public static void logE(String msg, Class<?> cls) {
        Log.e(cls.getSimpleName(), msg);
    }
}
