/*
 * Robolectric tests for the options dialog that HomeActivity.processVideo shows for a video link:
 * list item 0 opens a rename dialog that queues a DownloadManager request, item 1 starts
 * PlayerActivity to stream, and item 2 copies the link. setUp must run first, because it sets
 * Wi-Fi and mounted storage, the state each download path needs. The helpers share the activity
 * and its DownloadManager: rename() drives a download to one queued request, and complete()
 * broadcasts its end. The app then toasts the request's status and unregisters its completion
 * receiver.
 */
package com.mivevik.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.hwd.fasave.R;

import java.nio.file.Path;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoOptionsTest {
    static final String URL = "https://127.0.0.1/v/clip.mp4?e=1";
    HomeActivity home;
    DownloadManager dm;

    @Before
    public void setUp() {
        // one storage root for both, as on a device (Robolectric uses two temp dirs)
        Path sd = RuntimeEnvironment.getTempDirectory().create("sd");
        ShadowEnvironment.setExternalStorageDirectory(sd);
        ShadowEnvironment.setExternalStoragePublicDirectory(sd);
        // setup() takes the activity through create, start and resume, so processVideo can show
        // dialogs on it.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        dm = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
        TestSupport.network(ConnectivityManager.TYPE_WIFI);
        // Mounted is the default, so wifiAndStorageChecksBlock only has to change it to reach the
        // no-SD-card message.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }


    AlertDialog options() {
        home.processVideo(URL, "Clip");
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static AlertDialog pick(AlertDialog options, int item) {
        options.getListView().performItemClick(null, item, item);
        // Idling comes before reading the latest dialog so that a dialog opened by the click is
        // the one returned.
        TestSupport.idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }


    /**
     * The name field starts as "clip.mp4", the URL's last path segment without its query, not the
     * title "Clip". The chosen button is pressed, and the shadow of the single queued request is
     * returned.
     */
    ShadowDownloadManager.ShadowRequest rename(int button, String name) {
        AlertDialog rename = pick(options(), 0);
        EditText field = (EditText) rename.findViewById(R.id.videoName);
        assertEquals("clip.mp4", field.getText().toString());
        field.setText(name);
        rename.getButton(button).performClick();
        TestSupport.idle();
        assertEquals(home.getString(R.string.begindownload), ShadowToast.getTextOfLatestToast());
        // Exactly one request is queued whichever button is pressed; only the file name differs.
        assertEquals(1, shadowOf(dm).getRequestCount());
        return shadowOf(shadowOf(dm).getRequest(id()));
    }

    /**
     * Returns the ID of the first row of an unfiltered query, which is the queued request while
     * each test queues no more than one.
     */
    long id() {
        try (Cursor c = dm.query(new DownloadManager.Query())) {
            c.moveToFirst();
            return c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
        }
    }

    void complete(long id) {
        // The idle call delivers this broadcast to the app's receiver before the toast and
        // receiver count are read.
        home.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        TestSupport.idle();
    }

    int receivers() {
        // Counts receivers for the completion action: 1 while a download is pending, 0 once the
        // app has unregisters its receiver.
        return shadowOf(home.getApplication()).getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).size();
    }

    @Test
    public void downloadRenamedToastsSuccess() {
        ShadowDownloadManager.ShadowRequest req = rename(AlertDialog.BUTTON_POSITIVE, "party");
        String dest = req.getDestination().getPath();
        // The typed name "party" gets ".mp4" and goes under Download/FaSave at the storage root,
        // for example <sd>/Download/FaSave/party.mp4.
        assertEquals(Environment.getExternalStorageDirectory() + "/Download/FaSave/party.mp4", dest);
        assertEquals("Facebook Videos", req.getTitle().toString());
        assertEquals("Downloading....", req.getDescription().toString());
        // Downloads may use only Wi-Fi, in line with the Wi-Fi check made before queuing.
        assertEquals(DownloadManager.Request.NETWORK_WIFI, req.getAllowedNetworkTypes());
        req.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        complete(id());
        assertEquals(home.getString(R.string.download_success), ShadowToast.getTextOfLatestToast());
        assertEquals(0, receivers());
    }

    @Test
    public void cancelRenameKeepsGuessedNameAndFailureToasts() {
        ShadowDownloadManager.ShadowRequest req = rename(AlertDialog.BUTTON_NEGATIVE, "ignored");
        // Cancel still downloads, but keeps the name guessed from the URL and drops the typed
        // text.
        assertTrue(req.getDestination().getPath().endsWith("/Download/FaSave/clip.mp4"));
        req.setStatus(DownloadManager.STATUS_FAILED);
        // A broadcast for some other ID is ignored, so the receiver stays registered.
        complete(id() + 1);
        assertEquals(1, receivers());
        complete(id());
        assertEquals(home.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, receivers());
    }

    @Test
    public void wifiAndStorageChecksBlock() {
        TestSupport.network(ConnectivityManager.TYPE_MOBILE);
        home.processVideo(URL, "Clip");
        assertEquals(home.getString(R.string.cannot_download_onlywifi), TestSupport.message(ShadowDialog.getLatestDialog()));
        TestSupport.network(ConnectivityManager.TYPE_WIFI);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        home.processVideo(URL, "Clip");
        assertEquals(home.getString(R.string.cannot_download_nosdcard), TestSupport.message(ShadowDialog.getLatestDialog()));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AlertDialog options = options();
        // The network changes after the options dialog appears, so the Wi-Fi check runs again when
        // the rename dialog's positive button is pressed, and no request is queued.
        TestSupport.network(ConnectivityManager.TYPE_MOBILE);
        pick(options, 0).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(home.getString(R.string.cannot_download_onlywifi), TestSupport.message(ShadowDialog.getLatestDialog()));
        assertEquals(0, shadowOf(dm).getRequestCount());
        assertEquals(0, receivers());
    }

    @Test
    public void playStreamsInPlayer() {
        pick(options(), 1);
        assertEquals("Streaming Started", ShadowToast.getTextOfLatestToast());
        Intent i = shadowOf(home).getNextStartedActivity();
        // The extra carries the raw URL, query included.
        assertEquals(URL, i.getStringExtra("videoUrl"));
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, i).setup().get();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        // The user can't dismiss the wait dialog; only the prepared or error callback closes it.
        assertFalse(shadowOf(wait).isCancelable());
        ShadowVideoView video = shadowOf(player.videoView);
        assertEquals(URL, video.getVideoURIString());
        video.getOnPreparedListener().onPrepared(null);
        assertFalse(wait.isShowing());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // A second player covers the error path, where onError also hides its wait dialog.
        PlayerActivity failing = Robolectric.buildActivity(PlayerActivity.class, i).setup().get();
        wait = ShadowDialog.getLatestDialog();
        shadowOf(failing.videoView).getOnErrorListener().onError(null, 1, 0);
        assertFalse(wait.isShowing());
    }

    @Test
    public void copyLinkPutsUrlOnClipboard() {
        pick(options(), 2);
        ClipboardManager cb = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        // The whole URL, query included, is the clip's first item.
        assertEquals(URL, cb.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(home.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
    }
}
