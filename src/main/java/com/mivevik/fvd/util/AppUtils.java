/*
 * Groups static helpers for file sizes, URL checks, keyboard mode, Facebook access tokens and
 * graph paths with per-context accessors for settings in the default SharedPreferences. Each
 * getter reads a fixed key with its own default, and each setter writes it with commit, which
 * saves before returning. The download settings feed DownloadDialog and FileDownloader.
 * canProcessVideo repeats the Wi-Fi and storage checks that FileDownloader.enqueueDownload also
 * makes.
 */
package com.mivevik.fvd.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;
import android.webkit.URLUtil;

import com.facebook.AccessToken;
import com.facebook.FacebookSdkNotInitializedException;
import com.hwd.fasave.R;

import java.text.DecimalFormat;

public class AppUtils {

    private static final String logTag = Logger.makeTag(AppUtils.class);

    private Context context;

    public AppUtils(Context context) {
        this.context = context;
    }

    public static String formatFileSize(long size) {
        // The pattern ends in a space that separates the number from the unit letter; the decimal
        // separator follows the default locale.
        DecimalFormat df = new DecimalFormat("0.00 ");
        // size / 1024 is long division, so any remainder below one KB is dropped before the value
        // becomes a double: 1536 bytes gives 1.0 and prints "1.00 K".
        double dsize = size / 1024;
        // The test is strictly greater, so exactly 1048576 bytes (1024 KB) still prints "1024.00
        // K", while 2097152 bytes prints "2.00 M".
        if (dsize > 1024) {
            return df.format(dsize / 1024d) + "M";
        } else {
            return df.format(dsize) + "K";
        }
    }

    public static String getLanguage(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns "" when no language has been stored.
        return sp.getString("language", "");
    }

    public static void showSoftKeyboard(Activity context) {
        // keep the soft keyboard always shown
        if (context != null) {
            context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public static void setLanguage(Context context, String s) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString("language", s).commit();
    }

    /**
     * The result is true whatever token is passed.
     */
    public static boolean setAccessToken(AccessToken accessToken) {
        AccessToken.setCurrentAccessToken(accessToken);
        return true;
    }

    public static boolean isValidUrl(String urlOrKeywords) {
        if (!URLUtil.isValidUrl(urlOrKeywords)) {
            if ((!urlOrKeywords.contains(".")) || (urlOrKeywords.endsWith(".")) || (urlOrKeywords.startsWith(".")))
                return false;
            if (!urlOrKeywords.startsWith("http"))
                return URLUtil.isValidUrl("http://" + urlOrKeywords);
            // invalid text that starts with "http", like "httpxxxx.com"
            return false;
        }
        return true;
    }

    public static String getDisplayDir(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Stored under a different key from the directory that getDownloadDir reads, so the two
        // settings change independently.
        return sp.getString("displaydownloaddir", "");
    }

    public static void hideSoftKeyboard(Activity context) {
        // keep the soft keyboard always hidden
        if (context != null) {
            context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    public static void saveDownloadDirectory(Context context, String dir) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString("displaydownloaddir", dir).commit();
    }

    public static String buildProfilePictureUrl(String id) {
        // The id is inserted as given, without encoding.
        return "https://graph.facebook.com/" + id + "/picture?type=large";
    }

    public static AccessToken getAccessToken() {
        AccessToken curToken;
        try {
            // Returns null when the Facebook SDK has not been initialized, so callers must handle
            // null.
            curToken = AccessToken.getCurrentAccessToken();
        } catch (FacebookSdkNotInitializedException e) {
            Logger.error(logTag, "getToken error", e);
            curToken = null;
        }
        return curToken;
    }

    public static String toGraphPath(String mode) {
        String result = "";
        // Unlisted modes, as well as TIMELINE_VIDEOS, NEWSFEED_VIDEOS and MY_TAGED_VIDEOS, give
        // "". Paths starting with /me stand alone, while "/videos", "/videos/uploaded" and "/feed"
        // carry no object id. EXPLORER_MODE returns a full URL instead of a path.
        switch (mode) {
            case "FUNNY_CRAZY_VIDEOS":
                result = "/1493807444253168/videos";
                break;
            case "GAME_VIDEOS":
                result = "/614455282020564/videos";
                break;
            case "PAGE_VIDEOS":
                result = "/videos";
                break;
            case "TIMELINE_VIDEOS":
                break;
            case "NEWSFEED_VIDEOS":
                break;
            case "GROUP_FEED":
                result = "/feed";
                break;
            case "FRIEND_VIDEOS":
                result = "/videos/uploaded";
                break;
            case "MY_UPLOADED_VIDEOS":
                result = "/me/videos/uploaded";
                break;
            case "MY_TAGED_VIDEOS":
                break;
            case "GROUP_LIST":
                result = "/me/groups";
                break;
            case "FRIENDS_LIST":
                result = "/me/friends";
                break;
            case "PAGE_LIST":
                result = "/me/likes";
                break;
            case "EXPLORER_MODE":
                result = "https://m.facebook.com";
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * A stored empty string reads back as null. setProfilePhotoUrl(null) stores "", so null
     * round-trips as null.
     */
    public String getProfilePhotoUrl() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String result = sp.getString("photo", "");
        if (result.equals(""))
            return null;
        else
            return result;
    }

    public void setLaunchCount(int openCount) {
        SharedPreferences spOpenCount = PreferenceManager.getDefaultSharedPreferences(context);
        spOpenCount.edit().putInt("openCount", openCount).commit();
    }

    public void setOnlyWifi(boolean flag) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putBoolean("isonlywifi", flag).commit();
    }

    public String getProfileName() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString("username", "");
    }

    public void setProfilePhotoUrl(String photo) {
        if (photo == null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            sp.edit().putString("photo", "").commit();
        } else {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            sp.edit().putString("photo", photo).commit();
        }
    }

    public void setChangeEnabled(boolean flag) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putBoolean("ischange", flag).commit();
    }

