package com.mivevik.fvd.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.hwd.fasave.R;
import com.mivevik.fvd.util.AppUtils;
import com.mivevik.video.MyApplication;
import com.mivevik.video.TestSupport;
import com.nononsenseapps.filepicker.FilePickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private SettingActivity act;

    @Before
    public void open() {
        act = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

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
        TextView help = click(R.id.tv_help);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Color.parseColor("#dfcc78"), help.getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) act.findViewById(R.id.tv_setting)).getCurrentTextColor());
        assertTrue(text(R.id.help_videodownloadposition_a).startsWith("To download a video with FaSave, paste"));

        click(R.id.tv_about);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(Color.WHITE, help.getCurrentTextColor());
        assertEquals("Version: 1.0", text(R.id.about_version));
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
        click(R.id.cb_wifi);
        click(R.id.cb_changename);
        assertFalse(utils.isOnlyWifi());
        assertFalse(utils.isChangeEnabled());
        click(R.id.cb_wifi);
        assertTrue(utils.isOnlyWifi());

        String before = utils.getDownloadDir();
        click(R.id.tv_downpath);
        Intent pick = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(FilePickerActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(before, pick.getStringExtra("nononsense.intent.START_PATH"));
        shadowOf(act).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals(before, utils.getDownloadDir());
        click(R.id.tv_downpath);
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///some/dir")));
        assertEquals("/some/dir", utils.getDownloadDir());
        assertTrue(MyApplication.getDataStore().getDirectories(1).contains("/some/dir"));
        assertEquals("Current: /some/dir", text(R.id.tv_downpath));

        click(R.id.tv_language);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Español", dialog.getListView().getItemAtPosition(1));
        TestSupport.exitStatus(() -> shadowOf(dialog.getListView()).performItemClick(1));
        assertEquals("es", AppUtils.getLanguage(act));
    }
}
