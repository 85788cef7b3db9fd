/*
 * Handles the cancel button of the rename dialog by sending an analytics event, closing the dialog
 * and still starting the download. This listener never sets fileName, so startDownload falls back
 * to the name guessed from the URL.
 */
package com.mivevik.fvd.dialog;

import android.content.DialogInterface;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mivevik.video.MyApplication;

class CancelRenameListener implements DialogInterface.OnClickListener {
    final DownloadDialog dialog;

    CancelRenameListener(DownloadDialog downloadDialog) {
        this.dialog = downloadDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Tracker t = MyApplication.getTracker();
        t.send(new HitBuilders.EventBuilder()
                .setCategory("DownloadDialog")
                .setAction("onClick")
                .setLabel("cancelChangName")
                .build());
        // Here dialog is the DialogInterface parameter, which shadows the field; the field is
        // reached as this.dialog on the next line.
        dialog.dismiss();
        this.dialog.startDownload();
    }
}
