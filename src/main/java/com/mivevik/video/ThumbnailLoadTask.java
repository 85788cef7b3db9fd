package com.mivevik.video;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Builds a video thumbnail, caches it on the activity and shows it together with the play icon.
 */
class ThumbnailLoadTask
  extends AsyncTask<String, Integer, File>
{
  final DownloadedVideoAdapter adapter;
  private ImageView playView = null;
  private ImageView thumbView = null;
  
  public ThumbnailLoadTask(DownloadedVideoAdapter paramDownloadedVideoAdapter,ImageView paramImageView1, ImageView paramImageView2)
  {
    this.adapter = paramDownloadedVideoAdapter;
    this.thumbView = paramImageView1;
    this.playView = paramImageView2;
  }
  
  /**
   * Runs in the background but only wraps the path; the decoding happens later on the main thread.
   */
  protected File loadThumbnail(String... paramArrayOfString)
  {
    String str = paramArrayOfString[0];
    return new File(str);
  }
  
  protected void onThumbnailReady(File paramFile)
  {
    String str = paramFile.getAbsolutePath();
    // Kind 1 is MINI_KIND; a null result leaves the placeholder and keeps the play icon hidden.
    Bitmap localBitmap = ThumbnailUtils.createVideoThumbnail(str, 1);
    if (localBitmap != null)
    {
      BitmapDrawable localBitmapDrawable = new BitmapDrawable(this.adapter.activity.getResources(), localBitmap);
      this.adapter.activity.cacheBitmap(str, localBitmapDrawable);
      this.thumbView.setImageBitmap(localBitmap);
      this.playView.setVisibility(View.VISIBLE);
    }
    super.onPostExecute(paramFile);
  }
  
  protected File doInBackground(String... paramArrayOfString)
  {
    return loadThumbnail(paramArrayOfString);
  }
  
  protected void onPostExecute(File paramFile)
  {
    onThumbnailReady(paramFile);
  }
}
