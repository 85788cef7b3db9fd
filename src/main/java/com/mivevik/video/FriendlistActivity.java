/*
 * Shows the signed-in user's friends as a paged list fetched from a Graph path. PagedListActivity
 * supplies the paging, and this class sets the fields (name and picture) and a page size of ten.
 * Each page arrives in onPageLoaded, which appends it to friends. During a refresh, the list is
 * replaced only when the first friend's id differs. Tapping a friend with an id opens
 * FriendvideolistActivity with that id and name, and an empty list prompts an invite dialog. Both
 * EventListener download callbacks do nothing here.
 */
package com.mivevik.video;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.mivevik.fvd.model.FVDFriend;
import com.mivevik.fvd.util.AppUtils;
import com.mivevik.fvd.util.EventListener;
import com.mivevik.fvd.util.GraphJsonParser;
import com.mivevik.fvd.util.Logger;
import com.hwd.fasave.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendlistActivity extends PagedListActivity implements AdapterView.OnItemClickListener, EventListener {
    private List<FVDFriend> friends = new ArrayList<>();

    /**
     * Compares only the ids of the first entries, and returns false if either list is empty. For
     * example, an old first id "a" and a new first id "b" give true.
     */
    private boolean isFirstFriendChanged(List<FVDFriend> newlst) {
        boolean result = false;
        if (friends.size() > 0 && newlst.size() > 0) {
            FVDFriend oldfirst = friends.get(0);
            FVDFriend newfirst = newlst.get(0);
            if (!TextUtils.equals(oldfirst.id, newfirst.id)) {
                result = true;
            }
        }
        return result;
    }

    private TextView inviteButton;

    /**
     * OK and Cancel are handled by FriendlistInviteConfirmListener and
     * FriendlistCancelInviteListener.
     */
    final void showInviteDialog() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(R.string.invite_friend_title)
                .setMessage(R.string.invite_friend_body)
                .setPositiveButton(R.string.ok, new FriendlistInviteConfirmListener(this))
                .setNegativeButton(R.string.cancel, new FriendlistCancelInviteListener(this))
                .show();
    }

    final void openAppInvite() {
        // When the invite dialog cannot be shown, the method does nothing.
        if (AppInviteDialog.canShow()) {
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl("https://fb.me/APP_LINK_ID")
                    .setPreviewImageUrl("http://updates.example/app/vdfb/previewimage.png")
                    .build();
            AppInviteDialog.show(this, content);
        }
    }

    @Override
    public void onDownloadFailed(String title, String fileName, String reason) {
    }

    @Override
    public void onDownloadComplete(String title, String fileName) {
    }

    @Override
    void onPageLoaded(JSONObject response) {
        try {
            JSONArray array = response.getJSONArray("data");
            List<FVDFriend> next = GraphJsonParser.parseFriends(array.toString());

            // During a refresh, a page whose first friend is unchanged is discarded and the
            // current list kept. A changed first friend resets the cursor and starts a new list.
            if (refreshing) {
                if (next.size() > 0 && isFirstFriendChanged(next)) {
                    nextCursor = "";//reset
                    friends = new ArrayList<>();
                } else {
                    return;
                }
            }

            friends.addAll(next);
            Logger.debug(logTag, "video list size:" + friends.size());
            // An empty nextCursor is treated here as the first page, so a new adapter is built
            // over friends. Later pages only notify the existing adapter.
            if (nextCursor.equals("")) {
                adapter = new PageListAdapter<>(this, this, 0, friends);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

            // The check runs after the append, so the invite dialog appears only when the list is
            // still empty after this page.
            if (friends.size() == 0) {
                showInviteDialog();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    String getLogTag() {
        return Logger.makeTag(FriendlistActivity.class);
    }

    @Override
    String getGraphPath() {
        return AppUtils.toGraphPath("FRIENDS_LIST");
    }

    @Override
    void showRetryDialog() {
        // Skips the dialog when the activity is finishing, since there is no longer a screen to
        // show it on.
        if (!isFinishing()) {
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(R.string.retry)
                    .setMessage(R.string.loadfail_isretry)
                    .setPositiveButton(R.string.ok, new FriendlistConfirmListener(this))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }

    @Override
    String getFields() {
        return "name,picture";
    }

    @Override
    int getPageSize() {
        return 10;
    }

    @Override
    View createItemView() {
        return getLayoutInflater().inflate(R.layout.friend_listview_item, null);
    }

    @Override
    void bindItemView(View view, ListView listView, int position) {
        ImageView icon = (ImageView) view.findViewById(R.id.iv_icon);
        TextView title = (TextView) view.findViewById(R.id.tv_title);

        FVDFriend friend = friends.get(position);

        String thumbnailUrl = friend.picture.data.url;
        // The placeholder and the URL tag are set first, so a recycled row does not keep the
        // previous friend's picture. A cached bitmap replaces the placeholder at once; otherwise
        // ThumbnailLoader is started with the list view.
        icon.setImageResource(R.mipmap.icon_friends);
        icon.setTag(thumbnailUrl);
        BitmapDrawable bitmap = getCachedBitmap(thumbnailUrl);
        if (bitmap != null) {
            icon.setImageDrawable(bitmap);
        } else {
            (new ThumbnailLoader(this, listView)).execute(thumbnailUrl);
        }

        // A friend with no name gets an empty title, not a recycled row's previous text.
        if (friend.name != null && friend.name.length() > 0) {
            title.setText(friend.name);
        } else {
            title.setText("");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friendlist);
        setupNavigation(getString(R.string.home_list_friends));

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading);
        listView = (ListView) findViewById(R.id.listView_friend);
        listView.setOnItemClickListener(this);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        listView.setOnScrollListener(this);
        inviteButton = (TextView) findViewById(R.id.tv_invite_friends);
        inviteButton.setOnClickListener(new FriendlistInviteClickListener(this));

        // The first page is requested as soon as the views are wired up.
        loadNextPage();

        loadAd();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        FVDFriend friend = friends.get(position);
        String userId = friend.id;
        String userName = friend.name;
        // A friend without an id opens no screen; only a warning is logged.
        if (userId != null && !userId.isEmpty()) {
            Intent intent = new Intent(this, FriendvideolistActivity.class);
            intent.putExtra("userid", userId);
            intent.putExtra("username", userName);
            startActivity(intent);
        } else {
            Logger.warn(logTag, "Userid null");
        }
    }
}
