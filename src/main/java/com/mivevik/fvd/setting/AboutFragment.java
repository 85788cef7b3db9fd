/*
 * Shows the about page: it inflates the layout, puts the installed package's version name after a
 * localized label, makes the privacy-terms text open the terms dialog through
 * AboutPrivacyClickListener, and requests a banner ad, all once per view creation.
 */
package com.mivevik.fvd.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mivevik.fvd.util.Logger;
import com.hwd.fasave.R;

/**
 * 关于
 */
public class AboutFragment extends Fragment {

    private static final String TAG = Logger.makeTag(AboutFragment.class);

    private TextView tvAppVersion;
    private TextView tvPrivacyterms;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);

        // 应用版本号
        tvAppVersion = (TextView) rootView.findViewById(R.id.about_version);
        try {
            // Looks up this app's own package with flags 0, which fills only the basic fields such
            // as versionName.
            PackageInfo info = getActivity().getPackageManager().getPackageInfo(
                    getActivity().getPackageName(), 0);
            // The label is joined directly to the version name, so with a label "Version " and
            // versionName 1.2 the text reads "Version 1.2". Any spacing must come from the string
            // resource.
            tvAppVersion
                    .setText(getString(R.string.version) + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the error is only logged and the version view keeps whatever
            // text the layout gave it.
            Logger.error(TAG, "Get version error.", e);
        }
        // 阅读隐私条例
        tvPrivacyterms = (TextView) rootView.findViewById(R.id.about_privacy_terms);
        // The listener holds this fragment so it can reach the hosting activity's fragment manager
        // when the click happens.
        tvPrivacyterms.setOnClickListener(new AboutPrivacyClickListener(this));
        // 加载谷歌导航广告条
        AdView adView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        return rootView;
    }

}
