/*
 * Makes a video thumbnail for one list row. The background step only wraps the path in a File, and
 * onPostExecute, on the main thread, builds a MINI_KIND thumbnail with ThumbnailUtils, stores it
 * in the activity's cache under the absolute path, and shows it along with the play icon. The
 * image views are those of the holder given at bind time.
 */
package com.mivevik.video;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

class ThumbnailLoadTask
  extends AsyncTask<String, Integer, File>
{
  final DownloadedVideoAdapter adapter;
  private ImageView playView = null;
  private ImageView thumbView = null;
  
  public ThumbnailLoadTask(DownloadedVideoAdapter adapter, ImageView thumbView, ImageView playView)
  {
    this.adapter = adapter;
    this.thumbView = thumbView;
    this.playView = playView;
  }
  
  protected File loadThumbnail(String... paths)
  {
    // No decoding happens here; the thumbnail is made in onThumbnailReady.
    return new File(paths[0]);
  }
  
  protected void onThumbnailReady(File file)
  {
    String path = file.getAbsolutePath();
    // A null result leaves the placeholder and keeps the play icon hidden.
    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
    if (bitmap != null)
    {
      BitmapDrawable drawable = new BitmapDrawable(this.adapter.activity.getResources(), bitmap);
      this.adapter.activity.cacheBitmap(path, drawable);
      this.thumbView.setImageBitmap(bitmap);
      this.playView.setVisibility(View.VISIBLE);
    }
    super.onPostExecute(file);
  }
  
  protected File doInBackground(String... paths)
  {
    return loadThumbnail(paths);
  }
  
  protected void onPostExecute(File file)
  {
    onThumbnailReady(file);
  }
}
