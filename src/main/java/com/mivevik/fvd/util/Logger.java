package com.mivevik.fvd.util;

import android.util.Log;

/**
 * Logging over android.util.Log. The tag makers all give the class's simple name.
 */
public class Logger {

    public static String makeTag(Class<?> cls) {
        return cls.getSimpleName();
    }

    public static String makeLogTag(Class<?> cls) {
        return makeTag(cls);
    }

    public static String getTag(Class<?> cls) {
        return makeTag(cls);
    }

    public static String tagFor(Class<?> cls) {
        return makeTag(cls);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void logException(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
