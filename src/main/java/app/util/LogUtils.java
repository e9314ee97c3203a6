/*
 * Thin static wrappers over android.util.Log: i and d log under the caller's tag, and logObject
 * logs any object's string form under the fixed TAG.
 */
package app.util;

import android.util.Log;

/**
 * Logcat output. Messages may be null (e.getMessage()), so they are passed through String.valueOf.
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logObject(Object obj) {
        Log.i(TAG, String.valueOf(obj));
    }
}
