package com.mivevik.fvd.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads the picture at the given URL in the background and shows it in the view. On failure the
 * view keeps the picture it had.
 */
public class ProfilePhotoLoader extends AsyncTask<String, Void, Bitmap> {
    private static final String logTag = Logger.makeTag(ProfilePhotoLoader.class);
    private final ImageView imageView;

    public ProfilePhotoLoader(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        // Only the first URL is used; the stream is closed whether decoding succeeds or throws.
        try (InputStream in = new URL(urls[0]).openStream()) {
            // decodeStream gives null for data it cannot decode, which onPostExecute then ignores.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Logger.error(logTag, "load " + urls[0], e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Runs on the main thread; a null bitmap leaves the current image in place.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
