/*
 * Robolectric tests that drive the settings screen through its views. Each test builds the
 * activity fresh, then clicks tabs, checkboxes and text rows. It checks the pager position, tab
 * colours, saved preferences and the dialogs or pickers that open. The second test also follows a
 * chosen folder into a download started from the home screen, and checks that picking a language
 * saves its code.
 */
package com.mivevik.fvd.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.hwd.fasave.R;
import com.mivevik.fvd.util.AppUtils;
import com.mivevik.video.HomeActivity;
import com.mivevik.video.MyApplication;
import com.mivevik.video.TestSupport;
import com.nononsenseapps.filepicker.FilePickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;


@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private SettingActivity act;

    @Before
    public void open() {
        act = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Clicks the view, then runs the main looper's queued tasks, so anything the click posts is
     * done before the test checks it.
     */
    private TextView click(int id) {
        TextView v = (TextView) act.findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return v;
    }

    private String text(int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsSwitchPagesHelpNamesTheAppAboutShowsVersionAndTerms() {
        ViewPager pager = (ViewPager) act.findViewById(R.id.vp_setting);
        // The help tab moves the pager to page 1 and highlights its own label, while the settings
        // label goes back to white.
        TextView help = click(R.id.tv_help);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Color.parseColor("#dfcc78"), help.getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) act.findViewById(R.id.tv_setting)).getCurrentTextColor());
        assertTrue(text(R.id.help_videodownloadposition_a).startsWith("To download a video with FaSave, paste"));

        click(R.id.tv_about);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(Color.WHITE, help.getCurrentTextColor());
        assertEquals("Version: 1.0", text(R.id.about_version));
        // The terms are a DialogFragment tagged privacyterms. Pressing its positive button must
        // remove the fragment, not just hide its dialog.
        click(R.id.about_privacy_terms);
        DialogFragment terms = (DialogFragment) act.getSupportFragmentManager().findFragmentByTag("privacyterms");
        assertTrue(terms.getDialog().isShowing());
        ((AlertDialog) terms.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(act.getSupportFragmentManager().findFragmentByTag("privacyterms"));

        click(R.id.tv_setting);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void optionsFolderAndLanguageAreSaved() {
        AppUtils utils = new AppUtils(act);
        // One click on each option leaves both false, so the screen opened with both on. A second
        // click on Wi-Fi turns it back on.
        click(R.id.cb_wifi);
        click(R.id.cb_changename);
        assertFalse(utils.isOnlyWifi());
        assertFalse(utils.isChangeEnabled());
        click(R.id.cb_wifi);
        assertTrue(utils.isOnlyWifi());

        // The picker must start at the current folder, and a cancelled pick must leave the
        // download folder unchanged.
        String before = utils.getDownloadDir();
        click(R.id.tv_downpath);
        Intent pick = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(FilePickerActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(before, pick.getStringExtra("nononsense.intent.START_PATH"));
        shadowOf(act).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals(before, utils.getDownloadDir());
        click(R.id.tv_downpath);
        // as the picker returns a folder: a content uri of the app's file provider
        String family = Environment.getExternalStorageDirectory() + "/Films/Family";
        // The picker answers with a content URI whose path after root is the folder. The screen
        // must turn that back into the file path, save it, add it to what getDirectories(1)
        // returns, and show it after Current.
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.hwd.fasave.provider/root" + family)));
        assertEquals(family, utils.getDownloadDir());
        assertTrue(MyApplication.getDataStore().getDirectories(1).contains(family));
        assertEquals("Current: " + family, text(R.id.tv_downpath));
        // With Wi-Fi up and storage mounted, the first option in the home screen's video dialog
        // queues a DownloadManager request. Its destination must be the new folder plus the file
        // name taken from the URL.
        TestSupport.network(ConnectivityManager.TYPE_WIFI);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.processVideo("https://127.0.0.1/v/clip.mp4", "Clip");
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        DownloadManager dm = home.getSystemService(DownloadManager.class);
        try (Cursor c = dm.query(new DownloadManager.Query())) {
            c.moveToFirst();
            assertEquals(family + "/clip.mp4", shadowOf(shadowOf(dm).getRequest(c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID)))).getDestination().getPath());
        }

        // Item 1 of the language list is shown as Español, and choosing it must save the code es.
        // The click is wrapped in TestSupport.exitStatus.
        click(R.id.tv_language);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Español", dialog.getListView().getItemAtPosition(1));
        TestSupport.exitStatus(() -> shadowOf(dialog.getListView()).performItemClick(1));
        assertEquals("es", AppUtils.getLanguage(act));
    }
}
