package com.mivevik.video;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.mivevik.fvd.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles a page response: it stores the next cursor, or "END" when the response has no paging
 * cursors.
 */
class PageResponseCallback
  implements GraphRequest.Callback
{
  final PagedListActivity owner;
  
  PageResponseCallback(PagedListActivity paramPagedListActivity)
  {
    this.owner = paramPagedListActivity;
  }
  
  public void onCompleted(GraphResponse paramGraphResponse)
  {
    this.owner.progressBar.setVisibility(8);
    this.owner.refreshLayout.setRefreshing(false);
    JSONObject localJSONObject1 = paramGraphResponse.getJSONObject();
    try
    {
      // A null JSON body is an error response; it goes to showRetryDialog and the cursor stays
      // unchanged.
      if (localJSONObject1 == null)
      {
        this.owner.showRetryDialog();
        return;
      }
      this.owner.onPageLoaded(localJSONObject1);
      // "END" marks that there are no further pages to request
      if (localJSONObject1.has("paging"))
      {
        JSONObject localJSONObject2 = localJSONObject1.getJSONObject("paging");
        if ((localJSONObject2 != null) && (localJSONObject2.has("cursors")) && (localJSONObject2.getJSONObject("cursors") != null))
        {
          JSONObject localJSONObject3 = localJSONObject2.getJSONObject("cursors");
          this.owner.nextCursor = localJSONObject3.getString("after");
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
    catch (JSONException localJSONException)
    {
      Logger.error(this.owner.logTag, "Request error", localJSONException);
    }
    finally
    {
      this.owner.loading = false;
      this.owner.refreshing = false;
    }
  }
}
