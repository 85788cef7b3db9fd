package com.mivevik.fvd.util;

public class StringUtils {

    /**
     * The value, or the fallback when the value is null or empty.
     */
    public static String defaultIfEmpty(String value, String fallback) {
        // A string of spaces is not empty, so it is returned unchanged.
        return value == null || value.isEmpty() ? fallback : value;
    }
}
