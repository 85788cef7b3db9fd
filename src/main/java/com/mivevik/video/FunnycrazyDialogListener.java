package com.mivevik.video;

import android.content.DialogInterface;

/**
 * Forwards any dialog button to loadNextPage, whatever which holds.
 */
class  FunnycrazyDialogListener implements DialogInterface.OnClickListener {

	final FunnycrazyActivity activity;
	FunnycrazyDialogListener(FunnycrazyActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.loadNextPage();
	}
}
