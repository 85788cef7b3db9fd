/*
 * Host part (Robolectric), not app code. The app targets SDK 23, so a device gives it legacy
 * external storage, where DownloadManager.Request.setDestinationInExternalPublicDir takes any folder
 * under the storage root (FileDownloader passes its download folder, e.g. "/Download/FaSave").
 * Robolectric's request shadow always applies the scoped-storage rule of Android 10 and later, that
 * the folder be one of the standard directories; this shadow keeps that shadow and its recording,
 * with the legacy rule.
 */
package com.mivevik.video.shadows;

import android.app.DownloadManager;
import android.os.Environment;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;

@Implements(DownloadManager.Request.class)
public class ShadowLegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
    @RealObject
    private DownloadManager.Request request;

    @Implementation
    @Override
    protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
        // As Android builds a public directory: the type joined to the storage root.
        File base = new File(Environment.getExternalStorageDirectory(), dirType);
        // Android gives another message when base exists as a file; this one covers both.
        if (!base.isDirectory() && !base.mkdirs()) {
            throw new IllegalStateException("Unable to create directory: " + base.getAbsolutePath());
        }
        setDestinationFromBase(base, subPath);
        return request;
    }
}
