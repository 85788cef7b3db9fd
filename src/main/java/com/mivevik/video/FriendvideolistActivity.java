/*
 * Shows a paged, refreshable list of one friend's videos by filling the hooks of
 * PagedListActivity: a Graph path built from the "userid" extra, the fields, a page size of 10 and
 * the row layout. onCreate binds the inherited refresh layout, progress bar and list view, then
 * asks for the first page. Pages come back through onPageLoaded into the videos list, which
 * bindItemView and onItemClick read by list position.
 */
package com.mivevik.video;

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

import com.mivevik.fvd.model.FVDVideo;
import com.mivevik.fvd.util.AppUtils;
import com.mivevik.fvd.util.EventListener;
import com.mivevik.fvd.util.GraphJsonParser;
import com.mivevik.fvd.util.Logger;
import com.mivevik.fvd.util.StringUtils;
import com.hwd.fasave.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取朋友的视频列表
 */
public class FriendvideolistActivity extends PagedListActivity implements
        AdapterView.OnItemClickListener, EventListener {

    /**
     * Backing data for the adapter; onPageLoaded appends to it, or swaps in a new list on a
     * refresh.
     */
    private List<FVDVideo> videos = new ArrayList<FVDVideo>();

    @Override
    String getLogTag() {
        return Logger.makeTag(FriendvideolistActivity.class);
    }

    @Override
    String getGraphPath() {
        // 获取朋友的用户ID
        final String userId = getIntent().getStringExtra("userid");
        // With no "userid" extra, string concatenation puts the text null into the path.
        return "/" + userId + AppUtils.toGraphPath("FRIEND_VIDEOS");
    }

    @Override
    void showRetryDialog() {

        // No dialog is built once the activity is finishing; Cancel has no listener and only
        // dismisses.
        if (!isFinishing()) {
            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(R.string.retry)
                    .setMessage(R.string.loadfail_isretry)
                    .setPositiveButton(R.string.ok,
                            new FriendvideolistDialogListener(this))
                    .setNegativeButton(R.string.cancel, null).show();
        }
    }

    @Override
    String getFields() {
        // length is requested because these rows show a length line.
        return "created_time,description,from,id,picture,source,updated_time,length";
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
        setContentView(R.layout.activity_friendvideolist);
        setupNavigation(StringUtils.defaultIfEmpty(getIntent()
                .getStringExtra("username"), getString(R.string.home_list_friends)));
        // 初始化刷新
        this.refreshLayout = (SwipeRefreshLayout) this
                .findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        // 初始化进度
        this.progressBar = (ProgressBar) this.findViewById(R.id.pb_loading);

        listView = (ListView) findViewById(R.id.listView_video);
        // 设置为空的时候的显示
        listView.setEmptyView(findViewById(R.id.tv_empty));
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);

        // 加载第一页数据
        this.loadNextPage();
        this.loadAd();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The position indexes videos directly because the adapter was built over that same list.
        FVDVideo video = videos.get(position);
        Logger.debug(logTag, video.source);
        if (video != null) {
            processVideo(video.source, video.description);
        }

    }

    // 检查两个列表中，第一条记录是否相等
    private boolean hasFirstItemChanged(List<FVDVideo> newList) {
        // Compares only the first ids and answers false when either list is empty; e.g. current
        // first id A against new first id B gives true.
        if (videos.size() > 0 && newList.size() > 0) {
            FVDVideo video0 = videos.get(0);
            FVDVideo newVideo0 = newList.get(0);

            return video0.id != newVideo0.id;
        } else {
            return false;
        }
    }

    @Override
    void bindItemView(View view, ListView parent, int position) {
        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_from = (TextView) view.findViewById(R.id.tv_from);
        TextView tv_length = (TextView) view.findViewById(R.id.tv_length);
        TextView tv_createtime = (TextView) view
                .findViewById(R.id.tv_createtime);

        FVDVideo video = videos.get(position);
        String imgUrl = video.picture;
        // The placeholder is set first, so a recycled row does not show the previous item's
        // thumbnail while a new one loads.
        iv_icon.setImageResource(R.mipmap.icon_video_120);
        iv_icon.setTag(imgUrl);
        // A cached bitmap is shown at once; otherwise a ThumbnailLoader task fetches the URL.
        BitmapDrawable drawable = getCachedBitmap(imgUrl);
        if (drawable != null) {
            iv_icon.setImageDrawable(drawable);
        } else {
            // 异步加载图片
            new ThumbnailLoader(this, parent).execute(imgUrl);
        }
        if (video.description != null && video.description.length() > 0) {
            tv_title.setText(video.description);
        } else {
            tv_title.setText("");
        }
        tv_from.setText(getString(R.string.video_list_from) + video.from.name);
        tv_length
                .setText(getString(R.string.video_list_length) + video.length);

        String createTime = video.created_time;
        String time = createTime;
        // Keeps the first 10 characters of created_time: a 24-character value is cut to characters
        // 0 to 9, and values of 10 or fewer stay whole.
        if (createTime.length() > 10) {
            time = createTime.substring(0, 10);
        }
        tv_createtime.setText(getString(R.string.video_list_createtime) + time);
    }

    @Override
    void onPageLoaded(JSONObject result) {
        try {
            JSONArray jsonArray = result.getJSONArray("data");
            List<FVDVideo> vs = GraphJsonParser.parseVideos(jsonArray.toString());
            // During a refresh, an empty page or one whose first id matches the current first item
            // is dropped, so an unchanged feed keeps its rows; otherwise the cursor is cleared and
            // a new list is started.
            if (refreshing) {
                // 如果刷新了，就要判断一下第一条记录是否发生了改变 没有改变就说明没新的视频 就不更新了
                if (vs.size() > 0 && hasFirstItemChanged(vs)) {
                    nextCursor = "";
                    // A new list rather than clear(), so the old adapter keeps its data until the
                    // new adapter is set below.
                    videos = new ArrayList<FVDVideo>();
                } else {
                    return;
                }
            }
            videos.addAll(vs);
            Logger.debug(logTag, "page list size:" + videos.size());
            // An empty cursor marks the first page or a refresh reset, so a new adapter is built
            // over the current list; later pages share this list with the existing adapter and
            // only notify it.
            if (nextCursor.equals("")) {
                adapter = new PageListAdapter<FVDVideo>(this, this,
                        0, videos);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            // A parse failure is only printed; the list and adapter stay as they were.
            e.printStackTrace();
        }
    }

    @Override
    public void onDownloadComplete(String title, String fileName) {

    }

    @Override
    public void onDownloadFailed(String title, String fileName, String reason) {

    }
}
