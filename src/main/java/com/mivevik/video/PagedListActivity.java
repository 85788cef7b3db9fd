/*
 * Base activity for lists that a Graph API request fills page by page with cursor paging.
 * loadNextPage builds the request from the subclass's path, fields and page size plus the stored
 * cursor, and PageResponseCallback later passes the rows to onPageLoaded and updates nextCursor.
 * onScroll and onRefresh check the loading and refreshing flags, which are set here and cleared in
 * the callback, so they do not start a load while one is running. Subclasses supply the row views
 * through PageListAdapter and the retry dialog shown when a response has no body.
 */
package com.mivevik.video;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.facebook.GraphRequest;
import com.mivevik.fvd.util.AppUtils;
import com.mivevik.fvd.util.Logger;
import com.hwd.fasave.R;

import java.util.Locale;

import org.json.JSONObject;

public abstract class PagedListActivity extends BaseActivity
  implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener
{
  protected PageListAdapter adapter;
  protected ListView listView;
  /**
   * True from sending a request until its callback finishes.
   */
  boolean loading = false;
  /**
   * Taken from the subclass while this object is being constructed.
   */
  protected String logTag = getLogTag();
  private String mLanguage = "";
  /**
   * Set by the first touch scroll and never reset, so scroll paging starts only after the user has
   * dragged the list once.
   */
  private boolean mUserScrolled = false;
  /**
   * END means the last page has been reached; onRefresh clears this to start from the beginning.
   */
  protected String nextCursor = "";
  protected ProgressBar progressBar;
  protected SwipeRefreshLayout refreshLayout;
  /**
   * True while a pull-to-refresh replaces rows already shown; it keeps the centre progress bar
   * hidden.
   */
  protected boolean refreshing = false;
  
  /**
   * Called by PageListAdapter for every row, whether the view is new or recycled.
   */
  abstract void bindItemView(View view, ListView listView, int position);
  
  abstract View createItemView();
  
  abstract int getPageSize();
  
  /**
   * Receives each non-null response body before the cursor is updated.
   */
  abstract void onPageLoaded(JSONObject result);
  
  abstract String getFields();
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The saved languageToLoad preference, or else the display name of the default locale's
    // language.
    this.mLanguage = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("languageToLoad", Locale.getDefault().getDisplayLanguage());
  }
  
  /**
   * A refresh during a load only stops the spinner; otherwise the cursor is reset so the first
   * page loads again. With no rows shown yet, it loads that page as a first load.
   */
  public void onRefresh()
  {
    if (this.loading) {
      this.refreshLayout.setRefreshing(false);
    } else if (!this.refreshing) {
      this.nextCursor = "";
      this.refreshing = (this.adapter != null) && (!this.adapter.isEmpty());
      loadNextPage();
    }
  }
  
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    // Loads more only when the last item is on screen (first plus visible equals total, as 10 + 5
    // == 15) and the last child's bottom fits within the list height.
    if (!(this.mUserScrolled) || (this.loading) || (firstVisibleItem + visibleItemCount != totalItemCount) || (this.listView.getChildAt(this.listView.getChildCount() - 1).getBottom() > this.listView.getHeight())) {
      return;
    }
    loadNextPage();
  }
  
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    // Only a touch scroll counts, so programmatic or fling scrolling alone never triggers paging.
    if (scrollState != SCROLL_STATE_TOUCH_SCROLL) {
      return;
    }
    this.mUserScrolled = true;
  }
  
  abstract String getLogTag();
  
  protected void loadNextPage()
  {
    // The centre bar appears unless a refresh with rows already shown is running, in which case
    // the swipe spinner shows instead.
    if ((!this.refreshing) && (!this.progressBar.isShown())) {
      this.progressBar.setVisibility(View.VISIBLE);
    }
    String path = getGraphPath();
    Logger.debug(this.logTag, "BEGIN:" + path);
    // Without a token no request is sent and loading stays false; the indicators are cleared as
    // at the end of the list.
    if (AppUtils.getAccessToken() == null)
    {
      Logger.warn(this.logTag, "token null");
      this.progressBar.setVisibility(View.GONE);
      this.refreshLayout.setRefreshing(false);
      this.refreshing = false;
      return;
    }
    GraphRequest graphRequest = GraphRequest.newGraphPathRequest(AppUtils.getAccessToken(), path, new PageResponseCallback(this));
    Bundle params = new Bundle();
    params.putString("fields", getFields());
    params.putString("limit", Integer.toString(getPageSize()));
    params.putString("after", this.nextCursor);
    graphRequest.setParameters(params);
    // The request is built before this check but sent only when another page exists; at END the
    // user sees a no-more-data toast and the indicators are cleared.
    if (this.nextCursor.equals("END"))
    {
      Toast.makeText(getApplicationContext(), getString(R.string.no_more_data), Toast.LENGTH_LONG).show();
      this.progressBar.setVisibility(View.GONE);
      this.refreshLayout.setRefreshing(false);
      this.refreshing = false;
      return;
    }
    // Set just before sending, so onScroll ignores the end of the list until the callback clears
    // it.
    this.loading = true;
    graphRequest.executeAsync();
  }
  
  abstract void showRetryDialog();
  
  abstract String getGraphPath();
}
