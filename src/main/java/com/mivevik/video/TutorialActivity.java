/*
 * Takes a link typed or pasted into a text field, checks it, and opens HomeActivity with the link
 * and an "isSearch" flag of 1. A separate button opens HomeActivity on a fixed link from
 * resources. All four views share one click handler, which sends an analytics event per tap and
 * then switches on the view id. Back has to be pressed twice to leave for the home screen, and the
 * first press schedules TutorialResetTask.
 */
package com.mivevik.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.mivevik.fvd.util.AppUtils;
import com.mivevik.fvd.util.Logger;
import com.hwd.fasave.R;

public class TutorialActivity extends BaseActivity implements View.OnClickListener {
    private static final String logTag = Logger.makeTag(TutorialActivity.class);
    private EditText urlInput;

    private Button pasteButton, downloadButton, homeButton;

    /**
     * Runs from onCreate after setContentView, because the findViewById lookups need the inflated
     * layout.
     */
    private void initViews() {
        setupNavigation(getString(R.string.app_name));
        urlInput = (EditText) findViewById(R.id.tvUrl);
        pasteButton = (Button) findViewById(R.id.paste);
        downloadButton = (Button) findViewById(R.id.download);
        homeButton = (Button) findViewById(R.id.go_to_homepage);

        // Set listener
        urlInput.setOnClickListener(this);
        pasteButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        initViews();
        loadAd();
    }

    /**
     * Uses the older android.text ClipboardManager, whose getText returns the clip as text.
     * Whatever it returns replaces the field's whole contents.
     */
    private void pasteFromClipboard() {
        // Gets a handle to the clipboard service.
        ClipboardManager clipboard = (ClipboardManager)
                getSystemService(Context.CLIPBOARD_SERVICE);
        // Set the text in the TextView to the text on the clipboard.
        urlInput.setText(clipboard.getText());
    }

    /**
     * ACTION_MAIN with CATEGORY_HOME opens the home screen. NEW_TASK starts it in its own task, so
     * this activity goes to the background rather than being finished.
     */
    private void goToLauncher() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    private int pressCount = 0;
    /**
     * Set by the first back press. While it stays true, the next press goes to the home screen.
     */
    boolean backPressedOnce = false;

    @Override
    public void onBackPressed(){
        if (backPressedOnce)
            goToLauncher();
        else {
            backPressedOnce = true;
            Toast.makeText(this, getResources().getString(R.string.click_twice_to_exit), Toast.LENGTH_SHORT).show();

            Handler handler = new Handler();
            // TutorialResetTask is posted to run 2000 ms later on the Handler of the calling
            // thread.
            handler.postDelayed(new TutorialResetTask(this), 2000);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download:
                String url = urlInput.getText().toString();

                // The event is sent before any check, so every tap counts, including ones that end
                // in a toast.
                MyApplication.getTracker().send(new HitBuilders.EventBuilder()
                        .setCategory("TutorialActivity")
                        .setAction("guideList")
                        .setLabel("download")
                        .build());

                // Checks run in order: empty input first, then AppUtils.isValidUrl. Only a URL
                // that passes both is sent on.
                if(url.isEmpty()){
                    Toast.makeText(this, getResources().getString(R.string.enter_url), Toast.LENGTH_SHORT).show();
                }else if (!AppUtils.isValidUrl(url)) {
                    Toast.makeText(this, getResources().getString(R.string.enter_validurl), Toast.LENGTH_SHORT).show();
                } else {
                    if(!url.startsWith("http")){
                        url = "http://" + url;
                    }

                    Intent intent = new Intent(this, HomeActivity.class);
                    intent.putExtra("isSearch", 1);
                    intent.putExtra("url", url);
                    Logger.debug(logTag, "url:" + url);
                    startActivity(intent);
                }
                break;
            case R.id.paste:
                MyApplication.getTracker().send(new HitBuilders.EventBuilder()
                        .setCategory("TutorialActivity")
                        .setAction("onClick")
                        .setLabel("paste")
                        .build());
                pasteFromClipboard();
                break;
            case R.id.tvUrl:
                MyApplication.getTracker().send(new HitBuilders.EventBuilder()
                        .setCategory("TutorialActivity")
                        .setAction("onClick")
                        .setLabel("editText")
                        .build());
                // Tapping the field only logs the tap and gives the field focus.
                urlInput.requestFocus();
                break;
            case R.id.go_to_homepage:
                MyApplication.getTracker().send(new HitBuilders.EventBuilder()
                        .setCategory("TutorialActivity")
                        .setAction("onClick")
                        .setLabel("go_to_homepage")
                        .build());
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("isSearch", 1);
                // The fixed link comes from a string resource rather than user input, so it skips
                // the checks the download branch applies.
                intent.putExtra("url", getResources().getString(R.string.facebook));
                startActivity(intent);
                break;
        }
    }
}
