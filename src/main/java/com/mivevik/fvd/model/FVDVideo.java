package com.mivevik.fvd.model;

/**
 * A video or feed post from the Graph API; fields are named like its JSON keys.
 */
public class FVDVideo {
    public String id;
    public String description;
    public String message;
    /**
     * Null when the post has no from object.
     */
    public From from;
    /**
     * A string even when the JSON holds a number: Gson turns 12.5 into "12.5".
     */
    public String length;
    public String picture;
    public String source;
    public String created_time;

    public static class From {
        public String name;
    }
}
