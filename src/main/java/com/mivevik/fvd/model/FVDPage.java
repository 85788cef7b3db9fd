package com.mivevik.fvd.model;

/**
 * A liked page from the Graph API; fields are named like its JSON keys.
 */
public class FVDPage {
    public String id;
    public String name;
    public String category;
    /**
     * Kept as the raw string from the JSON; nothing here parses it.
     */
    public String created_time;
}
