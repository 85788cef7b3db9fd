/*
 * Lists the video files found in one chosen download directory, or in all of them, as a grid and
 * lets the user play, rename, share or delete a single file from an item menu, or share and delete
 * several at once in a selection mode. Loading is started through DownloadedLoadTask with a
 * load-mode number. The videos list, selectedPositions and selectionMode are shared by the
 * adapter, the dialog listeners and the bulk actions. Selected positions are indexes into the
 * current videos list, so bulk actions use them before the list is reloaded. displayMode and the
 * loaded list are kept across configuration changes through onRetainCustomNonConfigurationInstance
 * and read back in onCreate.
 */
package com.mivevik.video;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.analytics.HitBuilders;
import com.mivevik.fvd.model.OrientationInfo;
import com.mivevik.fvd.model.VideoInfo;
import com.mivevik.fvd.util.AppUtils;
import com.mivevik.fvd.util.GridSizeCalculator;
import com.mivevik.fvd.util.Logger;
import com.hwd.fasave.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class DownloadedActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    final String logTag = Logger.makeTag(DownloadedActivity.class);
    /**
     * Items shown in the grid. Every position passed to the methods below indexes into this list,
     * and reloadVideos replaces it as a whole.
     */
    ArrayList<VideoInfo> videos;
    RecyclerView recyclerView;
    DownloadedVideoAdapter adapter;
    OrientationInfo orientationInfo;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Either 0 or 1. toggleDisplayMode flips it, onCreate restores it from OrientationInfo.flag,
     * and onClick picks the display icon from it.
     */
    int displayMode = 0;
    GridSizeCalculator gridSizer;
    /**
     * True from selectItem until exitSelectionMode. While it is set, back and refresh first leave
     * selection mode.
     */
    boolean selectionMode = false;
    /**
     * Indexes into videos with no duplicates, since setSelected checks for them. They stay in
     * insertion order until deleteSelectedVideos sorts them.
     */
    private ArrayList<Integer> selectedPositions;
    private ImageView shareButton;
    private ImageView deleteButton;

    GridLayoutManager layoutManager;
    private Toolbar toolbar;
    private ProgressBar progressBar;
    TextView directoryText;
    private ImageView directoryButton;

    /**
     * Opens the file at position in another app through an ACTION_VIEW intent, with a MIME type
     * looked up from the file extension.
     */
    void playVideo(final int position) {
        MyApplication.getTracker().send(new HitBuilders.EventBuilder().setCategory("MyVideoActivity").setAction("onClick").setLabel("play").build());
        final String videoFilePath = videos.get(position).getUrl();
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        final File file = new File(videoFilePath);

        // getFileExtensionFromUrl parses a URL string, so the path is first turned into a file
        // URI. For example, ".../clip.mp4" gives "mp4", which maps to video/mp4.
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        final String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Logger.debug(logTag, extension + "," + mimeType);

        String type = mimeType;
        // The flv extension always gets this fixed type, whatever MimeTypeMap returned for it.
        if (extension.equals("flv")) {
            type = "video/x-flv";
        }

        intent.setDataAndType(Uri.fromFile(file), type);
        // When no installed app accepts the intent, the user sees a toast and the error is logged,
        // and the activity keeps running.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.play_fail, Toast.LENGTH_LONG).show();
            Logger.error(logTag, "play", e);
        }
    }

    /**
     * Shares one file through a chooser. The type is always video/mp4, whatever the file's
     * extension.
     */
    void shareVideo(final int position) {
        final String filePath = videos.get(position).getUrl();
        final Uri uri = Uri.fromFile(new File(filePath));
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("video/mp4");
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.chose_share_client)));
    }

    /**
     * Deletes the file on disk, then deletes its MediaStore row matched by absolute path, then
     * drops the entry and refreshes the adapter. If the file is not deleted, only a toast is shown
     * and the list is unchanged. Any exception is logged.
     */
    final void deleteVideo(final int position) {
        final File file = new File(videos.get(position).getUrl());
        try {
            final String filePath = file.getAbsolutePath();
            if (file.delete()) {
                final ContentResolver contentResolver = getContentResolver();
                contentResolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Video.Media.DATA + " = ?",
                        new String[]{filePath});
                videos.remove(position);
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this, R.string.delete_fail, Toast.LENGTH_LONG).show();
            }
        } catch (final Exception ex) {
            Logger.error(logTag, "Delete video", ex);
        }

    }

    /**
     * The video is deleted only when the OK button is pressed, through DownloadedDeleteListener,
     * which carries the position. Cancel just dismisses the dialog.
     */
    final void confirmDelete(final int position) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.delete)
                .setMessage(R.string.delete_video)
                .setPositiveButton(R.string.ok, new DownloadedDeleteListener(this, position))
                .setNegativeButton(R.string.cancel, null).show();
    }


    /**
     * Does not reset the isShow flags on items. onBackPressed and onRefresh call
     * clearSelectionFlags before this, while selectedPositions still holds the indexes.
     */
    private void exitSelectionMode() {
        selectionMode = false;
        selectedPositions.clear();
        hideActionButtons();
        adapter.notifyDataSetChanged();
        updateTitle();
    }

    /**
     * Shows the per-item dialog. The five action keys and the position are passed to
     * DownloadedPopupMenuListener, and the labels shown come from R.array.dialog_downloaded_array.
     */
    final void showItemMenu(final int position) {
        final String MENU_PLAY = "play";
        final String MENU_RENAME = "changeName";
        final String MENU_SHARE = "share";
        final String MENU_DELETE = "delete";
        final String MENU_BATCH = "batchOperation";
        final String[] menuValues = new String[]{MENU_PLAY, MENU_RENAME,
                MENU_SHARE, MENU_DELETE, MENU_BATCH};
        final String[] itemMenuList = getResources().getStringArray(R.array.dialog_downloaded_array);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setItems(itemMenuList, new DownloadedPopupMenuListener(this, menuValues, position)).create();
        final ListView listView = dialog.getListView();
        // The divider is set on the dialog's list before show so that it applies from the first
        // draw.
        listView.setDivider(ContextCompat.getDrawable(this, R.drawable.dialog_item_divider));
        dialog.show();
    }

    private void deleteSelectedVideos() {
        // The ascending sort is required by the index shift below. Each removal moves the later
        // items down by one, so deleted, the count of removals so far, is subtracted. For example,
        // selected [5, 2] sorts to [2, 5]. After index 2 is removed, deleted is 1, so the item
        // first at 5 is read from index 4.
        Collections.sort(selectedPositions);

        int deleted = 0;
        for (Integer position : selectedPositions) {
            try {
                final File file = new File(videos.get(position.intValue() - deleted).getUrl());
                // A file that fails to delete removes nothing from the list and leaves deleted
                // unchanged, so the offsets for later positions stay correct.
                if (file.delete()) {
                    videos.remove(position - deleted);
                    final ContentResolver contentResolver = getContentResolver();
                    // The MediaStore row is deleted by the file's absolute path, as in
                    // deleteVideo.
                    contentResolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Video.Media.DATA + " = ?",
                            new String[]{file.getAbsolutePath()});
                    deleted++;
                } else {
                    Toast.makeText(this, R.string.delete_fail, Toast.LENGTH_LONG).show();
                }
            } catch (final Exception ex) {
                Logger.error(logTag, "Delete video", ex);
            }
        }
    }

    final void selectItem(final int position) {
        // Marks the item as showing its selection state; clearSelectionFlags clears this flag
        // for each selected item when selection mode ends.
        videos.get(position).setIsShow(true);
        selectionMode = true;
        // With isSelected true, the list is non-empty afterwards, so toggleSelection never leaves
        // selection mode here. It does update the title count.
        toggleSelection(position, true);
        showActionButtons();
        adapter.notifyDataSetChanged();
    }

    /**
     * Collects a file URI for each selected position. A single selection goes through shareVideo
     * with ACTION_SEND, and more than one goes through ACTION_SEND_MULTIPLE.
     */
    private void shareSelectedVideos() {
        final ArrayList<Uri> files = new ArrayList<Uri>();

        for (Integer position : selectedPositions) {
            final String filePath = videos.get(position.intValue()).getUrl();
            final Uri uri = Uri.fromFile(new File(filePath));
            files.add(uri);
        }
        // shareSelected calls this only when at least one position is selected, so get(0) always
        // has an element.
        final int position = selectedPositions.get(0);

        if (selectedPositions.size() == 1) {
            shareVideo(position);
        } else {
            final Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
            intent.setType("video/mp4");
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.chose_share_client)));
        }
    }

    /**
     * Builds the rename dialog around an EditText prefilled with the current title. On OK,
     * RenameDialogClickListener receives the field and the VideoInfo, and both field listeners
     * receive the original name.
     */
    final void showRenameDialog(final int position) {
        final VideoInfo info = videos.get(position);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.change_video_name));
        final View v = View.inflate(this, R.layout.dialog_setvideoname, null);
        final EditText videoName = (EditText) v
                .findViewById(R.id.videoName);
        videoName.setText(info.getTitle());
        final String oldName = videoName.getText().toString();
        videoName.setOnClickListener(new RenameFieldClickListener(this, oldName));
        videoName.setOnFocusChangeListener(new RenameFieldFocusListener(this, oldName));
        builder.setView(v);
        builder.setPositiveButton(R.string.ok,
                new RenameDialogClickListener(this, videoName, info));
        builder.setNegativeButton(R.string.cancel, new DownloadedDismissListener(this));
        Dialog dialog = builder.create();
        // Asks for the soft keyboard to show as soon as the dialog appears. It is set on the
        // window before show.
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    /**
     * Flips the display mode between 0 and 1, then reloads. onClick has already picked the icon
     * from the value before the flip.
     */
    private void toggleDisplayMode() {
        if (displayMode == 0) {
            displayMode = 1;
        } else {
            displayMode = 0;
        }

        // load mode 103: reload after the display mode changed
        (new DownloadedLoadTask(this)).execute(103);
    }

    /**
     * Offers the all_videos label followed by the data store's directory list, fetched with the
     * same argument loadVideoList uses. DownloadedSortItemListener receives the list and the
     * popup, so it can map a tap to an entry and close the popup.
     */
    private void showDirectoryPopup() {
        final PopupWindow popupWindow = new PopupWindow(this);
        final ArrayList<String> sortList = new ArrayList<String>();
        sortList.add(getResources().getString(R.string.all_videos));
        sortList.addAll(MyApplication.getDataStore().getDirectories(1));

        final ArrayAdapter<String> popListAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, sortList);

        final ListView listview = new ListView(this);
        listview.setAdapter(popListAdapter);
        listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listview.setOnItemClickListener(new DownloadedSortItemListener(this, sortList, popupWindow));

        // A focusable popup with a background drawable takes touches and is dismissed by a touch
        // outside it.
        popupWindow.setFocusable(true);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFEEEEEE")));
        popupWindow.setContentView(listview);
        // Drops down below the directory button, offset 5 px vertically.
        popupWindow.showAsDropDown(directoryButton, 0, 5);
    }

    /**
     * Shows and animates both buttons only if at least one of them is hidden, so repeated calls
     * while selecting do not replay the roll-in.
     */
    final void showActionButtons() {
        if (deleteButton.getVisibility()==View.GONE
                || shareButton.getVisibility()==View.GONE) {
            deleteButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.RollIn).duration(100).playOn(deleteButton);
            YoYo.with(Techniques.RollIn).duration(100).playOn(shareButton);
        }
    }

    private void hideActionButtons() {
        // Runs only if at least one button is visible. The 1000 ms roll-out is started before both
        // views are set to GONE.
        if (deleteButton.getVisibility()==View.VISIBLE
                || shareButton.getVisibility()==View.VISIBLE) {
            YoYo.with(Techniques.RollOut).duration(1000).playOn(deleteButton);
            YoYo.with(Techniques.RollOut).duration(1000).playOn(shareButton);
            deleteButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
        }
    }

    /**
     * Only swaps the list reference; it makes no adapter call itself.
     */
    final void reloadVideos() {
        videos = loadVideoList();
    }

    private ArrayList<VideoInfo> loadVideoList() {
        ArrayList<String> dirs;
        String displayDir = AppUtils.getDisplayDir(this);
        // A saved directory is used alone unless it is empty or equals the all_videos label. Both
        // of those cases read every directory from the data store.
        if (!displayDir.isEmpty() && !displayDir.equals(getResources().getString(R.string.all_videos))) {
            dirs = new ArrayList<String>();
            dirs.add(AppUtils.getDisplayDir(this));
        } else {
            dirs = MyApplication.getDataStore().getDirectories(1);
        }
        return buildVideoInfos(dirs);
    }

    private void updateTitle() {
        if (selectionMode) {
            // The select_videos format string gets the current number of selected items.
            setToolbarTitle(toolbar, String.format(getString(R.string.select_videos), selectedPositions.size()));
        } else {
            setToolbarTitle(toolbar, getString(R.string.nav_my_video));
        }
    }

    /**
     * Clears both loading indicators, whichever one the load was shown with, and does nothing for
     * one that is already off.
     */
    final void stopRefreshing() {
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        if (progressBar.isShown()) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // In selection mode, back leaves selection instead of closing the screen. Flags are
        // cleared first, while selectedPositions still names the items.
        if (selectionMode) {
            clearSelectionFlags();
            exitSelectionMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaded);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setToolbarTitle(toolbar, getString(R.string.home_list_downloaded));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        loadAd();

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading);
        directoryText = (TextView) findViewById(R.id.directory);
        directoryButton = (ImageView) findViewById(R.id.iv_directory);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        deleteButton = (ImageView) findViewById(R.id.iv_delete);

        directoryButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        final DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converts the screen width to dp. For example, 1080 px at density 3.0 gives 360, and the
        // grid's column count comes from the calculator's result.
        float screenWidthInPx = dm.widthPixels / dm.density;
        gridSizer = ((new GridSizeCalculator()).calculate((int) screenWidthInPx, 200, 10));

        recyclerView = (RecyclerView) findViewById(R.id.gridView_downloadedlist);
        layoutManager = new GridLayoutManager(this, gridSizer.columnCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DownloadedItemDecoration(this));

        findViewById(R.id.iv_fab).setOnClickListener(this);

        adapter = new DownloadedVideoAdapter(this);

        // Starts empty so the adapter and the selection code have a list before the load task
        // fills it.
        videos = new ArrayList<VideoInfo>();

        selectedPositions = new ArrayList<Integer>();
        String displayDir = AppUtils.getDisplayDir(this);
        // An empty saved directory is shown as the all_videos label, which matches how
        // loadVideoList treats it.
        if (displayDir.isEmpty()) {
            displayDir = getString(R.string.all_videos);
        }

        Logger.debug(logTag, "displayDir:" + displayDir);
        directoryText.setText(displayDir);

        // Non-null only when the activity is being recreated after a configuration change that
        // retained an OrientationInfo.
        orientationInfo = (OrientationInfo) getLastCustomNonConfigurationInstance();

        if (orientationInfo != null) {
            displayMode = orientationInfo.flag;
            // load mode 100: restore after a configuration change
            (new DownloadedLoadTask(this)).execute(100);
        } else {
            // load mode 101: regular load
            (new DownloadedLoadTask(this)).execute(101);
        }
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Read back in onCreate through getLastCustomNonConfigurationInstance.
        return new OrientationInfo(displayMode, videos);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Hides the entry that leads to this same screen.
        menu.findItem(R.id.action_downloaded).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        MyApplication.getTracker().send(new HitBuilders.EventBuilder().setCategory("DownloadedActivity").setAction("onOptionsItemSelected").setLabel(item.getTitle() + "").build());
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up arrow goes through onBackPressed, so it leaves selection mode before
                // closing the screen.
                onBackPressed();
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Lists each directory without recursing and sorts its entries with VideoDateComparator. Only
     * plain files become VideoInfo items, so subdirectories are dropped. The result keeps the
     * order of directoryPaths, then the comparator order within each directory.
     */
    public ArrayList<VideoInfo> buildVideoInfos(final ArrayList<String> directoryPaths) {
        final ArrayList<VideoInfo> videos = new ArrayList<VideoInfo>();
        for (int d = 0, len = directoryPaths.size(); d < len; d++) {
            final File dir = new File(directoryPaths.get(d));
            // listFiles returns null for a missing or unreadable directory, and such a directory
            // is skipped.
            final File[] files = dir.listFiles();
            if (files != null) {
                Arrays.sort(files, new VideoDateComparator(this));
                for (int i = 0; i < files.length; i++) {
                    // Skips any entry whose absolute path contains "temp" anywhere, including in a
                    // directory name. For example, ".../temporary/a.mp4" is skipped.
                    if (files[i].getAbsolutePath().contains("temp")) {
                        continue;
                    }
                    final File file = files[i];
                    if (file.isFile()) {
                        final VideoInfo track = new VideoInfo(file.getName(),
                                file.getAbsolutePath(),
                                file.lastModified() + "",
                                file.getParent(),
                                AppUtils.formatFileSize(file.length()));
                        Logger.debug(logTag, track.toString());
                        videos.add(track);
                    }
                }
            }
        }
        return videos;
    }

    public void setSelected(final int position, final boolean isSelected) {
        // Adding a position that is already selected does nothing, so the list never holds
        // duplicates.
        if (isSelected) {
            for (Integer p : selectedPositions) {
                if (p.intValue() == position) {
                    return;
                }
            }
            selectedPositions.add(position);
        } else {
            // The index is looked up by Integer value, and that index is passed to remove(int).
            // Passing the position itself would call remove(int) and remove by index instead of by
            // value.
            if (selectedPositions.indexOf(Integer.valueOf(position)) != -1) {
                selectedPositions.remove(selectedPositions.indexOf(Integer.valueOf(position)));
            }
        }
    }

    /**
     * Reads the selected indexes against the current videos list, so it must run before
     * selectedPositions is cleared or the list is reloaded.
     */
    public void clearSelectionFlags() {
        for (final Integer position : selectedPositions) {
            videos.get(position).setIsShow(false);
        }
    }

    public void toggleSelection(final int position, final boolean isSelected) {
        setSelected(position, isSelected);
        // Deselecting the last item ends selection mode. updateTitle then runs again, which is
        // harmless.
        if (selectedPositions.size() == 0) {
            exitSelectionMode();
        }
        updateTitle();
    }

    /**
     * The selection indexes refer to the list shown, so the list is reloaded from disk only after
     * the files are deleted.
     */
    public void deleteSelected() {
        if (selectedPositions.size() > 0) {
            deleteSelectedVideos();
            // The list is rebuilt from disk after the deletions, and exitSelectionMode then
            // notifies the adapter.
            reloadVideos();
            exitSelectionMode();
        } else {
            Toast.makeText(this, getString(R.string.choose_one_first), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares the selected files, again before the list is reloaded from disk.
     */
    public void shareSelected() {
        if (selectedPositions.size() > 0) {
            shareSelectedVideos();
            reloadVideos();
            exitSelectionMode();
        } else {
            Toast.makeText(this, getString(R.string.choose_one_first), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRefresh() {
        // Selection is ended before the reload because the reload makes the stored indexes
        // meaningless.
        if (selectionMode) {
            clearSelectionFlags();
            exitSelectionMode();
        }
        new DownloadedLoadTask(this).execute(101);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.iv_share:
                MyApplication.getTracker().send(new HitBuilders.EventBuilder().setCategory(
                        "DownloadedActivity").setAction("onLongClick").setLabel("share").build());
                shareSelected();
                break;
            case R.id.iv_delete:
                MyApplication.getTracker().send(new HitBuilders.EventBuilder().setCategory(
                        "DownloadedActivity").setAction("onLongClick").setLabel("delete").build());
                deleteSelected();
                break;
            case R.id.iv_directory:
                MyApplication.getTracker().send(new HitBuilders.EventBuilder().setCategory(
                        "DownloadedActivity").setAction("onClick").setLabel("changeDirectory").build());
                showDirectoryPopup();
                break;
            case R.id.iv_fab:
                MyApplication.getTracker().send(new HitBuilders.EventBuilder().setCategory(
                        "DownloadedActivity").setAction("onClick").setLabel("changeDisplay").build());
                final ImageView iconDisplayMode = (ImageView) v;
                // The icon is chosen from the mode before toggleDisplayMode flips it. For example,
                // at 0 it shows icon_list02 and the mode becomes 1.
                if (displayMode == 0) {
                    iconDisplayMode.setImageResource(R.mipmap.icon_list02);
                } else {
                    iconDisplayMode.setImageResource(R.mipmap.icon_llist01);
                }
                toggleDisplayMode();
                break;
        }
    }
}
