/*
 * Shows and edits the download settings: the Wi-Fi-only and rename-on-download checkboxes, the
 * download folder and the interface language. onCreateView reads each value from AppUtils to fill
 * the views. onClick logs an analytics event, then writes a checkbox state back through AppUtils,
 * opens the folder picker or shows the language list. The picker's answer comes back in
 * onActivityResult and passes through handlePickedPath, which stores the folder. A language choice
 * comes back through LanguageDialogListener into applyLanguage, which stores it and restarts the
 * app.
 */
package com.mivevik.fvd.setting;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.mivevik.video.HomeActivity;
import com.mivevik.video.MyApplication;
import com.mivevik.fvd.util.AppUtils;
import com.mivevik.fvd.util.Logger;
import com.hwd.fasave.R;
import com.nononsenseapps.filepicker.FilePickerActivity;
import com.nononsenseapps.filepicker.Utils;

import java.util.ArrayList;

/**
 * 设置
 */
public class SettingFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = Logger.makeTag(SettingFragment.class);

    /**
     * These views are bound in onCreateView and used again by clicks and picker results, so those
     * handlers need the view to exist.
     */
    private CheckBox cbWifi; 					// 仅支持wifi下载
    private TextView tvDownPath; 				// 下载目录
    private TextView tvLanguageConfig;			// 语言配置
    private CheckBox cbChangename; 				// 下载时允许修改名称
    /**
     * Request code sent when the folder picker is launched; onActivityResult reacts only to
     * results carrying this same code.
     */
    private int requestcode = 1; 				// 主要为了用于区分不同的请求
    /**
     * The current download folder. It is read from AppUtils when the view is built, given to the
     * picker as its start path, and replaced by each picked folder.
     */
    private String downloadPath = "";

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestcode && resultCode == Activity.RESULT_OK) {
            // The multiple flag is read from the result intent and defaults to false. A result
            // without it takes the single-Uri branch.
            if (data.getBooleanExtra(FilePickerActivity.EXTRA_ALLOW_MULTIPLE, false)) {
                // For JellyBean and above
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // A null ClipData leaves the setting unchanged.
                    ClipData clip = data.getClipData();
                    if (clip != null) {
                        for (int i = 0; i < clip.getItemCount(); i++) {
                            Uri uri = clip.getItemAt(i).getUri();
                            this.handlePickedPath(uri);
                        }
                    }
                } else {
                    // Below Jelly Bean, the picked entries come as strings in the paths extra and
                    // are parsed to Uris here. A null list is skipped.
                    ArrayList<String> paths = data.getStringArrayListExtra(FilePickerActivity.EXTRA_PATHS);
                    if (paths != null) {
                        for (String path : paths) {
                            Uri uri = Uri.parse(path);
                            this.handlePickedPath(uri);
                            Logger.debug(TAG, "Condition2" + uri);
                        }
                    }
                }
            } else {
                // For a single pick, the folder arrives as the intent's data Uri.
                Uri uri = data.getData();
                this.handlePickedPath(uri);
                Logger.debug(TAG, "Condition3" + uri);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 选择wifi下载
            case R.id.cb_wifi: {
                MyApplication.getTracker().send(new HitBuilders.EventBuilder()
                        .setCategory("SettingFragment")
                        .setAction("onClick")
                        .setLabel("changeWifi")
                        .build());
                // The checkbox has already toggled when the click arrives, so its current state is
                // the new value to store.
                boolean isChecked = this.cbWifi.isChecked();
                AppUtils util = new AppUtils(this.getContext());
                util.setOnlyWifi(isChecked);
                break;
            }
            // 选择下载目录
            case R.id.tv_downpath: {
                MyApplication.getTracker().send(new HitBuilders.EventBuilder()
                        .setCategory("SettingFragment")
                        .setAction("onClick")
                        .setLabel("changeDownloadPath")
                        .build());
                // Opens the picker in folder mode for one folder, allows new folders to be
                // created, and starts in the current download folder.
                Intent i = new Intent(this.getContext(), FilePickerActivity.class);
                i.putExtra(FilePickerActivity.EXTRA_ALLOW_MULTIPLE, false);
                i.putExtra(FilePickerActivity.EXTRA_ALLOW_CREATE_DIR, true);
                i.putExtra(FilePickerActivity.EXTRA_MODE, FilePickerActivity.MODE_DIR);
                // Configure initial directory by specifying a String.
                i.putExtra(FilePickerActivity.EXTRA_START_PATH, this.downloadPath);
                // The result arrives later in onActivityResult, matched on requestcode.
                this.startActivityForResult(i, this.requestcode);
                // The first-selection flag is written only while it is still true. It is cleared
                // as soon as the picker opens, whether or not a folder is then picked.
                if (new AppUtils(this.getActivity()).isFirstPathSelection()) {
                    new AppUtils(this.getActivity()).setFirstPathSelection(false);
                }
                break;
            }
            // 选择语言
            case R.id.tv_language: {
                MyApplication.getTracker().send(new HitBuilders.EventBuilder()
                        .setCategory("SettingFragment")
                        .setAction("onClick")
                        .setLabel("changeLanguage")
                        .build());
                this.showLanguageDialog();
                break;
            }
            case R.id.cb_changename: {
                MyApplication.getTracker().send(new HitBuilders.EventBuilder()
                        .setCategory("SettingFragment")
                        .setAction("onClick")
                        .setLabel("changeNameWhenDownload")
                        .build());
                // Stores the rename-on-download state right after the click toggles it.
                new AppUtils(this.getContext()).setChangeEnabled(this.cbChangename.isChecked());
                break;
            }
            default:
                break;
        }
    }

    /**
     * 显示选择语言的对话框
     */
    private void showLanguageDialog() {
        // Display names come from resources, and the listener maps the tapped position into the
        // code array. Both lists must name languages in the same order.
        String[] languagesStr = this.getActivity().getResources().getStringArray(R.array.languages);
        final String[] languages = {"en", "es", "pt", "ru", "tr", "zh", "de", "pl", "th"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle(R.string.language_choice)
                .setItems(languagesStr, new LanguageDialogListener(this, languages))
                .show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        // 选择是否支持wifi下载
        this.cbWifi = (CheckBox) rootView.findViewById(R.id.cb_wifi);
        this.tvDownPath = (TextView) rootView.findViewById(R.id.tv_downpath);
        this.tvLanguageConfig = (TextView) rootView.findViewById(R.id.tv_language);
        this.cbWifi.setOnClickListener(this);
        // setChecked does not fire the click listener, so restoring the saved state here writes
        // nothing back.
        this.cbWifi.setChecked(new AppUtils(this.getContext()).isOnlyWifi());

        // 选择下载目录
        this.tvDownPath.setOnClickListener(this);
        this.downloadPath = new AppUtils(this.getContext()).getDownloadDir();
        // Shows the label followed by the stored folder, the same text handlePickedPath writes
        // after a pick.
        this.tvDownPath.setText(this.getString(R.string.current) + this.downloadPath);
        // 下载时是否改名
        this.cbChangename = (CheckBox) rootView.findViewById(R.id.cb_changename);
        this.cbChangename.setOnClickListener(this);
        // 选择语言
        this.tvLanguageConfig.setOnClickListener(this);
        // 显示当前语言
        this.tvLanguageConfig.setText(this.getString(R.string.current) + this.getResources().getConfiguration().locale);
        // 读取系统配置文件，并设置下载时是否可以选择改名
        this.cbChangename.setChecked(new AppUtils(this.getContext()).isChangeEnabled());
        // 加载谷歌导航广告条
        AdView adView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        return rootView;
    }

    /**
     * Turns the picker's Uri into a file path, saves it as the download folder through AppUtils,
     * passes it to the app's data store and updates the path label.
     */
    private void handlePickedPath(Uri uri) {
        // The picker returns a content uri of its file provider; the library maps it back to the
        // picked file.
        this.downloadPath = Utils.getFileForUri(uri).getPath();
        Logger.debug(TAG, "Select Path:" + this.downloadPath);
        new AppUtils(this.getContext()).setDownloadDir(this.downloadPath);
        MyApplication.getDataStore().addFolderIfMissing(1, this.downloadPath);
        this.tvDownPath.setText(this.getString(R.string.current) + this.downloadPath);
    }

    /**
     * Saves the language code, shows a success toast, then schedules HomeActivity to start and
     * ends the process, so the app comes back up with the new setting.
     */
    public void applyLanguage(String language) {
        AppUtils.setLanguage(this.getContext(), language);

        Toast.makeText(this.getActivity(),
                this.getResources().getString(R.string.change_success),
                Toast.LENGTH_LONG).show();

        // 重启App，让语言设置立即生效
        Intent intent = new Intent(this.getActivity(), HomeActivity.class);
        // FLAG_CANCEL_CURRENT cancels any matching pending intent with this request code before
        // creating this one, so repeated changes schedule only the newest launch.
        PendingIntent restartIntent = PendingIntent.getActivity(this.getActivity(), 123456, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) this.getActivity().getSystemService(Context.ALARM_SERVICE);
        // An RTC alarm fires at a wall-clock time, here 100 ms from now, and does not wake the
        // device.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent); // 100毫秒钟后起开home
        // Ends the whole process right after scheduling. The alarm is held by the system service,
        // so it still starts HomeActivity after the process is gone.
        System.exit(0);
    }

}
