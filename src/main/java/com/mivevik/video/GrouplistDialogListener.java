package com.mivevik.video;

import android.content.DialogInterface;

/**
 * Forwards any dialog button to loadNextPage, whatever which holds.
 */
class GrouplistDialogListener implements android.content.DialogInterface.OnClickListener{

	final GrouplistActivity activity;
	GrouplistDialogListener(GrouplistActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.loadNextPage();
	}

}
