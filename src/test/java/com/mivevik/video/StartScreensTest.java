/*
 * Exercises the launcher screen. The package's launch intent must resolve to TutorialActivity,
 * whose URL box rejects malformed input and opens HomeActivity with isSearch set to 1. Leaving
 * takes two back presses within a short window, and a rating dialog appears once the openCount
 * preference has reached 5. installViewer registers a stub activity for a URI scheme so the store
 * or browser intent can resolve, and the guide screen's up navigation is checked against its
 * parent intent.
 */
package com.mivevik.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.*;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.hwd.fasave.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same default preferences the app reads, so counts written here are the ones the launcher
     * sees.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    private TutorialActivity launch() {
        // Starting from the real launch intent also checks that the manifest's launcher entry is
        // TutorialActivity.
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(TutorialActivity.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(TutorialActivity.class, main).setup().get();
    }

    /**
     * Returns null when the URL is rejected, because no activity is started.
     */
    private static Intent download(TutorialActivity a, String url) {
        ((TextView) a.findViewById(R.id.tvUrl)).setText(url);
        a.findViewById(R.id.download).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Registers a stub activity whose VIEW filter matches the scheme. The component is added first
     * so that the filter has an activity to attach to.
     */
    static void installViewer(String scheme) throws Exception {
        ComponentName c = new ComponentName("viewer." + scheme, "Viewer");
        IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        f.addDataScheme(scheme);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(c);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(c, f);
    }

    @Test
    public void launcherOpensPastedUrlOrHomepageAndLeavesOnSecondBack() {
        assertTrue(app instanceof MyApplication);
        TutorialActivity a = launch();
        // Pasting reads the clipboard's primary clip into the URL box.
        app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("u", "m.facebook.com/watch"));
        a.findViewById(R.id.paste).performClick();
        assertEquals("m.facebook.com/watch", ((TextView) a.findViewById(R.id.tvUrl)).getText().toString());
        a.findViewById(R.id.download).performClick();
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("isSearch", 0));
        assertEquals("http://m.facebook.com/watch", home.getStringExtra("url"));
        a.findViewById(R.id.go_to_homepage).performClick();
        home = shadowOf(a).getNextStartedActivity();
        assertEquals(1, home.getIntExtra("isSearch", 0));
        // The homepage button opens the URL held in the facebook string resource.
        assertEquals(app.getString(R.string.facebook), home.getStringExtra("url"));
        // The first back press only shows a toast. The second, within the window, starts the
        // home-category intent.
        a.onBackPressed();
        assertEquals(app.getString(R.string.click_twice_to_exit), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        a.onBackPressed();
        assertTrue(shadowOf(a).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void urlRulesAndBackPressResetAfterTwoSeconds() {
        TutorialActivity a = launch();
        assertNull(download(a, ""));
        assertEquals(app.getString(R.string.enter_url), ShadowToast.getTextOfLatestToast());
        // Each of these lacks a dotted host or has text glued to "http" without a separator, and
        // each must be rejected.
        for (String bad : new String[]{"facebook", "facebook.", ".facebook", "httpfacebook.com"}) {
            // Resetting the toasts makes each assertion see this iteration's toast rather than one
            // left over from an earlier one.
            ShadowToast.reset();
            assertNull(bad, download(a, bad));
            assertEquals(app.getString(R.string.enter_validurl), ShadowToast.getTextOfLatestToast());
        }
        // A full https URL passes through unchanged.
        assertEquals("https://m.facebook.com/a", download(a, "https://m.facebook.com/a").getStringExtra("url"));
        a.onBackPressed();
        // Two seconds is long enough for the window to expire, so the next press counts as a first
        // press again and leaves nothing started.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        a.onBackPressed();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void fifthLaunchAsksForRatingAndGoRateOpensStoreOnce() throws Exception {
        // With a market viewer installed, the store intent resolves. Starting from 4, the first
        // launch shows no dialog and the next one does.
        installViewer("market");
        prefs.edit().putInt("openCount", 4).commit();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        TutorialActivity a = launch();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), store.getData());
        // After "go rate" no new dialog appears on later launches, while the count keeps rising
        // past 5.
        launch();
        assertSame(rate, ShadowDialog.getLatestDialog());
        assertTrue(prefs.getInt("openCount", 0) > 5);
    }

    @Test
    public void rateCancelRestartsCountAndStoreFallsBackToWebThenToast() throws Exception {
        // Cancelling the dialog resets openCount to 0.
        prefs.edit().putInt("openCount", 5).commit();
        TutorialActivity a = launch();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertEquals(0, prefs.getInt("openCount", -1));
        // With no viewer for market or https, the rate menu item starts nothing and shows the
        // no_browser toast.
        shadowOf(a).clickMenuItem(R.id.action_rate_review);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(app.getString(R.string.no_browser), ShadowToast.getTextOfLatestToast());
        // Once https can be handled, the rate action falls back to the store's web page for this
        // package.
        installViewer("https");
        shadowOf(a).clickMenuItem(R.id.action_rate_review);
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void guideOpensFromTheOptionsMenuShowsItsTitleAndUpLeadsToTheLauncher() {
        TutorialActivity a = launch();
        shadowOf(a).clickMenuItem(R.id.action_guide);
        // The guide screen is built from the intent that the menu item started.
        GuideActivity g = Robolectric.buildActivity(GuideActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals(app.getString(R.string.guide_video), ((TextView) g.findViewById(R.id.toolbar_title)).getText().toString());
        // up is taken, toward the parent screen (the host's activity manager doesn't carry it out)
        assertTrue(shadowOf(g).clickMenuItem(android.R.id.home));
        // The parent intent targets the launcher screen.
        assertEquals(TutorialActivity.class.getName(), g.getSupportParentActivityIntent().getComponent().getClassName());
    }
}
