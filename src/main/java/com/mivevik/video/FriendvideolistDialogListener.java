package com.mivevik.video;

import android.content.DialogInterface;

/**
 * Forwards any dialog button to loadNextPage, whatever which holds.
 */
class FriendvideolistDialogListener implements DialogInterface.OnClickListener {

	final FriendvideolistActivity activity;
	FriendvideolistDialogListener(FriendvideolistActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.loadNextPage();
	}

}
