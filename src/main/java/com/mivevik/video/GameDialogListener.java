package com.mivevik.video;

import android.content.DialogInterface;

/**
 * Forwards any dialog button to loadNextPage, whatever which holds.
 */
class GameDialogListener implements DialogInterface.OnClickListener {
	final GameActivity activity;
	GameDialogListener(GameActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.loadNextPage();
	}

}
