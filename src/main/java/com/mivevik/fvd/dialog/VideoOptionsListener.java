/*
 * Reacts to a pick in the list built by createOptionsDialog by sending one analytics event per
 * click. It then downloads, streams or copies the URL of the shared DownloadDialog.
 */
package com.mivevik.fvd.dialog;

import android.content.DialogInterface;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mivevik.video.MyApplication;
import com.mivevik.fvd.util.AppUtils;
import com.mivevik.fvd.util.ClipboardHelper;
import com.hwd.fasave.R;

class VideoOptionsListener implements DialogInterface.OnClickListener {

    final DownloadDialog dialog;

    VideoOptionsListener(DownloadDialog downloadDialog) {
        this.dialog = downloadDialog;
    }

    @Override
    public void onClick(DialogInterface dialogI, int item) {

        // Indexed by the clicked position, so these labels must follow the order of
        // R.array.dialog_fb_array, and that array must hold no more than four items.
        String[] labels = {"download", "play", "copyLink", "cancel"};
        Tracker t = MyApplication.getTracker();
        t.send(new HitBuilders.EventBuilder()
                .setCategory("DownloadDialog")
                .setAction("onClick")
                .setLabel(labels[item])
                .build());
        // Position 3, cancel, matches no branch and only sends the event.
        if (item == 0) { // "Download"
            AppUtils appUtils = new AppUtils(dialog.context);
            // The rename setting defaults to true, so the rename dialog appears unless it has been
            // switched off.
            if (appUtils.isChangeEnabled()) {
                dialog.showRenameDialog();
            } else {
                dialog.startDownload();
            }
        } else if (item == 1) {
            dialog.playVideo(dialog.url);
        } else if (item == 2) {
            if (new ClipboardHelper().copyToClipboard(dialog.context, dialog.url)) {
                Toast.makeText(dialog.context, dialog.context.getString(R.string.copy_success), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(dialog.context, dialog.context.getString(R.string.copy_fail), Toast.LENGTH_LONG).show();
            }
        }
    }
}
