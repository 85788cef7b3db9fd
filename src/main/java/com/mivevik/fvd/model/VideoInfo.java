/*
 * Holds one downloaded file's display data for the downloaded list. Title and url can be changed
 * after creation, while time, folder and size stay fixed. isShow holds the list's selection mark.
 */
package com.mivevik.fvd.model;

/**
 * A downloaded video file: its name, path, modification time, folder and formatted size, and
 * whether it is selected in the list.
 */
public class VideoInfo {
    private String title;
    private String url;
    private final String time;
    private final String folder;
    private final String size;
    /**
     * Starts false, so a new entry is unselected until setIsShow(true) is called.
     */
    private boolean isShow = false;

    /**
     * All five values are stored as given, with no null check and no reformatting.
     */
    public VideoInfo(String title, String url, String time, String folder, String size) {
        this.title = title;
        this.url = url;
        this.time = time;
        this.folder = folder;
        this.size = size;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTime() {
        return time;
    }

    public String getFolder() {
        return folder;
    }

    public String getSize() {
        return size;
    }

    public boolean getIsShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    @Override
    public String toString() {
        return "VideoInfo{title=" + title + ", url=" + url + ", time=" + time + ", folder=" + folder
                + ", size=" + size + "}";
    }
}
