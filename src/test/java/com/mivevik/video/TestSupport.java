package com.mivevik.video;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.Profile;

import java.util.Arrays;
import java.util.Date;
import java.util.function.BooleanSupplier;

/** Shared steps of the Robolectric tests. */
final class TestSupport {
    private TestSupport() {
    }

    /** Signs in as the Facebook login service would: the SDK's current token and profile. */
    static void signIn() {
        AccessToken.setCurrentAccessToken(new AccessToken("tok123", FacebookSdk.getApplicationId(), "user1",
                Arrays.asList("user_likes", "user_friends", "user_videos", "user_managed_groups"), null,
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, new Date(System.currentTimeMillis() + 3600_000L), new Date()));
        Profile.setCurrentProfile(new Profile("user1", "Ann", null, "Lee", "Ann Lee",
                Uri.parse("https://127.0.0.1:1/images/user1.png")));
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for work done on background threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
            idle();
        }
    }
}
