/*
 * Reacts to Facebook token changes for LoginFragment: a null token (logout) hides the home button,
 * and every change, login or logout, is copied into the static AppUtils token.
 */
package com.mivevik.video;

import android.view.View;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.mivevik.fvd.util.AppUtils;

class AccessTokenChangeTracker extends AccessTokenTracker {
	final LoginFragment fragment;
	AccessTokenChangeTracker(LoginFragment fragment){
		this.fragment=fragment;
	}
	@Override
	protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken,
			AccessToken currentAccessToken) {
		if (currentAccessToken == null) {
			fragment.homeButton.setVisibility(View.GONE);
		}
		//Logout or login
		AppUtils.setAccessToken( currentAccessToken);
	}
}
