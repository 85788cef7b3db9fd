package com.mivevik.video;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

/**
 * The screens' image cache, sized in bytes: each entry counts its bitmap's byte size.
 */
class BitmapCache extends LruCache<String, BitmapDrawable> {
	final BaseActivity activity;

	BitmapCache(BaseActivity activity, int maxBytes) {
		super(maxBytes);
		this.activity = activity;
	}

	@Override
	protected int sizeOf(String key, BitmapDrawable value) {
		// Counts bytes, so maxBytes is a byte budget: a 100x100 ARGB_8888 bitmap costs 40000.
		return value.getBitmap().getByteCount();
	}
}
