package com.mivevik.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.Profile;

import java.security.Permission;
import java.util.Arrays;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Shared steps of the Robolectric tests. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Signs in as the Facebook login service would: the SDK's current token and profile. */
    static void signIn() {
        // The token expires an hour from now, so it stays valid for a whole test, and it carries
        // the permissions the list screens use.
        AccessToken.setCurrentAccessToken(new AccessToken("tok123", FacebookSdk.getApplicationId(), "user1",
                Arrays.asList("user_likes", "user_friends", "user_videos", "user_managed_groups"), null,
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, new Date(System.currentTimeMillis() + 3600_000L), new Date()));
        Profile.setCurrentProfile(new Profile("user1", "Ann", null, "Lee", "Ann Lee",
                Uri.parse("https://127.0.0.1:1/images/user1.png")));
        // Runs the SDK's change listeners, which post to the main looper.
        idle();
    }

    /** Makes the active network a connected one of the given type (ConnectivityManager.TYPE_*). */
    public static void network(int type) {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The message text of an alert dialog. */
    public static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Runs a step that must end in System.exit, which the code calls, and returns the exit status. */
    public static int exitStatus(Runnable step) {
        // Any exit call becomes a SecurityException carrying its status.
        SecurityManager saved = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException(Integer.toString(status));
            }
        });
        try {
            step.run();
        } catch (SecurityException exit) {
            return Integer.parseInt(exit.getMessage());
        } finally {
            // Restored even when the step throws something else.
            System.setSecurityManager(saved);
        }
        // The step returned without exiting.
        throw new AssertionError("no exit");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for work done on background threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The wait gives up after 20 seconds.
        long deadline = System.currentTimeMillis() + 20_000;
        // Idles first, so results already posted count before any sleep.
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            // Lets background threads progress, then delivers what they posted to the main thread.
            Thread.sleep(20);
            idle();
        }
    }
}
