/*
 * Turns one URL into a DownloadManager request after checking the Wi-Fi setting, that external
 * storage is mounted and that the target folder exists. Once the request is queued, it registers a
 * DownloadCompleteReceiver. That receiver later reports the result to the EventListener through
 * the package-visible title, fileName and listener fields. The constructor casts the context to
 * EventListener, so a context that does not implement it throws ClassCastException at
 * construction.
 */
package com.mivevik.fvd.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.hwd.fasave.R;

import java.io.File;
import java.net.URLConnection;

public class FileDownloader {
    private static String logTag = Logger.makeTag(FileDownloader.class);
    private Context context;
    private String url;
    private String description;
    private String directory;
    String fileName;
    String title;
    EventListener listener;

    public FileDownloader(Context context, String url, String title,
                          String description, String fileName, String directory) {
        this.context = context;
        this.url = url;
        this.title = title;
        this.description = description;
        this.fileName = fileName;
        // Ensures a leading slash so that the later prefix removal and the joining with the
        // storage root give a well-formed path.
        if (!directory.startsWith("/"))
            directory = "/" + directory;
        this.directory = directory;
        this.listener = (EventListener)context;
    }

    public void enqueueDownload(boolean onlyWifi) {
        // check only wifi
        if (onlyWifi && !NetworkUtils.isWifiConnected(context)) {
            new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_info)
                    .setTitle(R.string.cannot_download).setMessage(R.string.cannot_download_onlywifi)
                    .setPositiveButton(R.string.ok, null).show();
            return;
        }

        // check sd yes or no
        Logger.debug(logTag, Environment.getExternalStorageState());
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_info)
                    .setTitle(R.string.cannot_download).setMessage(R.string.cannot_download_nosdcard)
                    .setPositiveButton(R.string.ok, null).show();
            return;
        }

        // On API 10 and older, the first "https:" in the URL is rewritten to "http:" before the
        // request is built.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            url = url.replaceFirst("https:", "http:");
        }

        Logger.debug(logTag, "dir:" + directory);
        Logger.debug(logTag, "url:" + this.url);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

        String externalStorageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
        Logger.debug(logTag, "externalStorageDirectory:" + externalStorageDirectory);
        // Makes an absolute path relative to external storage, the form that
        // setDestinationInExternalPublicDir takes. With root "/storage/emulated/0",
        // "/storage/emulated/0/Download/App" becomes "/Download/App". replace removes every
        // occurrence, not only the prefix.
        if (directory.contains(externalStorageDirectory)) {
            directory = directory.replace(externalStorageDirectory, "");
        }

        File file = new File(Environment.getExternalStorageDirectory() + directory);
        Logger.debug(logTag, "Check Folder:" + Environment.getExternalStorageDirectory() + directory);
        // A folder that cannot be created stops the method with a toast before anything is queued.
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Toast.makeText(context, context.getString(R.string.create_folder_fail), Toast.LENGTH_LONG).show();
                return;
            }
        }

        request.setDestinationInExternalPublicDir(directory, fileName);
        request.setTitle(title);
        request.setDescription(description);

        Logger.debug(logTag, "title:" + title + ", dir:" + directory + ", filename:" + fileName);

        // The flag that gated the Wi-Fi check also restricts the transfer itself, so the download
        // is only allowed to run over Wi-Fi.
        if (onlyWifi) {
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        }

        // Media scanning and the completion notification are requested only above API 10.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(
                    DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }

        Toast.makeText(context, context.getString(R.string.begindownload), Toast.LENGTH_LONG).show();

        // The MIME type is guessed from the URL's name alone; when nothing matches, it stays unset
        // and DownloadManager decides.
        String mime = URLConnection.guessContentTypeFromName(url);
        if (mime != null) {
            Logger.info(logTag, mime);
            request.setMimeType(mime);
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The returned id is what the receiver compares against each completion broadcast.
        long downloadId = manager.enqueue(request);
        IntentFilter intentFilter = new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        DownloadCompleteReceiver receiver = new DownloadCompleteReceiver(this, downloadId, manager);
        // One receiver per download, on the application context so that it outlives the screen. It
        // unregisters itself only when its own download id completes.
        context.getApplicationContext().registerReceiver(receiver, intentFilter);
    }
}
