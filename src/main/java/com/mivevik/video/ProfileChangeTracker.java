/*
 * Passes each Facebook profile change to LoginFragment.displayProfile, which ignores a null
 * profile or a missing token, so a logout's null profile changes nothing.
 */
package com.mivevik.video;

import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.mivevik.fvd.util.Logger;

class ProfileChangeTracker extends ProfileTracker {
	final LoginFragment fragment;
	ProfileChangeTracker(LoginFragment fragment){
		this.fragment=fragment;
	}
	@Override
	protected void onCurrentProfileChanged(Profile oldProfile,
			Profile currentProfile) {
		fragment.displayProfile(currentProfile);
		Logger.debug(LoginFragment.TAG, "profileTracker");
	}
	
}
