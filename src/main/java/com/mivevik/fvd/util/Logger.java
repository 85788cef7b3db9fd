/*
 * Thin static wrappers over android.util.Log at the debug, info, warn and error levels. makeTag
 * gives a class's simple name, so a class keeps one tag constant and passes it on each call.
 */
package com.mivevik.fvd.util;

import android.util.Log;

/**
 * Logging over android.util.Log. The tag is the class's simple name.
 */
public class Logger {

    public static String makeTag(Class<?> cls) {
        return cls.getSimpleName();
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
