package com.mivevik.video;

import android.content.DialogInterface;

import com.mivevik.fvd.util.AppUtils;

/**
 * "Cancel" in the rate prompt: the launch count starts again from 0, so the prompt comes back
 * five launches later.
 */
class RateCancelClickListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;

	RateCancelClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Zero restarts the count; unlike "Go rate", this never hides the prompt for good.
		new AppUtils(activity).setLaunchCount(0);
	}
}
