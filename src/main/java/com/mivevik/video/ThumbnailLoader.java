package com.mivevik.video;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.ListView;

import com.mivevik.fvd.util.Logger;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads a row's image in the background, caches it, and shows it only in the rows whose image
 * view still carries the URL as its tag, so a recycled row never gets another row's picture.
 */
class ThumbnailLoader extends AsyncTask<String, Void, BitmapDrawable> {
	final PagedListActivity activity;
	final ListView listView;
	/**
	 * Set in doInBackground and read in onPostExecute; AsyncTask runs the two in that order.
	 */
	private String url;

	ThumbnailLoader(PagedListActivity activity, ListView listView) {
		this.activity = activity;
		this.listView = listView;
	}

	@Override
	protected BitmapDrawable doInBackground(String... urls) {
		url = urls[0];
		try (InputStream in = new URL(url).openStream()) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			// A stream that does not decode gives null, so nothing is cached or shown.
			return bitmap == null ? null : new BitmapDrawable(activity.getResources(), bitmap);
		} catch (Exception e) {
			Logger.error(activity.logTag, "thumbnail " + url, e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable) {
		if (drawable == null) {
			return;
		}
		// Cached before display, so rows bound later find the image without a new load.
		activity.cacheBitmap(url, drawable);
		for (int i = 0; i < listView.getChildCount(); i++) {
			// Several visible rows may carry the same URL, so every match is updated, not just the
			// first.
			ImageView imageView = (ImageView) listView.getChildAt(i).findViewWithTag(url);
			if (imageView != null) {
				imageView.setImageDrawable(drawable);
			}
		}
	}
}
