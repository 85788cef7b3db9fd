/*
 * Mirrors WebView load progress in HomeActivity: below 80 the bar shows progress with the loading
 * layout visible, and from 80 on the bar resets to 0 and the layout hides. Example: 79 shows it,
 * 80 hides it.
 */
package com.mivevik.video;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class HomeWebChromeClient extends WebChromeClient {

	final HomeActivity activity;

	HomeWebChromeClient(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		activity.progressBar.setProgress(progress);
		if (progress < 80) {
			activity.loadingLayout.setVisibility(View.VISIBLE);
		} else {
			activity.progressBar.setProgress(0);
			activity.loadingLayout.setVisibility(View.GONE);
		}
	}

}
