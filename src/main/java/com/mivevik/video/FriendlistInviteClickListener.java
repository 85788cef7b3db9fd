/*
 * Click handler on FriendlistActivity's invite view: it opens the invite dialog first, then
 * records an onClick analytics event labelled showInviteDialog.
 */
package com.mivevik.video;

import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

class FriendlistInviteClickListener  implements android.view.View.OnClickListener {
	final FriendlistActivity activity;
	FriendlistInviteClickListener(FriendlistActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.showInviteDialog();
		final Tracker tracker = MyApplication.getTracker();
		tracker.send(new HitBuilders.EventBuilder()
				.setCategory("FriendlistActivity")
				.setAction("onClick")
				.setLabel("showInviteDialog")
				.build());
	}

}
