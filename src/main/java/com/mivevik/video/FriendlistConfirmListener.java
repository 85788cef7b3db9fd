package com.mivevik.video;

import android.content.DialogInterface;

/**
 * Forwards any button of the dialog to loadNextPage, whichever was pressed.
 */
class FriendlistConfirmListener implements DialogInterface.OnClickListener {
	final FriendlistActivity	activity;
	FriendlistConfirmListener(FriendlistActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.loadNextPage();
	}
}
