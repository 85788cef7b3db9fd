/*
 * Lists the videos of the page whose id arrives as the "pageid" extra, fetched ten at a time by
 * the base PagedListActivity. The base class uses getGraphPath, getFields and getPageSize to build
 * each request. Each JSON reply goes to onPageLoaded, which parses the "data" array into the
 * videos list shared with the adapter, and bindItemView then fills rows by position. A refresh
 * swaps in a new list only when the first video differs. Tapping a row passes the video's source
 * and description to processVideo.
 */
package com.mivevik.video;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivevik.fvd.util.AppUtils;
import com.mivevik.fvd.util.GraphJsonParser;
import com.mivevik.fvd.util.Logger;
import com.mivevik.fvd.util.StringUtils;
import com.mivevik.fvd.util.EventListener;
import com.mivevik.fvd.model.FVDVideo;
import com.hwd.fasave.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PagevideolistActivity extends PagedListActivity implements AdapterView.OnItemClickListener, EventListener {
    /**
     * Backing list for the adapter built in onPageLoaded. A refresh replaces it with a new list
     * instead of clearing it.
     */
    private List<FVDVideo> videos = new ArrayList<FVDVideo>();

    @Override
    void bindItemView(View convertView, ListView listView, int pos) {
        final ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_icon);
        final TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        final TextView tvFrom = (TextView) convertView.findViewById(R.id.tv_from);
        final TextView tvLength = (TextView) convertView.findViewById(R.id.tv_length);
        final TextView tvCreateTime = (TextView) convertView.findViewById(R.id.tv_createtime);

        final FVDVideo item = videos.get(pos);

        // The video's picture URL is both the bitmap cache key and the image view's tag, which
        // marks the image this row now wants.
        final String imageUrl = item.picture;

        // The placeholder is set before any lookup, so a recycled row does not show the previous
        // video's thumbnail while a new one loads.
        imageView.setImageResource(R.mipmap.icon_video_120);
        imageView.setTag(imageUrl);

        final BitmapDrawable image = getCachedBitmap(imageUrl);
        if (image != null) {
            imageView.setImageDrawable(image);
        } else {
            // On a cache miss the thumbnail loads in the background, and the placeholder stays
            // until then.
            new ThumbnailLoader(this, listView).execute(imageUrl);
        }

        // An empty or null description clears the title, which a recycled row may still hold.
        if(item.description != null && item.description.length() > 0){
            tvTitle.setText(item.description);
        } else {
            tvTitle.setText("");
        }

        // Throws if the video has no "from" object. The "from" field is requested in getFields.
        tvFrom.setText(getString(R.string.video_list_from) + item.from.name);

        // The length is appended as parsed, with no unit conversion or formatting.
        tvLength.setText(getString(R.string.video_list_length) + item.length);

        String createDate = item.created_time;
        // Timestamps longer than 10 characters are cut to their first 10, so a 24-character value
        // shows 10. Shorter ones are shown whole.
        if(item.created_time.length() > 10){
            createDate = item.created_time.substring(0, 10);
        }
        tvCreateTime.setText(getString(R.string.video_list_createtime) + createDate);

    }

    @Override
    void onPageLoaded(JSONObject result) {
        try {
            JSONArray data = result.getJSONArray("data");

            List<FVDVideo> items = GraphJsonParser.parseVideos(data.toString());

            if(refreshing) {
                // On refresh only reload when the first video changed
                if(items.size() <= 0 || !hasDifferentFirstVideo(items)) {
                    return;
                }
                // An empty cursor makes the branch below create an adapter over the new videos
                // list. The old adapter still wraps the discarded list.
                nextCursor = "";
                videos = new ArrayList<FVDVideo>();
            }

            videos.addAll(items);

            Logger.debug(logTag, "page list size:" + videos.size());

            // A first or refreshed load binds a new adapter. A later page was appended to the same
            // list, so notifying the current adapter is enough.
            if(nextCursor.equals("")){
                adapter = new PageListAdapter<FVDVideo>(this, this, 0, videos);
                listView.setAdapter(adapter);
            }else{
                adapter.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    String getLogTag() {
        return Logger.makeTag(PagevideolistActivity.class);
    }

    @Override
    String getGraphPath() {
        // The path is the "pageid" extra set by PagelistActivity, followed by the PAGE_VIDEOS
        // path, so the extra must be set before this activity starts.
        Intent intent = getIntent();
        String pageid = intent.getStringExtra("pageid");

        return "/" + pageid + AppUtils.toGraphPath("PAGE_VIDEOS");
    }

    @Override
    void showRetryDialog() {
        if (this.isFinishing()) {
            return;
        }

        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.retry)
                .setMessage(R.string.loadfail_isretry)
                .setPositiveButton(R.string.ok, new PagevideolistReloadListener(this))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    String getFields() {
        // source and description are read on tap for processVideo. description also fills the row
        // title, and from, length, picture and created_time fill the rest of the row.
        return "created_time,description,from,id,picture,source,updated_time,length";
    }

    private boolean hasDifferentFirstVideo(List<FVDVideo> items) {
        boolean hasDifferentFirstVideo = false;
        // False when either list is empty, so a refresh only reloads when both lists have entries
        // and their first ids differ.
        if(videos.size() > 0 && items.size() > 0){
            FVDVideo firstItem = videos.get(0);
            FVDVideo newFirstItem = items.get(0);
            if (firstItem.id != newFirstItem.id) {
                hasDifferentFirstVideo = true;
            }
        }
        return hasDifferentFirstVideo;
    }

    @Override
    int getPageSize() {
        return 10;
    }

    @Override
    View createItemView() {
        return getLayoutInflater().inflate(R.layout.video_listview_item, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagevideolist);
        Intent intent = getIntent();
        String pageName = intent.getStringExtra("pagename");
        // Falls back to the generic list title when the "pagename" extra is missing or empty.
        setupNavigation(StringUtils.defaultIfEmpty(pageName, getString(R.string.home_list_page)));

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);

        progressBar = (ProgressBar) findViewById(R.id.pb_loading);

        listView = (ListView)findViewById(R.id.listView_video);
        // All base-class views and listeners are set up before loadNextPage, whose reply is bound
        // to listView.
        listView.setEmptyView(findViewById(R.id.tv_empty));

        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        loadNextPage();
        loadAd();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final FVDVideo video = videos.get(position);
        Logger.debug(logTag, video.source);
        if(video != null){
            processVideo(video.source, video.description);
        }
    }

    /**
     * Both EventListener download callbacks are empty, so a finished or failed download changes
     * nothing on this screen.
     */
    @Override
    public void onDownloadComplete(String title, String fileName) {
    }

    @Override
    public void onDownloadFailed(String title, String fileName, String reason) {
    }
}
