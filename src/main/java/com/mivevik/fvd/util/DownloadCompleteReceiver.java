/*
 * Waits for DownloadManager's completion broadcast for the one download id it was built with, then
 * queries that download's final status. On success it shows a toast and calls onDownloadComplete
 * on the FileDownloader's listener. On failure it shows a toast, turns the reason code into a text
 * label and calls onDownloadFailed. Broadcasts for other ids are ignored, and the receiver stays
 * registered.
 */
package com.mivevik.fvd.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Toast;

import com.hwd.fasave.R;

class DownloadCompleteReceiver extends BroadcastReceiver {
    final FileDownloader downloader;
    final long downloadId;
    final DownloadManager manager;

    DownloadCompleteReceiver(FileDownloader downloader, long downloadId,
                             DownloadManager manager) {
        this.downloader = downloader;
        this.downloadId = downloadId;
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long receivedDownloadId = intent.getLongExtra(
                DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (downloadId == receivedDownloadId) {
            // stay registered until this receiver's own download finishes
            context.unregisterReceiver(this);
            DownloadManager.Query query = new DownloadManager.Query();

            query.setFilterById(receivedDownloadId);
            Cursor cursor;
            if (query != null) {
                // Combining both status flags limits the query to finished rows. A row in any
                // other state leaves the cursor empty, and neither listener method is called.
                query.setFilterByStatus(DownloadManager.STATUS_FAILED
                        | DownloadManager.STATUS_SUCCESSFUL);
                cursor = manager.query(query);
                if (cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor
                            .getColumnIndex(DownloadManager.COLUMN_STATUS));
                    switch (status) {
                        case DownloadManager.STATUS_SUCCESSFUL:
                            Toast.makeText(
                                    context,
                                    context.getString(R.string.download_success),
                                    Toast.LENGTH_LONG).show();
                            // title is the value FileDownloader was built with, which
                            // DownloadDialog sets to the folder name, not to the file name.
                            downloader.listener.onDownloadComplete(downloader.title, downloader.fileName);
                            break;
                        case DownloadManager.STATUS_FAILED:
                            Toast.makeText(context,
                                    context.getString(R.string.download_failed),
                                    Toast.LENGTH_LONG).show();

                            // For a failed download, COLUMN_REASON holds either one of the ERROR_
                            // constants or, for an HTTP error, the HTTP status code itself.
                            int reason = cursor
                                    .getInt(cursor
                                            .getColumnIndex(DownloadManager.COLUMN_REASON));
                            String errorReason;
                            switch (reason) {
                                case DownloadManager.ERROR_CANNOT_RESUME:
                                    errorReason = "ERROR_CANNOT_RESUME";
                                    break;
                                case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                                    errorReason = "ERROR_DEVICE_NOT_FOUND";
                                    break;
                                case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                                    errorReason = "ERROR_FILE_ALREADY_EXISTS";
                                    break;
                                case DownloadManager.ERROR_FILE_ERROR:
                                    errorReason = "ERROR_FILE_ERROR";
                                    break;
                                case DownloadManager.ERROR_HTTP_DATA_ERROR:
                                    errorReason = "ERROR_HTTP_DATA_ERROR";
                                    break;
                                case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                                    errorReason = "ERROR_INSUFFICIENT_SPACE";
                                    break;
                                case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                                    errorReason = "ERROR_TOO_MANY_REDIRECTS";
                                    break;
                                case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                                    errorReason = "ERROR_UNHANDLED_HTTP_CODE";
                                    break;
                                // Only HTTP 403 gets its own label; any other HTTP status or
                                // unlisted code falls through to ERROR_UNKNOWN.
                                case 403:
                                    errorReason = "ACCESS_DENIED";
                                    break;
                                default:
                                    errorReason = "ERROR_UNKNOWN";
                                    break;
                            }
                            downloader.listener.onDownloadFailed(downloader.title, downloader.fileName, errorReason);
                            break;
                        default:
                            break;
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
    }
}
