/*
 * Lists the videos of a group whose id comes from the launching intent, and supplies the hooks it
 * overrides from PagedListActivity: feed path, requested fields, page size, row creation and row
 * binding. Each loaded page's "data" array is parsed into videos. Only videos with a non-empty
 * source are appended to the shared videos list, which the adapter, bindItemView and onItemClick
 * all index by position. On a refresh, a page whose first video matches the current first video is
 * dropped; otherwise the cursor is reset and the list is rebuilt.
 */
package com.mivevik.video;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivevik.fvd.model.FVDVideo;
import com.mivevik.fvd.util.AppUtils;
import com.mivevik.fvd.util.EventListener;
import com.mivevik.fvd.util.GraphJsonParser;
import com.mivevik.fvd.util.Logger;
import com.mivevik.fvd.util.StringUtils;
import com.hwd.fasave.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupvideolistActivity extends PagedListActivity implements AdapterView.OnItemClickListener, EventListener {

    /**
     * Backing list for the adapter, in display order. onPageLoaded replaces it after a changed
     * refresh, and a new adapter is then built around the new list.
     */
    private List<FVDVideo> videos = new ArrayList<FVDVideo>();

    /**
     * Compares only the first items of the two lists. It returns false when either list is empty,
     * so a refresh is treated as unchanged in that case too.
     */
    private boolean isListChanged(List<FVDVideo> newList){
        boolean changed = false;
        if(videos.size() <=0 || newList.size() <=0 ){
            return changed;
        }
        FVDVideo oldItem0 = videos.get(0);
        FVDVideo newItem0 = newList.get(0);
        if(oldItem0.id != newItem0.id){
            changed = true;
        }
        return changed;
    }

    @Override
    void bindItemView(View convertView,ListView parentView ,int position){
        ImageView ivIcon = (ImageView)convertView.findViewById(R.id.iv_icon);
        TextView tvTitle = (TextView)convertView.findViewById(R.id.tv_title);
        TextView tvFrom = (TextView)convertView.findViewById(R.id.tv_from);
        TextView tvCreateTime = (TextView)convertView.findViewById(R.id.tv_createtime);

        FVDVideo per = videos.get(position);

        String url = per.picture;
        // The placeholder is set first so a recycled row shows no old thumbnail while a load is
        // pending; the tag records which picture this row now expects.
        ivIcon.setImageResource(R.mipmap.icon_video_80);
        ivIcon.setTag(url);

        // A cached bitmap is shown at once. Otherwise a ThumbnailLoader is started for the URL and
        // given the whole list view, not this ImageView.
        BitmapDrawable bitmap = getCachedBitmap(url);
        if(bitmap != null){
            ivIcon.setImageDrawable(bitmap);
        }else{
            ThumbnailLoader pica = new ThumbnailLoader(this, parentView);
            pica.execute(url);
        }

        if(per.description != null && per.description.length()>0 ) {
            tvTitle.setText(per.description);
        } else {
            tvTitle.setText("");
        }
        tvFrom.setText(getString(R.string.video_list_from)+per.from.name);

        // Only the first 10 characters are shown; for example, a 24-character timestamp is cut to
        // 10, and one of 10 or fewer is shown whole.
        String createTme = per.created_time;
        if(per.created_time.length()>10){
            createTme = per.created_time.substring(0,10);
        }
        tvCreateTime.setText(getString(R.string.video_list_createtime) + createTme);
    }

    @Override
    public void onDownloadComplete(String title, String fileName) {

    }

    @Override
    public void onDownloadFailed(String title, String fileName, String reason) {

    }

    @Override
    void onPageLoaded(JSONObject jsonObject) {
        try {
            List<FVDVideo> temp = GraphJsonParser.parseVideos(jsonObject.getJSONArray("data").toString());
            // During a refresh, an empty page or one starting with the same video is ignored.
            // Otherwise, clearing nextCursor makes the branch below build a new adapter for the
            // new list.
            if(this.refreshing){
                if(temp.size()<=0 || !isListChanged(temp)){
                    return;
                }else{
                    this.nextCursor = "";
                    videos = new ArrayList<FVDVideo>();
                }
            }

            // keep only videos that have a playable source
            for(int i=0; i<temp.size(); i++){
                if(temp.get(i).source != null && !temp.get(i).source.isEmpty()) {
                    videos.add(temp.get(i));
                }
            }
            Logger.debug(this.logTag, "video list size:"+videos.size());
            // An empty nextCursor marks a first page, so a new adapter is set; later pages only
            // notify the existing adapter of the appended items.
            if(nextCursor.equals("")) {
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
        return Logger.makeTag(GroupvideolistActivity.class);
    }

    @Override
    String getGraphPath() {
        // Builds "/" plus the groupid extra plus the group-feed suffix from AppUtils; for example,
        // groupid 123 gives "/123" followed by that suffix. A missing extra appends the text null.
        StringBuilder buffer = new StringBuilder();
        buffer.append("/");
        buffer.append(getIntent().getStringExtra("groupid"));
        buffer.append(AppUtils.toGraphPath("GROUP_FEED"));
        return buffer.toString();
    }

    @Override
    void showRetryDialog() {
        // Showing a dialog on a finishing activity's window can throw, so it returns early.
        if (this.isFinishing()) {
            return;
        }
        // OK hands the retry to GroupvideolistDialogListener; Cancel only dismisses.
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.retry)
                .setMessage(R.string.loadfail_isretry)
                .setPositiveButton(R.string.ok, new GroupvideolistDialogListener(GroupvideolistActivity.this))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }


    @Override
    String getFields() {
        // source and picture must stay in this list, since the filter in onPageLoaded and the
        // thumbnails read them.
        return "created_time,description,from,id,picture,source,updated_time";
    }

    @Override
    int getPageSize(){
        // Fewer than 100 rows may be added per page, because videos without a source are dropped.
        return 100;
    }

    @Override
    View createItemView(){
        LayoutInflater inflater = getLayoutInflater();
        // This row layout has no length field, which matches bindItemView, since it sets none.
        View convertView = inflater.inflate(R.layout.video_listview_item_nolength,null);
        return convertView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_groupvideolist);

        String grouppname = getIntent().getStringExtra("groupname");
        setupNavigation(StringUtils.defaultIfEmpty(grouppname, getString(R.string.home_list_group)));

        // refreshLayout, progressBar and listView must be assigned before loadNextPage, because
        // onPageLoaded sets the adapter on listView.
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);

        progressBar = (ProgressBar)findViewById(R.id.pb_loading);
        listView = (ListView)findViewById(R.id.listView_video);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        listView.setOnItemClickListener(this);
        // The activity is passed as the refresh and scroll listener, so those interfaces come from
        // PagedListActivity.
        listView.setOnScrollListener(this);

        loadNextPage();
        loadAd();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes videos directly, which matches the adapter because both use the same
        // list.
        FVDVideo videoItem = videos.get(position);
        Logger.debug(logTag, videoItem.source);
        if(videoItem != null) {
            processVideo(videoItem.source, videoItem.description);
        }
    }
}
