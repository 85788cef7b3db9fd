/*
 * Checks the login fragment hosted by MainActivity. Once signed in, the user is routed to a screen
 * chosen by the menu_type extra, and the profile's name and picture URI are stored in default
 * preferences. A cancelled login shows a toast, and a failed one offers a retry dialog that starts
 * the SDK's login activity again. The helpers open the activity, find the fragment by its
 * MainFragment tag, and check that the next started intent targets FacebookActivity.
 */
package com.mivevik.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.Profile;
import com.hwd.fasave.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    MainActivity main;
    LoginFragment login;
    /**
     * Set again by each call to open, so each test works only on the activity it built.
     */
    ActivityController<MainActivity> controller;

    void open(int menuType) {
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("menu_type", menuType)).setup();
        main = controller.get();
        // Found by tag, so after the activity is recreated this lookup has to be repeated.
        login = (LoginFragment) main.getSupportFragmentManager().findFragmentByTag("MainFragment");
    }

    Intent clickLogin() {
        login.loginButton.performClick();
        return loginStarted();
    }

    Intent loginStarted() {
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void signInRoutesToMenuScreenAndStoresProfile() {
        // Menu type 6 is expected to lead to the game screen after sign-in.
        open(6);
        assertEquals(View.GONE, login.homeButton.getVisibility());
        // The activity goes through stop and restart before the token is set, so the sign-in is
        // observed by a fragment that has already been through that cycle.
        controller.pause().stop();
        controller.restart().resume();
        TestSupport.signIn();
        assertEquals(GameActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(main);
        assertEquals("Ann Lee", sp.getString("username", null));
        // The stored photo is the profile picture URI at 128 by 128.
        assertEquals(Profile.getCurrentProfile().getProfilePictureUri(128, 128).toString(), sp.getString("photo", null));
        assertEquals(View.VISIBLE, login.homeButton.getVisibility());
        // Clearing the token hides the home button again once the looper drains.
        AccessToken.setCurrentAccessToken(null);
        TestSupport.idle();
        assertEquals(View.GONE, login.homeButton.getVisibility());
    }

    @Test
    public void cancelToastsAndErrorOffersRetry() {
        open(0);
        // Recreation must keep a single fragment instead of adding a second one.
        main = controller.recreate().get();
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());
        login = (LoginFragment) main.getSupportFragmentManager().findFragmentByTag("MainFragment");
        ShadowActivity sa = shadowOf(main);
        sa.receiveResult(clickLogin(), Activity.RESULT_CANCELED, null);
        TestSupport.idle();
        assertEquals(main.getString(R.string.cancel), ShadowToast.getTextOfLatestToast());
        // A RESULT_OK with null data is expected to count as a failed login and show the retry
        // dialog.
        sa.receiveResult(clickLogin(), Activity.RESULT_OK, null);
        TestSupport.idle();
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.loadfail_isretry), TestSupport.message(retry));
        // OK on the retry dialog starts the SDK login activity again.
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        loginStarted();
    }
}
