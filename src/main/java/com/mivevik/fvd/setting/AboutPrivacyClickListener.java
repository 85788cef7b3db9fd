/*
 * Handles taps on the privacy-terms text of the about page. Each tap sends an analytics event and
 * then shows a new PrivacyTermsDialog over the activity that hosts the fragment given at
 * construction.
 */
package com.mivevik.fvd.setting;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.mivevik.video.MyApplication;

/**
 * 关于隐私条例监听
 */
class AboutPrivacyClickListener implements View.OnClickListener {
    final AboutFragment aboutFragment;

    AboutPrivacyClickListener(AboutFragment aboutFragment) {
        this.aboutFragment = aboutFragment;
    }

    @Override
    public void onClick(View view) {
        MyApplication.getTracker().send(new HitBuilders.EventBuilder()
                .setCategory("AboutFragment")
                .setAction("onClick")
                .setLabel("privacy_terms")
                .build());
        // The fragment must still be attached when the click arrives, because its activity
        // supplies the fragment manager. The tag "privacyterms" names the dialog within that
        // manager.
        FragmentManager fm = this.aboutFragment.getActivity().getSupportFragmentManager();
        PrivacyTermsDialog dialog = new PrivacyTermsDialog();
        dialog.show(fm, "privacyterms");
    }
}
