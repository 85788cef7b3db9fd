package com.mivevik.fvd.model;

import java.util.ArrayList;

/**
 * What the downloaded list keeps across a configuration change: the display mode and the videos.
 */
public class OrientationInfo {
    /**
     * The display mode to restore.
     */
    public final int flag;
    /**
     * Kept as given; the constructor stores this reference and does not copy the list.
     */
    public final ArrayList<VideoInfo> filelist;

    public OrientationInfo(int flag, ArrayList<VideoInfo> filelist) {
        this.flag = flag;
        this.filelist = filelist;
    }
}