    public void setProfileName(String username) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString("username", username).commit();
    }

    public void setFirstPathSelection(boolean isFirstChanged) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putBoolean("isDirectoryFirstChanged", isFirstChanged).commit();
    }

    public boolean isOnlyWifi() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true, so downloads are limited to Wi-Fi until this setting is turned off.
        return sharedPreferences.getBoolean("isonlywifi", true);
    }

    public String getDownloadDir() {
        // The default is rebuilt on every call from the public Downloads folder plus the app name.
        // It is returned only while no "downloaddir" value is stored.
        String defaultDir = getDefaultDownloadDir();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString("downloaddir", defaultDir);
    }

    public void setDownloadDir(String dir) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString("downloaddir", dir).commit();
    }

    public boolean isChangeEnabled() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true, which makes VideoOptionsListener show the rename dialog before
        // downloading.
        return sharedPreferences.getBoolean("ischange", true);
    }

    public boolean canProcessVideo() {
        // Wi-Fi is checked before storage, so when both fail, only the Wi-Fi dialog shows. Each
        // failure shows a dialog and returns false, which needs a context that can host an
        // AlertDialog.
        if (isOnlyWifi() && !NetworkUtils.isWifiConnected(context)) {
            // check is wifi
            new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_info)
                    .setTitle(R.string.cannot_download)
                    .setMessage(R.string.cannot_download_onlywifi)
                    .setPositiveButton(R.string.ok, null).show();
            return false;
        }
        Logger.debug(logTag, Environment.getExternalStorageState());
        // Only the fully mounted state passes; read-only media is rejected too.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // check is sdcard exists
            new AlertDialog.Builder(context)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setTitle(R.string.cannot_download)
                    .setMessage(R.string.cannot_download_nosdcard)
                    .setPositiveButton(R.string.ok, null).show();

            return false;
        }
        return true;
    }

    public String getDefaultDownloadDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + "/" + context.getResources().getString(R.string.app_name);
    }

    public boolean isFirstPathSelection() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // true until setFirstPathSelection stores otherwise.
        return sp.getBoolean("isDirectoryFirstChanged", true);
    }

    public int getLaunchCount() {
        SharedPreferences spOpenCount = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 0 until setLaunchCount has stored a value.
        return spOpenCount.getInt("openCount", 0);
    }
}
