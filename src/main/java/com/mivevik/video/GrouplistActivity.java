/*
 * Shows a paged, refreshable list of groups through PagedListActivity's hooks: a fixed Graph path,
 * group fields, 10 items per page and the friend row layout. onCreate binds the inherited refresh
 * layout, progress bar and list view and requests the first page. onPageLoaded then fills the
 * groups list that rows and clicks read by position. A click opens GroupvideolistActivity with the
 * chosen group's id and name.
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

import com.mivevik.fvd.model.FVDGroup;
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

public class GrouplistActivity extends PagedListActivity implements
		AdapterView.OnItemClickListener, EventListener {
	/**
	 * Backing list shared with the adapter; it is replaced, not cleared, on a refresh with a new
	 * first group.
	 */
	private List<FVDGroup> groups;

	public GrouplistActivity() {
		groups = new ArrayList<FVDGroup>();
	}

	@Override
	String getLogTag() {
		return Logger.makeTag(GrouplistActivity.class);
	}

	@Override
	String getGraphPath() {
		return AppUtils.toGraphPath("GROUP_LIST");
	}

	@Override
	void showRetryDialog() {

		if (!isFinishing()) {
			AlertDialog.Builder adb = new AlertDialog.Builder(this);
			adb.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.retry)
					.setMessage(R.string.loadfail_isretry)
					.setPositiveButton(R.string.ok,
							new GrouplistDialogListener(this))
					.setNegativeButton(R.string.cancel, null).show();
		}
	}

	@Override
	String getFields() {
		return "administrator,picture{url},id,name";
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grouplist);
		setupNavigation(getString(R.string.home_list_group));
		// 初始化刷新
		this.refreshLayout = (SwipeRefreshLayout) this
				.findViewById(R.id.swipe_container);
		refreshLayout.setOnRefreshListener(this);
		// 初始化进度
		this.progressBar = (ProgressBar) this.findViewById(R.id.pb_loading);

		listView = (ListView) findViewById(R.id.listView_group);

		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		listView.setEmptyView(findViewById(R.id.tv_empty));
		// 加载第一页数据
		this.loadNextPage();
		this.loadAd();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, GroupvideolistActivity.class);
		// The group's id and name travel as the "groupid" and "groupname" extras.
		intent.putExtra("groupid", groups.get(position).id);
		intent.putExtra("groupname", groups.get(position).name);
		startActivity(intent);
	}

	private boolean hasFirstItemChanged(List<FVDGroup> newList) {
		// Compares only the first ids; either list empty gives false, so such a refresh leaves the
		// rows as they are.
		if (groups.size() > 0 && newList.size() > 0) {
			FVDGroup group0 = groups.get(0);
			FVDGroup newGroup0 = newList.get(0);

			return group0.id != newGroup0.id;
		} else {
			return false;
		}
	}

	@Override
	void bindItemView(View view, ListView parent, int position) {
		ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		FVDGroup group = groups.get(position);
		// The icon URL comes from the group id via AppUtils, not from the parsed picture field.
		String imgUrl = AppUtils.buildProfilePictureUrl(group.id);
		// The placeholder is set first, so a recycled row drops its old icon before a cached or
		// loaded one replaces it.
		iv_icon.setImageResource(R.mipmap.icon_group);
		iv_icon.setTag(imgUrl);
		BitmapDrawable drawable = getCachedBitmap(imgUrl);
		if (drawable != null) {
			iv_icon.setImageDrawable(drawable);
		} else {
			new ThumbnailLoader(this, parent).execute(imgUrl);
		}
		// A null or empty name shows as blank text.
		if (group.name != null && group.name.length() > 0) {
			tv_title.setText(group.name);
		} else {
			tv_title.setText("");
		}
	}

	@Override
	void onPageLoaded(JSONObject result) {
		try {
			JSONArray jsonArray = result.getJSONArray("data");
			List<FVDGroup> gs = GraphJsonParser.parseGroups(jsonArray
					.toString());

			// On refresh, an empty page or an unchanged first group returns early; otherwise the
			// cursor is cleared and a new list begins.
			if (this.refreshing) {
				if (gs.size() > 0 && hasFirstItemChanged(gs)) {
					this.nextCursor = "";
					this.groups = new ArrayList<FVDGroup>();
				} else {
					return;
				}
			}
			this.groups.addAll(gs);
			Logger.debug(logTag, "page list size:" + groups.size());
			// A cleared cursor gets a new adapter over groups; otherwise the adapter already holds
			// this list and is only notified.
			if (nextCursor.equals("")) {
				adapter = new PageListAdapter<FVDGroup>(this, this,
						0, groups);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}

		} catch (JSONException e) {
			// Malformed JSON is only printed; the list stays as it was.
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
