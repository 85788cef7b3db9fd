/*
 * Robolectric tests for the downloaded-videos screen. Before each test, three small files with
 * known modification times are written into the default download folder and the activity is
 * opened. The tests check newest-first order, grid and list modes kept across recreation, and
 * play, rename, share and delete from an item's menu. They also check multi-select by long press,
 * refresh after disk changes and the folder filter popup.
 */
package com.mivevik.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hwd.fasave.R;
import com.mivevik.fvd.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * At this 640dp width the grid starts with three columns.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h800dp")
public class DownloadedTest {
    private File dir;
    private ActivityController<DownloadedActivity> ctl;
    private DownloadedActivity act;

    @Before
    public void open() throws Exception {
        dir = new File(new AppUtils(RuntimeEnvironment.getApplication()).getDefaultDownloadDir());
        // The files are written out of time order, so the screen must sort them: new (3) first,
        // then mid (2), then old (1).
        put(dir, "old.mp4", 1);
        put(dir, "new.flv", 3);
        put(dir, "mid.mp4", 2);
        // Host: Robolectric's media fake rejects deletes on a collection URI; without it the delete is recorded.
        ShadowContentResolver.registerProviderInternal("media", null);
        ctl = Robolectric.buildActivity(DownloadedActivity.class).setup();
        act = ctl.get();
    }

    /**
     * Writes 3072 zero bytes, which show as Size: 3.00 K, and sets lastModified to t billion
     * milliseconds, so a larger t is newer.
     */
    private static File put(File d, String name, int t) throws Exception {
        d.mkdirs();
        File f = new File(d, name);
        Files.write(f.toPath(), new byte[3072]);
        f.setLastModified(t * 1_000_000_000L);
        return f;
    }

    private RecyclerView rv() {
        return (RecyclerView) act.findViewById(R.id.gridView_downloadedlist);
    }

    private int span() {
        return ((GridLayoutManager) rv().getLayoutManager()).getSpanCount();
    }

    /**
     * Runs the looper for 100 ms first so pending adapter changes are laid out. If position i has
     * no bound holder, itemView throws NullPointerException.
     */
    private View row(int i) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return rv().findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private String text(int id) {
        return text(act.getWindow().getDecorView(), id);
    }

