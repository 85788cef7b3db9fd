/*
 * Builds the help page: it inflates the layout, requests a banner ad, and fills the
 * video-download-position answer by formatting that string resource with the app's name.
 */
package com.mivevik.fvd.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.hwd.fasave.R;

/**
 * 帮助
 */
public class HelpFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_help, container, false);
        // 加载谷歌导航广告条
        AdView adView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // 格式化视频下载方法文字
        TextView tvHelpVideodownloadposition = (TextView) rootView.findViewById(R.id.help_videodownloadposition_a);
        // String.format puts the app name into the format's placeholder. A format with no
        // placeholder is left unchanged, since Java ignores extra format arguments.
        String format = getString(R.string.help_videodownloadposition_a);
        String text = String.format(format, getString(R.string.app_name));
        tvHelpVideodownloadposition.setText(text);
        return rootView;
    }

}
