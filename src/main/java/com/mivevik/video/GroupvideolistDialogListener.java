package com.mivevik.video;

import android.content.DialogInterface;

/**
 * Forwards any dialog button to loadNextPage, whatever which holds.
 */
class GroupvideolistDialogListener implements
		android.content.DialogInterface.OnClickListener {
	
	final GroupvideolistActivity activity;
	GroupvideolistDialogListener(GroupvideolistActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.loadNextPage();
	}

}
