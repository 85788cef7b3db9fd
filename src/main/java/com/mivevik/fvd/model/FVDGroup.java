package com.mivevik.fvd.model;

/**
 * A group from the Graph API; fields are named like its JSON keys.
 */
public class FVDGroup {
    /**
     * Both fields stay null when the JSON lacks the key.
     */
    public String id;
    public String name;
}
