/*
 * Host part (Robolectric), not app code: Robolectric instantiates Test<ApplicationClass> from the
 * test classpath in place of the manifest's MyApplication. Android grants the manifest's normal
 * permissions at install; Robolectric does not, so this grants them before MyApplication starts
 * (Google Analytics disables itself without them). Each test is a fresh install, but the Facebook
 * SDK's current token and profile live in singletons that survive in Robolectric's shared sandbox,
 * so they are cleared here, as a new process would start without them. The looper is idled so
 * that the earlier tests' token trackers take the change before a test signs in again.
 */
package com.mivevik.video;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.Profile;

public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.VIBRATE");
        super.onCreate();
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
