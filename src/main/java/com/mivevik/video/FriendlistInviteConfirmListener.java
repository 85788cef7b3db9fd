/*
 * Positive-button handler for the friend invite dialog: it records an inviteFriends analytics
 * event, then calls FriendlistActivity.openAppInvite, so the event is sent before the invite is
 * opened.
 */
package com.mivevik.video;

import android.content.DialogInterface;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

class FriendlistInviteConfirmListener implements DialogInterface.OnClickListener {

	final FriendlistActivity activity;
	
	FriendlistInviteConfirmListener(FriendlistActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		final Tracker tracker = MyApplication.getTracker();
		tracker.send(new HitBuilders.EventBuilder()
				.setCategory("FriendlistActivity")
				.setAction("showInviteDialog")
				.setLabel("inviteFriends")
				.build());
		activity.openAppInvite();
	}

}
