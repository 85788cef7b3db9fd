package com.mivevik.video;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * HomeActivity's WebViewClient: a load error goes to onPageError, and each loaded page gets a
 * script that hands a tapped video's source URL and the page title to the "FVDownloader"
 * interface.
 */
class BrowserWebViewClient extends WebViewClient {
	/**
	 * The window flag stops the handler from being added again when a page finishes more than
	 * once; the capture phase sees the tap before the page's own handlers.
	 */
	static final String HOOK_VIDEOS = "javascript:(function(){if(window.fvdHooked)return;window.fvdHooked=true;"
			+ "document.addEventListener('click',function(e){var v=e.target;if(v.tagName!=='VIDEO')return;"
			+ "var s=v.currentSrc||v.src;if(!s){var c=v.querySelector('source');s=c&&c.src;}"
			+ "if(s){e.preventDefault();FVDownloader.processVideo(s,document.title);}},true);})()";

	final HomeActivity activity;

	BrowserWebViewClient(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.onPageError(view, errorCode, description, failingUrl);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Every finished load injects the hook, and the flag makes repeats harmless.
		view.loadUrl(HOOK_VIDEOS);
	}
}
