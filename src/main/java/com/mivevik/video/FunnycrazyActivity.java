/*
 * Shows the paged, refreshable funny and crazy video feed through PagedListActivity's hooks: a
 * fixed Graph path, fields that include message, a page size of 100 and a row layout without a
 * length line. onCreate binds the inherited refresh layout, progress bar and list view, then asks
 * for the first page. onPageLoaded keeps only videos with a non-empty source, so the videos list
 * read by bindItemView and onItemClick holds filtered items in page order.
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
import com.hwd.fasave.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取搞笑疯狂视频
 */
public class FunnycrazyActivity extends PagedListActivity implements
        AdapterView.OnItemClickListener, EventListener {

    private List<FVDVideo> videos;

    /**
     * The list exists from construction, before onCreate runs or any page arrives.
     */
    public FunnycrazyActivity() {
        videos = new ArrayList<FVDVideo>();
    }

    @Override
    String getLogTag() {
        return Logger.makeTag(FunnycrazyActivity.class);
    }

    @Override
    String getGraphPath() {
        return AppUtils.toGraphPath("FUNNY_CRAZY_VIDEOS");
    }

    @Override
    void showRetryDialog() {

        if (!isFinishing()) {
            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(R.string.retry)
                    .setMessage(R.string.loadfail_isretry)
                    .setPositiveButton(R.string.ok,
                            new FunnycrazyDialogListener(this))
                    .setNegativeButton(R.string.cancel, null).show();
        }
    }

    @Override
    String getFields() {
        // message is requested as a title fallback for videos without a description.
        return "created_time,description,from,id,picture,source,updated_time,message";
    }

    @Override
    int getPageSize() {
        // Because empty-source items are filtered out, a page of 100 can add fewer rows.
        return 100;
    }

    @Override
    View createItemView() {
        // This layout has no length view, so bindItemView sets no length text.
        return getLayoutInflater()
                .inflate(R.layout.video_listview_item_nolength, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funnycrazy);
        setupNavigation(getString(R.string.home_list_funny_crazy));
        // 初始化刷新
        this.refreshLayout = (SwipeRefreshLayout) this
                .findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        // 初始化进度
        this.progressBar = (ProgressBar) this.findViewById(R.id.pb_loading);

        listView = (ListView) findViewById(R.id.listView_video);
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
        // The position matches videos because the adapter was built over the filtered list itself.
        FVDVideo video = videos.get(position);
        if (video != null) {
            processVideo(video.source, video.description);
        }
    }

    // 检查两个列表中，第一条记录是否相等
    private boolean hasFirstItemChanged(List<FVDVideo> newList) {
        // Only the first ids are compared; with either list empty the result is false, so a
        // refresh then changes nothing.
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
        TextView tv_createtime = (TextView) view
                .findViewById(R.id.tv_createtime);

        FVDVideo video = videos.get(position);
        String imgUrl = video.picture;
        // The placeholder is set first so a reused row drops the old thumbnail before the new one
        // loads.
        iv_icon.setImageResource(R.mipmap.icon_video_80);
        iv_icon.setTag(imgUrl);
        // A cache hit shows the bitmap now; a miss starts a ThumbnailLoader for the URL.
        BitmapDrawable drawable = getCachedBitmap(imgUrl);
        if (drawable != null) {
            iv_icon.setImageDrawable(drawable);
        } else {
            // 异步加载图片
            new ThumbnailLoader(this, parent).execute(imgUrl);
        }
        // Title order is description, then message, then empty; e.g. a null description with
        // message "hi" shows "hi".
        if (video.description != null && video.description.length() > 0) {
            tv_title.setText(video.description);
        } else if (video.message != null && video.message.length() > 0) {
            tv_title.setText(video.message);
        } else {
            tv_title.setText("");
        }
        tv_from.setText(getString(R.string.video_list_from) + video.from.name);

        String createTime = video.created_time;
        String time = createTime;
        // Only the first 10 characters of created_time are shown; a value of 10 or fewer
        // characters is kept as is.
        if (createTime.length() > 10) {
            time = createTime.substring(0, 10);
        }
        tv_createtime.setText(getString(R.string.video_list_createtime) + time);
    }

    @Override
    void onPageLoaded(JSONObject result) {

        try {
            JSONArray jsonArray = result.getJSONArray("data");
            List<FVDVideo> vs = GraphJsonParser.parseVideos(jsonArray
                    .toString());

            // A refresh whose page is empty or starts with the same id as the current list returns
            // early, keeping the current rows; a changed first id clears the cursor and starts a
            // fresh list.
            if (this.refreshing) {
                // 如果刷新了，就要判断一下第一条记录是否发生了改变 没有改变就说明没新的视频 就不更新了
                if (vs.size() > 0 && hasFirstItemChanged(vs)) {
                    this.nextCursor = "";
                    this.videos = new ArrayList<FVDVideo>();
                } else {
                    return;
                }
            }

            // Skips items whose source is null or empty, so processVideo always gets a source;
            // e.g. 100 parsed items with 3 empty sources add 97.
            for (int i = 0; i < vs.size(); i++) {
                if (vs.get(i).source != null && !vs.get(i).source.isEmpty()) {
                    this.videos.add(vs.get(i));
                }
            }
            Logger.debug(logTag, "video list size:" + videos.size());

            // An empty cursor means a first page or a refresh reset, so a new adapter wraps the
            // list; otherwise the adapter already shares this list and is just notified.
            if (nextCursor.equals("")) {
                adapter = new PageListAdapter<FVDVideo>(this, this,
                        0, videos);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            // On a JSON error the list and adapter are left untouched.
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
