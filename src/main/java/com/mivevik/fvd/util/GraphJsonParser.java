/*
 * Each public method passes a JSON array string to one shared Gson instance, with a TypeToken for
 * a list of its model class. Gson fills fields by matching key names. As the tests show, it
 * ignores unknown keys and leaves absent ones null.
 */
package com.mivevik.fvd.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivevik.fvd.model.FVDFriend;
import com.mivevik.fvd.model.FVDGroup;
import com.mivevik.fvd.model.FVDPage;
import com.mivevik.fvd.model.FVDVideo;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Turns the "data" array of a Graph API response into model objects, whose public fields are
 * named like the JSON keys.
 */
public class GraphJsonParser {
    private static final Gson gson = new Gson();

    /**
     * Each caller builds its own Type from an anonymous TypeToken subclass, because that is how
     * the list's element type is kept at run time.
     */
    private static <T> List<T> parse(String data, Type type) {
        return gson.fromJson(data, type);
    }

    public static List<FVDPage> parsePages(String data) {
        return parse(data, new TypeToken<List<FVDPage>>() {}.getType());
    }

    public static List<FVDVideo> parseVideos(String data) {
        return parse(data, new TypeToken<List<FVDVideo>>() {}.getType());
    }

    public static List<FVDFriend> parseFriends(String data) {
        return parse(data, new TypeToken<List<FVDFriend>>() {}.getType());
    }

    public static List<FVDGroup> parseGroups(String data) {
        return parse(data, new TypeToken<List<FVDGroup>>() {}.getType());
    }
}
