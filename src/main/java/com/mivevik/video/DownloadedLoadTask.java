/*
 * Refreshes the downloaded-video list in two steps: the background step fills the activity's
 * videos list according to a code, then the main-thread step sets the grid span and attaches the
 * adapter again. Code 100 takes the file list held in orientationInfo, code 101 calls
 * reloadVideos, and any other code leaves the list as it is.
 */
package com.mivevik.video;

import android.os.AsyncTask;

class DownloadedLoadTask
  extends AsyncTask<Integer, Integer, Void>
{
  final DownloadedActivity activity;
  
  DownloadedLoadTask(DownloadedActivity activity)
  {
    this.activity = activity;
  }
  
  protected Void doLoad(Integer... codes)
  {
    // Only the first code is read, so execute must be given at least one.
    Integer loadCode = codes[0];
    if (loadCode.intValue() == 100) {
      this.activity.videos = this.activity.orientationInfo.filelist;
    } else if (loadCode.intValue() == 101) {
      this.activity.reloadVideos();
    }
    return null;
  }
  
  protected void onLoadFinished(Void result)
  {
    this.activity.swipeRefresh.setRefreshing(true);
    int spanCount = 1;
    // One column by default; display mode 0 uses the column count from gridSizer instead.
    if (this.activity.displayMode == 0) {
      spanCount = this.activity.gridSizer.columnCount;
    }
    this.activity.layoutManager.setSpanCount(spanCount);
    this.activity.recyclerView.setAdapter(this.activity.adapter);
    this.activity.stopRefreshing();
    super.onPostExecute(result);
  }
  
  protected Void doInBackground(Integer... codes)
  {
    return doLoad(codes);
  }
  
  protected void onPostExecute(Void result)
  {
    onLoadFinished(result);
  }
}
