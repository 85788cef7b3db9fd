/*
 * Robolectric tests for the browser home screen. They cover loading the intent's URL or the
 * default explore path, the error view and reload, and back navigation. They also cover the
 * options dialog opened through the page's script bridge, the checks that block a download, drawer
 * and options-menu targets signed out and signed in, and logout. They read the activity's webView
 * and loadingLayout fields directly.
 */
package com.mivevik.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.hwd.fasave.R;
import com.mivevik.fvd.setting.SettingActivity;
import com.mivevik.fvd.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    private static final String URL = "http://m.facebook.com/watch";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * With a url, the intent carries isSearch=1 and the url extra so the screen opens that page.
     * With null, neither extra is set.
     */
    private HomeActivity open(String url) {
        Intent i = new Intent(app, HomeActivity.class);
        if (url != null) i.putExtra("isSearch", 1).putExtra("url", url);
        return Robolectric.buildActivity(HomeActivity.class, i).setup().get();
    }

    /**
     * Calls processVideo on the object registered as FVDownloader from a separate thread, as a
     * WebView script bridge does. It then joins and idles so the dialog is up before the latest
     * one is returned.
     */
    private static AlertDialog pageHandsOver(HomeActivity a) throws Exception {
        Object js = shadowOf(a.webView).getJavascriptInterface("FVDownloader");
        Thread bridge = new Thread(() -> ((HomeActivity) js).processVideo("https://video.example/clip.mp4", "Clip"));
        bridge.start();
        bridge.join();
        TestSupport.idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }


    private static String opened(Intent i) {
        return i.getComponent().getClassName();
    }

    /**
     * Selects a drawer item through onNavigationItemSelected without opening the drawer, and
     * returns the activity it started, or null.
     */
    private static Intent drawer(HomeActivity a, int id) {
        a.onNavigationItemSelected(((NavigationView) a.findViewById(R.id.nav_view)).getMenu().findItem(id));
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void loadsGivenUrlShowsErrorViewReloadsOnTapAndGoesBack() {
        assertEquals(AppUtils.toGraphPath("EXPLORER_MODE"), shadowOf(open(null).webView).getLastLoadedUrl());
        HomeActivity a = open(URL);
        WebView web = a.webView;
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        // A load error must show the error view and switch the WebView to the blank asset page.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", URL);
        View error = a.findViewById(R.id.error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("file:///android_asset/empty.html", shadowOf(web).getLastLoadedUrl());
        // After the blank page's callbacks run, tapping the error view must hide it and load the
        // original URL again.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        error.performClick();
        shadowOf(web).performNoPageLoadClientCallbacks();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        // Once the reload settles, the loading overlay is gone and the click hook has been
        // injected, so its javascript: URL is the last one loaded.
        TestSupport.idle();
        assertEquals(View.GONE, a.loadingLayout.getVisibility());
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("FVDownloader.processVideo("));
        // Back steps back in the WebView while it has history, and finishes the activity once it
        // has none.
        shadowOf(web).setCanGoBack(true);
        a.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(a.isFinishing());
        shadowOf(web).setCanGoBack(false);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void pageVideoOpensOptionsDialogAndCancelClosesIt() throws Exception {
        // Wi-Fi and mounted storage meet both download checks, so the options dialog opens instead
        // of a message.
        TestSupport.network(ConnectivityManager.TYPE_WIFI);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HomeActivity a = open(URL);
        AlertDialog d = pageHandsOver(a);
        assertTrue(d.isShowing());
        ListView items = d.getListView();
        // The dialog rows must match the four dialog_fb_array labels in order. The row at index 3
        // only closes the dialog: no activity and no toast.
        String[] labels = app.getResources().getStringArray(R.array.dialog_fb_array);
        assertEquals(4, labels.length);
        for (int i = 0; i < labels.length; i++) assertEquals(labels[i], items.getAdapter().getItem(i).toString());
        shadowOf(items).performItemClick(3);
        TestSupport.idle();
        assertFalse(d.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void wifiOnlyOffWifiOrNoStorageBlocksTheVideo() throws Exception {
        // No network is set, so the Wi-Fi-only default refuses the video with the Wi-Fi message.
        // With that option off, removed storage gives the no-SD-card message instead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HomeActivity a = open(URL);
        assertEquals(app.getString(R.string.cannot_download_onlywifi), TestSupport.message(pageHandsOver(a)));
        new AppUtils(app).setOnlyWifi(false);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(app.getString(R.string.cannot_download_nosdcard), TestSupport.message(pageHandsOver(a)));
    }

    @Test
    public void drawerOpensEachScreenLoggedOutAndLoggedIn() {
        HomeActivity a = open(URL);
        int[] ids = {R.id.nav_page, R.id.nav_my_uploaded, R.id.nav_friends, R.id.nav_group, R.id.nav_funny_crazy, R.id.nav_game};
        Class<?>[] own = {PagelistActivity.class, MyuploadedActivity.class, FriendlistActivity.class,
                GrouplistActivity.class, FunnycrazyActivity.class, GameActivity.class};
        // Signed out, each item opens MainActivity with menu_type set to its index plus one; for
        // example nav_friends, at index 2, gets 3. Downloaded, home and explore need no sign-in,
        // and explore gets menu_type 0.
        for (int i = 0; i < ids.length; i++) {
            Intent login = drawer(a, ids[i]);
            assertEquals(MainActivity.class.getName(), opened(login));
            assertEquals(i + 1, login.getIntExtra("menu_type", -1));
        }
        assertEquals(DownloadedActivity.class.getName(), opened(drawer(a, R.id.nav_downloaded)));
        assertEquals(TutorialActivity.class.getName(), opened(drawer(a, R.id.nav_home)));
        Intent explore = drawer(a, R.id.nav_explore_mode);
        assertEquals(HomeActivity.class.getName(), opened(explore));
        assertEquals(0, explore.getIntExtra("menu_type", -1));
        // After TestSupport.signIn the same six items open the screens of the own array, matched
        // by index.
        TestSupport.signIn();
        for (int i = 0; i < ids.length; i++) assertEquals(own[i].getName(), opened(drawer(a, ids[i])));
        assertEquals(DownloadedActivity.class.getName(), opened(drawer(a, R.id.nav_downloaded)));
    }

    @Test
    public void drawerLogoutClearsLoginAndExits() {
        // Logout must exit with status 0, clear the access token, reset the profile name to empty
        // and the photo URL to null, and start the home launcher.
        TestSupport.signIn();
        HomeActivity a = open(URL);
        AppUtils utils = new AppUtils(app);
        utils.setProfileName("Ann Lee");
        utils.setProfilePhotoUrl("https://127.0.0.1:1/images/user1.png");
        assertEquals(0, TestSupport.exitStatus(() -> drawer(a, R.id.nav_logout)));
        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals("", utils.getProfileName());
        assertNull(utils.getProfilePhotoUrl());
        assertTrue(shadowOf(a).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void optionsMenuBuildsItsIntents() {
        HomeActivity a = open(URL);
        TestSupport.idle();
        assertTrue(((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_refresh).isVisible());
        int[] ids = {R.id.action_downloaded, R.id.action_setting, R.id.action_refresh};
        Class<?>[] to = {DownloadedActivity.class, SettingActivity.class, HomeActivity.class};
        // Downloaded, settings and refresh each start one activity, checked by index against the
        // to array; refresh reopens HomeActivity.
        for (int i = 0; i < ids.length; i++) {
            shadowOf(a).clickMenuItem(ids[i]);
            assertEquals(to[i].getName(), opened(shadowOf(a).getNextStartedActivity()));
        }
        // Like-us opens a VIEW intent. Share and feedback go through a chooser, so their real
        // intents are read from EXTRA_INTENT.
        shadowOf(a).clickMenuItem(R.id.action_likeus);
        Intent like = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, like.getAction());
        assertEquals("www.facebook.com", like.getData().getHost());
        shadowOf(a).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text must name the app and end with the store link built from the package
        // name. The feedback mail has exactly one recipient.
        String msg = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(msg, msg.contains("FaSave") && msg.endsWith("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
        shadowOf(a).clickMenuItem(R.id.action_feedback);
        Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(1, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("FaSave"));
    }
}
