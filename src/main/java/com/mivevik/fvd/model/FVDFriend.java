package com.mivevik.fvd.model;

/**
 * A friend from the Graph API; picture.data.url is the profile picture.
 */
public class FVDFriend {
    public String id;
    public String name;
    /**
     * Null when the friend JSON has no picture object; Gson leaves absent fields null.
     */
    public Picture picture;

    public static class Picture {
        public Data data;
    }

    public static class Data {
        public String url;
    }
}
