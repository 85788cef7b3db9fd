/*
 * Handles the confirm button of the rename dialog: it records an analytics event, stores the typed
 * name on the DownloadDialog and starts the download.
 */
package com.mivevik.fvd.dialog;

import android.content.DialogInterface;
import android.widget.EditText;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mivevik.video.MyApplication;

class RenameClickListener implements DialogInterface.OnClickListener {

    final DownloadDialog dialog;
    final EditText nameInput;

    RenameClickListener(DownloadDialog downloadDialog, EditText editView) {
        this.dialog = downloadDialog;
        this.nameInput = editView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Tracker t = MyApplication.getTracker();
        t.send(new HitBuilders.EventBuilder()
                .setCategory("DownloadDialog")
                .setAction("onClick")
                .setLabel("changName")
                .build());
        this.dialog.fileName = nameInput.getText().toString();
        // Adds ".mp4" unless the name is empty or already ends with it, case-sensitively.
        // "holiday" becomes "holiday.mp4", "clip.MP4" becomes "clip.MP4.mp4", and "" stays empty
        // so that startDownload uses the guessed name.
        if (!this.dialog.fileName.isEmpty() && !this.dialog.fileName.endsWith(".mp4")) {
            this.dialog.fileName += ".mp4";
        }
        dialog.dismiss();
        this.dialog.startDownload();
    }
}
