/*
 * Home button handler for LoginFragment: it sends SUCCESS to the status listener again, if one is
 * set.
 */
package com.mivevik.video;

import android.view.View;

import com.mivevik.fvd.util.Logger;

class GoHomeClickListener implements View.OnClickListener {
	final LoginFragment fragment;
	GoHomeClickListener(LoginFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void onClick(View v) {
		Logger.debug(LoginFragment.TAG, "gohome");
		fragment.notifyLoginSuccess();
	}
}
