package com.mivevik.fvd.util;

/**
 * Implemented by the screens that start downloads; FileDownloader reports each result to it.
 */
public interface EventListener {
    void onDownloadComplete(String title, String fileName);

    /**
     * The failure counterpart of onDownloadComplete; reason says why.
     */
    void onDownloadFailed(String title, String fileName, String reason);
}
