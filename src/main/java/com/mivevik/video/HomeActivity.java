/*
 * Hosts an in-app browser that opens either a search URL from the intent or a fixed explorer start
 * page, and lets pages hand video URLs back to the app. onCreate configures the WebView for
 * JavaScript, zoom, DOM storage and app cache, and registers this activity as a JavaScript bridge
 * under two names. onPageError swaps the failed page for a bundled blank page and shows a tappable
 * error view. Tapping that view reloads startUrl, and Back first walks the web history.
 */
package com.mivevik.video;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivevik.fvd.util.AppUtils;
import com.mivevik.fvd.util.EventListener;
import com.mivevik.fvd.util.Logger;
import com.hwd.fasave.R;

public class HomeActivity extends BaseActivity implements View.OnClickListener, EventListener {

    static final String TAG = Logger.makeTag(HomeActivity.class);
    WebView webView;
    TextView errorView;
    ProgressBar progressBar;
    LinearLayout loadingLayout;
    /**
     * Set to true by onPageError.
     */
    boolean loadFailed = false;
    private boolean isSearchMode = false;
    /**
     * The page opened by onCreate and reloaded by the error view's retry.
     */
    private String startUrl;

    /**
     * Loading the bundled empty.html replaces the failed page's content before the error view is
     * shown over it.
     */
    final void onPageError(WebView view, int errorCode, String description, String failingUrl){

        view.loadUrl("file:///android_asset/empty.html");
        loadFailed = true;

        Logger.error(TAG, "onReceivedError:" + errorCode + "[" + description + "]");
        errorView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onDownloadComplete(String title, String fileName) {

    }

    @Override
    public void onDownloadFailed(String title, String fileName, String reason) {

    }

    @Override
    public void onBackPressed() {
        // Back order: web history first, then an open drawer, then the normal activity back
        // action.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The error view is the only view given this listener. It hides itself, shows the loading
        // layout with progress reset to 0, and retries startUrl rather than the failing URL.
        if(view.getId() == R.id.error){
            errorView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
            webView.loadUrl(startUrl);
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setupNavigation(getString(R.string.home_list_explorer));

        webView = (WebView)findViewById(R.id.webview_fb);
        errorView = (TextView)findViewById(R.id.error);
        progressBar = (ProgressBar)findViewById(R.id.pb_loading);
        loadingLayout = (LinearLayout)findViewById(R.id.ll_loading);

        loadAd();

        Intent intent = getIntent();
        // An isSearch value of 1 selects the url extra; any other value, including a missing extra
        // (default 0), opens the explorer path from AppUtils.
        int isSearch = intent.getIntExtra("isSearch", 0);
        if(isSearch == 1){
            startUrl = intent.getStringExtra("url");
            Logger.debug(TAG,"url:"+startUrl);
        }else{
            startUrl = AppUtils.toGraphPath("EXPLORER_MODE");
        }

        webView.getSettings().setJavaScriptEnabled(true);
        // Presents the WebView to sites as a mobile browser.
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 4.4.4; en-us; Nexus 5 Build/JOP40D) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/42.0.2307.2 Mobile Safari/537.36");
        // Below API 17 a page can reach every public method of a bridge through reflection, so the
        // bridges are added only from API 17 on, where a page sees the @JavascriptInterface methods.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(this, "VDAJSInterface");
        }
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setAllowFileAccess(true);

        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // setDisplayZoomControls exists only from API 11, so it is guarded; pinch zoom stays,
        // without the on-screen buttons.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.getSettings().setDisplayZoomControls(false);
        }
        // enable storage API
        webView.getSettings().setDomStorageEnabled(true);
        // enable application cache
        webView.getSettings().setAppCacheEnabled(true);

        // 8 * 1024 * 1024 = 8,388,608 bytes.
        webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024); // 8MB

        // LOAD_DEFAULT uses cached resources according to the usual HTTP cache rules.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.requestFocus(View.FOCUS_DOWN);

        // A second name for the same bridge object. Both are added before loadUrl, since a bridge
        // only becomes visible to pages loaded after it is added.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(this, "FVDownloader");
        }

        webView.setWebViewClient(new BrowserWebViewClient(this));
        webView.setWebChromeClient(new HomeWebChromeClient(this));
        webView.loadUrl(startUrl);

        errorView.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem menuItem = menu.findItem(R.id.action_refresh);
        // The refresh item is hidden by default in the inflated menu and is shown on this screen.
        menuItem.setVisible(true);
        return true;
    }

    @Override
    @JavascriptInterface
    public void processVideo(final String url, String title) {
        Logger.debug(TAG, "processVideo:"+url);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // HomeActivity.super calls BaseActivity's processVideo, not this override, so
                // there is no recursion.
                HomeActivity.super.processVideo(url, "");
            }
        });
    }
}
