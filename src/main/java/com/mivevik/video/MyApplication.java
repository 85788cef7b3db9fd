/*
 * Sets up process-wide state at app start: an optional language override for resources, the
 * Facebook SDK, a Glide request manager, the DataStore and an analytics tracker. The instance and
 * the store live in static fields, so other code reaches the application context and the store
 * through static getters.
 */
package com.mivevik.video;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.mivevik.fvd.database.DataStore;
import com.mivevik.fvd.util.AppUtils;
import com.mivevik.fvd.util.Logger;

import java.util.Locale;

public class MyApplication extends Application {

    // Declare tracker here so that it can be accessed from other activities.
    private static GoogleAnalytics analytics;
    /**
     * Stays null until initAnalytics runs from onCreate.
     */
    private static Tracker tracker;

    private RequestManager requestManager;
    private static MyApplication instance;
    private static DataStore dataStore;
    private static final String TAG = Logger.makeTag(MyApplication.class);

    public static Tracker getTracker(){
        return MyApplication.tracker;
    }

    /**
     * Lazy, synchronized creation. It relies on instance being set, because getAppContext
     * dereferences it.
     */
    public static synchronized DataStore getDataStore(){
        if(dataStore == null){
            dataStore = new DataStore(getAppContext());
        }
        return dataStore;
    }

    public static Context getAppContext() {
        return MyApplication.instance.getApplicationContext();
    }

    private void seedStore(){
        AppUtils utils = new AppUtils(getApplicationContext());
        // The current download dir is always registered; the default dir is added as well only
        // when it differs.
        getDataStore().addFolderIfMissing(1, utils.getDownloadDir());
        if(!utils.getDownloadDir().equals(utils.getDefaultDownloadDir())) {
            getDataStore().addFolderIfMissing(1, utils.getDefaultDownloadDir());
        }
    }

    private void initAnalytics(){
        analytics = GoogleAnalytics.getInstance(this);
        tracker = analytics.newTracker("UA-00000000-0");

        // Provide unhandled exceptions reports.
        tracker.enableExceptionReporting(true);

        // Enable Remarketing, Demographics & Interests reports
        tracker.enableAdvertisingIdCollection(true);

        // Enable automatic activity tracking for your app
        tracker.enableAutoActivityTracking(true);
    }

    @Override
    public void onCreate(){
        super.onCreate();
        // An empty language keeps the device locale. Otherwise the resource configuration is
        // switched to that language before anything loads strings.
        String lang = AppUtils.getLanguage(getApplicationContext());
        if(!lang.isEmpty()) {
            Locale locale = new Locale(lang);
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = locale;
            res.updateConfiguration(conf, dm);
        }
        FacebookSdk.sdkInitialize(getApplicationContext());
        requestManager = Glide.with(this);
        // instance must be assigned before seedStore, because getDataStore and getAppContext read
        // it.
        instance = this;
        dataStore = new DataStore(this);
        seedStore();
        initAnalytics();
    }

}
