package com.mivevik.video;

import android.content.DialogInterface;

import com.mivevik.fvd.util.AppUtils;

/**
 * "Go rate" in the rate prompt: opens the store page and moves the launch count past 5, so the
 * prompt never shows again.
 */
class GoRateClickListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;

	GoRateClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 6 is past the threshold of 5, so the rate prompt stays hidden.
		new AppUtils(activity).setLaunchCount(6);
		activity.rateApp();
	}
}