    /** Waits for n rows and returns each shown name + kind. */
    private List<String> names(int n) throws Exception {
        TestSupport.waitFor(() -> rv().getAdapter() != null && rv().getChildCount() == n);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            l.add(text(row(i), R.id.tv_video_name) + text(row(i), R.id.tv_video_kind));
        }
        return l;
    }

    /**
     * Opens the item's more menu and clicks list entry option; these tests use 1 for rename, 2 for
     * share and 3 for delete. It then idles and returns the newest dialog.
     */
    private AlertDialog menu(int pos, int option) {
        row(pos).findViewById(R.id.iv_video_more_layout).performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(option);
        TestSupport.idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void ok(AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    /**
     * Asserts the started intent is ACTION_CHOOSER and returns the intent wrapped inside it.
     */
    private Intent chosen() {
        Intent chooser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void listsNewestFirstAsGridOrListKeptAcrossRecreate() throws Exception {
        // Three columns at this width. The floating button switches to one-column list mode, which
        // also shows creation time and size.
        assertEquals(Arrays.asList("new.flv", "mid.mp4", "old.mp4"), names(3));
        assertEquals("new", text(row(0), R.id.tv_video_name));
        assertEquals(3, span());
        act.findViewById(R.id.iv_fab).performClick();
        TestSupport.waitFor(() -> span() == 1);
        assertTrue(text(row(0), R.id.tv_video_time).startsWith("Created: "));
        assertEquals("Size: 3.00 K", text(row(0), R.id.tv_video_size));
        // The recreated activity must keep list mode and the same order.
        act = ctl.recreate().get();
        assertEquals(Arrays.asList("new.flv", "mid.mp4", "old.mp4"), names(3));
        assertEquals(1, span());
        assertTrue(text(row(2), R.id.tv_video_time).startsWith("Created: "));
    }

    @Test
    public void itemPlaysAndItsMenuRenamesSharesAndDeletes() throws Exception {
        names(3);
        File old = new File(dir, "old.mp4");
        // Tapping row 2 plays old.mp4 with a VIEW intent on its file URI and the type video/mp4.
        row(2).performClick();
        Intent play = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.fromFile(old), play.getData());
        assertEquals("video/mp4", play.getType());

        // The rename field starts with the full name. After setting ab and tapping, the cursor
        // sits at 2, the end. The new base name keeps the old extension, so clip becomes clip.mp4
        // and row 2 updates.
        AlertDialog rename = menu(2, 1);
        EditText name = (EditText) rename.findViewById(R.id.videoName);
        assertEquals("old.mp4", name.getText().toString());
        name.setText("ab");
        name.performClick();
        assertEquals(2, name.getSelectionEnd());
        name.setText("clip");
        ok(rename);
        assertFalse(old.exists());
        assertTrue(new File(dir, "clip.mp4").exists());
        TestSupport.waitFor(() -> text(row(2), R.id.tv_video_name).equals("clip"));
        // Renaming row 0 to mid, a base name another file already has, must fail with a toast and
        // leave both files in place.
        rename = menu(0, 1);
        ((EditText) rename.findViewById(R.id.videoName)).setText("mid");
        ok(rename);
        assertEquals("Rename failed", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(dir, "new.flv").exists() && new File(dir, "mid.mp4").exists());

        menu(0, 2);
        Intent send = chosen();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(new File(dir, "new.flv")), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Delete on row 1 removes mid.mp4 from disk and issues a content-resolver delete whose
        // first selection argument is that path. The list then has two rows.
        ok(menu(1, 3));
        assertFalse(new File(dir, "mid.mp4").exists());
        assertEquals(new File(dir, "mid.mp4").getPath(),
                shadowOf(act.getContentResolver()).getDeleteStatements().get(0).getSelectionArgs()[0]);
        assertEquals(Arrays.asList("new.flv", "clip.mp4"), names(2));

        // A file deleted on disk while still listed cannot be renamed: the toast shows and no
        // again.mp4 appears.
        new File(dir, "clip.mp4").delete();
        rename = menu(1, 1);
        ((EditText) rename.findViewById(R.id.videoName)).setText("again");
        ok(rename);
        assertEquals("Rename failed", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(dir, "again.mp4").exists());

        // After refresh the extensionless notes file is listed first as newest. Its rename field
        // puts the cursor at 5, the end of notes, and renaming it to memo adds .mp4.
        put(dir, "notes", 4);
        act.onRefresh();
        names(2);
        rename = menu(0, 1);
        name = (EditText) rename.findViewById(R.id.videoName);
        assertEquals(5, name.getSelectionEnd());
        name.setText("memo");
        ok(rename);
        assertTrue(new File(dir, "memo.mp4").exists());
    }

    @Test
    public void longPressSelectsSeveralToShareOrDeleteAndBackLeaves() throws Exception {
        names(3);
        // A long press on row 0 starts selection and a tap on row 2 adds it. The toolbar then
        // counts 2 selected and shows share and delete, while an unselected row hides its
        // checkbox.
        View share = act.findViewById(R.id.iv_share);
        row(0).performLongClick();
        row(2).performClick();
        TestSupport.idle();
        assertEquals("2 selected", text(R.id.toolbar_title));
        assertTrue(((android.widget.CheckBox) row(2).findViewById(R.id.iv_video_select)).isChecked());
        assertEquals(View.GONE, row(1).findViewById(R.id.iv_video_select).getVisibility());
        assertEquals(View.VISIBLE, share.getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.iv_delete).getVisibility());
        // A file written after selecting is not included: the multiple send carries only new.flv
        // and old.mp4, and sharing ends selection.
        put(dir, "fresh.mp4", 4);
        share.performClick();
        Intent send = chosen();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(Arrays.asList(Uri.fromFile(new File(dir, "new.flv")), Uri.fromFile(new File(dir, "old.mp4"))),
                send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        assertEquals("My videos", text(R.id.toolbar_title));

        // After the reload puts fresh.mp4 on top, row 2 is mid and row 3 is old. Deleting removes
        // both, and the next reload also finds later.mp4.
        row(2).performLongClick();
        row(3).performClick();
        put(dir, "later.mp4", 5);
        act.findViewById(R.id.iv_delete).performClick();
        assertFalse(new File(dir, "mid.mp4").exists() || new File(dir, "old.mp4").exists());
        assertEquals(Arrays.asList("later.mp4", "fresh.mp4", "new.flv"), names(3));

        // Back during selection only ends selection mode: the activity stays, the title returns
        // and share hides again.
        row(0).performLongClick();
        assertEquals("1 selected", text(R.id.toolbar_title));
        act.onBackPressed();
        assertFalse(act.isFinishing());
        assertEquals("My videos", text(R.id.toolbar_title));
        assertEquals(View.GONE, share.getVisibility());
    }

    @Test
    public void refreshReadsDiskAndFolderFilterNarrowsTheList() throws Exception {
        names(3);
        // A sibling folder added to the stored folders is read on refresh, and its newer x.mp4
        // heads the merged list.
        File other = new File(dir.getParentFile(), "Other");
        put(other, "x.mp4", 5);
        MyApplication.getDataStore().addFolderIfMissing(1, other.getPath());
        act.onRefresh();
        assertEquals(Arrays.asList("x.mp4", "new.flv", "mid.mp4", "old.mp4"), names(4));

        // The popup lists All videos, then the stored folders. Picking one saves it as
        // displaydownloaddir, shows it and filters the list; item 0 brings all four back.
        act.findViewById(R.id.iv_directory).performClick();
        ListView lv = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(3, lv.getCount());
        assertEquals("All videos", lv.getItemAtPosition(0));
        assertEquals(other.getPath(), lv.getItemAtPosition(1));
        assertEquals(dir.getPath(), lv.getItemAtPosition(2));
        lv.performItemClick(null, 1, 1);
        assertEquals(other.getPath(), PreferenceManager.getDefaultSharedPreferences(act).getString("displaydownloaddir", ""));
        assertEquals(other.getPath(), text(R.id.directory));
        assertEquals(Arrays.asList("x.mp4"), names(1));
        lv.performItemClick(null, 0, 0);
        assertEquals(4, names(4).size());
    }
}
