/*
 * Handles each Graph API page response for a PagedListActivity. It hides both progress indicators,
 * passes a non-null body to onPageLoaded, and stores the next cursor from paging.cursors.after, or
 * END when paging or cursors are absent. The finally block clears loading and refreshing whatever
 * the outcome, so another load can start.
 */
package com.mivevik.video;

import android.view.View;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.mivevik.fvd.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class PageResponseCallback
  implements GraphRequest.Callback
{
  final PagedListActivity owner;
  
  PageResponseCallback(PagedListActivity activity)
  {
    this.owner = activity;
  }
  
  public void onCompleted(GraphResponse response)
  {
    this.owner.progressBar.setVisibility(View.GONE);
    this.owner.refreshLayout.setRefreshing(false);
    JSONObject result = response.getJSONObject();
    try
    {
      // A null JSON body is an error response; it goes to showRetryDialog and the cursor stays
      // unchanged.
      if (result == null)
      {
        this.owner.showRetryDialog();
        return;
      }
      this.owner.onPageLoaded(result);
      // "END" marks that there are no further pages to request
      if (result.has("paging"))
      {
        JSONObject paging = result.getJSONObject("paging");
        if ((paging != null) && (paging.has("cursors")) && (paging.getJSONObject("cursors") != null))
        {
          JSONObject cursors = paging.getJSONObject("cursors");
          this.owner.nextCursor = cursors.getString("after");
          Logger.debug(this.owner.logTag, this.owner.nextCursor);
        }
        else
        {
          this.owner.nextCursor = "END";
        }
      }
      else
      {
        this.owner.nextCursor = "END";
      }
    }
    catch (JSONException e)
    {
      // A missing after key or a paging value that is not an object ends up here and is only
      // logged; nextCursor keeps its old value, so the next load requests the same page again.
      Logger.error(this.owner.logTag, "Request error", e);
    }
    finally
    {
      this.owner.loading = false;
      this.owner.refreshing = false;
    }
  }
}
