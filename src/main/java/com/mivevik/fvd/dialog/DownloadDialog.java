/*
 * Drives the actions offered for one video URL. createOptionsDialog shows a list whose clicks go
 * to VideoOptionsListener, which may open showRenameDialog, start the download, play or copy the
 * link. The rename and cancel listeners set the package-visible fileName and then call
 * startDownload. That call reads fileName with url and folder to give a FileDownloader its title,
 * file name and directory.
 */
package com.mivevik.fvd.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.Toast;

import com.mivevik.video.PlayerActivity;
import com.mivevik.fvd.util.AppUtils;
import com.mivevik.fvd.util.FileDownloader;
import com.mivevik.fvd.util.Logger;
import com.mivevik.fvd.util.StringUtils;
import com.hwd.fasave.R;

public class DownloadDialog {
    private static final String logTag = Logger.makeTag(DownloadDialog.class);
    String url = "";
    String fileName = "";
    Context context;
    private String folder = "";

    public DownloadDialog(Context context, String url, String folder) {
        this.context = context;
        this.url = url;
        this.folder = folder;
    }

    final void showRenameDialog() {
        AlertDialog.Builder aDialog = new AlertDialog.Builder(context);
        aDialog.setTitle(context.getString(R.string.change_video_name));
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_setvideoname, null);
        EditText editView = (EditText) layout.findViewById(R.id.videoName);

        // The suggested name comes from the URL alone, since no content disposition or MIME type
        // is passed.
        String name = URLUtil.guessFileName(url, null, null);

        editView.setText(name);
        // Selects the name without its extension so that typing replaces only the base; for
        // "clip.mp4" the range is 0 to 4, that is "clip".
        editView.setSelection(0, name.lastIndexOf('.'));
        aDialog.setView(layout);
        aDialog.setPositiveButton(R.string.ok, new RenameClickListener(this, editView));
        aDialog.setNegativeButton(R.string.cancel, new CancelRenameListener(this));

        AlertDialog alertChangeName = aDialog.create();
        alertChangeName.show();
    }

    final void startDownload() {
        AppUtils appUtils = new AppUtils(context);
        // The folder becomes the download's title, defaulting to "Facebook Videos", and an empty
        // fileName falls back to the URL-guessed name. The target directory always comes from the
        // stored download setting.
        FileDownloader downloader = new FileDownloader(context, url, StringUtils.defaultIfEmpty(folder, "Facebook Videos"), "Downloading....",
                StringUtils.defaultIfEmpty(fileName, URLUtil.guessFileName(url, null, null)), appUtils.getDownloadDir());
        // The Wi-Fi preference is read through the application context; FileDownloader then blocks
        // or restricts the request by it.
        downloader.enqueueDownload(new AppUtils(context.getApplicationContext()).isOnlyWifi());
    }

    public Dialog createOptionsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(R.array.dialog_fb_array, new VideoOptionsListener(this));
        AlertDialog alert = builder.create();
        alert.getListView().setDivider(ContextCompat.getDrawable(context, R.drawable.dialog_item_divider));
        return alert;
    }

    public void playVideo(String videoUrl) {
        try {
            Intent i = new Intent(context, PlayerActivity.class);
            i.putExtra("videoUrl", videoUrl);
            context.startActivity(i);
            // The toast follows startActivity, so it appears only when the launch did not throw.
            Toast.makeText(context, "Streaming Started", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Logger.error(logTag, "playVideo", e);
            Toast.makeText(context, "Streaming Failed", Toast.LENGTH_LONG).show();
        }
    }
}
