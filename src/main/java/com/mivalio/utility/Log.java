/*
 * Thin pass-through to Android's logging at the error and info levels.
 */
package com.mivalio.utility;

public class Log {
    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }

    public static void i(String tag, String message) {
        android.util.Log.i(tag, message);
    }
}
