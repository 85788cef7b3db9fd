/*
 * Lists pages fetched in batches through the base PagedListActivity. The base class builds each
 * request from getGraphPath, getFields and getPageSize, then hands each JSON reply to
 * onPageLoaded. onPageLoaded parses the "data" array into the pages list, which the adapter
 * shares, and bindItemView fills each row from that list by position. A refresh replaces the list
 * only when its first entry differs. Tapping a row opens PagevideolistActivity with that page's id
 * and name as extras.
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

import com.mivevik.fvd.model.FVDPage;
import com.mivevik.fvd.util.AppUtils;
import com.mivevik.fvd.util.GraphJsonParser;
import com.mivevik.fvd.util.Logger;
import com.hwd.fasave.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PagelistActivity extends PagedListActivity implements AdapterView.OnItemClickListener {
    /**
     * Backing list for the adapter built in onPageLoaded. A refresh replaces it rather than
     * clearing it, so a new adapter must be bound afterwards.
     */
    private List<FVDPage> pages = new ArrayList<FVDPage>();

    @Override
    void bindItemView(View convertView, ListView listView, int pos) {
        final ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_icon);
        final TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        final TextView tvCategory = (TextView) convertView.findViewById(R.id.tv_category);
        final TextView tvCreateTime = (TextView) convertView.findViewById(R.id.tv_createtime);

        final FVDPage item = pages.get(pos);

        // The profile picture URL built from the page id serves as the cache key and as the image
        // view's tag.
        final String pageId = AppUtils.buildProfilePictureUrl(item.id);

        // The placeholder goes in first so a recycled row never keeps the previous page's picture
        // while a new one loads. The tag marks which URL this row now wants.
        imageView.setImageResource(R.mipmap.icon_person);
        imageView.setTag(pageId);

        final BitmapDrawable image = getCachedBitmap(pageId);
        if (image != null) {
            imageView.setImageDrawable(image);
        } else {
            // On a cache miss the bitmap is fetched in the background, and the placeholder stays
            // until then.
            new ThumbnailLoader(this, listView).execute(pageId);
        }

        // An empty or null name clears the title, which a recycled row may still hold.
        if(item.name != null && item.name.length() > 0){
            tvTitle.setText(item.name);
        } else {
            tvTitle.setText("");
        }

        tvCategory.setText(getString(R.string.video_list_category) + item.category);

        String createDate = item.created_time;
        // Keeps only the first 10 characters, so a 24-character timestamp shows just its first 10.
        // A string of 10 or fewer characters is shown unchanged.
        if(item.created_time.length() > 10){
            createDate = item.created_time.substring(0,10);
        }
        tvCreateTime.setText(getString(R.string.video_list_createtime) + createDate);
    }

    @Override
    void onPageLoaded(JSONObject result) {
        try {
            JSONArray data = result.getJSONArray("data");

            List<FVDPage> items = GraphJsonParser.parsePages(data.toString());

            if(refreshing) {
                // On refresh only reload when the first page changed
                if(items.size() <= 0 || !hasDifferentFirstPage(items)) {
                    return;
                }
                // Resetting the cursor makes the check below bind a fresh adapter. That is needed
                // because pages now points to a new list the old adapter does not hold.
                nextCursor = "";
                pages = new ArrayList<FVDPage>();
            }

            pages.addAll(items);

            Logger.debug(logTag, "page list size:" + pages.size());

            // An empty cursor marks a first or refreshed load, so a new adapter wraps the list. On
            // later pages the list was appended in place, and the existing adapter is only
            // notified.
            if(nextCursor.equals("")){
                adapter = new PageListAdapter<FVDPage>(this, this, 0, pages);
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
        return Logger.makeTag(PagelistActivity.class);
    }

    @Override
    String getGraphPath() {
        return com.mivevik.fvd.util.AppUtils.toGraphPath("PAGE_LIST");
    }

    @Override
    void showRetryDialog() {
        // No dialog is built once the activity is finishing, since it would have no live window to
        // attach to.
        if(this.isFinishing()){
            return;
        }

        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.retry)
                        .setMessage(R.string.loadfail_isretry)
                        .setPositiveButton(R.string.ok, new PagelistReloadListener(this))
                        .setNegativeButton(R.string.cancel, null)
                        .show();
    }

    @Override
    String getFields() {
        return "id,name,category,created_time,picture{url}";
    }

    private boolean hasDifferentFirstPage(List<FVDPage> items) {
        boolean hasDifferentFirstPage = false;

        // Returns false when either list is empty, so only two non-empty lists with different
        // first ids count as changed.
        if(pages.size() > 0 && items.size() > 0){
            FVDPage firstItem = pages.get(0);
            FVDPage newFirstItem = items.get(0);
            if (firstItem.id != newFirstItem.id) {
                hasDifferentFirstPage = true;
            }
        }

        return hasDifferentFirstPage;
    }

    @Override
    int getPageSize() {
        return 10;
    }

    @Override
    View createItemView() {
        return getLayoutInflater().inflate(R.layout.page_listview_item, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagelist);
        setupNavigation(getString(R.string.home_list_page));

        // The base-class fields refreshLayout, progressBar and listView are all assigned before
        // loadNextPage, whose result is bound to listView.
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);

        progressBar = (ProgressBar) findViewById(R.id.pb_loading);

        listView = (ListView)findViewById(R.id.listView_video);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        listView.setEmptyView(findViewById(R.id.tv_empty));

        loadNextPage();
        loadAd();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, PagevideolistActivity.class);
        // "pageid" and "pagename" are the keys PagevideolistActivity reads for its graph path and
        // its title.
        intent.putExtra("pageid", pages.get(position).id);
        intent.putExtra("pagename", pages.get(position).name);
        startActivity(intent);
    }
}
