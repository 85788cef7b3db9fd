/*
 * Drives the paged Graph list screens under Robolectric against a local GraphServer stub. Each
 * test seeds a path's JSON with graph.put, then opens a screen through open, which waits until the
 * screen's loading flag clears, and reads rows by binding the adapter directly. Before each test a
 * fresh stub is started and a token and profile are installed, and the stub is closed afterwards,
 * so every test begins signed in with nothing seeded. The tests cover navigation from a list to
 * its detail screen through the started intent, cursor paging and refresh, dropping rows that lack
 * a source, the retry dialog on a failing path, and thumbnail delivery to rows.
 */
package com.mivevik.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.hwd.fasave.R;
import com.mivevik.stubs.GraphServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GraphListsTest {
    /**
     * A new stub is created for each test, so paths seeded with put in one test never reach
     * another.
     */
    private GraphServer graph;

    @Before
    public void startGraph() throws Exception {
        graph = GraphServer.start();
        // Sets the SDK's current token and profile and drains the main looper, so screens opened
        // afterwards see a signed-in user.
        TestSupport.signIn();
    }

    @After
    public void stopGraph() {
        // Runs even when a test fails, because @After always runs.
        graph.close();
    }

    /**
     * Builds the JSON for one video. With a null source the source key is left out entirely, which
     * is how the group, game and funny tests make rows the screens must drop. For id v3 the
     * description is "Clip v3" and the source path ends in v3.mp4.
     */
    private static String video(String id, String source) {
        return "{\"id\":\"" + id + "\",\"description\":\"Clip " + id + "\",\"from\":{\"name\":\"Bob\"},\"length\":12.5,"
                + "\"picture\":\"https://127.0.0.1:1/none.png\",\"created_time\":\"2016-03-01T10:20:30+0000\""
                + (source == null ? "" : ",\"source\":\"https://127.0.0.1:1/" + source + "\"") + "}";
    }

    /**
     * Builds a JSON array of videos v<from> through v<to>, both ends included. For example,
     * videos(1, 12) gives twelve items, and a from greater than to gives "[]".
     */
    private static String videos(int from, int to) {
        StringBuilder json = new StringBuilder("[");
        for (int i = from; i <= to; i++) {
            // A comma goes before every element except the first, which keeps the array valid
            // JSON.
            json.append(i > from ? "," : "").append(video("v" + i, "v" + i + ".mp4"));
        }
        return json.append("]").toString();
    }

    /**
     * Extras come as alternating key, value pairs. Setup only starts the first load and the rows
     * arrive from background work, so the method returns only after loading has dropped back to
     * false.
     */
    private static <T extends PagedListActivity> T open(Class<T> screen, String... extras) throws Exception {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        TestSupport.waitFor(() -> !activity.loading);
        return activity;
    }

    /** Binds row i as the list does and reads one of its text views. */
    private static String row(PagedListActivity activity, int i, int viewId) {
        // Passing a null convertView builds a fresh row each time, so the text read does not
        // depend on which rows are currently on screen.
        View row = activity.listView.getAdapter().getView(i, null, activity.listView);
        return ((TextView) row.findViewById(viewId)).getText().toString();
    }

    private static int count(PagedListActivity activity) {
        // A list with no adapter yet counts as zero rows, which the failing-path test relies on
        // before any data arrives.
        return activity.listView.getAdapter() == null ? 0 : activity.listView.getAdapter().getCount();
    }

    @Test
    public void likedPagesOpenAPagesVideos() throws Exception {
        // A single liked page. Its row should show the name, the category and only the date part
        // of created_time.
        graph.put("/me/likes", "[{\"id\":\"11\",\"name\":\"Cats\",\"category\":\"Pets\",\"created_time\":\"2016-03-01T10:20:30+0000\"}]");
        PagelistActivity pages = open(PagelistActivity.class);
        assertEquals("Cats", row(pages, 0, R.id.tv_title));
        assertEquals("Category: Pets", row(pages, 0, R.id.tv_category));
        assertEquals("Created: 2016-03-01", row(pages, 0, R.id.tv_createtime));
        // The click only records the intent it starts, so the detail screen is opened by hand with
        // the pageid and pagename that intent carries.
        shadowOf(pages.listView).performItemClick(0);
        Intent next = shadowOf(pages).getNextStartedActivity();
        assertEquals(PagevideolistActivity.class.getName(), next.getComponent().getClassName());

        // The path is seeded before open, because open waits for exactly this first load.
        graph.put("/11/videos", videos(1, 2));
        PagevideolistActivity clips = open(PagevideolistActivity.class, "pageid", next.getStringExtra("pageid"),
                "pagename", next.getStringExtra("pagename"));
        assertEquals(2, count(clips));
        assertEquals("Clip v1", row(clips, 0, R.id.tv_title));
        assertEquals("From: Bob", row(clips, 0, R.id.tv_from));
        assertEquals("Length: 12.5", row(clips, 0, R.id.tv_length));

        // Wi-Fi and mounted external storage are set up before the tap. Under these conditions,
        // tapping a clip is expected to bring up an options dialog with four entries.
        TestSupport.network(ConnectivityManager.TYPE_WIFI);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(clips.listView).performItemClick(1);
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(4, options.getListView().getAdapter().getCount());
    }

    @Test
    public void myUploadedVideosPageOnScrollAndStopAtTheEnd() throws Exception {
        // Twelve uploads: the first page shows ten, so a second page of two should follow.
        graph.put("/me/videos/uploaded", videos(1, 12));
        MyuploadedActivity screen = open(MyuploadedActivity.class);
        assertEquals(10, count(screen));
        // Scroll state 1 followed by selecting index 9, the last loaded row, is expected to fetch
        // the remaining two rows, for twelve in all.
        screen.onScrollStateChanged(screen.listView, 1);
        screen.listView.setSelection(9);
        TestSupport.waitFor(() -> count(screen) == 12 && !screen.loading);
        assertEquals("Clip v12", row(screen, 11, R.id.tv_title));
        // After a load past the last page, nextCursor is END. A further call then only shows the
        // "No more data" toast and adds no rows.
        screen.loadNextPage();
        TestSupport.waitFor(() -> "END".equals(screen.nextCursor) && !screen.loading);
        screen.loadNextPage();
        assertEquals("No more data", ShadowToast.getTextOfLatestToast());
        assertEquals(12, count(screen));
        // A refresh after reseeding with v0 through v12 replaces the rows instead of appending:
        // the list is back to ten rows, starting with v0.
        graph.put("/me/videos/uploaded", videos(0, 12));
        screen.onRefresh();
        TestSupport.waitFor(() -> count(screen) == 10 && !screen.loading);
        assertEquals("Clip v0", row(screen, 0, R.id.tv_title));

        // With the token cleared, refresh must stop the spinner at once. No wait comes before the
        // assertion, so this has to happen synchronously.
        AccessToken.setCurrentAccessToken(null);
        TestSupport.idle();
        screen.refreshLayout.setRefreshing(true);
        screen.onRefresh();
        assertFalse(screen.refreshLayout.isRefreshing());
        TestSupport.signIn();
        // After signing in again, refresh loads normally. Two items fit on one page, so the count
        // is exactly 2.
        graph.put("/me/videos/uploaded", videos(20, 21));
        screen.onRefresh();
        TestSupport.waitFor(() -> count(screen) == 2 && !screen.loading);
        assertEquals("Clip v20", row(screen, 0, R.id.tv_title));
    }

    @Test
    public void friendsOpenAFriendsVideosAndAnEmptyListAsksForInvites() throws Exception {
        // The friend's picture URL sits under picture.data.url and points at an image the stub
        // serves.
        graph.put("/me/friends", "[{\"id\":\"7\",\"name\":\"Eve\",\"picture\":{\"data\":{\"url\":\"" + graph.imageUrl("eve") + "\"}}}]");
        FriendlistActivity friends = open(FriendlistActivity.class);
        assertEquals("Eve", row(friends, 0, R.id.tv_title));
        // The thumbnail is cached under its URL once the background download finishes.
        TestSupport.waitFor(() -> friends.getCachedBitmap(graph.imageUrl("eve")) != null);
        shadowOf(friends.listView).performItemClick(0);
        Intent next = shadowOf(friends).getNextStartedActivity();
        // Clicking a friend passes that friend's id as the userid extra.
        assertEquals("7", next.getStringExtra("userid"));

        graph.put("/7/videos/uploaded", videos(1, 1));
        FriendvideolistActivity clips = open(FriendvideolistActivity.class, "userid", "7", "username", "Eve");
        assertEquals("Clip v1", row(clips, 0, R.id.tv_title));
        // The username extra becomes the toolbar title of the friend's video screen.
        assertEquals("Eve", ((TextView) clips.findViewById(R.id.toolbar_title)).getText().toString());

        // An empty friend list must open the invite dialog instead of showing an empty list.
        graph.put("/me/friends", "[]");
        open(FriendlistActivity.class);
        AlertDialog invite = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(invite.isShowing());
        assertEquals(friends.getString(R.string.invite_friend_body), TestSupport.message(invite));
    }

    @Test
    public void groupsOpenAGroupsFeedWithoutRowsThatHaveNoSource() throws Exception {
        graph.put("/me/groups", "[{\"id\":\"5\",\"name\":\"Hikers\"}]");
        GrouplistActivity groups = open(GrouplistActivity.class);
        assertEquals("Hikers", row(groups, 0, R.id.tv_title));
        shadowOf(groups.listView).performItemClick(0);
        assertEquals("5", shadowOf(groups).getNextStartedActivity().getStringExtra("groupid"));

        // The first post has no source, so only the second is expected to become a row.
        graph.put("/5/feed", "[" + video("p1", null) + "," + video("p2", "p2.mp4") + "]");
        GroupvideolistActivity feed = open(GroupvideolistActivity.class, "groupid", "5", "groupname", "Hikers");
        assertEquals(1, count(feed));
        assertEquals("Clip p2", row(feed, 0, R.id.tv_title));
    }

    @Test
    public void funnyAndGameFeedsLeaveOutRowsWithoutSourceAndRefresh() throws Exception {
        // Two items, one of them without a source, so exactly one row is expected.
        graph.put("/614455282020564/videos", "[" + video("g1", "g1.mp4") + "," + video("g2", null) + "]");
        GameActivity game = open(GameActivity.class);
        assertEquals(1, count(game));

        graph.put("/1493807444253168/videos", "[" + video("f1", "f1.mp4") + "]");
        FunnycrazyActivity funny = open(FunnycrazyActivity.class);
        assertEquals("Clip f1", row(funny, 0, R.id.tv_title));
        // The refreshed feed puts f0 ahead of f1, so the first row changes after reloading.
        graph.put("/1493807444253168/videos", "[" + video("f0", "f0.mp4") + "," + video("f1", "f1.mp4") + "]");
        funny.onRefresh();
        TestSupport.waitFor(() -> !funny.loading);
        assertEquals(2, count(funny));
        assertEquals("Clip f0", row(funny, 0, R.id.tv_title));
    }


    @Test
    public void aFailingPathShowsTheRetryDialogWhoseOkLoadsAgainAndAfterCancelRefreshLoads() throws Exception {
        // Built without open and with nothing seeded for /me/groups, so the request fails. The
        // test therefore waits for a dialog instead of for the loading flag.
        GrouplistActivity groups = Robolectric.buildActivity(GrouplistActivity.class).setup().get();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(groups.getString(R.string.loadfail_isretry), TestSupport.message(retry));
        assertEquals(0, count(groups));
        // OK retries the same unseeded path, so a new retry dialog replaces this one. Waiting for
        // a different dialog shows that the retry actually ran before Cancel is pressed on it.
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != retry);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After Cancel, refresh still loads once the path has data.
        graph.put("/me/groups", "[{\"id\":\"5\",\"name\":\"Hikers\"}]");
        groups.onRefresh();
        TestSupport.waitFor(() -> count(groups) == 1);
    }

    @Test
    public void aThumbnailLandsOnlyInTheRowThatStillAsksForIt() throws Exception {
        // One row is enough to get a single visible icon to tag.
        graph.put("/me/videos/uploaded", videos(1, 1));
        MyuploadedActivity screen = open(MyuploadedActivity.class);
        TestSupport.waitFor(() -> screen.listView.getChildCount() == 1);
        ImageView icon = screen.listView.getChildAt(0).findViewById(R.id.iv_icon);
        Drawable placeholder = icon.getDrawable();
        String asked = graph.imageUrl("asked");
        // The tag is set to a different URL, as it would be for a row recycled for another item.
        // The bitmap for the requested URL is cached, but the icon keeps its placeholder and
        // nothing is cached under the tag's URL.
        icon.setTag(graph.imageUrl("recycled"));
        new ThumbnailLoader(screen, screen.listView).execute(asked);
        TestSupport.waitFor(() -> screen.getCachedBitmap(asked) != null);
        assertSame(placeholder, icon.getDrawable());
        assertNull(screen.getCachedBitmap(graph.imageUrl("recycled")));

        // Once the tag matches the requested URL, the loaded bitmap replaces the placeholder.
        icon.setTag(asked);
        new ThumbnailLoader(screen, screen.listView).execute(asked);
        TestSupport.waitFor(() -> icon.getDrawable() != placeholder);
        assertNotSame(placeholder, icon.getDrawable());
    }
}
