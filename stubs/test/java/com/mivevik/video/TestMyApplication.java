/*
 * Host part (Robolectric), not app code: Robolectric instantiates Test<ApplicationClass> from the
 * test classpath in place of the manifest's MyApplication. Android grants the manifest's normal
 * permissions at install; Robolectric does not, so this grants them before MyApplication starts
 * (Google Analytics disables itself without them).
 */
package com.mivevik.video;

import static org.robolectric.Shadows.shadowOf;

public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.VIBRATE");
        super.onCreate();
    }
}
