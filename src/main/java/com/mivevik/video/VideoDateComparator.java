/*
 * Sorts files by lastModified in descending order. Comparing second to first reverses the order,
 * and Long.compare avoids the overflow a subtraction could cause.
 */
package com.mivevik.video;

import java.io.File;
import java.util.Comparator;

/**
 * Orders a folder's files newest modified first.
 */
class VideoDateComparator implements Comparator<File> {
	final DownloadedActivity activity;

	VideoDateComparator(DownloadedActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(File first, File second) {
		return Long.compare(second.lastModified(), first.lastModified());
	}
}
