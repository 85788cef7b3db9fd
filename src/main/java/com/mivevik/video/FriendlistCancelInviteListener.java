/*
 * Negative-button handler for FriendlistActivity's invite dialog: it only sends an analytics event
 * labelled cancelInviteFriends, and the dialog closes as any AlertDialog button does.
 */
package com.mivevik.video;

import android.content.DialogInterface;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

class  FriendlistCancelInviteListener implements DialogInterface.OnClickListener {

	final FriendlistActivity activity;
	FriendlistCancelInviteListener(FriendlistActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		final Tracker tracker = MyApplication.getTracker();
		tracker.send(new HitBuilders.EventBuilder()
				.setCategory("FriendlistActivity")
				.setAction("showInviteDialog")
				.setLabel("cancelInviteFriends")
				.build());
	}
}
